/*
 * Runs the app's main tabbed screen. On create it records screen metrics and the stored login,
 * then loads the server URL list: it uses a cached copy if there is one, asks a primary endpoint,
 * and falls back to a backup endpoint. Only once the URLs are set does show_view build the tabs
 * and chain the version check, background re-login, time sync, cache clearing and restoring the
 * last tab. An offered update downloads the APK on a worker thread, reports progress to hdl,
 * checks that the archive's signing certificates match the installed app, and then opens the
 * installer. Most state is shared through the static AppState, ScreenMetrics and User_Info, plus
 * the "phone_move" preferences. Users with company ids get four tabs; others get three, with no
 * Tab2.
 */
package com.example.foxconniqdemo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RemoteViews;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.MyApplication.MyApplication;
import com.MyApplication.TableBaseActivity;
import com.bean.Server_url;
import com.bean.TokenBean_fail;
import com.bean.User_Info;
import com.bean.updatebean;
import com.app.config.ApiUrls;
import com.app.config.ServerUrlStore;
import com.app.config.ServerUrls;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ProgressSync;
import com.app.state.ScreenMetrics;
import com.domain.UserInfoBean;
import com.example.foxconniqdemo.jpushdemo.JPushHelper;
import com.example.foxconniqdemo.jpushdemo.JPushTagUtil;
import com.example.foxconniqdemo.jpushdemo.LocalBroadcastHelper;
import com.example.foxconniqdemo.tools.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.net.ApiRequester;
import com.net.HttpRequestTask;
import com.net.HttpRequestTask.ResponseCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norrarex.util.CacheDirProvider;
import com.norrarex.util.CameraPermissionHelper;
import com.norrarex.util.PrefsHelper;
import com.norrarex.util.StoragePermissionHelper;
import com.telnolio.glycuresis.helper.ToastHelper;
import com.utils.DataBaseOpenHelper;
import com.utils.ParseXMLUtils;
import com.utils.SharedPreferenceUtil;
import com.utils.ToastUtils;
import com.utils.UiUtils;
import com.utils.UserInfoUtil;
import com.example.foxconniqdemo.second_Activity.SpringProgressView;
import com.view.TabView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Tab host activity. The static aty_action field points to the live instance so static helpers
 * such as setPermissions can reach it.
 */
public class Aty_action extends TableBaseActivity {
	
	
	/**
	 * Set to true only in jpushInit, so it stays false for a user who was logged out at start.
	 */
	public static Boolean isForeground = false;
	private  AlertDialog dialog_update;
	private TextView dialog_update_true;
	private EditText dialog_update_content;
	private TextView dialog_update_false;
	private TextView dialog_update_top;
	private PopupWindow exit_window;
	private TextView exit_top;
	private TextView exit_false;
	private TextView exit_true;
private ProgressDialog pd,pds;
private CacheDirProvider cacheManager;
private ImageView imageview1;
private ImageView imageview2;
private ImageView imageview3;
private ImageView imageview4;
private TextView textview1;
/**
 * Static so that showtitle can rename the second tab's label. It is assigned only in showhost, so
 * showtitle needs the four-tab layout to have been built.
 */
public static TextView textview2;
private TextView textview3;
private TextView textview4;
private TabHost tabHost=null;
private TabWidget mTabWidget;
/**
 * One-based number of the tab whose icon is highlighted. show and show2 read it to restore that
 * icon before the listener stores the new position.
 */
private int currentposition=1;
private TabHost.TabSpec tab1,tab2,tab3,tab4,tab11,tab12,tab13,tab14;
public static final String MESSAGE_RECEIVED_ACTION = "MESSAGE_RECEIVED_ACTION";
private SharedPreferences preferences;
private SharedPreferences.Editor editor;
private TabView tabView;
private String currenttab="Tab1";
/**
 * is_activity records whether the tabs were built for a logged-in user, and onResume compares it
 * with AppState.isLogin. is_tool turns true once a server URL list is loaded; it gates the retry
 * button and the cleanup in onDestroy.
 */
private boolean is_activity=false,is_tool=false;
private String[] permissions= {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
public static Aty_action aty_action;
/**
 * Becomes true once show_view has run, so a network answer that arrives after the cached list was
 * shown does not build the tabs a second time.
 */
private boolean is_view=false;
private LinearLayout tool_li1;
private Button tool_bt1;
private TextView tool_tx1;
private float Rate;
private LayoutInflater inflater;
private JPushTagUtil util=null;
/**
 * Message code and reset window, in milliseconds, for the double back press that closes the
 * screen.
 */
private final int FLAG_CLOSE_APP=100;
private final int TIME_NEXT_CLICK_CLOSE_APP=2000;

private NotificationManager mNotificationManager=null;
private Notification mNotification;
private Notification.Builder builder;
/**
 * Written by the download thread and read by hdl on the main thread to fill the notification
 * progress bar.
 */
private int fileSize;
private int downLoadFileSize;

private TextView update_tx1;
private TextView update_tx2;
private LinearLayout update_li1;
private Button update_bt1;
private SpringProgressView spv;
/**
 * Last percentage pushed to the notification. The value 101 marks that the finished state was
 * already applied.
 */
static int results=0;
private ProgressSync stateHelper;

//下载进度及结果处理
private Handler hdl=new Handler(){
	public void handleMessage(Message msg){
		if (msg.what==9) {
			switch (msg.arg1) {
			case 1:{
				int num=msg.arg2;
				// A new background download that starts after a finished one (results 101, percent
				// 0 or 1) resets the throttle to 0.
				if (results==101&&num<2) {
					results=0;
				}
				if (num>=100) {
					mNotification.contentView.setTextViewText(R.id.content_view_text1, getString(R.string.fxbd)+"\t\t"+getString(R.string.down_finish));
				}else {
					mNotification.contentView.setTextViewText(R.id.content_view_text1, num+"%");
				}
				mNotification.contentView.setProgressBar(R.id.content_view_progress, fileSize, downLoadFileSize, false);
				// Throttles the notification: it is posted only when the percent is more than 3
				// above the last posted value. From 10, a message of 13 is skipped and 14 posts
				// and stores 14.
				if (num<100&&num-results>3&&num!=results&&results!=101) {
					mNotificationManager.notify(0, mNotification);
					results=num;
				}else if(num==100&&num!=results&&results!=101){
					results=101;
					notificationInits();
				}
				break;
			}
			case 2:{
				try {
					mNotification.contentView.setTextViewText(R.id.content_view_text1, getString(R.string.fxbd)+"\t\t"+getString(R.string.down_finish));
					// builder.build() carries the content intent and text set in
					// notificationInits. Exceptions are swallowed, so installation goes ahead even
					// when no notification was built.
					mNotificationManager.notify(0, builder.build());
				} catch (Exception e) {
				}
				// The same path that both download threads write to.
				installApk(ServerUrls.cacheDir+"/apk/update.apk");
				break;
			}
			case 3:{
				// arg2 is a percent from 0 to 100, which matches the progress view's maximum of
				// 100.
				spv.setCurrentCount(msg.arg2);
				update_tx2.setText(msg.obj.toString());
				break;
			}
			case -1:{
				Toast.makeText(Aty_action.this, getString(R.string.update_fail), Toast.LENGTH_SHORT).show();
				break;
			}
			}
		}
	}
};

//推送接收信息类
public class MessageReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// Only broadcasts with MESSAGE_RECEIVED_ACTION are read. Any exception is caught
			// inside the receiver.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				if (!JPushTagUtil.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
			}
		} catch (Exception e) {
		}
	}
}

