/*
 * Small helpers for the video player: formatting play times, checking for a connected Wi-Fi
 * network, finding the Activity behind a Context, and measuring a view so that a video fits its
 * container and keeps its aspect ratio.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.Locale;

public class JCUtils {

    // 65000 -> "01:05", 3725000 -> "1:02:05"
    public static String stringForTime(int timeMs) {
        // Zero, negative and sub-second times all give 00:00, since 999 ms truncates to 0 seconds;
        // hours do not wrap, so 100 hours prints as 100:00:00.
        if (timeMs <= 0) {
            return "00:00";
        }
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static Activity scanForActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        // Unwraps ContextWrapper layers one at a time until an Activity turns up; an application
        // context ends in null.
        if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static AppCompatActivity getAppCompActivity(Context context) {
        // A null result stays null; an Activity that is not an AppCompatActivity makes the cast
        // throw ClassCastException.
        return (AppCompatActivity) scanForActivity(context);
    }

    /**
     * The measured size of a view that shows the video fitted into the container and turned by
     * rotation (a turned view is measured before the turn), or null while the video size is unknown.
     */
    static int[] fitVideo(Point videoSize, float rotation, int widthMeasureSpec, int heightMeasureSpec) {
        if (videoSize == null) {
            return null;
        }
        // Rotations of 90, 270 and -90 count as turned; 0 and 180 do not.
        boolean turned = ((int) rotation) % 180 != 0;
        int shownWidth = turned ? videoSize.y : videoSize.x;
        int shownHeight = turned ? videoSize.x : videoSize.y;
        int width = View.getDefaultSize(shownWidth, widthMeasureSpec);
        int height = View.getDefaultSize(shownHeight, heightMeasureSpec);
        // The long products keep the ratio comparison from overflowing int. Example: a 1920x1080
        // video in an exact 1080x1080 space gives 1920*1080 > 1080*1080, so the video is the wider
        // one and height becomes 1080*1080/1920 = 607, for 1080x607.
        if ((long) shownWidth * height > (long) width * shownHeight) {
            height = width * shownHeight / shownWidth;
        } else {
            width = height * shownWidth / shownHeight;
        }
        // Turned by 90, the same video is shown as 1080x1920, width becomes 607, and the result
        // {1080, 607} is the size before the turn, which appears 607 wide and 1080 tall.
        return turned ? new int[] {height, width} : new int[] {width, height};
    }
}
