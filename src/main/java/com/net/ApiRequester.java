/*
 * Sends URL-encoded form POSTs on a new thread and reports back on the main thread. The two public
 * methods differ only in the Authorization value they pass to post. That value is null for no
 * header. post opens the connection, writes the encoded form, picks the success or error stream by
 * status class, and hands one callback to the main looper. Any exception ends in a failure with an
 * empty body, so a caller can't tell a dropped connection from an error reply with no body.
 */
package com.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Form POSTs to the OAuth endpoints. postWithAuth signs in as the app's OAuth client (HTTP Basic
 * with the client id and secret), postWithoutAuth sends the form alone. The reply comes back on the
 * main thread: onSuccess2 with the body of a 2xx reply, onFailure2 with the error body, or with ""
 * when no reply came.
 */
public class ApiRequester {

    public interface Callback {
        void onSuccess2(String result);

        void onFailure2(String result);
    }

    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";

    public static void postWithAuth(Context context, String url, HashMap<String, String> form, Callback callback) {
        // The header is "Basic " plus the Base64 of "id:secret". NO_WRAP keeps the encoded value
        // on one line, because a line break would split the header.
        post(url, form, "Basic " + Base64.encodeToString((CLIENT_ID + ":" + CLIENT_SECRET).getBytes(), Base64.NO_WRAP), callback);
    }

    public static void postWithoutAuth(Context context, String url, HashMap<String, String> form, Callback callback) {
        post(url, form, null, callback);
    }

    private static void post(final String url, final HashMap<String, String> form, final String authorization,
                             final Callback callback) {
        // The Handler is bound to the main looper rather than the caller's, so the callback runs
        // on the main thread whichever thread called post.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                boolean ok = false;
                String body = "";
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(15000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    if (authorization != null) {
                        connection.setRequestProperty("Authorization", authorization);
                    }
                    StringBuilder text = new StringBuilder();
                    // Pairs are joined with '&' in HashMap iteration order, which is unspecified
                    // but irrelevant for a form. Each key and value is UTF-8 URL-encoded: {"a": "x
                    // y"} becomes a=x+y. A null value makes URLEncoder.encode throw, and that ends
                    // in onFailure2 with "".
                    for (Map.Entry<String, String> entry : form.entrySet()) {
                        if (text.length() > 0) {
                            text.append('&');
                        }
                        text.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    }
                    OutputStream out = connection.getOutputStream();
                    out.write(text.toString().getBytes("UTF-8"));
                    out.close();
                    int code = connection.getResponseCode();
                    // Integer division groups codes by class: 200 through 299 give 2, so a 204
                    // counts as success, while 302 gives 3 and 401 gives 4.
                    ok = code / 100 == 2;
                    // getErrorStream can return null when the server sent no error body, hence the
                    // null check on the next line.
                    InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
                    body = in == null ? "" : HttpRequestTask.read(in);
                    connection.disconnect();
                } catch (Exception e) {
                    // Malformed URLs, timeouts and read errors all land here and become a failure
                    // with an empty body.
                    ok = false;
                    body = "";
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // These are copied into finals so the inner Runnable can capture them.
                final boolean success = ok;
                final String result = body;
                main.post(new Runnable() {
                    public void run() {
                        if (success) {
                            callback.onSuccess2(result);
                        } else {
                            callback.onFailure2(result);
                        }
                    }
                });
            }
        }).start();
    }
}