@Override protected void onCreate (Bundle savedInstanceState){
	super.onCreate(savedInstanceState);
	// Fills ScreenMetrics and the login state before the layout is set, because the text sizes
	// below and in later helpers are derived from ScreenMetrics.
	miss_start();
	setContentView(R.layout.recommend_activity);
	pd=	new ProgressDialog(this,R.style.dialog);
	tool_li1=(LinearLayout) findViewById(R.id.theme_tool_li1_re);
	tool_bt1=(Button) findViewById(R.id.theme_tool_bt1_re);
	tool_tx1=(TextView) findViewById(R.id.theme_tool_tx1_re);
	tool_tx1.setTextSize(ScreenMetrics.getHeightUnit45());
	tool_bt1.setTextSize(ScreenMetrics.getHeightUnit45());
	tool_tx1.setText(getString(R.string.loading));
	tool_bt1.setVisibility(View.GONE);
	// A logged-in user gets their alias and company tags registered. Otherwise the alias becomes a
	// placeholder string resource and the tag set is emptied.
	if (User_Info.getUser()!=null) {
		jpushInit(User_Info.getUser(),UserInfoUtil.getCompanyIds(this));
	}else {
		JPushInterface.setAlias(this, 0, getString(R.string.please_login));
		JPushInterface.setTags(this, 0, new HashSet<String>());
	}
	// The retry button only starts a new load while no URL list has been loaded.
	tool_bt1.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!is_tool) {
				get_serverUrl_first();
			}
		}
	});

	// The preferences must exist before get_serverUrl_first, which reads the cached URL list from
	// them.
	preferences=getSharedPreferences("phone_move", Context.MODE_PRIVATE);
	editor=preferences.edit();
	get_serverUrl_first();
	AppState.currentCode=showversion_name();
	aty_action=this;
}
	//开启极光推送
	public void jpushInit(String s,String s1){
		// s is the alias (the user name) and s1 holds comma-separated company ids. Each id is
		// passed through formatTag, and the tag "1" is always added, so "3,7" gives
		// formatTag("3"), formatTag("7") and "1".
		util=new JPushTagUtil();
		isForeground = true;
		try {
			JPushInterface.init(getApplicationContext());
			Set<String> tagsSet=new HashSet<String>();
			String[] s_arr=s1.split(",");
			for (int i=0;i<s_arr.length;i++) {
				tagsSet.add(util.formatTag(s_arr[i]));
			}
			tagsSet.add("1");
			registerMessageReceiver();
			setAliasAndTag(s,tagsSet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
/**
 * Static variant that passes the aty_action instance, so it relies on onCreate having run.
 */
public static void setPermissions(){
		if (ContextCompat.checkSelfPermission(MyApplication.getContext(), android.Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {
			CameraPermissionHelper.checkAndRequestPermissions(aty_action);
		}
}
	/**
	 * Asks for the camera permission set only when the camera permission is not yet granted.
	 */
	public void appear_Permissions(){
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {
			CameraPermissionHelper.checkAndRequestPermissions(this);
		}
	}

/**
 * An empty title while UiUtils.isZh reports false shows a fixed label. Any other value is shown as
 * given.
 */
public static void showtitle(String s){
	if (s.equals("")&&!UiUtils.isZh(MyApplication.getContext())) {
		textview2.setText("examplecorp");
	}else {
		textview2.setText(s);
	}
}

private void miss_start(){
	// The text scale is computed from the ScreenMetrics values held before this call. The fresh
	// display metrics are stored after it.
	double contentTextSize=ScreenMetrics.screenWidth/1600.0/ScreenMetrics.density;
	AppState.setTextScale((float)contentTextSize);
	Display	display=getWindowManager().getDefaultDisplay();
	DisplayMetrics	dm=new DisplayMetrics();
	display.getMetrics(dm);
	ScreenMetrics.screenWidth=dm.widthPixels;
	ScreenMetrics.screenHeight=dm.heightPixels;
	ScreenMetrics.density=dm.density;
	// Restores the session from the stored user name. The first company id becomes the active one,
	// so "12,5" gives companyIds ["12","5"] and companyId "12". When logged out, companyId falls
	// back to "1".
	if (UserInfoUtil.getUserName(this)!=null) {
		User_Info.setUser(UserInfoUtil.getUserName(this));
		AppState.companyIds=UserInfoUtil.getCompanyIds2(this).split(",");
		AppState.companyId=AppState.companyIds[0];
		AppState.isLogin=true;
	}else {
		AppState.isLogin=false;
		User_Info.setUser(null);
		AppState.companyIds=null;
		AppState.companyId="1";
	}
	AppState.isTablet=isTablet(this);
}


/**
 * Builds the userinfo table definition from UserInfoBean and opens the "user" database at version
 * 1. It updates the global login state from the bean, inserts one row and then calls clear on the
 * helper.
 */
private void cacheUserInfo2Sqlite(UserInfoBean ub){
	String sql= DataBaseOpenHelper.createTable("userinfo", UserInfoBean.class);
	ArrayList<String> sl=new ArrayList<String>();
	sl.add(sql);
	DataBaseOpenHelper dx=DataBaseOpenHelper.getInstance(getApplicationContext(), "user", 1, sl);
	ContentValues values=new ContentValues();
	User_Info.setUser(ub.UserName);
	AppState.companyIds=ub.companyIds.split(",");
	AppState.companyId=AppState.companyIds[0];
	AppState.isLogin=true;
	values.put("_ID",ub._ID);
	values.put("Sex",ub.Sex);
	values.put("companyIds",ub.companyIds);
	values.put("MobileNumber",ub.MobileNumber);
	values.put("actCompanyId",ub.actCompanyId);
	values.put("Result",ub.Result);
	values.put("NiceName",ub.NiceName);
	values.put("isloogin",ub.isloogin);
	values.put("logindate",ub.logindate);
	// The stored user name gets an "@" prefix. The in-memory User_Info keeps the plain name.
	values.put("username","@"+ub.UserName);
	values.put("icon",ub.icon);
	values.put("signature",ub.signature);
	dx.insert("userinfo", values);
	dx.clear();
}
/**
 * Masks the size bits of screenLayout, so both large and xlarge screens count as tablets.
 */
public static boolean isTablet(Context context){
	return (context.getResources().getConfiguration().screenLayout&Configuration.SCREENLAYOUT_SIZE_MASK)>=Configuration.SCREENLAYOUT_SIZE_LARGE;
}

/**
 * Chooses the start tab from the stored "last_ends" code; a null value leaves the default tab. "0"
 * opens Tab4 in either layout (index 3 of four or index 2 of three). "-5" opens Tab3 in either
 * layout (index 2 of four, or the fallback index 1 of three). "1" only logs. Any other code resets
 * to "1" when logged out, and when logged in falls through to index 1, which is Tab2 with four
 * tabs and Tab3 with three. Runs last in show_view, after tabHost exists.
 */
private void last_return(){
	if (preferences.getString("last_ends", null)!=null) {
		if (!preferences.getString("last_ends", null).equalsIgnoreCase("1")&&!preferences.getString("last_ends", null).equalsIgnoreCase("0")&&!preferences.getString("last_ends", null).equalsIgnoreCase("-5")) {
			if (User_Info.getUser()==null) {
				editor.putString("last_ends","1");
				editor.commit();
				return;
			}
		}else {
			Log.e("last_ends", preferences.getString("last_ends", null));
			if (preferences.getString("last_ends", null).equalsIgnoreCase("0")) {
				// The same test that picks showhost: company ids exist and are not a single empty
				// string.
				if (User_Info.getUser()!=null&&AppState.companyIds!=null&&(AppState.companyIds.length !=1||AppState.companyIds[0].length()!=0)) {
					tabHost.setCurrentTab(3);
				}else {
					tabHost.setCurrentTab(2);
				}
			}
			if (!preferences.getString("last_ends", null).equalsIgnoreCase("-5")) {
				return;
			}
			if (User_Info.getUser()!=null&&AppState.companyIds!=null&&(AppState.companyIds.length !=1||AppState.companyIds[0].length()!=0)) {
				tabHost.setCurrentTab(2);
				return;
			}
		}
		tabHost.setCurrentTab(1);
	}
}
//获取服务器地址
private void get_serverUrl_first(){
	pd.show();
	pd.setContentView(R.layout.customprogressdialog2);
	if (PrefsHelper.getString(preferences, "aty_server_UserName")!=null) {
		is_view=	true;
		appear_server(PrefsHelper.getString(preferences, "aty_server_UserName"));
	}
	new HttpRequestTask("", new ResponseCallback() {
		@Override
		public void onSuccess(String response) {
			if (response!=null&&!response.equalsIgnoreCase("[]")) {
				// The raw JSON is cached so the next start can build the view without waiting for
				// the network.
				PrefsHelper.putString(editor, "aty_server_UserName", response);
				List<Server_url> server=new Gson().fromJson(response, new TypeToken<List<Server_url>>(){}.getType());
				ServerUrlStore.setServerUrls(server);
  				is_tool=true;
  				// Builds the view only if the cached list has not already done so.
  				if (!is_view) {
  					is_view=	true;
  					show_view();
				}
				pd.dismiss();
			}else {
		get_serverUrl2();
			}
		}
		@Override
		public void onFailure() {
			get_serverUrl2();
		}
	}).execute("https://primary.example/myservlet4/ApiUrlList");
}

/**
 * Backup endpoint, with the same success handling as the primary.
 */
private void get_serverUrl2(){
	new HttpRequestTask("", new ResponseCallback() {
		@Override
		public void onSuccess(String response) {
			if (response!=null&&!response.equalsIgnoreCase("[]")) {
				PrefsHelper.putString(editor, "aty_server_UserName", response);
				List<Server_url> server=new Gson().fromJson(response, new TypeToken<List<Server_url>>(){}.getType());
				ServerUrlStore.setServerUrls(server);
				is_tool=true;
				if (!is_view) {
					is_view=	true;
					show_view();
				}
				pd.dismiss();
			}
		}
		@Override
		public void onFailure() {
			// The retry panel appears only when no list was ever loaded, including a cached one. A
			// cached start therefore hides network failures.
			if (!is_tool) {
				pd.dismiss();
				is_tool=false;
				tool_tx1.setVisibility(View.VISIBLE);
				tool_bt1.setVisibility(View.VISIBLE);
				tool_li1.setVisibility(View.VISIBLE);
				tool_bt1.setText(getString(R.string.refresh_load));
				tool_tx1.setText(getString(R.string.new_fail));
				// Replaces the listener set in onCreate. It also resets the text and hides the
				// button while the retry runs.
				tool_bt1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!is_tool) {
							get_serverUrl_first();
						}
						tool_tx1.setText(getString(R.string.loading));
						tool_bt1.setVisibility(View.GONE);
					}
				});
			}
		}
	}).execute("https://backup.example:8998/myservlet4/ApiUrlList");
}
//使用缓存的服务器地址并显示界面
private void appear_server(String response){
	// Parses the cached JSON in the same way as a network answer and builds the view straight
	// away.
	List<Server_url> server=new Gson().fromJson(response, new TypeToken<List<Server_url>>(){}.getType());
	ServerUrlStore.setServerUrls(server);
	is_tool=true;
	show_view();
	pd.dismiss();
	
}


/**
 * Logs in again in the background with the stored account and password. On success it re-caches
 * the user and rebuilds the tabs only if the company list changed. A password error logs the user
 * out, switches to three tabs, shows a toast and opens LoginActivity. A request failure is
 * ignored.
 */
private void goLoging(){
	com.loopj.android.http.AsyncHttpClient clientTest = new com.loopj.android.http.AsyncHttpClient();
	RequestParams params2 = new RequestParams();
	params2.put("account", SharedPreferenceUtil.getUserPasswordString(this, "username", ""));
	params2.put("password", SharedPreferenceUtil.getUserPasswordString(this, "password", ""));
	SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
	sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
	clientTest.setSSLSocketFactory(sf);
	clientTest.post(getApplicationContext(), ApiUrls.loginUrl, params2,new com.loopj.android.http.AsyncHttpResponseHandler(){
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			String result=new String(responseBody);
			UserInfoBean userinfo=ParseXMLUtils.getData(result);
			if(userinfo!=null&&userinfo.Result!=null&&userinfo.Result.contains("LoginSuccess")){
				userinfo.isloogin=true;
				userinfo.logindate=new Date().getTime();
				AppState.userInfo = userinfo;
				// The company ids are read before exitLogin and the re-cache, because those calls
				// change the stored value that is compared below.
				String strTem=UserInfoUtil.getCompanyIds2(Aty_action.this);
				UserInfoUtil.exitLogin(Aty_action.this,SharedPreferenceUtil.getUserPasswordString(Aty_action.this, "username", ""));
				cacheUserInfo2Sqlite(userinfo);
				AppState.companyIds=UserInfoUtil.getCompanyIds2(Aty_action.this).split(",");
				Log.e("--->>>>", UserInfoUtil.getCompanyIds2(Aty_action.this));
				// An unchanged company list keeps the current tabs.
				if(strTem.equals(UserInfoUtil.getCompanyIds2(Aty_action.this)))return;
				// No companies means the three-tab layout with companyId "1". Otherwise the
				// four-tab layout is used.
				if (AppState.companyIds==null||(AppState.companyIds.length ==1&&AppState.companyIds[0].length()==0)){
					tabHost.clearAllTabs();
					AppState.companyId="1";
					showhost2();
				}else {
					tabHost.clearAllTabs();
					showhost();
				}
			}else if(result.contains("PasswordError")){
				UserInfoUtil.exitLogin(Aty_action.this,SharedPreferenceUtil.getUserPasswordString(Aty_action.this, "username", ""));
				tabHost.clearAllTabs();
				User_Info.setUser(null);
				AppState.companyIds=null;
				AppState.companyId="1";
				AppState.isLogin=false;
				File file=new File(getFilesDir().getPath()+"");
				if (file.exists()) {
					file.deleteOnExit();
				}
				showhost2();
				ToastUtils.showToast(Aty_action.this, getString(R.string.refresh_login_account_error));
				Intent login=new Intent(Aty_action.this,LoginActivity.class);
				startActivity(login);
			}
		}
	});
}


