/*
 * Shows the courses of one test task in a vertical list and opens a course's question page when a
 * row is tapped. onCreate takes the TestTaskBean from the "data" extra and then starts two
 * requests. One fetches the user's per-page results into descs; the other fetches the course list
 * and installs an adapter. The "isTestObsoleteFragment" extra picks the adapter: CourseStatAdapter
 * also fills score, attempt and ranking columns from descs, while CourseListAdapter does not. Both
 * adapters read the task field for the publish date and releasing unit, so the task must be set
 * before any row binds.
 */
package com.example.foxconniqdemo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MyApplication.BaseActivity;
import com.app.config.ApiUrls;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.domain.QuestionDescBean;
import com.domain.TestTaskBean;
import com.domain.TestTaskCourseBean;
import com.google.gson.reflect.TypeToken;
import com.utils.DataUtils;
import com.utils.HttpUtls;
import com.utils.ProgressDialogUtils;
import com.utils.ToastUtils;
import com.utils.UserInfoUtil;
import com.view.DividerDecoration;

import java.util.HashMap;
import java.util.List;

public class ObsoleteTaskActivity extends BaseActivity {

    /**
     * Looked up in initView; the adapter and layout manager are attached only once the course list
     * arrives.
     */
    private RecyclerView recyclist;
    /**
     * Holds the user's results per page from getDescDataFromServer. It stays null until that
     * request succeeds, and stays null if it fails, so stat rows then keep their layout defaults.
     */
    List<QuestionDescBean> descs;
    /**
     * The task passed in by the caller. Its id keys both requests, and its publish time and unit
     * are shown on every row.
     */
    TestTaskBean data;
    /**
     * Null until the course list arrives. getDescDataFromServer checks it, so a result that lands
     * first does not try to refresh a missing adapter.
     */
    private RecyclerView.Adapter myadapter;

