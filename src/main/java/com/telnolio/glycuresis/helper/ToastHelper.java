/*
 * Shows Android toasts either from text or from a string resource. The short-resource helper
 * passes LENGTH_SHORT to showToastRes, which resolves the string and passes it to showToast, which
 * drops the request when the context is null.
 */
package com.telnolio.glycuresis.helper;

import android.content.Context;
import android.widget.Toast;

/**
 * 弹出信息 Toast 的类。<br>
 */
public class ToastHelper {

    public static void showShortToastRes(Context context, int resId) {
        showToastRes(context, Toast.LENGTH_SHORT, resId);
    }

    /**
     * 显示从资源ID从string.xml中获得的消息。
     */
    public static void showToastRes(Context context, int duration, int resId) {
        // The string is resolved from the given context's resources before the text is shown.
        String text = context.getString(resId);
        showToast(context, duration, text);
    }

    /**
     * 显示消息。
     */
    public static void showToast(Context context, int duration, String text) {
        // With a null context no toast is shown and no error is raised.
        if (context == null) {
            return;
        }

        // The duration is passed to Toast unchanged, typically Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        Toast.makeText(context, text, duration).show();
    }
}