/**
 * Forced update path. It opens a non-cancelable dialog sized to 1/1.2 of the screen width and
 * 1/4.5 of the height, then downloads on a worker thread that posts arg1 == 3 progress messages.
 * The dialog's button finishes the activity.
 */
private void download_apk(){
	pds= new ProgressDialog(this, R.style.dialog);
	pds.show();
	pds.setCancelable(false);
	pds.setContentView(R.layout.apk_update);
	Window   dialogWindow   = pds.getWindow();
	dialogWindow.setLayout((int)( ScreenMetrics.screenWidth/1.2), (int)(ScreenMetrics.screenHeight/4.5));
	spv = (SpringProgressView) pds.findViewById(R.id.update_pr);
	spv.getLayoutParams().height = (int) (ScreenMetrics.screenHeight/50f);
	spv.setCurrentCount(0f);
	spv.setMaxCount(100f);
	update_tx1=(TextView) pds.findViewById(R.id.update_tx);
	update_tx2=(TextView) pds.findViewById(R.id.update_tx2);
	update_li1=(LinearLayout) pds.findViewById(R.id.update_li1);
	update_bt1=(Button) pds.findViewById(R.id.update_bt1);
	update_tx1.setTextSize(ScreenMetrics.getHeightUnit35B());
	update_tx2.setTextSize(ScreenMetrics.getHeightUnit50());
	update_bt1.setTextSize(ScreenMetrics.getHeightUnit35B());
	update_bt1.setOnClickListener(new	View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	});
	update_li1.getLayoutParams().height = (int) (ScreenMetrics.screenHeight/10f);
	Thread thread=new Thread((new Runnable() {

		@Override
		public void run() {
			try {
				// Both download paths write to the apk folder under ServerUrls.cacheDir and create
				// it when it is missing.
				String downLoadPath=ServerUrls.cacheDir;
				String downLoadAddress=AppState.updateInfo.getAddress();
				File fileDir=new File(( downLoadPath+"/apk/"));
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}
				HttpGet httpGet=new HttpGet(downLoadAddress);
				DefaultHttpClient httpClient=new DefaultHttpClient();
				try {
				HttpResponse httpResponse=httpClient.execute(httpGet);
				if (httpResponse.getStatusLine().getStatusCode()==200){
					InputStream inputStream=httpResponse.getEntity().getContent();
					FileOutputStream fileOut=new FileOutputStream(downLoadPath+"/apk/update.apk");
					fileSize=(int) httpResponse.getEntity().getContentLength();
					byte[] buffer=new byte[1024*8];
					downLoadFileSize=0;
					int len=0;
					DecimalFormat df =new DecimalFormat("#.0");
					while ((len=inputStream.read(buffer))!=-1) {
						downLoadFileSize+=len;
						fileOut.write(buffer, 0, len);
						Message message=	hdl.obtainMessage();
						message.what=9;
						message.arg1=3;
						String T1=null,T2=null;
						// Sizes are shown as plain bytes up to 1024, whole KiB up to 1 MiB, and
						// MiB with one decimal above that. For 3,500,000 of 10,485,760 bytes the
						// text is "3.3/10.0" and the percent is 33.
						if (downLoadFileSize<=1024) {
							T1=""+(downLoadFileSize)+"";
						}else if (downLoadFileSize>1024&&downLoadFileSize<=1024*1024) {
							T1=(downLoadFileSize/1024)+"";
						}else {
							
							T1=df.format(((double)downLoadFileSize)/1024/1024)+"";
						}
						if (fileSize<=1024) {
							T2=""+(fileSize)+"";
						}else if (fileSize>1024&&fileSize<=1024*1024) {
							T2=(fileSize/1024)+"";
						}else {
							T2=df.format(((double)fileSize)/1024/1024)+"";
						}
						// The 100L keeps the product in long range for large files. An unknown
						// length (fileSize of 0 or less) reports 0.
						message.arg2 =fileSize>0 ? (int)(downLoadFileSize*100L/fileSize) : 0;
						message.obj=""+T1+"/"+T2;
						hdl.sendMessage(message);
					}
					pds.dismiss();
					fileOut.close();
					inputStream.close();
					pds.dismiss();
					// The archive is checked before any install. A mismatch deletes the file and
					// throws, so the catch below reports failure with -1.
					if (!hasOwnSignature(downLoadPath+"/apk/update.apk")) {
						new File(downLoadPath+"/apk/update.apk").delete();
						throw new IOException("package signature mismatch");
					}
					Message message=hdl.obtainMessage();
					message.what=9;
					message.arg1=2;
					hdl.sendMessage(message);
				}
				} finally {
					httpClient.getConnectionManager().shutdown();
				}
			} catch (	Exception e) {
				Message message=hdl.obtainMessage();
				message.what=9;
				message.arg1=-1;
				hdl.sendMessage(message);
			}
		}
	}));
	thread.start();
}
//开启通知栏
private void notificationInit(){
	File files=new File(ServerUrls.cacheDir + "/apk/update.apk");
	Intent intents=	new Intent();
	if (results>=100) {
		intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intents.setAction(android.content.Intent.ACTION_VIEW);
		intents.setDataAndType(Uri.fromFile(files), "application/vnd.android.package-archive");
	}
	PendingIntent contentIntent=PendingIntent.getActivity(this, 0, intents, 0);
	mNotificationManager=	(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		builder 	= new Notification.Builder(this);
		mNotification=builder.setContentTitle(getString(R.string.fxbd))
				.setContentText(getString(R.string.checklib_download_finish))
				.setSmallIcon(R.drawable.icon).build();
		mNotification.icon = R.drawable.icon;
		mNotification.tickerText =getString(R.string.start_down_s);
		mNotification.contentView = new RemoteViews(getPackageName(), R.layout.content_view);
		mNotification.contentIntent = contentIntent;
}
/**
 * Switches the notification to its finished state: it auto-cancels, plays the default sound, opens
 * the installer and shows a full progress bar. These builder settings appear in the next
 * builder.build().
 */
private void notificationInits(){
	mNotification.flags = mNotification.flags|Notification.FLAG_AUTO_CANCEL;
	Intent intent=	new Intent(Intent.ACTION_VIEW);
	Uri uri=Uri.fromFile(new File((ServerUrls.cacheDir + "/apk/update.apk")));
	intent.setDataAndType(uri, "application/vnd.android.package-archive");
	PendingIntent pendingIntent=	PendingIntent.getActivity(this, 0, intent, 0);
	mNotification.defaults = Notification.DEFAULT_SOUND;
	PendingIntent edit_pendingIntent= PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
	builder.setContentIntent(edit_pendingIntent);
	builder.setContentText(getString(R.string.versionchecklib_download_finish));
	builder.setProgress(100, 100,false);
}
/**
 * Restores full window opacity after show() dimmed it for the exit popup.
 */
public void close(){
	WindowManager.LayoutParams lp=	this.getWindow().getAttributes();
	lp.alpha=1.0f;
	this.getWindow().setAttributes(lp);
}
@Override
public boolean dispatchKeyEvent(KeyEvent event) {
	// Only the first back key-down is consumed to open the exit popup. Repeats and other keys go
	// to the normal dispatch.
	if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
		exit_press();
		return true;
	}
	return super.dispatchKeyEvent(event);
}
@SuppressWarnings("deprecation")
public void exit_press(){
	Rate=	ScreenMetrics.screenWidth/800f;
	inflater=	getLayoutInflater();
	 inflater=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	View popupView =	inflater.inflate(R.layout.dialog_exit, null);
	show();
	exit_window=new PopupWindow(popupView,(int)(Rate*543),(int)(Rate*210));
	exit_window.setOutsideTouchable(false);
	exit_window.setFocusable(true);
	exit_window.update();
	exit_window.setBackgroundDrawable(new BitmapDrawable());
	exit_window.showAtLocation(popupView, Gravity.NO_GRAVITY, (int)(ScreenMetrics.screenWidth/7f), (int)ScreenMetrics.screenHeight/3);
	exit_top=(TextView) popupView.findViewById(R.id.exit_top);
	exit_true=(TextView) popupView.findViewById(R.id.exit_true);
	exit_false=(TextView) popupView.findViewById(R.id.exit_false);
	exit_top.setTextSize(ScreenMetrics.screenHeight/40f/ScreenMetrics.density);
	exit_true.setTextSize(ScreenMetrics.screenHeight/40f/ScreenMetrics.density);
	exit_false.setTextSize(ScreenMetrics.screenHeight/40f/ScreenMetrics.density);
	exit_true.setOnClickListener(new DialogClickListener());
	exit_false.setOnClickListener(new DialogClickListener());
	exit_window.setOnDismissListener(new PopupWindow.OnDismissListener() {
		
		@Override
		public void onDismiss() {
			close();
		}
	});
}
/**
 * Posts Type=ANDROID to the version URL. A non-empty answer becomes AppState.updateInfo, writes
 * the "ad_g" flag and stores a big-data URL only when it is longer than 5 characters. On API 23
 * and above, storage permission is requested whether the request succeeds or fails.
 */
