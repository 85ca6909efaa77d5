/*
 * Builds the course-play bottom popup, which shows the price or the learn and purchase state, the
 * test button with its remaining attempts, and the collect, note, comment and share actions. The
 * constructor inflates the views and starts a chain of lookups. loadPurchaseState reads the
 * purchase state from the cache or the server, loadLearnState then resolves the learned and
 * collected flags, loadNotes fetches the note count, and loadTests fetches the exam list and,
 * through loadChances, the remaining attempts. Results are cached in the "is_learn"
 * SharedPreferences under keys built from user and course id, and they are mirrored into AppState.
 * Toasts and price redraws go through msgHandler, and navigation requests go to the activity's
 * handler as message codes.
 */
package com.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication.MyApplication;
import com.bean.User_Info;
import com.norrarex.util.CourseCategoryHelper;
import com.app.config.ApiUrls;
import com.app.config.ServerUrls;
import com.domain.NoteBean;
import com.domain.QuestionBean;
import com.example.foxconniqdemo.CourseToTestActivity;
import com.example.foxconniqdemo.LoginActivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.tools.PreferenceUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ScreenMetrics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.HttpRequestTask;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.telnolio.glycuresis.helper.ToastHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.utils.HttpUtls;
import com.utils.UserInfoUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
 * The popup listens to its own clicks and to its own dismissal. Most state lives in
 * AppState.selectedCourse, AppState.courseBought and the preference cache, not in this instance.
 */
