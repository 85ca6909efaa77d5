/*
 * Runs a course-playing screen: a video player on top, five tab fragments below it switched by a
 * radio group, and several popups over the bottom of the layout (the course play bar, notes,
 * payment, comments and an exit prompt). Popups and the player talk back through the Handler hdl,
 * which maps numbered messages to popup, fragment and player actions. Most state is shared through
 * the static AppState: the selected course, the current play item, and purchase and review flags.
 * onCreate resolves the course from intent extras, builds the views and opens the catalog tab,
 * then loads the note count and the last study record. That record is matched against the catalog
 * fragment's grouped list to set up the player and resume position. Analytics events go through
 * the big_data_* methods, which all build the same base map.
 */
package com.telnolio.glycuresis;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication.AppBaseActivity;
import com.bean.Kecheng_tj;
import com.bean.Learn_index;
import com.bean.Note_class;
import com.bean.SurveyBean;
import com.bean.User_Info;
import com.category.CourseCallback;
import com.norrarex.util.CourseCategoryHelper;
import com.app.config.ServerUrls;
import com.domain.LearningRecordBean;
import com.domain.StudyTaskCourseBean;
import com.example.foxconniqdemo.LoginActivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.Second_class.PDF_read;
import com.fox.widght.WebActivity;
import com.quarevex.CoursePlFragemnt1;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ProgressSync;
import com.app.state.ScreenMetrics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.HttpRequestTask;
import com.net.HttpRequestTask.ResponseCallback;
import com.telnolio.glycuresis.helper.StudyTracker;
import com.telnolio.glycuresis.ui.mian.MainFragment1;
import com.telnolio.glycuresis.ui.mian.MainFragment2;
import com.telnolio.glycuresis.ui.mian.MainFragment3;
import com.telnolio.glycuresis.ui.mian.MainFragment5;
import com.utils.SharedPreferenceUtil;
import com.view.CommentPopup;
import com.view.CoursePlayPopup;
import com.view.NotePopupWindow;
import com.view.NotePopupWindow2;
import com.view.PayPopupWindow;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the bottom radio group's listener in onCreate, so each tab press arrives in
 * onCheckedChanged.
 */
