/*
 * Shows the signed-in user's exam tasks in three swipeable tabs: pending, close and obsolete.
 * onCreate builds the views and then calls getDataFromServer. That method fills the pager from the
 * parsed response or shows a message in noTasks, and turns the message into a tap-to-retry prompt
 * when the request fails before any data arrives. getTestCategoryData groups tasks into lists
 * keyed 0 to 2, which match the pager pages and the radio button IDs handled in onPageSelected and
 * onCheckedChanged.
 */
package com.example.foxconniqdemo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.domain.TestTaskBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quarevex.TestFinshFragment;
import com.quarevex.TestObsoleteFragment;
import com.quarevex.TestPendingFragment;
import com.google.gson.reflect.TypeToken;
import com.utils.DataUtils;
import com.utils.HttpUtls;
import com.utils.ProgressDialogUtils;
import com.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 考试任务
 */
public class TestTasksActivity extends FragmentBaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	SimpleDraweeView backImage;
	/**
	 * Stays null until a response is parsed; onFailure checks it to decide whether to offer a
	 * retry.
	 */
	List<TestTaskBean> testTaskBeans;
	RadioButton pending, close, obsolete;
	ViewPager viewPage;
	TestPendingFragment testPendingFragment;
	TestFinshFragment testFinshFragment;
	TestObsoleteFragment testObsoleteFragment;
	TextView noTasks;
	// 放置的是Fragment的集合
	private List<Fragment> mViews = new ArrayList<Fragment>();
	private RadioGroup tabRadioGroup;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_tasks);
		initView();
		// Must follow initView, since the callbacks use the views it looks up.
		initData();
	}

	@Override
	protected void onResume() {
		// Adds this screen's function name to AppState on every resume; onDestroy removes it.
		AppState.addFunction("考试任务");
		AppState.onUserLogin();
		super.onResume();
	}

	@Override
	protected void onPause() {
		AppState.onAppPaused();
		super.onPause();
	}

	private void initView() {
		this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		TextView title = (TextView) findViewById(R.id.tv_study_title);
		title.setTextSize(ScreenMetrics.getHeightUnit35());
		 pending = (RadioButton) findViewById(R.id.rb_pending);
		pending.setTextSize(ScreenMetrics.getHeightUnit45());
		 close = (RadioButton) findViewById(R.id.rb_close);
		close.setTextSize(ScreenMetrics.getHeightUnit45());
		 obsolete = (RadioButton) findViewById(R.id.rb_obsolete);
		obsolete.setTextSize(ScreenMetrics.getHeightUnit45());
		tabRadioGroup = (RadioGroup) findViewById(R.id.rg_study_tasks);
		backImage = (SimpleDraweeView) findViewById(R.id.sdv_back);
		backImage.setOnClickListener(this);
		viewPage = (ViewPager) findViewById(R.id.vp_content);
		viewPage.addOnPageChangeListener(this);
		noTasks=(TextView) findViewById(R.id.tv_test_tasks);
		noTasks.setTextSize(ScreenMetrics.getHeightUnit40());
		// Integer cast binds before the division on the left and top values, but the right value
		// divides as a float first; a width of 1080 gives 21 on both sides.
		noTasks.setPadding((int)ScreenMetrics.getWidth()/50, (int)ScreenMetrics.screenHeight/100,
		(int)(ScreenMetrics.getWidth()/50.0F) , 0);     
	}

	private void initData() {
		getDataFromServer();

	}

	/**
	 * 从服务端拿到数据
	 * */
	private void getDataFromServer() {
		// Building the parameters also shows the loading dialog, which both callbacks dismiss.
		HashMap<String, String> param = getUserNameFromSqlite();
		
		// Passes the application context for the request, while parsing below uses the activity.
		HttpUtls.getResult(this.getApplicationContext(),
				ApiUrls.examTaskList2Url, param, new HttpUtls.ResultListener() {

					@Override
					public void onSuccess(String result) {
						ProgressDialogUtils.dismissProgressDialog();
						testTaskBeans = DataUtils.parseJson(result,
								new TypeToken<List<TestTaskBean>>() {
								}.getType(), TestTasksActivity.this);
						if (testTaskBeans != null && testTaskBeans.size() > 0) {
							// Keys 0, 1 and 2 are always filled, so each fragment receives a
							// non-null list.
							HashMap<Integer, List<TestTaskBean>> testCategoryData = getTestCategoryData(testTaskBeans);
							testPendingFragment = TestPendingFragment
									.newInstance(testCategoryData.get(0));
							// The order of adds fixes pager indices: 0 pending, 1 close, 2
							// obsolete, matching the radio button handlers.
							mViews.add(testPendingFragment);
							testFinshFragment = TestFinshFragment
									.newInstance(testCategoryData.get(1));
							testObsoleteFragment = TestObsoleteFragment
									.newInstance(testCategoryData.get(2));
							mViews.add(testFinshFragment);
							mViews.add(testObsoleteFragment);
							viewPage.setAdapter(new FragmentListPagerAdapter(
									getSupportFragmentManager(), mViews));
							// Set before checking pending so the check moves the pager to page 0
							// through onCheckedChanged.
							tabRadioGroup
									.setOnCheckedChangeListener(TestTasksActivity.this);
							pending.setChecked(true);
						} else {
							noTasks.setVisibility(View.VISIBLE);
							noTasks.setText(getString(R.string.you_none_test_task));
							noTasks.setGravity(Gravity.TOP|Gravity.LEFT);
							noTasks.setTextColor(Color.parseColor("#000000"));
						}
					}

					@Override
					public void onFailure() {
						ProgressDialogUtils.dismissProgressDialog();
						// The retry prompt appears only if nothing has been parsed yet; tapping it
						// re-requests and hides the text.
						if (testTaskBeans == null) {
							noTasks.setVisibility(View.VISIBLE);
							noTasks.setText(getString(R.string.   networkp_fresh));
							noTasks.setGravity(Gravity.CENTER);
							noTasks.setTextColor(Color.parseColor("#3e8bff"));
							noTasks.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									getDataFromServer();
									noTasks.setVisibility(View.GONE);
								}
							});
						}
					}
				});
	}

	/***
	 * 按完成状态将数据分组
	 * */
	private HashMap<Integer, List<TestTaskBean>> getTestCategoryData(
			List<TestTaskBean> testTaskBeans) {
		HashMap<Integer, List<TestTaskBean>> data = new HashMap<Integer, List<TestTaskBean>>();
		/**
		 * 说明：pending 完成状态为：1、2、3、4；close 完成状态为：1；obsolete 完成状态为：5、6
		 * 
		 * */
		ArrayList<TestTaskBean> pending = new ArrayList<TestTaskBean>();
		ArrayList<TestTaskBean> close = new ArrayList<TestTaskBean>();
		ArrayList<TestTaskBean> obsolete = new ArrayList<TestTaskBean>();
		// Statuses 1 to 4 go to pending and 5 or 6 go to obsolete; for example, statuses [3, 6, 9]
		// give pending [3] and obsolete [6], and 9 reaches the default branch.
		for (int i = 0; i < testTaskBeans.size(); i++) {
			int status = testTaskBeans.get(i).getCompletionStatus();
			switch (status) {
			case 1:
			case 2:
			case 3:
			case 4:
				pending.add(testTaskBeans.get(i));
				break;
			case 5:
			case 6:
				obsolete.add(testTaskBeans.get(i));
				break;
			default:
				if (1 == status) {
					close.add(testTaskBeans.get(i));
				}
			}
		}
		// Map keys double as pager page indices.
		data.put(0, pending);
		data.put(1, close);
		data.put(2, obsolete);
		return data;
	}

	/**
	 * 显示加载对话框，拿到用户名、公司id
	 * */
	@NonNull
	private HashMap<String, String> getUserNameFromSqlite() {
		// Shows the loading dialog as a side effect, then reads the user name and company IDs for
		// the request.
		ProgressDialogUtils.displayProgressDialog(this,
				getString(R.string.loading));
		HashMap<String, String> param = new HashMap<String, String>();
		String cardNo = UserInfoUtil.getUserName(this);
		String companyId = UserInfoUtil.getCompanyIds(this);
		param.put("UserName", cardNo);
		param.put("CompanyId", companyId);
		return param;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Mirrors swipes onto the radio buttons, which then call setCurrentItem on the page
		// already shown.
		switch (position) {
		case 0:
			pending.setChecked(true);
			break;
		case 1:
			close.setChecked(true);
			break;
		case 2:
			obsolete.setChecked(true);
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each radio button to its page index; unknown IDs are ignored.
		switch (checkedId) {
		case R.id.rb_pending:
			viewPage.setCurrentItem(0);
			break;
		case R.id.rb_close:
			viewPage.setCurrentItem(1);
			break;
		case R.id.rb_obsolete:
			viewPage.setCurrentItem(2);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back image uses this listener; tapping it closes the activity.
		if (v.getId() == R.id.sdv_back) {
			this.finish();
		}

	}

	@Override
	protected void onDestroy() {
		// Undoes the name registered in onResume.
		AppState.removeFunction("考试任务");
		super.onDestroy();
	};
}
