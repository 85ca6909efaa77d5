/*
 * Shows one study task handed over in the launching Intent: its name, cover image, a summary that
 * can be expanded, a countdown to its completion time, and the list of its courses loaded from the
 * server. onCreate reads the task first, then builds the views, sizes them from ScreenMetrics and
 * loads data, because the later steps all read the task fields. When the Intent carries the
 * "StudyFinshFragment" category, the countdown is hidden and never started, and a finished block
 * is shown instead. Tapping a course opens the player screen and logs an analytics event, and
 * onDestroy cancels the countdown timer and pops the function labels.
 */
package com.example.foxconniqdemo;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MyApplication.BaseActivity;
import com.app.config.ApiUrls;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ProgressSync;
import com.app.state.ScreenMetrics;
import com.domain.LeaningCountBean;
import com.domain.StudyTaskBean;
import com.domain.StudyTaskCourseBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.utils.DataUtils;
import com.utils.DateUtils;
import com.utils.HttpUtls;
import com.utils.ProgressDialogUtils;
import com.utils.ToastUtils;
import com.utils.UiUtils;
import com.utils.UserInfoUtil;
import com.view.CircleProgressBar;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StudyTaskDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private SimpleDraweeView roucePic;
	private TextView title;
	private TextView keChengShu;
	private TextView hourt;
	private TextView minutet;
	private TextView secondt;
	private TextView hour;
	private TextView minute;
	private TextView second;
	private TextView split1;
	private TextView split2;
	private LinearLayout times;
	private LinearLayout finsh;
	private TextView finshdsc;
	RecyclerView recyclist;
	FrameLayout fl;
	/**
	 * Animator built by toggle to change the summary height; it stays null until toggle first runs
	 * with text taller than two lines.
	 */
	private ValueAnimator animator;
	private LinearLayout.LayoutParams mParams;
	private TextView tv_detail_desc;
	private ImageView iv_desc_more;
	/**
	 * Whether the summary is expanded. toggle flips it before the animation starts and reads it
	 * again at the end to choose the arrow icon.
	 */
	private boolean isOpen = false;
	StudyTaskBean data;
	CourseAdapter myadapter;
	/**
	 * Holds the parsed reply of getCouseLeaningProgress.
	 */
	List<LeaningCountBean> beans;
	/**
	 * Task summary text, shown in tv_detail_desc and measured again by getShortHeight and
	 * getLongHeight on every call.
	 */
	String moni;
	/**
	 * True when the Intent has the finished category, which picks the finished block over the
	 * countdown.
	 */
	boolean studyFinshFragment;
	/**
	 * Created only by updateTimeUi, so it stays null on the finished path, which is why onDestroy
	 * checks it first.
	 */
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_study_task_detail);
		// data must be present, because the next lines call its getters without a null check.
		data = (StudyTaskBean) this.getIntent().getSerializableExtra("data");
		studyFinshFragment = getIntent().hasCategory("StudyFinshFragment");
		moni = data.getSummary();
		// initView reads moni and studyFinshFragment, so both must be set before this call.
		initView();
		setViewSize();
		initData();
	}

	@Override
	protected void onResume() {
		AppState.onUserLogin();
		super.onResume();
	}

	@Override
	protected void onPause() {
		AppState.onAppPaused();
		super.onPause();
	}

	/**
	 * Records a course selection. It puts the course id under CourseID, pushes three function
	 * labels onto AppState, and logs a Browse/TaskSelected event with the map. It is called from
	 * the list item click after the player screen has been started.
	 */
	private void sendBigData(StudyTaskCourseBean studyTaskCourseBean) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("CourseID", "" + studyTaskCourseBean.getCourseId());
		AppState.addFunction("\u5b66\u4e60\u4efb\u52a1");
		AppState.addFunction("\u4efb\u52a1\u5217\u8868");
		AppState.addFunction("\u89c6\u9891\u64ad\u653e");
		BigDataUploader.logBigData(
				new String[] { "Browse", "TaskSelected" }, map);
	}

	/**
	 * Pops the three labels that sendBigData pushes. onDestroy calls it even when no course was
	 * tapped.
	 */
	private void removeBigData() {
		AppState.removeFunction("\u5b66\u4e60\u4efb\u52a1");
		AppState.removeFunction("\u4efb\u52a1\u5217\u8868");
		AppState.removeFunction("\u89c6\u9891\u64ad\u653e");
	}

	private void initView() {
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		((TextView) findViewById(R.id.tv_study_title)).setTextSize(ScreenMetrics.getHeightUnit35());
		findViewById(R.id.sv_back).setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_item_titel);
		roucePic = (SimpleDraweeView) findViewById(R.id.iv_rouce);
		fl = (FrameLayout) findViewById(R.id.fl_study);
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
		finshdsc = (TextView) findViewById(R.id.tv_finshdsc);
		finshdsc.setVisibility(View.GONE);
		finsh = (LinearLayout) findViewById(R.id.ll_finsh);
		tv_detail_desc = (TextView) findViewById(R.id.tv_detail_desc);
		iv_desc_more = (ImageView) findViewById(R.id.iv_desc_more);
		UiUtils.expandViewTouchDelegate(iv_desc_more);
		iv_desc_more.setOnClickListener(this);
		recyclist = (RecyclerView) findViewById(R.id.rec_list);
		tv_detail_desc.setText(moni);
		// shortHeight is the summary height capped at two lines and longHeight is its full height.
		// Both are measured off screen at the full screen width.
		int shortHeight = getShortHeight();
		int longHeight = getLongHeight();
		tv_detail_desc.setTextSize(ScreenMetrics.getHeightUnit45());

		mParams = (LinearLayout.LayoutParams) tv_detail_desc.getLayoutParams();

		// If the whole text fits in two lines, the box gets its full height and the arrow is
		// hidden, so toggle can't be reached. Otherwise the box starts collapsed at the two-line
		// height. mParams is kept so toggle animates this same object.
		if (longHeight <= shortHeight) {
			mParams.height = longHeight;
			tv_detail_desc.setLayoutParams(mParams);
			iv_desc_more.setVisibility(View.GONE);
		} else {
			mParams.height = shortHeight;
			tv_detail_desc.setLayoutParams(mParams);
		}
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll_task_detail);
		ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
		// The detail row takes 6.72% of the screen height: on a 1920 px screen, 1920 * 0.0672 =
		// 129.02, which becomes 129 px. The include layout gets 30%, which is 576 px.
		layoutParams.height = (int) (ScreenMetrics.screenHeight * 0.0672);
		findViewById(R.id.include_layout).getLayoutParams().height = (int) (ScreenMetrics.screenHeight * 0.3);
		// Horizontal padding is one twentieth of the width, so a 1080 px wide screen gets 54 px on
		// each side.
		findViewById(R.id.rl_study_de).setPadding((int) ScreenMetrics.screenWidth/20, 0, (int) ScreenMetrics.screenWidth/20, 0);
		if (studyFinshFragment) {
			finsh.setVisibility(View.VISIBLE);
			times.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) finsh
					.getLayoutParams();
			finshdsc.setVisibility(View.VISIBLE);
			lp.setMargins(0, (int) (ScreenMetrics.screenHeight / 100f), 0, 0);
			finshdsc.setTextSize(ScreenMetrics.getHeightUnit40());
		}

	}

	/**
	 * Scales text and boxes from the screen size so the layout keeps its proportions. For example,
	 * the cover image and frame are screenHeight / 3.5 tall: 1920 / 3.5 = 548.57, which becomes
	 * 548 px.
	 */
	private void setViewSize() {
		title.setTextSize(ScreenMetrics.getHeightUnit35());
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) title
				.getLayoutParams();
		roucePic.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / 3.5);
		fl.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / 3.5);

		keChengShu.setTextSize(ScreenMetrics.getHeightUnit65());
		RelativeLayout.LayoutParams timesParams = (RelativeLayout.LayoutParams) times
				.getLayoutParams();
		timesParams.setMargins(0, (int) (ScreenMetrics.screenHeight / 60f), 0, 0);
		hour.setTextSize(ScreenMetrics.getHeightUnit35());
		minute.setTextSize(ScreenMetrics.getHeightUnit35());
		second.setTextSize(ScreenMetrics.getHeightUnit35());
		split1.setTextSize(ScreenMetrics.getHeightUnit35());
		split2.setTextSize(ScreenMetrics.getHeightUnit35());
		LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) split1
				.getLayoutParams();
		LinearLayout.LayoutParams l1 = (LinearLayout.LayoutParams) split2
				.getLayoutParams();
		// The negative top margin of one sixtieth of the height (-32 px on 1920) lifts the
		// separator views to line them up with the digits.
		l.setMargins(0, (int) (-ScreenMetrics.screenHeight / 60f), 0, 0);
		l1.setMargins(0, (int) (-ScreenMetrics.screenHeight / 60f), 0, 0);
		hourt.setTextSize(ScreenMetrics.getHeightUnit50());
		secondt.setTextSize(ScreenMetrics.getHeightUnit50());
		minutet.setTextSize(ScreenMetrics.getHeightUnit50());

	}

	/**
	 * The countdown starts only on the unfinished path. The course list request always runs.
	 */
	private void initData() {

		title.setText(data.getName());
		if (!studyFinshFragment) {
			updateTimeUi();
		}

		// A photo path that already contains "medium" is appended to the base URL as it is.
		// Otherwise "medium/" is put in front, so "a.jpg" becomes base + "medium/a.jpg".
		if (data.getPhoto().contains("medium"))
			roucePic.setImageURI(ApiUrls.studyTaskPhotoUrl + data.getPhoto());
		else
			roucePic.setImageURI(ApiUrls.studyTaskPhotoUrl + "medium/" + data.getPhoto());
		keChengShu.setText(getString(R.string.spectrum));
		getCouseListDataFromServer();

	}

	/**
	 * Flips isOpen and, when the text is taller than two lines, builds a new animator that moves
	 * mParams.height between the two measured heights over 200 ms. Both heights are measured again
	 * on each call.
	 */
	private void toggle() {

		final int shortHeight = getShortHeight();
		final int longHeight = getLongHeight();

		if (isOpen) {
			isOpen = false;

			if (longHeight > shortHeight) {
				animator = ValueAnimator.ofInt(longHeight, shortHeight);
			}

		} else {
			isOpen = true;
			if (longHeight > shortHeight) {
				animator = ValueAnimator.ofInt(shortHeight, longHeight);
			}

		}

		if (animator != null) {
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Integer animatedValue = (Integer) animation
							.getAnimatedValue();
					// Each frame writes the animated height and sets the params again, which makes
					// the TextView lay itself out at that height.
					mParams.height = animatedValue.intValue();
					tv_detail_desc.setLayoutParams(mParams);
				}
			});

			animator.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// isOpen was already flipped before start, so the icon matches the state the
					// animation has reached.
					if (isOpen) {
						iv_desc_more.setImageResource(R.drawable.download_d);
					} else {
						iv_desc_more.setImageResource(R.drawable.download_p);
					}

				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});

			animator.setDuration(200);
			animator.start();

		}

	}

	/**
	 * Measures a throwaway TextView with the same text and size, limited to two lines, at exactly
	 * the screen width and at most the screen height. The result is the collapsed height.
	 */
	private int getShortHeight() {
		TextView view = new TextView(this);
		view.setText(moni);
		view.setTextSize(ScreenMetrics.getHeightUnit45());
		view.setMaxLines(2);
		int width = (int) ScreenMetrics.screenWidth;
		int height = (int) ScreenMetrics.screenHeight;
		int wSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
		int hSpec = View.MeasureSpec.makeMeasureSpec(height,
				View.MeasureSpec.AT_MOST);
		view.measure(wSpec, hSpec);
		int mesureHeight = view.getMeasuredHeight();
		return mesureHeight;
	}

	/**
	 * Same measurement as getShortHeight but with no line limit, which gives the full height. The
	 * two results differ only when the text wraps past two lines.
	 */
	private int getLongHeight() {
		TextView view = new TextView(this);
		view.setText(moni);
		view.setTextSize(ScreenMetrics.getHeightUnit45());
		int width = (int) ScreenMetrics.screenWidth;
		int height = (int) ScreenMetrics.screenHeight;
		int wSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
		int hSpec = View.MeasureSpec.makeMeasureSpec(height,
				View.MeasureSpec.AT_MOST);
		view.measure(wSpec, hSpec);
		int mesureHeight = view.getMeasuredHeight();
		return mesureHeight;
	}

	/**
	 * Requests the task's courses using the user name and task id. The progress dialog stays up
	 * until either callback dismisses it. On success the JSON list goes into a new adapter with a
	 * vertical layout manager. On failure a toast is shown and the list stays empty.
	 */
	private void getCouseListDataFromServer() {
		ProgressDialogUtils.displayProgressDialog(this,
				getString(R.string.loading));
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UserName", UserInfoUtil.getUserName(this));
		map.put("TaskId", "" + data.getTaskId());
		HttpUtls.getResult(this, ApiUrls.studyTaskListUrl, map,
				new HttpUtls.ResultListener() {

					@Override
					public void onSuccess(String json) {
						ProgressDialogUtils.dismissProgressDialog();
						List<StudyTaskCourseBean> courses = (List<StudyTaskCourseBean>) DataUtils
								.parseJson(
										json,
										new TypeToken<List<StudyTaskCourseBean>>() {
										}.getType(), StudyTaskDetailActivity.this);
						myadapter = new CourseAdapter(courses);
						recyclist.setAdapter(myadapter);
						recyclist.setLayoutManager(new LinearLayoutManager(
								StudyTaskDetailActivity.this, LinearLayoutManager.VERTICAL, false));
					}

					@Override
					public void onFailure() {
						ProgressDialogUtils.dismissProgressDialog();
						ToastUtils.showToast(StudyTaskDetailActivity.this,
								getString(R.string.new_fail));
					}
				});
	}

	/**
	 * Requests learning records with the user name under "group". The adapter is redrawn only when
	 * the reply parses to a non-empty list, and a failure is ignored.
	 */
	private void getCouseLeaningProgress() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("group", UserInfoUtil.getUserName(this));
		HttpUtls.getResult(this, ApiUrls.studyRecordAltUrl, map,
				new HttpUtls.ResultListener() {

					@Override
					public void onSuccess(String json) {
						beans = (List<LeaningCountBean>) DataUtils.parseJson(
								json,
								new TypeToken<List<LeaningCountBean>>() {
								}.getType(), StudyTaskDetailActivity.this);
						if (beans != null && beans.size() > 0) {
							if (myadapter != null) {
								myadapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void onFailure() {
						return;
					}
				});
	}

	/**
	 * Binds each course to an item view. The item count is courses.size(), so the list given to
	 * the constructor has to be non-null.
	 */
	class CourseAdapter extends RecyclerView.Adapter {
		private List<StudyTaskCourseBean> courses;

		public CourseAdapter(List<StudyTaskCourseBean> courses) {
			this.courses = courses;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
				int position) {
			bindItem((CourseViewHolder) viewHolder, position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int i) {
			return createItemView(parent, i);
		}

		public CourseViewHolder createItemView(ViewGroup parent, int i) {
			View convertView = View.inflate(StudyTaskDetailActivity.this,
					R.layout.item_studytask_course, null);
			CourseViewHolder holder = new CourseViewHolder(convertView);
			return holder;
		}

		/**
		 * Fills one row with the name, summary, image and a text of finished wares over total
		 * wares, for example "3/8". It then sets the circle to the matching percentage and makes
		 * the row open the player.
		 */
		public void bindItem(CourseViewHolder holder, final int position) {
			holder.titleView.setText(courses.get(position).getName());
			holder.summaryView.setText(courses.get(position).getSummary());
			holder.imageView.setImageURI(Uri.parse(ApiUrls.coursePhotoUrl + courses.get(position).getPhoto()));
			holder.progressText.setText(getString(R.string.has_learned)
					+courses.get(position).getFinish().size()
					+ "/"
					+ courses.get(position).getWares()
					+ getString(R.string.ke_s));
			// The percentage uses integer division and replaces a ware count of 0 with 1 to avoid
			// dividing by zero. For 3 of 8, 300 / 8 = 37. Any exception here is caught and
			// ignored, leaving the bar as it was.
			try {
				holder.progressBar.setProgress(courses.get(position)
						.getFinish().size()
						* 100
						/ (courses.get(position).getWares() == 0 ? 1
								: courses.get(position).getWares()));
			} catch (Exception e) {
			}
			// The click passes the course as the Serializable extra "sdata" to
			// Kecheng_playcontent, then logs the selection through sendBigData.
			holder.rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(StudyTaskDetailActivity.this,
							Kecheng_playcontent.class);
					intent.putExtra("sdata", (Serializable) courses.get(position));
					startActivity(intent);
					sendBigData(courses.get(position));
				}
			});
		}

		class CourseViewHolder extends RecyclerView.ViewHolder {
			SimpleDraweeView imageView;
			TextView titleView;
			TextView summaryView;
			TextView progressText;
			CircleProgressBar progressBar;
			View rootView;

			public CourseViewHolder(View convertView) {
				super(convertView);
				rootView = convertView;
				imageView = (SimpleDraweeView) convertView
						.findViewById(R.id.imageView1);
				// Image width is (int) screenWidth / 2.6 / 4 * 3.5, and the height takes that
				// width down to 16:9 using integer steps. For 1080: 1080 / 2.6 / 4 * 3.5 = 363.46,
				// which becomes 363; then 363 / 16 = 22, and 22 * 9 = 198.
				ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(
					(int) ((int) ScreenMetrics.screenWidth/2.6/4*3.5),
						(int) ((int) ScreenMetrics.screenWidth/2.6/4*3.5)/16*9);
				((RelativeLayout.LayoutParams) params)
						.setMargins((int) (ScreenMetrics.screenWidth / 50), (int) (ScreenMetrics.screenHeight / 100), 0, (int) (ScreenMetrics.screenHeight / 100));
				imageView.setLayoutParams(params);

				titleView = (TextView) convertView.findViewById(R.id.textView3);
				titleView.setTextSize(ScreenMetrics.getHeightUnit40());
				titleView.setPadding((int) (ScreenMetrics.screenWidth / 30),
						(int) (ScreenMetrics.screenHeight / 100), 0, 0);
				summaryView = (TextView) convertView
						.findViewById(R.id.textView5);
				summaryView.setTextSize(ScreenMetrics.getHeightUnit45());
				summaryView.setPadding((int) (ScreenMetrics.screenWidth / 30),
						(int) (ScreenMetrics.screenHeight / 50),
						(int) (ScreenMetrics.screenWidth / 15), 0);

				// The circle is drawn in one colour with transparent text. It is a square one
				// twentieth of the screen width (54 px at 1080), with max 100 and progress 0 until
				// bindItem runs.
				progressBar = (CircleProgressBar) convertView
						.findViewById(R.id.solid_progress);
				progressBar.setStyle(1);
				progressBar.setProgressBackgroundColor(Color
						.parseColor("#438eff"));
				progressBar.setProgressTextColor(Color.TRANSPARENT);
				progressBar.setProgressStartColor(Color.parseColor("#438eff"));
				progressBar.setProgressEndColor(Color.parseColor("#438eff"));
				progressBar.getLayoutParams().width = (int) (ScreenMetrics.screenWidth / 20f);
				progressBar.getLayoutParams().height = (int) (ScreenMetrics.screenWidth / 20f);
				LinearLayout ll = (LinearLayout) convertView
						.findViewById(R.id.ll_vi);
				ll.setPadding((int) (ScreenMetrics.screenWidth / 30), 0, 0,
						(int) (ScreenMetrics.screenHeight / 100f));
				progressText = (TextView) convertView.findViewById(R.id.tv_dec);
				progressText.setPadding(
						(int) (ScreenMetrics.screenWidth / 50f), 0, 0, 0);
				progressText.setTextSize(ScreenMetrics.getHeightUnit45());
				progressBar.setMax(100);
				progressBar.setProgress(0);

			}

		}

		@Override
		public int getItemCount() {
			return courses.size();
		}
	}



	// Refreshes the remaining-time countdown once a minute.
	private void updateTimeUi() {
		// remaining is fixed once when the timer is set up and is negative if the completion time
		// has already passed.
		final long remaining = getDistanceCurrentTime(data.getCompletionTime());
		timer = new Timer();
		TimerTask task = new TimerTask() {
			int tick = 0;

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// tick starts at 0 and is read before it increments, so the first run
						// shows remaining and each later run one minute less. With
						// remaining = 3,600,000 ms the shown values are 3,600,000, then
						// 3,540,000, then 3,480,000. tick is only touched inside this Runnable,
						// on the UI thread.
						long allTime = remaining - (1000 * 60) * tick++;
						// The three views get days, hours and minutes from DateUtils, so "hour"
						// shows days, "minute" shows hours and "second" shows minutes.
						hour.setText(DateUtils.getday(allTime));
						minute.setText(DateUtils.getHour(allTime));
						second.setText(DateUtils.getMinute(allTime));
					}
				});
			}

		};
		// The first run is immediate and each later run comes every 60,000 ms at a fixed rate. The
		// task runs on the Timer thread, which is why it posts the UI update through
		// runOnUiThread.
		timer.scheduleAtFixedRate(task, 0, 1000 * 60);
	}

	/**
	 * Both times are turned into milliseconds by DateUtils.getlongTime, and "now" comes from
	 * ProgressSync instead of being read here.
	 */
	public long getDistanceCurrentTime(String completeTime) {
		String currentTime = ProgressSync.currentTime();
		long currentMillis = DateUtils.getlongTime(currentTime);
		long completeMillis = DateUtils.getlongTime(completeTime);
		// Milliseconds until completion; both times are "yyyy-MM-dd HH:mm:ss".
		return completeMillis - currentMillis;
	}

	/**
	 * The back button closes the screen, and the arrow expands or collapses the summary.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.sv_back:
			finish();
			break;
		case R.id.iv_desc_more:

			toggle();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops the minute ticks from touching views after the screen is
		// destroyed.
		if (timer != null) {
			timer.cancel();
		}
		removeBigData();
		super.onDestroy();
	}

}
