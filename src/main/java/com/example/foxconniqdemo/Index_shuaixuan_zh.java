/*
 * Fetches the course category tree from the server, prepares it and shows it as a two-level
 * picker. getdata_true posts the company and user to ServerUrls.categoryListUrl. On a usable
 * reply, add_json_true caches the raw JSON, parses it into AppState.nextListB and inserts
 * string_all entries at each level; show then fills the top-level ListView and the child rows in
 * my_li1. A failed or empty reply hides the content, shows the empty layout and sets nextListB to
 * null, and the tool button repeats the request.
 */
package com.example.foxconniqdemo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Adapter.shuaixuan_listviewadapter;
import com.MyApplication.BaseActivity;
import com.app.config.ServerUrls;
import com.bean.NextBean_A;
import com.bean.NextBean_A.NextBeanX;
import com.bean.NextBean_A.NextBeanX.NextBean;
import com.bean.User_Info;
import com.domain.CourseCategoryBean;
import com.example.foxconniqdemo.Second_class.Theme_kechenglist_zh_true;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.HttpRequestTask;
import com.net.HttpRequestTask.ResponseCallback;
import com.view.CourseCategoryView;

import java.util.List;

public class Index_shuaixuan_zh extends BaseActivity {
	private CourseCategoryView itemGrid;
	private ListView listview;
	private NextBean_A nextBean;
	private LinearLayout my_li1, contentLayout, emptyLayout;
	private String[] name;
	private shuaixuan_listviewadapter categoryAdapter;
	private ImageView back;
	private TextView titleView;
	private Button toolButton;
	private SharedPreferences.Editor editor_learn;
	private SharedPreferences is_learn;
	private ProgressDialog progressDialog;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				categoryAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	/**
	 * The key mixes company id and user name, so each company and user pair keeps its own copy;
	 * for example, company 3 and user ab give resultCompanyId=3UserName=ab.
	 */
	private void add_json_true(String json) {
		is_learn = getSharedPreferences("public_index",
				Context.MODE_PRIVATE);
		editor_learn = is_learn.edit();
		editor_learn
				.putString("resultCompanyId=" + AppState.companyId
						+ "UserName=" + User_Info.getUser(),
						json);
		editor_learn.commit();

		Gson gs = new Gson();
		// The reply must be a JSON array of NextBean_A objects; Gson reads the same Next, Name, Id
		// and Photo fields that the synthetic entries below are built with.
		AppState.nextListB = gs.fromJson(json,
				new TypeToken<List<NextBean_A>>() {
				}.getType());

		// A synthetic root entry with Id 9999 and no children goes to index 0, so every server
		// entry moves up one position; that is why show and the loop below start at 1.
		NextBean_A nextBeanA = gs.fromJson(new StringBuffer()
				.append("{")
				.append("\"Next\"" + ":" + "[]" + ",")
				.append("\"Name\""
						+ ":"
						+ "\"" + getString(R.string.string_all) + "\"" + ",")
				.append("\"Id\"" + ":" + "9999" + ",")
				.append("\"Photo\"" + ":" + "\"def.png\"").append("}")
				.toString(), NextBean_A.class);
		AppState.nextListB.add(0, nextBeanA);

		// For each server entry an "all" child is put first, with Id = parent Id + 9999; for
		// example, parent 12 gives 10011. The inner loop starts at 1 to skip that new child, and
		// it still reaches every original child because the list grew by one.
		for (int i = 1; i < AppState.nextListB.size(); i++) {

			NextBeanX nextBeanX = gs.fromJson(new StringBuffer()
					.append("{")
					.append("\"Next\"" + ":" + "[]" + ",")
					.append("\"Name\""
							+ ":"
							+ "\"" + getString(R.string.string_all) + "\"" + ",")
					.append("\"Id\""
							+ ":" + (AppState.nextListB.get(i).getId() + 9999)
							+ ",").append("\"Photo\"" + ":" + "\"def.png\"")
					.append("}").toString(), NextBeanX.class);
			AppState.nextListB.get(i).getNext().add(0, nextBeanX);

			// The same step one level down: each original child gets an "all" grandchild at index
			// 0 whose Id is that child's Id + 9999.
			for (int ii = 1; ii < AppState.nextListB.get(i).getNext().size(); ii++) {
				NextBean roomNam = gs.fromJson(new StringBuffer()
						.append("{")
						.append("\"Next\"" + ":" + "[]" + ",")
						.append("\"Name\""
								+ ":"
								+ "\""
								+ getString(R.string.string_all) + "\"" + ",")
						.append("\"Id\""
								+ ":"
								+ (AppState.nextListB.get(i).getNext().get(ii)
										.getId() + 9999) + ",")
						.append("\"Photo\"" + ":" + "\"def.png\"").append("}")
						.toString(), NextBean.class);
				AppState.nextListB.get(i).getNext().get(ii).getNext()
						.add(0, roomNam);

			}
		}
	}

	private void get_firstindex() throws NullPointerException {
		name = new String[AppState.nextListB.size()];// 开辟内存空间

		for (int i = 0; i < name.length; i++) {// 循环遍历筛选一级分级名
			name[i] = AppState.nextListB.get(i).getName();
		}
	}

