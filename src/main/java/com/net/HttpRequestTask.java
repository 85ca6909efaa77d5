package com.net;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET of url + params on a worker thread: {@code new HttpRequestTask(params, callback).execute(url)}.
 * params is the query already written out ("?a=1", "&a=1" or "a=1", to fit the URL it follows).
 * The callback hears onStart first, then the body of a 200 reply or a failure.
 */
public class HttpRequestTask extends AsyncTask<String, Void, String> {

    /**
     * One callback for every caller: each method is a no-op until overridden, and each success form
     * (onSuccess, onResponse, onResult) or failure form (onFailure, onFail, onError) is called.
     */
    public abstract static class ResponseCallback {
        public void onStart() {
        }

        public void onSuccess(String response) {
        }

        public void onResponse(String response) {
        }

        public void onResult(String response) {
        }

        public void onFailure() {
        }

        public void onFail() {
        }

        public void onError() {
        }
    }

    private final String params;
    private final ResponseCallback callback;

    public HttpRequestTask(String params, ResponseCallback callback) {
        this.params = params == null ? "" : params;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            return get(urls[0] + params);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String body) {
        if (callback == null) {
            return;
        }
        if (body == null) {
            callback.onFailure();
            callback.onFail();
            callback.onError();
        } else {
            callback.onSuccess(body);
            callback.onResponse(body);
            callback.onResult(body);
        }
    }

    /** The body of a 200 reply as UTF-8 text, else null. */
    static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    /** POST of the body with the content type; the reply of a 200 as UTF-8 text, else null. */
    public static String post(String url, String contentType, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        try {
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return new String(out.toByteArray(), "UTF-8");
    }
}
