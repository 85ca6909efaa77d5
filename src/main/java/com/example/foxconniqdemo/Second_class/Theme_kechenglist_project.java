/*
 * Shows a grid of courses for one category of a tree of up to five levels, lets the user narrow
 * the category and the free/paid choice in a popup, sorts the loaded courses on the device, and
 * loads further pages when the user pulls up. onCreate takes the category from the intent or
 * AppState, then either uses the cached tree or fetches it with getdata_zh. get_location turns the
 * category id into the index path location_id, and values_get turns that path into the GenreName
 * filter map and calls getdata when the filter changed. Network results come back as messages to
 * hdl, which rebuilds the adapter. Popup picks also arrive through hdl and go to click_view, and
 * closing the popup runs values_get again.
 */
package com.example.foxconniqdemo.Second_class;

import Listview.AbPullToRefreshView3;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.mybaseadpate_public;
import com.MyApplication.BaseActivity;
import com.MyApplication.MyApplication;
import com.bean.Kecheng_tj;
import com.bean.NextBean_B;
import com.bean.NextBean_D;
import com.bean.User_Info;
import com.domain.CourseCategoryBean;
import com.domain.SerchRelativeBean;
import com.norbevik.JsonParser;
import com.example.foxconniqdemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.app.state.BigDataUploader;
import com.app.state.ScreenMetrics;
import com.app.state.AppState;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.app.config.ServerUrls;
import com.net.HttpRequestTask;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.utils.HttpUtls;
import com.utils.UserInfoUtil;
import com.view.ProjectGridBuilder;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as its own listener for the footer pull-up, the sort tabs, the filter and back buttons,
 * and taps on grid items.
 */
public class Theme_kechenglist_project extends BaseActivity implements AbPullToRefreshView3.OnFooterLoadListener, View.OnClickListener, AdapterView.OnItemClickListener {
	private SimpleDraweeView back;
	private TextView tx_zh, tx_rq, tx_pf, tx_sx;
	/**
	 * Category tree parsed from the server; each node lists its children through getNext(). It is
	 * also stored in AppState.genreList, so a later screen with a cached tree skips the fetch.
	 */
	private List<NextBean_D> nba_zh;
	/**
	 * Scratch holder while nodes are copied into the as_ lists; a fresh instance is created for
	 * each entry, so the lists never share objects.
	 */
	private NextBean_B nb;

	/**
	 * 课程网格
	 */
	private GridView gv;

	/**
	 * Index 0 to 2 of the active sort tab. moveCursor animates from it, and hdl case 161 reapplies
	 * order_data(currIndex + 1) after a reload, so a chosen sort survives a filter change; at 0
	 * the server order is kept.
	 */
	private int currIndex = 0;// 当前页id
	/**
	 * Set in InitImage to 24% of ScreenMetrics.screenWidth; together with offset it gives the
	 * cursor step width offset * 2 + bmpW.
	 */
	private int bmpW;// 横线图片宽度
	private int offset;// 图片偏移量
	private ImageView image;
	private TextView title;
	private AbPullToRefreshView3 mAbPullToRefreshView = null;
	/**
	 * Null means no course list is loaded; hdl case 0 uses this to choose between the retry hint
	 * and a toast.
	 */
	private List<Kecheng_tj> list_url = null;
	/**
	 * Page number sent with each request. 0 means no first page has arrived, and onFooterLoad then
	 * does nothing; case 161 sets it to 1 and each successful footer load adds 1. Example: first
	 * request page=0, then the footer asks for page=1 and moves to 2.
	 */
	private int page = 0;

	private mybaseadpate_public mpd2;// 课程化列表适配器

	private ProgressDialog pd;
	private TextView tx_hint;// 提示文字
	/**
	 * Sent as the Pay parameter; the price toggles switch it between "free" and "buy".
	 */
	private String is_pay = "free";
	private TextView free, no_free;
	// popuwindows
	private PopupWindow pw;
	private LinearLayout my_li1;
	private ProjectGridBuilder gtp;
	private ScrollView sv;
	/**
	 * Index path of the selected category: one index per level into nba_zh and its children, -1
	 * for every level below the selection. Example: {2, 0, -1, -1, -1} is the first child of the
	 * third root node.
	 */
	private int[] location_id = new int[5];
	// 各级筛选列表
	private ArrayList<NextBean_B> as_1 = new ArrayList<NextBean_B>();
	private ArrayList<NextBean_B> as_2 = new ArrayList<NextBean_B>();
	private ArrayList<NextBean_B> as_3 = new ArrayList<NextBean_B>();
	private ArrayList<NextBean_B> as_4 = new ArrayList<NextBean_B>();
	private ArrayList<NextBean_B> as_5 = new ArrayList<NextBean_B>();
	/**
	 * Static copy of location_id made in add_view, so every instance of this screen shares it.
	 */
	private static int[] localist = new int[5];
	/**
	 * Handles what=1 by posting the scroll instead of running it at once, so it runs after the
	 * newly added level view is laid out and the popup lands on the newest level.
	 */
	Handler hdls = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				post(new Runnable() {
					@Override
					public void run() {
						// 滚到底部
						sv.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
				break;
			}
		}
	};
	/**
	 * Id of the chosen category; set from AppState.categoryBean at start and from
	 * AppState.selectedFilterId on each popup pick.
	 */
	private int ids = 0;
	/**
	 * Filter parameters GenreName1 up to GenreNameN, filled in order by values_get, so its size is
	 * the depth of the selection; the analytics code relies on that when it copies keys by size.
	 */
	private HashMap<String, String> hash = new HashMap<String, String>();
	/**
	 * Query-string form of the current filter, built together with hash; the _back copies hold
	 * what was last requested, so values_get can skip a request when nothing changed.
	 */
	private String ondimiss_str = null;
	private String ondimiss_str_back = null;
	private String is_pay_back = "free";
	/**
	 * Becomes true once the filter popup has been opened; onItemClick then logs a ReSelected event
	 * instead of ProjectSelected.
	 */
	private boolean is_sx = false;
	/**
	 * Collects the outcome of network calls and popup picks on the main thread, so views are only
	 * touched here and in the other UI callbacks.
	 */
	private Handler hdl = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 请求失败：无数据时显示刷新提示，否则提示失败
				if (list_url == null) {
					add(getString(R.string.network_fresh));
					tx_hint.setTextColor(0xff33b7fe);
					tx_hint.setClickable(true);
					gv.setAdapter(null);
				} else {
					Toast.makeText(Theme_kechenglist_project.this, getString(R.string.new_fail), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			// Empty result for the filter: show the hint as plain text that cannot be tapped and
			// clear the grid.
			case 162:
				add(getString(R.string.series_tem_course_other));
				tx_hint.setTextColor(0xff000000);
				tx_hint.setClickable(false);
				Toast.makeText(Theme_kechenglist_project.this, getString(R.string.series_tem_course), Toast.LENGTH_SHORT)
						.show();
				gv.setAdapter(null);
				break;
			// First page loaded. page becomes 1 so footer loads may follow, and the active sort,
			// if any, is applied again to the new list.
			case 161:
				page = 1;
				mpd2 = new mybaseadpate_public(Theme_kechenglist_project.this, list_url, 0);
				gv.setAdapter(mpd2);
				if (currIndex != 0)
					order_data(currIndex + 1);
				break;
			// A footer load returned no more items.
			case 16:
				Toast.makeText(Theme_kechenglist_project.this,
						getString(R.string.data_allload_suc),Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				break;
			// arg1 is the level and arg2 the index within that level's list, as click_view reads
			// them. AppState.selectedFilterId supplies the chosen category.
			case 1:
				// The popup pick supplies the category id through shared state rather than through
				// the message; the message object carries the label shown as the title.
				ids = AppState.selectedFilterId;
				title.setText(msg.obj.toString());
				click_view(ids, msg.arg1, msg.arg2);
				break;
			}

		}
	};

