package com.net;

import android.os.AsyncTask;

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
            return HttpRequestTask.post(urls[0], "application/x-www-form-urlencoded", body);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        callback.onResult(result);
    }
}
