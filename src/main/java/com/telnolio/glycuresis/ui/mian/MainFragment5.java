/*
 * Shows one course's credit records and exam scores for the current user as two vertical
 * timelines, both filled from a single HTTP request. initView looks up the views and calls
 * loadData. The loadData callback parses the JSON reply into a CourseCreditBean and a TestScore
 * held in fields, then passes each to its own RecyclerView through bindCreditList and
 * bindExamList. The two inner adapters read a flat record list plus a map from list position to
 * group date, and draw a dot and a date where a group starts. The tip text is the loading
 * indicator and, after a failure, the tap target that retries; refresh and onAttach reset state
 * before the next load.
 */
package com.telnolio.glycuresis.ui.mian;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MyApplication.MyApplication;
import com.bean.CourseCreditBean;
import com.bean.TestScore;
import com.bean.User_Info;
import com.app.config.ServerUrls;
import com.example.foxconniqdemo.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.net.HttpRequestTask;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.telnolio.glycuresis.customviewgroup.BaseFragment;
import com.utils.UserInfoUtil;
import com.view.CustomLinearLayoutManager;
import com.view.InerRecyview;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MainFragment5 extends BaseFragment {
    /**
     * Shows the loading, refreshing or failure text; showLoadError makes it clickable so a tap
     * retries.
     */
    private TextView tipText;
    private InerRecyview examRecyclerView;
    private InerRecyview creditRecyclerView;
    /**
     * Host activity set in onAttach; it is the context for both adapters and receives fresh() when
     * a retry is tapped.
     */
    private Kecheng_playcontent activity;
    /**
     * Parsed from the courseCredit member of the reply; null until the first successful parse, and
     * reset to null in onAttach.
     */
    private CourseCreditBean creditBean = null;
    /**
     * Parsed from the whole reply; null until the first successful parse, and reset to null in
     * onAttach.
     */
    private TestScore testScore = null;
    private LinearLayout creditLayout;
    private LinearLayout testLayout;
    private TextView learnTab;
    private TextView testTab;
    private LinearLayout scoreHeightLayout;

    public MainFragment5() {
        tag = "MainFragment5";
    }

    /**
     * Turns off pull-to-refresh on the credit list and hands the bean to setupCreditAdapter;
     * unlike bindExamList, it leaves the credit list's height to the layout.
     */
    private void bindCreditList(CourseCreditBean creditBean) {
        int index = 0;
        if (creditBean != null && creditBean.getRecords().size() > 0) {
            for (int i = 0; i < creditBean.getRecords().size(); i++) {
                index = index + creditBean.getRecords().size();
            }
        }

        creditRecyclerView.setPullRefreshEnabled(false);
        setupCreditAdapter(creditBean);
    }

    /**
     * Counts the exam records across all date groups and sets the exam list's height to one
     * eleventh of screen height per record, capped at three records. With screenHeight 1920 and 5
     * records the height is 1920*3/11 = 523.6, truncated to 523; with 2 records it is 349; with
     * none it is 0.
     */
    private void bindExamList(TestScore testScore) {
        int index = 0;
        if (testScore != null && testScore.getExamRecords().size() > 0) {
            for (int i = 0; i < testScore.getExamRecords().size(); i++) {
                index = index + testScore.getExamRecords().get(i).getRecords().size();
            }
        }
        if (index >= 3) {
            ViewGroup.LayoutParams params = examRecyclerView.getLayoutParams();
            int height = (int) (((ScreenMetrics.screenHeight * 3) / ((float) 11)));
            params.height = height;
        } else {
            ViewGroup.LayoutParams params = examRecyclerView.getLayoutParams();
            int height = (int) (((ScreenMetrics.screenHeight * index) / ((float) 11)));
            params.height = height;
        }
        examRecyclerView.setPullRefreshEnabled(false);
        // The exam block is made visible here because showTestEmpty may have hidden it during an
        // earlier load.
        testLayout.setVisibility(View.VISIBLE);
        setupExamAdapter(testScore);
    }

    /**
     * Copies the credit records into a new list and builds the adapter. The position-to-date map
     * passed along stays empty, so CreditAdapter shows a dated dot only at position 0. A null bean
     * or an empty record list gives an adapter with zero items.
     */
    private void setupCreditAdapter(CourseCreditBean creditBean) {
        HashMap<Integer, String> map = new HashMap<>();
        ArrayList<CourseCreditBean.RecordsBean> list = new ArrayList<>();
        int index = 0;
        if (creditBean != null && creditBean.getRecords().size() > 0) {
            list.clear();
            map.clear();
            list.addAll(creditBean.getRecords());
            for (int i = 0; i < creditBean.getRecords().size() - 1; i++) {
                index = index + creditBean.getRecords().size();
            }
        }
        CreditAdapter adapter = new CreditAdapter(activity, creditBean, list, map);
        creditRecyclerView.setAdapter(adapter);
        // The credit list gets a CustomLinearLayoutManager with vertical scrolling switched off,
        // while the exam list uses a plain vertical LinearLayoutManager.
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(activity);
        manager.setVerticalScrollEnabled(false);
        creditRecyclerView.setLayoutManager(manager);
    }

    /**
     * Flattens the date groups of testScore into one list in group order, then records where each
     * later group begins.
     */
    private void setupExamAdapter(TestScore testScore) {
        HashMap<Integer, String> map = new HashMap<>();
        ArrayList<TestScore.ExamRecordsBean.RecordsBeanX> list = new ArrayList<>();
        int index = 0;
        if (testScore != null && testScore.getExamRecords().size() > 0) {
            list.clear();
            map.clear();
            for (int i = 0; i < testScore.getExamRecords().size(); i++) {
                list.addAll(testScore.getExamRecords().get(i).getRecords());
            }
            // map each list position where the next exam date group starts to that group's date
            for (int i = 0; i < testScore.getExamRecords().size() - 1; i++) {
                // The running total of earlier group sizes is the start index of group i+1. With
                // group sizes 2, 3 and 1 the map becomes {2: date of group 1, 5: date of group 2}.
                // The last group adds no entry, and position 0 is left out because ExamAdapter
                // reads the first group's date directly.
                index = index + testScore.getExamRecords().get(i).getRecords().size();
                map.put(index, testScore.getExamRecords().get(i + 1).getDate());
            }
        }
        ExamAdapter adapter = new ExamAdapter(activity, testScore, list, map);
        examRecyclerView.setAdapter(adapter);
        examRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Looks up every view from rootView and applies screen-scaled text sizes; it must run before
     * loadData, whose callback and the show methods use these fields.
     */
    private void initViews() {
        tipText = (TextView) rootView.findViewById(R.id.fragment5_tv1);
        examRecyclerView = (InerRecyview) rootView
                .findViewById(R.id.fragment5_recyview);
        creditRecyclerView = (InerRecyview) rootView
                .findViewById(R.id.fragment5_recyview2);

        creditLayout = (LinearLayout) rootView.findViewById(R.id.fragment5_li1);
        testLayout = (LinearLayout) rootView.findViewById(R.id.fragment5_test_li1);
        scoreHeightLayout = (LinearLayout) rootView.findViewById(R.id.fragment5_score_height);

        learnTab = (TextView) rootView.findViewById(R.id.fragment5_learn);
        testTab = (TextView) rootView.findViewById(R.id.fragment5_test);

        tipText.setText(getString(R.string.loading));
        tipText.setClickable(false);

        tipText.setTextSize(ScreenMetrics.getHeightUnit45());

        learnTab.setTextSize(ScreenMetrics.getHeightUnit40());
        testTab.setTextSize(ScreenMetrics.getHeightUnit40());

        learnTab.setText(getString(R.string.course_score));
        testTab.setText(getString(R.string.test_note_s));

        tipText.setVisibility(View.VISIBLE);
        // On tap, asks the host activity to fresh(), restores the loading text and makes the tip
        // unclickable before calling loadData again; showLoadError makes it clickable again if the
        // retry fails.
        tipText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.fresh();
                tipText.setText(getString(R.string.loading));
                tipText.setClickable(false);
                loadData();
            }
        });
        // Fixed block height of one sixth of screen height, for example 1920/6 = 320.
        scoreHeightLayout.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / (float) 6);
    }

    /**
     * Called as soon as a non-empty reply arrives, before parsing, so the credit block is visible
     * even if binding later stops on an exception.
     */
    private void showCreditContent() {
        creditLayout.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.GONE);
        tipText.setClickable(false);
    }

    /**
     * Used when the reply has no usable examRecords: the credit block stays shown and the exam
     * block is hidden.
     */
    private void showTestEmpty() {
        creditLayout.setVisibility(View.VISIBLE);
        testLayout.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
        tipText.setClickable(false);
    }

    /**
     * Hides the content and turns the tip into a retry target. It is used for transport failure,
     * null or "[]" replies, and JSON that cannot be parsed.
     */
    private void showLoadError() {
        creditLayout.setVisibility(View.GONE);
        tipText.setVisibility(View.VISIBLE);
        // Fragment.getString throws IllegalStateException when the fragment is not attached, which
        // can happen if the reply arrives after it is detached; the text then stays unchanged, but
        // the tip still becomes clickable.
        try {
            tipText.setText(getString(R.string.new_fail));
        } catch (IllegalStateException e) {

        }
        tipText.setClickable(true);
    }

    /**
     * Requests the selected course's scores for the current user; the callbacks call the show and
     * bind methods, so initViews must already have set the views.
     */
    private void loadData() {
        String testUrl = ServerUrls.testScoreUrl;
        // The query pieces start with "&". The course id is read from AppState.selectedCourse,
        // which must be set before this fragment loads.
        String param = "&CourseId=" + AppState.selectedCourse.getCourseId() + "&UserName=" + User_Info.getUser();
        new HttpRequestTask(param, new HttpRequestTask.ResponseCallback() {

            @Override
            public void onSuccess(String result) {
                // A null or "[]" response shows the load error with a retry tip and returns
                // here.
                if (result != null && !result.equals("[]")) {
                    showCreditContent();
                } else {
                    showLoadError();
                    return;
                }
                // If parsing fails, the load error is shown with a retry tip and nothing
                // further is bound.
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                } catch (Exception e) {
                    showLoadError();
                    return;
                }
                try {
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    // The credit data is the courseCredit member read again as its own JSON
                    // string, while TestScore is mapped from the whole reply. A parse error here
                    // is swallowed, and the fields keep their earlier values, which are null after
                    // onAttach.
                    creditBean = gson.fromJson(json.getString("courseCredit")
                            .toString(), CourseCreditBean.class);
                    testScore = gson.fromJson(result, TestScore.class);
                } catch (Exception e) {

                }
                try {
                    // A missing or one-character credit date is replaced by the tem_have_credit
                    // text before binding. If creditBean is null, the exception goes to the empty
                    // catch below and nothing is bound, although the credit block is already
                    // visible.
                    if (creditBean.getDate() == null || creditBean.getDate().length() <= 1) {
                        creditBean.setDate(getString(R.string.tem_have_credit));
                        bindCreditList(creditBean);
                    } else {
                        bindCreditList(creditBean);
                    }
                    // examRecords counts as present only when its string form is not "[]" and is
                    // longer than four characters. For example, "[{}]" has length 4 and is treated
                    // as empty, so showTestEmpty hides the exam block.
                    if (json.getString("examRecords").toString() != null
                            && !json.getString("examRecords").toString().equalsIgnoreCase("[]")
                            && json.getString("examRecords").toString().length() > 4) {
                        bindExamList(testScore);
                    } else {
                        showTestEmpty();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure() {
                // A transport-level failure leads to the same retry state as an empty reply.
                showLoadError();
            }
        }).execute(testUrl);
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void initView(View bindRootView) {
        // Views are bound before the first request so that the callback can update them.
        initViews();
        loadData();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment5;
    }

    /**
     * Public entry for the host to reload: hides the credit block and shows the refreshing text
     * until the callback picks a state. It reads the view fields, so it works only after initView
     * has run.
     */
    public void refresh() {
        creditLayout.setVisibility(View.GONE);
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(getString(R.string.refreshing));
        tipText.setClickable(false);
        loadData();
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a Kecheng_playcontent, or this cast throws ClassCastException. Both
        // beans are cleared so that a failed parse on the next load does not bind data from an
        // earlier attachment.
        this.activity = (Kecheng_playcontent) activity;
        creditBean = null;
        testScore = null;
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds the flattened exam records: dateMap gives the date printed at each group start after
     * the first, and testScore gives the first group's date.
     */
    class ExamAdapter extends RecyclerView.Adapter<ExamAdapter.ExamViewHolder> {
        private TestScore testScore;
        private Context context;
        private ArrayList<TestScore.ExamRecordsBean.RecordsBeanX> records;
        private HashMap<Integer, String> dateMap;

        private ExamAdapter(Context context, TestScore testScore, ArrayList<TestScore.ExamRecordsBean.RecordsBeanX> records, HashMap<Integer, String> dateMap) {
            this.context = context;
            this.testScore = testScore;
            this.records = records;
            this.dateMap = dateMap;
        }

        @Override
        public void onBindViewHolder(ExamViewHolder holder, int position) {
            bindItemHolder(holder, position);
        }

        @Override
        public ExamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives zero rows.
            return records != null && records.size() > 0 ? records.size() : 0;
        }

        public ExamViewHolder createItemHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent; the holder then sets its own RecyclerView layout params.
            View itemView = View.inflate(context, R.layout.item_question_score, null);
            return new ExamViewHolder(itemView);
        }

        class ExamViewHolder extends RecyclerView.ViewHolder {
            private View bottomLine;
            private View topLine;
            private TextView dateText;
            private TextView userName;
            private TextView scoreText;
            private TextView statusText;
            private ImageView dotImage;
            private View rootView;

            private ExamViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                // Row and connector sizes scale with screenHeight. With 1920, the row is 192, the
                // top line is 16 (1920/115 = 16.7, truncated) and the bottom line is 174.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) (ScreenMetrics.screenHeight / (float) 10)));
                bottomLine = itemView.findViewById(R.id.time_line_view);
                topLine = itemView.findViewById(R.id.time_line_view1);
                topLine.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / (float) 115);
                bottomLine.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / (float) 11);
                dateText = (TextView) itemView.findViewById(R.id.accept_station_tv);
                userName = (TextView) itemView.findViewById(R.id.tv_question_user);
                scoreText = (TextView) itemView.findViewById(R.id.tv_question_score);
                statusText = (TextView) itemView.findViewById(R.id.tv_exam_stuse);
                dateText.setTextSize(ScreenMetrics.getHeightUnit50());
                userName.setTextSize(ScreenMetrics.getHeightUnit45());
                scoreText.setTextSize(ScreenMetrics.getHeightUnit45());
                statusText.setTextSize(ScreenMetrics.getHeightUnit45());
                dotImage = (ImageView) itemView.findViewById(R.id.dot_iv);
            }
        }

        /**
         * Draws one timeline row: the first row hides its top connector and the last row hides its
         * bottom one, so the line starts and ends at the outer rows.
         */
        public void bindItemHolder(ExamViewHolder holder, int position) {
            if (position == 0) {
                holder.topLine.setVisibility(View.INVISIBLE);
            } else {
                holder.topLine.setVisibility(View.VISIBLE);
            }
            if (position == getItemCount() - 1) {
                holder.bottomLine.setVisibility(View.INVISIBLE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
            // Rows that start a date group show the dot and the date, and position 0 always starts
            // one. Both branches set visibility explicitly because RecyclerView reuses holders
            // between positions.
            if (position == 0 || dateMap.containsKey(position)) {
                holder.dateText.setTextSize(ScreenMetrics.getHeightUnit50());
                holder.dotImage.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.dotImage.setVisibility(View.VISIBLE);
                holder.dateText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.dateText.setVisibility(View.VISIBLE);
                if (position == 0) {
                    // The first group's date has each "-" turned into "."; later group dates are
                    // shown from dateMap without that replacement.
                    holder.dateText.setText(testScore.getExamRecords().get(position).getDate().replace("-", "."));
                } else {
                    holder.dateText.setText(dateMap.get(position));
                }
            } else {
                holder.dateText.setVisibility(View.INVISIBLE);
                // Rows that do not start a group collapse the dot to zero height and hide the date
                // text.
                holder.dotImage.getLayoutParams().height = 0;
                holder.dotImage.setVisibility(View.INVISIBLE);
            }
            holder.userName.setText(UserInfoUtil.getUserName(MyApplication.getContext()));
            // The score is shown followed by the string_fen suffix.
            holder.scoreText.setText(records.get(position).getScore() + getString(R.string.string_fen));
            String status = records.get(position).getStatus();
            // Only the exact string "false" counts as failed; any other status, including null,
            // shows the pass text in the second color.
            if ("false".equals(status)) {
                holder.statusText.setTextColor(0xFFFF7F9F);
                holder.statusText.setText(getString(R.string.not_pass));
            } else {
                holder.statusText.setTextColor(0xFF66C0F9);
                holder.statusText.setText(getString(R.string.pass));
            }
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    /**
     * Same timeline rows as ExamAdapter, but for credit records; setupCreditAdapter supplies the
     * list and an empty dateMap.
     */
    class CreditAdapter extends RecyclerView.Adapter<CreditAdapter.CreditViewHolder> {
        private CourseCreditBean creditBean;
        private Context context;
        private ArrayList<CourseCreditBean.RecordsBean> records;
        private HashMap<Integer, String> dateMap;

        private CreditAdapter(Context context, CourseCreditBean creditBean, ArrayList<CourseCreditBean.RecordsBean> records, HashMap<Integer, String> dateMap) {
            this.context = context;
            this.creditBean = creditBean;
            this.records = records;
            this.dateMap = dateMap;
        }

        @Override
        public void onBindViewHolder(CreditViewHolder holder, int position) {
            bindItemHolder(holder, position);
        }

        @Override
        public CreditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return records != null && records.size() > 0 ? records.size() : 0;
        }

        public CreditViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View itemView = View.inflate(context, R.layout.item_question_score, null);
            return new CreditViewHolder(itemView);
        }

        class CreditViewHolder extends RecyclerView.ViewHolder {
            private View bottomLine;
            private View topLine;
            private TextView dateText;
            private TextView userName;
            private TextView scoreText;
            private TextView statusText;
            private ImageView dotImage;
            private View rootView;

            private CreditViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                // Credit rows are taller than exam rows, at a ninth of screen height, and the
                // bottom line is a twelfth. With 1920 these are 213 and 160.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) (ScreenMetrics.screenHeight / (float) 9)));
                bottomLine = itemView.findViewById(R.id.time_line_view);
                topLine = itemView.findViewById(R.id.time_line_view1);
                topLine.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / (float) 115);
                bottomLine.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / (float) 12);
                dateText = (TextView) itemView.findViewById(R.id.accept_station_tv);
                userName = (TextView) itemView.findViewById(R.id.tv_question_user);
                scoreText = (TextView) itemView.findViewById(R.id.tv_question_score);
                statusText = (TextView) itemView.findViewById(R.id.tv_exam_stuse);
                dateText.setTextSize(ScreenMetrics.getHeightUnit50());
                userName.setTextSize(ScreenMetrics.getHeightUnit45());
                scoreText.setTextSize(ScreenMetrics.getHeightUnit45());
                statusText.setTextSize(ScreenMetrics.getHeightUnit45());
                dotImage = (ImageView) itemView.findViewById(R.id.dot_iv);
            }
        }

        public void bindItemHolder(CreditViewHolder holder, int position) {
            if (position == 0) {
                holder.topLine.setVisibility(View.INVISIBLE);
            } else {
                holder.topLine.setVisibility(View.VISIBLE);
            }
            if (position == getItemCount() - 1) {
                holder.bottomLine.setVisibility(View.INVISIBLE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
            // With the empty map from setupCreditAdapter, only position 0 takes this branch and
            // shows the bean's date, with "-" turned into ".".
            if (position == 0 || dateMap.containsKey(position)) {
                holder.dotImage.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.dotImage.setVisibility(View.VISIBLE);
                holder.dateText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.dateText.setVisibility(View.VISIBLE);
                if (position == 0) {
                    holder.dateText.setText(creditBean.getDate().replace("-", "."));
                } else {
                    holder.dateText.setText(dateMap.get(position));
                }
            } else {
                // Other rows get the tem_have_credit text, while their date visibility and height
                // stay as an earlier bind left them.
                holder.dateText.setText(getString(R.string.tem_have_credit));
                holder.dotImage.getLayoutParams().height = 0;
                holder.dotImage.setVisibility(View.INVISIBLE);
            }
            holder.userName.setText(UserInfoUtil.getUserName(MyApplication.getContext()));
            holder.scoreText.setText(records.get(position).getScore() + getString(R.string.string_fen));
            // Status "false" shows the ungetting text in the first color; anything else shows
            // getting in the second.
            if ("false".equals(records.get(position).getStatus())) {
                holder.statusText.setTextColor(0xFFFF7F9F);
                holder.statusText.setText(getString(R.string.ungetting));
            } else {
                holder.statusText.setTextColor(0xFF66C0F9);
                holder.statusText.setText(getString(R.string.getting));
            }
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