	/**
	 * Builds the popup body. The first two children are always the price label and row, or two
	 * empty Views when no price row applies, so the view for level L sits at child index L;
	 * click_view depends on that layout. A NullPointerException is left to the caller, which
	 * ignores it.
	 */
	private void add_view(int ids) throws NullPointerException {
		// 根据当前分类id定位各级位置
		get_location(ids);
		// localist is read below because location_id can change while views are being built.
		System.arraycopy(location_id, 0, localist, 0, location_id.length);
		list_value();
		// The price row is shown only to a logged-in user whose company entry has no unit value.
		if (!show_company_unit(AppState.companyId) && User_Info.getUser() != null) {
			price_textview();
		} else {
			my_li1.addView(new View(this));
			my_li1.addView(new View(this));
		}

		// The deepest selected level chooses the branch. Every level from 2 down to it gets a view
		// that is headed by the parent's name and marks the selected index. When the selected node
		// has children, one more view for them follows, headed by the title and with -1 (nothing
		// marked). Example: {1, 3, -1, -1, -1} gives the as_2 view with index 3 marked, then an
		// as_3 view if that list is not empty.
		if (location_id[4] != -1) {
			my_li1.addView(gtp.createProjectView(as_2, as_1.get(localist[0]).getName(), 2, hdl, location_id[1]));
			my_li1.addView(gtp.createProjectView(as_3, as_2.get(localist[1]).getName(), 3, hdl, location_id[2]));
			my_li1.addView(gtp.createProjectView(as_4, as_3.get(localist[2]).getName(), 4, hdl, location_id[3]));
			my_li1.addView(gtp.createProjectView(as_5, as_4.get(localist[3]).getName(), 5, hdl, location_id[4]));
		} else if (location_id[3] != -1) {
			my_li1.addView(gtp.createProjectView(as_2, as_1.get(localist[0]).getName(), 2, hdl, location_id[1]));
			my_li1.addView(gtp.createProjectView(as_3, as_2.get(localist[1]).getName(), 3, hdl, location_id[2]));
			my_li1.addView(gtp.createProjectView(as_4, as_3.get(localist[2]).getName(), 4, hdl, location_id[3]));
			if (as_5 != null && as_5.size() > 0)
				my_li1.addView(gtp.createProjectView(as_5, title.getText().toString(), 5, hdl, -1));
		} else if (location_id[2] != -1) {
			my_li1.addView(gtp.createProjectView(as_2, as_1.get(localist[0]).getName(), 2, hdl, location_id[1]));
			my_li1.addView(gtp.createProjectView(as_3, as_2.get(localist[1]).getName(), 3, hdl, location_id[2]));
			if (as_4 != null && as_4.size() > 0)
				my_li1.addView(gtp.createProjectView(as_4, title.getText().toString(), 4, hdl, -1));
		} else if (location_id[1] != -1) {
			my_li1.addView(gtp.createProjectView(as_2, as_1.get(localist[0]).getName(), 2, hdl, location_id[1]));
			if (as_3 != null && as_3.size() > 0)
				my_li1.addView(gtp.createProjectView(as_3, title.getText().toString(), 3, hdl, -1));
		} else {
			if (as_2 != null && as_2.size() > 0)
				my_li1.addView(gtp.createProjectView(as_2, title.getText().toString(), 2, hdl, -1));
		}
	}

	/**
	 * Runs for each pick in the popup: level is 1 to 5 and value is the index picked in that
	 * level's list.
	 */
	private void click_view(final int ids, final int level, int value) {
		/**
		 * 移除当前级别之后的视图
		 */
		if (my_li1.getChildCount() >= level && level != 5) {
			for (int i = my_li1.getChildCount() - 1; i >= level + 1; i--) {
				my_li1.removeViewAt(i);
			}

		}
		// Each case stores the pick, resets deeper levels to -1 and refills the lists. location_id
		// must be updated first, because list_value reads it. If the new node has children a view
		// for them is added; if not, the popup closes and its dismiss listener requests the
		// courses.
		switch (level) {
		case 1:
			location_id[0] = value;
			location_id[1] = -1;
			location_id[2] = -1;
			location_id[3] = -1;
			location_id[4] = -1;
			list_value(value);
			if (as_2 != null && as_2.size() > 0)
				my_li1.addView(gtp.createProjectView(as_2, title.getText().toString(), level + 1, hdl, -1));
			else
				pw.dismiss();
			break;
		case 2:
			location_id[1] = value;
			location_id[2] = -1;
			location_id[3] = -1;
			location_id[4] = -1;
			list_value(value);
			if (as_3 != null && as_3.size() > 0)
				my_li1.addView(gtp.createProjectView(as_3, title.getText().toString(), level + 1, hdl, -1));
			else
				pw.dismiss();
			break;
		case 3:
			location_id[2] = value;
			location_id[3] = -1;
			location_id[4] = -1;
			list_value(value);
			if (as_4 != null && as_4.size() > 0)
				my_li1.addView(gtp.createProjectView(as_4, title.getText().toString(), level + 1, hdl, -1));
			else
				pw.dismiss();
			break;
		case 4:
			location_id[3] = value;
			location_id[4] = -1;
			list_value(value);
			if (as_5 != null && as_5.size() > 0)
				my_li1.addView(gtp.createProjectView(as_5, title.getText().toString(), level + 1, hdl, -1));
			else
				pw.dismiss();
			break;
		case 5:
			location_id[4] = value;
			pw.dismiss();
			break;
		}
		// Scrolls the popup to its bottom so the newly added level can be seen.
		hdls.sendEmptyMessage(1);
	}

