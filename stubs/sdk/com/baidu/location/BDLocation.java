// Stand-in for Baidu location's BDLocation (not served by any registry): a fix without a city.
package com.baidu.location;

public class BDLocation {
    public String getCity() {
        return null;
    }
}
