/*
 * Runs an exam screen: it loads a task or course paper, shows one question per ViewPager page,
 * records the user's choices and short-answer text, scores the choice questions on the device and
 * posts the result. Choice selections are kept in map, keyed by page index, and short-answer text
 * in mHashMap, keyed by question object id. Both are mirrored into AppState, so AnswerCardActivity
 * and rebuilt pages read the same objects. Control runs from onCreate through initView and
 * initData to the load callback, which builds the adapter and may start a countdown. Submitting
 * goes through sendData2Server, which must build the answer payload, and so compute UserScore,
 * before the end-of-exam log and the report screen read the score. Analytics events are logged
 * when the exam starts, at each question's start and end, on submit and on destroy.
 */
package com.example.foxconniqdemo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.MyApplication.BaseActivity;
import com.MyApplication.MyApplication;
import com.bean.User_Info;
import com.bumptech.glide.Glide;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ScreenMetrics;
import com.app.config.ApiUrls;
import com.domain.Answer2ServerBean;
import com.domain.AnswerBean;
import com.domain.QuestionBean;
import com.domain.TestTaskCourseBean;
import com.example.foxconniqdemo.tools.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.location.LocationHolder;
import com.utils.DataUtils;
import com.utils.DateUtils;
import com.utils.DialogUtil;
import com.utils.HttpUtls;
import com.utils.HttpsConfig;
import com.utils.ProgressDialogUtils;
import com.utils.ToastUtils;
import com.utils.UserInfoUtil;
import com.view.CustomViewPager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考试或者答题的界面
 */
public class QuestionsActyivity extends BaseActivity implements View.OnClickListener, DialogUtil.OnButClickLisener {

    /**
     * Questions parsed from the server response. It stays null until a load succeeds, and the
     * back, answer-card and next handlers use that null to tell whether an exam is showing.
     */
    private List<QuestionBean> questionBeans;
    private TextView title;
    /**
     * couseid and taskId are -1 when the launch did not supply them. id is the page id, and after
     * a load it is replaced by the first question's page id.
     */
    int couseid;
    int taskId;
    int id;
    private TextView answerCard;
    private TextView questionCounts;
    private ScrollView scroll;
    private LinearLayout optiosLayout;
    private ImageView selectImage;
    private TextView nextButton;
    private CustomViewPager viewPage;
    /**
     * Remaining exam seconds. The countdown task lowers it by one per tick and submits when it
     * reaches zero.
     */
    private int examTim;
    private Timer timer;
    /**
     * Sum of the score values of correctly answered choice questions. getErrorAndNullQuestions
     * resets it to zero and recomputes it on every call.
     */
    private float UserScore;
    /**
     * Time the questions were shown. It is set after a successful load, and getAnswerPar measures
     * timeinterval from it.
     */
    private Date date1;
    private String testStart;
    private int rightQuestionsCount;
    /**
     * Snapshot of AppState.answerMap taken when the answer card sends the user back to a question.
     */
    private HashMap<Integer, AnswerBean> finshAnswerMap;
    /**
     * Short-answer text by question object id. It is written whenever the user leaves a
     * short-answer page by swiping, pressing next, opening the answer card or running out of time,
     * and is published as AppState.timestampNames.
     */
    private HashMap<Long, String> mHashMap = new HashMap<Long, String>();
    private boolean isClear = false;
    /**
     * Page index to AnswerBean, holding the selected option labels such as "A：". The same instance
     * is published as AppState.answerMap, so both names see every change.
     */
    private HashMap<Integer, AnswerBean> map = new HashMap<Integer, AnswerBean>();
    private List<View> mViewList = new ArrayList<View>();
    /**
     * Per-question result entries for the submission. getErrorAndNullQuestions clears and refills
     * it each time.
     */
    private ArrayList<Answer2ServerBean.Answer> mArrayList = new ArrayList<Answer2ServerBean.Answer>();
    /**
     * Short-answer questions never saved into mHashMap, each mapped to "" by
     * getErrorAndNullQuestions so they are still sent as empty answers.
     */
    HashMap<Long, String> hashMap = new HashMap<Long, String>();
    /**
     * Load time in milliseconds, passed to every HttpsConfig.getData call made from this screen.
     */
    private long startAnswerTime;
    String scoredata;
    String url;
    /**
     * Task details taken from AppState.testTaskCourse. Only task mode sets it, and it supplies the
     * title, the credit data and the study-map page name.
     */
    TestTaskCourseBean courseBean;
    /**
     * Guards the countdown so that reaching zero submits only once.
     */
    private boolean isAutoSubmit = false;

