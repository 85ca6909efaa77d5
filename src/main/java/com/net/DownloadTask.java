/*
 * Streams a URL into "<path>.part" on the AsyncTask worker thread and renames it to path only
 * after the whole body has been read. Percentages published from the read loop arrive on the UI
 * thread in onProgressUpdate and are forwarded to the handler, if one was given. doInBackground
 * returns the final path or null, and onPostExecute turns null into onFailure and a path into
 * onSuccess.
 */
package com.net;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file: {@code execute(url, path)}. While it runs it sends the progress to the handler
 * (what 1, obj the percentage such as "45%"); at the end the callback hears onSuccess with the path,
 * or onFailure, in which case no partial file is left.
 */
public class DownloadTask extends AsyncTask<String, Integer, String> {

    public interface DownloadCallback {
        void onSuccess(String path);

        void onFailure();
    }

    private final DownloadCallback callback;
    private final Handler progressHandler;

    public DownloadTask(String name, DownloadCallback callback, Handler progressHandler) {
        this.callback = callback;
        this.progressHandler = progressHandler;
    }

    @Override
    protected String doInBackground(String... args) {
        File target = new File(args[1]);
        // Writing to a separate ".part" file means an interrupted download never sits at the
        // target path looking finished.
        File part = new File(args[1] + ".part");
        HttpURLConnection connection = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(args[0]).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            // Any code other than 200 returns null before a directory or file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // getContentLength gives -1 when the server sends no length, and then the total > 0
            // test below skips progress entirely.
            long total = connection.getContentLength();
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            in = connection.getInputStream();
            out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            long done = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                if (total > 0) {
                    // The math stays in long so done * 100 can't overflow: 450000 bytes of 1000000
                    // gives 45.
                    publishProgress((int) (done * 100 / total));
                }
            }
            out.close();
            in.close();
            connection.disconnect();
            // A failed rename yields null, which reaches the callback as onFailure.
            return part.renameTo(target) ? target.getPath() : null;
        } catch (Exception e) {
            closeQuietly(out);
            closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
            // The streams are closed first, then the partial file is removed, so a failure leaves
            // no ".part" behind.
            part.delete();
            return null;
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (progressHandler != null) {
            // The message is what 1 with obj set to text such as "45%".
            Message msg = progressHandler.obtainMessage(1, values[0] + "%");
            progressHandler.sendMessage(msg);
        }
    }

    @Override
    protected void onPostExecute(String path) {
        if (path == null) {
            callback.onFailure();
        } else {
            callback.onSuccess(path);
        }
    }
}
