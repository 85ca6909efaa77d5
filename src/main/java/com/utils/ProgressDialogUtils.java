/*
 * Keeps at most one progress dialog on screen and ties it to the Activity that showed it. Both
 * public display methods go through show, which first closes any earlier dialog and then builds,
 * shows and fills a new one. The static dialog field is the only state, and dismissProgressDialog
 * clears it. When the dialog is shown from an Activity, a lifecycle watcher dismisses it if that
 * Activity is destroyed while this dialog is still the current one. The watcher unregisters itself
 * on that destroy, or when the dialog is dismissed first.
 */
package com.utils;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.example.foxconniqdemo.R;

/**
 * One progress dialog at a time, in the app's own look (the "dialog" style and the
 * customprogressdialog2 layout with its message).
 */
public class ProgressDialogUtils {

    /**
     * The dialog now on screen, or null; callers share it, so a later show replaces an earlier
     * one.
     */
    private static ProgressDialog dialog;

    /** A dialog that a tap outside closes. */
    public static void displayProgressDialog(Context context, String message) {
        show(context, message, true);
    }

    /** A dialog that stays until it is dismissed, for work that must not be left (a submission). */
    public static void displayProgressDialog1(Context context, String message) {
        show(context, message, false);
    }

    public static void dismissProgressDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // its window is already gone
            }
            // Cleared even when dismiss throws, so later dismiss calls do nothing and the next
            // show starts fresh.
            dialog = null;
        }
    }

    private static void show(Context context, String message, boolean cancelable) {
        // Closed first, so the earlier dialog is never left on screen with no reference left to
        // dismiss it.
        dismissProgressDialog();
        dialog = new ProgressDialog(context, R.style.dialog);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        dialog.show();
        // Set after show, so this layout replaces the content the dialog builds when it is first
        // shown; findViewById then finds the message view in it.
        dialog.setContentView(R.layout.customprogressdialog2);
        TextView text = (TextView) dialog.findViewById(R.id.tipTextViews);
        text.setText(message);
        // Only an Activity has a lifecycle to watch; a dialog shown from any other context stays
        // until it is dismissed by hand.
        if (context instanceof Activity) {
            releaseOnDestroy((Activity) context, dialog);
        }
    }

    private static void releaseOnDestroy(final Activity activity, final ProgressDialog shown) {
        final Application app = activity.getApplication();
        final Application.ActivityLifecycleCallbacks watcher = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity a) {
                if (a != activity) {
                    return;
                }
                // Acts only if the shared dialog is still this one, so a newer dialog shown from
                // another screen stays up.
                if (dialog == shown) {
                    dismissProgressDialog();
                }
                // Removes itself once its Activity ends, whether or not it dismissed anything.
                app.unregisterActivityLifecycleCallbacks(this);
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        };
        app.registerActivityLifecycleCallbacks(watcher);
        // Dismissal by any path, whether a call, a tap outside or back, also removes the watcher,
        // so no callback outlives its dialog.
        shown.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                app.unregisterActivityLifecycleCallbacks(watcher);
            }
        });
    }
}
