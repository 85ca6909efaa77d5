/*
 * Runs one HTTP request off the main thread and hands the whole response body back on the main
 * thread. The constructor builds and executes an AsyncTask at once: doInBackground opens the
 * connection, sends params either in the query string or as the body, and reads the reply,
 * returning null on any I/O error. onPostExecute then picks the success or failure callback from
 * that null check.
 */
package com.example.foxconniqdemo.second_Activity;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpTask {

    public interface SuccessCallback {
        void onSuccess(String s);
    }

    public interface FailureCallback {
        void onFailure();
    }

    public HttpTask(final String url, final HttpMethod method, final SuccessCallback successCallback, final FailureCallback failureCallback, final String params) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                HttpURLConnection connection = null;
                BufferedWriter writer = null;
                BufferedReader reader = null;
                try {
                    URL u = new URL(url);
                    connection = (HttpURLConnection) u.openConnection();
                    // Output is enabled only for non-GET methods; no request method is set, and
                    // opening the output stream below makes HttpURLConnection send the request as
                    // POST.
                    connection.setDoOutput(method != HttpMethod.GET);
                    connection.setDoInput(true);
                    if (params != null) {
                        switch (method) {
                            case GET:
                                // GET carries params in the query string, so a new connection is
                                // opened on the joined URL and used for the read below, e.g. url
                                // ".../list" and params "a=1&b=2" give ".../list?a=1&b=2".
                                connection = (HttpURLConnection) new URL(url + "?" + params).openConnection();
                                break;
                            default:
                                writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
                                writer.write(params);
                                // Flushing pushes the buffered body into the connection stream
                                // before getInputStream sends the request and waits for the reply.
                                writer.flush();
                                break;
                        }
                    }
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    StringBuffer buffer = new StringBuffer();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine strips line breaks, so a body "a\nb" comes back as "ab".
                        buffer.append(line);
                    }
                    return buffer.toString();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // Null is the only failure signal; an empty body gives "" and still counts as
                    // success.
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    // The finally block runs after the return value is built, so the body is
                    // already in memory when the connection and streams close.
                    if (connection != null) {
                        connection.disconnect();
                    }
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            protected void onPostExecute(String result) {
                // Runs on the main thread: a non-null result goes to successCallback and a null
                // one to failureCallback, and a missing callback for that case means nothing is
                // reported.
                if (result != null && successCallback != null) {
                    successCallback.onSuccess(result);
                } else if (result == null && failureCallback != null) {
                    failureCallback.onFailure();
                }
            }
        }.execute();
    }
}
