/*
 * Loads the signed-in user's notes from the server, groups them by course name and shows one
 * colored grid card per course with its note count. Tapping a card opens NotedDetailActivity with
 * that course's notes. The request runs in onCreate, and again on resume when
 * AppState.noteRefreshFlag is 1. A failed first load shows a tap-to-retry text. The adapter maps a
 * list position to a course through the key order of its HashMap, and an empty map makes it show a
 * single placeholder item instead.
 */
package com.example.foxconniqdemo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MyApplication.BaseActivity;
import com.app.config.ApiUrls;
import com.app.state.AppFlags;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.domain.NoteBean;
import com.google.gson.reflect.TypeToken;
import com.utils.DataUtils;
import com.utils.DialogUtil;
import com.utils.HttpUtls;
import com.utils.ProgressDialogUtils;
import com.utils.UserInfoUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoteActivity extends BaseActivity implements View.OnClickListener {

	private RecyclerView mRecyclerView;

	/**
	 * Card background colors, picked by position modulo 10, so position 12 uses the third color.
	 */
	private int[] colors = {
			Color.parseColor("#f87777"),Color.parseColor("#faa267"),Color.parseColor("#e4bacf"),Color.parseColor("#86c57e"),Color.parseColor("#58cb9b"),
			Color.parseColor("#5bcac6"),Color.parseColor("#7da5ff"),Color.parseColor("#ac93ff"),Color.parseColor("#da83e2"),Color.parseColor("#e8848d")
	};
	
	TextView noNote;
	List<NoteBean> noteDatas;
	NoteAdapter noteAdapter;
	/**
	 * View type of the empty placeholder. The value -1 differs from the default type 0 returned
	 * for course cards.
	 */
	private static final int VIEW_TYPE = -1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		initView();
		getDataFromServer();
	}
	
	private ArrayList<String> mArrayList = new ArrayList<>();

	private void getDataFromServer() {
		// Fetching the user name also opens the loading dialog, which both callbacks dismiss.
		String username = getparFromSqlite();
		HashMap<String, String> par=new HashMap<String, String>();
		par.put("username", username);
		HttpUtls.getResult(this, ApiUrls.notebookUrl, par, new HttpUtls.ResultListener() {
			@Override
			public void onSuccess(String result) {
				ProgressDialogUtils.dismissProgressDialog();
				//数据解析
				Type classType =new  TypeToken<List<NoteBean>>() {
					}.getType();
				// The parsed list is kept for later use. The failure path checks it to tell
				// whether anything has loaded, and the clear-all action empties it.
				noteDatas =(List<NoteBean>) DataUtils.parseJson(result, classType, NoteActivity.this);
				//分类
				HashMap<String, ArrayList<NoteBean>> categroyHashMap = getCategroyHashMap(noteDatas);
				initData(categroyHashMap);
			}

			@Override
			public void onFailure() {
				ProgressDialogUtils.dismissProgressDialog();
				// The retry text is shown only when nothing has loaded yet and AppFlags.noteDetailClosed is
				// false. Tapping it requests again and hides the text.
				if (noteDatas==null&&!AppFlags.noteDetailClosed) {
					noNote.setVisibility(View.VISIBLE);
					noNote.setText(getString(R.string.networkp_fresh));
					noNote.setGravity(Gravity.CENTER);
					noNote.setTextColor(Color.parseColor("#3e8bff"));
					noNote.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getDataFromServer();
							noNote.setVisibility(View.GONE);
						}
					});
				}
			}
		});

		// The flag is cleared each time a request is issued.
		AppFlags.noteDetailClosed = false;
	}

	
	@NonNull
	private String getparFromSqlite() {
		// Opens the loading dialog as a side effect before returning the stored user name.
		ProgressDialogUtils.displayProgressDialog(NoteActivity.this, getString(R.string.loading));
		return UserInfoUtil.getUserName(this);
	}
	
	
	/***
	 * 按课程名分类
	 */
	public HashMap<String, ArrayList<NoteBean>> getCategroyHashMap(List<NoteBean> noteList){
		HashMap<String, ArrayList<NoteBean>> categoryMap=new HashMap<String, ArrayList<NoteBean>>();
		
		// Keeps the server order within each course. For example, notes from courses A, B, A give
		// {A:[1st,3rd], B:[2nd]}.
		for(int i=0;i<noteList.size();i++){
			NoteBean note = noteList.get(i);
			String key = noteList.get(i).getCoursename();
			if(!categoryMap.containsKey(key)){
				ArrayList<NoteBean> list = new ArrayList<NoteBean>();
				
				list.add(note);
				categoryMap.put(key, list);
			}else{
				categoryMap.get(key).add(note);
			}
		}
		return categoryMap;
	}
	
	
	private void initData(HashMap<String, ArrayList<NoteBean>> categoryMap) {
		noteAdapter = new NoteAdapter(categoryMap);
		mRecyclerView.setAdapter(noteAdapter);
		
		GridLayoutManager gridLayoutManager=null;
		// The height-to-width ratio picks the column count. A ratio below 1.36 (e.g. 1200/1000 =
		// 1.2) gives three columns; anything else (e.g. 1920/1080 ≈ 1.78) gives two.
		float i = ScreenMetrics.screenHeight/ScreenMetrics.screenWidth;
		 if (i<1.36){
			gridLayoutManager=new GridLayoutManager(this, 3,
					GridLayoutManager.VERTICAL, false);
		}else {
			gridLayoutManager=new GridLayoutManager(this, 2,
					GridLayoutManager.VERTICAL, false);
		}
		gridLayoutManager.offsetChildrenHorizontal(10);
		gridLayoutManager.offsetChildrenVertical(10);
		mRecyclerView.setLayoutManager(gridLayoutManager);
	}

	
	private void initView() {
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_note);
		noNote = (TextView) findViewById(R.id.no);
		noNote.setTextSize(ScreenMetrics.getHeightUnit45());
		TextView titleTextView = (TextView) findViewById(R.id.tv_title);
		titleTextView.setTextSize(ScreenMetrics.getHeightUnit35());
		//返回键监听
		((ImageView) findViewById(R.id.message_return)).setOnClickListener(this);
		//编辑键
		TextView edit = (TextView)findViewById(R.id.tv_message_edit);
		edit.setOnClickListener(this);
		edit.setTextSize(ScreenMetrics.getHeightUnit40());
	}

	private void deleteSingleNote() {
		HashMap<String, String> par=new HashMap<String, String>();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_return:
			finish();
			break;
		case R.id.tv_message_edit:
			//自定义通知Dialog
			DialogUtil.showNoteCleanDialog(this);
			DialogUtil.setOnCleanAllLisener(new DialogUtil.CleanAllLisener() {
				
				@Override
				public void cleanAll() {
					// Clears the local list and the adapter's map. With the map empty,
					// getItemCount returns 1 and the placeholder appears.
					if (noteDatas != null) {
						noteDatas.clear();
					}
					if (noteAdapter != null) {
						noteAdapter.categoryMap.clear();
						noteAdapter.notifyDataSetChanged();
					}
				}
				@Override
				public void edit() {
				}
			});
			break;
		}
	}
	
	@Override
	protected void onResume() {
		AppState.onUserLogin();
		AppState.addFunction("我的笔记");
		super.onResume();
		//刷新标记为1时重新加载笔记
		if (AppState.noteRefreshFlag == 1) {
			getDataFromServer();
			AppState.noteRefreshFlag = 0;
		}
	}
	

	@Override
	protected void onPause() {
		AppState.onAppPaused();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		AppState.removeFunction("我的笔记");
		super.onDestroy();
	}
	
	
	
	class NoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

		HashMap<String, ArrayList<NoteBean>> categoryMap;
		
		public NoteAdapter(
				HashMap<String, ArrayList<NoteBean>> categoryMap) {
			super();
			this.categoryMap = categoryMap;
		}

		@Override
		public int getItemCount() {
			// An empty map still yields one item: the placeholder chosen by getItemViewType.
			return categoryMap.size()>0?categoryMap.size():1;
		}
		
		
		@Override
		public int getItemViewType(int position) {
			if (categoryMap.size() <= 0) {
				return VIEW_TYPE;
			} else {
				return super.getItemViewType(position);
			}
		}
		
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			if (holder instanceof NoteViewHolder ) {
				// The card's course is the key at this position in the map's current iteration
				// order. The click handler uses the same lookup, so both agree as long as the map
				// is unchanged.
				final String key = categoryMap.keySet().toArray()[position].toString();
				final List<NoteBean> list = categoryMap.get(key);
					
				ColorDrawable colorDrawable =new ColorDrawable();
				NoteViewHolder noteViewHolder=(NoteViewHolder) holder;
				noteViewHolder.itemLayout.setBackgroundColor(colors[position%colors.length]);
				noteViewHolder.resourceText.setText(key);
				// Shows the course's note count between two string resources.
				noteViewHolder.dateText.setText(getString(R.string.string_photo5)+list.size()+getString(R.string.next_note));		
			}
		}


		
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = null;
			RecyclerView.ViewHolder viewHolder = null;
			if (viewType == VIEW_TYPE) {
				// 加载空视图
				view = View.inflate(NoteActivity.this, R.layout.view_empty, null);
				viewHolder = new EmptyViewHolder(view);
			} else {
				view = View.inflate(NoteActivity.this, R.layout.item_note_list, null);
				viewHolder = new NoteViewHolder(view);
			}
			return viewHolder;
			
		}

		
		
		class NoteViewHolder extends RecyclerView.ViewHolder{

			private TextView resourceText;
			private LinearLayout itemLayout;
			private TextView dateText;
			private TextView deleteText;
			
			public NoteViewHolder(View itemView) {
				super(itemView);
				bindViews(itemView);
			}

			private void bindViews(View itemView) {
				
				itemLayout = (LinearLayout) itemView.findViewById(R.id.rl_item_note);
				// Sizes scale with the screen: horizontal padding is width/30, vertical padding is
				// height/60, and card height is height/3.5, e.g. 548 px on a 1920 px tall screen.
				int padding =((int)ScreenMetrics.screenWidth)/30;
				itemLayout.setPadding(padding, ((int)ScreenMetrics.screenHeight)/60, padding,((int)ScreenMetrics.screenHeight)/60);
				ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
				int itemHeight =(int) (ScreenMetrics.screenHeight/3.5);
				layoutParams.height = itemHeight;
				View divide = itemView.findViewById(R.id.v_divider);
				divide.getLayoutParams().height = (int) (ScreenMetrics.screenHeight/70.0f);
				
				dateText = (TextView) itemView.findViewById(R.id.tv_date);
				dateText.setTextSize(ScreenMetrics.getHeightUnit50());
				resourceText = (TextView) itemView.findViewById(R.id.tv_resouce);
				resourceText.setTextSize(ScreenMetrics.getHeightUnit40());
				deleteText = (TextView) itemView.findViewById(R.id.tv_delete);
				
				int delMarginside =(int) ((ScreenMetrics.screenWidth)/30.0f);
				deleteText.setPadding(delMarginside, 0, delMarginside, 0);
				
				
				RelativeLayout.LayoutParams delParams=(RelativeLayout.LayoutParams) deleteText.getLayoutParams();
				int delUp=(int) (ScreenMetrics.screenHeight/60.0f);
				delParams.setMargins(0, delUp, 0, 0);
				
				
				
				
				deleteText.setTextSize(ScreenMetrics.getHeightUnit40());
				// The delete text spans the full card height.
				deleteText.getLayoutParams().height=itemHeight;
				
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(NoteActivity.this,NotedDetailActivity.class);
						// The position is read at click time through getAdapterPosition, so the
						// key matches the card's current place in the list.
						String key = categoryMap.keySet().toArray()[getAdapterPosition()].toString();
						intent.putExtra("data",categoryMap.get(key));
						startActivity(intent);
					}
				});
			}
		}
		
		class EmptyViewHolder extends RecyclerView.ViewHolder{
			private TextView emptyText;
			
			public EmptyViewHolder(View itemView) {
				super(itemView);
				emptyText = (TextView) itemView.findViewById(R.id.tv_empty);
				emptyText.setText(getString(R.string.have_none_note));
				emptyText.setPadding((int) ScreenMetrics.screenWidth/20, (int) (ScreenMetrics.screenHeight/50f), 0, 0);
				emptyText.setTextSize(ScreenMetrics.getHeightUnit40());;
			}
		}
		
	}

}
