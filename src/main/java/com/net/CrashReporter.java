package com.net;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.app.config.ServerUrls;

import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;

/**
 * Sends a caught exception to the crash servlet (form field "data": a JSON object with the screen,
 * the device, the extra note and the stack trace), on a worker thread; a failed send is only logged.
 */
public class CrashReporter {

    private final String screen;

    public CrashReporter(Context context) {
        screen = context.getClass().getSimpleName();
    }

    public void report(Exception exception, String note, String flag) {
        try {
            StringWriter trace = new StringWriter();
            exception.printStackTrace(new PrintWriter(trace));
            JSONObject data = new JSONObject();
            data.put("screen", screen);
            data.put("device", Build.MODEL + "," + Build.VERSION.RELEASE);
            data.put("note", note == null ? "" : note);
            data.put("flag", flag);
            data.put("trace", trace.toString());
            final String form = "data=" + URLEncoder.encode(data.toString(), "UTF-8");
            new Thread(new Runnable() {
                public void run() {
                    try {
                        HttpRequestTask.post(ServerUrls.crashUrl, "application/x-www-form-urlencoded", form);
                    } catch (Exception e) {
                        Log.w("CrashReporter", "report not sent", e);
                    }
                }
            }).start();
        } catch (Exception e) {
            Log.w("CrashReporter", "report not built", e);
        }
    }
}