public void down_update(){
	String params="Type=ANDROID";
	String urls=ServerUrls.appVersionUrl;
	new HttpRequestTask(params, new ResponseCallback() {
		@Override
		public void onSuccess(String response) {
			Gson gson=new Gson();
			if (response!=null&&!response.equalsIgnoreCase("{}")) {
				if (Build.VERSION.SDK_INT >= 23) {
					StoragePermissionHelper.checkAndRequestPermissions(Aty_action.this);
				}
				updatebean up=gson.fromJson(response, updatebean.class);
				AppState.updateInfo=up;
				if (up.getIsStartAD().equalsIgnoreCase("YES")) {
					editor.putBoolean("ad_g", true);
				}else {
					editor.putBoolean("ad_g", false);
				}
				if (up.getBigDataUrlWang()!=null&&up.getBigDataUrlWang().length()>5) {
					editor.putString("BigDataUrlWang", up.getBigDataUrlWang());
				}
				if (up.getBigDataUrlGe()!=null&&up.getBigDataUrlGe().length()>5) {
					editor.putString("", up.getBigDataUrlGe());
				}
				editor.commit();
				try {
					// The server version must parse as an integer and be greater than the
					// installed versionCode before the dialog opens. A value that is not a number
					// is ignored.
					if (Integer.parseInt(AppState.updateInfo.getVersionNumber())>showversion()) {
						showdialog_update();
					}
				} catch (NumberFormatException e) {
				}
			}
		}
		@Override
		public void onFailure() {
			if (Build.VERSION.SDK_INT >= 23) {
				StoragePermissionHelper.checkAndRequestPermissions(Aty_action.this);
			}
		}
	}).execute(urls);
}
//普通对话框
@SuppressWarnings("deprecation")
private void showdialog_update(){
	dialog_update = new AlertDialog.Builder(this).create();
	dialog_update.show();
	dialog_update.setCancelable(false);
	Window    dialogWindow   = dialog_update.getWindow();
	Rate=	ScreenMetrics.screenWidth/800f;
	dialogWindow.setLayout( (int) (Rate*550),(int) (Rate*616));
	dialogWindow.setContentView(R.layout.dialog_version);
	dialog_update_top=	(TextView) dialogWindow.findViewById(R.id.ver_title);
	dialog_update_true=(TextView) dialogWindow.findViewById(R.id.ver_yes);
	dialog_update_false=(TextView) dialogWindow.findViewById(R.id.ver_no);
	dialog_update_content=(EditText) dialogWindow.findViewById(R.id.ver_content);
	dialog_update_content.setPadding((int)ScreenMetrics.screenWidth/59, (int)ScreenMetrics.screenHeight/99, 0, (int)ScreenMetrics.screenHeight/99);
	dialog_update_content.setText(getString(R.string.update_content_)+AppState.updateInfo.getContent());
	dialog_update_content.setKeyListener(null);
	dialog_update_top.setTextSize(ScreenMetrics.screenHeight/30f/ScreenMetrics.density);
	dialog_update_true.setTextSize(ScreenMetrics.screenHeight/35f/ScreenMetrics.density);
	dialog_update_content.setTextSize(ScreenMetrics.screenHeight/40f/ScreenMetrics.density);
	dialog_update_false.setTextSize(ScreenMetrics.screenHeight/35f/ScreenMetrics.density);
	dialog_update_true.setOnClickListener(new DialogClickListener());
	dialog_update_false.setOnClickListener(new DialogClickListener());
}
/**
 * Returns true only when the archive parses, has signatures, has this app's package name, and its
 * set of certificates equals the installed set. Order does not matter and duplicates collapse. Any
 * exception returns false.
 */
