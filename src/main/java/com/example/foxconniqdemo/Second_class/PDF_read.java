/*
 * Displays a course PDF in a paged reader and records the learner's study progress. onCreate
 * resolves the current courseware from the intent or from AppState, then checks for a cached
 * plugin file; if it is absent, ProgressSync.downloadPdfSo fetches it and reports back through the
 * `so` handler, which calls init. init downloads the PDF into the cache if needed, and hdl_pdf
 * message 1 then drives onResume into afterViews, which opens PdfCore and attaches the ReaderView.
 * Navigation comes back through changePage, which saves the page, reports progress past 80 percent
 * and shows a last-page popup. onDestroy uploads study time and analytics.
 */
package com.example.foxconniqdemo.Second_class;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.MyApplication.BaseActivity;
import com.MyApplication.MyApplication;
import com.app.config.ServerUrls;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ProgressSync;
import com.app.state.ScreenMetrics;
import com.location.LocationHolder;
import com.bean.Kecheng_play_index;
import com.bean.Kecheng_tj;
import com.bean.User_Info;
import com.domain.CourseResouceListBean;
import com.example.foxconniqdemo.PDF.MuPDFPageAdapter;
import com.example.foxconniqdemo.PDF.OutlineActivity;
import com.example.foxconniqdemo.PDF.PdfCore;
import com.example.foxconniqdemo.PDF.ReaderView;
import com.example.foxconniqdemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.net.DownloadTask;
import com.norrarex.util.CacheDirProvider;
import com.norrarex.util.CourseCategoryHelper;
import com.utils.DialogUtil;
import com.utils.UserInfoUtil;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the ReaderView listener in initListener, so the view calls changePage after
 * navigation and toggleUI on taps.
 */
public class PDF_read extends BaseActivity implements ReaderView.ReaderListener {
    /**
     * Reads the orientation from the current resource configuration; used to size the last-page
     * popup and to show it only in portrait.
     */
    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Cleared by the back button, the back key and onDestroy; init, the download callbacks,
     * afterViews and createUI check it so late callbacks do not rebuild views after leaving.
     */
    private boolean is_activity = true;
    private SimpleDraweeView back;
    private TextView title;
    private CacheDirProvider fh;
    /**
     * Set in init_id to the base path plus "/cache/" plus the ware id, and stays null if that
     * lookup throws.
     */
    private String filepath_pdf = null;
    /**
     * init_id overwrites this with filepath_pdf, so showPDF normally resolves both candidates to
     * the same file.
     */
    private String filepath_file = Environment.getExternalStorageDirectory() + "/studydictionary/book_content/1.pdf";
    /**
     * init_id replaces this with the PDF address of AppState.playIndex before any download starts.
     */
    private String url_pdf = "http://learning.example:8080/book_content/10000968/10000968.pdf";
    private String fileString;
    private PdfCore core;
    /**
     * One-based page shown to the user, while ReaderView indexes are zero-based, so reads add 1
     * and jumps subtract 1.
     */
    private Integer pageNumber = 0;
    private TextView textpage;
    private RelativeLayout res;
    private ReaderView mReaderView;

    private int pageNum = 1;
    private int pageNumTemp = 0;
    private int pagecount = 0;
    private boolean mButtonsVisible;
    private TextView mOutlineBtn;
    private SeekBar mPageSlider;
    private int mPageSliderRes;

    /**
     * Set by hdl_pdf message 1 so that the next onResume runs afterViews once, then cleared there.
     */
    private boolean is_run = false;
    private PopupWindow pw;
    /**
     * Limits the last-page popup to one showing per opening; reset in init_id and onDestroy.
     */
    private boolean pw_false = false;

    /**
     * Request code for OutlineActivity, whose result code carries the chosen page index plus one.
     */
    private int NAVIGATE_REQUEST = 2;
    protected ArrayList<OutlineActivity.Item> mFlatOutline;

    /**
     * Ensures send_learn reports progress to the server at most once per activity instance.
     */
    private boolean is_learn = false;
    private int gold_con = 0;
    /**
     * The "phone_move" preferences hold the last read page per course, user and ware key, and the
     * expected plugin size under "down_so".
     */
    private SharedPreferences preferences_page;
    private SharedPreferences.Editor editor_page;
    private AlertDialog.Builder mAlertBuilder;

