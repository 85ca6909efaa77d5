/*
 * Checks the read-storage, write-storage and camera permissions and asks the system for any that
 * are denied. If the first denied permission needs no rationale and the first-run flag has already
 * been used up, it also shows a fixed-size custom dialog whose confirm button opens this app's
 * settings page with request code 2. The system permission request, with code 1, is issued
 * whenever anything is denied, whether or not the dialog appears. isFirstRun keeps a one-time flag
 * under the "config" preferences and "first_run" key, which StoragePermissionHelper reads and
 * writes too, so whichever helper runs first consumes it.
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
 * Handles camera/storage permission checks and requests.
 */
public class CameraPermissionHelper {

    /**
     * Checked in this order, and the order decides which denied permission is tested for a
     * rationale.
     */
    private static String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    public static void checkAndRequestPermissions(Activity activity) {

        List<String> dangerousPermissions = new ArrayList<>();

        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                dangerousPermissions.add(permission);
            }
        }

        // Holds only the denied permissions, so when all three are granted the array is empty and
        // nothing below runs.
        String[] requests = dangerousPermissions.toArray(new String[dangerousPermissions.size()]);
        if (requests.length > 0) {
            // 只检查第一个缺少的权限
            Iterator<String> iterator = dangerousPermissions.iterator();

            // Because && short-circuits, isFirstRun, which clears the flag as a side effect, runs
            // only when the rationale check returns false. A true rationale leaves the flag
            // untouched.
            if (iterator.hasNext() && !shouldShowRequestPermissionRationale(activity, iterator.next()) && !isFirstRun(activity)) {
                // 非首次运行且无需说明时，引导到设置
                float ratio = ScreenMetrics.screenWidth / 800.0f;

                final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity).create();
                // show() is called before the window content is replaced, so the dialog's own
                // setup has already run and does not override the dialog_2 layout set below.
                dialog.show();
                // 点击4边空白区域不消失
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                window.setLayout((int) (ratio * 743), (int) (ratio * 290));  //	设置xml文件的宽高
                window.setContentView(R.layout.dialog_2);              //	设置自定义xml布局

                TextView topText = (TextView) window.findViewById(R.id.dialog_2_top);
                TextView trueButton = (TextView) window.findViewById(R.id.dialog_2_true);
                TextView falseButton = (TextView) window.findViewById(R.id.dialog_2_false);
                topText.setText(activity.getString(R.string.permission_photo));
                trueButton.setText(activity.getString(R.string.skip));
                falseButton.setText(activity.getString(R.string.cancel));
                // Text size in scaled pixels follows screen height. For example, height 1280 and
                // density 2 give 1280 / 40 / 2 = 16.
                topText.setTextSize(ScreenMetrics.screenHeight / 40.0f / ScreenMetrics.density);
                trueButton.setTextSize(ScreenMetrics.screenHeight / 40.0f / ScreenMetrics.density);
                falseButton.setTextSize(ScreenMetrics.screenHeight / 40.0f / ScreenMetrics.density);

                trueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到应用设置界面
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Builds a package:<app package> URI, which the app-details settings
                        // action uses to open this app's page.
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
            // Runs whether or not the dialog was shown, and asks for every denied permission, not
            // just the first one.
            requestPermissions(activity, requests);
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        // The result reaches the activity's permission callback with request code 1.
        ActivityCompat.requestPermissions(activity, permissions, 1);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * Returns true only when no flag is stored yet. Every call commits false synchronously, so all
     * later calls return false.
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