private boolean hasOwnSignature(String path){
	try {
		PackageManager manager=getPackageManager();
		PackageInfo archive=manager.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
		PackageInfo installed=manager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
		if (archive==null||archive.signatures==null||archive.signatures.length==0||installed.signatures==null) {
			return false;
		}
		if (!getPackageName().equals(archive.packageName)) {
			return false;
		}
		return new HashSet<Signature>(Arrays.asList(archive.signatures)).equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
	} catch (Exception e) {
		return false;
	}
}
private void installApk(String path){
	if (User_Info.getUser()!=null) {
		User_Info.getUser();
	}
	// Stores the target version as "version_code" before starting the installer. The check in
	// show_view then leaves it alone unless the installed version is higher.
	editor.putString("version_code",""+AppState.updateInfo.getVersionNumber());
	editor.commit();
	File file=new File(path);
	Intent intent=new Intent();
	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	intent.setAction(android.content.Intent.ACTION_VIEW);
	intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
	startActivity(intent);
	// In the forced path no notification was built, so this attempt throws and the catch absorbs
	// it.
	try {
		mNotification.contentView.setTextViewText(R.id.content_view_text1, getString(R.string.fxbd)+"\t\t"+getString(R.string.down_finish));
		mNotificationManager.notify(0, builder.build());
} catch (Exception e) {}
	}



