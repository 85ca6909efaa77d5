/*
 * Shows the summary screen a learner sees before starting a course test: the number of questions,
 * the answer time, the total and passing scores, and the attempt limit and remaining attempts.
 * onCreate inflates the layout, sets AppState.courseTestOpened, then calls initView and initData.
 * initView binds the text views and sizes them from ScreenMetrics. initData fills them from the
 * first QuestionBean of the serialized list passed in the intent. The start button opens
 * QuestionsActyivity for AppState.selectedCourse and closes this screen, so back navigation skips
 * the summary.
 */
package com.example.foxconniqdemo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MyApplication.AppBaseActivity;
import com.MyApplication.MyApplication;
import com.bean.User_Info;
import com.domain.QuestionBean;
import com.example.foxconniqdemo.tools.PreferenceUtil;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.utils.UiUtils;

import java.util.List;

public class CourseToTestActivity extends AppBaseActivity {

	private LinearLayout titlelayout;
	private TextView tvCount;
	private TextView tvAnswerTime;
	private TextView tvSumScore;
	private TextView tvPassScore;
	private TextView tvLimitCount;
	private TextView tvRemainCount;

	/**
	 * Reads the "questionBeans" extra and takes exam-wide settings from its first element only;
	 * the question count is the list size. It writes into the fields that initView assigns, so it
	 * must run after initView.
	 */
	private void initData() {
		//将传的Bean拿出来
		@SuppressWarnings("unchecked")
		List<QuestionBean> questionBeans=(List<QuestionBean>)getIntent().getSerializableExtra("questionBeans");
		
		// With a missing or empty list nothing is filled in, and the views keep whatever text the
		// layout gives them.
		if (questionBeans!=null&&questionBeans.size()>0) {//判断questionBeans是否为null
			//取第一个子项的Bean
			QuestionBean questionBean=questionBeans.get(0);
			
			setTextResource(getString(R.string.question_count)+questionBeans.size()+getString(R.string.question_countv), tvCount);

			// An exam time of 0 is shown as "no limit" with the single-scale span and a slightly
			// larger top margin. On a 1920 px tall screen that is 1920/32 = 60 px, against 1920/37
			// = 51 px when a time is shown.
			if (questionBean.getExamTime()==0) {
				setTextResource1(getString(R.string.answer_time)+getString(R.string.nolimit_count), tvAnswerTime);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvAnswerTime.getLayoutParams();
				layoutParams.setMargins(0,(int) ScreenMetrics.screenHeight / 32,0, 0);
			}else {
				setTextResource(getString(R.string.answer_time)+questionBean.getExamTime()+getString(R.string.answer_timev), tvAnswerTime);
				RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tvAnswerTime.getLayoutParams();
				layoutParams1.setMargins(0,(int) ScreenMetrics.screenHeight / 37,0, 0);
			}
			setTextResource(getString(R.string.sum_score)+questionBean.getTotalScore()+getString(R.string.answer_timev), tvSumScore);

			setTextResource(getString(R.string.pass_score)+questionBean.getPassValue()+getString(R.string.answer_timev), tvPassScore);

			// A limit of 0 means unlimited attempts, so both the limit and the remaining rows show
			// the "no limit" text.
			if (questionBean.getLimitCount()!=0) {
				setTextResource(getString(R.string.limit_count)+questionBean.getLimitCount()+getString(R.string.limit_countv), tvLimitCount);
				// The remaining attempts come from a preference whose key joins "username_count=",
				// the current user, "courseid=" and the course id. The stored object is turned
				// into a string and parsed as an int, so a non-numeric stored value would throw
				// here.
				setTextResource(getString(R.string.remain_count)+
						Integer.parseInt(PreferenceUtil.getPreference(this,
								"username_count=" + User_Info.getUser() + "courseid=" + questionBeans.get(0).getCourseId(), 0).toString())+getString(R.string.limit_countv), tvRemainCount);
			}else {
				setTextResource1(getString(R.string.limit_count)+getString(R.string.nolimit_count), tvLimitCount);
				setTextResource1(getString(R.string.remain_count)+getString(R.string.nolimit_count), tvRemainCount);
			}
		}
	}

