/*
 * Pairs a Url string with a Name string through plain accessors, with no validation of either.
 */
package com.bean;

public class Server_url {
private String Url;
private String Name;
    public String getName() {
        return Name;
    }

    public String getUrl() {
        return Url;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
