// Stand-in for the karics zxing CaptureActivity (no registry serves it). There is no camera here: the
// scan returns the text a test hands it with scan(), as RESULT_OK with extra "codedContent", else it
// cancels.
package com.karics.library.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    private static String nextScan;

    /** What the camera will read next, as a test sets it. */
    public static void scan(String text) {
        nextScan = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = nextScan;
        nextScan = null;
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("codedContent", text));
        }
        finish();
    }
}