/**
 * Four-tab layout: Tab1 to Tab4, each opening its own activity. The tab bar is one twelfth of the
 * screen height. Icon and label views are cached by widget child index 0 to 3 for show(). Callers
 * clear the old tabs first.
 */
private void showhost(){
	tabHost=	getTabHost();
	tabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
		tabView = new TabView(this);
		tab1=tabHost
		.newTabSpec("Tab1")
		.setIndicator(
				tabView.buildTab(getResources().getDrawable(R.drawable.public_press),getString(R.string.first_page)))
		.setContent(new Intent(this,Public_user_test1.class));
		tabHost.addTab(tab1);
		
		tab2=tabHost
				.newTabSpec("Tab2")
				.setIndicator(tabView.buildTab(getResources().getDrawable(R.drawable.zhuangqu_default),getString(R.string.prefecture)))
				.setContent(new Intent(this,ThemeActivity_test.class));
		tabHost.addTab(tab2);
		
		tab3=tabHost
				.newTabSpec("Tab3")
				.setIndicator(tabView.buildTab(getResources().getDrawable(R.drawable.fx_default), getString(R.string.read)))
				.setContent(new Intent(this,Read_Activity.class));
		tabHost.addTab(tab3);
		tab4=tabHost
				.newTabSpec("Tab4")
				.setIndicator(tabView.buildTab(getResources().getDrawable(R.drawable.my_default),getString(R.string.main_rb_wo)))
				.setContent(new Intent(this,Personal_center.class));
		tabHost.addTab(tab4);
		mTabWidget = tabHost.getTabWidget();
		mTabWidget.getLayoutParams().height=(int) (ScreenMetrics.screenHeight/12f);
		imageview1=(ImageView)tabHost.getTabWidget().getChildAt(0).findViewById(R.id.imageView);
		imageview2=(ImageView)tabHost.getTabWidget().getChildAt(1).findViewById(R.id.imageView);
		imageview3=(ImageView)tabHost.getTabWidget().getChildAt(2).findViewById(R.id.imageView);
		imageview4=(ImageView)tabHost.getTabWidget().getChildAt(3).findViewById(R.id.imageView);
		textview1=(TextView)tabHost.getTabWidget().getChildAt(0).findViewById(R.id.textView);
		textview2=(TextView)tabHost.getTabWidget().getChildAt(1).findViewById(R.id.textView);
		textview3=(TextView)tabHost.getTabWidget().getChildAt(2).findViewById(R.id.textView);
		textview4=(TextView)tabHost.getTabWidget().getChildAt(3).findViewById(R.id.textView);
		showclick();
	
}
/**
 * Three-tab layout without Tab2. Widget children 0, 1 and 2 hold Tab1, Tab3 and Tab4, and
 * imageview2 and textview2 keep whatever they last held.
 */
private void showhost2(){
	
	tabHost=	getTabHost();
	tabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
	tabView = new TabView(this);
	
	tab1=tabHost
			.newTabSpec("Tab1")
			.setIndicator(
					tabView.buildTab(getResources().getDrawable(R.drawable.public_press),getString(R.string.first_page)))
			.setContent(new Intent(this,Public_user_test1.class));
	tabHost.addTab(tab1);
	
	tab3=tabHost
			.newTabSpec("Tab3")
			.setIndicator(tabView.buildTab(getResources().getDrawable(R.drawable.fx_default), getString(R.string.read)))
			.setContent(new Intent(this,Read_Activity.class));
	tabHost.addTab(tab3);
	tab4=tabHost
			.newTabSpec("Tab4")
			.setIndicator(tabView.buildTab(getResources().getDrawable(R.drawable.my_default),getString(R.string.main_rb_wo)))
			.setContent(new Intent(this,Personal_center.class));
	tabHost.addTab(tab4);
	mTabWidget = tabHost.getTabWidget();
	mTabWidget.getLayoutParams().height=(int) (ScreenMetrics.screenHeight/12f);
	imageview1=(ImageView)tabHost.getTabWidget().getChildAt(0).findViewById(R.id.imageView);
	// Child index 1 is Tab3 here, because Tab2 is absent.
	imageview3=(ImageView)tabHost.getTabWidget().getChildAt(1).findViewById(R.id.imageView);
	imageview4=(ImageView)tabHost.getTabWidget().getChildAt(2).findViewById(R.id.imageView);
	textview1=(TextView)tabHost.getTabWidget().getChildAt(0).findViewById(R.id.textView);
	textview3=(TextView)tabHost.getTabWidget().getChildAt(1).findViewById(R.id.textView);
	textview4=(TextView)tabHost.getTabWidget().getChildAt(2).findViewById(R.id.textView);
	showclick2();
	
}
/**
 * Runs once the URLs are set. It hides the retry panel and logs a login event for a stored user.
 * It keeps the stored version_code at least as high as the installed one and starts the version
 * check. It builds the tabs for the login and company state and starts a background re-login for a
 * stored user. It then syncs time, clears the cache folder, sends user data and restores the last
 * tab, which needs the tabs to exist.
 */
private void show_view(){
tool_li1.setVisibility(View.GONE);
stateHelper= new ProgressSync(this);
if (User_Info.getUser()!=null) {
	HashMap<String, String> map=new HashMap<String, String>();
	map.put("UserId", UserInfoUtil.getUserName(this));
	BigDataUploader.logBigData(new String[]{"Login","Success"},map);
}
// The stored version_code must be an integer string, because it is parsed when present.
if (preferences.getString("version_code", null)==null||showversion()>Integer.parseInt(preferences.getString("version_code", null))) {
	editor.putString("version_code",""+showversion());
	editor.commit();
}
down_update();
ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
if ((User_Info.getUser())!=null) {
	is_activity=true;
	if (AppState.companyIds==null||(AppState.companyIds.length ==1&&AppState.companyIds[0].length()==0)){
		showhost2();
	}else {
		showhost();
	}
	goLoging();
}else {
	is_activity=false;
	showhost2();
}
AppState.isTablet=isTablet(this);
stateHelper.syncServerTime();
cacheManager=new CacheDirProvider(this);
// Empties the cache subfolder under the provider's base path on every start, and again on exit.
cacheManager.clearDirectory(new File(cacheManager.getBasePath()+"/cache/"));
User_Info.getUser();
BigDataUploader.sendUserData(preferences,editor);
AppState.deviceId=BigDataUploader.getDeviceId();
last_return();
}

/**
 * Cleanup runs only when is_tool is set. Every path that sets it also runs show_view, which
 * creates cacheManager. It reports online status (true unless companyId is "1"), logs the exit,
 * clears the cache and uploads big data unless an upload is already running.
 */
