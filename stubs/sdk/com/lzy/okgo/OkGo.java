// Stand-in for OkGo 2.x (com.lzy.net:okgo), which no registry serves: only the calls the app makes.
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    static final OkHttpClient CLIENT = new OkHttpClient();

    public static PostRequest post(String url) {
        return new PostRequest(CLIENT, url);
    }
}