	private void initView() {

		TextView btn_test = (TextView) findViewById(R.id.tv_psd_find_next);
		
		btn_test.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The course id comes from AppState.selectedCourse, not from the intent's question
				// list. Finishing removes this screen from the back stack.
				Intent intent=new Intent(CourseToTestActivity.this,QuestionsActyivity.class);
				intent.putExtra("courseid", AppState.selectedCourse.getCourseId());
				startActivity(intent);
				finish();
			}
		});
		
		TextView videoc_title=(TextView) findViewById(R.id.videoc_title);
		videoc_title.setTextSize(ScreenMetrics.getHeightUnit35());
		
		//返回
		ImageView btn_back=(ImageView) findViewById(R.id.backvideo);
		btn_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The button gets equal left and right margins of ScreenMetrics.getWidthUnit10() and a top
		// margin of 1/100 of the screen height.
		int sidePadding=ScreenMetrics.getWidthUnit10();
		LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) btn_test.getLayoutParams();
		layoutParams.setMargins(sidePadding, (int) (ScreenMetrics.screenHeight/100), sidePadding, 0);
		btn_test.setTextSize(ScreenMetrics.getHeightUnit35());
		
		TextView tv_title_test=(TextView) findViewById(R.id.tv_title_test);
		tv_title_test.setTextSize(ScreenMetrics.getHeightUnit35());
		
		titlelayout=(LinearLayout) findViewById(R.id.titlelayout);
		
		tvCount=(TextView) findViewById(R.id.tv_count);
		tvCount.setTextSize(ScreenMetrics.getHeightUnit40());
		RelativeLayout.LayoutParams layoutParams1=(android.widget.RelativeLayout.LayoutParams) tvCount.getLayoutParams();
		layoutParams1.setMargins(0, (int) ScreenMetrics.screenHeight/35, 0, 0);
		
		tvAnswerTime=(TextView)findViewById(R.id.tv_answer_time);
		tvAnswerTime.setTextSize(ScreenMetrics.getHeightUnit40());
		
		
		tvSumScore=(TextView) findViewById(R.id.tv_sum_score);
		tvSumScore.setTextSize(ScreenMetrics.getHeightUnit40());
		RelativeLayout.LayoutParams layoutParams2=(android.widget.RelativeLayout.LayoutParams) tvSumScore.getLayoutParams();
		layoutParams2.setMargins(0, (int) ScreenMetrics.screenHeight/20, 0, (int) ScreenMetrics.screenHeight/20);
		
		tvPassScore=(TextView) findViewById(R.id.tv_pass_score);
		tvPassScore.setTextSize(ScreenMetrics.getHeightUnit40());
		RelativeLayout.LayoutParams layoutParams3=(android.widget.RelativeLayout.LayoutParams) tvPassScore.getLayoutParams();
		layoutParams3.setMargins(0,(int) ScreenMetrics.screenHeight/20, 0, (int) ScreenMetrics.screenHeight/20);
		
		tvLimitCount=(TextView) findViewById(R.id.tv_limit_count);
		tvLimitCount.setTextSize(ScreenMetrics.getHeightUnit40());
		
		tvRemainCount=(TextView) findViewById(R.id.tv_remain_count);
		tvRemainCount.setTextSize(ScreenMetrics.getHeightUnit40());
		
	}

	/**
	 * In a Chinese locale the text goes to UiUtils with scale factors 1.4 and 0.8 over the range
	 * from index 4 to length-1; in other locales it is set as plain text.
	 */
	private void setTextResource(String text,TextView textView){
		if (UiUtils.isZh(MyApplication.getContext())) {
			UiUtils.setTextRelativeSizeSpan3(text, 1.4f, 0.8f, textView, 4, text.length()-1);
		}else {
			textView.setText(text);
		}
		
	}
	
	/**
	 * Like setTextResource, but it uses the single-scale helper with 1.2. It is used for the "no
	 * limit" lines.
	 */
	private void setTextResource1(String text,TextView textView){
		if (UiUtils.isZh(MyApplication.getContext())) {
			UiUtils.setTextRelativeSizeSpan4(text, 1.2f, textView, 4, text.length()-1);
		}else {
			textView.setText(text);
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_to_test);
		AppState.courseTestOpened = true;
		// initView must come first because initData writes to the views that it binds.
		initView();
		initData();
	}

}