@Override protected void onDestroy (){
	if (is_tool) {
		String sid="";
		ProgressSync.sendOnlineStatus(this, sid,!AppState.companyId.equals("1"));
		BigDataUploader.logBigData(new String[]{"APP","Exit"},null);
		cacheManager.clearDirectory(new File(cacheManager.getBasePath()+"/cache/"));
		AppState.exited=true;
		try {
			AppState.stopTimer();
			if (!BigDataUploader.uploading) {
				BigDataUploader.uploadBigData();
			}
		} catch (IOException e) {
		}
	}
	super.onDestroy();
}
/**
 * Returns the installed versionCode; show_view and down_update compare stored and server versions
 * with it.
 */
public int showversion(){
	PackageManager manager =	this.getPackageManager();
	PackageInfo info=null;
	try {
		info = manager.getPackageInfo(this.getPackageName(),0);
	} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	}
	return info.versionCode;
}
public String showversion_name(){
	PackageManager manager =	this.getPackageManager();
	PackageInfo info=null;
	try {
		info = manager.getPackageInfo(this.getPackageName(),0);
	} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	}
	return info.versionName;
}
/**
 * Shared by the exit popup and the update dialog and dispatched by view id. Declining a mandatory
 * update finishes the activity. Accepting a mandatory update runs the modal download; accepting
 * any other update downloads in the background with a notification.
 */
public class DialogClickListener implements View.OnClickListener{
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit_false:{
			exit_window.dismiss();
			break;
		}
		case R.id.exit_true:{
			exit_window.dismiss();
			finish();
			break;
		}
		case R.id.ver_no:{
			if (AppState.updateInfo.getIsMustUpdate().equalsIgnoreCase("YES")) {
				finish();
			}else {
				dialog_update.dismiss();
			}
			break;
		}
		case R.id.ver_yes:{
			Toast.makeText(Aty_action.this, getString(R.string.update_starting), Toast.LENGTH_SHORT).show();
			if (AppState.updateInfo.getIsMustUpdate().equalsIgnoreCase("YES")) {
				download_apk();
			}else {
				// Background path. It is the same download as download_apk but posts arg1 == 1
				// percent messages for the notification.
				Thread thread=new Thread((new Runnable() {
					@Override
					public void run() {
						try {
							// Must run before the first progress message, because hdl reads
							// mNotification for each one.
							notificationInit();
							String downLoadPath=ServerUrls.cacheDir;
							String downLoadAddress=AppState.updateInfo.getAddress();
							File fileDir=new File(( downLoadPath+"/apk/"));
							if (!fileDir.exists()) {
								fileDir.mkdirs();
							}
							HttpGet httpGet=new HttpGet(downLoadAddress);
							DefaultHttpClient httpClient=new DefaultHttpClient();
							try {
							HttpResponse httpResponse=httpClient.execute(httpGet);
							if (httpResponse.getStatusLine().getStatusCode()==200){
								InputStream inputStream=httpResponse.getEntity().getContent();
								FileOutputStream fileOut=new FileOutputStream(downLoadPath+"/apk/update.apk");
								fileSize=(int) httpResponse.getEntity().getContentLength();
								byte[] buffer=new byte[1024*8];
								downLoadFileSize=0;
								int len=0;
								while ((len=inputStream.read(buffer))!=-1) {
									downLoadFileSize+=len;
									fileOut.write(buffer, 0, len);
									Message message=	hdl.obtainMessage();
									message.what=9;
									message.arg1=1;
									message.arg2 =fileSize>0 ? (int)(downLoadFileSize*100L/fileSize) : 0;
									hdl.sendMessage(message);
								}
								fileOut.close();
								inputStream.close();
								if (!hasOwnSignature(downLoadPath+"/apk/update.apk")) {
									new File(downLoadPath+"/apk/update.apk").delete();
									throw new IOException("package signature mismatch");
								}
								Message message=hdl.obtainMessage();
								message.what=9;
								message.arg1=2;
								hdl.sendMessage(message);
							}
							} finally {
								httpClient.getConnectionManager().shutdown();
							}
						} catch (	Exception e) {
							Message message=hdl.obtainMessage();
							message.what=9;
							message.arg1=-1;
							hdl.sendMessage(message);
						}
					}
				}));
				thread.start();
			}
			// The dialog closes right away in both paths, and progress continues in the new dialog
			// or the notification.
			dialog_update.dismiss();
			break;
		}
		}
	}
}
@Override
protected void onPause() {
	AppState.onAppPaused();
	super.onPause();
}
@Override
protected void onResume() {
	// Refreshes the token on every resume while a user is stored.
	if ((User_Info.getUser())!=null) {
		get_token2();
	}
	AppState.onUserLogin();
	// After the URLs load, rebuilds the tabs when a login or logout happened elsewhere. A new
	// login with companies gets four tabs. A login without companies only sets the flag and keeps
	// the three tabs. A logout switches back to three tabs.
	if (is_tool) {
		if (AppState.isLogin&&!is_activity&&(User_Info.getUser())!=null) {
			is_activity=true;
			if (AppState.companyIds==null||(AppState.companyIds.length ==1&&AppState.companyIds[0].length()==0)){
			}else {
				tabHost.clearAllTabs();
				showhost();
			}
		}
		if(!AppState.isLogin&&is_activity&&(User_Info.getUser())==null){
			is_activity=false;
			tabHost.clearAllTabs();
			showhost2();
		}
		Log.e("", "show");
	}
	// Handles a pending push or ad jump stored in AppState.
	if (AppState.adSkipCache!=null) {
		JPushHelper.handle(AppState.adSkipCache,this);
	}
	super.onResume();
}
//注册
public void registerMessageReceiver() {
	// Registers a new receiver with high priority on the local broadcast helper and keeps it in
	// mMessageReceiver.
	mMessageReceiver = new MessageReceiver();
	IntentFilter filter = new IntentFilter();
	filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
	filter.addAction(MESSAGE_RECEIVED_ACTION);
	LocalBroadcastHelper.getInstance(this).registerReceiver(mMessageReceiver, filter);
}
private MessageReceiver mMessageReceiver;
public static final String KEY_MESSAGE = "message";
public static final String KEY_EXTRAS = "extras";
//连按两次返回键退出
private final Handler handler=new Handler(){
	int a=0;
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what==FLAG_CLOSE_APP) {
			a++;
			if (a>1) {
				finish();
			}else {
			ToastHelper.showShortToastRes(Aty_action.this, R.string.more_click_with_close);
				postDelayed(new Runnable() {
					@Override
					public void run() {
						a=0;
					}
				}, TIME_NEXT_CLICK_CLOSE_APP);
			}
		}
	}
};
@Override
public void onBackPressed() {
	handler.sendEmptyMessage(FLAG_CLOSE_APP);
}
/**
 * Sends the push registration id, the alias and the comma-separated company ids to the
 * register-device URL. The answer is not used.
 */
