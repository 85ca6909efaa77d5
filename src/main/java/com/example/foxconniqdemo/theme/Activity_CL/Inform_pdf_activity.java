/*
 * Shows a notice's PDF whose address and title are read from preferences. The file is cached under
 * the cache directory, named by the hash of its address. A cached file opens at once; a missing
 * one is first downloaded behind a progress dialog. Opening builds a PdfCore and a ReaderView with
 * its page adapter, and ReaderView keeps the page counter current through changePage. A failed
 * download or an unreadable file shows the retry view, which calls load again. The destroyed flag
 * stops download callbacks from touching views after onDestroy.
 */
package com.example.foxconniqdemo.theme.Activity_CL;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MyApplication.AppBaseActivity;
import com.app.state.ScreenMetrics;
import com.example.foxconniqdemo.PDF.MuPDFPageAdapter;
import com.example.foxconniqdemo.PDF.PdfCore;
import com.example.foxconniqdemo.PDF.ReaderView;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.tools.PreferenceUtil;
import com.net.DownloadTask;

import java.io.File;
import java.io.IOException;

/**
 * Shows a notice's PDF attachment. Inform_Activity leaves its address under "keyvalue" and the
 * notice name under "keyvalue_title"; the file is downloaded into the cache once and read with
 * PdfCore, one page at a time.
 */
public class Inform_pdf_activity extends AppBaseActivity implements View.OnClickListener, ReaderView.ReaderListener {
    private ImageView back;
    private TextView title, page, res;
    private RelativeLayout rel;
    private ReaderView readerView;
    private PdfCore core;
    private ProgressDialog pd;
    private String url, path;
    private boolean destroyed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inform_pdf);
        back = findViewById(R.id.inform_pdf_back);
        title = findViewById(R.id.inform_pdf_title);
        page = findViewById(R.id.inform_pdf_page);
        res = findViewById(R.id.inform_pdf_res);
        rel = findViewById(R.id.inform_pdf_rel);
        pd = new ProgressDialog(this, R.style.dialog);
        title.setTextSize(ScreenMetrics.getHeightUnit35());
        page.setTextSize(ScreenMetrics.getHeightUnit40());
        res.setTextSize(ScreenMetrics.getHeightUnit40());
        url = PreferenceUtil.getPreference(this, "keyvalue", "").toString();
        title.setText(PreferenceUtil.getPreference(this, "keyvalue_title", "").toString());
        // One cached file per address, so a notice opened again is not downloaded again.
        path = getCacheDir() + "/inform/" + Integer.toHexString(url.hashCode()) + ".pdf";
        back.setOnClickListener(this);
        res.setOnClickListener(this);
        load();
    }

    /**
     * Serves both the first attempt and every retry: the retry view is hidden first and reappears
     * only from onFailure, or from show when the file cannot be opened.
     */
    private void load() {
        res.setVisibility(View.GONE);
        if (new File(path).exists()) {
            show();
            return;
        }
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setContentView(R.layout.customprogressdialog2);
        new DownloadTask("", new DownloadTask.DownloadCallback() {
            @Override
            public void onSuccess(String file) {
                // Without this check, a download finishing after the screen has closed would
                // dismiss the dialog and add views to a finished activity.
                if (destroyed)
                    return;
                pd.dismiss();
                show();
            }

            @Override
            public void onFailure() {
                if (destroyed)
                    return;
                pd.dismiss();
                res.setVisibility(View.VISIBLE);
            }
        }, null).execute(url, path);
    }

    private void show() {
        try {
            core = new PdfCore(path);
        } catch (IOException e) {
            // Not a PDF (an error page saved as the file): dropped, so a retry downloads it again.
            new File(path).delete();
            res.setVisibility(View.VISIBLE);
            return;
        }
        readerView = new ReaderView(this);
        readerView.setToggleUIListener(this);
        readerView.setAdapter(new MuPDFPageAdapter(this, core));
        rel.addView(readerView);
        changePage();
    }

    @Override
    public void changePage() {
        // ReaderView's current index is zero-based, so the first of 12 pages shows as 1/12.
        page.setText((readerView.getCurrent() + 1) + "/" + core.countPages());
    }

    @Override
    public void toggleUI() {
        // Each call from ReaderView flips the page counter between shown and hidden.
        page.setVisibility(page.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inform_pdf_back:
                finish();
                break;
            case R.id.inform_pdf_res:
                load();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Set first, so that any download callback arriving later returns early instead of using
        // the dialog or the views.
        destroyed = true;
        pd.dismiss();
        // Releasing the adapter closes the document.
        if (readerView != null)
            readerView.release();
        super.onDestroy();
    }
}