public class CoursePlayPopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    private View contentView;
    private TextView attack;
    private Kecheng_playcontent playActivity;
    private Handler handler;
    private SimpleDraweeView noteIcon;
    private SimpleDraweeView notedIcon;
    private SimpleDraweeView collectIcon;

    private SimpleDraweeView pl;
    private TextView notedCountView;
    private TextView txHeight;
    private TextView txHeight_buy;
    private TextView kechengPlayValue;
    private TextView kechengPlayValue2;

    /**
     * Last note list parsed by loadNotes. Only its size is used.
     */
    private List<NoteBean> noteBeen;
    /**
     * Exam papers from loadTests. Element 0 supplies the limit count, page id and course id for
     * all chance logic, so it stays null until a successful load.
     */
    private ArrayList<QuestionBean> questions;
    private int position=-1;

    private LinearLayout fxLi;
    private LinearLayout plLi;
    private LinearLayout collectLi;
    private LinearLayout noteLi;
    private Button button;
    private RelativeLayout noteRl;
    private TextView buy;
    private SimpleDraweeView shareIcon;
    private LinearLayout li1;
    private LinearLayout li2;
    /**
     * Text for the next toast, set right before message 1 is posted. A second post before the
     * first is handled would show the newer text twice.
     */
    private String toastString=null;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the popup. Network
     * callbacks therefore post here rather than touching toasts directly. Message 1 shows
     * toastString, 2 redraws the purchase area, 3 reports a failed purchase check and 4 reports a
     * failed test load.
     */
    private Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(playActivity, toastString, Toast.LENGTH_SHORT).show();
                    break;
                // Purchase state is known by now. A bought course goes on to the learn and collect
                // state. Otherwise the price is redrawn and the buy layout is shown.
                case 2: {
                    if (AppState.courseBought) {
                        loadLearnState();
                    } else {
                        // A discount factor other than 1 shows two prices. For example, price 100
                        // with factor 0.8 shows 100 in the second view and 80 in the main one.
                        if (AppState.selectedCourse.getDisCount() != 1) {
                            kechengPlayValue2.setVisibility(View.VISIBLE);
                            kechengPlayValue2.setText("¥ " + formatPrice(AppState.selectedCourse.getPrice()));
                            kechengPlayValue.setText("¥ " + formatPrice(AppState.selectedCourse.getPrice() * AppState.selectedCourse.getDisCount()));
                        } else {
                            kechengPlayValue2.setVisibility(View.GONE);
                            kechengPlayValue.setText("¥ " + formatPrice(AppState.selectedCourse.getPrice()));
                        }
                        showBoughtState();
                    }
                    break;
                }
                case 3:
                    Toast.makeText(playActivity, playActivity.getString(R.string.ifbookbuy_fail), Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(playActivity, playActivity.getString(R.string.testloda_fail), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Trims a price to the fewest decimals, up to two, that keep its value. 12.0 returns 12, and
     * 19.5 passes the "#.0" check and returns 19.5. For 9.99, "#.0" gives 10.0, which differs, so
     * "#.00" gives 9.99. The result is a double, so concatenation still prints at least one
     * decimal.
     */
    private double formatPrice(double price) {
        DecimalFormat df = new DecimalFormat("#.0");
        int priceInt = (int) price;
        if (priceInt == price) {
            return priceInt;
        } else if (Double.parseDouble(df.format(price)) == price) {
            return Double.parseDouble(df.format(price));
        } else {
            df = new DecimalFormat("#.00");
            return Double.parseDouble(df.format(price));
        }
    }

    /**
     * Sends a collect ("Y") or uncollect ("N") request. The collectReady flag drops any click made
     * while a request is pending and is set back in both callbacks.
     */
    private void toggleCollect(String flag) {
        if (collectReady) {
            collectReady = false;
            String url = ServerUrls.bookCollectQueryUrl;
            // The server takes user, course id and flag as one comma-joined value under
            // "CourseId".
            String params = "CourseId=" + User_Info.getUser() + ","
                + AppState.selectedCourse.getCourseId() + "," + flag;
            new HttpRequestTask(params,
                new HttpRequestTask.ResponseCallback() {
                    @Override
                    public void onSuccess(String result) {
                        collectReady = true;
                        if (result == null) {
                            return;
                        }
                        // Only the exact reply "sucess" counts. Any other non-null reply leaves
                        // collected, the cache and the icon unchanged, with no toast.
                        if (result.equals("sucess")) {
                            // The stored flag is flipped, not the requested one. This relies on
                            // collected still matching the flag chosen in onClick.
                            if (collected) {
                                logCourseEvent("FavoriteCourse","CancelFavorite");
                                collected = false;
                                preferencesEditor.putBoolean("is_collect"
                                        + AppState.selectedCourse
                                        .getCourseId()
                                        + "username"
                                        + User_Info
                                        .getUser(),
                                    collected);
                                preferencesEditor.commit();
                                toastString = playActivity
                                    .getString(R.string.course_cancel_col_suc);

                            } else {
                                logCourseEvent("FavoriteCourse","Favorite");
                                collected = true;
                                preferencesEditor.putBoolean("is_collect"
                                        + AppState.selectedCourse
                                        .getCourseId()
                                        + "username"
                                        + User_Info
                                        .getUser(),
                                    collected);
                                preferencesEditor.commit();
                                toastString = playActivity
                                    .getString(R.string.course_col_suc);
                            }
                            // The toast goes through msgHandler. updateCollectState then redraws
                            // the icon and label from the new flag.
                            msgHandler.sendEmptyMessage(1);
                            updateCollectState();
                        }
                    }

                    @Override
                    public void onFailure() {
                        collectReady = true;
                        // On network failure the flag is unchanged, so it still tells which action
                        // failed and picks the matching message.
                        if (collected) {
                            toastString = playActivity
                                .getString(R.string.neterror_cancel_col_fail);
                        } else {
                            toastString = playActivity
                                .getString(R.string.neterror_col_fail);
                        }
                        msgHandler.sendEmptyMessage(1);
                    }
                }).execute(url);
        }
    }

    /**
     * Asks the server whether the user bought the selected course and caches the answer per user
     * and course.
     */
    private void checkBought() {
        String url = ServerUrls.findPurchasedUrl;
        String params = "UserName=" + User_Info.getUser() + "&CourseId=" + AppState.selectedCourse.getCourseId();
        new HttpRequestTask(params, new HttpRequestTask.ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                // Any reply other than null or "error" is a valid answer. Message 22 goes to the
                // activity first, and only the exact string "true" counts as bought.
                if (data != null && !data.equalsIgnoreCase("error")) {
                    handler.sendEmptyMessage(22);
                    if (data.equals("true")) {
                        AppState.courseBought = true;
                        preferencesEditor.putBoolean("buy_username=" + User_Info.getUser() + "courseid=" + AppState.selectedCourse.getCourseId(), true);
                        preferencesEditor.commit();

                    } else {
                        AppState.courseBought = false;
                        preferencesEditor.putBoolean("buy_username=" + User_Info.getUser() + "courseid=" + AppState.selectedCourse.getCourseId(), false);
                        preferencesEditor.commit();
                    }
                    // Message 2 makes msgHandler continue to the learn state or the buy layout,
                    // based on the AppState.courseBought value just set.
                    msgHandler.sendEmptyMessage(2);

                } else if (data != null && data.equalsIgnoreCase("error")) {
                    msgHandler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onFailure() {
                // On network failure the last cached answer is used instead.
                loadBuyState();
            }
        }).execute(url);
    }

    /**
     * Falls back to the cached purchase flag. Boolean.parseBoolean(null) is false, so a course
     * never checked reads as not bought.
     */
    private void loadBuyState() {
        AppState.courseBought = preferences.getBoolean("buy_username=" + User_Info.getUser() + "courseid=" + AppState.selectedCourse.getCourseId(), Boolean.parseBoolean(null));
        msgHandler.sendEmptyMessage(2);
    }

    /**
     * Draws the collect icon and label from the collected field only, so it has to run after every
     * change to that field.
     */
    private void updateCollectState() {
        if (collected) {
            collectIcon.setImageResource(R.drawable.collected);
            textc.setText(playActivity.getString(R.string.already_collect));
        } else {
            collectIcon.setImageResource(R.drawable.collect);
            textc.setText(playActivity.getString(R.string.sc));
        }
        collectIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * Refreshes the collected flag from the server after loadLearnState has shown the cached
     * value. Only the exact replies "False" and "True" change and persist the flag.
     */
    private void loadCollectState() {
        String url = ServerUrls.bookCollectQueryUrl;
        String params = "isCourse=" + User_Info.getUser()
            + "," + AppState.selectedCourse.getCourseId();
        new HttpRequestTask(params,
            new HttpRequestTask.ResponseCallback() {
                @Override
                public void onSuccess(String result) {
                    if (result == null) {
                        return;
                    }
                    if (result.equals("False")) {
                        collected = false;
                        preferencesEditor.putBoolean("is_collect"
                                + AppState.selectedCourse
                                .getCourseId()
                                + "username"
                                + User_Info.getUser(),
                            collected);
                        preferencesEditor.commit();
                    } else if (result.equals("True")) {
                        collected = true;
                        preferencesEditor.putBoolean("is_collect"
                                + AppState.selectedCourse
                                .getCourseId()
                                + "username"
                                + User_Info.getUser(),
                            collected);
                        preferencesEditor.commit();
                    }
                    // Runs for any non-null reply, so an unexpected reply just redraws the cached
                    // state.
                    updateCollectState();
                }

                // A network failure keeps the cached collected flag that loadLearnState already
                // applied.
                @Override
                public void onFailure() {
                }
            }).execute(url);
    }

    /**
     * Full-width popup sized to its content. It does not take focus, so the activity behind keeps
     * key input. Dismissal is routed to onDismiss.
     */
    private void setupPopup(){
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setBackgroundDrawable(new BitmapDrawable());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setAnimationStyle(R.style.comment_pop_up_anim);
        setOutsideTouchable(false);
        setContentView(contentView);
        setOnDismissListener(this);
    }

    /**
     * Buy layout: hides both the learn button and the learned row and shows only li2.
     */
    private void showBoughtState() {
        button.setVisibility(View.GONE);
        li2.setVisibility(View.VISIBLE);
        li1.setVisibility(View.GONE);
    }


    private TextView textc;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;


    /**
     * Posts a study record in a form field "study" on a new thread, with device headers. The
     * response body is read and discarded, and every exception is swallowed. The call returns at
     * once and never reports an outcome.
     */
    public static void postStudyRecord(final String data){
        new Thread(){
            @Override
            public void run() {
                try {
                    List<NameValuePair> formparams = new ArrayList<NameValuePair>();

                    formparams.add(new BasicNameValuePair("study",data));
                    DefaultHttpClient client = new DefaultHttpClient();
                    try {
                    HttpPost httpPost = new HttpPost(ServerUrls.studyRecordCountUrl);
                    httpPost.addHeader("DeviceType", "android");
                    httpPost.addHeader("DeviceUserId", UserInfoUtil.getUserId(MyApplication.getContext()));
                    httpPost.addHeader("DeviceHardware", Build.MODEL+",,ANDROID,"+ AppState.currentCode+","+Build.BRAND);
                    httpPost.addHeader("DeviceVersionStr", "3");
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams, "UTF-8");
                    httpPost.setEntity(entity);
                    HttpResponse httpResponse = client.execute(httpPost);
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        String result = EntityUtils.toString(httpResponse
                            .getEntity(), "UTF-8");
                    }
                    } finally {
                        // Shutting down the connection manager in finally releases the client even
                        // when execute throws.
                        client.getConnectionManager().shutdown();
                    }
                } catch (Exception e) {

                }
            }

        }.start();
    }


    /**
     * Shows the note-count badge in place of the add-note item. resetLearnState runs first, so a
     * user who has notes is moved from the learn button to the learned layout.
     */
    private void showNoteCount(String count) {
        resetLearnState();
        notedCountView.setText(count);
        noteLi.setVisibility(View.GONE);
        noteRl.setVisibility(View.VISIBLE);
        // The badge is made square. Both sides are the same value, the 65 height unit times
        // (density + 1).
        notedCountView.getLayoutParams().width = (int) ((ScreenMetrics.getHeightUnit65() * (ScreenMetrics.density + 1)));
        notedCountView.getLayoutParams().height = (int) ((ScreenMetrics.getHeightUnit65() * (ScreenMetrics.density + 1)));
        noteRl.invalidate();
        contentView.invalidate();
    }

    /**
     * The order matters here. The preferences must exist before loadPurchaseState reads them, and
     * all views must be looked up before any lookup touches them. setupPopup attaches contentView
     * after the views are configured.
     */
    public CoursePlayPopup(Kecheng_playcontent kechengPlaycontent, int num, Handler handler) {
        super(kechengPlaycontent);
        this.playActivity = kechengPlaycontent;
        this.handler = handler;
        this.position=num;
        // All learn, buy, collect and note flags live in this one private preference file. The
        // editor is reused and committed after each write.
        preferences=playActivity.getSharedPreferences("is_learn", playActivity.MODE_PRIVATE);
        preferencesEditor=preferences.edit();
        contentView=LayoutInflater.from(kechengPlaycontent).inflate(R.layout.comment_popup_layout_learn ,null);
        attack=(TextView)contentView.findViewById(R.id.kecheng_play_attack_);
        txHeight=(TextView)contentView.findViewById(R.id.tx_height);
        txHeight_buy=(TextView)contentView.findViewById(R.id.tx_height_buy);
        kechengPlayValue = (TextView)contentView.findViewById(R.id.kecheng_play_value);
        kechengPlayValue2=(TextView)contentView.findViewById(R.id.kecheng_play_value2);

        buy=(TextView)contentView.findViewById(R.id.kecheng_play_buy);

        pl=(SimpleDraweeView)contentView.findViewById(R.id.kecheng_play_pl);
        shareIcon=(SimpleDraweeView)contentView.findViewById(R.id.kecheng_play_fx);

        noteIcon = (SimpleDraweeView) contentView.findViewById(R.id.kecheng_play_note);
        notedIcon = (SimpleDraweeView) contentView.findViewById(R.id.kecheng_play_noteed);
        notedCountView = (TextView) contentView.findViewById(R.id.kecheng_play_noteed_tx1);
        noteRl=(RelativeLayout)contentView.findViewById(R.id.kecheng_play_note_rl1);
        collectIcon = (SimpleDraweeView) contentView.findViewById(R.id.kecheng_play_collect);
        textc=(TextView)contentView.findViewById(R.id.kecheng_play_collect_title);
        textn=(TextView)contentView.findViewById(R.id.kecheng_play_note_title);
        texte=(TextView)contentView.findViewById(R.id.kecheng_play_noteed_title);
        textplc=(TextView)contentView.findViewById(R.id.kecheng_play_pl_title);
        textfx=(TextView)contentView.findViewById(R.id.kecheng_play_fx_title);
        fxLi=(LinearLayout)contentView.findViewById(R.id.kecheng_play_fx_li);
        plLi=(LinearLayout)contentView.findViewById(R.id.kecheng_play_pl_li);
        collectLi=(LinearLayout)contentView.findViewById(R.id.kecheng_play_collect_li1);
        noteLi=(LinearLayout)contentView.findViewById(R.id.kecheng_play_note_li);
        button=(Button)contentView.findViewById(R.id.kc_learn);
        li1=(LinearLayout)contentView.findViewById(R.id.kc_learn_li1);
        li2=(LinearLayout)contentView.findViewById(R.id.kc_learn_li2);
        // Paid courses show their price and the buy layout at once, before the purchase state is
        // known. Free courses skip this block.
        if (AppState.selectedCourse.getPrice() != 0) {
            if (AppState.selectedCourse.getDisCount() != 1) {
                kechengPlayValue2.setVisibility(View.VISIBLE);
                kechengPlayValue2.setText("¥ " + formatPrice(AppState.selectedCourse.getPrice()));
                kechengPlayValue.setText("¥ " + formatPrice(AppState.selectedCourse.getPrice() * AppState.selectedCourse.getDisCount()));
            } else {
                kechengPlayValue2.setVisibility(View.GONE);
                kechengPlayValue.setText("¥ " + formatPrice(AppState.selectedCourse.getPrice()));
            }
            // The second price view is the crossed-out original price shown next to a discounted
            // one.
            kechengPlayValue2.setPaintFlags(kechengPlayValue2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            showBoughtState();
        }
        // Starts loading the purchase, learn, collect and note state. The results arrive
        // asynchronously and may replace the buy layout set above.
        loadPurchaseState();

        buy.setText(kechengPlaycontent.getString(R.string.kc_buy_my));
        /*textsetting*/
        button.setTextSize((int) (1.2*ScreenMetrics.getHeightUnit40()));
        attack.setTextSize((int) (1.2*ScreenMetrics.getHeightUnit40()));
        buy.setTextSize((int) (1.2*ScreenMetrics.getHeightUnit40()));
        kechengPlayValue.setTextSize((int) (1.0*ScreenMetrics.getHeightUnit40()));
        kechengPlayValue2.setTextSize((int) (1.0*ScreenMetrics.getHeightUnit40()));
        txHeight.setTextSize((int) (2*ScreenMetrics.getHeightUnit40()));
        txHeight_buy.setTextSize((int) (2*ScreenMetrics.getHeightUnit40()));
        notedCountView.setTextSize(ScreenMetrics.getHeightUnit65());
        textc.setTextSize(ScreenMetrics.getHeightUnit65());
        textn.setTextSize(ScreenMetrics.getHeightUnit65());
        texte.setTextSize(ScreenMetrics.getHeightUnit65());
        textplc.setTextSize(ScreenMetrics.getHeightUnit65());
        textfx.setTextSize(ScreenMetrics.getHeightUnit65());

        // Horizontal padding of 1/48 of the screen width on each side. That is 22 px per side on a
        // 1080 px screen, after the int cast.
        noteRl.setPadding((int)(ScreenMetrics.screenWidth/(48)), 0, (int)(ScreenMetrics.screenWidth/(48)), 0);
        button.setPadding(0,ScreenMetrics.getHeightUnit40(),0,ScreenMetrics.getHeightUnit40());
        setupPopup();
        bindClickListeners();
        loadTests();
        configureLayouts();
    }

    /**
     * Decides whether to show the share entry. It is shown when any comma-separated entry of
     * belongCompanyIds is "1". If that field is null, it is shown only when companyId is 1.
     */
    private void configureLayouts() {
        boolean showShare=false;
        String[] companyIds=null;
        if(AppState.selectedCourse.getBelongCompanyIds()!=null){
            companyIds = AppState.selectedCourse.getBelongCompanyIds().split(",");

            for (int i = 0; i < companyIds.length; i++) {
                if (companyIds[i].equals("1")) {
                    showShare = true;
                }
            }
        }else{
            if(AppState.selectedCourse.getCompanyId()==1){
                showShare = true;
            }
        }

        // The widths are fractions of screen width. On a 1080 px screen, each of the four action
        // items gets 1080/100*52/3 = 187 px and the test button gets 518 px, about 48%.
        if(!showShare) {
            // Without the share entry the remaining items share the row width
            LinearLayout.LayoutParams linearParams2;
            fxLi.setVisibility(View.GONE);
            linearParams2 = new LinearLayout.LayoutParams((int) (ScreenMetrics.screenWidth / 100.0 * 52.0 / 3.0), LinearLayout.LayoutParams.MATCH_PARENT);
            plLi.setLayoutParams(linearParams2);
            linearParams2 = new LinearLayout.LayoutParams((int) (ScreenMetrics.screenWidth / 100.0 * 52.0 / 3.0), LinearLayout.LayoutParams.MATCH_PARENT);
            collectLi.setLayoutParams(linearParams2);
            linearParams2 = new LinearLayout.LayoutParams((int) (ScreenMetrics.screenWidth / 100.0 * 52.0 / 3.0), LinearLayout.LayoutParams.MATCH_PARENT);
            noteLi.setLayoutParams(linearParams2);
            linearParams2 = new LinearLayout.LayoutParams((int) (ScreenMetrics.screenWidth / 100.0 * 52.0 / 3.0), LinearLayout.LayoutParams.MATCH_PARENT);
            noteRl.setLayoutParams(linearParams2);
            linearParams2 = new LinearLayout.LayoutParams((int) (ScreenMetrics.screenWidth / 100.0 * 48.0), LinearLayout.LayoutParams.MATCH_PARENT);
            attack.setLayoutParams(linearParams2);
        }
    }

    private TextView textn;
    private TextView texte;
    private TextView textplc;
    private TextView textfx;
    /**
     * True while a test list load is in flight or after it has succeeded. It is cleared on
     * failures so that the next loadNoteState, loadNotes or loadPurchaseState retries loadTests.
     */
    private boolean flag5=false;
    /**
     * Shows the test button in its inactive look before any result is known, so it cannot be
     * tapped while the list loads.
     */
    private void disableTestButton() {
        attack.setText(playActivity.getString(R.string.start_attack));
        attack.setClickable(false);
        attack.setBackgroundColor(0xffbbbbbb);

    }
    /**
     * Fetches the exam papers for the course and sets the test button from the first paper. A
     * limit count of 0 enables the button with no attempt counting. Any other limit hands off to
     * loadChances.
     */
    public void loadTests() {
        flag5=true;
        disableTestButton();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("CourseId", AppState.selectedCourse.getCourseId() + "");
        String url = ApiUrls.examPapersListUrl;
        HttpUtls.getResult(playActivity, url, param, new HttpUtls.ResultListener() {
            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                try {
                    // Gson builds the list from the reply. A reply that is not a list throws, and
                    // the catch below then shows the no-questions state.
                    questions = (ArrayList<QuestionBean>) gson.fromJson(data, new TypeToken<List<QuestionBean>>() {
                    }.getType());
                    // A null list returns with the button still inactive. An empty list passes
                    // this check, but get(0) throws IndexOutOfBoundsException, which also lands in
                    // the catch.
                    if (questions == null || questions.size() < 0) {
                        return;
                    } else {
                        Log.e(playActivity.getString(R.string.test_count), questions.get(0).getLimitCount() + "");
                        if (questions.get(0).getLimitCount() == 0) {

                            attack.setText(playActivity.getString(R.string.Immediately_test));
                            attack.setBackgroundColor(0xff33b7fe);
                            attack.setClickable(true);

                        } else {
                            loadChances(questions.get(0).getPageId());
                        }
                    }
                } catch (Exception e) {
                    questions = null;

                    attack.setText(playActivity.getString(R.string.no_questions));
                    attack.setBackgroundColor(0xffbbbbbb);
                    attack.setClickable(false);
                }
            }

            @Override
            public void onFailure() {
                // Clearing flag5 lets a later load trigger another attempt. Message 4 adds a long
                // toast on top of the button text.
                flag5 = false;
                attack.setText(playActivity.getString(R.string.load_test_fail));
                attack.setBackgroundColor(0xffbbbbbb);
                attack.setClickable(false);
                msgHandler.sendEmptyMessage(4);

            }
        });
    }

    /**
     * Asks how many attempts the user has already made on the given paper and turns that into
     * remaining chances. It must run only after questions holds at least one element.
     */
    public void loadChances(int pageId) {
        String url = ServerUrls.examTimesUrl;
        String params = "UserName=" + User_Info.getUser() + "&CourseId=" + AppState.selectedCourse.getCourseId() + "&PageId=" + pageId;

        new HttpRequestTask(params, new HttpRequestTask.ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                if (data != null && !data.equalsIgnoreCase("error")) {
                    // Remaining is the limit minus the used count. With a limit of 3 and a reply
                    // of "1", saveChances(2) runs.
                    saveChances(questions.get(0).getLimitCount() - Integer.parseInt(data));
                } else {
                    flag5 = false;
                    attack.setText(playActivity.getString(R.string.load_errors));
                    attack.setBackgroundColor(0xffbbbbbb);
                    attack.setClickable(false);
                }
            }

            @Override
            public void onFailure() {
                flag5 = false;
            }
        }).execute(url);
    }



    /**
     * Remaining test attempts for the current user and course. It is set by saveChances and
     * refreshChances and read by onClick.
     */
    public int remainingChances = 0;

    /**
     * Sends an analytics event for the current course and playback position. TimeLine is whole
     * seconds, for example 95400 ms becomes 95. Without a play index, chapter and ware are 0 and
     * the file type is "mp4". CourseType is "Free" for price 0, otherwise "Bought" or "NoBuy".
     */
    public void logCourseEvent(String ActionType,String Click_Position){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("CourseID", "" + AppState.selectedCourse.getCourseId());
        map.put("ChapterID", "" + (AppState.playIndex == null ? 0: AppState.playIndex.getChapterId()));
        map.put("TimeLine", "" + playActivity.videoController1.getCurrentPositionWhenPlaying() / 1000);
        map.put("CateogryCourseClass", CourseCategoryHelper.buildCategoryNames());
        map.put("WareID", "" + (AppState.playIndex == null ? 0: AppState.playIndex.getWareId()));
        map.put("FileType", "" + (AppState.playIndex == null ? "mp4": AppState.playIndex.getType()));
        map.put("GenreCourseClass", CourseCategoryHelper.buildGenreNames());
        map.put("CourseType",AppState.selectedCourse.getPrice() !=  0? AppState.courseBought?"Bought":"NoBuy":"Free");
        BigDataUploader.logBigData(new String[]{ActionType, Click_Position}, map);
    }
    /**
     * Same fields as logCourseEvent plus the share channel and result.
     */
    public void logShareEvent(String ActionType,String Global_Position,String ShareResult,String ShareWay){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("CourseID", "" + AppState.selectedCourse.getCourseId());
        map.put("ChapterID", "" + (AppState.playIndex==null?0:AppState.playIndex.getChapterId()));
        map.put("TimeLine", "" + playActivity.videoController1.getCurrentPositionWhenPlaying()/1000);
        map.put("CateogryCourseClass",CourseCategoryHelper.buildCategoryNames());
        map.put("WareID", "" + (AppState.playIndex == null ? 0 : AppState.playIndex.getWareId()));
        map.put("FileType","" + (AppState.playIndex == null ? "mp4" : AppState.playIndex.getType()));
        map.put("GenreCourseClass",CourseCategoryHelper.buildGenreNames());
        map.put("CourseType",AppState.selectedCourse.getPrice() !=  0? AppState.courseBought?"Bought":"NoBuy":"Free");
        map.put("ShareWay",ShareWay);
        map.put("ShareResult",ShareResult);
        BigDataUploader.logBigData(new String[]{ActionType, Global_Position}, map);
    }
    /**
     * Reloads the cached attempt count and updates only the button text, not its colour or
     * clickability. The catch also covers a questions list that is still null.
     */
    public void refreshChances() {
        try {
            remainingChances = Integer.parseInt(PreferenceUtil.getPreference(playActivity, "username_count=" + User_Info.getUser() + "courseid=" + questions.get(0).getCourseId(), 0).toString());

            if (questions.get(0).getLimitCount() != 0) {
                if (remainingChances > 0) {
                    attack.setText(playActivity.getString(R.string.start_test_sy) + remainingChances + playActivity.getString(R.string.chance_s));

                } else if (remainingChances > 0) {

                } else {
                    attack.setText(playActivity.getString(R.string.examination_completed));
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * Guard for toggleCollect that allows one collect request at a time.
     */
    private boolean collectReady = true;
    /**
     * Stores the count per user and course in PreferenceUtil and reads it back, so the button
     * shows what is persisted. The course id comes from questions element 0.
     */
    public void saveChances(int chances) {
        remainingChances = chances;
        PreferenceUtil.putPreference(playActivity, "username_count=" + User_Info.getUser() + "courseid=" + questions.get(0).getCourseId(), remainingChances);
        remainingChances = Integer.parseInt(PreferenceUtil.getPreference(playActivity, "username_count=" + User_Info.getUser() + "courseid=" + questions.get(0).getCourseId(), 0).toString());

        // With attempts left, the label gets the count and a smaller 45 height unit size. With 0
        // or a negative result, the test button is shown as finished and disabled.
        if (remainingChances > 0) {
            attack.setText(playActivity.getString(R.string.start_test_sy) + remainingChances+playActivity.getString(R.string.chance_s));
            attack.setTextSize(ScreenMetrics.getHeightUnit45());
            attack.setBackgroundColor(0xff33b7fe);
            attack.setClickable(true);

        } else {
            attack.setText(playActivity.getString(R.string.examination_completed));
            attack.setBackgroundColor(0xffbbbbbb);
            attack.setClickable(false);
        }
    }


    /**
     * Shows the note count from the cache without a network call. It is used as the fallback when
     * loadNotes fails.
     */
    public void loadNoteState() {
        if (!flag5) {
            loadTests();
        }
        // A cached count of 0 is treated the same as no notes and shows the add-note item.
        if ((preferences.getInt("note" + AppState.selectedCourse.getCourseId() + "username" + User_Info.getUser(), 0) != 0) && User_Info.getUser() != null) {

            AppState.noteCount = preferences.getInt("note" + AppState.selectedCourse.getCourseId() + "username" + User_Info.getUser(), 0);
            showNoteCount("" + AppState.noteCount);

        } else {
            AppState.noteCount = 0;
            noteLi.setVisibility(View.VISIBLE);
            noteRl.setVisibility(View.GONE);
        }
    }



    /**
     * Fetches the user's notes for the course. It caches the count and shows the badge when there
     * is at least one note.
     */
    public void loadNotes() {
        if (!flag5) {
            loadTests();
        }
        String url = ServerUrls.notebookApiUrl;
        String params = "?username=" + User_Info.getUser()+ "&courseid="+AppState.selectedCourse.getCourseId();
        new HttpRequestTask(params, new HttpRequestTask.ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                // Replies of four characters or fewer are taken as empty and reset the note count
                // and views. A longer reply that parses to an empty list returns without touching
                // the views.
                if (data != null && data.length()>4) {
                    Gson gson1=new Gson();
                    noteBeen=gson1.fromJson(data, new TypeToken<List<NoteBean>>() {
                    }.getType());
                    if(noteBeen==null||noteBeen.size()<1){
                        return;
                    }else{
                        preferencesEditor.putInt("note"+ AppState.selectedCourse.getCourseId()+"username"+User_Info.getUser(),noteBeen.size());
                        preferencesEditor.commit();
                        showNoteCount("" + noteBeen.size());
                    }
                }else{

                    AppState.noteCount = 0;
                    noteLi.setVisibility(View.VISIBLE);
                    noteRl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure() {
                loadNoteState();
            }
        }).execute(url);
    }


    /**
     * Starts the state chain. Logged-in users first get their notes loaded and the cached purchase
     * flag read. Free or cached-bought courses go straight to loadLearnState. Paid courses not
     * known to be bought are checked on the server. Anonymous users get the buy layout through
     * message 2.
     */
    public void loadPurchaseState() {
        if(!flag5){
            loadTests();
        }
        if(User_Info.getUser()!=null){
            loadNotes();
            AppState.courseBought = preferences.getBoolean("buy_username=" +User_Info.getUser()+ "courseid=" + AppState.selectedCourse.getCourseId(), Boolean.parseBoolean(null));
        } else {
            AppState.courseBought = false;
        }
        if(AppState.courseBought|| AppState.selectedCourse.getPrice()==0){
            loadLearnState();
        }else {
            if (User_Info.getUser() != null) {
                requestPurchaseCheck();
            } else {
                AppState.courseBought = false;
                msgHandler.sendEmptyMessage(2);
            }
        }
    }
    /**
     * Public entry point to the server purchase check.
     */
    public void requestPurchaseCheck(){
        checkBought();
    }


    /**
     * Chooses between the learned layout and the learn button, then loads the collect state.
     * Reaching this method means the course is free or bought.
     */
    public void loadLearnState() {
        learned = preferences.getBoolean("courseid:" + AppState.selectedCourse.getCourseId() + "username" + User_Info.getUser(), Boolean.parseBoolean(null));
        // The learned layout appears when the course is marked learned, is bought, or no user is
        // logged in. Only a logged-in user with a free course not yet learned sees the learn
        // button.
        if(learned||AppState.courseBought||(User_Info.getUser()==null)){
            showLearnedLayout();
        }else{
            showLearnButton();
        }
        if(User_Info.getUser()!=null){
            // The cached collected flag is shown first, and loadCollectState may replace it with
            // the server value later.
            collected = preferences.getBoolean("is_collect"
                    + AppState.selectedCourse.getCourseId() + "username"
                    + User_Info.getUser(), Boolean.parseBoolean(null));
            loadCollectState();
        }else{
            collected=false;
        }
        updateCollectState();
    }






    /**
     * Every clickable item routes to onClick, which tells them apart by view id.
     */
    public void bindClickListeners(){

        attack.setOnClickListener(this);
        button.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        noteIcon.setOnClickListener(this);
        pl.setOnClickListener(this);
        buy.setOnClickListener(this);
        notedIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        }

    /**
     * Moves to the learned layout only when the learn button is showing. The buy layout is left as
     * it is.
     */
    public void resetLearnState(){
        if(button.getVisibility()==View.VISIBLE){
            showLearnedLayout();
        }
    }

    /**
     * Switches to the learned layout. For a logged-in user on the first visit to this course, it
     * also posts a study record and marks the course learned, so the record is sent at most once
     * per cached flag.
     */
    public void showLearnedLayout(){
        if (User_Info.getUser() != null) {
            if (preferences.getBoolean("courseid:" + AppState.selectedCourse.getCourseId() + "username" + User_Info.getUser(), Boolean.parseBoolean(null))==false) {
                postStudyRecord(buildLearnJson());
                preferencesEditor.putBoolean("courseid:" + AppState.selectedCourse.getCourseId() + "username" + User_Info.getUser(), true);
                preferencesEditor.commit();
            }
        }
        button.setVisibility(View.GONE);
        li2.setVisibility(View.GONE);
        li1.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the learn button and hides both the learned and the buy rows.
     */
    public void showLearnButton(){
        li2.setVisibility(View.GONE);
        button.setVisibility(View.VISIBLE);
        li1.setVisibility(View.GONE);
    }

    /**
     * When the buy layout is up, this records study only for a bought or free course and leaves
     * the layout as it is. In every other layout it runs showLearnedLayout.
     */
    public void recordLearnIfPaid(){
        if(li2.getVisibility()==View.VISIBLE){
            if (User_Info.getUser() != null && (AppState.courseBought || AppState.selectedCourse.getPrice() == 0)) {
                if (preferences.getBoolean("courseid:" + AppState.selectedCourse.getCourseId() + "username" + User_Info.getUser(), Boolean.parseBoolean(null)) == false) {
                    postStudyRecord(buildLearnJson());
                    preferencesEditor.putBoolean("courseid:" + AppState.selectedCourse.getCourseId() + "username" + User_Info.getUser(), true);
                    preferencesEditor.commit();
                }
            }
        }else {
            showLearnedLayout();
        }
    }
    /**
     * Body for postStudyRecord with user name and course id. If JSONObject.put throws, the result
     * is null.
     */
    public String buildLearnJson(){
        String res = null;
        try {
            JSONObject json = new JSONObject();
            json.put("username", User_Info.getUser());
            json.put("courseid", AppState.selectedCourse.getCourseId());
            res = json.toString();

        } catch (JSONException e) {
        }
        return res;
    }

    /**
     * Logged-in users get their action by view id. Anonymous users get a login toast and the login
     * screen. The learn button is handled after the switch in both cases.
     */
    @Override
    public void onClick(View v) {
        if(User_Info.getUser()!=null){
            switch (v.getId()) {
                case R.id.kecheng_play_attack_: {
                    // The test opens only when AppState.allFinished is set. Otherwise a toast says
                    // whether this course or all courses must be finished first.
                    if(AppState.allFinished) {
                        // With an attempt limit and no attempts left, the button is switched to
                        // its finished, disabled look and the test is not opened.
                        if (questions.get(0).getLimitCount() != 0) {
                            if (!(remainingChances > 0)) {
                                attack.setTextSize((int) (ScreenMetrics.getHeightUnit40()*1.2));
                                attack.setText(playActivity.getString(R.string.examination_completed));
                                attack.setBackgroundColor(0xffbbbbbb);
                                attack.setClickable(false);
                                break;
                            }
                        }
                        AppState.enteredTest = true;
                        Intent i = new Intent(playActivity, CourseToTestActivity.class);
                        // The exam list goes to the test screen as an extra, which relies on
                        // ArrayList being Serializable.
                        if (questions != null && questions.get(0) != null)
                            i.putExtra("questionBeans", questions);
                        playActivity.startActivity(i);
                    }else{
                        if(!AppState.allCoursesRequired){
                            ToastHelper.showShortToastRes(playActivity, R.string.course_suc_test);
                        }else {
                            ToastHelper.showShortToastRes(playActivity, R.string.all_course_suc_test);
                        }
                    }
                    break;
                }

                case R.id.kecheng_play_collect:
                    // The requested flag is the opposite of the current one. toggleCollect flips
                    // collected only after the server confirms.
                    if(collected){
                        toggleCollect("N");
                    }else{
                        toggleCollect("Y");
                    }
                    break;
                case R.id.kecheng_play_fx:
                    // The share link carries user, course, unit chapter, company and poster as
                    // query parameters on shareUrl. The course cover serves as the thumbnail.
                    String params="username=" + User_Info.getUser()+"&CourseId="+ AppState.selectedCourse.getCourseId()+"&UnitChapter="
                + AppState.selectedCourse.getUnitChapter()+"&CompanyId="+ AppState.selectedCourse.getCompanyId()
                    +"&poster="+ AppState.selectedCourse.getPhoto();
                    String url = ServerUrls.shareUrl+params;
                    UMVideo video = new UMVideo(url);
                    video.setTitle("" + AppState.selectedCourse.getName());
                    video.setThumb(new UMImage(playActivity, ServerUrls.courseCoverUrl + AppState.selectedCourse.getPhoto()));
                    video.setDescription("" + AppState.selectedCourse.getSummary());
                    new ShareAction(playActivity)
                        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE)
                        .withMedia(video)
                            .setCallback(shareListener)
                                .open();
                    break;
                case R.id.kecheng_play_note: {
                    // Note, noted-list, comment and buy actions are handled by the activity
                    // through these message codes on its handler.
                    handler.sendEmptyMessage(2);
                    break;
                }
                case R.id.kecheng_play_noteed:
                    handler.sendEmptyMessage(4);
                    break;

                case R.id.kecheng_play_pl:
                    handler.sendEmptyMessage(1);
                    break;
                case R.id.kecheng_play_buy:
                    logCourseEvent("Buy","Buy");
                    handler.sendEmptyMessage(17);
                    break;
                default:
                    break;
            }

        }else {
            Toast.makeText(playActivity, playActivity.getString(R.string.please_login), Toast.LENGTH_SHORT).show();
            playActivity.startActivity(new Intent(playActivity, LoginActivity.class));
        }
        // Runs even for anonymous users. The study record is posted only when logged in, but the
        // learned flag is written and the learned layout is shown either way.
        if(v.getId()==R.id.kc_learn){
            if (User_Info.getUser() != null) {
                postStudyRecord(buildLearnJson());
            }
            handler.sendEmptyMessage(0x1234);
            preferencesEditor.putBoolean("courseid:" + AppState.selectedCourse.getCourseId() + "username" + User_Info.getUser(), true);
            preferencesEditor.commit();
            showLearnedLayout();

        }

    }
    /**
     * Calls dismiss on the popup itself when the dismiss listener fires.
     */
    @Override
    public void onDismiss() {
        super.dismiss();
    }

    /**
     * Collected and learned flags for the current user and course, loaded from the cache and
     * updated by the server lookups.
     */
    private boolean collected = false;
    private boolean learned = false;
    /**
     * Maps a SHARE_MEDIA name to the label used in share analytics. Any other name returns null.
     */
    public String platformName(String plat){
        String platname=null;
        if(plat.equals("QQ")){
            platname="QQ";
        }
        if(plat.equals("QZONE")){
            platname="QQzone";
        }
        if(plat.equals("WEIXIN")){
            platname="WeiXin";
        }
        if(plat.equals("WEIXIN_CIRCLE")){

            platname="Friendzone";
        }
        if(plat.equals("WEIXIN_FAVORITE")){
            platname="WeiXinCollect";
        }
        return platname;
    }
    /**
     * Share callbacks. The analytics event is logged at start with result "Success". The later
     * result, error and cancel callbacks only show toasts prefixed with the platform name.
     */
    protected UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform){
            String platname=  platformName(""+platform);
            logShareEvent("ShareCourse","Share","Success",platname);
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(playActivity, platform + playActivity.getString(R.string.share_suc), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(playActivity, platform + playActivity.getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(playActivity, platform + playActivity.getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
        }
    };
}