private void send_AliasTag(String s){
	String params = "regId="+ JPushInterface.getRegistrationID(this)+"&alias="+s+"&tags="+UserInfoUtil.getCompanyIds(this);
	String urlStr = ServerUrls.registerDeviceUrl;
	HttpRequestTask httpTask = new HttpRequestTask(params, new ResponseCallback() {
		@Override
		public void onFailure() {
		}

		@Override
		public void onSuccess(String response) {
			Gson gson=new Gson();
			if (response!=null) {
				if (!response.equalsIgnoreCase("{}")) {
				}
			}
		}
	});
	httpTask.execute(new String[]{urlStr});
}
/**
 * The server registration and the alias and tags are set only when JPushTagUtil accepts the alias.
 */
private void setAliasAndTag(String Usersname,Set<String> tags){
	if (util.isValidTagAlias(Usersname)) {
		send_AliasTag(Usersname);
		JPushInterface.setAlias(this, 0, Usersname);
		JPushInterface.setTags(this, 0, tags);
	}
}
/**
 * Dims the window to 60% while the exit popup shows; close() restores it.
 */
public void show(){
	WindowManager.LayoutParams lp=	this.getWindow().getAttributes();
	lp.alpha=0.6f;
	this.getWindow().setAttributes(lp);
}
/**
 * Four-tab highlighter. It turns every label black, puts back the default icon of the tab in
 * currentposition, then highlights the chosen tab in blue (67, 142, 255). The listener updates
 * currentposition afterwards, so here it still holds the previous tab.
 */
public void show(int position){
	textview1.setTextColor(Color.BLACK);
	textview2.setTextColor(Color.BLACK);
	textview3.setTextColor(Color.BLACK);
	textview4.setTextColor(Color.BLACK);
	switch (currentposition) {
	case 1:imageview1.setImageDrawable(null);
	imageview1.setImageDrawable(getResources().getDrawable(R.drawable.public_default));break;
	case 2:imageview2.setImageDrawable(null);
	imageview2.setImageDrawable(getResources().getDrawable(R.drawable.zhuangqu_default));break;
	case 3:imageview3.setImageDrawable(null);
	imageview3.setImageDrawable(getResources().getDrawable(R.drawable.fx_default));break;
	case 4:imageview4.setImageDrawable(null);
	imageview4.setImageDrawable(getResources().getDrawable(R.drawable.my_default));break;
	}
	switch (position) {
	case 1:{
		currenttab="Tab1";
		imageview1.setImageDrawable(null);
		imageview1.setImageDrawable(getResources().getDrawable(R.drawable.public_press));
		textview1.setTextColor((Color.argb(255, 67, 142, 255)));
		break;
	}
	case 2:{
		currenttab="Tab2";
		imageview2.setImageDrawable(null);
		imageview2.setImageDrawable(getResources().getDrawable(R.drawable.zhuangqu_press));
		textview2.setTextColor((Color.argb(255, 67, 142, 255)));
		break;
	}
	case 3:{
		currenttab="Tab3";
		imageview3.setImageDrawable(null);
		imageview3.setImageDrawable(getResources().getDrawable(R.drawable.fx_press));
		textview3.setTextColor((Color.argb(255, 67, 142, 255)));
		break;
	}
	case 4:{
		currenttab="Tab4";
		imageview4.setImageDrawable(null);
		imageview4.setImageDrawable(getResources().getDrawable(R.drawable.my_press));
		textview4.setTextColor((Color.argb(255, 67, 142, 255)));
		break;
	}
	}
}
/**
 * Three-tab version. Positions 1, 3 and 4 follow the tab names rather than widget indexes, so
 * textview2 and imageview2 are never touched.
 */
public void show2(int position){
	textview1.setTextColor(Color.BLACK);
	textview3.setTextColor(Color.BLACK);	
	textview4.setTextColor(Color.BLACK);
	switch (currentposition) {
	case 1:imageview1.setImageDrawable(null);
	imageview1.setImageDrawable(getResources().getDrawable(R.drawable.public_default));break;
	case 3:imageview3.setImageDrawable(null);
	imageview3.setImageDrawable(getResources().getDrawable(R.drawable.fx_default));break;
	case 4:imageview4.setImageDrawable(null);
	imageview4.setImageDrawable(getResources().getDrawable(R.drawable.my_default));break;
	}
	switch (position) {
	case 1:{
		currenttab="Tab1";
		imageview1.setImageDrawable(null);
		imageview1.setImageDrawable(getResources().getDrawable(R.drawable.public_press));
		textview1.setTextColor((Color.argb(255, 67, 142, 255)));
		break;
	}
	case 3:{
		currenttab="Tab3";
		imageview3.setImageDrawable(null);
		imageview3.setImageDrawable(getResources().getDrawable(R.drawable.fx_press));
		textview3.setTextColor((Color.argb(255, 67, 142, 255)));
		break;
	}case 4:{
		currenttab="Tab4";
		imageview4.setImageDrawable(null);
		imageview4.setImageDrawable(getResources().getDrawable(R.drawable.my_press));
		textview4.setTextColor((Color.argb(255, 67, 142, 255)));
		break;
	}
	}
}
/**
 * Maps tab tags to positions for the four-tab layout. Tab4 is matched ignoring case.
 */
private void showclick(){
	tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
		@SuppressLint("NewApi") @Override
		public void onTabChanged(String tabName) {
			if(tabName.equals("Tab1")){
				show(1);
				currentposition=1;
			}
			if(tabName.equals("Tab2")){
				show(2);
				currentposition=2;
			}
			if(tabName.equals("Tab3")){
				show(3);
				currentposition=3;
			}
			if(tabName.equalsIgnoreCase("Tab4")){
				show(4);
				currentposition=4;
			}
		}
	});
}
/**
 * Listener for the three-tab layout, which has no Tab2 case.
 */
private void showclick2(){
	tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
		@SuppressLint("NewApi") @Override
		public void onTabChanged(String tabName) {
			if(tabName.equals("Tab1")){
				show2(1);
				currentposition=1;
			}
			if(tabName.equals("Tab3")){
				show2(3);
				currentposition=3;
			}
			if(tabName.equalsIgnoreCase("Tab4")){
				show2(4);
				currentposition=4;
			}
		}
	});
}
//刷新token
public void	get_token2(){
	HashMap<String, String> map=new HashMap<String, String>();
	map.put("grant_type", "password");
	map.put("username", ""+User_Info.getUser());
	map.put("password", ""+SharedPreferenceUtil.getUserPasswordString(this, "password", ""));
	ApiRequester.postWithAuth(this, ServerUrls.oauthTokenUrl, map, new ApiRequester.Callback() {
		@Override
		public void onSuccess2(String json) {
			if (json!=null&&!json.equals("[]")) {
				PreferenceUtil.putPreference(Aty_action.this, "token="+User_Info.getUser(), json);
			}
		}
		@Override
		public void onFailure2(String errCode) {
			if (!errCode.equalsIgnoreCase("")) {
				try {
					TokenBean_fail fail=new Gson().fromJson(errCode, TokenBean_fail.class);
					if (fail.getError().equalsIgnoreCase("invalid_grant")) {
					}
				} catch (Exception e) {
				}
			}
		}
	});
}

}
