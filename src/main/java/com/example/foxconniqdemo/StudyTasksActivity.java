/*
 * Shows the signed-in user's study tasks in two swipeable tabs, one for tasks with completion
 * status 1 to 4 and one for status 5 or 6. onCreate builds the views and then requests the task
 * list. The server callback either fills the pager or shows a message in noTask. On failure with
 * no data, that message becomes a tap-to-retry prompt. getTestCategoryData splits the tasks by
 * status, and sortA and sortB order each tab's list before it is handed to its fragment.
 * onPageSelected and onCheckedChanged keep the ViewPager and the RadioGroup on the same tab.
 */
package com.example.foxconniqdemo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Adapter.FragmentListPagerAdapter;
import com.MyApplication.FragmentBaseActivity;
import com.app.config.ApiUrls;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.domain.StudyTaskBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quarevex.StudyObsoleteFragment;
import com.quarevex.StudyPendingFragment;
import com.google.gson.reflect.TypeToken;
import com.utils.DataUtils;
import com.utils.HttpUtls;
import com.utils.ProgressDialogUtils;
import com.utils.SortUtils;
import com.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 学习任务的Activity
 */
public class StudyTasksActivity extends FragmentBaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	ViewPager viewPage;
	SimpleDraweeView backImage;
	RadioButton pending, obsolete;
	private RadioGroup tabRadioGroup;
	TextView noTask;
	StudyPendingFragment studyPendingFragment;
	StudyObsoleteFragment studyObsoleteFragment;
	/**
	 * Last parsed server response; onFailure reads it to decide whether to show the retry prompt,
	 * so it stays null until a response has been parsed.
	 */
	List<StudyTaskBean> datas;
	// 放置的是Fragment的集合
	private List<Fragment> mViews = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_tasks);
		initView();
		// initView must run first because the request callbacks use noTask, viewPage,
		// tabRadioGroup and pending.
		getDataFromServer();
	}

	@Override
	protected void onResume() {
		// Registers this screen's function name with AppState on each resume; onDestroy removes
		// the same name.
		AppState.onUserLogin();
		AppState.addFunction("学习任务");
		super.onResume();
	}

	@Override
	protected void onPause() {
		AppState.onAppPaused();
		super.onPause();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		TextView title = (TextView) findViewById(R.id.tv_study_title);
		title.setTextSize(ScreenMetrics.getHeightUnit35());
		pending = (RadioButton) findViewById(R.id.rb_pending);
		pending.setTextSize(ScreenMetrics.getHeightUnit45());
		obsolete = (RadioButton) findViewById(R.id.rb_obsolete);
		obsolete.setTextSize(ScreenMetrics.getHeightUnit45());
		tabRadioGroup = (RadioGroup) findViewById(R.id.rg_study_tasks);
		backImage = (SimpleDraweeView) findViewById(R.id.sv_back);
		backImage.setOnClickListener(this);
		viewPage = (ViewPager) findViewById(R.id.vp_content);
		viewPage.addOnPageChangeListener(this);
		
		noTask=(TextView) findViewById(R.id.tv_study_tasks);
		noTask.setTextSize(ScreenMetrics.getHeightUnit40());
		// Left padding casts the width to int before dividing, while right padding divides as a
		// float and then truncates; for a width of 1080 and a height of 1920 this gives left 21,
		// top 19, right (int)21.6 = 21.
		noTask.setPadding((int)ScreenMetrics.getWidth()/50, (int)ScreenMetrics.screenHeight/100,
		(int)(ScreenMetrics.getWidth()/50.0F) , 0);     
	}

	/**
	 * 从服务器拿到本地的学习任务
	 * */
	private void getDataFromServer() {
		// The parameter map is built inside the call, which also shows the loading dialog; both
		// callbacks dismiss it.
		HttpUtls.getResult(this, ApiUrls.studyTaskList2Url,
				getUserNameFromSqlite(), new HttpUtls.ResultListener() {
					@Override
					public void onSuccess(String result) {
						ProgressDialogUtils.dismissProgressDialog();
						datas = DataUtils.parseJson(result,
								new TypeToken<List<StudyTaskBean>>() {
								}.getType(), StudyTasksActivity.this);
						// An empty or unparsed response shows the "no tasks" text, top-left
						// aligned in black, instead of building the pager.
						if (datas != null && datas.size() > 0) {
							initData(datas);
						} else {
							noTask.setVisibility(View.VISIBLE);
							noTask.setText(getString(R.string.
									learn_mission_none));
							noTask.setGravity(Gravity.TOP|Gravity.LEFT);
							noTask.setTextColor(Color.parseColor("#000000"));
						}

					}

					@Override
					public void onFailure() {
						ProgressDialogUtils.dismissProgressDialog();
						noTask.setVisibility(View.VISIBLE);						
						// The retry prompt is shown only when no task list has been parsed yet.
						if (datas == null) {
							noTask.setVisibility(View.VISIBLE);
							noTask.setText(getString(R.string.   networkp_fresh));
							noTask.setGravity(Gravity.CENTER);
							noTask.setTextColor(Color.parseColor("#3e8bff"));
							noTask.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Retrying re-runs the whole request, which shows the loading
									// dialog again, and hides the prompt until the new result
									// arrives.
									getDataFromServer();
									noTask.setVisibility(View.GONE);
								}
							});

						}
					}
				});
	}

	/**
	 * 初始化数据以及适配器
	 * 
	 * */
	private void initData(List<StudyTaskBean> studyTaskBeans) {
		// Keys 0 and 1 are always present, so both get calls return a list (possibly empty), never
		// null.
		HashMap<Integer, List<StudyTaskBean>> testCategoryData = getTestCategoryData(studyTaskBeans);
		studyPendingFragment = StudyPendingFragment.newInstance(sortA(
				testCategoryData.get(0)));
		studyObsoleteFragment = StudyObsoleteFragment.newInstance
				(sortB(testCategoryData.get(1)));
		// Page order in mViews defines the pager indices: 0 is pending and 1 is obsolete, matching
		// onPageSelected and onCheckedChanged.
		mViews.add(studyPendingFragment);
		mViews.add(studyObsoleteFragment);
		viewPage.setAdapter(new FragmentListPagerAdapter(
				getSupportFragmentManager(), mViews));
		// The listener is attached before setChecked so that checking pending fires
		// onCheckedChanged and moves the pager to page 0.
		tabRadioGroup.setOnCheckedChangeListener(this);
		pending.setChecked(true);
	}

	/**
	 * 按完成状态将数据分组
	 * */
	private HashMap<Integer, List<StudyTaskBean>> getTestCategoryData(
			List<StudyTaskBean> datas) {
		HashMap<Integer, List<StudyTaskBean>> map = new HashMap<Integer, List<StudyTaskBean>>();
		 /*
		  *  pending：完成状态为 1、2、3、4
		  *  obsolete：完成状态为 5、6
		 * */
		ArrayList<StudyTaskBean> pendingDatas = new ArrayList<StudyTaskBean>();
		ArrayList<StudyTaskBean> obsoleteDatas = new ArrayList<StudyTaskBean>();
		// Statuses outside 1 to 6 land in neither list and are dropped; for example, statuses [2,
		// 5, 7, 1] give pending [2, 1] and obsolete [5].
		for (int i = 0; i < datas.size(); i++) {
			int status = datas.get(i).getCompletionStatus();
			switch (status) {
			case 1:
			case 2:
			case 3:
			case 4:
				pendingDatas.add(datas.get(i));
				break;
			case 5:
			case 6:
				obsoleteDatas.add(datas.get(i));
			}
		}
		map.put(0, pendingDatas);
		map.put(1, obsoleteDatas);
		return map;
	}

	/**
	 * 显示加载对话框，拿到用户名以及公司id
	 * */
	private HashMap<String, String> getUserNameFromSqlite() {
		// Side effect: shows the loading dialog, which the request callbacks are responsible for
		// dismissing.
		ProgressDialogUtils.displayProgressDialog(this,
				getString(R.string.loading));
		HashMap<String, String> param = new HashMap<String, String>();
		String cardNo = UserInfoUtil.getUserName(this);
		String companyId = UserInfoUtil.getCompanyIds(this);
		param.put("UserName", cardNo);
		param.put("CompanyId", companyId);
		return param;
	}

	/**
	 * 排序方法
	 * 
	 * */
	private List<StudyTaskBean> sortA(List<StudyTaskBean> studyTaskBeans) {
		// Buckets the pending tasks by status: 1 into sort1, 2 into sort2, and 3 or 4 into sort3.
		ArrayList<StudyTaskBean> sort1 = new ArrayList<StudyTaskBean>();
		ArrayList<StudyTaskBean> sort2 = new ArrayList<StudyTaskBean>();
		ArrayList<StudyTaskBean> sort3 = new ArrayList<StudyTaskBean>();
		for (int i = 0; i < studyTaskBeans.size(); i++) {
			StudyTaskBean bean = studyTaskBeans.get(i);
			if (bean.getCompletionStatus() == 1) {
				sort1.add(bean);
			} else if (bean.getCompletionStatus() == 2) {
				sort2.add(bean);
			} else if (bean.getCompletionStatus() == 3
					|| bean.getCompletionStatus() == 4) {
				sort3.add(bean);
			}
		}

		// Clears and refills the same list that was passed in, so the map's pending list is
		// reordered in place. The result is the status 2 group first, then status 1, then 3 and 4,
		// each group sorted by its own SortUtils method. For example, [1a, 3b, 2c] becomes [2c,
		// 1a, 3b].
		studyTaskBeans.clear();
		SortUtils.sortTime2x(sort2);
		studyTaskBeans.addAll(sort2);
		SortUtils.sortTime3(sort1);
		studyTaskBeans.addAll(sort1);
		SortUtils.sortTime2(sort3);
		studyTaskBeans.addAll(sort3);
		return studyTaskBeans;
	}

	/**
	 * Sorts the obsolete list in place with the same method used for the status 3 and 4 group.
	 */
	private List<StudyTaskBean> sortB(List<StudyTaskBean> studyTaskBeans) {
		SortUtils.sortTime2(studyTaskBeans);
		return studyTaskBeans;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the radio buttons in step with swipes; setChecked then fires onCheckedChanged,
		// which re-selects the page that is already current.
		switch (position) {
		case 0:
			pending.setChecked(true);
			break;
		case 1:
			obsolete.setChecked(true);
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_pending:
			viewPage.setCurrentItem(0);
			break;
		case R.id.rb_obsolete:
			viewPage.setCurrentItem(1);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back image is registered with this listener, so it simply closes the screen.
		if (v.getId() == R.id.sv_back) {
			this.finish();
		}

	}

	@Override
	protected void onDestroy() {
		// Removes the function name that onResume added.
		AppState.removeFunction("学习任务");
		super.onDestroy();
	};
}
