/*
 * Shows one course project with its grid of courses, description, background image and a favorite
 * toggle. onCreate first builds AppState.currentProject from an intent extra, then get_add loads
 * the project's courses over HTTP and get_state restores the favorite flag from the "series"
 * preferences before asking the server when a user is logged in. HTTP callbacks update iscollect,
 * the cached flag and the message fields; hdl turns load results into a hint line and handler
 * shows favorite toasts. Tapping a course checks company access with is_look before opening the
 * player, and analytics events go through BigDataUploader on favorite, selection and return.
 */
package com.example.foxconniqdemo.Second_class;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.mybaseadpate_public;
import com.MyApplication.BaseActivity;
import com.MyApplication.MyApplication;
import com.bean.Kecheng_project;
import com.bean.Kecheng_tj;
import com.bean.User_Info;
import com.app.config.ServerUrls;
import com.domain.CommentCourseBean;
import com.domain.SerchRelativeBean;
import com.example.foxconniqdemo.LoginActivity;
import com.example.foxconniqdemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.net.HttpRequestTask;
import com.norbevik.JsonParser;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ScreenMetrics;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.utils.UserInfoUtil;

import java.util.HashMap;
import java.util.List;

public class Kecheng_series extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private GridView gv;
	private SimpleDraweeView back,kecheng_series_sdv,series_background;
	private TextView collect,title,series_title,series_summary, tx_hint;
	private mybaseadpate_public mpd2;
	/**
	 * Stays null until the first non-empty load succeeds, and get_add only parses while it is
	 * null, so a later reply never replaces the list.
	 */
	private List<Kecheng_tj> list_url = null;
	private ProgressDialog pd;
	/**
	 * Incremented once, on that first successful load.
	 */
	private int page = 0;
	/**
	 * start_url_collect is false while a favorite request is in flight, so taps in between are
	 * ignored.
	 */
	private boolean iscollect = false, start_url_collect = true;
	private SharedPreferences is_learn;
	private SharedPreferences.Editor editor_learn;
	/**
	 * Message set by the favorite callbacks just before handler receives what 1.
	 */
	private String str_collect = null;
	protected void onResume() {
		// Removes the label before adding it, so each resume registers it afresh.
		AppState.removeFunction("专题");
		AppState.addFunction("专题");
		AppState.onUserLogin();
		// A layout height of 0 collapses this image view on the next layout pass.
		kecheng_series_sdv.getLayoutParams().height = 0;
		super.onResume();
	}

	protected void onPause() {
		AppState.onAppPaused();
		super.onPause();
	}

	protected void onDestroy() {
		// Also drops the playback label that onItemClick adds before starting the player.
		AppState.removeFunction("视频播放");
		AppState.removeFunction("专题");
		super.onDestroy();
	}

	public void onBackPressed() {
		// The return event is logged before the default back handling finishes the activity.
		collect_rerurn();
		super.onBackPressed();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kecheng_series);
		pd = new ProgressDialog(Kecheng_series.this, R.style.dialog);
		if (getIntent().getSerializableExtra("data2") != null) {
			SerchRelativeBean.subjectBean subject = (SerchRelativeBean.subjectBean) getIntent()
					.getSerializableExtra("data2");
			Kecheng_project kc_p = new Kecheng_project();
			kc_p.setCompanyId(subject.getCompanyId());
			kc_p.setName(subject.getName());
			kc_p.setPhoto(subject.getPhoto());
			kc_p.setProjectId(subject.getProjectId());
			kc_p.setSummary(subject.getSummary());
			kc_p.setSortId(subject.getSortId());
			AppState.currentProject = kc_p;
		}
		if (getIntent().getSerializableExtra("data1") != null) {
			CommentCourseBean bean = (CommentCourseBean) getIntent()
					.getSerializableExtra("data1");
			Kecheng_project kc_p = new Kecheng_project();
			kc_p.setCompanyId(bean.getCompanyId());
			kc_p.setName(bean.getName());
			kc_p.setPhoto(bean.getPhoto());
			kc_p.setProjectId(bean.getProjectId());
			kc_p.setSummary(bean.getSummary());
			kc_p.setSortId(bean.getSortId());
			AppState.currentProject = kc_p;
		}
		// Keeps one favorite flag per project under "is_collect" plus the project id; project 42
		// uses key "is_collect42".
		is_learn = getSharedPreferences("series", Context.MODE_PRIVATE);
		this.editor_learn = this.is_learn.edit();
		back = (SimpleDraweeView) findViewById(R.id.kecheng_series_sdv1);
		kecheng_series_sdv = (SimpleDraweeView) findViewById(R.id.kecheng_series_sdv);
		series_background = (SimpleDraweeView) findViewById(R.id.series_background);
		collect = (TextView) findViewById(R.id.kecheng_series_sdv2);
		title = (TextView) findViewById(R.id.kecheng_series_title);
		series_title = (TextView) findViewById(R.id.series_title);
		series_summary = (TextView) findViewById(R.id.series_summary);
		gv = (GridView) findViewById(R.id.kecheng_series_gridview);
		this.tx_hint = ((TextView) findViewById(R.id.kecheng_series_tv));
		this.tx_hint.setTextSize(ScreenMetrics.getHeightUnit45());
		this.collect.setTextSize(ScreenMetrics.getHeightUnit40());
		this.tx_hint.setTextColor(Color.BLACK);
		// Left and top padding are one fortieth of the screen height; a 1920 px screen gives 48
		// px.
		tx_hint.setPadding((int) (ScreenMetrics.screenHeight / 40.0F),
				(int) (ScreenMetrics.screenHeight / 40.0F), 0, 0);
		// Tapping the hint retries the load; hdl makes it clickable only after a network failure.
		this.tx_hint.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				get_add();
			}
		});
		title.setTextSize(ScreenMetrics.getHeightUnit35B());
		series_title.setTextSize(ScreenMetrics.getHeightUnit40());
		series_summary.setTextSize(ScreenMetrics.getHeightUnit50());
		title.setText(AppState.currentProject.getName());
		series_summary.setText(getResources().getString(R.string.series_indu) + AppState.currentProject.getSummary());
		// get_state runs after the preferences are opened at 111, because it reads the cached flag
		// from them.
		get_add();
		setListen();
		this.gv.setOnItemClickListener(this);
		get_state();
		series_background.setImageURI(Uri.parse(ServerUrls.projectLargeUrl + AppState.currentProject.getPhoto()));
		series_background.setScaleType(ImageView.ScaleType.FIT_XY);
		
	}

	/**
	 * Redraws the favorite button from iscollect; it is called after every change to that flag.
	 */
	private void collect() {
		if (iscollect) {
			collect.setText("√" + getString(R.string.already_collect));
			collect.setBackgroundResource(R.drawable.series_collect_back_ed);
		} else {
			collect.setText("+" + getString(R.string.sc));
			collect.setBackgroundResource(R.drawable.series_collect_back);
		}
	}

	private void add(String text) {
		this.tx_hint.setText(text);
		hint_apper();
	}

	private void hint_close() {
		this.tx_hint.setVisibility(View.GONE);
	}

	private void setListen() {
		collect.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	/**
	 * str_type is "Y" to add and "N" to remove, sent as "ProjectId=user,projectId,type". Only the
	 * reply "sucess" flips the state; any other reply leaves it unchanged and shows no toast.
	 */
	private void collect_data(final String str_type) {
		if (start_url_collect) {
			start_url_collect = false;
			final String url = ServerUrls.bookCollectQueryUrl;
			String storageJson = "ProjectId=" + User_Info.getUser() + ","
					+ AppState.currentProject.getProjectId() + "," + str_type;
			new HttpRequestTask(storageJson, new HttpRequestTask.ResponseCallback() {

				public void onFailure() {
					// The guard is reset in both callbacks so a later tap can send again.
					start_url_collect = true;
					// iscollect has not been flipped yet, so it still tells which action failed.
					if (iscollect) {
						str_collect = getString(R.string.neterror_cancel_col_fail);
					} else {
						str_collect = getString(R.string.neterror_col_fail);
					}
					handler.sendEmptyMessage(1);
				}

				public void onSuccess(String result) {
					start_url_collect = true;
					if (result != null) {
						if (result.equals("sucess")) {
							if (iscollect) {
								bigdata("CancelFavorite");
								iscollect = false;
								// Caching the new state lets get_state show it on the next visit
								// before the server answers.
								editor_learn.putBoolean("is_collect"+ AppState.currentProject.getProjectId(), false);
								editor_learn.commit();
								str_collect = getString(R.string.special_cancel_col_suc);
							} else {
								bigdata("Favorite");
								iscollect = true;
								editor_learn.putBoolean("is_collect"+ AppState.currentProject.getProjectId(), true);
								editor_learn.commit();
								str_collect = getString(R.string.special_col_suc);
							}
							handler.sendEmptyMessage(1);
							collect();
						}
					}
				}

			}).execute(url);

		}
	}

	private void hint_apper() {
		this.tx_hint.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the progress dialog, then swaps in a custom layout. A null or "[]" reply sends what 2,
	 * which shows the no-course hint, and a failure sends what 0.
	 */
	public void get_add() {
		pd.show();
		pd.setContentView(R.layout.customprogressdialog2);
		final String url = ServerUrls.courseProjectAltUrl;
		String param = "ProjectId=" + AppState.currentProject.getProjectId();
		new HttpRequestTask(param, new HttpRequestTask.ResponseCallback() {

			public void onFailure() {
				pd.dismiss();
				hdl.sendEmptyMessage(0);
			}

			public void onSuccess(String result) {
				pd.dismiss();
				if (result != null && !result.equals("[]")) {
					if (list_url == null) {
						hint_close();
						page++;
						list_url = JsonParser
								.parseKechengTj(result);
						mpd2 = new mybaseadpate_public(Kecheng_series.this,
								list_url, 0);
						gv.setAdapter(mpd2);
					}
				} else {
					hdl.sendEmptyMessage(2);
				}
			}
		}).execute(url);
	}

	/**
	 * What 0 shows a clickable retry hint in a fixed color plus a toast. What 1 and what 2 show a
	 * black, non-clickable no-course hint, and what 16 only toasts.
	 */
	private Handler hdl = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				add(getString(R.string.network_fresh));
				tx_hint.setTextColor(-13387778);
				tx_hint.setClickable(true);
				Toast.makeText(Kecheng_series.this, getString(R.string.new_fail), Toast.LENGTH_SHORT).show();
				break;
			case 1:
			case 2:
				add(getString(R.string.preject_tem_none_course_other));
				tx_hint.setTextColor(Color.BLACK);
				tx_hint.setClickable(false);
				break;
			case 16:
				Toast.makeText(Kecheng_series.this, getString(R.string.data_allload_suc), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.kecheng_series_sdv1:
			collect_rerurn();
			Kecheng_series.this.finish();
			break;
		case R.id.kecheng_series_sdv2:
			// Without a logged-in user the tap only opens the login screen; otherwise it requests
			// the opposite of the current state.
			if (User_Info.getUser() == null) {
				String login_hint = getString(R.string.please_login_col);
				Toast.makeText(Kecheng_series.this, login_hint, Toast.LENGTH_SHORT).show();
				startActivity(new Intent(Kecheng_series.this, LoginActivity.class));
			} else {
				collect_data(iscollect ? "N" : "Y");
			}
			break;
		}
	}

	/**
	 * Non-cancelable notice that the course is not permitted; the close button adds no action
	 * beyond the default dismissal.
	 */
	private void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage(getString(R.string.course_none_permiss));
		builder.setPositiveButton(getString(R.string.close),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.setCancelable(false);
		builder.show();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(Kecheng_series.this, str_collect, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	// 收藏显示
	public void get_state() {
		// Boolean.parseBoolean(null) is false, so a project never cached shows as not favorited
		// until the server replies.
		iscollect = this.is_learn.getBoolean("is_collect"
				+ AppState.currentProject.getProjectId(),
				Boolean.parseBoolean(null));
		collect();
		if (User_Info.getUser() != null) {
			getcollect();
		}
	}

	// 收藏状态返回
	private void getcollect() {
		// Asks with "isProject=user,projectId". Replies "True" and "False" update both the flag
		// and the cache; any other non-null reply only redraws. A failure keeps the cached value.
		final String url = ServerUrls.bookCollectQueryUrl;
		String param = "isProject=" + User_Info.getUser() + ","
				+ AppState.currentProject.getProjectId();
		new HttpRequestTask(param, new HttpRequestTask.ResponseCallback() {
			public void onSuccess(String result) {
				if (result != null) {
					if (result.equals("False")) {
						iscollect = false;
						editor_learn.putBoolean("is_collect"+ AppState.currentProject.getProjectId(), false);
						editor_learn.commit();
					} else if (result.equals("True")) {
						iscollect = true;
						editor_learn.putBoolean("is_collect"+ AppState.currentProject.getProjectId(), true);
						editor_learn.commit();
					}
					collect();
				}
			}

			public void onFailure() {

			}
		}).execute(url);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The player reads the whole list and the chosen course from AppState.
		AppState.setCourseList(list_url);
		AppState.selectedCourse = list_url.get(position);
		// Accessible courses log "Choosed" with Available YES and then "Selected", adding the
		// topic and playback labels in between, and open the player. Other courses get the notice
		// and one "Choosed" event with Available NO.
		if (is_look(list_url.get(position))) {
			HashMap<String, String> h = new HashMap<String, String>();
			String name2[] = new String[] { "Browse", "Selected" };
			h.put("CourseID", "" + AppState.selectedCourse.getCourseId());
			h.put("Panel", "" + AppState.currentProject.getName());
			String name3[] = new String[] { "Browse", "Choosed" };
			HashMap<String, String> h2 = new HashMap<String, String>();
			h2.put("CourseID", "" + AppState.selectedCourse.getCourseId());
			h2.put("Panel", "" + AppState.currentProject.getName());
			h2.put("Available", "YES");
			AppState.addFunction("专题");
			BigDataUploader.logBigData(name3, h2);
			AppState.addFunction("视频播放");
			BigDataUploader.logBigData(name2, h);
			startActivity(new Intent(Kecheng_series.this, Kecheng_playcontent.class));
			return;
		}
		show();
		HashMap<String, String> h = new HashMap<String, String>();
		String name2[] = new String[] { "Browse", "Choosed" };
		h.put("CourseID", "" + AppState.selectedCourse.getCourseId());
		h.put("Panel", "" + AppState.currentProject.getName());
		h.put("Available", "NO");
		BigDataUploader.logBigData(name2, h);
	}

	// 返回时上报浏览事件
	public void collect_rerurn() {
		// Logs the "Return1" event with the project name, from both the back button and the system
		// back key.
		HashMap<String, String> h = new HashMap<String, String>();
		String name2[] = new String[] { "Browse", "Return1" };
		h.put("Panel", "" + AppState.currentProject.getName());
		BigDataUploader.logBigData(name2, h);
	}

	// 收藏大数据
	public void bigdata(String child) {
		HashMap<String, String> h = new HashMap<String, String>();
		String name2[] = new String[] { "FavoritePanel", child };
		// The title holds the project name set in onCreate, so the event names that project.
		h.put("Panel", "" + title.getText().toString());
		BigDataUploader.logBigData(name2, h);
	}

	/**
	 * Returns true when a company id of the course matches an id the viewer may see; "1" counts
	 * for everyone.
	 */
	public boolean is_look(Kecheng_tj course) {
		boolean isLook = false;
		String str_IDs = course.getBelongCompanyIds();
		String[] strings;
		// The course company id is appended to its belong list; belong "3,5" and company 7 give
		// ["3","5","7"]. Without a belong list, only the company id is used.
		if (str_IDs != null) {
			str_IDs += "," + course.getCompanyId();
			strings = str_IDs.split(",");
		} else {
			strings = new String[] { course.getCompanyId() + "" };
		}
		try {

			if (User_Info.getUser() == null) {
				for (int i = 0; i < strings.length; i++) {
					if (strings[i].equals("1")) {
						isLook = true;
					}
				}
			} else {
				String str_user_IDs = UserInfoUtil
						.getCompanyIds2(MyApplication.getContext());
				// "1" is prepended, so a user with ids "5,9" checks against ["1","5","9"] and
				// matches the course above through "5".
				str_user_IDs = "1," + str_user_IDs;
				String[] strings2 = str_user_IDs.split(",");
				for (int i = 0; i < strings.length; i++) {
					for (int j = 0; j < strings2.length; j++) {
						if (strings2[j].equals(strings[i])) {
							isLook = true;
						}
					}
				}
			}

		} catch (Exception e) {

		}
		return isLook;
	}
}
