/*
 * Shows short or long toasts through one static Toast that is created on first use from the
 * application context, so a new message replaces the text of the toast already on screen instead
 * of queueing another one. The context argument is not read by either method.
 */
package com.utils;

import android.content.Context;
import android.widget.Toast;

import com.MyApplication.MyApplication;

//Toast工具类
public class ToastUtils {

    private static Toast toast;

    public static void showToast(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT);
        } else {
            // Duration is set on each call, so the shared Toast uses the short duration here.
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void showToast2(Context context, String msg) {
        if (toast == null) {
            // Both methods share the same field, so after one has created it the other only
            // changes its text and duration.
            toast = Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_LONG);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }
}