    /**
     * Message 1 means the PDF file is ready; message 2 means loading failed and shows the retry
     * label.
     */
    private Handler hdl_pdf = new Handler() {
        public void handleMessage(Message msg) {
            if(msg.what==1)
            {

                // is_run must be set before the direct onResume call, otherwise onResume skips
                // afterViews and the document never opens.
                is_run = true;
                onResume();
                // Dismissing a dialog whose window is already detached can throw
                // IllegalArgumentException, so the exception is caught and ignored.
                if(pd!=null&&pd.isShowing())
                {
                    try {
                        pd.dismiss();
                    } catch (IllegalArgumentException e) {
                    }
                }

            }
            if(msg.what==2)
            {
                // pdfview_res is the retry label, and its click handler in setListen restarts the
                // download.
                pdfview_res.setVisibility(View.VISIBLE);
                pd.dismiss();
            }

            ;
        }

        ;
    };
    private String currenttime;


    private TextView tv;
    private ProgressDialog pd;
    private boolean is_plugin=false;
    private ProgressDialog plugin_dialog;
    private TextView pdfview_res;


    /**
     * Receives the plugin download result: message 1 marks the plugin present and starts init;
     * message 2 leaves is_plugin false, so a tap on the retry label downloads the plugin again.
     */
    private Handler so = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                plugin_dialog.dismiss();
                is_plugin = true;
                init();

            }
            if(msg.what==2){
                plugin_dialog.dismiss();
                is_plugin = false;
                pdfview_res.setVisibility(View.VISIBLE);
            }
            if (msg.what == 3)

            {

            };
        }
    };

    /**
     * One-based page requested through the intent extra "page"; createUI may replace it with the
     * saved page, and skip_b set to true suppresses the jump.
     */
    int skip_page = 0;
    boolean skip_b = false;
    private TextView tv_pd;
    /**
     * Becomes true once the PDF file is complete; if the user leaves before that, the partial file
     * is deleted.
     */
    private boolean is_down = false;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfread);
        Log.e("view", "------oncreate()");

        // Start timestamp from which getjsons and big_data_5S compute the session duration in
        // seconds.
        currenttime = ProgressSync.currentTime();
        preferences_page = getSharedPreferences("phone_move", MODE_PRIVATE);
        editor_page = preferences_page.edit();

        // When launched with a "data" resource, builds a fresh Kecheng_play_index in
        // AppState.playIndex, which init_id, send_learn and the reporters read; otherwise the
        // playIndex already in AppState is used.
        CourseResouceListBean resource = (CourseResouceListBean)getIntent().getSerializableExtra("data");
        if(resource!=null){
            String courseName = getIntent().getStringExtra("courseName");
            new Kecheng_tj();
            Kecheng_play_index p = new Kecheng_play_index();
            p.setWareId(resource.getWareId());
            p.setMonthDirectory(resource.getMonthDirectory());
            p.setFilePrefix(resource.getFilePrefix());
            p.setType(resource.getType());
            p.setName(courseName);
            p.setPdf(resource.getPdf());
            AppState.playIndex = p;
    }
        skip_page = getIntent().getIntExtra("page", 0);
        skip_b = getIntent().getBooleanExtra("page_true", false);
        String cacheFilePath = MyApplication.cachePath
                + File.separator + "";
        boolean b = true;
        // init_id dereferences AppState.playIndex and the views, so any exception there finishes
        // the activity and skips all loading.
        try {
            init_id();
        } catch (Exception e) {
            b = false;
            finish();
        }

        if (b) {
            File f = new File(cacheFilePath);
            // If a plugin size was recorded, a cached file of a different length is deleted so it
            // is fetched again; for example, with 4096 recorded and a 2048-byte file present, the
            // file is removed. A stored 0 skips the check.
            if (preferences_page.getInt("down_so", 0) != 0) {
                if (f.exists()) {
                    Log.e("SOfile_size:", f.length() + "," + preferences_page.getInt("down_so", 0));
                    if (f.length() != preferences_page.getInt("down_so", 0)) {
                        f.delete();
                    }
                }
            }
            // With the plugin present, loading starts at once; otherwise a progress dialog is
            // shown whose text hdls message 2 updates.
            if (f.exists()) {

                is_plugin = true;
                init();
            } else {
                is_plugin = false;
                // The result of the plugin download goes to `so`, and its progress goes to hdls.
                ProgressSync.downloadPdfSo(so,PDF_read.this,hdls);
                plugin_dialog = new ProgressDialog(PDF_read.this,R.style.dialog);
                plugin_dialog.setCanceledOnTouchOutside(false);
                plugin_dialog.show();
                plugin_dialog.setContentView(R.layout.customprogressdialog2);
                tv = (TextView)plugin_dialog.findViewById(R.id.tipTextViews);
                tv.setText(getString(R.string.load_model_ing));
            }


        }


    }

    /**
     * Resets the page to 1 and shows the loading dialog only while the activity is active, then
     * either downloads the PDF or signals that it is ready.
     */
    private void init() {
        AppState.currentPage = 1;
        pageNumber = 1;

        pd =  new ProgressDialog(this,R.style.dialog);

        if(is_activity){
            pd.show();
            pd.setCanceledOnTouchOutside(false);
            pd.setContentView(R.layout.customprogressdialog2);
            tv_pd = (TextView)pd.findViewById(R.id.tipTextViews);
            tv_pd.setText(getString(R.string.loading_course));
        }


        // Downloads only when the file is missing; an existing cached file is treated as complete
        // and goes straight to message 1.
        if (!new File(filepath_pdf).exists() && is_activity) {
            downloadPdf(url_pdf, filepath_pdf);
        } else {
            is_down = true;
            hdl_pdf.sendEmptyMessage(1);

        }
        // The slider stays hidden until the user taps the page and toggleUI shows it.
        mPageSlider.setVisibility(View.INVISIBLE);
    }

    /**
     * Keeps the slider and the page label in step with pageNumber; called after outline jumps,
     * page changes and document setup.
     */
    private void changeProcess() {
        mPageSlider.setProgress(pageNumber);
        textpage.setText(String.format("", pageNumber + "", pagecount + ""));
    }

    private void initListener() {

        mReaderView.setToggleUIListener(this);
        mPageSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Last position the user dragged to; it is applied only when the thumb is released, so
            // pages are not reloaded on every step.
            int index = -1;

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mReaderView.setDisplayedViewIndex(index);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    index = progress;
                    // The label is one-based, so slider progress 0 on a 12-page document reads "1
                    // / 12".
                    textpage.setText((progress + 1) + " / " + pagecount);
                }
            }
        });
        mOutlineBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Passes the current page and the flattened outline to OutlineActivity; the chosen
                // entry comes back in onActivityResult.
                AppState.currentPage = pageNumber;
                Intent intent = new Intent(PDF_read.this, OutlineActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("POSITION", pageNumber);
                bundle.putSerializable("OUTLINE", mFlatOutline);
                intent.putExtras(bundle);
                startActivityForResult(intent, NAVIGATE_REQUEST);
            }
        });
    }

    private void init_id() throws NullPointerException {
        AppState.readerState = 0;
        pw_false = false;
        fh = new CacheDirProvider(this);
        try {
            // For example, ware id 42 gives "<base>/cache/42"; a null playIndex makes the lookup
            // throw, and the catch finishes the activity.
            filepath_pdf = fh.getBasePath() + "/cache/" + AppState.playIndex.getWareId() + "";
        } catch (NullPointerException e) {
            finish();
        }
        // The parent directory is created here so DownloadTask can write the file into it.
        if (filepath_pdf != null) {
            if (!new File(filepath_pdf).getParentFile().exists())
                new File(filepath_pdf).getParentFile().mkdirs();
        }

        filepath_file = filepath_pdf;

        url_pdf = AppState.playIndex.getPdf();
        pdfview_res = (TextView) findViewById(R.id.pdfview_res);
        res = (RelativeLayout)findViewById(R.id.layout_rel);
        textpage = (TextView) findViewById(R.id.pdfview_text);
        back = (SimpleDraweeView) findViewById(R.id.PDF_back);
        title = (TextView)findViewById(R.id.PDF_title);
        mOutlineBtn = (TextView) findViewById(R.id.outline_button);
        mPageSlider = (SeekBar) findViewById(R.id.pageSlider);

        // The ReaderView is created now but added to the layout only in createUI, after the
        // document opens.
        mReaderView = new ReaderView(this);
        textpage.setTextSize(ScreenMetrics.getHeightUnit40());
        title.setTextSize(ScreenMetrics.getHeightUnit40());
        mOutlineBtn.setTextSize(ScreenMetrics.getHeightUnit35B());
        pdfview_res.setTextSize(ScreenMetrics.getHeightUnit40());
        title.setText(AppState.playIndex.getName());

        setListen();
    }

    private void screty() {
        Long.parseLong(1794952732344320L + "");
    }

    /**
     * The retry label retries whichever step failed: the PDF download when the plugin is present,
     * otherwise the plugin download.
     */
    private void setListen(){
        pdfview_res.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(is_plugin){
                    pdfview_res.setVisibility(View.GONE);
                    pd.show();
                    downloadPdf(url_pdf, filepath_pdf);
                }else{
                    pdfview_res.setVisibility(View.GONE);
                    ProgressSync.downloadPdfSo(so,PDF_read.this,hdls);
                    plugin_dialog.show();

                }
            }
        });
        // Clears is_activity first so pending callbacks do nothing, then deletes the plugin if it
        // never finished and the PDF if is_down is false, so the exists() checks on the next
        // launch do not take partial files as complete.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                is_activity = false;

                String cacheFilePath = MyApplication.cachePath
                        + File.separator + "";

                if (!is_activity && !is_plugin) {
                    if (new File(cacheFilePath).exists()) {
                        new File(cacheFilePath).delete();

                    }
                }
                if(!is_activity&&!is_down){
                    if(new File(filepath_pdf).exists()){
                        new File(filepath_pdf).delete();
                    }
                }
                finish();
            }
        });

    }


    /**
     * Runs a DownloadTask from url to path; completion posts to hdl_pdf, and progress goes to hdls
     * message 1, which updates the loading dialog text.
     */
    public void downloadPdf(final String url, final String path) {

        DownloadTask task = new DownloadTask("", new DownloadTask.DownloadCallback() {
            @Override
            public void onFailure() {
                hdl_pdf.sendEmptyMessage(2);
            }

            @Override
            public void onSuccess(final String result) {

                // A non-null result while active marks the file done and opens it; after leaving,
                // nothing is posted; a null result counts as failure.
                if (result != null && is_activity) {
                    is_down = true;
                    hdl_pdf.sendEmptyMessage(1);
                } else if (!is_activity) {

                } else {
                    hdl_pdf.sendEmptyMessage(2);
                }


            }

        },hdls);

        task.execute(url, path);

    }



    /**
     * Progress text updates are wrapped because tv_pd exists only after init showed its dialog and
     * tv only after the plugin dialog was shown.
     */
    private Handler hdls = new Handler() {
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            if(1 == msg.what){
                try {
                    tv_pd.setText(getString(R.string.course_plan)+msg.obj.toString());
                } catch (Exception e) {
                }
            }

            if(2 == msg.what){
                try {
                    tv.setText(getString(R.string.model_schedule)+msg.obj.toString());

                } catch (Exception e) {
                }
            }






        };
    };

    /**
     * Wires the listeners and opens the document, only while the activity is still active.
     */
    void afterViews() {
        if (is_activity) {


            initListener();

            showPDF();

        }

    }


    /**
     * Reports progress once when the page count is known, then always stores the current page
     * under "page" plus course id, user and ware id, which createUI reads back on the next
     * opening.
     */
    private void send_learn() {
        try {
            if (!is_learn) {
                AppState.currentPage = pageNumber;
                if (pagecount != 0) {
                    // Integer arithmetic sets the threshold; for example, 25 pages gives 25 * 8 /
                    // 10 = 20.
                    if (pageNumber >= pagecount * 8 / 10) {
                        is_learn = true;

                        ProgressSync.reportProgress("", hdl_pdf);
                    } else {
                        is_learn = true;

                        ProgressSync.reportProgress("", hdl_pdf);
                    }
                }

            }

            editor_page.putString("page" + AppState.selectedCourse.getCourseId() + "," + User_Info.getUser() + "," + AppState.playIndex.getWareId(),
                    pageNumber + "");

            editor_page.commit();
        } catch (NullPointerException e1) {
            // A null selectedCourse or playIndex lands here, and the page is then not saved.
            Log.e("PDF_read_608", "nulls");
        } catch (Exception e) {
        }

    }


    /**
     * Shows a full-screen image popup anchored below the title, swapping width and height when the
     * device is in landscape.
     */
    public void createpopuwindows() {
        View pdf = LayoutInflater.from(this).inflate(R.layout.pdf_lastpage, null);
        if (isScreenOriatationPortrait(this)) {
            pw = new PopupWindow(pdf, (int) ScreenMetrics.screenWidth, (int) ScreenMetrics.screenHeight);
        } else {
            pw = new PopupWindow(pdf, (int) ScreenMetrics.screenHeight, (int) ScreenMetrics.screenWidth);
        }
        pw.setFocusable(true);
        pw.setBackgroundDrawable(new ColorDrawable());
        pw.setOutsideTouchable(true);
        pw.showAsDropDown(title);

        SimpleDraweeView sdv = (SimpleDraweeView) pdf.findViewById(R.id.pdf_lastpage_sdv);

        // The page image address from the update info takes precedence when present; otherwise the
        // configured default is used.
        String pageUrl = ServerUrls.pageImageUrl;
        if (AppState.updateInfo != null && AppState.updateInfo.getPageUrl() != null) {

            pageUrl = AppState.updateInfo.getPageUrl();
        }
        sdv.setImageURI(Uri.parse(pageUrl));
        sdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });


        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

    }


    /**
     * The popup is sized for the orientation it was created in, so it is dismissed when the
     * orientation changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (pw != null && pw.isShowing()) {
                pw.dismiss();
            }
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (pw != null && pw.isShowing()) {
                pw.dismiss();
            }
        }
    }


    @Override
    protected void onPause() {
        Log.e("view", "------onPause()");
        AppState.onAppPaused();
        super.onPause();
    }

    @Override
    protected void onResume() {

        Log.e("view", "------onresume()");
        AppState.onUserLogin();

        try {
            super.onResume();
            // afterViews runs only on the resume that hdl_pdf forces after loading, not on every
            // return to the screen.
            if (is_run) {
                afterViews();
                is_run = false;
            }

        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Study time and analytics are sent before is_activity is cleared; send_learn then saves the
     * last page, and the reader view is released before the core reference is dropped.
     */
    @Override
    protected void onDestroy() {
        showthread_time(getjsons());
        big_data_5S(!AppState.reviewMode?"Course":"Review","StudyEnd");
        is_activity = false;
        pw_false = false;
        send_learn();
        AppState.currentPage = 0;
        if (mReaderView != null)
            mReaderView.release();
        core = null;
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 0 means nothing was chosen; for example, result 5 shows view index 4
        // and sets pageNumber to 5.
        if (requestCode == NAVIGATE_REQUEST && resultCode >= 1) {
            mReaderView.setDisplayedViewIndex(resultCode - 1);
            pageNumber = resultCode - 1 + 1;
            changeProcess();
        }
    }

    /**
     * Prefers filepath_file when it exists, otherwise filepath_pdf. If PdfCore fails or reports 0
     * pages, core stays null and createUI shows the retry label.
     */
    public void showPDF() {

        File filep = new File(this.filepath_pdf);
        if (!new File(filepath_file).exists()) {
            if (filep.exists()) {
                fileString = filepath_pdf;
            }

        } else {
            fileString = filepath_file;
        }

        if (core == null) {
            try {
                core = new PdfCore(fileString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (core != null && core.countPages() == 0) {
                core = null;
            }
        }
        createUI();
    }


    public void createUI() {

        if (core != null && is_activity) {

            mReaderView.setAdapter(new MuPDFPageAdapter(this, core));
            // Derived from the adapter's current index, before any saved page is applied.
            pageNumber = mReaderView.getCurrent() + 1;
            pagecount = core.countPages();
            mFlatOutline = core.getOutline();
            if (mFlatOutline != null && mFlatOutline.size() > 0) {
                mOutlineBtn.setVisibility(View.VISIBLE);
            } else {
                mOutlineBtn.setVisibility(View.INVISIBLE);
            }
            // The slider range is 0 to pagecount - 1, matching the view indexes that
            // onStopTrackingTouch passes on.
            mPageSlider.setMax(pagecount - 1);
            changeProcess();
            try {

                // A saved page replaces the requested one when it is at or past 80 percent, or
                // when no page was requested; for example, with 30 pages, a saved page of 24 meets
                // 24 and wins over a requested page 3.
                if (preferences_page.getString("page" + AppState.selectedCourse.getCourseId() + "," + User_Info.getUser() + "," + AppState.playIndex.getWareId(), null) != null) {
                    int page = Integer.parseInt(preferences_page.getString("page" + AppState.selectedCourse.getCourseId() + "," + User_Info.getUser() + "," + AppState.playIndex.getWareId(), null));
                    if (page >= pagecount * 8 / 10 || skip_page == 0) {
                        skip_page = page;
                    }
                }

            } catch (NullPointerException e1) {
                Log.e("PDF_READ_ 357", "error_null");
            }


            if(is_activity){
                try {
                    res.addView(mReaderView);
                } catch (NullPointerException e) {
                }

                textpage.bringToFront();
                // Jumps to the zero-based index skip_page - 1 unless the intent set page_true,
                // which keeps the first page.
                if (skip_page != 0 && !skip_b) {
                    mReaderView.setDisplayedViewIndex(skip_page - 1);
                }
            }

        } else if (core == null) {
            pdfview_res.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void changePage() {

        pageNumber = mReaderView.getCurrent() + 1;
        textpage.setText(pageNumber + "/" + pagecount);
        // Reaching 80 percent of the document triggers the one-time progress report and page save.
        if (pageNumber >= pagecount * 8 / 10) {
            send_learn();
        }


        if (pageNumber <= 0) {
            pageNumber = 1;
        } else if (pageNumber > pagecount) {
            pageNumber = pagecount;
        }

        // On the last page of a multi-page document, in portrait only, the popup appears once;
        // pw_false is set before it is created.
        if (pageNumber == core.countPages()&&pageNumber!=1) {
            try {
                if (pw != null && pw.isShowing()) {
                    //doNothing
                } else {
                    if (pw_false == false) {
                            if (isScreenOriatationPortrait(this)){
                        pw_false = true;
                        createpopuwindows();
                            }
                    }
                }
            } catch (Exception e) {

            }
        }
        changeProcess();

    }

    @Override
    public void toggleUI() {
        if (mPageSlider.getVisibility() == View.VISIBLE) {
            mPageSlider.setVisibility(View.GONE);
        } else {
            if (AppState.selectedCourse.getCompanyId() == 2&&!AppState.playIndex.getFinish().equals("")) {

            } else {
                mPageSlider.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * Builds the study session record as JSON; it returns null for a guest whose longitude is "0",
     * or when a JSON or null-pointer error occurs.
     */
    public String getjsons() {
        String string = null;
        try {
            JSONObject customSk = new JSONObject();
            String companyId = "0";
            if (User_Info.getUser() != null) {
                customSk.put("username", User_Info.getUser());
                customSk.put("uid", UserInfoUtil.getUserUid(DialogUtil.mContext));
                companyId = AppState.companyId;
            }
            else {
                customSk.put("username", R.string.visitor);
                customSk.put("uid", "0");
            }
            customSk.put("companyid", companyId);
            customSk.put("courseid", AppState.selectedCourse.getCourseId());
            customSk.put("coursename", AppState.selectedCourse.getName());
            customSk.put("device", "ANDROID");
            customSk.put("coursewareid", AppState.playIndex.getWareId());
            customSk.put("coursewarename", AppState.playIndex.getName());
            customSk.put("", BigDataUploader.getLocalIp());
            // Duration is the number of seconds between the time captured in onCreate and now.
            customSk.put("duration", ProgressSync.secondsBetween(currenttime , ProgressSync.currentTime()) + "");
            customSk.put("starttime", currenttime);
            customSk.put("longitude",Double.parseDouble(LocationHolder.longitude));
            customSk.put("latitude",Double.parseDouble(LocationHolder.latitude));
            if( null==User_Info.getUser() && (LocationHolder.longitude).equalsIgnoreCase("0")) {
                return null;
            }
            string = customSk.toString();
        } catch (JSONException e) {
        }
        catch (NullPointerException e){
        }
        return string;
    }



    /**
     * Posts the record as the form field "study" to the study-time address on a background thread;
     * errors are swallowed, and the finally block shuts down the connection manager.
     */
    public void showthread_time(String study) {
        new Thread() {

            @Override
            public void run() {
                try {
                    String path = ServerUrls.studyTimeUrl;

                    List<NameValuePair> params = new ArrayList<NameValuePair>();

                    params.add(new BasicNameValuePair("study", study));


                    DefaultHttpClient client = new DefaultHttpClient();
                    try {
                    HttpPost post = new HttpPost(path);

                    UrlEncodedFormEntity entitys = null;
                    entitys = new UrlEncodedFormEntity(params, "UTF-8");
                    post.setEntity(entitys);
                    // 由客户端执行（发送）Post请求
                    HttpResponse responses = client.execute(post);

                    // 获取响应状态
                    int code = responses.getStatusLine().getStatusCode();
                    // 判断，若服务器成功的返回响应
                    if (code == 200) {
                        String responseBase64 = EntityUtils.toString(responses.getEntity(), "UTF-8");
                    }
                    } finally {
                        client.getConnectionManager().shutdown();
                    }

                } catch (Exception e) {

                }
            }

        }.start();
    }

    /**
     * Sends an analytics event with the last page as TimeLine; CourseType is Free when the price
     * is 0, otherwise Bought or NoBuy.
     */
    public void big_data_5S(String module, String action) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("CourseID", AppState.selectedCourse.getCourseId()+"");
        // Course id and ware id fall back to "0" when no playIndex is set.
        params.put("ChapterID", AppState.playIndex==null?0+"":AppState.playIndex.getChapterId()+"");
        params.put("TimeLine", pageNumber+"");
        params.put("CateogryCourseClass", CourseCategoryHelper.buildCategoryNames());
        params.put("WareID", AppState.playIndex==null?0+"":AppState.playIndex.getWareId()+"");
        params.put("FileType", "pdf");

        params.put("GenreCourseClass", CourseCategoryHelper.buildGenreNames());
        params.put("TimeSum", ProgressSync.secondsBetween(currenttime , ProgressSync.currentTime()) + "");
        params.put("CourseType", AppState.selectedCourse.getPrice()==0?"Free":(AppState.courseBought?"Bought":"NoBuy"));
        BigDataUploader.logBigData(new String[]{module, action}, params);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            is_activity = false;

            String cacheFilePath = MyApplication.cachePath
                    + File.separator + "";

            if (!is_activity && !is_plugin) {
                if (new File(cacheFilePath).exists()) {
                    new File(cacheFilePath).delete();

                }
            }
            if(!is_activity && !is_down){
                Log.e("pdf_read_false:", "false");

                if (new File(filepath_pdf).exists()) {
                    new File(filepath_pdf).delete();
                }
            }
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Public entry point that takes the same failure path as the download callback.
     */
    public void fail_pdf() {
        hdl_pdf.sendEmptyMessage(2);

    }

    /**
     * Public entry point that takes the same ready path as a successful download.
     */
    public void send_pdf() {
        hdl_pdf.sendEmptyMessage(1);
    }

    /**
     * Returns a TLS context built with the default key and trust managers, or null if creation
     * fails.
     */
    public SSLContext getSLLContext() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // Default trust managers check the server's certificate chain
            sslContext.init(null, null, new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sslContext;
    }

    /**
     * Defers host name checks to the platform's default verifier.
     */
    private HostnameVerifier hostnameVerifier=new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);


        }
    };
}
