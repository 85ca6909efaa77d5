/*
 * Shows a two-level course category picker. The top-level names from AppState.nextListA fill the
 * ListView through shuaixuan_listviewadapter, and the children of the selected top-level entry are
 * built as CourseCategoryView rows in my_li1. onCreate reads the shared list, restores
 * AppState.selectedIndex (falling back to 1) and fills both parts. A row click either opens the
 * course list for an entry named like string_all, or swaps the children and refreshes the adapter
 * through the handler. onResume and onDestroy add and remove the same escaped function name on
 * AppState's function stack.
 */
package com.example.foxconniqdemo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Adapter.shuaixuan_listviewadapter;
import com.MyApplication.BaseActivity;
import com.bean.NextBean_A;
import com.norrarex.util.NavDataLoader;
import com.domain.CourseCategoryBean;
import com.example.foxconniqdemo.Second_class.Theme_kechenglist;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.view.CourseCategoryView;

public class Index_shuaixuan extends BaseActivity {
	private CourseCategoryView itemGrid;
	private ListView listview;
	private NextBean_A nextBean;
	private LinearLayout my_li1;
	private String[] name;
	private shuaixuan_listviewadapter categoryAdapter;
	private ImageView back;

	private TextView titleView;

	private NavDataLoader dataLoader = new NavDataLoader();

	/**
	 * Message 1 is the only case handled; it makes the list adapter redraw after a click has
	 * changed the selection.
	 */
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
	 * Copies each top-level name in order, so name[i] matches nextListA entry i and the ListView
	 * position used in clicks. A null list throws here, and onCreate catches it.
	 */
	private void get_firstindex() throws NullPointerException {
		name = new String[AppState.nextListA.size()];// 开辟内存空间

		for (int i = 0; i < name.length; i++) {// 循环遍历筛选一级分级名
			name[i] = AppState.nextListA.get(i).getName();
		}
	}

	/**
	 * Rebuilds my_li1 from scratch: old rows are removed so the children of two entries never pile
	 * up, then one CourseCategoryView is added per child of entry positon. An entry with no
	 * children leaves the area empty.
	 */
	public void get_indexdata(int positon) {
		if (my_li1.getChildCount() != 0) {
			my_li1.removeAllViews();

		}
		for (int item = 0; item < AppState.nextListA.get(positon).getNext()
				.size(); item++) {

			itemGrid = new CourseCategoryView(this);
			my_li1.addView(itemGrid.createView(
					AppState.nextListA.get(positon).getNext().get(item),
					AppState.nextListA.get(positon).getNext().get(item)));

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.index_shuaixuan);
		my_li1 = (LinearLayout) findViewById(R.id.index_li1);
		back = (ImageView) findViewById(R.id.book_return);
		listview = (ListView) findViewById(R.id.index_listview);
		titleView = (TextView) findViewById(R.id.index_t1);
		titleView.setTextSize(ScreenMetrics.getHeightUnit35());

		// The loader is called only when the shared list is missing or empty; the code below reads
		// AppState.nextListA right after, and if it is still null or empty the catch leaves the
		// screen unfilled.
		if (AppState.nextListA == null || AppState.nextListA.size() == 0) {
			dataLoader.initialize(this, 1);
		}
		setListen();
		try {

			get_firstindex();// 获得一级类别名
			categoryAdapter = new shuaixuan_listviewadapter(this, name);
			listview.setAdapter(categoryAdapter);

			// Index 0 is never restored: a stored 0 or an index past the end falls back to 1.
			// Example: size 4 and selectedIndex 6 sets it to 1 and shows entry 1's children; a
			// list of size 1 then throws at get(1) and the catch leaves the child area empty.
			if (AppState.nextListA.size() > AppState.selectedIndex
					&& AppState.selectedIndex != 0) {
				get_indexdata(AppState.selectedIndex);

			} else {
				AppState.selectedIndex = 1;
				get_indexdata(AppState.selectedIndex);
			}

		} catch (Exception e) {
			// 分类数据尚未加载时忽略
		}

	}

	@Override
	protected void onDestroy() {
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
		// The entry is added only while fewer than two functions are on the stack; onDestroy removes
		// the same string.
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

				// A row whose name equals string_all (case ignored) stores a level 1 category
				// built from that entry in AppState.categoryBean, and starts the course list only
				// when companyId is "1". Any other row becomes the new selectedIndex and replaces
				// the child rows.
				if (AppState.nextListA.get(position).getName()
						.equalsIgnoreCase(getString(R.string.string_all))) {
					CourseCategoryBean cate = new CourseCategoryBean();
					cate.setLevel(1);
					cate.setCategoryId(AppState.nextListA.get(position).getId());
					cate.setName(AppState.nextListA.get(position).getName());
					AppState.categoryBean = cate;
					// 进入课程列表
					if (AppState.companyId.equalsIgnoreCase("1")) {
						startActivity(new Intent(Index_shuaixuan.this,
								Theme_kechenglist.class));
					}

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
				Index_shuaixuan.this.finish();
			}

		});
	}

}