	/**
	 * 根据分类id查找其在各级列表中的位置
	 */
	private void get_location(int ids) {
		// Java's break leaves only the innermost loop, so this flag carries the match outward one
		// loop at a time.
		boolean is_break = false;
		int lvls = AppState.categoryBean.getLevel();
		switch (lvls) {
		case 5:

			for (int i = 0; i < nba_zh.size(); i++) {
				for (int j = 0; j < nba_zh.get(i).getNext().size(); j++) {
					for (int k = 0; k < nba_zh.get(i).getNext().get(j).getNext().size(); k++) {
						for (int o = 0; o < nba_zh.get(i).getNext().get(j).getNext().get(k).getNext().size(); o++) {
							for (int p = 0; p < nba_zh.get(i).getNext().get(j).getNext().get(k).getNext().get(o)
									.getNext().size(); p++) {
								if (nba_zh.get(i).getNext().get(j).getNext().get(k).getNext().get(o).getNext().get(p)
										.getId() == ids) {
									location_id[0] = i;
									location_id[1] = j;
									location_id[2] = k;
									location_id[3] = o;
									location_id[4] = p;
									is_break = true;
									break;
								}
							}
						}
						if (is_break)
							break;
					}
					if (is_break)
						break;
				}
				if (is_break)
					break;
			}
			break;
		case 4:

			for (int i = 0; i < nba_zh.size(); i++) {
				for (int j = 0; j < nba_zh.get(i).getNext().size(); j++) {
					for (int k = 0; k < nba_zh.get(i).getNext().get(j).getNext().size(); k++) {
						for (int o = 0; o < nba_zh.get(i).getNext().get(j).getNext().get(k).getNext().size(); o++) {
							if (nba_zh.get(i).getNext().get(j).getNext().get(k).getNext().get(o).getId() == ids) {
								location_id[0] = i;
								location_id[1] = j;
								location_id[2] = k;
								location_id[3] = o;
								location_id[4] = -1;
								is_break = true;
								break;
							}
						}
						if (is_break)
							break;
					}
					if (is_break)
						break;
				}
				if (is_break)
					break;
			}
			break;
		case 3:
			for (int i = 0; i < nba_zh.size(); i++) {
				for (int j = 0; j < nba_zh.get(i).getNext().size(); j++) {
					for (int k = 0; k < nba_zh.get(i).getNext().get(j).getNext().size(); k++) {
						if (nba_zh.get(i).getNext().get(j).getNext().get(k).getId() == ids) {
							location_id[0] = i;
							location_id[1] = j;
							location_id[2] = k;
							location_id[3] = -1;
							location_id[4] = -1;
							is_break = true;
							break;
						}
					}
					if (is_break)
						break;
				}
				if (is_break)
					break;
			}
			break;

		case 2:
			for (int i = 0; i < nba_zh.size(); i++) {
				for (int j = 0; j < nba_zh.get(i).getNext().size(); j++) {
					if (nba_zh.get(i).getNext().get(j).getId() == ids) {
						location_id[0] = i;
						location_id[1] = j;
						location_id[2] = -1;
						location_id[3] = -1;
						location_id[4] = -1;
						is_break = true;
						break;
					}
				}
				if (is_break)
					break;
			}
			break;
		case 1:
			for (int i = 0; i < nba_zh.size(); i++) {
				if (nba_zh.get(i).getId() == ids) {
					location_id[0] = i;
					location_id[1] = -1;
					location_id[2] = -1;
					location_id[3] = -1;
					location_id[4] = -1;
					break;
				}
			}

			break;
		}
	}

	/**
	 * 按筛选条件获取第一页课程
	 */
	private void getdata() {
		// A fresh map for each call: company, the filter from hash, the page and the pay choice.
		HashMap<String, String> hash_2 = new HashMap<String, String>();
		hash_2.put("CompanyId", AppState.companyId);
		hash_2.putAll(hash);
		hash_2.put("page", page + "");
		hash_2.put("Pay", is_pay);
		// Shows the progress dialog only if it is not already up; the custom layout is set after
		// show().
		if (!pd.isShowing()) {
			pd.show();
			pd.setContentView(R.layout.customprogressdialog2);
		}

		HttpUtls.getResult(Theme_kechenglist_project.this, ServerUrls.courseFilterGenreUrl, hash_2,
				new HttpUtls.ResultListener() {

					@Override
					public void onSuccess(String str) {
						pd.dismiss();
						hint_close();
						// No courses (null, empty, "[]" or "[ ]"): drop the old list and let case
						// 162 show the empty hint. Anything else is parsed as a new list, and case
						// 161 resets paging and the adapter.
						if (str == null || str.equals("[]") || str.equals("[ ]") || str.length() <= 0) {
							if (str == null || str.equals("[]") || str.equals("[ ]") || str.length() == 0) {
								list_url = null;
								hdl.sendEmptyMessage(162);
							}
						} else {
							if (list_url != null)
								list_url = null;
							list_url = JsonParser.parseKechengTj(str);

							hdl.sendEmptyMessage(161);
						}

					}

					@Override
					public void onFailure() {
						pd.dismiss();
						hdl.sendEmptyMessage(0);
					}
				});
	}

	/**
	 * 获取专区分类树
	 */
	public void getdata_zh() {
		String zh_url1 = "";

		if (User_Info.getUser() != null) {
			zh_url1 = "&CompanyId=" + AppState.categoryBean.getCompanyId() + "&"
					+ "&UserName=" + User_Info.getUser();
		} else
			zh_url1 = "&CompanyId=" + AppState.categoryBean.getCompanyId();

		pd.show();
		pd.setContentView(R.layout.customprogressdialog2);
		HttpRequestTask hrt = new HttpRequestTask(zh_url1, new HttpRequestTask.ResponseCallback() {

			@Override
			public void onSuccess(String str) {
				if (str != null && !str.equals("null") && !str.equals("[]")) {
					add_json_zh(str);

					get_location(ids);
					values_get();
				} else {
					pd.dismiss();
					hdl.sendEmptyMessage(0);
				}
			}

			@Override
			public void onFailure() {
				pd.dismiss();
				hdl.sendEmptyMessage(0);
			}
		});
		hrt.execute(ServerUrls.genreListUrl);
	}

	/**
	 * Parses the reply with Gson into the tree type and shares it through AppState for later
	 * screens.
	 */
	private void add_json_zh(String str) {
		Gson gson = new Gson();
		Type listType = new TypeToken<List<NextBean_D>>() {
		}.getType();
		nba_zh = gson.fromJson(str, listType);
		AppState.genreList = nba_zh;

	}

