package com.net;

import android.os.AsyncTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POST of a text body on a worker thread: {@code new HttpTask(body, callback).execute(url)}. The
 * callback hears onStart first, then onResult with the reply, or with null when none came.
 */
public class HttpTask extends AsyncTask<String, Void, String> {

    public interface ResponseCallback {
        void onStart();

        void onResult(String data);
    }

    private final String body;
    private final ResponseCallback callback;

    public HttpTask(String body, ResponseCallback callback) {
        this.body = body == null ? "" : body;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return HttpRequestTask.read(connection.getInputStream());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        callback.onResult(result);
    }
}
