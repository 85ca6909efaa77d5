/*
 * Shows one test task's header (title, cover image and a countdown to its completion time that
 * refreshes every minute) and a list of its question papers; tapping a paper opens the question
 * screen. onCreate only reads the task bean and the "index" extra. onResume rebuilds, sizes and
 * loads everything, so that work repeats on every resume. Two requests run independently: one
 * fills descs with the user's per-paper stats, the other fetches the paper list and creates the
 * adapter. The adapter joins the two by page id; rows bound before descs arrives have no stats and
 * no click handler until notifyDataSetChanged rebinds them.
 */
package com.example.foxconniqdemo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MyApplication.BaseActivity;
import com.app.config.ApiUrls;
import com.app.state.AppFlags;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.domain.QuestionDescBean;
import com.domain.TestTaskBean;
import com.domain.TestTaskCourseBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.utils.DataUtils;
import com.utils.DateUtils;
import com.utils.HttpUtls;
import com.utils.ProgressDialogUtils;
import com.utils.ToastUtils;
import com.utils.UserInfoUtil;
import com.view.DividerDecoration;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class QuestionsListActyivity extends BaseActivity implements View.OnClickListener {

    TextView title;
    SimpleDraweeView roucePic;
    TextView keChengShu;
    TextView hour, minute, second;
    LinearLayout times;
    TextView split1, split2;
    TextView hourt, minutet, secondt;
    private RecyclerView recyclist;
    private QuestionsAdapter myadapter;
    private LinearLayout finsh;
    /**
     * Task passed in under the "data" extra; initView and initData read it straight away, so the
     * activity needs it to be present.
     */
    TestTaskBean data;
    /**
     * Stays null until the stats request succeeds; bindItem checks for null before matching papers
     * against it.
     */
    List<QuestionDescBean> descs;
    /**
     * 是否从TestFinshFragment跳转过来
     */
    String index;
    /**
     * Always hidden by initView.
     */
    TextView finshdsc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_list);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        // A missing or wrong-typed extra leaves data null or throws on the cast, and initView then
        // fails on data.getPhoto().
        data = (TestTaskBean) this.getIntent().getSerializableExtra("data");
        // Compared to "TestFinshFragment" in initView and bindItem; a null or any other value
        // leaves the screen in its normal, clickable mode.
        index = this.getIntent().getStringExtra("index");
    }

    /**
     * 标题UI
     */
    private void initView() {
        // Runs on every onResume, so the view fields are looked up again each time; setViewSize
        // and initData rely on the fields set here.
        TextView tv_study_title = (TextView) findViewById(R.id.tv_study_title);
        tv_study_title.setTextSize(ScreenMetrics.getHeightUnit35());

        ((SimpleDraweeView) findViewById(R.id.sv_back)).setOnClickListener(this);
        title = (TextView) findViewById(R.id.tv_item_titel);
        roucePic = (SimpleDraweeView) findViewById(R.id.iv_rouce);
        String url = ApiUrls.examTaskPhotoUrl;
        // Inserts "medium/" unless the photo path already contains "medium", e.g. "a.jpg" becomes
        // url + "medium/a.jpg", while "medium/a.jpg" is used as is.
        if(data.getPhoto().contains("medium")){
            roucePic.setImageURI(url+data.getPhoto());
        }else{
            roucePic.setImageURI(url+"medium/"+data.getPhoto());
        }
        keChengShu = (TextView) findViewById(R.id.tv_kecheng);
        times = (LinearLayout) findViewById(R.id.ll_times);
        hour = (TextView) findViewById(R.id.tv_hour);
        minute = (TextView) findViewById(R.id.tv_minute);
        second = (TextView) findViewById(R.id.tv_second);
        split1 = (TextView) findViewById(R.id.tv_split1);
        split2 = (TextView) findViewById(R.id.tv_split2);
        hourt = (TextView) findViewById(R.id.tv_hourt);
        secondt = (TextView) findViewById(R.id.tv_secondt);
        minutet = (TextView) findViewById(R.id.tv_minutet);
        recyclist = (RecyclerView) findViewById(R.id.rec_list);
        finsh = (LinearLayout) findViewById(R.id.ll_finsh);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclist.getLayoutParams();
        // Side margins are width/50 and the top margin is height/100, e.g. on 1080x1920 that is 21
        // px on each side and 19 px on top; the bottom margin is 0.
        params.setMargins((int) ScreenMetrics.screenWidth/50, (int)(ScreenMetrics.screenHeight/100f),(int) ScreenMetrics.screenWidth/50,0);
        finshdsc = (TextView) findViewById(R.id.tv_finshdsc);
        finshdsc.setVisibility(View.GONE);
        //从TestFinshFragment进入时隐藏下方的布局
        if(index!=null&&index.equals("TestFinshFragment")){
            findViewById(R.id.include_layout).setVisibility(View.GONE);
            LinearLayout contai = (LinearLayout) findViewById(R.id.ll_task_detail);
            // Fixes the detail container at 6.7% of screen height, e.g. 1920 px gives 128 px, once
            // the lower layout is hidden.
            LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(ScreenMetrics.screenHeight*0.067));
            contai.setLayoutParams(layoutParams);
        }

    }

    /**
     * 设置ui大小
     */
    private void setViewSize() {
        title.setTextSize(ScreenMetrics.getHeightUnit35());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
        // Top margin is height/12, e.g. 160 px on a 1920 px screen.
        params.setMargins(0, (int) (ScreenMetrics.screenHeight / 12f), 0, 0);

        // Cover image height is height/3.5, e.g. 1920 gives 548 px after truncation.
        roucePic.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / 3.5);

        keChengShu.setTextSize(ScreenMetrics.getHeightUnit65());
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) times.getLayoutParams();
        params1.setMargins(0, (int) (ScreenMetrics.screenHeight / 60f), 0, 0);

        hour.setTextSize(ScreenMetrics.getHeightUnit35());
        minute.setTextSize(ScreenMetrics.getHeightUnit35());
        second.setTextSize(ScreenMetrics.getHeightUnit35());
        split1.setTextSize(ScreenMetrics.getHeightUnit35());
        split2.setTextSize(ScreenMetrics.getHeightUnit35());
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) split1.getLayoutParams();
        // A negative top margin of height/60 (−32 px at 1920) pulls both separators up to line
        // them up with the larger digits.
        params2.setMargins(0, (int) -(ScreenMetrics.screenHeight / 60f), 0, 0);
        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) split2.getLayoutParams();
        params3.setMargins(0, (int) -(ScreenMetrics.screenHeight / 60f), 0, 0);
        hourt.setTextSize(ScreenMetrics.getHeightUnit50());
        secondt.setTextSize(ScreenMetrics.getHeightUnit50());
        minutet.setTextSize(ScreenMetrics.getHeightUnit50());
    }

    private void initData() {

        // The countdown starts before either request; the two requests below don't wait for each
        // other and may finish in either order.
        title.setText(data.getName());
        updateTimeUi();
        getDescDataFromServer();
        getTestListDataFromServer();
    }

    private void getDescDataFromServer() {
        Map<String, String> pars = new HashMap<>();
        pars.put("UserName", UserInfoUtil.getUserName(this));
        pars.put("TaskId", data.getTaskId()+"");
        // Records this task's id in the shared AppFlags field as the request is sent, whether or
        // not the request succeeds.
        AppFlags.lastTaskId = data.getTaskId();
        HttpUtls.getResult(this, ApiUrls.examTaskListUrl, pars, new HttpUtls.ResultListener() {
            @Override
            public void onSuccess(String jsonDate) {
                // On failure descs keeps its old value (null on the first load), so rows show no
                // stats and have no click handler.
                descs = (List<QuestionDescBean>) DataUtils.parseJson(jsonDate, new TypeToken<List<QuestionDescBean>>() {
                        }.getType(),QuestionsListActyivity.this
                );
                // If the paper list has not loaded yet the adapter is null; the adapter created
                // later reads descs when it binds, so nothing is lost.
                if(myadapter!=null) myadapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
            }
        });


    }

    private void getTestListDataFromServer() {
        // The progress dialog covers only this request and is dismissed in both callbacks.
        ProgressDialogUtils.displayProgressDialog(QuestionsListActyivity.this, getString(R.string.loading));
        Map<String, String> pars = new HashMap<>();
        pars.put("TaskId", data.getTaskId()+"");
        HttpUtls.getResult(this, ApiUrls.examTaskListPlainUrl, pars, new HttpUtls.ResultListener() {
            @Override
            public void onSuccess(String jsonDate) {
                ProgressDialogUtils.dismissProgressDialog();
                List<TestTaskCourseBean> chirData = (List<TestTaskCourseBean>) DataUtils.parseJson(jsonDate, new TypeToken<List<TestTaskCourseBean>>() {
                        }.getType(),QuestionsListActyivity.this
                );
                 // Each success builds a new adapter and layout manager, replacing those from any
                 // earlier resume.
                 myadapter = new QuestionsAdapter(chirData);
                recyclist.setAdapter(myadapter);
                LinearLayoutManager manager = new LinearLayoutManager(QuestionsListActyivity.this,LinearLayoutManager.VERTICAL,false);
                recyclist.setLayoutManager(manager);
                // The divider is kept in a field so that reloading on every resume does not add a
                // second decoration to the same RecyclerView.
                if(divider==null){
                    divider = new DividerDecoration(QuestionsListActyivity.this,LinearLayoutManager.HORIZONTAL,2,getResources().getColor(R.color.gray_C0C0C0));
                    recyclist.addItemDecoration(divider);
                }
            }

            @Override
            public void onFailure() {
                ProgressDialogUtils.dismissProgressDialog();
                ToastUtils.showToast(QuestionsListActyivity.this,getString(R.string.new_fail));
            }
        });


    }
    /**
     * At most one Timer is live at a time: updateTimeUi replaces it and onDestroy cancels it.
     */
    private Timer timer;
    private DividerDecoration divider;

    //刷新每分钟的时间
    private void updateTimeUi() {
        // The countdown is computed once from the clock here and then decreased by one minute per
        // tick, not re-read from the clock. The first run uses tick 0, so it shows the real
        // distance. Example: a distance of 3,600,000 ms shows 3,600,000, then 3,540,000, then
        // 3,480,000. After the completion time has passed, range is negative.
        final long distance = getDistanceCurrentTime(data.getCompletionTime());
        // onResume calls this again, and without the cancel the old and new timers would both
        // write to the same views.
        if(timer!=null){
            timer.cancel();
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            int tick = 0;

            @Override
            public void run() {
                // TimerTask.run executes on the Timer's own background thread, so view updates are
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        long range = distance - tick++ * 1000 * 60;
                        // The three fields get the day, hour and minute parts that DateUtils
                        // derives from range.
                        hour.setText(DateUtils.getday(range));
                        minute.setText(DateUtils.getHour(range));
                        second.setText(DateUtils.getMinute(range));
                    }
                });
            }
        };
        // First run is immediate, then every 60,000 ms; with fixed-rate scheduling, runs delayed
        // by a busy thread are run back to back to catch up.
        timer.scheduleAtFixedRate(task, 0, 1000 * 60);
    }

    /**
     * Returns milliseconds from now until the given time as parsed by DateUtils.getlongTime, e.g.
     * a time one hour ahead gives about 3,600,000; a past time gives a negative value.
     */
    public long getDistanceCurrentTime(String time){
        Date cuData = new Date();
        long current = cuData.getTime();
        long future = DateUtils.getlongTime(time);
        return future - current;
    }

    @Override
    public void onClick(View v) {
        // Only the back image registers this listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.sv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        // AppState.onUserLogin is called on every resume; onPause makes the matching
        // AppState.onAppPaused call.
        AppState.onUserLogin();
        // Order matters: initView assigns the view fields that setViewSize and initData then use.
        initView();
        setViewSize();
        initData();
        super.onResume();
    }

    @Override
    protected void onPause() {
        AppState.onAppPaused();
        super.onPause();
    }

    /**
     * Raw-typed adapter over the paper list from the server; rows are joined to the outer descs
     * list by page id at bind time.
     */
    class QuestionsAdapter extends RecyclerView.Adapter {
        private List<TestTaskCourseBean> tasks;

        public QuestionsAdapter(List<TestTaskCourseBean> tas) {
            tasks = tas;
        }


        class TaskViewHolder extends RecyclerView.ViewHolder {
            TextView questionTitle;
            TextView remainCount;
            TextView questionCount;
            TextView limitText;
            TextView releaseUnit;
            TextView highScoreLabel;
            TextView testedLabel;
            TextView rankLabel;
            TextView rankValue;

            ImageView timeIcon;
            ImageView departmentIcon;
            ImageView practiceIcon;

            TextView testedCountValue;
            TextView highScoreValue;

            View rootView;
            TextView publishDate;

            public TaskViewHolder(View itemView) {
                super(itemView);
                this.rootView = itemView;

                // Each row is set to full screen width and one fifth of screen height, e.g. 384 px
                // on a 1920 px screen.
                RecyclerView.LayoutParams param = new RecyclerView.LayoutParams((int) ScreenMetrics.screenWidth,
                        (int) (ScreenMetrics.screenHeight / 5f));
                itemView.setLayoutParams(param);
                bindViews();
            }

            private void bindViews() {
                questionTitle = (TextView) rootView.findViewById(R.id.tv_question_ttile);
                questionTitle.setTextSize( ScreenMetrics.getHeightUnit40());

                remainCount = (TextView) rootView.findViewById(R.id.tv_remaincount);
                remainCount.setTextSize(ScreenMetrics.getHeightUnit40());
                remainCount.setPadding(0,0,(int)(ScreenMetrics.screenWidth/20f),0);

                questionCount = (TextView) rootView.findViewById(R.id.timu);
                questionCount.setTextSize(ScreenMetrics.getHeightUnit50());
                releaseUnit = (TextView) rootView.findViewById(R.id.departmant);
                releaseUnit.setTextSize(ScreenMetrics.getHeightUnit50());
                limitText = (TextView) rootView.findViewById(R.id.limitcount);
                limitText.setTextSize(ScreenMetrics.getHeightUnit50());
                highScoreLabel = (TextView) rootView.findViewById(R.id.hightscore);
                highScoreLabel.setTextSize( ScreenMetrics.getHeightUnit50());
                testedLabel = (TextView) rootView.findViewById(R.id.testedcount);
                testedLabel.setTextSize(ScreenMetrics.getHeightUnit50());
                rankLabel = (TextView) rootView.findViewById(R.id.scoresort);
                rankLabel.setTextSize( ScreenMetrics.getHeightUnit50());
                rankValue = (TextView) rootView.findViewById(R.id.scoresortre);
                rankValue.setTextSize(ScreenMetrics.getHeightUnit40());

                timeIcon = (ImageView) rootView.findViewById(R.id.tm);
                ViewGroup.LayoutParams param = timeIcon.getLayoutParams();
                param.height = (int) (ScreenMetrics.screenHeight / 60f);
                departmentIcon = (ImageView) rootView.findViewById(R.id.dw);
                ViewGroup.LayoutParams params1   = departmentIcon.getLayoutParams();
                params1.height = (int)(ScreenMetrics.screenHeight / 55f);
                practiceIcon = (ImageView) rootView.findViewById(R.id.xkcs);
                ViewGroup.LayoutParams param2 = practiceIcon.getLayoutParams();
                param2.height = (int)(ScreenMetrics.screenHeight / 55f);

                testedCountValue = (TextView) rootView.findViewById(R.id.testedcountre);
                testedCountValue.setTextSize(ScreenMetrics.getHeightUnit40());
                highScoreValue = (TextView) rootView.findViewById(R.id.hightscorere);
                highScoreValue.setTextSize(ScreenMetrics.getHeightUnit40());
                publishDate = (TextView) rootView.findViewById(R.id.tv_timw);
                publishDate.setPadding(0,0,(int)(ScreenMetrics.screenWidth/20f),0);
                publishDate.setTextSize(ScreenMetrics.getHeightUnit50());

            }
        }

        public TaskViewHolder inflateItem(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the row's layout params come only from the holder
            // constructor.
            View vi = View.inflate(QuestionsListActyivity.this, R.layout.item_testtask_courselist, null);
            return new TaskViewHolder(vi);
        }

        /**
         * One field shared by all rows; bindItem sets it from the matched stats entry just before
         * it computes that row's remaining count.
         */
        int finishedCount;
        private void fillStats(QuestionDescBean desc, final TaskViewHolder h) {
            // A value of −1 in max, count or ranking shows the unexam text; max is passed through
            // DataUtils.subZeroAndDot as a string.
            h.highScoreValue.setText
                    (desc.getMax() == -1 ?getString(R.string.unexam) : DataUtils.subZeroAndDot(desc.getMax()+""));
            h.testedCountValue.setText
                    (desc.getCount() ==-1 ?getString(R.string.unexam) : desc.getCount()+"");
            h.rankValue.setText
                    (desc.getRanking() ==-1 ?getString(R.string.unexam) : desc.getRanking()+"");
        }
            @SuppressLint("SetTextI18n")
            public void bindItem(final TaskViewHolder h, final int position) {
                // Keeps the text before the first space of the task's publish time, e.g. "A B"
                // shows "A"; every row shows the same task-level value.
                String time = data.getPublishTime().split(" ")[0];
                h.publishDate.setText(time);
                h.questionTitle.setText(tasks.get(position).getName());
                h.questionCount.setText(getString(R.string.string_photo5)+tasks.get(position).getExamCount()+getString(R.string.question_countv));
                // A limit of 0 shows the unlimited text; any other value is shown between the
                // limit prefix and suffix strings.
                if(tasks.get(position).getLimitCount()==0){
                    h.limitText.setText(getString(R.string.toties_quoties));
                }else{
                    h.limitText.setText(getString(R.string.limit_exam)+tasks.get(position).getLimitCount()+getString(R.string.next));
                }
                h.releaseUnit.setText(data.getReleaseUnit());
                // Holders are recycled, so the listener and the stats texts are cleared first;
                // otherwise a row without a match in descs would keep the previous row's values
                // and click target.
                h.rootView.setOnClickListener(null);
                h.remainCount.setText("");
                h.highScoreValue.setText("");
                h.testedCountValue.setText("");
                h.rankValue.setText("");
                if(descs!=null){
                    final int limitCount = tasks.get(position).getLimitCount();
                    // Every entry whose pageid equals this paper's page id is processed; if
                    // several match, the last one sets the final texts and listener.
                    for(int i=0; i<descs.size(); i++){
                        if(descs.get(i).getPageid()==tasks.get(position).getPageId()){
                            // A count of −1 means the paper has not been taken.
                            if(descs.get(i).getCount()!=-1){
                                final int doneCount = descs.get(i).getCount();
                                finishedCount = doneCount;
                                // Opens the paper if the limit is 0 or not yet used up, e.g. limit
                                // 3 with 2 done opens it, while limit 3 with 3 done shows the
                                // exam_count_zero toast.
                                h.rootView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //考试次数不限，或者还有剩余考试次数
                                        if(limitCount - doneCount !=0 || limitCount==0){
                                            Intent it = new Intent(QuestionsListActyivity.this,QuestionsActyivity.class);
                                            it.putExtra("PageId",tasks.get(position).getPageId());
                                            it.putExtra("TaskId",data.getTaskId());
                                            // The chosen paper is stored in AppState, and PageId
                                            // and TaskId go as extras, before QuestionsActyivity
                                            // is started.
                                            AppState.testTaskCourse = tasks.get(position);
                                            startActivity(it);
                                        }else{
                                            ToastUtils.showToast(QuestionsListActyivity.this,getString(R.string.exam_count_zero));
                                        }
                                    }
                                });
                            }else{
                                finishedCount = 0; //未考试
                                // An untaken paper always opens; this branch does not check the
                                // limit.
                                h.rootView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                            Intent it = new Intent(QuestionsListActyivity.this,QuestionsActyivity.class);
                                            it.putExtra("PageId",tasks.get(position).getPageId());
                                            it.putExtra("TaskId",data.getTaskId());
                                        AppState.testTaskCourse = tasks.get(position);
                                            startActivity(it);
                                    }
                                });
                            }
                            if(limitCount == 0){
                                h.remainCount.setText(getString(R.string.toties_quoties));
                            }else{
                                // Remaining is limit minus finishedCount, e.g. limit 5 with 2 done
                                // shows 3, and an untaken paper shows the full limit.
                                h.remainCount.setText(getString(R.string.surplus)+(limitCount - finishedCount)+getString(R.string.next));
                            }
                            // Stats are filled only for matched papers; unmatched rows keep the
                            // empty texts set above.
                            fillStats(descs.get(i),h);
                        }

                    }
                }

                //从TestFinshFragment进入时不可再点击
                if(index!=null&&index.equals("TestFinshFragment")){
                    // Overrides the remaining-count text set above, whether or not a stats entry
                    // matched.
                    h.remainCount.setText(getString(R.string.okay_ed));
                    // A disabled view does not perform clicks, so any listener set above stays
                    // attached but never fires.
                    h.rootView.setEnabled(false);
                }

            }

            @Override public int getItemCount(){
                return tasks.size();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder,int position){
                bindItem((TaskViewHolder) holder, position);
            }

            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
                return inflateItem(parent, viewType);
            }

        }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no further runs post view updates after the activity is
        // destroyed.
        if(timer!=null){
            timer.cancel();
        }

        super.onDestroy();
    }
}