	/**
	 * 根据当前位置填充各级筛选列表
	 */
	public void list_value() {
		as_1.clear();
		as_2.clear();
		as_3.clear();
		as_4.clear();
		as_5.clear();
		for (int i = 0; i < nba_zh.size(); i++) {
			nb = new NextBean_B();
			nb.setId(nba_zh.get(i).getId());
			nb.setName(nba_zh.get(i).getName());
			nb.setPhoto(nba_zh.get(i).getPhoto());
			nb.setCaption(nba_zh.get(i).getCaption());
			nb.setPhotoType(nba_zh.get(i).getPhotoType());
			as_1.add(nb);
		}
		if (location_id[1] != -1 || (location_id[0] != -1 && nba_zh.get(location_id[0]).getNext().size() > 0)) {
			for (int j = 0; j < nba_zh.get(location_id[0]).getNext().size(); j++) {
				nb = new NextBean_B();
				nb.setId(nba_zh.get(location_id[0]).getNext().get(j).getId());
				nb.setName(nba_zh.get(location_id[0]).getNext().get(j).getName());
				nb.setPhoto(nba_zh.get(location_id[0]).getNext().get(j).getPhoto());
				nb.setPhotoType(nba_zh.get(location_id[0]).getNext().get(j).getPhotoType());
				nb.setCaption(nba_zh.get(location_id[0]).getNext().get(j).getCaption());
				as_2.add(nb);

			}
		}
		if (location_id[2] != -1
				|| (location_id[1] != -1 && nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().size() > 0)) {
			for (int k = 0; k < nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().size(); k++) {
				nb = new NextBean_B();
				nb.setId(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(k).getId());

				nb.setName(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(k).getName());
				nb.setPhoto(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(k).getPhoto());
				nb.setPhotoType(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(k).getPhotoType());
				nb.setCaption(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(k).getCaption());
				as_3.add(nb);
			}
		}
		if (location_id[3] != -1
				|| location_id[2] != -1
				&& nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext()
						.size() > 0) {
			for (int p = 0; p < nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext()
					.get(location_id[2]).getNext().size(); p++) {
				nb = new NextBean_B();
				nb.setId(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2])
						.getNext().get(p).getId());
				nb.setName(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2])
						.getNext().get(p).getName());
				nb.setPhoto(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2])
						.getNext().get(p).getPhoto());
				nb.setPhotoType(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2])
						.getNext().get(p).getPhotoType());
				nb.setCaption(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2])
						.getNext().get(p).getCaption());
				as_4.add(nb);
			}
		}
		if (location_id[4] != -1
				|| location_id[3] != -1
				&& nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext()
						.get(location_id[3]).getNext().size() > 0) {
			for (int l = 0; l < nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext()
					.get(location_id[2]).getNext().get(location_id[3]).getNext().size(); l++) {
				nb = new NextBean_B();
				nb.setId(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2])
						.getNext().get(location_id[3]).getNext().get(l).getId());
				nb.setName(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2])
						.getNext().get(location_id[3]).getNext().get(l).getName());
				nb.setPhoto(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2])
						.getNext().get(location_id[3]).getNext().get(l).getPhoto());
				nb.setPhotoType(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2])
						.getNext().get(location_id[3]).getNext().get(l).getPhotoType());
				nb.setCaption(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2])
						.getNext().get(location_id[3]).getNext().get(l).getCaption());

				as_5.add(nb);
			}
		}
	}

	/**
	 * 重新填充下级筛选列表
	 */
	public void list_value(int index) {
		as_2.clear();
		as_3.clear();
		as_4.clear();
		as_5.clear();
		if (location_id[0] != -1) {
			for (int j = 0; j < nba_zh.get(location_id[0]).getNext().size(); j++) {
				nb = new NextBean_B();
				nb.setId(nba_zh.get(location_id[0]).getNext().get(j).getId());
				nb.setName(nba_zh.get(location_id[0]).getNext().get(j).getName());
				nb.setPhoto(nba_zh.get(location_id[0]).getNext().get(j).getPhoto());
				nb.setPhotoType(nba_zh.get(location_id[0]).getNext().get(j).getPhotoType());
				nb.setCaption(nba_zh.get(location_id[0]).getNext().get(j).getCaption());
				as_2.add(nb);

			}
		}
		if (location_id[1] != -1) {
			for (int k = 0; k < nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().size(); k++) {
				nb = new NextBean_B();
				nb.setId(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(k).getId());
				nb.setName(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(k).getName());
				nb.setPhoto(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(k).getPhoto());
				nb.setPhotoType(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(k).getPhotoType());
				nb.setCaption(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(k).getCaption());
				as_3.add(nb);
			}
		}
		if (location_id[2] != -1) {
			for (int p = 0; p < nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext()
					.get(location_id[2]).getNext().size(); p++) {
				nb = new NextBean_B();
				nb.setId(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2])
						.getNext().get(p).getId());
				nb.setName(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2])
						.getNext().get(p).getName());
				nb.setPhoto(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2])
						.getNext().get(p).getPhoto());
				nb.setPhotoType(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2])
						.getNext().get(p).getPhotoType());
				nb.setCaption(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2])
						.getNext().get(p).getCaption());
				as_4.add(nb);
			}
		}
		if (location_id[3] != -1) {
			for (int l = 0; l < nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext()
					.get(location_id[2]).getNext().get(location_id[3]).getNext().size(); l++) {
				nb = new NextBean_B();
				nb.setId(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2])
						.getNext().get(location_id[3]).getNext().get(l).getId());
				nb.setName(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2])
						.getNext().get(location_id[3]).getNext().get(l).getName());
				nb.setPhoto(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2])
						.getNext().get(location_id[3]).getNext().get(l).getPhoto());
				nb.setPhotoType(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2])
						.getNext().get(location_id[3]).getNext().get(l).getPhotoType());
				nb.setCaption(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2])
						.getNext().get(location_id[3]).getNext().get(l).getCaption());
				as_5.add(nb);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_kechenglist);
		pd = new ProgressDialog(this, R.style.dialog);
		// 接收传入的分类信息
		if (getIntent().getSerializableExtra("data1") != null) {
			SerchRelativeBean.commentBean bean = (SerchRelativeBean.commentBean) getIntent()
					.getSerializableExtra("data1");
			CourseCategoryBean bean2 = new CourseCategoryBean();
			bean2.setCategoryId(bean.getGenreId());
			bean2.setLevel(bean.getLevel());
			bean2.setCompanyId(bean.getCompanyId());
			bean2.setName(bean.getName());
			bean2.setParentId(bean.getParentId());
			bean2.setPhoto(bean.getPhoto());
			AppState.categoryBean = bean2;
		}

		back = (SimpleDraweeView) findViewById(R.id.theme_kechenglist_back);
		gv = (GridView) findViewById(R.id.theme_kechenglist_gridview2);
		title = (TextView) findViewById(R.id.theme_kechenglist_rel_tx1);

		tx_zh = (TextView) findViewById(R.id.theme_kechenglist_zh);
		tx_rq = (TextView) findViewById(R.id.theme_kechenglist_rq);
		tx_pf = (TextView) findViewById(R.id.theme_kechenglist_pf);
		tx_sx = (TextView) findViewById(R.id.theme_kechenglist_sx);
		tx_hint = (TextView) findViewById(R.id.theme_kechenglist_tv);

		tx_hint.setTextSize(ScreenMetrics.getHeightUnit45());
		tx_hint.setTextColor(0xff000000);
		tx_hint.setPadding((int) (ScreenMetrics.screenHeight / 40.0F), (int) (ScreenMetrics.screenHeight / 40.0F), 0, 0);
		tx_hint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the retry hint fetches courses when the tree is present and the tree
				// itself otherwise.
				if (nba_zh != null && nba_zh.size() >= 1) {
					getdata();
				} else
					getdata_zh();
			}
		});
		title.setTextSize(ScreenMetrics.getHeightUnit40());
		tx_zh.setTextSize(ScreenMetrics.getHeightUnit45());
		tx_rq.setTextSize(ScreenMetrics.getHeightUnit45());
		tx_pf.setTextSize(ScreenMetrics.getHeightUnit45());
		tx_sx.setTextSize(ScreenMetrics.getHeightUnit45());
		nba_zh = AppState.genreList;
		title.setText(AppState.categoryBean.getName());
		gv.setOnItemClickListener(this);

		// Users whose company ids include "2" see the label R.string.xf on the third tab;
		// order_data checks that label to choose between rating and credit sorting.
		String[] str_ids = UserInfoUtil.getCompanyIds(this).split(",");
		boolean if_vip = false;
		for (int j = 0; j < str_ids.length; j++) {
			if (str_ids[j].equalsIgnoreCase("2")) {
				if_vip = true;
				break;
			}
		}
		// 所属公司包含 "2" 的登录用户显示另一种排序文字
		if (User_Info.getUser() != null && if_vip)
		{
			tx_pf.setText(getString(R.string.xf));
		}

		mAbPullToRefreshView = (AbPullToRefreshView3) findViewById(R.id.theme_kechenglist_mPullRefreshView);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		ids = AppState.categoryBean.getCategoryId();
		// Index errors while finding the category or building the filter mean the tree does not
		// fit the category. The tree is dropped and a hint with no tap action is shown, so the
		// filter button later shows a toast instead of opening the popup.
		try {
			color_change(tx_zh);
			InitImage();
			setlistern();
			if (nba_zh != null && nba_zh.size() >= 1) {

				get_location(ids);
				values_get();
			} else
				getdata_zh();
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			nba_zh = null;
			add(getString(R.string.preject_tem_none_course));
			tx_hint.setTextColor(0xff000000);
			tx_hint.setClickable(false);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			nba_zh = null;
			add(getString(R.string.preject_tem_none_course));
			tx_hint.setTextColor(0xff000000);
			tx_hint.setClickable(false);
		}

	}

	/**
	 * 根据选中位置生成筛选条件，条件变化时重新请求
	 */
	private void values_get() {

		if (hash != null && hash.size() != 0)
			hash.clear();

		if (location_id[4] != -1) {
			ondimiss_str = "&GenreName1="
					+ nba_zh.get(location_id[0]).getName()
					+ "&GenreName2="
					+ nba_zh.get(location_id[0]).getNext().get(location_id[1]).getName()
					+ "&GenreName3="
					+ nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getName()
					+ "&GenreName4="
					+ nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext()
							.get(location_id[3]).getName() + "&GenreName5="
					+ nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext()
						.get(location_id[3]).getNext()
							.get(location_id[4]).getName();

			hash.put("GenreName1", nba_zh.get(location_id[0]).getName());
			hash.put("GenreName2", nba_zh.get(location_id[0]).getNext().get(location_id[1]).getName());
			hash.put(
					"GenreName3",
					nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getName());
			hash.put(
					"GenreName4",
					nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext()
							.get(location_id[3]).getName());
			hash.put("GenreName5", nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext()
				.get(location_id[3]).getNext()
					.get(location_id[4]).getName());
				

		} else if (location_id[3] != -1) {
			ondimiss_str = "&GenreName1="
					+ nba_zh.get(location_id[0]).getName()
					+ "&GenreName2="
					+ nba_zh.get(location_id[0]).getNext().get(location_id[1]).getName()
					+ "&GenreName3="
					+ nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getName()
					+ "&GenreName4="
					+ nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext()
							.get(location_id[3]).getName();
			hash.put("GenreName1", nba_zh.get(location_id[0]).getName());
			hash.put("GenreName2", nba_zh.get(location_id[0]).getNext().get(location_id[1]).getName());
			hash.put(
					"GenreName3",
					nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getName());
			hash.put(
					"GenreName4",
					nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext()
							.get(location_id[3]).getName());
		} else if (location_id[2] != -1) {
			ondimiss_str = "&GenreName1="
					+ nba_zh.get(location_id[0]).getName()
					+ "&GenreName2="
					+ nba_zh.get(location_id[0]).getNext().get(location_id[1]).getName()
					+ "&GenreName3="
					+ nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getName();
			hash.put("GenreName1", nba_zh.get(location_id[0]).getName());
			hash.put("GenreName2", nba_zh.get(location_id[0]).getNext().get(location_id[1]).getName());
			hash.put(
					"GenreName3",
					nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getName());
		} else if (location_id[1] != -1) {
			hash.put("GenreName1", nba_zh.get(location_id[0]).getName());
			hash.put("GenreName2", nba_zh.get(location_id[0]).getNext().get(location_id[1]).getName());
			ondimiss_str = "&GenreName1=" + nba_zh.get(location_id[0]).getName() + "&GenreName2="
					+ nba_zh.get(location_id[0]).getNext().get(location_id[1]).getName();
		} else {
			hash.put("GenreName1", nba_zh.get(location_id[0]).getName());
			ondimiss_str = "&GenreName1=" + nba_zh.get(location_id[0]).getName();
		}
		// The page is reset to 0, because a new filter starts from its first page; the _back
		// copies are updated after the call.
		if (ondimiss_str_back == null || !ondimiss_str_back.equals(ondimiss_str) || !is_pay.equals(is_pay_back)) {
			page = 0;
			getdata();
			ondimiss_str_back = ondimiss_str;
			is_pay_back = is_pay;
		}
	}

	/**
	 * Finds the company code entry whose id, compared as text and ignoring case, equals companyId,
	 * and returns true when its unit value is not empty. It returns false when there is no match
	 * or the list is empty.
	 */
	private boolean show_company_unit(String companyId) {
		boolean unit = false;
		if (AppState.companyCodes != null && AppState.companyCodes.size() >= 1) {
			for (int i = 0; i < AppState.companyCodes.size(); i++) {
				if (("" + AppState.companyCodes.get(i).getCompanyId()).equalsIgnoreCase(companyId)) {
					if (AppState.companyCodes.get(i).getUnit() != null
							&& AppState.companyCodes.get(i).getUnit().length() >= 1)
						unit = true;// 有此权限
					else
						unit = false;
					break;
				}
			}
		}
		return unit;

	}

	/**
	 * 初始化标签下方的指示图片
	 */
	public void InitImage() {
		image = (ImageView) findViewById(R.id.cursor);
		bmpW = (int) (24 * (ScreenMetrics.screenWidth / 100f));
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(screenW * 23 / 100,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.setMargins(0, 0, 0, 0);
		image.setLayoutParams(params1);
		offset = ((screenW - screenW * 28 / 100) / 3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate((int) (screenW / 5.5), 0);
		image.setImageMatrix(matrix);
	}

	/**
	 * 不同选择之间的切换动画
	 */
	public void moveCursor(int i) {
		int one = offset * 2 + bmpW;
		Animation animation = new TranslateAnimation(one * currIndex, one * i, 0, 0);
		currIndex = i;
		animation.setFillAfter(true);
		animation.setDuration(200);
		image.startAnimation(animation);
	}

	private void setlistern() {
		tx_zh.setOnClickListener(this);
		tx_rq.setOnClickListener(this);
		tx_pf.setOnClickListener(this);
		tx_sx.setOnClickListener(this);
		back.setOnClickListener(this);

	}

	/**
	 * The filter tab is left alone here; the popup's dismiss listener resets its colour.
	 */
	private void color_return() {
		tx_zh.setTextColor(0xff000000);
		tx_rq.setTextColor(0xff000000);
		tx_pf.setTextColor(0xff000000);
	}

	private void color_change(TextView tx) {
		tx.setTextColor(0xff33b7fe);
	}

	/**
	 * A new popup is inflated each time the filter opens; it fills the screen width, hangs under
	 * the cursor image and dims the screen behind it. If building the levels throws a
	 * NullPointerException, the popup still shows whatever was added before the error.
	 */
	public void createpopuwindows_2() {

		// 得到布局管理器
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		View contentView = mLayoutInflater.inflate(R.layout.theme_kechenglist_select, null);
		// 创建popuwindow对象
		pw = new PopupWindow(contentView, (int) ScreenMetrics.screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		pw.setFocusable(true);

		pw.setBackgroundDrawable(this.getResources().getDrawable(R.color.blue));
		pw.setOutsideTouchable(true);// 设置popuwindow之外能否被点击
		findViewById(R.id.theme_kechenglist_view).setBackgroundColor(0x4f000000);
		color_change(tx_sx);
		// 设置popuwindow在手机的显示位置
		pw.showAsDropDown(image);
		my_li1 = (LinearLayout) contentView.findViewById(R.id.theme_kechenglist_select_li1);
		sv = (ScrollView) contentView.findViewById(R.id.theme_kechenglist_select_sv);
		if (my_li1.getChildCount() != 0)
			my_li1.removeAllViews();
		gtp = new ProjectGridBuilder(this);
		try {
			add_view(ids);
		} catch (NullPointerException e) {
		}

		// Scrolls to the deepest level view once it has been laid out.
		hdls.sendEmptyMessage(1);
		// 设置popuwindow 关闭监听
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

			// Closing the popup by any means applies the selection: values_get sends a request
			// only when the filter or the pay choice changed.
			@Override
			public void onDismiss() {

				// 关闭的时候 把背景色设置为正常模式
				tx_sx.setTextColor(0xff000000);
				findViewById(R.id.theme_kechenglist_view).setBackgroundColor(Color.TRANSPARENT);
				if (nba_zh != null && nba_zh.size() >= 1)
					values_get();
			}
		});
	}

	@Override
	public void onBackPressed() {
		collect_rerurn();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Clears the function tags added while browsing and closes the progress dialog so the
		// window does not outlive the activity.
		ids = 0;
		AppState.removeFunction("视频播放");
		AppState.removeFunction("课程列表");
		AppState.removeFunction("筛选");
		AppState.removeFunction("专区");
		pd.dismiss();
		super.onDestroy();
	}

	/**
	 * Loads the next page with the same filter and appends it to the list. The appended items keep
	 * the server's order and are not sorted again. Every path ends with onFooterLoadFinish so the
	 * footer spinner stops.
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView3 view) {
		// 上拉加载下一页
		if (page != 0) {
			HashMap<String, String> hash_2 = new HashMap<String, String>();
			hash_2.put("CompanyId", AppState.companyId);
			hash_2.putAll(hash);
			hash_2.put("page", page + "");
			hash_2.put("Pay", is_pay);
			HttpUtls.getResult(this, ServerUrls.courseFilterGenreUrl, hash_2, new HttpUtls.ResultListener() {

				@Override
				public void onFailure() {
					hdl.sendEmptyMessage(0);
					mAbPullToRefreshView.onFooterLoadFinish();
				}

				@Override
				public void onSuccess(String str) {
					// Any reply other than null or "[]" is taken as more courses; when no list
					// exists yet, a new list and adapter are created instead of notifying an old
					// one.
					if (str != null && !str.equals("[]")) {
						hint_close();
						page++;
						if (list_url == null) {
							list_url = JsonParser.parseKechengTj(str);
							mpd2 = new mybaseadpate_public(Theme_kechenglist_project.this, list_url, 0);
							gv.setAdapter(mpd2);
						} else {
							list_url.addAll(JsonParser.parseKechengTj(str));
							mpd2.notifyDataSetChanged();
						}
					} else {
						hdl.sendEmptyMessage(16);
					}
					mAbPullToRefreshView.onFooterLoadFinish();
				}
			});
		} else {
			mAbPullToRefreshView.onFooterLoadFinish();
		}
	}

	@Override
	protected void onResume() {
		// Adds the function tag for this screen each time it comes to the front.
		AppState.addFunction("专区");
		AppState.onUserLogin();
		super.onResume();
	}

	@Override
	protected void onPause() {

		AppState.onAppPaused();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Each sort tab resets the tab colours, sorts with key 1, 2 or 3 and moves the cursor to
		// position 0, 1 or 2; the filter tab opens the popup only when a tree is loaded.
		switch (v.getId()) {
		case R.id.theme_kechenglist_back:
			collect_rerurn();
			finish();
			break;

		case R.id.theme_kechenglist_zh:
			color_return();
			color_change(tx_zh);

			order_data(1);
			moveCursor(0);
			break;
		case R.id.theme_kechenglist_rq:
			color_return();
			color_change(tx_rq);
			order_data(2);
			moveCursor(1);
			break;
		case R.id.theme_kechenglist_pf:
			color_return();
			color_change(tx_pf);
			order_data(3);
			moveCursor(2);
			break;
		case R.id.theme_kechenglist_sx:

			if (nba_zh != null) {
				is_sx = true;
				createpopuwindows_2();
			} else {
				Toast.makeText(Theme_kechenglist_project.this, getString(R.string.preject_tem_none_course_s),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The full list and the tapped course go into AppState before the permission check, so the
		// player screen can read them.
		AppState.setCourseList(list_url);
		AppState.selectedCourse = list_url.get(position);

		// A course the user may not watch is logged with Available NO and answered with a dialog;
		// no player is started.
		if (!is_look(list_url.get(position))) {
			HashMap<String, String> choiceParams = new HashMap<String, String>();
			AppState.addFunction("专区");
			String event[] = { "Browse", "PChoosed" };
			choiceParams.put("CourseId", "" + AppState.selectedCourse.getCourseId());
			choiceParams.put("Project", title.getText().toString());
			choiceParams.put("Available", "NO");
			AppState.addFunction("课程列表");
			BigDataUploader.logBigData(event, choiceParams);
			show();
			return;

		} else {
			HashMap<String, String> choiceParams = new HashMap<String, String>();
			HashMap<String, String> eventParams = new HashMap<String, String>();
			AppState.addFunction("专区");
			String event[] = null;
			if (is_sx) {
				event = new String[] { "Browse", "ReSelected" };
				eventParams.put("CourseID", "" + AppState.selectedCourse.getCourseId());
				// Copies GenreName1 up to GenreName<size>. This works because values_get always
				// fills the keys in order from 1, so a size of n means keys 1 to n exist.
				switch (hash.size()) {
				case 1:
					eventParams.put("GenreName1", hash.get("GenreName1"));
					break;
				case 2:
					eventParams.put("GenreName1", hash.get("GenreName1"));
					eventParams.put("GenreName2", hash.get("GenreName2"));
					break;
				case 3:
					eventParams.put("GenreName1", hash.get("GenreName1"));
					eventParams.put("GenreName2", hash.get("GenreName2"));
					eventParams.put("GenreName3", hash.get("GenreName3"));
					break;
				case 4:
					eventParams.put("GenreName1", hash.get("GenreName1"));
					eventParams.put("GenreName2", hash.get("GenreName2"));
					eventParams.put("GenreName3", hash.get("GenreName3"));
					eventParams.put("GenreName4", hash.get("GenreName4"));
					break;
				case 5:
					eventParams.put("GenreName1", hash.get("GenreName1"));
					eventParams.put("GenreName2", hash.get("GenreName2"));
					eventParams.put("GenreName3", hash.get("GenreName3"));
					eventParams.put("GenreName4", hash.get("GenreName4"));
					eventParams.put("GenreName5", hash.get("GenreName5"));
					break;
				}
				AppState.addFunction("筛选");
				AppState.addFunction("课程列表");

			} else {
				// Without the filter popup the event carries the title as the project, and a
				// second PChoosed event with Available YES is logged first.
				event = new String[] { "Browse", "ProjectSelected" };
				eventParams.put("CourseID", "" + AppState.selectedCourse.getCourseId());
				eventParams.put("Project", title.getText().toString());
				String choiceEvent[] = { "Browse", "PChoosed" };
				choiceParams.put("CourseId", "" + AppState.selectedCourse.getCourseId());
				choiceParams.put("Project", title.getText().toString());
				choiceParams.put("Available", "YES");
				AppState.addFunction("课程列表");
				BigDataUploader.logBigData(choiceEvent, choiceParams);
			}

			AppState.addFunction("视频播放");
			BigDataUploader.logBigData(event, eventParams);
			startActivity(new Intent(this, Kecheng_playcontent.class));
		}
	}

	/**
	 * 进行大数据的统计
	 */
	public void collect_rerurn() {
		HashMap<String, String> eventParams = new HashMap<String, String>();
		String event[] = { "Browse", "Return3" };
		eventParams.put("Project", title.getText().toString());
		switch (hash.size()) {
		case 1:
			eventParams.put("GenreName1", hash.get("GenreName1"));
			break;
		case 2:
			eventParams.put("GenreName1", hash.get("GenreName1"));
			eventParams.put("GenreName2", hash.get("GenreName2"));
			break;
		case 3:
			eventParams.put("GenreName1", hash.get("GenreName1"));
			eventParams.put("GenreName2", hash.get("GenreName2"));
			eventParams.put("GenreName3", hash.get("GenreName3"));
			break;
		case 4:
			eventParams.put("GenreName1", hash.get("GenreName1"));
			eventParams.put("GenreName2", hash.get("GenreName2"));
			eventParams.put("GenreName3", hash.get("GenreName3"));
			eventParams.put("GenreName4", hash.get("GenreName4"));
			break;
		case 5:
			eventParams.put("GenreName1", hash.get("GenreName1"));
			eventParams.put("GenreName2", hash.get("GenreName2"));
			eventParams.put("GenreName3", hash.get("GenreName3"));
			eventParams.put("GenreName4", hash.get("GenreName4"));
			eventParams.put("GenreName5", hash.get("GenreName5"));
			break;
		}
		BigDataUploader.logBigData(event, eventParams);
	}

	/**
	 * 排序算法：1 按发布时间，2 按学习人数，3 按评分或学分
	 */
	public void order_data(int flag) {
		List<Kecheng_tj> list_xx = new ArrayList<Kecheng_tj>();
		if (list_url != null) {
			if (list_url.size() > 1) {
				int[] integers = new int[list_url.size()];
				for (int j = 0; j < integers.length; j++) {
					integers[j] = j;
				}
				int temp;
				for (int i = 0; i < integers.length; i++) {
					int k = i;
					for (int j = i + 1; j < integers.length; j++) {

						switch (flag) {
						case 1:
							// Key 1 is the publish time in seconds, newest first; a missing or
							// unreadable time counts as 0 and sorts last.
							if (getSecondsFromDate((list_url.get(integers[j])).getPublishDate()) > getSecondsFromDate(list_url
									.get(integers[i]).getPublishDate())) {
								k = j;
								temp = integers[i];
								integers[i] = integers[k];
								integers[k] = temp;
							}
							break;
						case 2:
							if ((list_url.get(integers[j])).getStudy() > list_url.get(integers[i]).getStudy()) {
								k = j;
								temp = integers[i];
								integers[i] = integers[k];
								integers[k] = temp;
							}
							break;
						case 3:
							// With the R.string.pf label the key is stars divided by count + 1,
							// and the + 1 keeps the divisor from being zero when there are no
							// ratings. With the other label the key is the credit value, taken
							// only for courses whose getExam() is not 0 and otherwise 0.
							if (tx_pf.getText().toString().equalsIgnoreCase(getString(R.string.pf))) {
								if (list_url.get(integers[j]).getStars()
										/ (list_url.get(integers[j]).getStar() + 1) > list_url.get(integers[i])
										.getStars() / (list_url.get(integers[i]).getStar() + 1)) {
									k = j;
									temp = integers[i];
									integers[i] = integers[k];
									integers[k] = temp;
								}
							} else {
								Double x1 = new Double(0), x2 = new Double(0);
								if ((list_url.get(integers[j])).getExam() != 0)
									x1 = new Double(list_url.get(integers[j]).getCreditValue());
								if ((list_url.get(integers[i])).getExam() != 0)
									x2 = new Double(list_url.get(integers[i]).getCreditValue());
								if (x1.compareTo(x2) > 0) {
									k = j;
									temp = integers[i];
									integers[i] = integers[k];
									integers[k] = temp;
								}
							}
							break;
						}
					}
				}
				// Copies in sorted order, then refills and replaces list_url, so list_url ends up
				// holding the sorted list.
				for (int j = 0; j < integers.length; j++) {
					list_xx.add(list_url.get(integers[j]));
				}
				list_url.clear();
				for (int j = 0; j < integers.length; j++) {
					list_url.add(list_xx.get(j));
				}
				list_url = list_xx;
				mpd2 = new mybaseadpate_public(this, list_url, 0);
				gv.setAdapter(mpd2);
			}
		}

	}

	/**
	 * 将 yyyy-MM-dd HH:mm:ss 格式的时间转为秒，无法解析时返回 0
	 */
	public static long getSecondsFromDate(String dateToConvert) {
		if (dateToConvert != null && !dateToConvert.trim().equals("")) {
			SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long date = 0;
			try {
				date = sfd.parse(dateToConvert).getTime() / 1000;
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return date;
		}
		return 0;
	}

	// 判断当前用户能否观看该课程
	public boolean is_look(Kecheng_tj kecheng_tj) {
		String ids = kecheng_tj.getBelongCompanyIds();
		String is_id[] = null;
		boolean look = false;
		if (ids != null)
			is_id = (kecheng_tj.getBelongCompanyIds() + "," + kecheng_tj.getCompanyId()).split(",");
		else
			is_id = new String[] { kecheng_tj.getCompanyId() + "" };

		try {
			if (User_Info.getUser() == null) {
				for (int i = 0; i < is_id.length; i++) {
					if (is_id[i].equals("1"))
						look = true;
				}
				return look;
			}
			String is_id2[] = ("1," + UserInfoUtil.getCompanyIds2(MyApplication.getContext())).split(",");
			for (int i = 0; i < is_id.length; i++) {
				for (int j = 0; j < is_id2.length; j++) {
					if (is_id2[j].equals(is_id[i]))
						look = true;
				}
			}

		} catch (Exception e) {
		}

		return look;
	}

	/**
	 * Permission notice that cannot be cancelled; the close button does nothing beyond closing the
	 * dialog.
	 */
	private void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(Theme_kechenglist_project.this)
				.setIcon(R.drawable.ic_launcher).setMessage(getString(R.string.course_none_permiss))
				.setPositiveButton(getString(R.string.close), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.setCancelable(false).show();
	}

	/**
	 * 添加免费/收费筛选选项
	 */
	private void price_textview() {

		TextView tx = new TextView(this);
		free = new TextView(this);
		no_free = new TextView(this);

		tx.setText(getString(R.string.form));
		tx.setTextSize(ScreenMetrics.getHeightUnit45());
		tx.setTextColor(0xff000000);
		tx.setPadding((int) (15 * ScreenMetrics.density), (int) (5 * ScreenMetrics.density), (int) (5 * ScreenMetrics.density), (int) (5 * ScreenMetrics.density));
		LinearLayout lin = new LinearLayout(this);
		lin.setOrientation(LinearLayout.HORIZONTAL);
		lin.setBackgroundColor(0xfff2f2f2);
		tx.setBackgroundColor(0xfff2f2f2);
		free.setText(getString(R.string.free));
		free.setTextSize(ScreenMetrics.getHeightUnit50());
		no_free.setText(getString(R.string.charge));
		no_free.setTextSize(ScreenMetrics.getHeightUnit50());
		if (is_pay.equals("free")) {
			is_pay_back = "free";
			selected_free();
		} else {
			is_pay_back = "buy";
			unselect_free();
		}
		free.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selected_free();
				is_pay = "free";
			}
		});
		no_free.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				unselect_free();
				is_pay = "buy";
			}
		});

		lin.addView(free);
		lin.addView(no_free);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((int) (ScreenMetrics.screenWidth / 4.5),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.setMargins((int) (5 * ScreenMetrics.density), (int) (5 * ScreenMetrics.density), 0, (int) (5 * ScreenMetrics.density));
		free.setLayoutParams(params1);

		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams((int) (ScreenMetrics.screenWidth / 4.5),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params3.setMargins((int) (ScreenMetrics.screenWidth / 35.0F), (int) (5 * ScreenMetrics.density), (int) (5 * ScreenMetrics.density), (int) (5 * ScreenMetrics.density));
		no_free.setLayoutParams(params3);
		my_li1.addView(tx);
		my_li1.addView(lin);
		no_free.setGravity(Gravity.CENTER);
		free.setGravity(Gravity.CENTER);
		no_free.setPadding((int) (5 * ScreenMetrics.density), (int) (5 * ScreenMetrics.density), (int) (5 * ScreenMetrics.density), (int) (5 * ScreenMetrics.density));
		free.setPadding((int) (5 * ScreenMetrics.density), (int) (5 * ScreenMetrics.density), (int) (5 * ScreenMetrics.density), (int) (5 * ScreenMetrics.density));
	}

	/**
	 * Marks "free" as chosen: its text turns blue and the two background drawables are swapped
	 * compared with unselect_free.
	 */
	private void selected_free() {
		free.setTextColor(0xff33b7fe);
		no_free.setTextColor(0xff000000);
		free.setBackgroundResource(R.drawable.shuaixuan_listview_unselect);
		no_free.setBackgroundResource(R.drawable.shuaixuan_listview_selected);
	}

	private void unselect_free() {
		no_free.setTextColor(0xff33b7fe);
		free.setTextColor(0xff000000);
		no_free.setBackgroundResource(R.drawable.shuaixuan_listview_unselect);
		free.setBackgroundResource(R.drawable.shuaixuan_listview_selected);
	}

	/**
	 * Sets the hint text and makes the hint visible; colour and clickability are set by each
	 * caller.
	 */
	private void add(String str) {

		tx_hint.setText(str);
		hint_apper();
	}

	private void hint_apper() {
		tx_hint.setVisibility(View.VISIBLE);
	}

	// 关闭
	private void hint_close() {
		tx_hint.setVisibility(View.GONE);
	}

}
