// Stand-in for versionchecklib 1.x's AVersionService (not served by any registry). Started with the
// VersionParams under "VERSION_PARAMS_KEY", it fetches the version URL and hands the answer to the
// app's onResponses on the main thread; showVersionDialog asks the user and opens the download link.
package com.allenliu.versionchecklib;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class AVersionService extends Service {
    public static final String VERSION_PARAMS_KEY = "VERSION_PARAMS_KEY";

    public abstract void onResponses(AVersionService service, String response);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final VersionParams params = intent == null ? null : (VersionParams) intent.getParcelableExtra(VERSION_PARAMS_KEY);
        if (params == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                try {
                    final String body = fetch(params.requestUrl);
                    main.post(new Runnable() {
                        public void run() {
                            onResponses(AVersionService.this, body);
                        }
                    });
                } catch (Exception e) {
                    stopSelf();
                }
            }
        }).start();
        return START_NOT_STICKY;
    }

    public void showVersionDialog(String downloadUrl, String title, String updateMsg) {
        Intent dialog = new Intent(this, VersionDialogActivity.class);
        dialog.putExtra("downloadUrl", downloadUrl);
        dialog.putExtra("title", title);
        dialog.putExtra("text", updateMsg);
        dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dialog);
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
