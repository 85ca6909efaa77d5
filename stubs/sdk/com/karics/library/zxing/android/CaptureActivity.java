// Stand-in for the karics zxing CaptureActivity (no registry serves it). There is no camera here: the
// scan reads the text a test hands it with scan(), else it cancels. A read text is routed as the
// app's scanner does: a login code (the scan result address with its key) to Login_QrcodeActivity, an
// app link ("...?Type=<letter>&...") to ContentQr_skipActivity, any other text to ContentQrActivity;
// and it is returned as RESULT_OK with extra "codedContent".
package com.karics.library.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.app.config.ServerUrls;
import com.bean.User_Info;
import com.example.foxconniqdemo.theme.Activity_CL.ContentQrActivity;
import com.example.foxconniqdemo.theme.Activity_CL.ContentQr_skipActivity;
import com.example.foxconniqdemo.theme.Activity_CL.Login_QrcodeActivity;
import com.example.foxconniqdemo.tools.PreferenceUtil;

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
            route(text);
            setResult(RESULT_OK, new Intent().putExtra("codedContent", text));
        }
        finish();
    }

    private void route(String text) {
        Uri uri = Uri.parse(text);
        if (text.startsWith(ServerUrls.scanResultUrl) && uri.getQueryParameter("key") != null) {
            PreferenceUtil.putPreference(this, "loginqr=" + User_Info.getUser(), uri.getQueryParameter("key"));
            startActivity(new Intent(this, Login_QrcodeActivity.class));
        } else if (uri.isHierarchical() && uri.getQueryParameter("Type") != null) {
            PreferenceUtil.putPreference(this, "login_contentqrskip=" + User_Info.getUser(), text);
            startActivity(new Intent(this, ContentQr_skipActivity.class));
        } else {
            startActivity(new Intent(this, ContentQrActivity.class).putExtra("content", text));
        }
    }
}
