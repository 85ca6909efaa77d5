/*
 * Shows the outcome of a finished quiz: the score passed in the intent, the user's rank from
 * AppState.scoreMap, the credit earned, and a grid of question numbers that opens a per-question
 * review. onCreate lays out the views from screen metrics, then asks the server how many attempts
 * the user has made; only after that request succeeds does it check for a lottery prize, which
 * opens a dialog screen. The attempt count and the first question's limit decide whether the
 * retake button starts a new quiz. Question data, saved ids and answers come from shared AppState
 * fields.
 */
package com.example.foxconniqdemo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Adapter.NumberGrideAdapter;
import com.MyApplication.BaseActivity;
import com.app.state.AppState;
import com.app.config.ApiUrls;
import com.app.state.ScreenMetrics;
import com.domain.QuestionDescBean;
import com.utils.HttpUtls;
import com.utils.HttpUtls.ResultListener;
import com.utils.ProgressDialogUtils;
import com.utils.ToastUtils;
import com.utils.UserInfoUtil;
import com.example.foxconniqdemo.setting.MyGridView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportCardActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
	boolean isJianda = false;
	TextView rankNum;
	List<QuestionDescBean> descs;
	TextView reTextBut;
	int questioncount;
	/**
	 * limitCount is the allowed number of attempts taken from the first question, count the
	 * attempts the server reports, and remainCount their difference; limitCount is set when the
	 * request succeeds, the other two only when its reply is a number.
	 */
	int remainCount, count, limitCount, rank;
	private int rightQuestionsCount = 0;

	/**
	 * Requires AppState.questionList to hold at least one question, since the page id and limit
	 * are read from index 0. When both a task and a course are saved, both ids are sent and PageId
	 * is written twice with the same value.
	 */
	private void getDescDataFromServer() {
		ProgressDialogUtils.displayProgressDialog(this,getString(R.string.loading));
		Map<String, String> params = new HashMap<String, String>();
		params.put("UserName", UserInfoUtil.getUserName(this));
		if (AppState.savedTaskId != -1) {
			params.put("TaskId", AppState.savedTaskId + "");
			params.put("PageId", AppState.questionList.get(0).getPageId() + "");
		}
		if (AppState.savedCourseId != -1) {
			params.put("CourseId", AppState.savedCourseId + "");
			params.put("PageId", AppState.questionList.get(0).getPageId() + "");
		}
		HttpUtls.getResult(this, ApiUrls.examTimesUrl, params, new ResultListener() {

			@Override
			public void onSuccess(String jsonDatas) {
				ProgressDialogUtils.dismissProgressDialog();
				// Example: a limit of 3 and a reply of "1" give remainCount 2, so two more
				// attempts are allowed. A reply that is not a number disables the retake button; a
				// null or "error" reply leaves the counts as they were.
				limitCount=AppState.questionList.get(0).getLimitCount();
				if (jsonDatas == null||jsonDatas.equalsIgnoreCase("error") ) {
				}else{
					try {
						count = Integer.parseInt(jsonDatas);
						remainCount=limitCount-count;
						reTextBut.setEnabled(true);
					} catch (Exception e) {
						reTextBut.setEnabled(false);
					}
				}
				// The lottery check runs after any successful reply, but never after a failed
				// request.
				getLotteryDataFromServer();
			}

			@Override
			public void onFailure() {
				ProgressDialogUtils.dismissProgressDialog();
				ToastUtils.showToast(ReportCardActivity.this, getString(R.string.new_fail));
				reTextBut.setEnabled(false);
			}
		});
	}
	
	/**
	 * A limitCount of 0 skips the attempt check and always starts a new quiz; otherwise a new quiz
	 * starts only while remainCount is above 0. Either way the new quiz is flagged as launched
	 * from here and this screen finishes, so back does not return to the old result.
	 */
	private void getExatCount(){
		if(limitCount==0){
			Intent intent = new Intent(ReportCardActivity.this, QuestionsActyivity.class);
			intent.putExtra("ReportCardActivity", true);
			startActivity(intent);
			finish();
			return;
		}
		if (remainCount > 0) {
			Intent intent = new Intent(ReportCardActivity.this, QuestionsActyivity.class);
			intent.putExtra("ReportCardActivity", true);
			startActivity(intent);
			finish();
		} else {
			ToastUtils.showToast(ReportCardActivity.this, getString(R.string.exam_count_zero));
		}
	}

	/**
	 * Any non-null reply other than "Fail" is treated as a lottery id and handed to the dialog
	 * screen; failures are ignored.
	 */
	private void getLotteryDataFromServer() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("UserName", UserInfoUtil.getUserName(this));
		params.put("CourseId", AppState.savedCourseId + "");
		HttpUtls.getResult(getApplicationContext(), ApiUrls.lotteryUrl, params, new ResultListener() {
			@Override
			public void onSuccess(String jsonDatas) {
				if (jsonDatas != null && !"Fail".equals(jsonDatas)) {
					Intent intent = new Intent(ReportCardActivity.this, DialogActivity.class);
					intent.putExtra("lotteryid", jsonDatas);
					startActivity(intent);
				}
			}

			@Override
			public void onFailure() {

			}
		});
	}

	private void initView() {
		final ScrollView scv = (ScrollView) findViewById(R.id.scv_card);
		// Posted so the scroll to the top runs after the first layout pass, once the content
		// height is known.
		scv.post(new Runnable() { 
			public void run() {
				scv.fullScroll(ScrollView.FOCUS_UP);
			}
		});
		ImageView iv_backimg = (ImageView) findViewById(R.id.iv_back_img);
		iv_backimg.setOnClickListener(this);
		iv_backimg.setPadding((int) ScreenMetrics.screenWidth / 30, (int) ScreenMetrics.screenWidth / 30,(int) ScreenMetrics.screenWidth / 50,(int) ScreenMetrics.screenWidth / 50);

		ViewGroup.LayoutParams rl_a_layoutParams = ((RelativeLayout) findViewById(R.id.rl_a)).getLayoutParams();
		rl_a_layoutParams.height = (int) ScreenMetrics.screenHeight / 2;
		TextView tv_report_title = (TextView) findViewById(R.id.tv_report_title);
		tv_report_title.setTextSize(ScreenMetrics.getHeightUnit40());
		TextView tVCardDes = (TextView) findViewById(R.id.tv_desc);
		tVCardDes.setTextSize(ScreenMetrics.getHeightUnit50());
		MyGridView gv_report_number = (MyGridView) findViewById(R.id.gv_report_number);
		gv_report_number.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		 questioncount = getIntent().getIntExtra("questioncount", 0);
		 gv_report_number.setAdapter(new NumberGrideAdapter(this, getIntent().getIntExtra("questioncount", 0)));
		LinearLayout.LayoutParams viewGridLayoutParams = (LinearLayout.LayoutParams) gv_report_number
				.getLayoutParams();
		viewGridLayoutParams.setMargins((int) ScreenMetrics.screenWidth / 15, (int) ScreenMetrics.screenHeight / 50, (int) ScreenMetrics.screenWidth / 15,0);
		gv_report_number.setVerticalSpacing((int) (ScreenMetrics.screenHeight / 20));
		gv_report_number.setOnItemClickListener(this);

		reTextBut = (TextView) findViewById(R.id.tv_next_test);
		LinearLayout.LayoutParams nextLayoutParams = (LinearLayout.LayoutParams) reTextBut.getLayoutParams();
		int side = ScreenMetrics.getWidthUnit10();
		nextLayoutParams.height = (int) ScreenMetrics.screenHeight * 6 / 100;
		nextLayoutParams.setMargins(side, (int) ScreenMetrics.screenHeight / 40, side, (int) (ScreenMetrics.screenHeight / 30));

		reTextBut.setTextSize(ScreenMetrics.getHeightUnit40());
		reTextBut.setOnClickListener(this);

		TextView txtScoreDesc = (TextView) findViewById(R.id.tv_score_desc);
		txtScoreDesc.setTextSize(ScreenMetrics.getHeightUnit40());
		TextView txtScore = (TextView) findViewById(R.id.tv_score_num);
		txtScore.setTextSize(ScreenMetrics.getHeightUnit35());

		TextView txtDesc11 = (TextView) findViewById(R.id.tv_rank_desc);
		TextView txtDesc12 = (TextView) findViewById(R.id.tv_score);
		txtDesc11.setTextSize(ScreenMetrics.getHeightUnit40());
		rankNum = (TextView) findViewById(R.id.tv_rank_num);
		rankNum.setTextSize(ScreenMetrics.getHeightUnit35());
		// ranking is stored as a float and truncated to int; with no scoreMap the rank is -1,
		// which shows the no-record text instead of a number.
		int selfRank = AppState.scoreMap!=null?(int) AppState.scoreMap.get("ranking").floatValue():-1;
		if (selfRank == -1) {
			rankNum.setText(getString(R.string.none_note));
		} else {
			rankNum.setText(selfRank + "");
		}

		txtDesc12.setTextSize(ScreenMetrics.getHeightUnit35() * 3);
		LayoutParams score_params = (LayoutParams) txtDesc12.getLayoutParams();
		 score_params.setMargins(0, ((int) (ScreenMetrics.screenHeight / 5.8)), 0, 0);
		float userScore = getIntent().getFloatExtra("userScore", 0);
		// Rounds to one decimal: 87.46 becomes 874.6, rounds to 875, and shows as 87.5.
		txtDesc12.setText((Math.round(userScore * 10)) / 10f + "");
		double passScore = 0;
		// If the question list is empty or missing, passScore stays 0, so any non-negative score
		// counts as a pass.
		try{
		passScore = AppState.questionList.get(0).getPassValue();
		}catch(Exception e){}
		// Credit is shown only for a passed course quiz and a fail shows 0.0; a task quiz then
		// overrides both with 0.0 plus the credit unit.
		if (userScore >= passScore) {
			if (AppState.savedCourseId != -1) {
				txtScore.setText(AppState.selectedCourse.getCreditValue()+"");
			}
			
		} else {
			txtScore.setText("0.0");
		}
		if (AppState.savedTaskId != -1) {
			txtScoreDesc.setText(getString(R.string.test_task));
			txtScore.setText("0.0" + getString(R.string.xf));
		}

		// A single question of type "Q" is enough to set isJianda and stop the scan.
		if (AppState.questionList != null){
			for(int i=0;i<AppState.questionList.size();i++){
				if("Q".equals(AppState.questionList.get(i).getType())){
					isJianda=true;
					break;
				}
			}
		// If any question has type "Q" and auditStatusFlag is 0, score, rank and credit are replaced
		// with the pending-marking text.
		if (isJianda && AppState.auditStatusFlag == 0) {
			LayoutParams score_params1 = (LayoutParams) txtDesc12.getLayoutParams();
             score_params1.setMargins(0, ((int) (ScreenMetrics.screenHeight / 5.5)), 0, 0);
			txtScore.setText(getString(R.string.go_over_exam));
			rankNum.setText(getString(R.string.go_over_exam));
			txtDesc12.setText(getString(R.string.go_over_exam));
			txtDesc12.setTextSize(ScreenMetrics.getHeightUnit35() * 2);
		}
		}
	}

	/**
	 * Counts questions whose chosen options, joined with full-width colons removed and sorted by
	 * character, equal the correct answer; answer keys "0" and "1" are mapped to "A" and "B"
	 * first. Example: choices "C：" and "A：" join to "CA", sort to "AC", and match a correct answer
	 * of "AC". Indexes with no entry or no selection are skipped.
	 */
	public int getScore() {
		if (AppState.answerMap != null) {
			for (int i = 0; i < questioncount; i++) {
				if (AppState.answerMap.containsKey(i) && AppState.answerMap.get(i).selectAnswer.size() > 0) {
					StringBuilder stringBuilder = new StringBuilder();
					List<String> answers = AppState.answerMap.get(i).selectAnswer;
					String correctAnswer = AppState.answerMap.get(i).mQuestionBean.getAnswer();
					if(correctAnswer.equals("0")){
						correctAnswer="A";
					}
					if(correctAnswer.equals("1")){
						correctAnswer="B";
					}
					for (int j = 0; j < answers.size(); j++) {
						stringBuilder.append(answers.get(j).replace("：", ""));
					}
					char[] array = stringBuilder.toString().toCharArray();
					Arrays.sort(array);
					String sortString  = new String(array);
					if (sortString.equals(correctAnswer)) {
						rightQuestionsCount++;
					}
				}
			}
		}
		return rightQuestionsCount;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_img:
			finish();
			break;
		case R.id.tv_next_test:
			getExatCount();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_card);
		initView();
		getDescDataFromServer();
	}

	/**
	 * A track value of 0 on the first question blocks the review; otherwise the review screen
	 * opens at the tapped position together with the question count.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (AppState.questionList != null && AppState.questionList.get(0) != null) {
			if (AppState.questionList.get(0).getTrack() ==0) {
				ToastUtils.showToast(ReportCardActivity.this, getString(R.string.problem_set_cannot_be_viewed));
				return;
			}
			Intent intent = new Intent(ReportCardActivity.this, ErrorQuestionsActivity.class);
			intent.putExtra("questioncount", questioncount);
			intent.putExtra("position", position);
			startActivity(intent);
		}
	}

	@Override
	protected void onPause() {
		AppState.onAppPaused();
		// Records in AppState that the report card was left, alongside the usual pause report.
		AppState.reportCardPaused = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		AppState.onUserLogin();
	    super.onResume();
		
	}

}
