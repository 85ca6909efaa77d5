/*
 * Shows a swipeable review of exam questions held in AppState.questionList, one page per question,
 * with a numbered tab indicator, opening at the page given by the intent. When ViewPager creates a
 * page, findView stores that page's widgets in activity fields. initData and setAnswerData then
 * fill those fields at once, so the fields always refer to the most recently built page. Choice
 * questions mark the correct options with a highlighted background and show a marker on each
 * option the user picked, whenever the user's whole selection differs from the stored answer.
 * Short-answer questions show the user's text read-only.
 */
package com.example.foxconniqdemo;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MyApplication.BaseActivity;
import com.app.config.ApiUrls;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.bumptech.glide.Glide;
import com.domain.AnswerBean;
import com.domain.QuestionBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.view.TabPageIndicator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ErrorQuestionsActivity extends BaseActivity implements View.OnClickListener {

    ViewPager viewPager;

    private Context mContent;
    private List<QuestionBean> questionBeans;
    /**
     * Reassigned by findView for every page built; it refers only to the latest page's widget.
     */
    TextView question;
    TabPageIndicator titleIndicator;
    /**
     * Page count taken from the intent rather than from questionBeans, so it must not exceed the
     * list size, or the get calls in initData throw.
     */
    private int questioncount;
    LinearLayout answerLayout;
    /**题目图片*/
    ImageView questionImage;

    /**
     * Reused for each option row while setAnswerData builds the rows.
     */
    LinearLayout optiosLayout;

    /**
     * User selections keyed by page position, not by question id.
     */
    private HashMap<Integer,AnswerBean> mHashMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_questions);
        mContent = this;
        initView();
        setData();
    }

    /**
     * 获取初始化数据
     */
    private void setData() {
        // A missing extra gives 0, which leaves the pager with no pages.
        questioncount = getIntent().getIntExtra("questioncount",0);
        // 错误试题
        questionBeans = AppState.questionList;
        // 题目对应答案
        mHashMap = AppState.answerMap;
        // Runs after initView because the pager and indicator are assigned there. The indicator is
        // attached before setCurrentItem so it follows the jump to the requested page.
        viewPager.setAdapter(new QuestionPagerAdapter());
        titleIndicator.setViewPager(viewPager);
        int position = getIntent().getIntExtra("position",0);
        viewPager.setCurrentItem(position);
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.vp_error_question);
        // The top padding is 1/50 of the screen height, for example 20 px on a 1000 px screen.
        viewPager.setPadding(0, (int) (ScreenMetrics.screenHeight/50.0F),0, 0);
        TextView questionTitle = (TextView) findViewById(R.id.tv_question_title);
        questionTitle.setTextSize(ScreenMetrics.getHeightUnit35());
        titleIndicator = (TabPageIndicator) findViewById(R.id.ti_number);
        SimpleDraweeView back_im = (SimpleDraweeView) findViewById(R.id.sdv_back_im);
        back_im.setOnClickListener(this);
    }

    class QuestionPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return questioncount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // findView must run before initData, because initData writes through the fields that
            // findView has just pointed at this page.
            View view = View.inflate(mContent, R.layout.view_error_questions,null);
            findView(view);
            // 初始化数据
            initData(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        /**
         * Titles are 1-based; the numeric addition happens before the string join, so position 0
         * gives "1".
         */
        public CharSequence getPageTitle(int position) {
            return position + 1 + "";
        }
    }

    public void findView(View view){
        question = (TextView) view.findViewById(R.id.tv_question);
        // The side padding is 1/12 of the screen width, for example 60 px on a 720 px screen.
        question.setPadding((int) ScreenMetrics.screenWidth/12,0,(int) ScreenMetrics.screenWidth/12,0);
        answerLayout = (LinearLayout) view.findViewById(R.id.ll_answer);
        questionImage = (ImageView) view.findViewById(R.id.iv_question);
        questionImage.setPadding((int) ScreenMetrics.screenWidth/12,0,(int) ScreenMetrics.screenWidth/12,0);
    }

    private void initData(final int position) {
        // Known type codes S, M, J and Q are replaced with localized labels; any other code is
        // shown as is.
        String typeCode = questionBeans.get(position).getType();
        String picPath = questionBeans.get(position).getPhoto();
        String pixels = questionBeans.get(position).getPixelRatio();
        String quesType = typeCode;
        if ("S".equals(typeCode)) {
            quesType = getString(R.string.single_select);
        } else if ("M".equals(typeCode)) {
            quesType = getString(R.string.more_select);
        } else if ("J".equals(typeCode)) {
            quesType = getString(R.string.judge);
        } else if ("Q".equals(typeCode)) {
            quesType = getString(R.string.short_answer);
        }
        // 设置题目图片
        if (!TextUtils.isEmpty(picPath)) {
            // The pixel ratio is "width:height" and both parts must be integers when a photo
            // exists. The height is scaled to the full screen width: a 720 px screen and "4:3"
            // give 720*3/4 = 540.
            String[] spliteSums = pixels.split(":");
            int x = Integer.parseInt(spliteSums[0]);
            int y = Integer.parseInt(spliteSums[1]);
            questionImage.getLayoutParams().height = (int) (ScreenMetrics.screenWidth*y/x);
            // The image URL is the exam photo base URL, then the page id, a slash and the file
            // name.
            String url = ApiUrls.examPagePhotoUrl
                    + questionBeans.get(position).getPageId() + "/" + picPath;
            Glide.with(this)
                    .load(url)
                    .placeholder(R.drawable.ad_01)
                    .error(R.drawable.ad_01)
                    .into(questionImage);
        }
        // Rendered as "(label)question text".
        question.setText("(" + quesType + ")"
                + questionBeans.get(position).getText());
        question.setTextSize(ScreenMetrics.getHeightUnit40());
        // 设置题目对应的选项内容
        setAnswerData(position);
    }
    private void setAnswerData(final int position) {
        // 获取题目类别
        final String type = questionBeans.get(position).getType();
        // 问答题
        if ("Q".equals(type)) {
            // The short-answer text is looked up by the question's objectId. A null map or a
            // missing entry falls back to an empty string.
            Long objectId = questionBeans.get(position).getObjectId();
            String answerText = "";
            if (AppState.timestampNames != null) {
                answerText = AppState.timestampNames.get(objectId);
            }
            if (answerText == null) {
                answerText = "";
            }
            View view = View.inflate(this,
                    R.layout.view_jianda_answer, null);
            EditText jianda_tisan = (EditText) view
                    .findViewById(R.id.et_jianda);
            jianda_tisan.setText(answerText);
            // Disabled and not focusable, so the answer is displayed read-only.
            jianda_tisan.setEnabled(false);
            jianda_tisan.setFocusable(false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins((int) ScreenMetrics.screenWidth / 10, 0,
                    (int) ScreenMetrics.screenWidth / 10, 0);
            jianda_tisan.setLayoutParams(layoutParams);
            answerLayout.addView(view);
            // 判断题
        } else if ("J".equals(type)) {
            // True/false questions always get two rows: A shows error_s and B shows ensure_s.
            String[] judgeAnswers = new String[] { "A", "B" };
            String[] judgeStrings = new String[] {
                    getString(R.string.error_s),
                    getString(R.string.ensure_s) };
            for (int i = 0; i < 2; i++) {
                View view = View.inflate(this,
                        R.layout.view_answer1, null);
                // 获取答案的布局
                optiosLayout = (LinearLayout) view
                        .findViewById(R.id.ll_answer_error);
                // 加横向外边距
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) optiosLayout
                        .getLayoutParams();
                lp.setMargins((int) ScreenMetrics.screenWidth / 24, 0, 0, 0);
                optiosLayout.setPadding((int) ScreenMetrics.screenWidth / 24,
                        (int) ScreenMetrics.screenHeight / 40,
                        (int) ScreenMetrics.screenWidth / 24,
                        (int) ScreenMetrics.screenHeight / 80);

                // 获取关勾图片
                ImageView image_answer = (ImageView) view
                        .findViewById(R.id.select_imag);
                // 获取选项布局
                TextView tv_option = (TextView) view
                        .findViewById(R.id.tv_option);
                tv_option.getLayoutParams().width = (int) (ScreenMetrics.screenWidth / 13.0f);
                tv_option.setText(judgeAnswers[i] + "：");
                tv_option.setTextSize(ScreenMetrics.getHeightUnit40());
                // 与正确答案相匹配的选项设置正确答案背景
                String answerString = questionBeans.get(position).getAnswer();
                // A stored answer of "0" is treated as A and "1" as B; any other value is compared
                // unchanged.
                if (answerString.equals("0")) {
                    answerString = "A";
                }
                if (answerString.equals("1")) {
                    answerString = "B";
                }
                if (answerString.contains(judgeAnswers[i])) {// 正确答案包含此选项
                    optiosLayout.setBackgroundResource(R.drawable.right_answer_bg);
                } else {
                    optiosLayout.setBackgroundColor(Color
                            .parseColor("#ffffff"));
                }
                // 去取跟此题对应的选择答案
                if (mHashMap != null && mHashMap.containsKey(position) &&
                        mHashMap.get(position).selectAnswer.size()>0) {
                    StringBuilder sb = new StringBuilder();
                    List<String> answer = mHashMap.get(position).selectAnswer;
                    for(int j=0;j<answer.size();j++){
                        // The full-width colon that labels carry is stripped, and the selections
                        // are joined and sorted. For example, ["B：", "A："] gives "BA", sorted to
                        // "AB". A row shows the marker if the user picked it and the sorted string
                        // is not exactly the stored answer, so a stored answer must be in sorted
                        // order to count as matched.
                        String result = answer.get(j).replace("：","");
                        sb.append(result);
                    }
                    char cc[] = sb.toString().toCharArray();
                    Arrays.sort(cc);
                    if (sb.toString().contains(judgeAnswers[i]) &&
                            !answerString.equals(new String(cc))) {
                        // 显示为错误
                        image_answer.setVisibility(View.VISIBLE);
                    } else {
                        image_answer.setVisibility(View.INVISIBLE);
                    }
                } else {
                    image_answer.setVisibility(View.INVISIBLE);
                }

                // 判断题的答案选项
                TextView judment = (TextView) view
                        .findViewById(R.id.tv_answera);
                judment.setText(judgeStrings[i]);
                judment.setTextSize(ScreenMetrics.getHeightUnit40());
                answerLayout.addView(view);
                // A view inflated with a null parent has no layout params. LinearLayout supplies
                // them during addView, so the margin can only be set after the view is added.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
                        .getLayoutParams();
                layoutParams.setMargins(0, 0,
                        (int) ScreenMetrics.screenWidth / 12, 0);
            }
        } else { // 单选和多选
            // The row count comes from getCount() while each row reads getOptions().get(i), so the
            // count must not exceed the number of options.
            for (int i = 0; i < questionBeans.get(position).getCount(); i++) {
                View view = View.inflate(this,
                        R.layout.view_answer1, null);
                // 获取答案的布局
                optiosLayout = (LinearLayout) view
                        .findViewById(R.id.ll_answer_error);
                // 加横向外边距
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) optiosLayout
                        .getLayoutParams();
                lp.setMargins((int) ScreenMetrics.screenWidth / 24, 0, 0, 0);
                optiosLayout.setPadding((int) ScreenMetrics.screenWidth / 24,
                        (int) ScreenMetrics.screenHeight / 40,
                        (int) ScreenMetrics.screenWidth / 24,
                        (int) ScreenMetrics.screenHeight / 80);
                // 图片答案
                ImageView answerImage = (ImageView) view
                        .findViewById(R.id.im_answer);
                String picString = questionBeans.get(position).getOptions()
                        .get(i).getPhoto();
                String pixelsString = questionBeans.get(position).getOptions()
                        .get(i).getPixelRatio();
                if (!TextUtils.isEmpty(picString)) {
                    answerImage.setVisibility(View.VISIBLE);
                    String[] spliteSums = pixelsString.split(":");
                    int x = Integer.parseInt(spliteSums[0]);
                    int y = Integer.parseInt(spliteSums[1]);
                    // An option image narrower than half the screen keeps its own pixel size. A
                    // wider one is capped at half the screen width with its height scaled in
                    // integer math: on a 720 px screen, "400:300" gives a width of 360 and a
                    // height of 360*300/400 = 270.
                    if (ScreenMetrics.screenWidth / 2.0f > x) {
                        answerImage.getLayoutParams().width = x;
                        answerImage.getLayoutParams().height = y;
                    } else {
                        answerImage.getLayoutParams().width = (int) (ScreenMetrics.screenWidth / 2.0f);
                        answerImage.getLayoutParams().height = (int) (ScreenMetrics.screenWidth / 2.0f)
                                * y / x;
                    }
                    String url = ApiUrls.examPagePhotoUrl
                            + questionBeans.get(position).getOptions().get(i)
                            .getPageId() + "/" + picString;
                    Glide.with(this)
                            .load(url)
                            .placeholder(R.drawable.ad_01)
                            .error(R.drawable.ad_01)
                            .into(answerImage);
                }
                // 获取关勾图片
                ImageView image_answer = (ImageView) view
                        .findViewById(R.id.select_imag);

                // 获取选项布局
                TextView tv_option = (TextView) view
                        .findViewById(R.id.tv_option);
                tv_option.getLayoutParams().width = (int) (ScreenMetrics.screenWidth / 13.0f);
                String strAnswerValue = questionBeans.get(position).getOptions()
                        .get(i).getValue();
                tv_option.setText(strAnswerValue + "：");
                tv_option.setTextSize(ScreenMetrics.getHeightUnit40());
                // 与正确答案相匹配的选项设置正确答案背景
                String answers = questionBeans.get(position).getAnswer();
                // This is a substring test, so an option value is highlighted wherever it appears
                // anywhere in the answer string.
                if (answers.contains(strAnswerValue)) {
                    optiosLayout.setBackgroundResource(R.drawable.right_answer_bg);
                } else {
                    optiosLayout.setBackgroundColor(Color
                            .parseColor("#ffffff"));
                }
                // 去取跟此题对应的选择答案
                if (mHashMap != null && mHashMap.containsKey(position) &&
                        mHashMap.get(position).selectAnswer.size()>0) {
                    StringBuilder sb = new StringBuilder();
                    List<String> answer = mHashMap.get(position).selectAnswer;
                    for(int j=0;j<answer.size();j++){
                        String result = answer.get(j).replace("：","");
                        sb.append(result);
                    }
                    char cc[] = sb.toString().toCharArray();
                    Arrays.sort(cc);
                    // Same marker rule as for true/false rows, but the comparison uses the raw
                    // stored answer with no 0/1 mapping.
                    if (sb.toString().contains(strAnswerValue) &&
                            !questionBeans.get(position).getAnswer().equals(new String(cc))) {
                        // 显示为错误
                        image_answer.setVisibility(View.VISIBLE);
                    } else {
                        image_answer.setVisibility(View.INVISIBLE);
                    }
                } else {
                    image_answer.setVisibility(View.INVISIBLE);
                }
                TextView textViewOption = (TextView) view
                        .findViewById(R.id.tv_answera);
                textViewOption.setText(questionBeans.get(position)
                        .getOptions().get(i).getText());
                textViewOption.setTextSize(ScreenMetrics.getHeightUnit40());
                answerLayout.addView(view);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
                        .getLayoutParams();
                layoutParams.setMargins(0, 0,
                        (int) ScreenMetrics.screenWidth / 12, 0);
            }
        }

    }


    @Override
    public void onClick(View view) {
        // Only the back image is handled; it closes this screen.
        int id = view.getId();
        switch (id) {
            case R.id.sdv_back_im:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        // AppState is notified before the superclass pause handling.
        AppState.onAppPaused();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // AppState.onUserLogin runs on every resume, before the superclass resume handling.
        AppState.onUserLogin();
        super.onResume();
    }
}