	/**
	 * Runs after each successful fetch. setListen replaces the listeners, and the selected index
	 * falls back to 1 (the first server entry) when it is 0 or past the end, e.g. 5 on a list of 4
	 * entries. Any exception from the list is swallowed by the catch.
	 */
	private void show() {
		setListen();
		try {

			get_firstindex();// 获得一级类别名
			categoryAdapter = new shuaixuan_listviewadapter(this, name);
			listview.setAdapter(categoryAdapter);
			int id = 0;
			if (AppState.nextListB.size() > AppState.selectedIndex
					&& AppState.selectedIndex != 0) {
				id = AppState.selectedIndex;

			} else {
				id = 1;
				AppState.selectedIndex = 1;
			}
			get_indexdata(id);
		} catch (Exception e) {
			// 分类数据为空时忽略
		}
	}

	/**
	 * Clears my_li1 and adds one CourseCategoryView per child of entry positon; after
	 * add_json_true, the first child of each server entry is the synthetic "all" one.
	 */
	public void get_indexdata(int positon) {
		if (my_li1.getChildCount() != 0) {
			my_li1.removeAllViews();

		}
		for (int item = 0; item < AppState.nextListB.get(positon).getNext()
				.size(); item++) {

			itemGrid = new CourseCategoryView(this);
			my_li1.addView(itemGrid.createView(
					AppState.nextListB.get(positon).getNext().get(item),
					AppState.nextListB.get(positon).getNext().get(item)));

		}
	}

	/**
	 * The dialog is shown before its custom layout is set; both onResult and onError dismiss it.
	 */
	public void getdata_true() {
		progressDialog.show();
		progressDialog.setContentView(R.layout.customprogressdialog2);

		String uri = ServerUrls.categoryListUrl;
		String params;
		// Without a user only CompanyId is sent, e.g. "&CompanyId=3"; with a user it becomes
		// "&CompanyId=3&&UserName=ab".
		if (User_Info.getUser() != null) {
			params = "&CompanyId=" + AppState.companyId + "&&UserName="
					+ User_Info.getUser();
		} else {
			params = "&CompanyId=" + AppState.companyId;
		}
		new HttpRequestTask(params, new ResponseCallback() {

			@Override
			public void onResult(String result) {
				progressDialog.dismiss();
				contentLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				// A reply counts as data only when it is not null, not the text "null" and longer
				// than 4 characters, so "[]" or "{}" lands in the empty state. Content is made
				// visible first and hidden again in that branch.
				if (result != null && !result.equalsIgnoreCase("null")&&result.length()>4) {
					add_json_true(result);
					show();
				} else {
					contentLayout.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
					AppState.nextListB=null;
				}

			}

			@Override
			public void onError() {
				contentLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				progressDialog.dismiss();
				// Clearing the shared list means later reads of nextListB see null until a fetch
				// succeeds.
				AppState.nextListB=null;
			}

		}).execute(uri);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.index_shuaixuan_zh);
		my_li1 = (LinearLayout) findViewById(R.id.index_li1);
		back = (ImageView) findViewById(R.id.book_return);
		listview = (ListView) findViewById(R.id.index_listview);
		titleView = (TextView) findViewById(R.id.index_t1);
		toolButton = (Button) findViewById(R.id.index_tool_bt1);
		contentLayout = (LinearLayout) findViewById(R.id.index_content_li1);
		emptyLayout = (LinearLayout) findViewById(R.id.index_content_li2);

		titleView.setTextSize(ScreenMetrics.getHeightUnit35());
		toolButton.setTextSize(ScreenMetrics.getHeightUnit45());

		progressDialog = new ProgressDialog(this, R.style.dialog);

		// The first fetch starts here; the tool button repeats the same request.
		getdata_true();
		// 去服务器拿数据
		toolButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getdata_true();
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Dismissed here because the request may still be running when the activity ends.
		progressDialog.dismiss();
		AppState.removeFunction("\u8bfe\u7a0b\u5206\u7c7b");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		AppState.onAppPaused();
		super.onPause();
	}

	@Override
	protected void onResume() {
		AppState.onUserLogin();
		if (AppState.functionStack.size() < 2) {
			AppState.addFunction("\u8bfe\u7a0b\u5206\u7c7b");
		}
		super.onResume();
	}

	public void setListen() {
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The row position equals the nextListB index because the adapter was built from
				// the same list. Row 0 is the synthetic root with Id 9999, so picking it opens the
				// list for category 9999 at level 1.
				if (AppState.nextListB.get(position).getName()
						.equalsIgnoreCase(getString(R.string.string_all))) {
					CourseCategoryBean cate = new CourseCategoryBean();
					cate.setLevel(1);
					cate.setCategoryId(AppState.nextListB.get(position).getId());
					cate.setName(AppState.nextListB.get(position).getName());
					AppState.categoryBean = cate;
					startActivity(new Intent(Index_shuaixuan_zh.this,
							Theme_kechenglist_zh_true.class));
				} else {
					AppState.selectedIndex = position;
					get_indexdata(position);
					handler.sendEmptyMessage(1);
				}
			}

		});
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Index_shuaixuan_zh.this.finish();
			}

		});
	}

}