    /**
     * Posts the user name and task id and stores the parsed list in descs. The two requests from
     * onCreate can finish in either order. If this one finishes first, CourseStatAdapter reads
     * descs on its first bind; if it finishes second, notifyDataSetChanged makes the existing rows
     * bind again and pick up the stats.
     */
    private void getDescDataFromServer() {
        HashMap<String, String> map = new HashMap();
        map.put("UserName", UserInfoUtil.getUserName(this));
        map.put("TaskId", data.getTaskId() + "");

        HttpUtls.getResult(this, ApiUrls.examTaskListUrl, map, new HttpUtls.ResultListener() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(String result) {

                // A Gson TypeToken carries the generic list element type, which a plain class
                // literal could not express.
                descs = (List<QuestionDescBean>) DataUtils.parseJson(result, new TypeToken<List<QuestionDescBean>>() {
                }.getType(), ObsoleteTaskActivity.this);
                if (myadapter != null) {
                    myadapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initData() {
    }

    /**
     * Fetches the task's courses by task id behind a progress dialog that both callbacks dismiss.
     * Then it builds the adapter, so the list stays empty unless this request succeeds.
     */
    private void getdataFromServer() {
        ProgressDialogUtils.displayProgressDialog(this,getString(R.string.loading));
        HashMap<String, String> params = new HashMap();
        params.put("TaskId", data.getTaskId() + "");
        HttpUtls.getResult(this, ApiUrls.examTaskListPlainUrl, params, new HttpUtls.ResultListener() {
            @Override
            public void onFailure() {
                ProgressDialogUtils.dismissProgressDialog();
                ToastUtils.showToast(ObsoleteTaskActivity.this,getString(R.string.new_fail));
            }

            @Override
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissProgressDialog();
                // This local list shadows the task field, so inside this callback data means the
                // courses; the adapters still read the task field.
                List<TestTaskCourseBean> data = (List<TestTaskCourseBean>) DataUtils.parseJson(result, new TypeToken<List<TestTaskCourseBean>>() {
                }.getType(), ObsoleteTaskActivity.this);
                // The extra defaults to false, so a caller that omits it gets the plain list
                // adapter.
                if (getIntent().getBooleanExtra("isTestObsoleteFragment", false)) {
                    myadapter = new ObsoleteTaskActivity.CourseStatAdapter(data);
                } else {
                    myadapter = new ObsoleteTaskActivity.CourseListAdapter(data);
                }
                // Adapter, layout manager and divider are attached here once, since this request
                // is started only from onCreate.
                recyclist.setAdapter(myadapter);
                recyclist.setLayoutManager(new LinearLayoutManager(ObsoleteTaskActivity.this, OrientationHelper.VERTICAL, false));

                recyclist.addItemDecoration(new DividerDecoration(ObsoleteTaskActivity.this, LinearLayoutManager.HORIZONTAL, 2 ,getResources().getColor(R.color.gray_C0C0C0)));
            }
        });
    }

    /**
     * Binds the list, makes the back button close the activity, and scales the title text to the
     * screen height.
     */
    private void initView() {
        recyclist = (RecyclerView) findViewById(R.id.rec_list);
        findViewById(R.id.sv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_study_title)).setTextSize(ScreenMetrics.getHeightUnit35());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obsolete);
        overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
        // Must be read before the two requests, which both use its task id; a missing extra leaves
        // data null.
        data = (TestTaskBean) getIntent().getSerializableExtra("data");
        initView();
        getDescDataFromServer();
        getdataFromServer();
        initData();
    }

    /**
     * Plain course rows showing title, question count, attempt limit, publish date and unit, where
     * a tap opens the course's questions; no result stats are filled in.
     */
    class CourseListAdapter extends RecyclerView.Adapter {
        /**
         * Held by reference, so getItemCount follows the list handed in.
         */
        private List<TestTaskCourseBean> courses;

        public CourseListAdapter(List<TestTaskCourseBean> data) {
            this.courses = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((CourseListViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {

            return courses.size();
        }

        /**
         * Inflating with a null parent drops the layout's root params, so the holder sets its own
         * RecyclerView.LayoutParams.
         */
        public CourseListViewHolder createHolder(ViewGroup parent, int viewType) {
            View rootView = View.inflate(ObsoleteTaskActivity.this, R.layout.item_testtask_courselist, null);
            return new CourseListViewHolder(rootView);
        }

        class CourseListViewHolder extends RecyclerView.ViewHolder {

            TextView publishTime;
            TextView questionTitle;
            TextView questionCount;
            TextView department;
            TextView limitCount;
            TextView remainCount;
            TextView highScore;
            TextView testedCount;
            TextView scoreSort;
            TextView scoreSortRe;
            TextView testedCountRe;
            TextView highScoreRe;

            View rootView;

            public CourseListViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                // Each row spans the screen width and a sixth of its height, e.g. a 1920 px high
                // screen gives 320 px rows.
                rootView.setLayoutParams(new RecyclerView.LayoutParams((int) ScreenMetrics.screenWidth, (int) (ScreenMetrics.screenHeight / 6.f)));
                bindViews();
            }

            private void bindViews() {
                questionTitle = (TextView) rootView.findViewById(R.id.tv_question_ttile);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) questionTitle.getLayoutParams();
                questionTitle.setTextSize(ScreenMetrics.getHeightUnit40());

                remainCount = (TextView) rootView.findViewById(R.id.tv_remaincount);
                remainCount.setTextSize(ScreenMetrics.getHeightUnit40());
                // Right padding is a twentieth of the width, e.g. 54 px on a 1080 px wide screen.
                remainCount.setPadding(0, 0, (int) (ScreenMetrics.screenWidth / 20.f), 0);

                questionCount = (TextView) rootView.findViewById(R.id.timu);
                questionCount.setTextSize(ScreenMetrics.getHeightUnit45());

                department = (TextView) rootView.findViewById(R.id.departmant);
                department.setTextSize(ScreenMetrics.getHeightUnit45());

                limitCount = (TextView) rootView.findViewById(R.id.limitcount);
                limitCount.setTextSize(ScreenMetrics.getHeightUnit45());

                highScore = (TextView) rootView.findViewById(R.id.hightscore);
                highScore.setTextSize(ScreenMetrics.getHeightUnit45());

                testedCount = (TextView) rootView.findViewById(R.id.testedcount);
                testedCount.setTextSize(ScreenMetrics.getHeightUnit45());

                scoreSort = (TextView) rootView.findViewById(R.id.scoresort);
                scoreSort.setTextSize(ScreenMetrics.getHeightUnit45());

                scoreSortRe = (TextView) rootView.findViewById(R.id.scoresortre);
                scoreSortRe.setTextSize(ScreenMetrics.getHeightUnit40());

                testedCountRe = (TextView) rootView.findViewById(R.id.testedcountre);
                testedCountRe.setTextSize(ScreenMetrics.getHeightUnit40());

                highScoreRe = (TextView) rootView.findViewById(R.id.hightscorere);
                highScoreRe.setTextSize(ScreenMetrics.getHeightUnit40());

                publishTime = (TextView) rootView.findViewById(R.id.tv_timw);
                publishTime.setPadding(0, 0, (int) (ScreenMetrics.screenWidth / 20.f), 0);
                publishTime.setTextSize(ScreenMetrics.getHeightUnit45());


            }

        }

        /**
         * Fills a recycled holder for the course at position; every shown field is set on each
         * call, so nothing from the previous row remains.
         */
        public void bindHolder(final CourseListViewHolder viewHolder, final int position) {


            // Shows the part of the task's publish time before the first space, or the whole text
            // if there is none. The value comes from the task, so it is the same on every row.
            viewHolder.publishTime.setText(data.getPublishTime().split(" ")[0]);

            viewHolder.questionTitle.setText(courses.get(position).getName());

            viewHolder.questionCount.setText(getString(R.string.string_photo5) + courses.get(position).getExamCount() + getString(R.string.question_countv));

            // A limit of 0 shows the unlimited-attempts string. Otherwise a limit of 3, for
            // example, gives the limit_exam text, then 3, then the next text.
            if (courses.get(position).getLimitCount() == 0) {
                viewHolder.limitCount.setText(getString(R.string.toties_quoties));
            } else {
                viewHolder.limitCount.setText(getString(R.string.limit_exam) + (courses.get(position).getLimitCount()) + getString(R.string.next));
            }

            viewHolder.department.setText(data.getReleaseUnit());


            // The listener is replaced on each bind and captures this bind's position.
            // QuestionsActyivity receives the course's page id and the task's id.
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ObsoleteTaskActivity.this, QuestionsActyivity.class);
                    intent.putExtra("PageId", courses.get(position).getPageId());
                    intent.putExtra("TaskId", data.getTaskId());
                    startActivity(intent);


                }
            });
        }

    }


    /**
     * Same rows as CourseListAdapter but taller, with icons and with the user's high score,
     * attempt count and ranking taken from descs; these rows get no tap action.
     */
    class CourseStatAdapter extends RecyclerView.Adapter {
        private List<TestTaskCourseBean> courses;

        public CourseStatAdapter(List<TestTaskCourseBean> data) {
            this.courses = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((CourseStatViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {

            return courses.size();
        }

        public CourseStatViewHolder createHolder(ViewGroup parent, int viewType) {
            View rootView = View.inflate(ObsoleteTaskActivity.this, R.layout.item_testtask_courselist, null);
            return new CourseStatViewHolder(rootView);
        }

        class CourseStatViewHolder extends RecyclerView.ViewHolder {

            TextView publishTime;
            TextView questionTitle;
            TextView questionCount;
            TextView department;
            TextView limitCount;
            TextView remainCount;
            TextView highScore;
            TextView testedCount;
            TextView scoreSort;
            TextView scoreSortRe;
            TextView testedCountRe;
            TextView highScoreRe;
            CharSequence scoreSortDefault, testedCountDefault, highScoreDefault;
            View rootView;

            public CourseStatViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                // Rows are a fifth of the screen height, e.g. 384 px on a 1920 px screen.
                rootView.setLayoutParams(new RecyclerView.LayoutParams((int) ScreenMetrics.screenWidth, (int) (ScreenMetrics.screenHeight / 5.f)));
                bindViews();
            }

            private void bindViews() {
                questionTitle = (TextView) rootView.findViewById(R.id.tv_question_ttile);
                // Left padding is a hundredth of the width, about 10 px on a 1080 px screen.
                questionTitle.setPadding((int) (ScreenMetrics.screenWidth / 100.f), 0, 0, 0);
                questionTitle.setTextSize(ScreenMetrics.getHeightUnit40());

                remainCount = (TextView) rootView.findViewById(R.id.tv_remaincount);
                remainCount.setTextSize(ScreenMetrics.getHeightUnit40());
                remainCount.setPadding(0, 0, (int) (ScreenMetrics.screenWidth / 20.f), 0);

                questionCount = (TextView) rootView.findViewById(R.id.timu);
                questionCount.setTextSize(ScreenMetrics.getWidthUnit35());

                department = (TextView) rootView.findViewById(R.id.departmant);
                department.setTextSize(ScreenMetrics.getWidthUnit35());

                limitCount = (TextView) rootView.findViewById(R.id.limitcount);
                limitCount.setTextSize(ScreenMetrics.getWidthUnit35());

                highScore = (TextView) rootView.findViewById(R.id.hightscore);
                highScore.setTextSize(ScreenMetrics.getWidthUnit35());

                testedCount = (TextView) rootView.findViewById(R.id.testedcount);
                testedCount.setTextSize(ScreenMetrics.getWidthUnit35());

                scoreSort = (TextView) rootView.findViewById(R.id.scoresort);
                scoreSort.setTextSize(ScreenMetrics.getWidthUnit35());

                scoreSortRe = (TextView) rootView.findViewById(R.id.scoresortre);
                scoreSortRe.setTextSize(ScreenMetrics.getHeightUnit40());

                testedCountRe = (TextView) rootView.findViewById(R.id.testedcountre);
                testedCountRe.setTextSize(ScreenMetrics.getHeightUnit40());

                highScoreRe = (TextView) rootView.findViewById(R.id.hightscorere);
                highScoreRe.setTextSize(ScreenMetrics.getHeightUnit40());

                publishTime = (TextView) rootView.findViewById(R.id.tv_timw);
                publishTime.setPadding(0, 0, (int) (ScreenMetrics.screenWidth / 20.f), 0);
                publishTime.setTextSize(ScreenMetrics.getHeightUnit45());

                // Keeps the layout's initial texts of the three stat fields so bindHolder can
                // restore them when a recycled row has no matching result.
                scoreSortDefault = scoreSortRe.getText();
                testedCountDefault = testedCountRe.getText();
                highScoreDefault = highScoreRe.getText();

                ImageView imageView = (ImageView) rootView.findViewById(R.id.dw);
                imageView.setImageResource(R.drawable.danwei);
                // Each icon is a fifty-fifth of the screen height tall, e.g. 34 px on a 1920 px
                // screen.
                imageView.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / 55.f);

                imageView = (ImageView) rootView.findViewById(R.id.xkcs);
                imageView.setImageResource(R.drawable.xiankao);
                imageView.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / 55.f);

                imageView = (ImageView) rootView.findViewById(R.id.tm);
                imageView.setImageResource(R.drawable.tmdisabled);
                imageView.getLayoutParams().height =  (int) (ScreenMetrics.screenHeight / 55.f);

            }

        }

        /**
         * A value of -1 in any of the three fields shows the unexam string instead. The high score
         * is passed through DataUtils.subZeroAndDot as text, and count and ranking are shown as
         * their string form.
         */
        private void fillStats(QuestionDescBean bean, CourseStatViewHolder hodler) {

            hodler.highScoreRe.setText(bean.getMax() == -1 ? getString(R.string.unexam) : DataUtils.subZeroAndDot(bean.getMax() + ""));
            hodler.testedCountRe.setText(bean.getCount() == -1 ? getString(R.string.unexam) : bean.getCount() + "");
            hodler.scoreSortRe.setText(bean.getRanking() == -1 ? getString(R.string.unexam) : bean.getRanking() + "");
        }

        /**
         * Fills the shared columns as CourseListAdapter does, then resets the stat area and
         * overlays the results for this course's page.
         */
        public void bindHolder(final CourseStatViewHolder viewHolder, final int position) {


            viewHolder.publishTime.setText(data.getPublishTime().split(" ")[0]);

            viewHolder.questionTitle.setText(courses.get(position).getName());

            viewHolder.questionCount.setText(getString(R.string.string_photo5) + courses.get(position).getExamCount() + getString(R.string.question_countv));

            if (courses.get(position).getLimitCount() == 0) {
                viewHolder.limitCount.setText(getString(R.string.toties_quoties));
            } else {
                viewHolder.limitCount.setText(getString(R.string.limit_exam) + (courses.get(position).getLimitCount()) + getString(R.string.next));
            }

            viewHolder.department.setText(data.getReleaseUnit());


            // These resets run on every bind, because a recycled holder may carry stats and a
            // hidden remain field from a row that had results.
            viewHolder.remainCount.setVisibility(View.VISIBLE);
            viewHolder.scoreSortRe.setText(viewHolder.scoreSortDefault);
            viewHolder.testedCountRe.setText(viewHolder.testedCountDefault);
            viewHolder.highScoreRe.setText(viewHolder.highScoreDefault);

            // Compares each result's page id with this course's. Every match hides the remain
            // field and writes its stats, so with duplicate page ids the last match wins. With no
            // match, the defaults restored above stay.
            if (descs != null) {
                int count = courses.get(position).getLimitCount();

                for (int i = 0; i < descs.size(); i++) {
                    if (descs.get(i).getPageid() == courses.get(position).getPageId()) {

                        int remain = descs.get(i).getCount() == -1 ? count : (count - descs.get(i).getCount());
                        viewHolder.remainCount.setVisibility(View.INVISIBLE);

                        fillStats(descs.get(i), viewHolder);
                    }
                }

            }


        }

    }

    /**
     * Reports the resume to AppState before the base class handles it.
     */
    @Override
    protected void onResume() {
        AppState.onUserLogin();
        super.onResume();
    }

    /**
     * Reports the pause to AppState before the base class handles it.
     */
    @Override
    protected void onPause() {
        AppState.onAppPaused();
        super.onPause();
    }

}
