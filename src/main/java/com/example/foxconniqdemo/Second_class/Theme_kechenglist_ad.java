/*
 * Shows the courses of one category in a grid, with three sort tabs, a popup filter over a
 * three-level category tree plus a free/paid choice, and footer paging. Startup takes the category
 * tree from AppState.nextListC or fetches it in get_ad_fenlei; get_location then turns the
 * starting category id into location_id, and values_get turns location_id into the hash of
 * category names and calls getdata when the filter differs from the last one loaded. Network
 * callbacks report back through messageHandler codes 0, 16, 161 and 162, and the category grids
 * receive messageHandler, whose case 1 passes a level and a position to click_view. location_id,
 * hash, is_pay, page and list_url are shared by the popup, the loaders and the sorter, so
 * location_id must be set before list_value, values_get or getdata run.
 */
package com.example.foxconniqdemo.Second_class;

import Listview.AbPullToRefreshView3;

import android.app.ProgressDialog;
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
import com.app.config.ServerUrls;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ScreenMetrics;
import com.bean.Kecheng_tj;
import com.bean.NextBean_A;
import com.bean.NextBean_B;
import com.bean.User_Info;
import com.example.foxconniqdemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.HttpRequestTask;
import com.norbevik.JsonParser;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.utils.HttpUtls;
import com.utils.UserInfoUtil;
import com.view.ThemeGridBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Theme_kechenglist_ad extends BaseActivity implements AbPullToRefreshView3.OnFooterLoadListener, View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView	title;										// 课程列表分类名称
	private TextView	tx_zh, tx_rq, tx_pf, tx_sx;					// 综合，人气，评分；是课程列表排序方式，筛选是筛选对应数据
	/**
	 * Headers for the category grids. Only index 0 is read here, as the header of the level-1
	 * grid, and onCreate replaces it with R.string.kc_classify; being static, the replacement
	 * persists for later instances.
	 */
	private static String[] kechenglist_title = { "课程分类", "二级目录", "三级目录" };
	
	private AbPullToRefreshView3	mAbPullToRefreshView	= null;		// 当数据不足的时候上拉加载
	private ScrollView				sv;											// 弹出筛选窗口的小下拉
	private ImageView				image;										// 光标移动的位置
	private TextView				tx_hint;									// 加载提示语
	private LinearLayout			my_li1;										// 弹出框显示数据所在的linearlayout
	private SimpleDraweeView				back;										// 返回
	private ProgressDialog			pd;											// 进度条
	private GridView				gv;											// 课程列表，显示分类的课程
	/**
	 * offset and cursorWidth come from InitImage and set the cursor step in moveCursor. currIndex
	 * is the selected sort tab, 0 to 2, and case 161 also reads it to re-sort a fresh page.
	 */
	private int						offset, currIndex = 0, cursorWidth;
	private mybaseadpate_public		adapter;
	/**
	 * Courses shown in the grid; null before the first load and after an empty result. Case 0 uses
	 * that null to choose between the retry hint and a toast, and onFooterLoad uses it to choose
	 * between a new adapter and appending.
	 */
	private List<Kecheng_tj>		list_url	= null;
	/**
	 * Next page number for the footer to request. values_get resets it to 0 before a fresh load,
	 * case 161 sets it to 1 once page 0 arrives, and each non-empty footer result adds 1; while it
	 * is 0 onFooterLoad sends nothing.
	 */
	private int						page		= 0;
	/* 以下3个是显示选择课程分类的数组 */
	private ArrayList<NextBean_B>	level1Items	= new ArrayList<>();
	/**
	 * level1Items to level3Items are the flat lists the popup grids show: all top-level entries,
	 * the children of the top-level entry at location_id[0], and the children of the second-level
	 * entry at location_id[1]. list_value and list_value(int) clear and refill them.
	 */
	private ArrayList<NextBean_B>	level2Items	= new ArrayList<>();
	private ArrayList<NextBean_B>	level3Items	= new ArrayList<>();
	
	private TextView				free;
	private TextView				no_free;
	private static int[]			localist	= new int[3];								// 指明该数组和kechenglist_title的分类对应。
	private static String[]			locastring	= new String[3];							// 临时变量--储存当前的点击区域
	/**
	 * Category tree from the server with an inserted 'all' entry at the head of every level, as
	 * built in get_ad_fenlei, and shared with AppState.nextListC. Every lookup indexes it with
	 * location_id.
	 */
	public List<NextBean_A>			nba_zh_true_ad;
	/**
	 * 显示选择课程分类的视图布局
	 * */
	private PopupWindow				pw;
	private ThemeGridBuilder								categoryBuilder;
	private NextBean_B										currentBean;									// 课程分类data
	private int												ids			= 0;
	
	private String											is_pay = "null";								// "free"--免费，"buy"--收费，"null"--不限

	/**
	 * Category filters built by values_get under the keys CategoryName1 to CategoryName3, merged
	 * into each course request and copied into the log maps. A second or third level whose chosen
	 * name is the 'all' string is left out, so the keys present are always a leading run starting
	 * at CategoryName1.
	 */
	private HashMap<String, String>							hash = new HashMap<>();

	private String											ondimiss_str = null;							// 与ondimiss_str_back比较，判断筛选条件是否变化

	private String 											ondimiss_str_back = null;

	private String											is_pay_back = "null";							// 取is_pay_back的值


	/**
	 * Applies, on the main thread, the UI updates that the network callbacks and the category
	 * grids request by message code.
	 */
	private Handler									messageHandler	= new Handler() {
																		
																		@Override
																		public void handleMessage(Message msg) {
																			super.handleMessage(msg);
																			switch (msg.what) {
																				// Load failure. With no list yet, the hint becomes a
																				// blue clickable retry whose listener in onCreate
																				// re-requests; with a list already shown, only a
																				// toast appears and the early return keeps the grid.
																				case 0:
																					if (list_url == null) {
																						
																						add(getString(R.string.network_fresh));
																						tx_hint.setTextColor(Color.parseColor("#33b7fe"));
																						tx_hint.setClickable(true);
																					} else {
																						
																						Toast.makeText(Theme_kechenglist_ad.this, getString(R.string.new_fail), Toast.LENGTH_SHORT).show();
																						return;
																					}
																					gv.setAdapter(null);
																					break;
																				case 161:
																					// Page 0 has just been loaded, so the footer's next
																					// request is page 1.
																					page = 1;
																					
																					adapter = new mybaseadpate_public(Theme_kechenglist_ad.this, list_url, 0);
																					gv.setAdapter(adapter);
																					// currIndex为0表示默认排序，否则按当前选中的排序方式重新排序
																					if (currIndex != 0) {

																						// currIndex 0 to 2 follows moveCursor(), and order_data
																						// takes 1 to 3. A fresh page is therefore re-sorted
																						// with the tab the user has chosen. With the default
																						// tab the server's order is kept.
																						order_data(currIndex + 1);
																					}
																					break;
																				// Empty result: getdata has already set list_url to
																				// null, so the grid is cleared and the hint is shown
																				// in black and is not clickable.
																				case 162:
																					// 无数据  提示语刷新
																					add(getString(R.string.series_tem_course_other));
																					tx_hint.setTextColor(Color.parseColor("#000000"));
																					tx_hint.setClickable(false);
																					Toast.makeText(Theme_kechenglist_ad.this, getString(R.string.series_tem_course), Toast.LENGTH_SHORT).show();;
																					gv.setAdapter(null);
																					break;
																				case 16:
																					Toast.makeText(Theme_kechenglist_ad.this, getString(R.string.data_allload_suc), Toast.LENGTH_SHORT).show();
																					break;
																				// A tap in one of the popup's category grids:
																				// msg.obj becomes the title, and arg1 (grid level 1
																				// to 3) and arg2 (tapped position) go to click_view.
																				// ids is refreshed from AppState.selectedFilterId.
																				case 1:
																					ids = AppState.selectedFilterId;
																					title.setText(msg.obj.toString());
																					click_view(ids, msg.arg1, msg.arg2);
																					break;
																			}
																		}
																	};
	/**
	 * Scrolls the popup's ScrollView to the bottom on message 1, so the grid just added by
	 * add_view or click_view comes into view.
	 */
	Handler											scrollHandler	= new Handler() {
																		
																		@Override
																		public void handleMessage(Message msg1) {
																			super.handleMessage(msg1);
																			if (msg1.what == 1) {
																				// The scroll is posted as a further message instead
																				// of being done inline, so it runs after the current
																				// handling has returned.
																				post(new Runnable() {
																					
																					@Override
																					public void run() {
																						sv.fullScroll(ScrollView.FOCUS_DOWN);
																					}
																				});
																			}
																		}
																		
																	};
	/**
	 * Set when the filter tab is tapped and not reset afterwards; onItemClick then logs ReSelected
	 * instead of Selected and adds the 筛选 function.
	 */
	private boolean	is_sx	= false;	// 是否通过筛选进入课程
	/**
	 * 筛选子项的分类位置
	 * */
	private int[]										location_id	= new int[3];

	/**
	 * 显示提示语
	 * */
	private void add(String st) {
		tx_hint.setText(st);
		hint_apper();
	}
	
	/**
	 * Fills the freshly cleared popup: get_location sets location_id from ids, list_value builds
	 * the three item lists from it, price_textview adds the two payment views, and the category
	 * grids follow. The payment views come first and take child slots 0 and 1, which the index
	 * arithmetic in click_view relies on.
	 */
	private void add_view(int ids) {
		System.currentTimeMillis();
		
		// A NullPointerException from any step is swallowed, and the views added before it stay in
		// the popup.
		try {
			get_location(ids);
			list_value();
			price_textview();
			// 位置视图判断
			// 如果location_id数组的第三个数值不为-1，则直接位置在第三个位置；
			if (location_id[2] != -1) {
				// All three levels are known: each grid marks its chosen position, and the level-2
				// and level-3 headers show the name chosen one level up.
				my_li1.addView(categoryBuilder.createThemeView(level1Items, kechenglist_title[0], 1, messageHandler, location_id[0]));
				my_li1.addView(categoryBuilder.createThemeView(level2Items, level1Items.get(location_id[0]).getName(), 2, messageHandler, location_id[1]));
				my_li1.addView(categoryBuilder.createThemeView(level3Items, level2Items.get(location_id[1]).getName(), 3, messageHandler, location_id[2]));
			}
			// 如果location_id数组的第三个数值为-1，第二个不为-1；这种情况直接位置在第二个位置
			else {
				if (location_id[1] != -1) {
					my_li1.addView(categoryBuilder.createThemeView(level1Items, kechenglist_title[0], 1, messageHandler, location_id[0]));
					my_li1.addView(categoryBuilder.createThemeView(level2Items, level1Items.get(location_id[0]).getName(), 2, messageHandler, location_id[1]));
					if (level3Items != null && level3Items.size() > 0) {
						// Second level chosen: the level-3 grid, shown only when it has items, has
						// nothing marked (-1) and uses the current title as its header.
						my_li1.addView(categoryBuilder.createThemeView(level3Items, title.getText().toString(), 3, messageHandler, -1));
					}
				}
				// 如果location_id数组的第三个数值为-1，第二个也为-1
				else {
					// Only the top level is chosen; the level-2 grid, if its branch has children,
					// is added unmarked under the current title.
					my_li1.addView(categoryBuilder.createThemeView(level1Items, kechenglist_title[0], 1, messageHandler, location_id[0]));
					
					if (level2Items != null && level2Items.size() > 0) {
						my_li1.addView(categoryBuilder.createThemeView(level2Items, title.getText().toString(), 2, messageHandler, -1));
					}
				}
			}
		} catch (NullPointerException e) {
		}
		
	}

	/**
	 * 对点击所在levelid和id，对排序进行处理
	 * */
	private void click_view(int ids, int level_id, int id) {
		// 如果linearlayout中视图的个数和点击的级别相同，通过循环移除相应的子项视图。
		if (my_li1.getChildCount() >= level_id) {
			// Children 0 and 1 are the payment views, so the grid for level N sits at index N+1,
			// and removing from the end down to index level_id+2 keeps the tapped grid and those
			// above it. Example: a level-1 tap with five children removes indices 4 and 3, leaving
			// the payments and the level-1 grid before the new level-2 grid is added. A level-3
			// tap removes nothing.
			if (level_id != 3) for (int i = my_li1.getChildCount() - 1; i >= level_id + 2; i--) {
				my_li1.removeViewAt(i);
			}
		}
		
		switch (level_id) {
			case 1:
				// A new top-level choice makes the deeper positions stale, so they become -1
				// before list_value(id) rebuilds levels 2 and 3 from location_id.
				location_id[0] = id;
				location_id[1] = -1;
				location_id[2] = -1;
				list_value(id);
				if (level2Items != null && level2Items.size() > 0) {
					my_li1.addView(categoryBuilder.createThemeView(level2Items, title.getText().toString(), level_id + 1, messageHandler, -1));
				} else {
					// A branch with no children ends the choice; dismissing fires the onDismiss
					// listener, which reloads through values_get if the filter changed.
					pw.dismiss();
				}
				break;
			case 2:
				location_id[1] = id;
				location_id[2] = -1;
				list_value(id);
				if (level3Items != null && level3Items.size() > 0) {
					my_li1.addView(categoryBuilder.createThemeView(level3Items, title.getText().toString(), level_id + 1, messageHandler, -1));
					
				} else {
					pw.dismiss();
				}
				
				break;
			case 3:
				location_id[2] = id;
				pw.dismiss();
				break;
		}
		scrollHandler.sendEmptyMessage(1);// 设置当有新视图添加后，scrollview直接到底部
		
	}
	
	// ****************************************************************************************************************
	private void color_change(TextView tx) {
		tx.setTextColor(Color.parseColor("#33b7fe"));
	}
	
	private void color_return() {
		tx_zh.setTextColor(Color.parseColor("#000000"));
		tx_rq.setTextColor(Color.parseColor("#000000"));
		tx_pf.setTextColor(Color.parseColor("#000000"));
		
	}
	
	/**
	 * Converts a 'yyyy-MM-dd HH:mm:ss' string, read in the default time zone, to whole seconds
	 * since the epoch for the date sort. Null, blank or unparseable input yields 0, so such
	 * courses sort after dated ones in descending order.
	 */
	public static long getSecondsFromDate(String dateStr) {
		if (dateStr == null || dateStr.trim().equals("")) {
			
			return 0;
		}
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			
			return formatter.parse(dateStr).getTime() / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return 0;
		
	}

	/**
	 * 获取id的location位置
	 * */
	private void get_location(int id) {
		// Finds where id sits in nba_zh_true_ad, searching only the depth given by
		// AppState.categoryBean.getLevel(), and writes the indexes into location_id with -1 for
		// the levels below. When nothing matches, location_id keeps its previous values. Example:
		// at level 2, an id that is the third child of the second top entry gives {1, 2, -1}.
		boolean is_match = false;
		switch (AppState.categoryBean.getLevel()) {
			case 1:
				for (int j = 0; j < nba_zh_true_ad.size(); j++) {
					if (nba_zh_true_ad.get(j).getId() == id) {
						location_id[0] = j;
						location_id[1] = -1;
						location_id[2] = -1;
						is_match = true;
						break;
					}
				}
				break;
			case 2:
				for (int j = 0; j < nba_zh_true_ad.size(); j++) {
					for (int m = 0; m < nba_zh_true_ad.get(j).getNext().size(); m++) {
						if (nba_zh_true_ad.get(j).getNext().get(m).getId() == id) {
							location_id[0] = j;
							location_id[1] = m;
							location_id[2] = -1;
							is_match = true;
							break;
						}
					}
					if (is_match == true) {
						break;
					}
				}
				break;
			case 3:
				// is_match stops the two outer loops once the innermost loop has found the id,
				// since its break leaves only that loop.
				for (int i = 0; i < nba_zh_true_ad.size(); i++) {
					if (is_match == true) {
						break;
					}
					for (int l = 0; l < nba_zh_true_ad.get(i).getNext().size(); l++) {
						if (is_match == true) {
							break;
						}
						for (int k = 0; k < nba_zh_true_ad.get(i).getNext().get(l).getNext().size(); k++) {
							if (nba_zh_true_ad.get(i).getNext().get(l).getNext().get(k).getId() == id) {
								// 0，1，2记录的是点击对应级别的列表位置
								location_id[0] = i;
								location_id[1] = l;
								location_id[2] = k;
								is_match = true;
								
								break;
							}
						}
					}
				}
				break;
		}
		
	}

	/**
	 * 访问筛选方式的网络连接
	 * */
	private void getdata() {
		// Loads the first page for the current filter from CompanyId, the names in hash and page.
		// Results arrive in the callbacks and go to messageHandler: 161 for a list, 162 for an
		// empty result, 0 for failure.
		HashMap<String, String> map = new HashMap<>();
		map.put("CompanyId", AppState.companyId + "");
		map.putAll(hash);
		map.put("page", page + "");
		// Pay is sent only with a real top-level category and a chosen payment; when the top-level
		// 'all' entry is chosen the payment choice is ignored.
		if (!nba_zh_true_ad.get(location_id[0]).getName().equalsIgnoreCase(getString(R.string.string_all)) && !is_pay.equalsIgnoreCase("null")) {
			map.put("Pay", is_pay);
		}
		// get_ad_fenlei may have left the dialog showing, so it is shown only when it is not
		// already up.
		if(!pd.isShowing()){
			pd.show();
			pd.setContentView(R.layout.customprogressdialog2);
		}
		
		HttpUtls.getResult(Theme_kechenglist_ad.this, ServerUrls.courseFilterUrl, map, new HttpUtls.ResultListener() {
			
			@Override
			public void onSuccess(String json) {
				pd.dismiss();
				// Both '[]' and '[ ]' count as empty. Otherwise the old list is dropped, replaced
				// by the parsed one, and the grid is updated in messageHandler case 161.
				if (json != null && !json.equals("[]") && !json.equals("[ ]") && json.length() > 0) {
					hint_close();
					if (list_url != null) {
						list_url = null;
					}
					list_url = JsonParser.parseKechengTj(json);
					messageHandler.sendEmptyMessage(161);
					
				} else {
					if (json == null || json.equals("[]") || json.equals("[ ]") || json.length() == 0) {
						list_url = null;
						messageHandler.sendEmptyMessage(162);
						
					}
				}
				
				
			}
			
			@Override
			public void onFailure() {
				pd.dismiss();
				messageHandler.sendEmptyMessage(0);
			}
		});
	}

	/**
	 * 提示语的显示与隐藏
	 * */
	private void hint_apper() {
		tx_hint.setVisibility(View.VISIBLE);
	}
	
	private void hint_close() {
		
		tx_hint.setVisibility(View.GONE);
	}

	/**
	 * 筛选中的“金额”显示
	 * */
	private void price_textview() {
		// Builds the payment row for the popup: a label and the free and paid toggles, added to
		// my_li1 as its first two children. The toggle states follow is_pay, and is_pay_back is
		// synced here to a free or buy choice; with 'null' it is left as it is.
		TextView price = new TextView(this);
		free = new TextView(this);
		no_free = new TextView(this);
		price.setText(getString(R.string.form));
		price.setTextSize(ScreenMetrics.getHeightUnit45());
		price.setTextColor(Color.BLACK);
		price.setPadding((int) (15 * ScreenMetrics.density), (int) (5 * ScreenMetrics.density), (int) (5 * ScreenMetrics.density), (int) (5 * ScreenMetrics.density));
		LinearLayout li = new LinearLayout(this);
		li.setOrientation(LinearLayout.HORIZONTAL);
		li.setBackgroundColor(0xFFF2F2F2);
		price.setBackgroundColor(0xFFF2F2F2);
		free.setText(getString(R.string.free));
		free.setTextSize(ScreenMetrics.getHeightUnit50());
		no_free.setText(getString(R.string.charge));
		no_free.setTextSize(ScreenMetrics.getHeightUnit50());

		if(is_pay.equals("free")){
			is_pay_back = "free";
			selected_free();
		}else if(is_pay.equals("buy")){
			is_pay_back = "buy";
			unselect_free();
		}else{
			unselect_null();
		}

		// Taps only change is_pay; the reload happens when the popup closes and values_get sees
		// is_pay differ from is_pay_back. The toggles set 'free' or 'buy' only, so 'null' holds
		// until one is tapped.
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

		li.addView(free);
		li.addView(no_free);
		// Each toggle is screenWidth / 4.5 wide; a 1080 px screen gives 240 px.
		LinearLayout.LayoutParams ls = new LinearLayout.LayoutParams((int) (ScreenMetrics.screenWidth / 4.5), LinearLayout.LayoutParams.WRAP_CONTENT);
		ls.setMargins((int) (5 * ScreenMetrics.density), (int) (5 * ScreenMetrics.density), 0, (int) (5 * ScreenMetrics.density));
		free.setLayoutParams(ls);
		LinearLayout.LayoutParams ls1 = new LinearLayout.LayoutParams((int) (ScreenMetrics.screenWidth / 4.5), LinearLayout.LayoutParams.WRAP_CONTENT);
		ls1.setMargins((int) (ScreenMetrics.screenWidth / 35), (int) (5 * ScreenMetrics.density), (int) (5 * ScreenMetrics.density), (int) (5 * ScreenMetrics.density));
		no_free.setLayoutParams(ls1);
		
		my_li1.addView(price);
		my_li1.addView(li);
		no_free.setGravity(Gravity.CENTER);
		free.setGravity(Gravity.CENTER);
		no_free.setPadding((int) (5 * ScreenMetrics.density), (int) (5 * ScreenMetrics.density), (int) (5 * ScreenMetrics.density),
				(int) (5 * ScreenMetrics.density));
		free.setPadding((int) (5 * ScreenMetrics.density), (int) (5 * ScreenMetrics.density), (int) (5 * ScreenMetrics.density),
				(int) (5 * ScreenMetrics.density));
		
	}

	/**
	 * Marks free as chosen: blue text and the shuaixuan_listview_unselect background, while
	 * no_free gets black text and shuaixuan_listview_selected. unselect_free does the reverse, and
	 * unselect_null shows neither as chosen.
	 */
	private void selected_free(){
		free.setTextColor(Color.parseColor("#33b7fe"));
		no_free.setTextColor(Color.parseColor("#000000"));
		free.setBackgroundResource(R.drawable.shuaixuan_listview_unselect);
		no_free.setBackgroundResource(R.drawable.shuaixuan_listview_selected);
	}

	/**
	 * 绑定监听
	 * */
	private void setlistern() {
		tx_zh.setOnClickListener(this);
		tx_rq.setOnClickListener(this);
		tx_pf.setOnClickListener(this);
		tx_sx.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	private void unselect_free(){
		no_free.setTextColor(Color.parseColor("#33b7fe"));
		free.setTextColor(Color.parseColor("#000000"));
		no_free.setBackgroundResource(R.drawable.shuaixuan_listview_unselect);
		free.setBackgroundResource(R.drawable.shuaixuan_listview_selected);
	}

	private void unselect_null(){
		no_free.setTextColor(Color.parseColor("#000000"));
		free.setTextColor(Color.parseColor("#000000"));
		no_free.setBackgroundResource(R.drawable.shuaixuan_listview_selected);
		free.setBackgroundResource(R.drawable.shuaixuan_listview_selected);
	}

	/**
	 * 判断筛选条件是否发生变化，若有，进行网络访问；否则不进行网络访问
	 * */
	private void values_get() {
		// 使用hash记录该分类的名称。
		if (hash != null && hash.size() != 0) hash.clear();
		// 如果location_id数组的第三个数值不为-1，说明至少有三级
		if (location_id[2] != -1) {
			// ondimiss_str is the comparison key for the filter last loaded. Unlike hash, it keeps
			// a level named 'all', so switching between 'all' and a named entry still counts as a
			// change.
			ondimiss_str = "&CategoryName1="
					+ nba_zh_true_ad.get(location_id[0]).getName()
					+ "&CategoryName2="
					+ nba_zh_true_ad.get(location_id[0]).getNext()
							.get(location_id[1]).getName()
					+ "&CategoryName3="
					+ nba_zh_true_ad.get(location_id[0]).getNext()
							.get(location_id[1]).getNext().get(location_id[2]).getName();
			hash.put("CategoryName1",nba_zh_true_ad.get(location_id[0]).getName());
			hash.put("CategoryName2",nba_zh_true_ad.get(location_id[0]).getNext()
									.get(location_id[1]).getName());
			// A third-level 'all' choice is left out of hash, so the request filters by the first
			// two names only.
			if (!nba_zh_true_ad.get(location_id[0]).getNext()
									.get(location_id[1]).getNext().get(location_id[2]).getName().equalsIgnoreCase(getString(R.string.string_all)))
				hash.put("CategoryName3",nba_zh_true_ad.get(location_id[0]).getNext()
										 .get(location_id[1]).getNext().get(location_id[2]).getName());
			
		}
		// 如果location_id数组的第三个数值为-1，第二个不为-1；这种情况直接位置在第二个位置
		// 说明只有两级
		else if (location_id[1] != -1) {
			
			hash.put("CategoryName1", nba_zh_true_ad.get(location_id[0]).getName());
			if (!nba_zh_true_ad.get(location_id[0]).getNext().get(location_id[1]).getName().equalsIgnoreCase(getString(R.string.string_all)))
				hash.put("CategoryName2",nba_zh_true_ad.get(location_id[0]).getNext()
									.get(location_id[1]).getName());
			ondimiss_str = "&CategoryName1="+nba_zh_true_ad.get(location_id[0]).getName()+"&CategoryName2="+nba_zh_true_ad.get(location_id[0]).getNext().get(location_id[1]).getName();
		}
		// 如果location_id数组的第三个数值为-1，第二个也为-1，说明只有一级
		else {
			
			hash.put("CategoryName1",nba_zh_true_ad.get(location_id[0]).getName());
			ondimiss_str = "&CategoryName1="+nba_zh_true_ad.get(location_id[0]).getName();
		}
		// Reloads only on the first call (no key yet), or when the category key or the payment
		// choice changed; page is reset to 0 so the footer waits for the new first page. The key
		// and payment are recorded right after the request is sent, whatever its result.
		if(this.ondimiss_str_back==null||(!this.ondimiss_str_back.equals(this.ondimiss_str)||!is_pay.equals(is_pay_back))){
			page = 0;
			getdata();
			this.ondimiss_str_back=this.ondimiss_str;
			is_pay_back=is_pay;
		}
	}
	
	/**
	 * Sizes and places the sort cursor under the tabs and computes offset for moveCursor.
	 */
	public void InitImage() {
		image = (ImageView) this.findViewById(R.id.cursor);
		cursorWidth = (int) (ScreenMetrics.screenWidth / 100f * 24f);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenW * 23 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		image.setLayoutParams(params);
		// With screenWidth and screenW both 1080: cursorWidth is 259, 1080 * 28 / 100 is 302,
		// (1080 - 302) / 3 is 259, so offset is (259 - 259) / 2 = 0.
		offset = ((screenW - (screenW * 28 / 100)) / 3 - cursorWidth) / 2;
		Matrix matrix = new Matrix();
		// Starting shift of the cursor image; 1080 / 5.5 gives 196 px.
		matrix.postTranslate((int) (screenW / 5.5), 0);
		image.setImageMatrix(matrix);
	}
	
	/**
	 * 返回前上报日志
	 * */
	public void collect_rerurn() {
		// Logs a Browse/Return2 event with Result Y and the category names copied from hash before
		// the screen closes. Because hash holds a leading run of keys, its size tells how many
		// names to copy; before any filter is built it is empty and no names are sent.
		String[] type = {"Browse" , "Return2"};
		HashMap<String, String> map = new HashMap<>();
		switch(hash.size()){
			case 1:
				map.put("CategeryName1",hash.get("CategoryName1"));
				break;
			case 2:
				map.put("CategeryName1",hash.get("CategoryName1"));
				map.put("CategeryName2",hash.get("CategoryName2"));
				break;
			case 3:
				map.put("CategeryName1",hash.get("CategoryName1"));
				map.put("CategeryName2",hash.get("CategoryName2"));
				map.put("CategeryName3",hash.get("CategoryName3"));
				break;
		}
		map.put("Result", "Y");
		BigDataUploader.logBigData(type,map);
	}
	
	/**
	 * 创建下拉筛选框
	 * */
	public void createpopuwindows_2() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		View popupView = mLayoutInflater.inflate(R.layout.theme_kechenglist_select, null);
		
		// A new PopupWindow, as wide as the screen, is built on every open. Being focusable and
		// outside-touchable, it closes on Back or an outside tap, and either way the dismiss
		// listener runs.
		pw = new PopupWindow(popupView, (int) ScreenMetrics.screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		pw.setFocusable(true);//影响隐藏
		
		pw.setBackgroundDrawable(getResources().getDrawable(R.color.blue));
		
		pw.setOutsideTouchable(true);
		
		// Dims the page behind the popup with translucent black; onDismiss sets it back to
		// transparent.
		findViewById(R.id.theme_kechenglist_view).setBackgroundColor(0x4F000000);
		color_change(tx_sx);
		pw.showAsDropDown(image);
		
		sv = (ScrollView) popupView.findViewById(R.id.theme_kechenglist_select_sv);// 初始化包含linearlayout的scrollview
		
		my_li1 = (LinearLayout) popupView.findViewById(R.id.theme_kechenglist_select_li1);
		// Clears the layout before add_view fills it, so the payment views land at child slots 0
		// and 1.
		if (my_li1.getChildCount() != 0) {
			my_li1.removeAllViews();
		}
		categoryBuilder = new ThemeGridBuilder(this);
		
		add_view(ids);
		
		scrollHandler.sendEmptyMessage(1);// 设置当有新视图添加后，scrollview直接到底部
		/* 弹出框消失后，根据筛选条件重新加载课程列表 */
		
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				tx_sx.setTextColor(Color.parseColor("#000000"));
				findViewById(R.id.theme_kechenglist_view).setBackgroundColor(0x00000000);
				// values_get indexes the category tree, so without one, closing the popup only
				// restores the colors.
				if (nba_zh_true_ad != null && nba_zh_true_ad.size() >= 1) {
					values_get();
				}
				
			}
		});
		
	}
	
	/**
	 * Animates the cursor from tab currIndex to tab number and records the new tab. Each tab step
	 * is offset * 2 + cursorWidth pixels; with the 1080 px figures from InitImage that is 259, so
	 * going from tab 0 to tab 2 moves 0 to 518 px.
	 */
	public void moveCursor(int number) {
		int one = offset * 2 + cursorWidth;// 页卡1 -> 页卡2 偏移量
		Animation animation = new TranslateAnimation(one * currIndex, one * number, 0, 0);
		currIndex = number;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(200);
		image.startAnimation(animation);
	}
	
	/**
	 * 通过网络请求课程分类数据
	 * */
	public void get_ad_fenlei(int id) {
		// Fetches the category tree for company id, adding UserName when a user is logged in, then
		// prepends 'all' entries, stores the tree, locates ids and starts the course load through
		// values_get.
		String path= ServerUrls.categoryListUrl;
		String params;
		if(User_Info.getUser()!=null){
			params = "&CompanyId=" + id+"&&UserName="+User_Info.getUser();
		}else{
			params = "&CompanyId=" + id;
		}
		pd.show();
		pd.setContentView(R.layout.customprogressdialog2);
		new HttpRequestTask(params, new HttpRequestTask.ResponseCallback() {

			@Override
			public void onResult(String json) {
				// null, the text 'null' and '[]' count as failure; the second check is the exact
				// opposite of the first, so only one branch runs.
				if (json == null || json.equalsIgnoreCase("null") || json.equals("[]")) {
					pd.dismiss();
					messageHandler.sendEmptyMessage(0);
				}
				// The progress dialog is left showing here; when values_get calls getdata, getdata
				// does not show it a second time and dismisses it in its callbacks.
				if (json != null && !json.equalsIgnoreCase("null") && !json.equals("[]")) {
					Gson gson = new Gson();
					nba_zh_true_ad = gson.fromJson(json, new TypeToken<List<NextBean_A>>() {
					}.getType());
					StringBuffer sb = new StringBuffer();
					// Prepends a top-level 'all' entry with Id 9999 and no children, so the first
					// top-level grid item is 'all'.
					NextBean_A aiba = gson.fromJson(sb.append("{\"Next\":[],\"Name\":\"" + getString(R.string.string_all) + "\",\"Id\":" + 9999 + ",\"Photo\":\"def.png\"}")
							.toString(), NextBean_A.class);
					nba_zh_true_ad.add(0, aiba);
					
					for (int i = 1; i < nba_zh_true_ad.size(); i++) {
						StringBuffer sb2 = new StringBuffer();
						// Each real top-level entry, from index 1 past the inserted one, gets an
						// 'all' child at index 0 whose Id is 9999 plus its own; Id 5 gives 10004.
						NextBean_A.NextBeanX nex = gson.fromJson(sb2.append("{\"Next\":[],\"Name\":\"" + getString(R.string.string_all) + "\",\"Id\":" + (9999 + nba_zh_true_ad.get(i).getId())
								+ ",\"Photo\":\"def.png\"}").toString(), NextBean_A.NextBeanX.class);
						nba_zh_true_ad.get(i).getNext().add(0, nex);
						for (int j = 1; j < nba_zh_true_ad.get(i).getNext().size(); j++) {
							StringBuffer sb3 = new StringBuffer();
							// Each real second-level entry, from index 1, likewise gets a
							// third-level 'all' at index 0 with its own Id plus 9999. The
							// top-level 'all' has no children, so it gets none.
							NextBean_A.NextBeanX.NextBean be = gson.fromJson(
									sb3.append("{\"Next\":[],\"Name\":\"" + getString(R.string.string_all) + "\",\"Id\":"
											+ (nba_zh_true_ad.get(i).getNext().get(j).getId() + 9999) + ",\"Photo\":\"def.png\"}").toString(), NextBean_A.NextBeanX.NextBean.class);
							nba_zh_true_ad.get(i).getNext().get(j).getNext().add(0, be);
						}
					}
					// Kept in AppState.nextListC, which onCreate reads before deciding to fetch;
					// onDestroy sets it back to null.
					AppState.nextListC = nba_zh_true_ad;
					// location_id must be set before values_get, which indexes the tree with it.
					get_location(ids);
					
					values_get();
					
				}
			}

			@Override
			public void onError() {
				pd.dismiss();
				messageHandler.sendEmptyMessage(0);
			}
		}).execute(path);
	}
	
	/**
	 * 根据location_id生成三级课程分类的显示数据
	 * */
	public void list_value() {
		// 清空各集合，防止遗留数据叠加
		level1Items.clear();
		level2Items.clear();
		level3Items.clear();
		// Rebuilds all three item lists from location_id, copying id, name and photo into
		// NextBean_B items. Level 2 is filled when a top entry with children is chosen, level 3
		// when a second-level entry with children is chosen.
		for (int i = 0; i < nba_zh_true_ad.size(); i++) {
			currentBean = new NextBean_B();
			currentBean.setId(nba_zh_true_ad.get(i).getId());
			currentBean.setName(nba_zh_true_ad.get(i).getName());
			currentBean.setPhoto(nba_zh_true_ad.get(i).getPhoto());
			
			level1Items.add(currentBean);
		}
		
		if (location_id[1] != -1 || (location_id[0] != -1 && nba_zh_true_ad.get(location_id[0]).getNext().size() > 0)) for (int j = 0; j < nba_zh_true_ad.get(location_id[0]).getNext().size(); j++) {
			currentBean = new NextBean_B();
			
			currentBean.setId(nba_zh_true_ad.get(location_id[0]).getNext().get(j).getId());
			currentBean.setName(nba_zh_true_ad.get(location_id[0]).getNext().get(j).getName());
			currentBean.setPhoto(nba_zh_true_ad.get(location_id[0]).getNext().get(j).getPhoto());
			
			level2Items.add(currentBean);
		}
		if (location_id[2] != -1 || (location_id[1] != -1 && nba_zh_true_ad.get(location_id[0]).getNext().get(location_id[1]).getNext().size() > 0)) for (int k = 0; k < nba_zh_true_ad
				.get(location_id[0]).getNext().get(location_id[1]).getNext().size(); k++) {
			currentBean = new NextBean_B();
			
			currentBean.setId(nba_zh_true_ad.get(location_id[0]).getNext().get(location_id[1]).getNext().get(k).getId());
			currentBean.setName(nba_zh_true_ad.get(location_id[0]).getNext().get(location_id[1]).getNext().get(k).getName());
			currentBean.setPhoto(nba_zh_true_ad.get(location_id[0]).getNext().get(location_id[1]).getNext().get(k).getPhoto());
			
			level3Items.add(currentBean);
		}
		
	}
	
	// 点击分类后，重新生成二级和三级分类的显示数据
	public void list_value(int m) {
		
		// Refills only levels 2 and 3 after a tap; the lists follow location_id, which click_view
		// updates before calling this.
		level2Items.clear();
		level3Items.clear();
		if (location_id[0] != -1) for (int i = 0; i < nba_zh_true_ad.get(location_id[0]).getNext().size(); i++) {
			currentBean = new NextBean_B();
			currentBean.setId(nba_zh_true_ad.get(location_id[0]).getNext().get(i).getId());
			currentBean.setName(nba_zh_true_ad.get(location_id[0]).getNext().get(i).getName());
			currentBean.setPhoto(nba_zh_true_ad.get(location_id[0]).getNext().get(i).getPhoto());
			
			level2Items.add(currentBean);
		}
		if (location_id[1] != -1) for (int i = 0; i < nba_zh_true_ad.get(location_id[0]).getNext().get(location_id[1]).getNext().size(); i++) {
			currentBean = new NextBean_B();
			currentBean.setId(nba_zh_true_ad.get(location_id[0]).getNext().get(location_id[1]).getNext().get(i).getId());
			currentBean.setName(nba_zh_true_ad.get(location_id[0]).getNext().get(location_id[1]).getNext().get(i).getName());
			currentBean.setPhoto(nba_zh_true_ad.get(location_id[0]).getNext().get(location_id[1]).getNext().get(i).getPhoto());
			
			level3Items.add(currentBean);
		}
		
	}
	
	// *****************************************************************

	@Override
	public void onBackPressed() {
		// Logs the return event before the activity closes, as the back icon does in onClick.
		collect_rerurn();// 日志收集
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		// Sort tabs reorder the loaded list with order_data keys 1 to 3 and move the cursor to tab
		// 0 to 2; no request is sent. The filter tab opens the popup, and the back icon logs and
		// finishes.
		switch (v.getId()) {
			case R.id.theme_kechenglist_zh:
				// 默认排序
				color_return();
				color_change(tx_zh);
				order_data(1);
				moveCursor(0);
				break;
			case R.id.theme_kechenglist_rq:
				// 按学习人数排序
				color_return();
				color_change(tx_rq);
				order_data(2);
				moveCursor(1);
				break;
			case R.id.theme_kechenglist_pf:
				color_return();
				color_change(tx_pf);
				moveCursor(2);
				// 按评分或学分排序
				order_data(3);
				break;
			case R.id.theme_kechenglist_sx:
				is_sx = true;
				createpopuwindows_2();
				break;
			case R.id.theme_kechenglist_back:
				collect_rerurn();
				finish();
				break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_kechenglist);
		// Shown during loads; getdata and get_ad_fenlei give it the customprogressdialog2 layout
		// after show.
		pd = new ProgressDialog(this, R.style.dialog);
		back = (SimpleDraweeView) this.findViewById(R.id.theme_kechenglist_back);
		gv = (GridView) this.findViewById(R.id.theme_kechenglist_gridview2);// 显示分类后的列表
		title = (TextView) this.findViewById(R.id.theme_kechenglist_rel_tx1);
		tx_zh = (TextView) this.findViewById(R.id.theme_kechenglist_zh);
		tx_rq = (TextView) this.findViewById(R.id.theme_kechenglist_rq);
		tx_pf = (TextView) this.findViewById(R.id.theme_kechenglist_pf);
		tx_sx = (TextView) this.findViewById(R.id.theme_kechenglist_sx);

		this.tx_hint = (TextView) this.findViewById(R.id.theme_kechenglist_tv);
		tx_hint.setTextSize(ScreenMetrics.getHeightUnit45());
		tx_hint.setTextColor(Color.BLACK);
		tx_hint.setPadding((int) (ScreenMetrics.screenHeight / 40), (int) (ScreenMetrics.screenHeight / 40), 0, 0);
		// 获取课程分类
		kechenglist_title[0] = getString(R.string.kc_classify);
		// The hint acts as a retry once case 0 makes it clickable: it fetches the tree if none is
		// loaded, otherwise it repeats getdata with the current filter and page.
		tx_hint.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 分类数据为空时先请求分类数据，否则请求课程列表
				if (nba_zh_true_ad == null || nba_zh_true_ad.size() < 1) get_ad_fenlei(AppState.categoryBean.getCompanyId());
				else {
					getdata();
				}
			}
		});
		title.setTextSize(ScreenMetrics.getHeightUnit40());
		
		tx_zh.setTextSize(ScreenMetrics.getHeightUnit45());
		tx_rq.setTextSize(ScreenMetrics.getHeightUnit45());
		tx_pf.setTextSize(ScreenMetrics.getHeightUnit45());
		tx_sx.setTextSize(ScreenMetrics.getHeightUnit45());
		
		title.setText(AppState.categoryBean.getName());
		
		gv.setOnItemClickListener(this);
		
		/* 已登录且公司ID中包含2时，评分按钮改为学分排序 */
		String[] companyIds = UserInfoUtil.getCompanyIds(this).split(",");
		boolean flag = false;
		
		for (int i = 0; i < companyIds.length; i++) {
			if (companyIds[i].equalsIgnoreCase("2")) {
				flag = true;
				break;
			}
		}
		// order_data case 3 reads this tab's text, so R.string.xf switches that sort from rating
		// to credit.
		if (User_Info.getUser() != null && flag) {
			tx_pf.setText(getString(R.string.xf));
		}
		mAbPullToRefreshView = (AbPullToRefreshView3) this.findViewById(R.id.theme_kechenglist_mPullRefreshView);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		// ids starts as the category passed in through AppState.categoryBean and is what
		// get_location searches for.
		ids = AppState.categoryBean.getCategoryId();
		color_change(tx_zh);
		InitImage();
		setlistern();
		// Reuses a tree already held in AppState.nextListC instead of fetching it.
		nba_zh_true_ad = AppState.nextListC;
		// 说明未加载分类数据
		if (nba_zh_true_ad == null || nba_zh_true_ad.size() < 1) {
			get_ad_fenlei(AppState.categoryBean.getCompanyId());
		}
		// 否则直接定位分类并加载课程列表
		else {
			get_location(ids);
			values_get();
			
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// Removes the functions added in onItemClick and onResume and drops the shared category
		// tree, so the next instance fetches it again.
		ids = 0;
		AppState.removeFunction("视频播放");
		AppState.removeFunction("课程列表");
		AppState.removeFunction("筛选");
		AppState.nextListC = null;
		super.onDestroy();
	}
	
	@Override
	public void onFooterLoad(AbPullToRefreshView3 view) {
		// page is 0 until the first page has loaded, so until then the footer only ends its
		// spinner. Otherwise it requests the page held in page with the same filter and Pay rule
		// as getdata.
		if (page != 0) {
			HashMap map = new HashMap<>();
			map.put("CompanyId",AppState.companyId);
			map.putAll(hash);
			map.put("page", page + "");
			if (!nba_zh_true_ad.get(location_id[0]).getName().equalsIgnoreCase(getString(R.string.string_all)) && !is_pay.equalsIgnoreCase("null")) {
				map.put("Pay", is_pay);
			}
			HttpUtls.getResult(this, ServerUrls.courseFilterUrl, map, new HttpUtls.ResultListener() {
				
				@Override
				public void onSuccess(String json) {
					// Only '[]' ends paging here, through message 16; page grows by 1 after each
					// non-empty result.
					if (json != null && !json.equals("[]")) {
						hint_close();
						page++;
						// A list cleared by an empty result is rebuilt with a new adapter; an
						// existing one is appended to and its adapter notified.
						if (list_url == null) {
							list_url = JsonParser.parseKechengTj(json);
							adapter = new mybaseadpate_public(Theme_kechenglist_ad.this, list_url, 0);
							gv.setAdapter(adapter);
						} else {
							list_url.addAll(JsonParser.parseKechengTj(json));
							adapter.notifyDataSetChanged();
						}
						
					} else {
						messageHandler.sendEmptyMessage(16);
					}
					mAbPullToRefreshView.onFooterLoadFinish();
					
				}
				
				@Override
				public void onFailure() {
					messageHandler.sendEmptyMessage(0);
					mAbPullToRefreshView.onFooterLoadFinish();
				}
			});

		} else {
			mAbPullToRefreshView.onFooterLoadFinish();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Passes the list and the tapped course through AppState, logs the choice with the course
		// id and category names, then opens Kecheng_playcontent. position indexes list_url, the
		// list behind the adapter.
		AppState.setCourseList(list_url);
		AppState.selectedCourse = list_url.get(position);
		String[] t = null;
		// Any earlier visit to the filter marks the event ReSelected; otherwise it is Selected.
		if (is_sx){
			AppState.addFunction("筛选");
			t = new String[] {"Browse" , "ReSelected"};
		}
		if (t == null) t = new String[] {"Browse" , "Selected"};
		AppState.addFunction("课程列表");
		AppState.addFunction("视频播放");
		HashMap<String, String> map = new HashMap<>();
		map.put("CourseID",AppState.selectedCourse.getCourseId() + "");
		switch(hash.size()){
			case 1:
				map.put("CategoryName1",hash.get("CategoryName1"));
				break;
			case 2:
				map.put("CategoryName1",hash.get("CategoryName1"));
				map.put("CategoryName2",hash.get("CategoryName2"));
				break;
			case 3:
				map.put("CategoryName1",hash.get("CategoryName1"));
				map.put("CategoryName2",hash.get("CategoryName2"));
				map.put("CategoryName3",hash.get("CategoryName3"));
				break;
		}
		BigDataUploader.logBigData(t, map);
		Intent intent = new Intent(Theme_kechenglist_ad.this, Kecheng_playcontent.class);
		
		Theme_kechenglist_ad.this.startActivity(intent);
	}
	
	@Override
	protected void onPause() {
		AppState.onAppPaused();
		super.onPause();
	}

	@Override
	protected void onResume() {

		AppState.addFunction("课程列表");
		AppState.onUserLogin();
		super.onResume();
	}

	/**
	 * 当排序方式改变时，需要重新排序adapter的list_url；所以在此进行重新排序,这里前提是集合不为空；
	 * 简单交换排序算法
	 * */
	public void order_data(int order) {
		// Sorts list_url in descending order of the chosen tab's key (1 publish date, 2 study
		// count, 3 rating or credit) and resets the adapter; lists of 0 or 1 item are left alone.
		// Each pass m swaps any later index with a larger key into slot m, so slot m ends with the
		// largest remaining key; the sort is not stable.
		List<Kecheng_tj> list = new ArrayList<>();
		if (list_url != null && list_url.size() > 1) {
			
			// 该数组存放list_url的下标
			int[] array_index = new int[list_url.size()];
			// 确定该数组的初始值
			for (int i = 0; i < array_index.length; i++) {
				array_index[i] = i;
			}
			// Example with study counts 3, 7, 5: at m=0, 7 is swapped in (indexes 1, 0, 2) and 5
			// does not beat it; at m=1, 5 is swapped ahead of 3, giving 7, 5, 3.
			for (int m = 0; m < array_index.length; m++) {
				// 外层循环下标从0~length-1，内层循环从m+1~length-1
				// 后面的元素排序值更大时，交换两个下标
				for (int j = m + 1; j < array_index.length; j++) {
					switch (order) {
						case 1:
							// 日期
							if (getSecondsFromDate(list_url.get(array_index[j]).getPublishDate()) > (getSecondsFromDate(list_url.get(array_index[m]).getPublishDate()))) {
								int temp = array_index[m];
								array_index[m] = array_index[j];
								array_index[j] = temp;
							}
							break;
						case 2:
							// 学习
							if (list_url.get(array_index[j]).getStudy() > (list_url.get(array_index[m]).getStudy())) {
								int temp = array_index[m];
								array_index[m] = array_index[j];
								array_index[j] = temp;
							}
							break;
						case 3:
							// 按tx_pf的文字决定按评分还是按学分排序
							if (tx_pf.getText().toString().equalsIgnoreCase(getString(R.string.pf))) {
								// The rating key is getStars() divided by getStar() + 1; the + 1
								// keeps the divisor from being 0 when getStar() is 0.
								if (list_url.get(array_index[j]).getStars() / (list_url.get(array_index[j]).getStar() + 1) > (list_url.get(array_index[m]).getStars() / (list_url.get(array_index[m])
										.getStar() + 1))) {
									int temp = array_index[m];
									array_index[m] = array_index[j];
									array_index[j] = temp;
								}
							} else {
								// Exam为0时按0计，否则取CreditValue
								Double temp = new Double(0);
								Double tempm = new Double(0);
								if (list_url.get(array_index[j]).getExam() != 0) {
									temp = new Double(list_url.get(array_index[j]).getCreditValue());
								}
								if (list_url.get(array_index[m]).getExam() != 0) {
									tempm = new Double(list_url.get(array_index[m]).getCreditValue());
								}
								
								if (temp.compareTo(tempm) > 0) {
									int t = array_index[m];
									array_index[m] = array_index[j];
									array_index[j] = t;
								}
							}
							
							break;
					}

				}
			}

			// The sorted order is built in a new list and copied back into the old list object,
			// then list_url points at the new list, which the new adapter below shows.
			for (int i = 0; i < array_index.length; i++) {
				list.add(list_url.get(array_index[i]));
			}
			list_url.clear();
			for (int m = 0; m < array_index.length; m++) {
				list_url.add(list.get(m));
			}
			list_url = list;
			// 重新给适配器赋值
			adapter = new mybaseadpate_public(Theme_kechenglist_ad.this, list_url, 0);
			gv.setAdapter(adapter);
		}
		
	}
	
}
