/*
 * Sets an app drawable as the background of the platform's status bar background view, when the
 * window has such a view.
 */
package com.view;

import android.app.Activity;
import android.view.View;

import com.example.foxconniqdemo.R;

public class StatusBarUtil {
    public static void applyStatusBarBackground(Activity activity) {
        int statusBarBackgroundResourceId = activity.getResources().getIdentifier("statusBarBackground", "id", "android");
        View statusBarBackgroundView = activity.getWindow().findViewById(statusBarBackgroundResourceId);
        // When no such view is found, the method returns without doing anything.
        if (statusBarBackgroundView == null)
            return;
        statusBarBackgroundView.setBackgroundResource(R.drawable.shape_statusbar_bg);
    }
}
