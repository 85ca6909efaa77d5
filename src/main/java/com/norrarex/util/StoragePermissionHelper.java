/*
 * Checks the read- and write-storage permissions and asks the system for any that are denied. If
 * the first denied one needs no rationale and the first-run flag is already used up, it shows a
 * fixed-size dialog whose confirm button opens this app's settings page with request code 2. The
 * system request with code 1 is issued whenever anything is denied. The "config"/"first_run" flag
 * is the same one CameraPermissionHelper uses, so the first call to either helper consumes it for
 * both.
 */
package com.norrarex.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.app.state.ScreenMetrics;
import com.example.foxconniqdemo.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Handles external storage permission checks and requests.
 */
public class StoragePermissionHelper {

    /**
     * Order matters: the first denied entry is the one tested for a rationale.
     */
    private static String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static void checkAndRequestPermissions(Activity activity) {

        List<String> dangerousPermissions = new ArrayList<>();

        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                dangerousPermissions.add(permission);
            }
        }

        // If both permissions are granted, the array is empty and the method does nothing.
        String[] requests = dangerousPermissions.toArray(new String[dangerousPermissions.size()]);
        if (requests.length > 0) {
            // Only the first missing permission is checked for a rationale
            Iterator<String> iterator = dangerousPermissions.iterator();

            // isFirstRun writes the flag, and because of && it is reached only when the rationale
            // check returned false.
            if (iterator.hasNext() && !shouldShowRequestPermissionRationale(activity, iterator.next()) && !isFirstRun(activity)) {
                // Not first run and no rationale: guide the user to the app settings
                float ratio = ScreenMetrics.screenWidth / 800.0f;

                final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity).create();
                // Shown before the content view is replaced, so the dialog's own setup does not
                // override the custom dialog_2 layout.
                dialog.show();
                // Prevent dismiss when touching outside
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                window.setLayout((int) (ratio * 743), (int) (ratio * 290)); // Set dialog size
                window.setContentView(R.layout.dialog_2); // Set dialog layout

                TextView topText = (TextView) window.findViewById(R.id.dialog_2_top);
                TextView trueButton = (TextView) window.findViewById(R.id.dialog_2_true);
                TextView falseButton = (TextView) window.findViewById(R.id.dialog_2_false);
                topText.setText(activity.getString(R.string.permission_storage));
                trueButton.setText(activity.getString(R.string.skip));
                falseButton.setText(activity.getString(R.string.cancel));
                // Text size in scaled pixels. For example, screen height 1920 and density 3 give
                // 1920 / 40 / 3 = 16.
                topText.setTextSize(ScreenMetrics.screenHeight / 40.0f / ScreenMetrics.density);
                trueButton.setTextSize(ScreenMetrics.screenHeight / 40.0f / ScreenMetrics.density);
                falseButton.setTextSize(ScreenMetrics.screenHeight / 40.0f / ScreenMetrics.density);

                trueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Go to settings page
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package:<app package> URI makes the settings action open this app's
                        // details page.
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        activity.startActivityForResult(intent, 2);
                        dialog.dismiss();
                    }
                });
                falseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            // Runs even while the settings dialog is on screen, and requests all denied
            // permissions at once.
            requestPermissions(activity, requests);
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, 1);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * True only when the flag is absent. False is committed on every call, so every later call to
     * this helper or the camera helper returns false.
     */
    public static boolean isFirstRun(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("config", activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (sharedPreferences.getBoolean("first_run", true)) {
            editor.putBoolean("first_run", false);
            editor.commit();
            return true;

        } else {
            editor.putBoolean("first_run", false);
            editor.commit();
            return false;
        }
    }
}