public class Kecheng_playcontent extends AppBaseActivity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Scale factor set in exit_press as screen width over 800, used to turn the exit popup's
	 * 800-wide design sizes into pixels.
	 */
	private float Rate;
	private ImageView course_dh_imv3;
	private LinearLayout course_dh_li1;
	private RelativeLayout course_dh_rl1;

	private Dialog dialog;
	public ImageView pinglun;
	private FragmentTransaction ft;
	private CoursePlFragemnt1 fragment4;
	private MainFragment5 fragment5;
	public JCVideoPlayerStandard videoController1;
	private CoursePlayPopup pw;
	private NotePopupWindow2 pw_data;
	private PayPopupWindow cpw_p;
	private MainFragment1 fragment1;
	private RadioButton rb1;
	private RadioButton rb2;
	private RadioButton rb3;
	private RadioButton rb4;
	private RadioButton rb5;
	private List<Learn_index> learn_index;
	private RadioGroup rg_bottom;
	private MainFragment2 fragment2;
	/**
	 * Preferences file "is_learn": holds note counts under "note"+courseId, per-user purchase
	 * flags, and cached "wareid,progress" entries read by get_cache_play.
	 */
	private SharedPreferences note_count;
	private MainFragment3 fragment3;
	/**
	 * Gate for hdl and the network callbacks; they act only while it is true. Set false on back,
	 * on the player's back button and in onDestroy, and set true again in onCreate and onResume.
	 */
	private boolean is_activity=true;
	private List<Note_class> Note_class;
	private SharedPreferences.Editor note_count_edit;
	private Handler pinglunHandler;
	private TextView exit_top;
	private TextView exit_true;
	private TextView exit_false;
	private PopupWindow exit_window;
	private LayoutInflater inflater;
	CommentPopup popWin;
	/**
	 * Login state seen at creation; onResume compares it with User_Info.getUser() to detect a
	 * login made while the screen was in the background.
	 */
	boolean userSignedIn=true;
	private String url,title;
	/**
	 * Set true before the survey request is sent, so onResume asks only once; onFailure resets it,
	 * so the next resume retries.
	 */
	private boolean is_survey=false;
	private SurveyBean surveyBean=null;
	private TextView dialog_2_top;
	private TextView dialog_2_true;
	private TextView dialog_2_false;
	AlertDialog dialog_2;
	private RelativeLayout kecheng_play;

	/**
	 * Tab indicator views in tab order; appear_point makes exactly one of them visible. It holds
	 * four entries while there are five tabs, so for tab 4 none is shown.
	 */
	int[] id_point={R.id.play_dv_indicator_view_1,R.id.play_dv_indicator_view_2,R.id.play_dv_indicator_view_3,R.id.play_dv_indicator_view_4};
	/**
	 * Central message router for popups, fragments and the video player, which all receive hdl;
	 * message codes are fixed, and senders must use the same numbers.
	 */
	private Handler hdl=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages arriving after the screen is leaving are dropped, so popups are never shown
			// on a finishing window.
			if(is_activity){
				switch(msg.what){
					// Jumps to the evaluation tab, then opens the comment popup with the handler a
					// fragment registered through setPinglunHandler, hiding the floating write
					// button while it is open.
					case 1:
						changeFragment(3);
						rg_bottom.check(R.id.rbtn4);
						popWin = new CommentPopup(Kecheng_playcontent.this,AppState.selectedCourse.getGlobal_id(),"", pinglunHandler);
						popWin.showAtLocation((View) findViewById(R.id.fragment_comment_frame_dv_layout),Gravity.BOTTOM, 0, 0);
						pinglun.setVisibility(View.GONE);
						break;
					// Dims the window and opens the note-taking popup; that popup gets hdl, so it
					// can post message 3 to undim when it closes.
					case 2:
						show();
						kecheng_play.invalidate();
						kecheng_play.postInvalidate();
						new NotePopupWindow(Kecheng_playcontent.this, AppState.selectedCourse.getCourseId(), hdl).showAtLocation((View) findViewById(R.id.fragment_comment_frame_dv_layout),Gravity.BOTTOM, 0, 0);
						break;
					case 3:
						close();
						kecheng_play.invalidate();
						kecheng_play.postInvalidate();
						break;
					// Opens the note list popup and dismisses the course play bar so the two do
					// not stack; message 20 brings the bar back once the list closes.
					case 4:
						show();
						pw_data = new NotePopupWindow2(Kecheng_playcontent.this, AppState.selectedCourse.getCourseId(), hdl);
						pw_data.showAtLocation((View) findViewById(R.id.fragment_comment_frame_dv_layout),Gravity.BOTTOM, 0, 0);
						if(pw!=null&&pw.isShowing()){
							pw.dismiss();
						}
						break;
					// Sent by find_note after a non-empty note list arrives, so the play bar
					// re-reads note state and notes.
					case 5:
						if(pw!=null&&is_activity) {
							pw.loadNoteState();
							pw.loadNotes();
						}
						break;
					case 6:
						if(pw!=null&&pw.isShowing()) {
							learn_pop=true;
							pw.onDismiss();
						}
						break;
					// Handles leaving fullscreen; arg1 == 1 also logs the event. On the evaluation
					// tab the bar stays hidden and only learn_pop is armed. On other tabs
					// backFromFullscreen lets appera_learn pass its orientation check even before
					// the configuration reports portrait, and onResume is called to run that path.
					case 7:
						if(msg.arg1==1)big_data_5("ExitFullScreen");

						if(rg_bottom.getCheckedRadioButtonId()==R.id.rbtn4){
							learn_pop=true;
						}else{
							learn_pop=true;
							videoController1.backFromFullscreen=true;
							onResume();
						}
						break;
					case 8:
						is_show();
						break;
					// Opens the payment popup with the price after discount. For example price 99
					// and discount 0.8 give 79.2, which dec keeps as 79.2. A discount of exactly 1
					// uses the list price unchanged.
					case 17:
						show();
						double cost;
						if(AppState.selectedCourse.getDisCount()!=1) {
							cost = AppState.selectedCourse.getPrice()*AppState.selectedCourse.getDisCount();
						}
						else {
							cost = AppState.selectedCourse.getPrice();
						}
						cpw_p = new PayPopupWindow(Kecheng_playcontent.this,hdl,AppState.selectedCourse.getCourseId()+"",new String[]{CourseCategoryHelper.buildCategoryNames()},new String[]{CourseCategoryHelper.buildGenreNames()},dec(cost)+"");
						cpw_p.showAtLocation((View) findViewById(R.id.fragment_comment_frame_dv_layout),
								Gravity.BOTTOM, 0, 0);
						if(pw!=null&&pw.isShowing()) {
							pw.dismiss();
						}
						break;
					// Purchase finished: marks the course bought and makes the play bar reload its
					// purchase state.
					case 18:
						AppState.courseBought=true;
						pw.loadPurchaseState();
						break;
					// Posted when the payment popup closes. Once it is really gone, this restores
					// brightness and re-shows the play bar.
					case 19:
						if(cpw_p!=null&&!cpw_p.isShowing()){
							close();
							learn_pop=true;
							appera_learn();
						}
						break;
					case 20:
						if(pw_data!=null&&!pw_data.isShowing()) {
							close();
							learn_pop=true;
							appera_learn();
						}
						break;
					// msg.obj carries the text for the purchase prompt built by exit_press.
					case 21:
						exit_press(msg.obj.toString());
						break;
					case 22:
						AppState.buyViewShown=true;
						if(fragment1!=null){
							fragment1.showBuyView();
						}
						break;
					// Plays a given URL (msg.obj) from the seek position in arg1. The seek
					// position is stored in the player's static field before the thumbnail click
					// starts playback. arg2 == 2 also enters fullscreen.
					case 23:
						if(msg.arg2==2) {
							videoController1.setUp(msg.obj.toString(), 0, title);
							JCVideoPlayerStandard.SEEK_POSITION_ON_PEPARED = msg.arg1;
							videoController1.thumbImageView.performClick();
							videoController1.fullscreenButton.performClick();
						}else {
							videoController1.setUp(msg.obj.toString(), 0, title);
							JCVideoPlayerStandard.SEEK_POSITION_ON_PEPARED = msg.arg1;
							videoController1.thumbImageView.performClick();
						}
						break;
					case 4660:
						videoController1.startButton.performClick();
						break;
				}
			}

		};
	};
	/**
	 * Makes onWindowFocusChanged build the play bar only on the first focus change.
	 */
	private boolean windowchange_flag=true;

	private CourseCallback cb=new CourseCallback();
	/**
	 * Must be true before appera_learn shows the play bar. Many paths set it true and nothing in
	 * this class sets it back to false, so after the first arming it stays on.
	 */
	private boolean learn_pop=false;
	/**
	 * Shows the bottom play bar (CoursePlayPopup) when learn_pop is armed, no payment popup is
	 * visible, and the screen is portrait or has just left fullscreen. If the bar is already up,
	 * only the bottom padding is reapplied. The padding is screenHeight/15 so tab content is not
	 * hidden behind the bar; for example 1920 px gives 128 px. A RuntimeException clears pw so the
	 * next call builds a fresh bar.
	 */
	private void appera_learn(){
		try {
		if (learn_pop) {
			if ((cpw_p==null||(cpw_p!=null&&!cpw_p.isShowing()) )&&(is_portrait()||videoController1.backFromFullscreen)) {
				// Consumes the one-shot fullscreen flag so later calls again require portrait.
				videoController1.backFromFullscreen=false;
				if (pw != null && pw.isShowing()) {
					findViewById(R.id.play_dv_frame_layout).setPadding(0, 0, 0, (int) ScreenMetrics.screenHeight / 15);
				} else {
					pw = new CoursePlayPopup(this, AppState.selectedCourse.getCourseId(), hdl);
					pw.showAtLocation((View) findViewById(R.id.fragment_comment_frame_dv_layout), Gravity.BOTTOM, 0, 0);
					pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
						}
					});
					findViewById(R.id.play_dv_frame_layout).setPadding(0, 0, 0, (int) ScreenMetrics.screenHeight / 15);
				}
			}
		}
        }catch (RuntimeException e){
            pw = null;
        }catch (Exception e){

        }
	}

	/**
	 * Rounds a price to at most two decimals and drops a zero fraction. For example 50.0 becomes
	 * 50, 79.2 stays 79.2 because "#.0" gives back the same value, and 33.3333 falls through to
	 * "#.00" and becomes 33.33.
	 */
	private double dec(double a){

		DecimalFormat df1=new DecimalFormat("#.0");
		if((int)a==a){
			return (int)a;
		}
		if(Double.parseDouble(df1.format(a))==a){
			return Double.parseDouble(df1.format(a));
		}else{
			df1=new DecimalFormat("#.00");
			return Double.parseDouble(df1.format(a));
		}
	}

	/**
	 * Switches the lower area to tab position 0–4. All existing fragments are hidden in one
	 * transaction, and the requested one is shown or created on first use. Each new fragment is
	 * added with tag "play_tab_N", the tags onCreate uses to find them again after recreation. Tab
	 * 3 (evaluation) hides the play bar and removes the padding; every other tab shows the bar and
	 * pads the frame.
	 */
	private void changeFragment(int position) { // change View

		 // Kept in a field, but each call starts and commits its own transaction.
		 ft = getSupportFragmentManager().beginTransaction();
		hideFragments(ft);
		findViewById(R.id.play_dv_frame_layout).setPadding(0,0,0, (int) ScreenMetrics.screenHeight/15);
		switch (position) {
			case 0:
				appera_learn();
				appear_point(0);
				if (fragment1 == null) {
					fragment1 = new MainFragment1();
					fragment1.onAttach(this);
					ft.add(R.id.play_dv_frame_layout, fragment1, "play_tab_0");
				} else {
					ft.show(fragment1);
				}
				break;
			case 1:
				appera_learn();
				appear_point(1);
				if (fragment2 == null) {
					fragment2 = new MainFragment2();
					fragment2.onAttach(this);
					ft.add(R.id.play_dv_frame_layout, fragment2, "play_tab_1");
				} else {
					ft.show(fragment2);
				}
				break;
			case 2:
				appera_learn();
				appear_point(2);
				if (fragment3 == null) {
					fragment3 = new MainFragment3();
					fragment3.onAttach(this);
					ft.add(R.id.play_dv_frame_layout, fragment3, "play_tab_2");
				} else {
					ft.show(fragment3);
				}
				break;
			case 3:
				disappera_learn();
				appear_point(3);

				if (fragment4 == null) {
					findViewById(R.id.play_dv_frame_layout).setPadding(0, 0, 0, 0);
					fragment4 = new CoursePlFragemnt1();
					fragment4.onAttach(this);
					ft.add(R.id.play_dv_frame_layout, fragment4, "play_tab_3");
				} else {
					findViewById(R.id.play_dv_frame_layout).setPadding(0, 0, 0, 0);
					ft.show(fragment4);
				}
				break;
			case 4:
				appera_learn();
				appear_point(4);
				if (fragment5 == null) {
					fragment5 = new MainFragment5();
					fragment5.onAttach(this);
					ft.add(R.id.play_dv_frame_layout, fragment5, "play_tab_4");
				} else {
					ft.show(fragment5);
				}
				break;
		}
		ft.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// Allows committing when hdl triggers a tab switch after the activity state has been
		// saved.
		ft.commitAllowingStateLoss();
		// The fifth tab is offered only for a course with a nonzero credit value and a nonzero
		// exam value, and only to a logged-in user.
		if(AppState.selectedCourse.getCreditValue()!=0&&User_Info.getUser()!=null&&AppState.selectedCourse.getExam()!=0) {
			learn_note_visible(true);
		}else{
			learn_note_visible(false);
		}
	}

	/**
	 * Undoes show(): full window alpha after a dimming popup closes.
	 */
	private void close() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().setAttributes(lp);

	}
	/**
	 * Arms learn_pop and hides the play bar. Padding is removed only if the bar was actually
	 * showing, so a later appera_learn can bring the bar back.
	 */
	private void disappera_learn(){
        learn_pop=true;
        if(pw!=null&&pw.isShowing()) {
            pw.dismiss();
            findViewById(R.id.play_dv_frame_layout).setPadding(0, 0, 0, 0);
        }
    }
	/**
	 * Restores the last played item from the local cache. The stored value is "wareid,progress",
	 * for example "1203,75", which gives ware 1203 at 75 seconds. The entry is used only when no
	 * server record was loaded into learn_index first.
	 */
	private void get_cache_play(){
		if(note_count
				.getString("learn_ing_"+"username="+User_Info.getUser()+"&"+"courseid="+AppState.selectedCourse.getCourseId(), null)!=null){
			String temp=
					note_count
							.getString("learn_ing_"+"username="+User_Info.getUser()+"&"+"courseid="+AppState.selectedCourse.getCourseId(), null);
			Learn_index index=new Learn_index
					();

			String[] kk=temp.split(",");
			index.setWareid(Integer.parseInt(kk[0]));
			index.setProgress(Integer.parseInt(kk[1]));
			if(learn_index==null){
				learn_index=new ArrayList<Learn_index>();
				learn_index.add(index);
			}
			show_play();
		}
	}

	/**
	 * Null checks skip tabs that have not been created yet.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (fragment1 != null) {
			transaction.hide(fragment1);
		}
		if (fragment2 != null) {
			transaction.hide(fragment2);
		}
		if (fragment3 != null) {
			transaction.hide(fragment3);
		}
		if (fragment4 != null) {
			transaction.hide(fragment4);
		}
		if (fragment5 != null) {
			transaction.hide(fragment5);
		}
	}

	/**
	 * Dims the window to 60% alpha behind a popup; close() restores it.
	 */
	private void show() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.6f;
		getWindow().setAttributes(lp);

	}

	/**
	 * Resumes the first record in learn_index, so it needs learn_index to hold at least one entry.
	 * It first searches the catalog fragment's grouped lists for the matching ware id and stores
	 * the item and its group and child indices in AppState. A labelled-loop-free double break uses
	 * flag to leave both loops on the first match.
	 */
	private void show_play(){
		if(fragment2!=null&&fragment2.groupedCourses!=null&&fragment2.groupedCourses.size()!=0){
			for(int k=0;k<fragment2.groupedCourses.size();k++){
				boolean flag=false;
				for(int l=0;l<fragment2.groupedCourses.get(k).size();l++){
					if(learn_index.get(0).getWareid()==fragment2.groupedCourses.get(k).get(l).getWareId()){
						AppState.playIndex=fragment2.groupedCourses.get(k).get(l);
						AppState.childIndex=l;
						AppState.groupIndex=k;
						flag=true;
						break;
					}
				}
				if(flag){break;}
			}
		}
		// Only runs when a match was found now or earlier. It loads the SD or HD stream according
		// to the "definition" setting, which defaults to "SD".
		if(is_activity&&AppState.playIndex!=null){
			is_show();
			videoController1.thumbImageView.setImageURI(Uri.parse(ServerUrls.courseLargeUrl+AppState.selectedCourse.getPhoto()));
			play_video(SharedPreferenceUtil.getSettingString(this,"definition","SD").equalsIgnoreCase("SD")?AppState.playIndex.getVideoSD():AppState.playIndex.getVideoHD(), AppState.playIndex.getName());
			fragment2.handler.sendEmptyMessage(16);
			// Auto-resume applies only when the "remake" setting is on. Zero progress on a pdf or
			// html item loads the type string in place of a video URL. A stored page opens
			// PDF_read at that page if the course is free or bought. Nonzero progress seeks in
			// milliseconds, so 75 seconds becomes 75000, then the thumbnail click starts playback.
			if(SharedPreferenceUtil.getSettingboolean(this,"remake")){
				if(learn_index.get(0).getProgress()==0){
					if(AppState.playIndex.getType().equalsIgnoreCase("pdf")){
						play_video_false("pdf");
					}else if(AppState.playIndex.getType().equalsIgnoreCase("html")){
						play_video_false("html");
					}
					fragment2.handler.sendEmptyMessage(16);
				}
				if(learn_index.get(0).getPage()!=0){
					play_video_false("PDF");
					if(AppState.selectedCourse.getPrice()!=0&& AppState.courseBought ||AppState.selectedCourse.getPrice()==0){
						Intent pdfIntent=new Intent(this, PDF_read.class);
						pdfIntent.putExtra("page", learn_index.get(0).getPage());
						if(AppState.playIndex!=null&&AppState.playIndex.getWareId()!=0) {
							startActivity(pdfIntent);
						}
					}
				}
				if(learn_index.get(0).getProgress()!=0){
					videoController1.initialSeek=learn_index.get(0).getProgress()*1000;
					AppState.progressResumed=true;
					videoController1.thumbImageView.performClick();
				}
			}
		}
	}
	/**
	 * Shows the indicator at index id and hides the rest; an id outside 0–3 hides all of them.
	 */
	public void appear_point(int id){
		for(int i=0;i<id_point.length;i++){
			if(i==id){
				findViewById(id_point[i]).setVisibility(View.VISIBLE);
			}else{
				findViewById(id_point[i]).setVisibility(View.INVISIBLE);
			}
		}
	}
	private void show_thefirst(){

		}
	/**
	 * Logs an analytics event whose first tag is "Course", or "Review" in review mode. TimeLine is
	 * whole seconds from the player's millisecond position, so 75400 ms logs "75". Chapter and
	 * ware ids are 0 and the file type is empty when nothing is selected. CourseType is "Free" for
	 * a zero price, otherwise "Bought" or "NoBuy".
	 */
	public void big_data_5(String function){
		String[] functions=new String[]{
				AppState.reviewMode==false?"Course":"Review" ,
				function
		};
		Map<String,String> map=new HashMap<>();
		map.put("CourseID",""+AppState.selectedCourse.getCourseId());
		map.put("ChapterID",(AppState.playIndex==null?0:AppState.playIndex.getChapterId())+"");
		map.put("TimeLine", "" + (videoController1.getCurrentPositionWhenPlaying()/1000));
		map.put("CateogryCourseClass",CourseCategoryHelper.buildCategoryNames());
		map.put("WareID",(AppState.playIndex==null?0:AppState.playIndex.getWareId())+"");
		map.put("FileType",(AppState.playIndex==null?"":AppState.playIndex.getType())+"");
		map.put("GenreCourseClass",CourseCategoryHelper.buildGenreNames());
		map.put("CourseType",(AppState.selectedCourse.getPrice()!=0)?
				(AppState.courseBought?"Bought":"NoBuy"):"Free");
		BigDataUploader.logBigData(functions,map);

	}
	/**
	 * Same payload as big_data_5, but the caller supplies both event tags.
	 */
	public void big_data_5S(String big_data_a,String big_data_b){
		String[] functions=new String[]{
				big_data_a ,
				big_data_b
		};
		Map<String,String> map=new HashMap<>();
		map.put("CourseID",""+AppState.selectedCourse.getCourseId());
		map.put("ChapterID",(AppState.playIndex==null?0:AppState.playIndex.getChapterId())+"");
		map.put("TimeLine", "" + (videoController1.getCurrentPositionWhenPlaying()/1000));
		map.put("CateogryCourseClass",CourseCategoryHelper.buildCategoryNames());
		map.put("WareID",(AppState.playIndex==null?0:AppState.playIndex.getWareId())+"");
		map.put("FileType",(AppState.playIndex==null?"":AppState.playIndex.getType())+"");
		map.put("GenreCourseClass",CourseCategoryHelper.buildGenreNames());
		map.put("CourseType",(AppState.selectedCourse.getPrice()!=0)?
				(AppState.courseBought?"Bought":"NoBuy"):"Free");
		BigDataUploader.logBigData(functions,map);

	}
	/**
	 * Same payload as big_data_5S plus caller-supplied "NoteC" and "Result" entries.
	 */
	public void big_data_7S(String big_data_a,String big_data_b,String result,String note){
		String[] functions=new String[]{
				big_data_a ,
				big_data_b
		};
		Map<String,String> map=new HashMap<>();
		map.put("CourseID",""+AppState.selectedCourse.getCourseId());
		map.put("ChapterID",(AppState.playIndex==null?0:AppState.playIndex.getChapterId())+"");
		map.put("TimeLine", "" + (videoController1.getCurrentPositionWhenPlaying()/1000));
		map.put("CateogryCourseClass",CourseCategoryHelper.buildCategoryNames());
		map.put("WareID",(AppState.playIndex==null?0:AppState.playIndex.getWareId())+"");
		map.put("FileType",(AppState.playIndex==null?"":AppState.playIndex.getType())+"");
		map.put("GenreCourseClass",CourseCategoryHelper.buildGenreNames());
		map.put("CourseType",(AppState.selectedCourse.getPrice()!=0)?
				(AppState.courseBought?"Bought":"NoBuy"):"Free");
		map.put("NoteC",note);
		map.put("Result",result);

		BigDataUploader.logBigData(functions,map);

	}

	/**
	 * Shows the purchase prompt as a focusable popup sized 543×210 design units scaled by
	 * width/800. For example a 1080 px width gives Rate 1.35 and a popup of about 733×283 px,
	 * placed at width/7 and height/3. Confirming posts message 17 to open payment for a logged-in
	 * user, or sends the user to login otherwise; any dismissal restores brightness.
	 */
	public void exit_press(String content) {

		Rate = ScreenMetrics.screenWidth / (float) 800.0;
		inflater = this.getLayoutInflater();

		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View menuView = inflater.inflate(R.layout.dialog_exit, null);
		show();
		exit_window = new PopupWindow(menuView, (int) (543 * Rate),
				(int) (210 * Rate));
		exit_window.setOutsideTouchable(false);
		exit_window.setFocusable(true);
		exit_window.update();
		exit_window.setBackgroundDrawable(new BitmapDrawable());


		exit_window.showAtLocation(menuView, Gravity.NO_GRAVITY,
				(int) (ScreenMetrics.screenWidth / 7.0f),
				(int) ScreenMetrics.screenHeight / 3);
		exit_top = (TextView) menuView.findViewById(R.id.exit_top);
		exit_true = (TextView) menuView.findViewById(R.id.exit_true);
		exit_false = (TextView) menuView.findViewById(R.id.exit_false);

		exit_top.setText(content);



		// Text size in sp as screen height/40 divided by density; for example 1920 px at density 3
		// gives 16.
		exit_top.setTextSize(ScreenMetrics.screenHeight / 40.0f
				/ ScreenMetrics.density);
		exit_true.setTextSize(ScreenMetrics.screenHeight / 40.0f
				/ ScreenMetrics.density);
		exit_false.setTextSize(ScreenMetrics.screenHeight / 40.0f
				/ ScreenMetrics.density);
		exit_true.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (User_Info.getUser() != null) {
					exit_window.dismiss();
					hdl.sendEmptyMessage(17);
				} else {
					Toast.makeText(
							Kecheng_playcontent.this,
							getString(
									R.string.please_login_buy),
							Toast.LENGTH_SHORT).show();
					startActivity(new Intent(Kecheng_playcontent.this,
							LoginActivity.class));
				}
			}
		});
		exit_false.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit_window.dismiss();
			}
		});
		exit_window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				close();
			}
		});

	}

	/**
	 * Shows or hides the fifth tab button only; its fragment is created lazily by
	 * changeFragment(4).
	 */
	public void learn_note_visible(boolean state){
		rb5.setVisibility(state?View.VISIBLE:View.GONE);
	}

	/**
	 * Only a true argument has an effect: it hides the play bar if it is up.
	 */
	public void setPopuwindosVisible(boolean flag) {
		if (flag) {
			if (pw != null && pw.isShowing()) {
				pw.dismiss();
			}
		}
	}

	/**
	 * The play bar is dropped on turning to landscape; it comes back through message 7 or
	 * onResume's call to appera_learn.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		int nowOrientation = newConfig.orientation;

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (pw != null && pw.isShowing()) {
				pw.dismiss();
			}
		}

	}

	/**
	 * Fetches the user's notes for this course; nothing is sent for a logged-out user. An empty
	 * reply ("[]", "[ ]", "null" or no body) stores a count of 0. Otherwise the JSON list is
	 * parsed, its size is stored under "note"+courseId, and message 5 refreshes the play bar.
	 * commit() writes synchronously on the callback's thread.
	 */
	public void find_note() {
		if (User_Info.getUser() != null) {
			String url =ServerUrls.notebookApiUrl ;
			String data = "?username=" + User_Info.getUser() + "&courseid="
					+ AppState.selectedCourse.getCourseId();
			new HttpRequestTask(data, new ResponseCallback() {

				@Override
				public void onResponse(String json) {
					if (json == null || json.equals("[ ]")
							|| json.equals("[]")||json.equalsIgnoreCase("null")) {
						AppState.courseNoteCount = 0;
						note_count_edit
								.putInt("note" + AppState.selectedCourse.getCourseId(), AppState.courseNoteCount);
						note_count_edit.commit();
					} else {
						Gson gson = new Gson();
						Note_class = gson.fromJson(json,
								new TypeToken<List<Note_class>>() {
								}.getType());
						AppState.courseNoteCount = Note_class.size();
						note_count_edit
								.putInt("note" + AppState.selectedCourse.getCourseId(), AppState.courseNoteCount);
						note_count_edit.commit();
						hdl.sendEmptyMessage(5);
					}

				}

				@Override
				public void onFailure() {

				}
			}).execute(url);
		}
	}
	/**
	 * Reloads purchase, note state and notes on the play bar, but only while it is visible.
	 */
	public void fresh(){
		if(pw!=null&&pw.isShowing()){
			pw.loadPurchaseState();
			pw.loadNoteState();
			pw.loadNotes();
		}
	}
	/**
	 * Fetches the user's last study position for this course. A body of "[]" or "Fail" is ignored,
	 * and any other reply replaces learn_index and runs show_play. The result is dropped if the
	 * screen has left.
	 */
	public void get_current_play() {
		if (User_Info.getUser() != null) {

			String url = ServerUrls.studyRecordAltUrl;
			String data = "?username=" + User_Info.getUser() + "&courseid="
					+ AppState.selectedCourse.getCourseId();

			new HttpRequestTask(data, new ResponseCallback() {

				@Override
				public void onResponse(String json) {
					if(is_activity){
						if (json != null && !json.equals("[]") && !json.equals("Fail")) {
							Gson gson = new Gson();
							learn_index = gson.fromJson(json,
									new TypeToken<List<Learn_index>>() {
									}.getType());
							show_play();
						}
					}

				}

				@Override
				public void onFailure() {

				}
			}).execute(url);
		}
	}
	/**
	 * Requests a survey for this course. When the response code is 2000, the flip animation runs
	 * and the revealed image opens the survey's URL in WebActivity with its name as the title.
	 */
	public void get_current_survey() {
		is_survey=true;
		if (User_Info.getUser() != null) {
			String url =ServerUrls.surveyUrl;
			String data = "?CourseId="+AppState.selectedCourse.getCourseId()+"&"+"UserName=" + User_Info.getUser();
			new HttpRequestTask(data, new ResponseCallback() {

				@Override
				public void onResponse(String json) {
					if(is_activity){
						is_survey=true;
						if (json != null && !json.equals("[]") && !json.equals("Fail")) {
							Gson gson = new Gson();
							surveyBean=gson.fromJson(json, SurveyBean.class);
							if(surveyBean!=null&&surveyBean.getCode()==2000){
								startanimation3(course_dh_rl1);
								course_dh_imv3.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent=new Intent(Kecheng_playcontent.this,WebActivity.class);
										intent.putExtra("title",""+surveyBean.getData().getName());
										intent.putExtra("url",""+surveyBean.getData().getUrl());
										startActivity(intent);
									}
								});
							}
						}
					}

				}

				@Override
				public void onFailure() {
					is_survey=false;
				}
			}).execute(url);
		}
	}
	public boolean is_portrait(){
		return getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT;
	}
	/**
	 * Resets per-screen static flags before anything reads them, since AppState outlives this
	 * activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppState.progressResumed = false;
		setContentView(R.layout.kecheng_playcontent);
		// After recreation, fragments re-added by the system are found by their tags, so
		// changeFragment shows them instead of adding duplicates.
		if (savedInstanceState != null) {
			fragment1 = (MainFragment1) getSupportFragmentManager().findFragmentByTag("play_tab_0");
			fragment2 = (MainFragment2) getSupportFragmentManager().findFragmentByTag("play_tab_1");
			fragment3 = (MainFragment3) getSupportFragmentManager().findFragmentByTag("play_tab_2");
			fragment4 = (CoursePlFragemnt1) getSupportFragmentManager().findFragmentByTag("play_tab_3");
			fragment5 = (MainFragment5) getSupportFragmentManager().findFragmentByTag("play_tab_4");
		}
		is_activity=true;
		AppState.reloadTests=false;
		AppState.courseBought=false;

		StudyTracker.startTimer();// 初始化时长
		// Each extra key may carry the course as a different bean type. A Gson round trip copies
		// the fields with matching names into Kecheng_tj. When several extras are present, the
		// later checks overwrite the earlier ones.
		if(getIntent().getSerializableExtra("data")!=null) {
			StudyTaskCourseBean tj=(StudyTaskCourseBean) getIntent().getSerializableExtra("data");
			Gson g=new Gson();
			AppState.selectedCourse = g.fromJson(g.toJson(tj), Kecheng_tj.class);
		}

		if(getIntent().getSerializableExtra("")!=null) {
			StudyTaskCourseBean tj=(StudyTaskCourseBean) getIntent().getSerializableExtra("");
			Gson g=new Gson();
			AppState.selectedCourse = g.fromJson(g.toJson(tj), Kecheng_tj.class);
		}
		if(getIntent().getSerializableExtra("sdata")!=null) {
			StudyTaskCourseBean tj=(StudyTaskCourseBean) getIntent().getSerializableExtra("sdata");
			Gson g=new Gson();
			AppState.selectedCourse = g.fromJson(g.toJson(tj), Kecheng_tj.class);
		}
		if(getIntent().getSerializableExtra("ldata")!=null) {
			LearningRecordBean tj=(LearningRecordBean) getIntent().getSerializableExtra("ldata");
			Gson g=new Gson();
			AppState.selectedCourse = g.fromJson(g.toJson(tj), Kecheng_tj.class);
		}

		note_count = getSharedPreferences("is_learn",
				Context.MODE_PRIVATE);
		note_count_edit = note_count.edit();
		// Clears this user's stored purchase flag for the course; Boolean.parseBoolean(null) makes
		// the default false.
		if (note_count.getBoolean(
				"buy_username=" + User_Info.getUser() + "courseid=" + AppState.selectedCourse.getCourseId(),
				Boolean.parseBoolean(null)) == true) {
			note_count_edit.putBoolean(
					"buy_username=" + User_Info.getUser() + "courseid=" + AppState.selectedCourse.getCourseId(),
					false);
			note_count_edit.commit();
		}
		AppState.courseNoteCount=0;
		kecheng_play=(RelativeLayout) findViewById(R.id.fragment_comment_frame_dv_layout);

		videoController1 = (JCVideoPlayerStandard) this
				.findViewById(R.id.videocontroller1);
				// Gives the player hdl, so its events (for example leaving fullscreen, message 7)
				// reach the router.
				videoController1.setEventHandler(hdl);

		if(User_Info.getUser()!=null){
			userSignedIn=true;
		}else{
			userSignedIn=false;
		}
		pinglun = (ImageView) findViewById(R.id.play_dv_comment_write_btn);
		// Square button sized 44/500 of screen height; for example 1920 px gives 168 px.
		pinglun.getLayoutParams().height=(int)(ScreenMetrics.screenHeight/500f*44);
		pinglun.getLayoutParams().width=(int)(ScreenMetrics.screenHeight/500f*44);
		rb1 = (RadioButton) findViewById(R.id.rbtn1);
		rb2 = (RadioButton) findViewById(R.id.rbtn2);
		rb3 = (RadioButton) findViewById(R.id.rbtn3);
		rb4 = (RadioButton) findViewById(R.id.rbtn4);
		rb5 = (RadioButton) findViewById(R.id.rbtn5);
		rg_bottom = (RadioGroup) findViewById(R.id.rg_bottom);
		course_dh_li1 = (LinearLayout) findViewById(R.id.course_dh_li1);
		course_dh_rl1 = (RelativeLayout) findViewById(R.id.course_dh_rl1);
		course_dh_imv3 = (ImageView) findViewById(R.id.course_dh_imv3);
		rb1.setTextSize(ScreenMetrics.getHeightUnit50());
		rb2.setTextSize(ScreenMetrics.getHeightUnit50());
		rb3.setTextSize(ScreenMetrics.getHeightUnit50());
		rb4.setTextSize(ScreenMetrics.getHeightUnit50());
		rb5.setTextSize(ScreenMetrics.getHeightUnit50());
		rg_bottom.setOnCheckedChangeListener(this);
		// Checking the catalog button fires onCheckedChanged, which already opens tab 1 and logs
		// the event; the changeFragment(1) below finds fragment2 set and just shows it.
		rg_bottom.check(R.id.rbtn2);

		show_thefirst();

		videoController1.backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StudyTracker.stopStudy();
				big_data_5("Return");
				is_activity=false;
				finish();
			}
		});

		pinglun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWin = new CommentPopup(Kecheng_playcontent.this,AppState.selectedCourse.getGlobal_id(),"",pinglunHandler);
				popWin.showAtLocation((View) findViewById(R.id.fragment_comment_frame_dv_layout),Gravity.BOTTOM, 0, 0);
				pinglun.setVisibility(View.GONE);
			}
		});
		changeFragment(1);
		videoController1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				int i = v.getId();
				if (i == R.id.start || i ==R.id.thumb) {
					is_show();
				}

			}
		});

		// Runs after the catalog fragment exists, because the study-record reply is matched
		// against fragment2's grouped list in show_play.
		find_note();
		get_current_play();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	/**
	 * Shows a fixed-size dialog first (743×290 design units scaled by width ratio), then checks
	 * Wi-Fi. When Wi-Fi is connected it fills the dialog in and returns false, leaving it open.
	 * The first button opens Wi-Fi settings and closes the dialog 1000 ms later; the second only
	 * closes it. Otherwise the dialog is dismissed and true is returned.
	 */
	public boolean isWifiConnected(Context context) {
		float Rate = ScreenMetrics.getWidthRatio();
		dialog_2 = new AlertDialog.Builder(this).create();
		dialog_2.show();
		dialog_2.setCancelable(false);
		Window window = dialog_2.getWindow();
		window.setLayout((int) (743 * Rate),
				(int) (290 * Rate));

		window.setContentView(R.layout.dialog_2);

		dialog_2_top = (TextView) window.findViewById(R.id.dialog_2_top);
		dialog_2_true = (TextView) window.findViewById(R.id.dialog_2_true);
		dialog_2_false = (TextView) window.findViewById(R.id.dialog_2_false);

		dialog_2_top.setTextSize(ScreenMetrics.screenHeight / 40.0f
				/ ScreenMetrics.density);
		dialog_2_true.setTextSize(ScreenMetrics.screenHeight / 40.0f
				/ ScreenMetrics.density);
		dialog_2_false.setTextSize(ScreenMetrics.screenHeight / 40.0f
				/ ScreenMetrics.density);
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWiFiNetworkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mWiFiNetworkInfo.isConnected()) {
			dialog_2_top.setText(getString(R.string.content_big_wifi_open));
			dialog_2_true.setText(getString(R.string.open));
			dialog_2_false.setText(getString(R.string.continues));
			dialog_2_true.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent("android.settings.WIFI_SETTINGS");
					startActivity(intent);
					new android.os.Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							dialog_2.dismiss();
						}
					}, 1000);

				}
			});
			dialog_2_false.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					dialog_2.dismiss();
				}
			});
			return false;
		}
		dialog_2.dismiss();
		return true;
	}

	/**
	 * Lets the play bar record learning when it is visible; it is called when playback starts from
	 * the player or a resumed item.
	 */
	public void is_show(){
		if(pw!=null&&pw.isShowing()){
			pw.recordLearnIfPaid();
		}
	}
	/**
	 * The player gets the back press first (for example to leave fullscreen); only if it declines
	 * does the screen log "Return" and close.
	 */
	@Override
	public void onBackPressed() {
		if(videoController1.backPress()){
			return;
		}
		is_activity=false;
		StudyTracker.stopStudy();
		big_data_5("Return");
		finish();
		super.onBackPressed();
	}

	/**
	 * Releases all players and reports progress for an mp4 item. It resets the static seek
	 * position, counters and grade flag so the next course starts clean. playIndex survives only
	 * in review mode.
	 */
	@Override
	protected void onDestroy() {
		try {
			JCVideoPlayerStandard.releaseAllVideos();
		} catch (IllegalStateException e) {
		} catch (NullPointerException e) {
		}
		if(AppState.playIndex!=null&&AppState.playIndex.getWareId()!=0&&AppState.playIndex.getType().equalsIgnoreCase("mp4")) {
			ProgressSync.reportProgress(AppState.gradeFlag, hdl);
		}
		AppState.removeFunction(""+"");
		is_activity=false;
		Log.e("last_seek-1","4");
		JCVideoPlayerStandard.SEEK_POSITION_ON_PEPARED=-1;
		ProgressSync.reportState=0;
		JCVideoPlayer.frameCount=0;
		AppState.gradeFlag = "";
		AppState.indexAb=0;
		AppState.indexAc=0;
		if(!AppState.reviewMode)AppState.playIndex=null;
		super.onDestroy();
	}

	/**
	 * For an mp4 in state 2 or 3, one start-button click. For any other nonzero state of an mp4,
	 * one click, and a second if that left the player in state 2 or 3. State 0 releases all
	 * players, and screenType 2 releases them too. Both exception types are swallowed so pausing
	 * cannot crash.
	 */
	@Override
	protected void onPause() {
		AppState.playerResumed=false;
		AppState.onAppPaused();
		JCVideoPlayer.frameCount=0;
		try {
			// pause a playing video, otherwise release the player
			if(AppState.playIndex!=null&&AppState.playIndex.getType().equalsIgnoreCase("mp4")
					&&(videoController1.state==2||videoController1.state==3))
			{
				videoController1.startButton.performClick();
			}else if(videoController1.state!=0){
				if(AppState.playIndex!=null&&AppState.playIndex.getType().equalsIgnoreCase("mp4")) {
					videoController1.startButton.performClick();
					if(		videoController1.state==2
							||videoController1.state==3	) {
						videoController1.startButton.performClick();
					}
				}
			}else{
				try {
					JCVideoPlayerStandard.releaseAllVideos();
				}catch (IllegalStateException e){

				}catch (NullPointerException e){

				}
			}
			if(videoController1.screenType==2) {
				JCVideoPlayerStandard.releaseAllVideos();
			}
		} catch (IllegalStateException e) {
		} catch (NullPointerException e) {
		}
		super.onPause();

	}

	/**
	 * Retries the survey until one request succeeds. After a report-card pause it refreshes
	 * chances and the fifth tab. It re-evaluates that tab's visibility and re-registers the
	 * function tag.
	 */
	@Override
	public void onResume() {
		if(!is_survey){
				get_current_survey();
		}

		if(AppState.reportCardPaused) {
			if (pw != null) {
				try {
					pw.refreshChances();
				} catch (Exception e) {

				}
			}
			AppState.reportCardPaused = false;
			if(fragment5!=null&&rb5.getVisibility()==View.VISIBLE){
				fragment5.refresh();
			}
		}
		if(AppState.selectedCourse.getCreditValue()!=0&&User_Info.getUser()!=null&&AppState.selectedCourse.getExam()!=0) {
			learn_note_visible(true);
		}else{
			learn_note_visible(false);
		}
		AppState.playerResumed=true;
		AppState.onUserLogin();
		if(!AppState.functionStack.contains(""+""))AppState.addFunction(""+"");
		// A login that happened while the screen was away resets to the catalog tab, closes the
		// comment UI and rebuilds the play bar; tests are reloaded if flagged.
		if (!userSignedIn&&User_Info.getUser()!=null) {
			userSignedIn=true;
			rg_bottom.check(R.id.rbtn2);
			if(popWin!=null&&popWin.isShowing()) {
				popWin.dismiss();
			}
			if (pinglun.getVisibility() == View.VISIBLE)
				pinglun.setVisibility(View.GONE);
			if (pw != null && pw.isShowing()) {
				pw.onDismiss();
				learn_pop=true;
				appera_learn();
				if(AppState.reloadTests){
					pw.loadTests();
				}
			}
		}
		is_activity=true;
		// On the evaluation tab the play bar stays hidden; elsewhere it is restored in portrait or
		// right after fullscreen.
		if(rg_bottom.getCheckedRadioButtonId()==R.id.rbtn4){

		}else if(is_portrait()||videoController1.backFromFullscreen){
			appera_learn();
		}
		super.onResume();
	}


	/**
	 * Builds the play bar once, on the first focus change, when the activity's views are attached
	 * and can host a popup.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (windowchange_flag) {
			popupWindowExchange();
			windowchange_flag = false;
		}
	}

	/**
	 * Stores the URL and title and loads the player without starting it. For a non-mp4 item the
	 * item's type string is passed to setUp in place of the path. The pending seek is reset to -1
	 * so no earlier resume position carries over.
	 */
	public void play_video(String path, String title) {
		this.url = path;
		this.title = title;
		String playUrl = (AppState.playIndex != null && !AppState.playIndex.getType().equalsIgnoreCase("mp4"))
				? AppState.playIndex.getType() : path;
		videoController1.setUp(
				playUrl
				, 0, title);
		Log.e("last_seek-1","1");
		JCVideoPlayerStandard.SEEK_POSITION_ON_PEPARED=-1;
		videoController1.thumbImageView.setImageURI(Uri.parse(ServerUrls.courseLargeUrl+AppState.selectedCourse.getPhoto()));
	}


	/**
	 * Loads a non-video entry (such as "pdf" or "html") with the course name as title and clears
	 * the stored URL and title.
	 */
	public void play_video_false(String path) {
		this.url = null;
		this.title = null;

		videoController1.setUp(path, 0, AppState.selectedCourse.getName());
		Log.e("last_seek-1","3");
		JCVideoPlayerStandard.SEEK_POSITION_ON_PEPARED=-1;
		videoController1.thumbImageView.setImageURI(Uri.parse(ServerUrls.courseLargeUrl+AppState.selectedCourse.getPhoto()));
	}
	/**
	 * Like play_video, but passes the path directly and starts playback at once through the
	 * thumbnail click.
	 */
	public void play_video_second(String path, String title){
		this.url = path;
		this.title = title;
		videoController1.setUp(path,0,title);
		Log.e("last_seek-1","2");
		JCVideoPlayerStandard.SEEK_POSITION_ON_PEPARED=-1;
		videoController1.thumbImageView.setImageURI(Uri.parse(ServerUrls.courseLargeUrl + AppState.selectedCourse.getPhoto()));
		videoController1.thumbImageView.performClick();
	}

	/**
	 * Creates and shows a new play bar only when none is visible.
	 */
	public void popupWindowExchange() {
		if (pw == null || !pw.isShowing()) {
			pw = new CoursePlayPopup(this, AppState.selectedCourse.getCourseId(), hdl);
			pw.showAtLocation((View) findViewById(R.id.fragment_comment_frame_dv_layout),
					Gravity.BOTTOM, 0, 0);
			if (pw == null && pw.isShowing()) {
				pw.dismiss();
				learn_pop=true;
			}
		}
	}

	/**
	 * CommentPopup instances take whatever handler is stored here at the moment they are created.
	 */
	public void setPinglunHandler(Handler pinglunHandler) {
		this.pinglunHandler = pinglunHandler;
	}

	/**
	 * Only a true argument has an effect; hiding the button is done elsewhere.
	 */
	public void setButtonVisible(boolean flag) {
		if (flag) {
			pinglun.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Maps buttons rbtn1–rbtn5 to positions 0–4 and logs a view event for all but the fifth. The
	 * floating comment button is shown only on the evaluation tab.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.rbtn1:
				changeFragment(0);
				big_data_5("ViewIntroduce");
				pinglun.setVisibility(View.GONE);
				break;
			case R.id.rbtn2:
				changeFragment(1);
				big_data_5("ViewCatalog");
				pinglun.setVisibility(View.GONE);
				break;
			case R.id.rbtn3:
				changeFragment(2);
				big_data_5("ViewRecommend");
				pinglun.setVisibility(View.GONE);
				break;
			case R.id.rbtn4:
				changeFragment(3);
				big_data_5("ViewEvalute");
				pinglun.setVisibility(View.VISIBLE);
				break;
			case R.id.rbtn5:
				changeFragment(4);
				pinglun.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Drops fragments 1, 2, 4 and 5 (fragment3 is kept) so they are rebuilt for the current
	 * course. It returns to the catalog, clears the play item and note count, rebuilds the play
	 * bar if it was up, and reloads notes.
	 */
	public void restart() {
		FragmentTransaction old = getSupportFragmentManager().beginTransaction();
		for (Fragment f : new Fragment[]{fragment1, fragment2, fragment4, fragment5}) {
			if (f != null) {
				old.remove(f);
			}
		}
		old.commitAllowingStateLoss();
		fragment1 = null;
		fragment2 = null;
		fragment4 = null;
		fragment5 = null;
		rg_bottom.check(R.id.rbtn2);
		changeFragment(1);
		AppState.playIndex=null;
		AppState.courseNoteCount=0;
		if (pw != null && pw.isShowing()) {
			pw.dismiss();
			learn_pop=true;
			appera_learn();
		}
		find_note();
	}
	/**
	 * Shows the hint row and bobs the image 20 px up and back. The reverse repeat makes the motion
	 * 2 s in total: 1 s each way.
	 */
	private void startanimation2(View play_rl1){
		course_dh_li1.setVisibility(View.VISIBLE);
		course_dh_imv3.setVisibility(View.VISIBLE);
		ObjectAnimator animator=ObjectAnimator.ofFloat(course_dh_imv3, "translationY", 0, -20);
		animator.setRepeatMode(ValueAnimator.REVERSE);
		animator.setRepeatCount(1);
		animator.setDuration(1000);
		AnimatorSet animatorSet=new AnimatorSet();
		animatorSet.play(animator);
		animatorSet.addListener(new AnimatorListenerAdapter(){
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
			}

		});
		AnimatorSet set=new AnimatorSet();
		set.playSequentially(animatorSet);
		set.start();

	}
	/**
	 * Flips the container 180° about the Y axis over 1 s with linear timing, while the image runs
	 * the same flip. When the container's flip ends, the bounce in startanimation2 starts and
	 * makes the image visible.
	 */
	private void startanimation3(final View play_rl1) {
		course_dh_li1.setVisibility(View.VISIBLE);
		course_dh_imv3.setVisibility(View.GONE);
		ObjectAnimator oa=ObjectAnimator.ofFloat(play_rl1, "rotationY", 0.0f, 180.0f);
		oa.setRepeatMode(ValueAnimator.RESTART);
		oa.setInterpolator(new LinearInterpolator());
		oa.setDuration(1000);

		ObjectAnimator oa2=ObjectAnimator.ofFloat(course_dh_imv3, "rotationY", 0.0f, 180f);
		oa2.setRepeatMode(ValueAnimator.RESTART);
		oa2.setInterpolator(new LinearInterpolator());
		oa2.setDuration(1000);

		AnimatorSet animatorSet=new AnimatorSet();
		animatorSet.play(oa);
		animatorSet.addListener(new AnimatorListenerAdapter(){
			@Override
			public void onAnimationEnd(Animator animation) {
				startanimation2(play_rl1);
				super.onAnimationEnd(animation);
			}

		});
		AnimatorSet set=new AnimatorSet();
		set.playSequentially(animatorSet);
		oa2.start();
		set.start();

	}

}
