/*
 * Activity that shows the signed-in user's credits for a chosen year, with one expandable group
 * per course group. onCreate sizes the views from the screen metrics, shows the avatar and fetches
 * the current year. getDataFromServer fetches on a worker thread, then posts back to the main
 * thread. There stale replies are dropped by comparing request numbers, the body is parsed by
 * GradeData, and the handler gets 19 (failure), 20 (no data) or 21 (data). GradeAdapter reads
 * GradeData's static lists by group position, so those lists must be filled before code 21
 * installs the adapter.
 */
package com.example.foxconniqdemo.myscore.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication.BaseActivity;
import com.example.foxconniqdemo.R;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.utils.DataUtils;
import com.utils.DialogUtil;
import com.utils.UserInfoUtil;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyScore extends BaseActivity{
	ProgressDialog dialog;
	ExpandableListView list;
	/**
	 * Static screen metrics set in onCreate; the adapters divide them to size text, padding and
	 * images.
	 */
	public static int heightPixels;
	public static int widthPixels;
	public static float density;
	private TextView grade_title;
	LinearLayout layout;
	TextView zongrade;
	boolean isslide=false;
	boolean isexecute=false;
	boolean scrollFlag = false;
	int lastVisibleItemPosition;
	boolean isup=false;
	ArrayList<SparseArray<Object>> lists;
	/**
	 * Incremented on the main thread for each fetch. A reply is applied only if its captured
	 * number still equals this value.
	 */
	int requestSeq;
	private LinearLayout loadingLayout;
	CircleImageView  avatarView;
	private String picString;
	File file;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score);
		
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		heightPixels=getResources().getDisplayMetrics().heightPixels;
		widthPixels=getResources().getDisplayMetrics().widthPixels;
		density=getResources().getDisplayMetrics().density;
		list=(ExpandableListView) findViewById(R.id.gradelist);
		
		grade_title = (TextView) findViewById(R.id.grade_title);
		// The title is the year followed by the years_credits string. onItemClick compares against
		// exactly this form.
		grade_title.setText(getCurrentTime() + getString(R.string.years_credits));
		DialogUtil.index=2;
		grade_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 DialogUtil.disPlayPopupwindow(MyScore.this,   v);		
			}
		});
		
		
		DialogUtil.setOnListViewItemLisener(new DialogUtil.listViewClickLisener() {
			
			@Override
			public void onItemClick(String text)
			{
				// Picking the year already shown does not trigger a new fetch.
				if(!grade_title.getText().equals(text+getString(R.string.years_credits)))
				{
					grade_title.setText(text+getString(R.string.years_credits));
					getDataFromServer(text);
		
				}
			}
		});
		
		// Pixel height is turned into a size in sp using integer division first. For example, 1920
		// / 35 = 54, divided by a density of 3.0 gives 18.
		grade_title.setTextSize((int) (heightPixels / 35 / density));
		
		layout=(LinearLayout) findViewById(R.id.gradeout);
		zongrade=(TextView) findViewById(R.id.zongrade);
		zongrade.setTextSize((int) (heightPixels / 15 / density));
		zongrade.setTextColor(Color.parseColor("#ff8800"));

		View split = findViewById(R.id.splidvi);
		ViewGroup.LayoutParams splid = split.getLayoutParams();
		// The divider is one 150th of the screen height; for example, 1920 px gives 12 px.
		splid.height=(int) (ScreenMetrics.screenHeight / 150f);
		

		TextView gradegong = (TextView) findViewById(R.id.gradegong);
		gradegong.setTextSize((int) (heightPixels / 40 / density));
		TextView gradefeng = (TextView) findViewById(R.id.gradefeng);
		gradefeng.setTextSize((int) (heightPixels / 40 / density));
		avatarView=(CircleImageView) layout.findViewById(R.id.gradeimag1);
		// The avatar is a square of height/9 whose left margin is width/2.4; for example, 1080 /
		// 2.4 = 450 px.
		LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(heightPixels/9, heightPixels/9);
		avatarParams.setMargins((int) (widthPixels/2.4), heightPixels/30, 0, 0);
		avatarView.setLayoutParams(avatarParams);

		// The stored picture is Base64 text. BitmapFactory returns null for bytes it cannot
		// decode, in which case the layout's own image stays.
		byte[] decodedString = Base64.decode(UserInfoUtil.getUserPic(this),Base64.DEFAULT);
		Bitmap userPic = BitmapFactory.decodeByteArray(decodedString, 0,
		    decodedString.length);
		if(userPic!=null){
			avatarView.setImageBitmap(userPic);
		}
		ImageView back = (ImageView) findViewById(R.id.backgrade);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView catory = (ImageView) findViewById(R.id.categoryac);
		catory.setPadding(heightPixels/60, heightPixels/60, heightPixels/60, heightPixels/60);
		catory.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MyScore.this,CategoryActivity.class);
				startActivity(intent);
			}
		});
		getDataFromServer(getCurrentTime().toString());
	}
	
	private CharSequence getCurrentTime()
	{
		Date d=new Date();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy");
		return sdf.format(d);
	}

	/**
	 * Each call shows a fresh dialog in the field. Back can cancel it, but touching outside
	 * cannot.
	 */
	private void getDataFromServer(final String year) {
		                             
		dialog = new ProgressDialog(this,R.style.dialog);
		dialog.setMessage(getString(R.string.loading));
		dialog.show();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);          
		dialog.setContentView(R.layout.customprogressdialog2);
		// The number is captured before the thread starts, so a later year selection makes this
		// reply stale.
		final int seq = ++requestSeq;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final String scoreDetail = GradeFetcher.requestGrades(
						UserInfoUtil.getUserName(MyScore.this),year);
				// The handler was created on the main thread, so the reply is handled there, where
				// requestSeq and the views are touched.
				handler.post(new Runnable() {
				@Override
				public void run() {
				// Only the latest request is applied; results of earlier ones are dropped.
				if (seq != requestSeq)
				{
					return;
				}
				// Clears queued messages and runnables, such as the adapter's code 18 posts,
				// before the new result is queued.
				handler.removeCallbacksAndMessages(null);    
				if(scoreDetail==null)
				{
					handler.sendEmptyMessage(19);    
				}else if(scoreDetail.equals("[]"))
				{
					Message msg = Message.obtain();
					msg.what=20;
					handler.sendMessage(msg);   
					
				}
				else
				{
					try {
						// If parsing throws, lists keeps its value from the previous parse (null
						// before any), and the branch below decides on that value.
						lists = GradeData.parseGrades(scoreDetail);     
					} catch (Exception e) {

						e.printStackTrace();
					}
					if (lists != null)     
					{
						Message msg;
						// For example, an array of empty objects parses to zero records and is
						// reported as no data (20).
						if(lists.size()==0)
						{
							msg = Message.obtain();
							msg.what=20;
						}else{
							msg = Message.obtain();
							msg.what=21;    
						}
						handler.sendMessage(msg);
				  }
				  else
				  {
					handler.sendEmptyMessage(19);
				  }
				}
				}
				});
			}

		});
		thread.start();
		
	}
	
	Handler handler = new Handler() 
	{
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			// Failure: shows the network toast, sets the total to 0.0 and installs the empty
			// adapter in mode 1.
			if (msg.what == 19)    
			{
				dialog.dismiss();
				Toast.makeText(MyScore.this, getString(R.string.please_link_net), Toast.LENGTH_SHORT).show();
				zongrade.setText("0.0");
				list.setAdapter(new EmptyGradeAdapter(MyScore.this, heightPixels, density,1));
			}
			if (msg.what == 20)   
			{
				dialog.dismiss();
				zongrade.setText("0.0");
				list.setAdapter(new EmptyGradeAdapter(MyScore.this, heightPixels, density,0));
				// The list is disabled for no data and enabled again by code 21.
				list.setEnabled(false);
			}
			if (msg.what == 21)      
			{
				dialog.dismiss();
				// Reads the total that parseGrades left in GradeData before building the adapter.
				zongrade.setText(DataUtils.getDouble1(GradeData.totalCredits) + "");
				list.setAdapter(new GradeAdapter(MyScore.this));
				list.setEnabled(true);
			}

			if (msg.what == 291) {
				Bitmap bm = BitmapFactory.decodeFile(picString);
				avatarView.setImageBitmap(bm);
				avatarView.invalidate();
			}
		}
	};
	
	/**
	 * Each group shows a course-group name, its course count and its credits. Each group has a
	 * single child that lists all of that group's courses inside one layout.
	 */
	class GradeAdapter extends BaseExpandableListAdapter   //一个GradeAdapter适配器继承此适配器
	{
		String formattedDate;
		private Context context;
		
      
		public GradeAdapter(Context con)
		{
			this.context = con;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition)
		{
			return childPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			return childPosition;
		}
		
		@Override
		public View getChildView(final int groupPosition, final int childPosition,  //点击item显示的内容
				boolean isLastChild, View convertView, ViewGroup parent)
		{
			// The same position indexes groupCourses, courseNames, courseCounts and groupCredits,
			// because parseGrades appends to all four once per key.
			List l = (List) GradeData.groupCourses.get(groupPosition);
			AbsListView.LayoutParams layoutParams1 = new AbsListView.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);      //设置宽和高
			// convertView is always re-inflated, so the course rows added below never pile up on a
			// reused view.
			convertView = LayoutInflater.from(context).inflate(R.layout.gradechild, null);
			              
			convertView.setLayoutParams(layoutParams1);
			TextView gradectitle = (TextView) convertView
					.findViewById(R.id.gradectitle);
			gradectitle.setText(GradeData.courseNames.get(groupPosition) + "("
					+ getString(R.string.string_photo5) + GradeData.courseCounts.get(groupPosition) +getString(R.string.door_course)+ ")");
			gradectitle.setTextSize((int) (heightPixels / 40 / density));
			gradectitle.setPadding(widthPixels/20, 0, 0, 0);
			convertView.findViewById(R.id.sview).getLayoutParams().height=(int) (ScreenMetrics.screenHeight / 150f);
			ImageView upimageView = (ImageView) convertView
					.findViewById(R.id.upimag);
			upimageView.getLayoutParams().height=ViewGroup.LayoutParams.WRAP_CONTENT;
			upimageView.setPadding(heightPixels/40, heightPixels/40, heightPixels/40, 0);
			upimageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					list.collapseGroup(groupPosition);
				}
			});
			View vi = convertView.findViewById(R.id.vi);
			vi.setLayoutParams(new LinearLayout.LayoutParams(widthPixels, heightPixels/40));
			TextView gradecfen = (TextView) convertView
					.findViewById(R.id.gradecfen);
			gradecfen.setText(DataUtils.getDouble1(GradeData.groupCredits.get(groupPosition)) + getString(R.string.string_photo6));
			gradecfen.setTextColor(Color.parseColor("#ff8800"));
			gradecfen.setTextSize((int) (heightPixels / 40 / density));
			LinearLayout gradeclist = (LinearLayout) convertView
					.findViewById(R.id.gradeclist);
			gradeclist.getLayoutParams().height=ViewGroup.LayoutParams.WRAP_CONTENT;
			// Each course adds two rows: the CCLASS title from slot 0, then a row holding the
			// lecturer icon, the date and the hours.
			for (int i = 0; i < l.size(); i++)
			{
				TextView text = new TextView(context);
				LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				SparseArray<Object> sp = (SparseArray<Object>) l.get(i);
				text.setLayoutParams(pm);
				text.setText(sp.get(0).toString());
				text.setPadding(widthPixels/20, heightPixels/40, 0, 0);
				text.setTextSize((int) (heightPixels / 42 / density));

				RelativeLayout rlay = new RelativeLayout(context);
				LinearLayout xlay = new LinearLayout(context);
				ImageView image = new ImageView(context);
				image.setLayoutParams(new LinearLayout.LayoutParams(widthPixels/10, heightPixels/40));
				image.setPadding(widthPixels/30, heightPixels/90, 0, 0);
				image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				// Only IIFTEACHER "N" shows the nolecturer icon; any other value shows the
				// lecturer icon.
				if("N".equals(sp.get(7).toString().trim()))
				{
					image.setImageResource(R.drawable.nolecturer);
				}else{
					image.setImageResource(R.drawable.lecturer);
				}
				

				TextView textDate = new TextView(context);
				LinearLayout.LayoutParams pmDate = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Keeps the CDATE text before the first space. formatDate then turns
				// "year-month-day" into "month/day".
				String sDate=sp.get(3).toString().split(" ")[0];		 //获取日期
				textDate.setText(formatDate(sDate));
				textDate.setTextSize((int) (heightPixels / 60 / density));
				pmDate.setMargins(widthPixels/80, heightPixels/125, 0, 0);    
				textDate.setLayoutParams(pmDate);
				textDate.setGravity(Gravity.CENTER_VERTICAL);

				TextView text1 = new TextView(context);
				LinearLayout.LayoutParams pm1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				text1.setLayoutParams(pm1);
				
				BigDecimal b=new BigDecimal(sp.get(6).toString());			
				
				// Hours from slot 6 are shown as a float; for example, "2" shows as "2.0" followed
				// by the suffix.
				text1.setText(  Float.parseFloat(sp.get(6).toString()) + getString(R.string.string_fen));
				text1.setTextColor(Color.parseColor("#ff8800"));
				text1.setTextSize((int) (heightPixels / 45 / density));
				// The left padding pushes the hours text near the right edge; for example, 1080 /
				// 1.15 is about 939 px.
				text1.setPadding((int) (widthPixels/1.15), -1, 0, 0);

				xlay.addView(image);
				xlay.addView(textDate);
				rlay.addView(xlay);
				rlay.addView(text1);
				gradeclist.addView(text);
				gradeclist.addView(rlay);
			}

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition)
		{
			// One child per group, since getChildView draws every course of the group.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition)
		{
			return groupPosition;
		}

		@Override
		public int getGroupCount()
		{
			// The group count follows whatever the latest parse left in GradeData.
			return GradeData.courseNames.size();      
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,   //一组的item的显示内容
				View convertView, ViewGroup parent)
		{
			AbsListView.LayoutParams layoutParams1 = new AbsListView.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			convertView = LayoutInflater.from(context).inflate(R.layout.grade,
					null);
			convertView.setLayoutParams(layoutParams1);
			TextView coursenum = (TextView) convertView
					.findViewById(R.id.coursenum);

			coursenum.setText(GradeData.courseNames.get(groupPosition) + "("
					+ getString(R.string.string_photo5)  + GradeData.courseCounts.get(groupPosition) +getString(R.string.door_course)+ ")");
			coursenum.setTextSize((int) (heightPixels / 40 / density));
			TextView coursefeng = (TextView) convertView
					.findViewById(R.id.coursefeng);
			// If the credit lookup throws, the text keeps the layout's default.
			try{
				coursefeng.setText(DataUtils.getDouble1(GradeData.groupCredits.get(groupPosition)) + getString(R.string.string_photo6));
			}catch (Exception e) {
				 
			}
	
			coursefeng.setTextSize((int) (heightPixels / 40 / density));
			coursefeng.setTextColor(Color.parseColor("#ff8800"));
			ImageView pullimg = (ImageView) convertView
					.findViewById(R.id.pullimag);
			pullimg.setPadding(heightPixels/40, heightPixels/40, heightPixels/40, 0);
			View vi1 = convertView.findViewById(R.id.splidview);
			vi1.getLayoutParams().height=(int) (ScreenMetrics.screenHeight / 150f);
		
			// An expanded header hides all of its views, because the child repeats the name,
			// credits and collapse arrow.
			if (!isExpanded)
			{									    								
				handler.sendEmptyMessage(18);		
			}
			else
			{
				coursenum.setVisibility(View.GONE);
				coursefeng.setVisibility(View.GONE);
				pullimg.setVisibility(View.GONE);
				vi1.setVisibility(View.GONE);
				pullimg.invalidate();
			}
			return convertView;
		}

		// 为空时返回上一次的结果
		public String formatDate(String str)
		{
			if (str != null)
			{
				// Needs at least two '-' separators, or indexing temp[2] throws.
				String[] temp = str.split("-");
				formattedDate = temp[1] + "/" + temp[2];
			}
			return formattedDate;
		}

		@Override
		public boolean hasStableIds()
		{
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)		//点击无效果
		{
			return false;
		}

	}
	
	/**
	 * Returns the text before the first '-', or the current year for null.
	 */
	public String formattime1(String str)
	{
		if (str != null)
		{
			String[] temp = str.split("-");
			str = temp[0];
		}
		else
			str = getCurrentTime().toString();
		return str;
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
}