    /**
     * 处理选项点击,更新选中状态和作答记录
     */
    private void answerState(View itemView) {
        // setData sets each option row's tag to its index, so this index finds the same row among
        // the children of the parent layout.
        int index = Integer.parseInt(itemView.getTag().toString());
        View childView;
        AnswerBean mAnswerBean = new AnswerBean();
        LinearLayout mLinearLayout = (LinearLayout) itemView.getParent();
        childView = mLinearLayout.getChildAt(index);
        String type = questionBeans.get(viewPage.getCurrentItem()).getType();
        // A visible check mark means the option is already chosen, so this click deselects it and
        // drops its label from the saved selections.
        if (childView.findViewById(R.id.select_imag).getVisibility() == View.VISIBLE) {
            childView.findViewById(R.id.select_imag).setVisibility(View.GONE);
            TextView textView = ((TextView) childView.findViewById(R.id.tv_option));
            textView.setTextColor(getResources().getColor(R.color.black_000000));
            TextView text = ((TextView) childView.findViewById(R.id.tv_answera));
            text.setTextColor(getResources().getColor(R.color.black_000000));
            // The option label text, for example "A：", is the stored value, so removing it by text
            // undoes exactly this option.
            map.get(viewPage.getCurrentItem()).selectAnswer.remove(
                    textView.getText().toString());
        } else {
            // Single-choice and judge questions allow one pick, so every row's mark and colors are
            // reset before the clicked row is marked.
            if ("S".equals(type) || "J".equals(type)) {
                for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
                    View child = mLinearLayout.getChildAt(i);
                    child.findViewById(R.id.select_imag).setVisibility(
                            View.GONE);
                    ((TextView) child.findViewById(R.id.tv_answera))
                            .setTextColor(getResources().getColor(
                                    R.color.black_000000));
                    ((TextView) child.findViewById(R.id.tv_option))
                            .setTextColor(getResources().getColor(
                                    R.color.black_000000));
                }
            }
            childView.findViewById(R.id.select_imag).setVisibility(
                    View.VISIBLE);
            TextView tv_option = ((TextView) childView
                    .findViewById(R.id.tv_option));
            tv_option.setTextColor(getResources().getColor(
                    R.color.blue_438eff));
            TextView tv_answer = ((TextView) childView
                    .findViewById(R.id.tv_answera));
            tv_answer.setTextColor(getResources().getColor(R.color.blue_438eff));
            if (finshAnswerMap != null
                    && finshAnswerMap.containsKey(viewPage.getCurrentItem())
                    && isClear) {
            }
            // With an existing entry, single-choice and judge questions replace the list with the
            // clicked label. Multiple choice adds it only if absent, so a label never appears
            // twice.
            if (map.containsKey(viewPage.getCurrentItem())) {
                // 清空集合
                if ("S".equals(type) || "J".equals(type)) {

                    map.get(viewPage.getCurrentItem()).selectAnswer.clear();
                    map.get(viewPage.getCurrentItem()).selectAnswer.add(tv_option
                            .getText().toString());

                } else {
                    if (!map.get(viewPage.getCurrentItem()).selectAnswer
                            .contains(tv_option.getText().toString())) {
                        map.get(viewPage.getCurrentItem()).selectAnswer
                                .add(tv_option.getText().toString());
                    }
                }
            } else {
                // The first pick on a page creates the AnswerBean tied to its question, so scoring
                // can later read the question from the map entry alone.
                mAnswerBean.mQuestionBean = questionBeans.get(viewPage
                        .getCurrentItem());
                mAnswerBean.selectAnswer
                        .add(tv_option.getText().toString());
                map.put(viewPage.getCurrentItem(), mAnswerBean);
            }

            // Single-choice and judge questions advance by themselves after a pick, except on the
            // last page, where the user has to submit.
            if (("J".equals(type) || "S".equals(type))
                    && viewPage.getCurrentItem() != questionBeans.size() - 1) {
                // Posted to the view, so it runs on the UI thread after this click is handled. The
                // 100 ms sleep blocks that thread briefly before the move.
                viewPage.post(new Runnable() {

                    @Override
                    public void run() {
                        SystemClock.sleep(100);
                        int nextPage = viewPage.getCurrentItem() + 1;
                        // If the next page already has a selection or non-empty short-answer text,
                        // the answer card opens instead. For example, after answering 1 to 5 and
                        // going back to 3, picking on 3 shows the card because 4 is done.
                        if (map.containsKey(nextPage)) {
                            AppState.answerMap = map;
                            Intent mIntent = new Intent(
                                    QuestionsActyivity.this,
                                    AnswerCardActivity.class);
                            mIntent.putExtra("questioncount",
                                    questionBeans.size());
                            startActivity(mIntent);
                        } else if (mHashMap.containsKey(questionBeans
                                .get(nextPage).getObjectId())
                                && !TextUtils.isEmpty(mHashMap.get(questionBeans
                                .get(nextPage).getObjectId()))) {
                            AppState.answerMap = map;
                            Intent mIntent = new Intent(
                                    QuestionsActyivity.this,
                                    AnswerCardActivity.class);
                            mIntent.putExtra("questioncount",
                                    questionBeans.size());
                            startActivity(mIntent);
                        } else {
                            viewPage.setCurrentItem(nextPage);
                        }
                    }
                });

            }
        }
        // Published after every click, including deselections, so the answer card and rebuilt
        // pages see the current selections.
        isClear = true;
        AppState.answerMap = map;
    }

    /**
     * Asks before leaving a loaded exam. Confirming submits the current answers through
     * sendData2Server; cancelling leaves the exam running.
     */
    private void exitTest() {
        DialogUtil.showDialog(this);
        DialogUtil.setTitle(getString(R.string.exit_sumbit_test_result),
                getString(R.string.cancel_s), getString(R.string.exit_s));
        DialogUtil
                .setOnButClickLisener(new DialogUtil.OnButClickLisener() {
                    @Override
                    public void onPositiveClickLisener() {
                        sendData2Server();
                    }

                    @Override
                    public void onNegativeClickLisener() {
                        // 继续考试
                    }
                });
    }

    /**
     * Works out the task, course and page ids, requests the paper, and on success fills the pager,
     * the title or countdown, and the shared AppState question list.
     */
    private void initData() {
        isAutoSubmit = false;
        ProgressDialogUtils.displayProgressDialog(this,
                getString(R.string.loading));
        HashMap<String, String> map = new HashMap<String, String>();
        // A relaunch from the report screen restores the ids saved in AppState. A normal launch
        // reads the intent's ids and saves them there for such a relaunch.
        boolean isReport = getIntent().getBooleanExtra("ReportCardActivity",
                false);
        if (isReport) {
            id = AppState.savedPageId;
            taskId = AppState.savedTaskId;
            couseid = AppState.savedCourseId;
        } else {
            taskId = getIntent().getIntExtra("TaskId", -1);
            couseid = getIntent().getIntExtra("courseid", -1);
            AppState.savedTaskId = taskId;
            id = getIntent().getIntExtra("PageId", -1);
            AppState.savedPageId = id;
            AppState.savedCourseId = couseid;
        }
        // Task mode sends TaskId and PageId to the plain-paper URL. Course mode sends CourseId to
        // the list URL. If both ids are set, both are sent and the course URL is used because it
        // is assigned last.
        if (taskId != -1) {
            map.put("TaskId", taskId + "");
            map.put("PageId", id + "");
            url = ApiUrls.examPapersPlainUrl;
            courseBean = AppState.testTaskCourse;
        }
        if (couseid != -1) {
            map.put("CourseId", couseid + "");
            url = ApiUrls.examPapersListUrl;
        }
        HttpUtls.getResult(this, url, map, new HttpUtls.ResultListener() {

            @Override
            public void onSuccess(String result) {
                Gson mGson = new Gson();
                try {
                    // A malformed, null or empty response throws here or at get(0) below. It then
                    // lands in the catch, which closes the screen.
                    questionBeans = mGson.fromJson(result,
                            new TypeToken<List<QuestionBean>>() {
                            }.getType());
                    startAnswerTime = System.currentTimeMillis();

                    // The page id from the first returned question overrides the intent's value,
                    // so later payloads name the paper actually served.
                    id = questionBeans.get(0).getPageId();
                    AppState.savedPageId = id;
                    // getjsons_map reads id and the course name, so it runs after id is updated.
                    // The study map is posted only when it could be built.
                    String maps = getjsons_map();
                    sendExamStartBigData();
                    if (maps != null) {
                        showthread_map(maps);
                    }
                    // In course mode a per-user, per-course counter kept in preferences drops by
                    // one on each load. For user "u" and course 7, the key
                    // "username_count=ucourseid=7" goes from the default 0 to -1.
                    if (couseid != -1) {// 做课程题库 0，--1,--2..--

                        int countco = Integer.parseInt(PreferenceUtil
                                .getPreference(
                                        QuestionsActyivity.this,
                                        "username_count="
                                                + User_Info.getUser()
                                                + "courseid="
                                                + questionBeans.get(0)
                                                .getCourseId(), 0)
                                .toString());
                        PreferenceUtil.putPreference(
                                QuestionsActyivity.this,
                                "username_count=" + User_Info.getUser()
                                        + "courseid="
                                        + questionBeans.get(0).getCourseId(),
                                countco - 1);
                    }
                } catch (Exception e) {
                    ProgressDialogUtils.dismissProgressDialog();
                    ToastUtils.showToast2(getApplicationContext(),
                            getString(R.string.course_none_exam));

                    setFailContent();
                    finish();
                    return;
                }
                // The start time is taken only after a successful load, so timeinterval counts
                // from when the questions appear.
                ProgressDialogUtils.dismissProgressDialog();
                date1 = new Date();
                testStart = DateUtils.date2Str(date1);
                // Exam time is in minutes. 0 means no limit and the title shows the task or course
                // name; 30 starts a countdown of 30 × 60 = 1800 seconds in the title.
                if (questionBeans.get(0).getExamTime() == 0) {
                    // 没有倒计时
                    if (taskId != -1 && courseBean != null) {
                        title.setText(courseBean.getName()
                        );
                    }
                    if (couseid != -1) {
                        title.setText(AppState.selectedCourse.getName());
                    }
                } else {
                    // 有倒计时
                    updateSendCodeUI(questionBeans.get(0).getExamTime() * 60);
                }
                // The adapter is created only now because getCount reads questionBeans.
                viewPage.setAdapter(new QuestionPagerAdapter());
                viewPage.setCurrentItem(0);
                questionCounts.setText("1/" + questionBeans.size());
                // Page 0 gets no page-change callback, so its button state is set here. It is
                // shown for multiple choice and short answer and hidden for the types that advance
                // on their own.
                if (questionBeans != null && questionBeans.size() > 0) {
                    if ("M".equals(questionBeans.get(0).getType())
                            || "Q".equals(questionBeans.get(0).getType())) {
                        nextButton.setVisibility(View.VISIBLE);
                        nextButton.setText(getString(R.string.next_question));
                    } else {
                        nextButton.setVisibility(View.INVISIBLE);
                    }
                }
                // Published to AppState, which onCreate clears at the start of every exam.
                AppState.questionList = questionBeans;
            }

            @Override
            public void onFailure() {
                // A network failure disables the answer card and next button but keeps the screen
                // open. A bad response, by contrast, finishes the screen.
                ProgressDialogUtils.dismissProgressDialog();
                ToastUtils.showToast(QuestionsActyivity.this,
                        getString(R.string.new_fail));
                setFailContent();
            }
        });
    }

    /**
     * With one question no page change ever sets the button, so the submit label is set here when
     * the page is built.
     */
    private void initItemData(int position, TextView questionTitle,
                              LinearLayout answerLayout, LinearLayout questions, ImageView imageView) {

        setData(position, questionTitle, answerLayout, questions, imageView);
        if (questionBeans.size() == 1) {
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setText(getString(R.string.submit_s));
        }
    }

    /**
     * Binds views, sizes text from ScreenMetrics, wires the pager's page-change handling and
     * registers the answer card's submit callback.
     */
    private void initView() {
        scroll = (ScrollView) findViewById(R.id.sv_v);
        title = (TextView) findViewById(R.id.tv_question_time);
        title.setTextSize(ScreenMetrics.getHeightUnit35());
        findViewById(R.id.sdv_back_imv).setOnClickListener(this);
        answerCard = (TextView) findViewById(R.id.tv_answer_card);
        answerCard.setTextSize(ScreenMetrics.getHeightUnit40());
        answerCard.setOnClickListener(this);
        questionCounts = (TextView) findViewById(R.id.tv_question_counts);
        questionCounts.setTextSize(ScreenMetrics.getHeightUnit40());
        nextButton = (TextView) findViewById(R.id.tv_next_question);

        ((LinearLayout.LayoutParams) nextButton.getLayoutParams()).setMargins(
                (int) ScreenMetrics.screenWidth / 12, 0,
                (int) ScreenMetrics.screenWidth / 12, 0);

        nextButton.setTextSize(ScreenMetrics.getHeightUnit35());
        nextButton.setOnClickListener(this);
        viewPage = (CustomViewPager) findViewById(R.id.vp_question);
        // ViewPager raises an offscreen limit below 1 to 1, so the neighbour on each side is still
        // built. Per-page work in setData therefore also runs for pages not yet shown.
        viewPage.setOffscreenPageLimit(0);
        viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {
                // Posted so the scroll runs after layout, which returns each newly selected
                // question to its top.
                scroll.post(new Runnable() {
                    public void run() {
                        scroll.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
                if (questionBeans != null && questionBeans.size() > 0) {
                    questionCounts.setText(position + 1 + "/"
                            + questionBeans.size());
                }
                // The last page always shows submit. Other pages show next only for multiple
                // choice and short answer, because single-choice and judge pages advance after a
                // pick.
                String type = questionBeans.get(position).getType();
                if (position == questionBeans.size() - 1) {
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setText(getString(R.string.submit_s));
                } else if ("M".equals(type) || "Q".equals(type)) {
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setText(getString(R.string.next_question));
                } else {
                    nextButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Starting a swipe away from a short-answer page saves its text to mHashMap. The
                // page's EditText is removed once it falls outside the pager limit, and setData
                // restores the text from AppState.timestampNames when the page is rebuilt.
                if (state == ViewPager.SCROLL_STATE_DRAGGING && questionBeans != null
                        && "Q".equals(questionBeans.get(viewPage.getCurrentItem()).getType())) {
                    QuestionPagerAdapter adapter = (QuestionPagerAdapter) viewPage.getAdapter();

                    // getCurrentView is the page last set by setPrimaryItem. The first child of
                    // its ll_answer is the inflated short-answer layout holding et_jianda.
                    View currentView = adapter.getCurrentView()
                            .findViewById(R.id.ll_answer);
                    EditText jiandaText = (EditText) ((LinearLayout) currentView).getChildAt(0).findViewById(R.id.et_jianda);
                    try {
                        mHashMap.put(questionBeans.get(viewPage.getCurrentItem())
                                .getObjectId(), jiandaText.getText().toString());
                    } catch (Exception e) {
                    }
                    AppState.timestampNames = mHashMap;
                }
            }
        });

        // Registered through a static setter, so a submit pressed on the answer card runs this
        // activity's sendData2Server.
        AnswerCardActivity.setSendDataLisner(new AnswerCardActivity.SubmitListener() {

            @Override
            public void onSubmit() {
                sendData2Server();
            }
        });
    }

    /**
     * After a pass, reports the earned credit as one comma-joined string of user name, course
     * name, credit type and credit, for example "u,Name,A,2". It shows a toast only when the
     * server answers exactly "Success".
     */
    private void insertScore2Server() {

        final HashMap<String, String> params = new HashMap<String, String>();
        // Course mode takes name and credit from AppState.selectedCourse, and task mode from
        // courseBean. If both ids are set, the task string wins because it is assigned last.
        if (couseid != -1) {
            scoredata = UserInfoUtil.getUserName(QuestionsActyivity.this) + ","
                    + AppState.selectedCourse.getName() + ","
                    + AppState.selectedCourse.getCreditTypeCode() + ","
                    + AppState.selectedCourse.getCreditValue();
        }
        if (taskId != -1) {
            scoredata = UserInfoUtil.getUserName(QuestionsActyivity.this) + ","
                    + courseBean.getName() + ","
                    + courseBean.getCreditTypeCode() + ","
                    + courseBean.getCredit();
        }
        params.put("course", scoredata);

        // The request runs on its own thread. Any toast is posted back with runOnUiThread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String result = HttpsConfig.getData(ApiUrls.insertScoreUrl,
                            params, startAnswerTime);
                    // Any reply other than "Success", and any exception, ends with no message to
                    // the user.
                    if ("Success".equals(result)) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                if (couseid != -1) {
                                    ToastUtils.showToast(
                                            QuestionsActyivity.this,
                                            getString(R.string.you_got)
                                                    + AppState.selectedCourse.getName()
                                                    + getString(R.string.credit));
                                }
                                if (taskId != -1) {
                                    ToastUtils.showToast(
                                            QuestionsActyivity.this,
                                            getString(R.string.you_got)
                                                    + courseBean.getName()
                                                    + getString(R.string.credit));
                                }
                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * 发送答案给服务器
     */
    private void sendData2Server() {
        // Posts the answers and, on success, opens the report screen and finishes. On any failure
        // it only shows a toast, so the user can submit again.
        ProgressDialogUtils.displayProgressDialog1(this,
                getString(R.string.sumbit_ing));
        final HashMap<String, String> params = new HashMap<String, String>();
        // getAnswerPar recomputes UserScore through getErrorAndNullQuestions. It must therefore
        // run before sendQuestionsEndBigData2Server and before the report reads UserScore.
        params.put("result", getAnswerPar());
        sendQuestionsEndBigData2Server();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The reply is parsed as a map of string keys to float values. A null or empty
                    // map counts as a failed submission.
                    HashMap<String, Float> mHashMap_s = (HashMap<String, Float>) DataUtils.parseJson(
                            HttpsConfig.getData(ApiUrls.examResultsUrl, params, startAnswerTime),
                            new TypeToken<HashMap<String, Float>>() {
                            }.getType(), QuestionsActyivity.this);
                    if (mHashMap_s != null && mHashMap_s.size() > 0) {
                        // Stored in AppState.scoreMap before the report screen is started.
                        AppState.scoreMap = mHashMap_s;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                ProgressDialogUtils.dismissProgressDialog();
                                ToastUtils.showToast(QuestionsActyivity.this,
                                        getString(R.string.test_sumbit_suc));
                                if (questionBeans != null) {
                                    Intent mIntent = new Intent(
                                            QuestionsActyivity.this,
                                            ReportCardActivity.class);
                                    mIntent.putExtra("questioncount",
                                            questionBeans.size());
                                    mIntent.putExtra("userScore", UserScore);
                                    startActivity(mIntent);
                                    // Passing compares the on-device choice score with the first
                                    // question's pass value. For example, a score of 80 against 60
                                    // also reports the credit.
                                    if (UserScore >= questionBeans.get(0).getPassValue()) {
                                        insertScore2Server();
                                    }

                                }
                                // Finishes after a successful submit, whether or not the report
                                // screen was started.
                                finish();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProgressDialogUtils.dismissProgressDialog();
                                ToastUtils
                                        .showToast(
                                                QuestionsActyivity.this,
                                                getString(R.string.test_sumbit_netfail));
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogUtils.dismissProgressDialog();
                            ToastUtils
                                    .showToast(
                                            QuestionsActyivity.this,
                                            getString(R.string.test_sumbit_netfail));
                        }
                    });
                }

            }
        }).start();

    }

    /**
     * Each logging helper brackets BigDataUploader.logBigData with matching AppState.addFunction
     * and removeFunction calls on the same labels, so the labels are added only around that one
     * event.
     */
    private void sendExamStartBigData() {
        HashMap<String, String> param = new HashMap<String, String>();
        // If the question list is missing, the exception only loses the ids and the start event is
        // still logged.
        try {
            param.put("CourseID", questionBeans.get(0).getCourseId() + "");
            param.put("PageID", questionBeans.get(0).getPageId() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppState.addFunction("\u7b54\u9898\u5f00\u59cb");
        BigDataUploader.logBigData(new String[]{"Test", "ExamStart"}, param);
        AppState.removeFunction("\u7b54\u9898\u5f00\u59cb");
    }

    /**
     * Called from onDestroy. Because the log call sits inside the try, a screen closed before any
     * question loaded logs nothing here.
     */
    private void sendFinishBigData() {
        HashMap<String, String> param = new HashMap<String, String>();
        try {
            param.put("CourseID", questionBeans.get(0).getCourseId() + "");
            param.put("PageID", questionBeans.get(0).getPageId() + "");

            AppState.addFunction("\u7b54\u9898\u9875\u9762");
            AppState.addFunction("\u7b54\u9898\u5361");
            BigDataUploader.logBigData(new String[]{"Test", "Return"}, param);
            AppState.removeFunction("\u7b54\u9898\u9875\u9762");
            AppState.removeFunction("\u7b54\u9898\u5361");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the end of one question, with the chosen options as a JSON array. "A,C" becomes
     * ["A","C"], "B" becomes ["B"] and "" becomes [""].
     */
    private void sendQuestionBigData2Server(QuestionBean questionBean,
                                            Object answer) {
        HashMap<String, String> param = new HashMap<String, String>();
        try {
            param.put("CourseID", questionBean.getCourseId() + "");
            param.put("PageID", questionBean.getPageId() + "");
            param.put("QuestionID", questionBean.getObjectId() + "");
        } catch (Exception e) {
        }
        Gson mGson = new Gson();
        List<Object> $list = new ArrayList<Object>();
        if (answer.toString().contains(",")) {
            String[] split = answer.toString().split(",");
            for (int i = 0; i < split.length; i++) {
                $list.add(split[i]);
            }
        } else {
            $list.add(answer);
        }
        String options = mGson.toJson($list);
        param.put("OptionIDs", options);
        param.put("OptionType", questionBean.getType());
        AppState.addFunction("\u7b54\u9898\u9875\u9762");
        BigDataUploader.logBigData(new String[]{"Test", "AnswerEnd"}, param);
        AppState.removeFunction("\u7b54\u9898\u9875\u9762");
    }

    /**
     * Logs the start of one question with its ids and type code.
     */
    private void sendQuestionStartBigData2Server(QuestionBean questionBean) {
        HashMap<String, String> param = new HashMap<String, String>();
        try {
            param.put("CourseID", questionBean.getCourseId() + "");
            param.put("PageID", questionBean.getPageId() + "");
            param.put("QuestionID", questionBean.getObjectId() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        param.put("OptionType", questionBean.getType());
        AppState.addFunction("\u7b54\u9898\u9875\u9762");
        BigDataUploader.logBigData(new String[]{"Test", "AnswerStart"}, param);
        AppState.removeFunction("\u7b54\u9898\u9875\u9762");
    }

    /**
     * Result is Y when UserScore reaches the first question's pass value. It relies on
     * getAnswerPar having computed UserScore just before, in sendData2Server.
     */
    private void sendQuestionsEndBigData2Server() {
        HashMap<String, String> param = new HashMap<String, String>();
        if (questionBeans != null) {
            try {
                param.put("CourseID", questionBeans.get(0).getCourseId() + "");
                param.put("PageID", questionBeans.get(0).getPageId() + "");
            } catch (Exception e) {
            }
        }
        String result = "N";
        if (questionBeans != null) {
            if (UserScore >= questionBeans.get(0).getPassValue()) {
                result = "Y";
            }

        }
        param.put("Result", result);
        // Each submission resets isAutoSubmit. The countdown path sets it back to true right after
        // calling sendData2Server, so the timer cannot submit a second time.
        isAutoSubmit = false;
        param.put("SubmitWay", "Manuel");
        AppState.addFunction("\u7b54\u9898\u9875\u9762");
        AppState.addFunction("\u7b54\u9898\u5361");
        BigDataUploader.logBigData(new String[]{"Test", "ExamEnd"}, param);
        AppState.removeFunction("\u7b54\u9898\u9875\u9762");
        AppState.removeFunction("\u7b54\u9898\u5361");
    }

    /**
     * 显示问题 面板,如果带有图片,就显示图片
     */
    private void setData(int position, TextView questionTitle,
                         LinearLayout answerLayout, LinearLayout questions, ImageView imageView) {
        // Fills one pager page from the question at position: title with type label, optional
        // picture, then option rows or a short-answer editor, with earlier answers restored.
        String radioType = questionBeans.get(position).getType();// 获取类型
        final String photo = questionBeans.get(position).getPhoto();
        final String pixelRatio = questionBeans.get(position).getPixelRatio();

        // Maps the type codes S, M, J and Q to display labels. Q also sets isHaveJIANDA, which
        // makes getAnswerPar send auditstatus N.
        if ("S".equals(radioType)) {
            radioType = getString(R.string.single_select);
        } else if ("M".equals(radioType)) {
            radioType = getString(R.string.more_select);
        } else if ("J".equals(radioType)) {
            radioType = getString(R.string.judge);
        } else if ("Q".equals(radioType)) {
            radioType = getString(R.string.short_answer);
            isHaveJIANDA = true;
        }

        // The title is "(label)" followed by the question text, and only the bracketed label is
        // colored. A 3-character label gives "(xxx)", 5 characters, so characters 0 to 4 get the
        // span.
        String questionText = "(" + radioType + ")";
        questionText = questionText
                + questionBeans.get(position).getText();

        SpannableString MSG = new SpannableString(questionText);
        // If the color cannot be applied, the title is still shown, just uncolored.
        try {
            MSG.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#438eff")),
                    0,
                    ("(" + radioType + ")").length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {

        }
        questionTitle.setText(MSG);
        questionTitle.setTextSize(ScreenMetrics.getHeightUnit40());

        // The picture is shown at full screen width with its height scaled from the "w:h" pixel
        // ratio. For "800:600" on a 1080 px screen the height is 1080 × 600 / 800 = 810 px.
        if (!TextUtils.isEmpty(photo)) {
            String[] split = pixelRatio.split(":");
            final int width = Integer.parseInt(split[0]);
            final int height = Integer.parseInt(split[1]);
            imageView.getLayoutParams().height = (int) (height
                    * ScreenMetrics.screenWidth / width);

            final String imageUrl = ApiUrls.examPagePhotoUrl
                    + questionBeans.get(position).getPageId() + "/" + photo;
            Glide.with(QuestionsActyivity.this).load(imageUrl)
                    .placeholder(R.drawable.ad_01)
                    .error(R.drawable.ad_01)
                    .into(imageView);
            // Tapping opens a larger view sized from the picture's original width and height.
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showScalePhoto(imageUrl, width, height);
                }

            });
        }
        String type = questionBeans.get(position).getType();
        if ("S".equals(type) || "M".equals(type)) {
            // Single and multiple choice build one row per option, getCount() of them. Each
            // clickable row is tagged with its index, which answerState uses to find it again.
            for (int i = 0; i < questionBeans.get(position).getCount(); i++) {
                View inflate = View.inflate(this, R.layout.view_answer, null);
                optiosLayout = (LinearLayout) inflate
                        .findViewById(R.id.ll_options);

                optiosLayout.setOnClickListener(this);
                optiosLayout.setTag(i);
                TextView tvQuestionIndex = (TextView) inflate
                        .findViewById(R.id.tv_option);
                // The label is the option value plus a full-width colon, for example "A：".
                // answerState stores this text, and scoring strips the colon.
                tvQuestionIndex.setText(questionBeans.get(position)
                        .getOptions().get(i).getValue() + "：");

                tvQuestionIndex.setTextSize(ScreenMetrics.getHeightUnit40());
                TextView tvAnswer = ((TextView) inflate
                        .findViewById(R.id.tv_answera));
                tvAnswer.setText(questionBeans.get(position).getOptions()
                        .get(i).getText());

                tvAnswer.setTextSize(ScreenMetrics.getHeightUnit40());
                // selectImage is a field because setSelectAnswer, called at the end of this loop
                // body, shows or hides this row's check mark through it. It has to be assigned
                // first.
                selectImage = ((ImageView) inflate.findViewById(
                        R.id.select_imag));
                selectImage.setTag(i);

                ImageView im_answer = ((ImageView) inflate
                        .findViewById(R.id.im_answer));

                final String image = questionBeans.get(position).getOptions()
                        .get(i).getPhoto();
                final String ratio = questionBeans.get(position).getOptions()
                        .get(i).getPixelRatio();

                if (!TextUtils.isEmpty(image)) {
                    im_answer.setVisibility(View.VISIBLE);
                    String[] split = ratio.split(":");
                    final int width = Integer.parseInt(split[0]);
                    final int height = Integer.parseInt(split[1]);
                    // 图片还可以显示在框中,就正常显示
                    if (ScreenMetrics.screenWidth / 2 > width) {

                        im_answer.getLayoutParams().width = width;
                        im_answer.getLayoutParams().height = height;
                    } else {
                        im_answer.getLayoutParams().width = (int) (ScreenMetrics.screenWidth / 2);
                        im_answer.getLayoutParams().height = (int) (ScreenMetrics.screenWidth / 2)
                                * height / width;
                    }
                    final String imageUrl = ApiUrls.examPagePhotoUrl
                            + questionBeans.get(position).getOptions()
                            .get(i).getPageId() + "/" + image;
                    Glide.with(QuestionsActyivity.this)
                            .load(imageUrl).placeholder(R.drawable.ad_01)
                            .error(R.drawable.ad_01)
                            .into(im_answer);

                    im_answer.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showScalePhoto(imageUrl, width, height);
                        }
                    });
                }
                // Margins are set only after addView, because a view inflated with no parent gets
                // LinearLayout parameters only when added to answerLayout.
                answerLayout.addView(inflate);
                ((LinearLayout.LayoutParams) inflate.getLayoutParams())
                        .setMargins(0,
                                (int) ScreenMetrics.screenHeight / 40, 0,
                                (int) ScreenMetrics.screenHeight / 80);

                // Restores this row's highlight from AppState.answerMap when the page is rebuilt.
                setSelectAnswer(questionBeans.get(position).getOptions()
                        .get(i).getValue(), tvQuestionIndex, tvAnswer,
                        position);
            }
        } else if ("J".equals(type)) {
            // Judge questions always show two fixed rows, A and B, with the error and ensure
            // strings. Scoring maps a stored answer of "0" to A and "1" to B.
            String[] jSelect = new String[]{"A：", "B："};
            String[] jSelectId = new String[]{"A", "B"};
            String[] as = new String[]{getString(R.string.error_s),
                    getString(R.string.ensure_s)};
            for (int i = 0; i < jSelect.length; i++) {
                View inflate = View.inflate(this, R.layout.view_answer, null);
                optiosLayout = (LinearLayout) inflate
                        .findViewById(R.id.ll_options);

                optiosLayout.setOnClickListener(this);
                optiosLayout.setTag(i);
                TextView tvQuestionIndex = (TextView) inflate
                        .findViewById(R.id.tv_option);
                tvQuestionIndex.setText(jSelect[i]);

                tvQuestionIndex.setTextSize(ScreenMetrics.getHeightUnit40());
                TextView tvAnswer = ((TextView) inflate
                        .findViewById(R.id.tv_answera));
                tvAnswer.setText(as[i]);

                tvAnswer.setTextSize(ScreenMetrics.getHeightUnit40());
                selectImage = ((ImageView) inflate.findViewById(
                        R.id.select_imag));
                selectImage.setTag(i);
                answerLayout.addView(inflate);
                ((LinearLayout.LayoutParams) inflate.getLayoutParams())
                        .setMargins(0,
                                (int) ScreenMetrics.screenHeight / 40, 0,
                                (int) ScreenMetrics.screenHeight / 80);
                setSelectAnswer(jSelectId[i], tvQuestionIndex, tvAnswer,
                        position);
            }
        } else {
            // Any type other than S, M or J gets the short-answer editor at one fifth of the
            // screen height.
            View inflate = View.inflate(this, R.layout.view_jianda_answer, null);
            answerLayout.addView(inflate);
            // jianda keeps the most recently built editor, which may belong to a neighbour page.
            // The handlers read the current page's editor through the adapter instead.
            jianda = (EditText) inflate.findViewById(R.id.et_jianda);
            LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) (ScreenMetrics.screenHeight / 5));
            jianda.setLayoutParams(pm);
            ((LinearLayout.LayoutParams) inflate.getLayoutParams())
                    .setMargins(0,
                            (int) ScreenMetrics.screenHeight / 40, 0,
                            (int) ScreenMetrics.screenHeight / 80);
            // 显示简答上次输入的数据
            String savedText;
            // Shows text saved earlier for this question. A null map or a missing id gives an
            // empty editor.
            if (AppState.timestampNames == null) {
                savedText = "";
            } else {
                savedText = AppState.timestampNames.get(questionBeans
                        .get(position).getObjectId());
            }
            if (savedText == null) {
                savedText = "";
            }
            jianda.setText(savedText);
        }
        // Page 0 is never reached through next or the answer card on first display, so its start
        // event is sent whenever it is built, including rebuilds after it was removed.
        if (position == 0) {
            sendQuestionStartBigData2Server(questionBeans.get(0));
        }
    }

    /**
     * 加载失败时禁用答题卡和下一题按钮
     */
    private void setFailContent() {
        // Called when loading fails. It leaves the screen inert except for going back.
        answerCard.setClickable(false);
        nextButton.setClickable(false);
        nextButton.setBackgroundResource(R.drawable.btn_disabled);
    }

    /**
     * 显示 大图对话框,以及相关的一些参数
     */
    private void showScalePhoto(String url, int width, int height) {
        // Opens the picture dialog with the picture's original width and height.
        DialogUtil.showPicDialog(this, url, width, height);
    }

    /**
     * Posts the study-map JSON as the form field "map", UTF-8 encoded, on its own thread. The body
     * is read only on HTTP 200 and drained otherwise, and the connection manager is shut down in
     * the finally block. Errors are swallowed, so this never affects the exam.
     */
    public static void showthread_map(final String json_map) {
        new Thread() {
            public void run() {
                try {
                    List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                    params.add(new BasicNameValuePair("map", json_map));

                    DefaultHttpClient client = new DefaultHttpClient();
                    try {
                        HttpPost post = new HttpPost(ApiUrls.studyMapUrl);
                        post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                        HttpResponse httpResponse = client.execute(post);
                        if (httpResponse.getStatusLine().getStatusCode() == 200) {// 成功建立连接
                            String strResult = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
                        } else if (httpResponse.getEntity() != null) {
                            httpResponse.getEntity().consumeContent();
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
     * 如果有时间限制的话,可以显示 时间进行倒计时
     *
     * @param second 时间(秒)
     */
    private void updateSendCodeUI(int second) {
        // No timer is created for a screen that is already finishing.
        if (isFinishing()) {
            return;
        }
        examTim = second;
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (examTim > 0) {
                            // Shows the current value, then lowers it, so a 1800-second exam first
                            // displays 1800 seconds. Two DateUtils helpers split the seconds
                            // string into minutes and seconds for the title.
                            String hms = "" + examTim--;
                            title.setText(DateUtils.getNotemint(hms) + ":"
                                    + DateUtils.getNoteSecond(hms));
                        } else {
                            // At zero the timer is stopped, the visible short-answer text is saved
                            // so it is not lost, and the exam is submitted.
                            timer.cancel();
                            try {
                                // 将最后的输入值保存进去
                                QuestionBean currentQb = questionBeans
                                        .get(viewPage.getCurrentItem());
                                if ("Q".equals(currentQb.getType())) {
                                    // 简答题
                                    QuestionPagerAdapter adapter = (QuestionPagerAdapter) viewPage.getAdapter();

                                    View currentView = adapter.getCurrentView()
                                            .findViewById(R.id.ll_answer);
                                    EditText jiandaText = (EditText) ((LinearLayout) currentView).getChildAt(0).findViewById(R.id.et_jianda);
                                    mHashMap.put(currentQb.getObjectId(), jiandaText.getText().toString());
                                    AppState.timestampNames = mHashMap;
                                }
                            } catch (Exception e) {
                            }
                            // isAutoSubmit stops a second submission if another tick arrives
                            // before the cancel takes effect.
                            if (!isAutoSubmit) {
                                sendData2Server();
                                isAutoSubmit = true;
                            }
                        }
                    }
                });
            }
        };
        // The first tick runs at once, then one per second at a fixed rate, on the timer's thread.
        // The UI work inside is posted with runOnUiThread.
        timer.scheduleAtFixedRate(task, 0, 1000);
    }

    public void cleanData() {
    }

    /**
     * Builds the JSON string sent as the "result" parameter. It includes user and ids, start and
     * end times, per-question results, pass flag, score and short answers.
     */
    public String getAnswerPar() {
        String username = UserInfoUtil.getUserName(QuestionsActyivity.this);
        Gson mGson = new Gson();
        Answer2ServerBean answer2Server = new Answer2ServerBean();
        HashMap<String, Object> map_1 = new HashMap<String, Object>();
        map_1.put("username", username);
        // courseid and taskid are included only when their mode is active; pageid is always sent.
        if (couseid != -1) {
            map_1.put("courseid", couseid);
        }
        map_1.put("pageid", id);
        if (taskId != -1) {
            map_1.put("taskid", taskId);
        }
        map_1.put("timestart", testStart);
        if (isHaveJIANDA) {
            map_1.put("auditstatus", "N");// 简答强制更改自动批改为否
        }
        Date date2 = new Date();
        map_1.put("timeend", DateUtils.date2Str(date2));
        // Elapsed time between the load and now, computed by DateUtils from the two dates.
        map_1.put("timeinterval", DateUtils.getMil(date1, date2));
        // Must run before qualified and score are read, because it recomputes UserScore. It also
        // fills hashMap, which the second loop below reads.
        ArrayList<Answer2ServerBean.Answer> arrayList = getErrorAndNullQuestions();
        map_1.put("subject", arrayList);
        String qualified = "N";
        if (questionBeans != null) {
            if (UserScore >= questionBeans.get(0).getPassValue()) {
                qualified = "Y";
            }
        }
        map_1.put("qualified", qualified);
        map_1.put("score", UserScore);

        ArrayList<HashMap<String, Object>> qiaoArrayList = new ArrayList<HashMap<String, Object>>();
        int emptyCounts = 0;
        // "questions": [
        //     {"objectid": "456456465", "key": "test"}
        // ]
        for (Map.Entry<Long, String> qaks : mHashMap.entrySet()) {
            HashMap<String, Object> qaksMap = new HashMap<String, Object>();
            qaksMap.put("objectid", qaks.getKey());
            try {
                String value = qaks.getValue();
                if (TextUtils.isEmpty(value)) {
                    //空的话就把分数置为0
                    qaksMap.put("score", 0);
                    emptyCounts++;
                }
                qaksMap.put("key", URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            qiaoArrayList.add(qaksMap);
        }

        // Short-answer questions that were never saved are sent the same way with empty text, so
        // each also gets score 0.
        for (Map.Entry<Long, String> qks : hashMap.entrySet()) {
            HashMap<String, Object> qaksMap = new HashMap<String, Object>();
            qaksMap.put("objectid", qks.getKey());
            try {
                String value = qks.getValue();
                if (TextUtils.isEmpty(value)) {
                    //空的话就把分数置为0
                    qaksMap.put("score", 0);
                    emptyCounts++;
                }
                qaksMap.put("key", URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            qiaoArrayList.add(qaksMap);
        }

        // The flag is reset on every build, so only this submission decides it.
        AppState.auditStatusFlag = 0;
        // If at least one short answer exists and all are empty, auditstatus becomes Y and the
        // flag becomes 1. With one answer typed and one blank the count is 1 of 2, so no Y is set.
        if (emptyCounts != 0 && emptyCounts == (mHashMap.size() + hashMap.size())) {
            //所有的简答题都为空的话,审核状态置为Y
            map_1.put("auditstatus", "Y");
            AppState.auditStatusFlag = 1;
        }
        map_1.put("questions", qiaoArrayList);

        String shuju = mGson.toJson(map_1);
        Log.e("shuju", shuju);
        return shuju;
    }

    /**
     * Scores the choice questions and lists a result for each one. Short-answer questions go only
     * into hashMap when unsaved, never into the returned list.
     */
    public ArrayList<Answer2ServerBean.Answer> getErrorAndNullQuestions() {
        // 统计得分,收集错题和未作答的题
        rightQuestionsCount = 0;
        UserScore = 0;
        mArrayList.clear();
        hashMap.clear();
        if (map != null && questionBeans != null) {
            for (int i = 0; i < questionBeans.size(); i++) {
                Answer2ServerBean.Answer mAnswer;
                // A question counts as answered when map has an entry for it with at least one
                // selection.
                if (map.containsKey(i) && map.get(i).selectAnswer.size() > 0) {
                    // 做了的题目
                    StringBuilder sb = new StringBuilder();
                    List<String> myAns_options = map.get(i).selectAnswer;
                    String correctAnswer = map.get(i).mQuestionBean.getAnswer();//正确答案
                    // Judge answers are stored as "0" or "1". They are turned into "A" and "B" to
                    // match the option labels.
                    if (correctAnswer.equals("0")) {
                        correctAnswer = "A";
                    }
                    if (correctAnswer.equals("1")) {
                        correctAnswer = "B";
                    }
                    for (int k = 0; k < myAns_options.size(); k++) {
                        sb.append(myAns_options.get(k).replace("：", ""));
                    }
                    // 作答答案排序后再比较
                    char[] chars = sb.toString().toCharArray();
                    // Sorting makes click order irrelevant: clicking C then A gives "CA", sorted
                    // to "AC", which matches "AC". A match needs the stored answer to list its
                    // letters in ascending order.
                    Arrays.sort(chars);
                    if (new String(chars).equals(correctAnswer)) {
                        //选择答案正确
                        rightQuestionsCount++;
                        Answer2ServerBean.Answer answer = new Answer2ServerBean.Answer();
                        // A correct judge answer is sent as the integer form of the stored answer;
                        // other types send the stored string.
                        answer.answer = "J".equals(map.get(i).mQuestionBean
                                .getType()) ? Integer.parseInt(map.get(i).mQuestionBean
                                .getAnswer()) : map.get(i).mQuestionBean
                                .getAnswer();
                        answer.objectid = map.get(i).mQuestionBean.getObjectId();
                        answer.type = map.get(i).mQuestionBean.getType();
                        // 累加分数
                        UserScore += map.get(i).mQuestionBean.getScore();
                        mArrayList.add(answer);
                    } else {
                        //选择答案错误
                        Answer2ServerBean.Answer answer2 = new Answer2ServerBean.Answer();
                        String type = map.get(i).mQuestionBean.getType();
                        if ("S".equals(type) || "M".equals(type)) {// 多选或单选
                            answer2.answer = sb.toString();
                        } else if ("J".equals(type)) {// 判断
                            // A wrong judge answer is sent as an integer: -1 for "AB", 0 for "A"
                            // and 1 for anything else.
                            answer2.answer = sb.toString().equals("AB") ? -1
                                    : (sb.toString().equals("A") == true ? 0 : 1);
                        } else {// 简答
                            // Types other than S, M and J are left out of the list even when they
                            // have selections.
                            continue;
                        }
                        answer2.objectid = map.get(i).mQuestionBean.getObjectId();
                        answer2.type = map.get(i).mQuestionBean.getType();
                        mArrayList.add(answer2);
                    }
                } else {
                    String questionType = questionBeans.get(i).getType();
                    // Unanswered types get a "-" suffix that is used only for the choices below.
                    if ("S".equals(questionType)) {
                        questionType = "S-";
                    } else if ("M".equals(questionType)) {
                        questionType = "M-";
                    } else if ("J".equals(questionType)) {
                        questionType = "J-";
                    } else if ("Q".equals(questionType)) {
                        questionType = "Q-";
                    }
                    mAnswer = new Answer2ServerBean.Answer();
                    // An unanswered short-answer question with no saved text is put into hashMap
                    // with "", so getAnswerPar still sends it. It is never added to mArrayList.
                    if (questionType.equals("Q-")) {
                        if (!mHashMap.keySet().contains(questionBeans.get(i).getObjectId())) {//简答类型,但是EDIT没有获取删掉的,置为空
                            hashMap.put(questionBeans.get(i).getObjectId(), "");
                        }
                        continue;
                    }
                    // An unanswered judge question is sent as -1; other unanswered types are sent
                    // as "".
                    mAnswer.answer = questionType.equals("J-") ? -1 : "";
                    mAnswer.objectid = questionBeans.get(i).getObjectId();
                    mAnswer.type = questionBeans.get(i).getType();
                    mArrayList.add(mAnswer);

                }
            }
            return mArrayList;
        }
        // map is created with the activity, so null comes back only when questionBeans is null.
        return null;
    }

    /**
     * Joins the selections for logging and strips the colons: ["A：","C："] becomes "A,C". Callers
     * check that map has the entry first.
     */
    private String getSelectedOptions(int position) {
        return TextUtils.join(",", map.get(position).selectAnswer).replace("：", "");
    }

    /**
     * A choice question counts when it has selections, read through AppState.answerMap, which
     * answerState keeps pointing at map. A short-answer question counts when its saved text is
     * non-empty. The loop stops at the first unanswered question.
     */
    public boolean allQuestionsAnswered() {
        allAnswered = true;
        for (int i = 0; i < questionBeans.size(); i++) {
            if (map.containsKey(i) && AppState.answerMap.get(i).selectAnswer.size() > 0) {
                // 当前的map有这道题或则有值
            } else if ("Q".equals(questionBeans.get(i).getType())) {
                //现在是简答类型
                boolean isContainsKye = mHashMap.keySet().contains(questionBeans.get(i).getObjectId());
                String content = mHashMap.get(questionBeans.get(i).getObjectId());
                if (isContainsKye && !TextUtils.isEmpty(content)) {
                    //简答题答案,回答问题

                } else {
                    allAnswered = false;
                    break;
                }
            } else {// 当前的map没有这道题或者没值
                allAnswered = false;
                break;
            }
        }
        return allAnswered;
    }

    private boolean allAnswered = true;
    /**
     * Set when any short-answer page is built, including a neighbour page not yet shown. This
     * class never resets it.
     */
    boolean isHaveJIANDA = false;
    EditText jianda;

    /**
     * Builds the study-map record of user, company, page, page name, device, IP and location. It
     * returns null when there is no page name, on a JSON error, or when there is no user and the
     * longitude is "0".
     */
    public String getjsons_map() {
        JSONObject mJSONObject = null;
        try {
            mJSONObject = new JSONObject();
            mJSONObject.put("uid",
                    UserInfoUtil.getUserUid(MyApplication.getContext()));
            mJSONObject.put("companyid",
                    UserInfoUtil.getCompanyId(MyApplication.getContext()));
            mJSONObject.put("username",
                    UserInfoUtil.getUserName(MyApplication.getContext()));
            mJSONObject.put("pageid", id);
            // The page name comes from courseBean in task mode and otherwise from
            // AppState.selectedCourse.
            if (courseBean != null) {
                mJSONObject.put("pagename", courseBean.getName());
            } else {
                if (AppState.selectedCourse == null) {
                    return null;
                } else {
                    mJSONObject.put("pagename", AppState.selectedCourse.getName());
                }
            }
            mJSONObject.put("device", "ANDROID");
            mJSONObject.put("ip", BigDataUploader.getLocalIp());
            // Longitude and latitude are held as strings in LocationHolder and parsed to numbers
            // here.
            mJSONObject.put("longitude",
                    Double.parseDouble(LocationHolder.longitude));
            mJSONObject.put("latitude",
                    Double.parseDouble(LocationHolder.latitude));
            if (User_Info.getUser() == null
                    && LocationHolder.longitude.equalsIgnoreCase("0")) {
                return null;
            }

        } catch (JSONException e) {
            mJSONObject = null;
        }
        if (mJSONObject == null) {
            return null;
        }
        return mJSONObject.toString();
    }

    @Override
    public void onBackPressed() {
        // Before questions load, back leaves at once. After that, it asks whether to submit and
        // exit.
        if (questionBeans == null) {
            super.onBackPressed();
        } else {
            exitTest();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sdv_back_imv:
                if (questionBeans == null) {
                    finish();
                } else {
                    exitTest();
                }
                break;
            case R.id.tv_answer_card:
                if (mViewList != null) {
                    mViewList.clear();
                }
                if (questionBeans == null) {
                    return;
                }

                // Opens the answer card, saves the short-answer text of the current page, and logs
                // the end of the current question with its selections.
                Intent mIntent = new Intent(QuestionsActyivity.this,
                        AnswerCardActivity.class);
                mIntent.putExtra("questioncount", questionBeans.size());
                startActivity(mIntent);
                if ("Q".equals(questionBeans.get(viewPage.getCurrentItem()).getType())) {
                    // 简答题
                    QuestionPagerAdapter adapter = (QuestionPagerAdapter) viewPage.getAdapter();

                    View currentView = adapter.getCurrentView()
                            .findViewById(R.id.ll_answer);
                    EditText jiandaText = (EditText) ((LinearLayout) currentView).getChildAt(0).findViewById(R.id.et_jianda);
                    mHashMap.put(questionBeans.get(viewPage.getCurrentItem()).getObjectId(), jiandaText.getText().toString());
                    AppState.timestampNames = mHashMap;
                }
                if (map.get(viewPage.getCurrentItem()) != null) {
                    sendQuestionBigData2Server(
                            questionBeans.get(viewPage.getCurrentItem()),
                            getSelectedOptions(viewPage.getCurrentItem()));
                } else {
                    sendQuestionBigData2Server(
                            questionBeans.get(viewPage.getCurrentItem()), "");
                }
                break;

            case R.id.tv_next_question:// 下一题

                // Next moves forward and logs the question change. On the last page this button is
                // submit instead.
                int currentItem = viewPage.getCurrentItem();
                if (questionBeans != null
                        && currentItem != questionBeans.size() - 1) {
                    // The current short-answer text is saved before leaving, since the page may be
                    // removed from the pager.
                    QuestionBean currentQb = questionBeans.get(currentItem);
                    if ("Q".equals(currentQb.getType())) {
                        // 简答题
                        QuestionPagerAdapter adapter = (QuestionPagerAdapter) viewPage.getAdapter();

                        View currentView = adapter.getCurrentView()
                                .findViewById(R.id.ll_answer);
                        EditText jiandaText = (EditText) ((LinearLayout) currentView).getChildAt(0).findViewById(R.id.et_jianda);
                        mHashMap.put(currentQb.getObjectId(), jiandaText.getText().toString());
                        AppState.timestampNames = mHashMap;
                    }
                    int nextPage = currentItem + 1;
                    // If the next question is already answered, the answer card opens instead of
                    // the page, the same rule answerState uses.
                    if (map.containsKey(nextPage)) {
                        AppState.answerMap = map;
                        mIntent = new Intent(QuestionsActyivity.this,
                                AnswerCardActivity.class);
                        mIntent.putExtra("questioncount", questionBeans.size());
                        startActivity(mIntent);
                    } else if (mHashMap.containsKey(questionBeans
                            .get(nextPage).getObjectId())
                            && !TextUtils.isEmpty(mHashMap.get(questionBeans
                            .get(nextPage).getObjectId()))) {
                        AppState.answerMap = map;
                        mIntent = new Intent(QuestionsActyivity.this,
                                AnswerCardActivity.class);
                        mIntent.putExtra("questioncount", questionBeans.size());
                        startActivity(mIntent);
                    } else {
                        viewPage.setCurrentItem(nextPage);
                    }
                    isClear = false;
                    cleanData();
                    // When the next page is the last one, only the label changes and no end or
                    // start events are logged for this move.
                    if (questionBeans != null
                            && nextPage == questionBeans.size() - 1) {
                        nextButton.setText(getString(R.string.submit_s));
                    } else {
                        if (map.get(currentItem) != null) {
                            sendQuestionBigData2Server(
                                    questionBeans.get(currentItem),
                                    getSelectedOptions(currentItem));
                        } else {
                            sendQuestionBigData2Server(
                                    questionBeans.get(currentItem), "");
                        }
                        sendQuestionStartBigData2Server(questionBeans
                                .get(nextPage));
                    }

                }
                // On the last page the current text is saved, then all answers are checked.
                if (questionBeans != null
                        && currentItem == questionBeans.size() - 1) {// 最后一题
                    QuestionBean currentQb = questionBeans.get(currentItem);
                    if ("Q".equals(currentQb.getType())) {
                        // 简答题
                        QuestionPagerAdapter adapter = (QuestionPagerAdapter) viewPage.getAdapter();

                        View currentView = adapter.getCurrentView()
                                .findViewById(R.id.ll_answer);
                        EditText jiandaText = (EditText) ((LinearLayout) currentView).getChildAt(0).findViewById(R.id.et_jianda);
                        mHashMap.put(currentQb.getObjectId(), jiandaText.getText().toString());
                        AppState.timestampNames = mHashMap;
                    }
                    // With unanswered questions, a dialog uses this activity as its listener: the
                    // positive button submits anyway and the negative button opens the answer
                    // card.
                    if (allQuestionsAnswered() == false) {
                        DialogUtil.showDialog(this);
                        DialogUtil.setOnButClickLisener(this);
                    } else {
                        sendData2Server();
                    }

                    if (map.get(currentItem) != null) {
                        sendQuestionBigData2Server(
                                questionBeans.get(currentItem),
                                getSelectedOptions(currentItem));
                    } else {
                        sendQuestionBigData2Server(
                                questionBeans.get(currentItem), "");
                    }
                }
                break;
            // Option rows use this listener and are handled by answerState.
            case R.id.ll_options:
                answerState(v);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_questions);
        // Clears answers shared by an earlier exam before any page is built, so setData and
        // setSelectAnswer do not restore stale selections or text.
        AppState.answerMap = null;
        AppState.timestampNames = null;
        AppState.questionList = null;
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops countdown ticks and a late auto-submit after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        sendFinishBigData();
        super.onDestroy();
    }

    @Override
    public void onNegativeClickLisener() {
        // Negative button of the unanswered-questions dialog: opens the answer card with the
        // current selections.
        Intent mIntent2 = new Intent(QuestionsActyivity.this,
                AnswerCardActivity.class);
        AppState.answerMap = map;
        mIntent2.putExtra("questioncount", questionBeans.size());
        startActivity(mIntent2);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // The answer card returns the chosen question as "position", defaulting to 0.
            // Exceptions, for example before questions load, are ignored.
            int currentItem = intent.getIntExtra("position", 0);
            finshAnswerMap = AppState.answerMap;
            viewPage.setCurrentItem(currentItem);
            if (finshAnswerMap != null
                    && finshAnswerMap.containsKey(currentItem)) {
                isClear = false;
            }
            allAnswered = true;
            cleanData();
            // Logs a start event for the question jumped to.
            sendQuestionStartBigData2Server(questionBeans.get(currentItem));
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        // AppState is notified before the platform pause runs.
        AppState.onAppPaused();
        super.onPause();
    }

    @Override
    public void onPositiveClickLisener() {
        // Positive button of the unanswered-questions dialog: submits as is.
        sendData2Server();
    }

    @Override
    protected void onResume() {
        // AppState is notified before the platform resume runs.
        AppState.onUserLogin();
        super.onResume();
    }

    /**
     * Restores a rebuilt option's highlight if its id appears in the joined saved selection. Saved
     * ["A：","C："] gives "AC", so ids A and C are marked and B is not. It acts on the selectImage
     * field, so setData must assign the row's image first.
     */
    public void setSelectAnswer(String selectId, TextView tvQuestionIndex,
                                TextView tvAnswer, int position) {
        if (AppState.answerMap != null
                && AppState.answerMap.containsKey(position)) {
            if (AppState.answerMap.get(position).selectAnswer.size() > 0) {
                StringBuilder sb = new StringBuilder();
                List<String> myAns_options = AppState.answerMap
                        .get(position).selectAnswer;
                for (int k = 0; k < myAns_options.size(); k++) {
                    sb.append(myAns_options.get(k).replace("：", ""));
                }
                if (sb.toString().contains(selectId)) {
                    selectImage.setVisibility(View.VISIBLE);
                    tvQuestionIndex.setTextColor(getResources().getColor(
                            R.color.blue_438eff));
                    tvAnswer.setTextColor(getResources().getColor(
                            R.color.blue_438eff));
                    return;
                }
            }

        }
        selectImage.setVisibility(View.GONE);
        tvAnswer.setTextColor(getResources().getColor(
                R.color.black_000000));
        tvQuestionIndex.setTextColor(getResources().getColor(
                R.color.black_000000));

    }

    /**
     * Builds pages on demand from questionBeans and remembers the current page view. Its getCount
     * requires questionBeans to be loaded before the adapter is set.
     */
    class QuestionPagerAdapter extends PagerAdapter {


        /**
         * Set by setPrimaryItem and null until the pager first calls it. Handlers read the current
         * short-answer editor through it.
         */
        private View currentView;

        public View getCurrentView() {
            return currentView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are removed when they leave the pager limit, which is why text is copied to
            // mHashMap before leaving a page.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return questionBeans.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh and nothing is cached. Answers survive only through map,
            // mHashMap and AppState.
            View inflate = View.inflate(QuestionsActyivity.this,
                    R.layout.item_question_sourse, null);
            TextView questionTitle = (TextView) inflate
                    .findViewById(R.id.tv_question);
            LinearLayout answerLayout = (LinearLayout) inflate
                    .findViewById(R.id.ll_answer);
            LinearLayout questions = (LinearLayout) inflate
                    .findViewById(R.id.ll_questions);
            questions.setPadding((int) ScreenMetrics.screenWidth / 12, 0,
                    (int) ScreenMetrics.screenWidth / 12, 0);

            ImageView imageView = (ImageView) inflate
                    .findViewById(R.id.iv_question);
            container.addView(inflate);
            initItemData(position, questionTitle, answerLayout, questions, imageView);

            return inflate;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls this for the page being shown, keeping currentView in step with the
            // current item.
            currentView = (View) object;
        }

    }

}
