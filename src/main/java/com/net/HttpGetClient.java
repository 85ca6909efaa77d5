package com.net;

/**
 * Blocking GET for worker threads: the body of a 200 reply, or "" when none came.
 */
public class HttpGetClient {

    public static String fetchText(String url) {
        try {
            String body = HttpRequestTask.get(url);
            return body == null ? "" : body;
        } catch (Exception e) {
            return "";
        }
    }
}
