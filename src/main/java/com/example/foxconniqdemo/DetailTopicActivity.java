/*
 * Shows a topic detail page as a list of sections, each of which is itself a list of course rows.
 * initView stores the context and binds the container and back button. initData adds an outer
 * TopicDetailListView backed by SectionAdapter. For each of its three rows, SectionAdapter returns
 * an inner TopicDetailListView with a header label and an ItemAdapter of two rows. The rows carry
 * fixed sample text. onResume and onPause report to AppState before the superclass runs.
 */
package com.example.foxconniqdemo;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MyApplication.BaseActivity;
import com.app.state.AppState;
import com.view.TopicDetailListView;

public class DetailTopicActivity extends BaseActivity implements OnClickListener{

	private Context mContext;
	
	/**
	 * 专题
	 */
	private LinearLayout topiclinearLayout;

	/**
	 * 获取数据
	 */
	private void initData() {
		// mContext is assigned in initView, which onCreate calls before this method.
		TopicDetailListView topicDetailListView=new TopicDetailListView(mContext);
		topicDetailListView.setAdapter(new SectionAdapter());
		topiclinearLayout.addView(topicDetailListView);
	}

	/**
	 * 设置布局
	 */
	private void initView() {
		mContext = this;
		topiclinearLayout=(LinearLayout) findViewById(R.id.ll_detail_topic);
		backButton=(ImageView) findViewById(R.id.topic_return);
		// The activity itself is the click listener, and its onClick finishes unconditionally.
		backButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_topic);
		initView();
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

	private ImageView backButton;
	@Override
	public void onClick(View v) {
		finish();
	}

	/**
	 * Holds the row's child views so that a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		public TextView description;
		public TextView count;
		public TextView subtitle;
		public TextView title;
		public ImageView image;
	}
	
	/**
	 * Adapter for the course rows inside one section. It always reports two rows and uses the
	 * position as both item and id.
	 */
	class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public int getViewTypeCount() {
			return 2;
		}
		
		@Override
		public int getItemViewType(int position) {
			
			
			return super.getItemViewType(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ViewHolder viewHolder;
			// A new row is inflated and given 20 px vertical padding only when there is no view to
			// recycle. Recycled rows reuse the holder stored in their tag.
			if (convertView == null) {
				convertView=View.inflate(mContext, R.layout.list_item_topiclist, null);
				viewHolder=new ViewHolder();
				viewHolder.image=(ImageView) convertView.findViewById(R.id.mybase_imageview_youlike);
				viewHolder.title=(TextView) convertView.findViewById(R.id.mybase_title_youlike);
				viewHolder.subtitle=(TextView) convertView.findViewById(R.id.my_base_tv2_youlike);
				viewHolder.count=(TextView) convertView.findViewById(R.id.my_base_tv1_youlike);
				viewHolder.description=(TextView) convertView.findViewById(R.id.tv_desc);
				convertView.setPadding(0, 20, 0, 20);
				convertView.setTag(viewHolder);
			} else {
				viewHolder=(ViewHolder) convertView.getTag();
			}
			// Every row gets the same hard-coded title, learner count and description, whatever
			// its position.
			viewHolder.title.setText("Excel2013操作指南");
			viewHolder.subtitle.setText("12345個人在學");
			viewHolder.description.setText("犀利總結，全面掌握Excle入門三大法寶");
			return convertView;
		}
		
	}

	/**************************************存放子项的列表的适配器********************************************/
	class SectionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			
			// Fixed at three sections.
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			TopicDetailListView listView;
			// The click listener is attached only when a new inner list is created, so it captures
			// the position it was first built for. After recycling, the log can show an older
			// section position.
			if (convertView == null) {
				listView = new TopicDetailListView(mContext);
				listView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View topicdetailview, int itemposition, long id) {
						Log.e("clicksel:","id"+position+"..."+itemposition);
						
					}

				});
			} else {
				listView = (TopicDetailListView) convertView;
			}
			
			// A header is added only once per list view. Its text is set to the current position
			// on every bind.
			if (listView.getHeaderViewsCount() == 0) {
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 80);
				TextView tv = new TextView(mContext);
				tv.setText(getString(R.string.excel_function)+position);
				tv.setTextSize(23);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setLayoutParams(layoutParams);
				tv.setBackgroundColor(Color.parseColor("#11000000"));
				tv.setPadding(10, 0, 0, 0);
				tv.setTextColor(Color.parseColor("#000000"));
				listView.addHeaderView(tv);
				// The header view is kept in the list's tag so that later binds can relabel it
				// without looking it up. For example, at position 2 the label becomes the
				// excel_function string followed by "2".
				listView.setTag(tv);
			}
			((TextView) listView.getTag()).setText(getString(R.string.excel_function)+position);
			// A fresh ItemAdapter is set on every bind, including when the list view is recycled.
			listView.setAdapter(new ItemAdapter());
			return listView;
		}
		
	}
}
