package com.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.allenliu.versionchecklib.VersionParams;

/**
 * The installed version, and the request the version service (UpVersionService) starts with.
 */
public class UpAppVersionUtils {

    public static int getVerCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The service fetches this URL and compares the version it answers with getVerCode. */
    public static VersionParams upAppVersion(String url) {
        return new VersionParams(url);
    }
}
