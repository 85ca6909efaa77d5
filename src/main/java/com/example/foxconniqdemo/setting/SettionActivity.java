/*
 * Runs a profile settings screen. It shows nickname, signature, phone, email, gender and avatar
 * from stored user info, and sends each tap to an edit screen, a dialog or the photo flow. Text
 * edits open SettionUpdate with a request code, but the edited value is read back in onResume from
 * SettionUpdate's static fields through showdata. Gender and nickname changes are posted to the
 * modify-info endpoint, and local user info changes only when the reply contains "UpdateSuccess".
 * The avatar goes from camera or gallery to a crop screen, then to a 100x100 PNG that is Base64
 * encoded and uploaded on a background thread.
 */
package com.example.foxconniqdemo.setting;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication.BaseActivity;
import com.app.config.ApiUrls;
import com.app.state.AppFlags;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.example.foxconniqdemo.BindPhoneActivity;
import com.example.foxconniqdemo.R;
import com.norrarex.util.CameraPermissionHelper;
import com.utils.DialogUtil;
import com.utils.HttpUtls;
import com.utils.HttpsConfig;
import com.utils.SharedPreferenceUtil;
import com.utils.ToastUtils;
import com.utils.UserInfoUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences the lint warning about a SimpleDateFormat built without a Locale, which
 * getPhotoFileName uses.
 */
@SuppressLint("SimpleDateFormat")
public class SettionActivity extends BaseActivity implements View.OnClickListener {

	ImageView imgreturn;
	LinearLayout ll, llname, llremark;
	private TextView zz, zw, title1, title2, title3, title4, title5, title6;
	TextView remark;
	/**
	 * Static so that alphone can set the phone text without an instance. They hold the views of
	 * whichever instance ran onCreate last.
	 */
	public static TextView phone, mail, tvniname;
	public EditText country, countrytext;
	EditText codetext;
	private CircleImageView cimageview;
	TextView numcode;
	private View view;
	private PopupWindow popupWindow;
	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	/** 拍照 **/

	private static final int PHOTO_REQUEST_TAKEPHOTO = 4;

	/** 相册选择图片 **/
	private static final int PHOTO_REQUEST_GALLERY = 5;
	/** 结果 **/
	private static final int PHOTO_REQUEST_CUT = 6;

	private Intent intent2;

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Static copies of ScreenMetrics set in onCreate. setting_textviewsize and the avatar size
	 * read height and density, so these must be assigned before sizeof_setting runs.
	 */
	public static float width, height, density;
	private DisplayMetrics metric;
	float textSizeRate;
	public static ProgressDialog progressDialog;
	Button btn;
	private static File file;
	/**
	 * Filled from PersonSettingDao.loadSettings with the key F0000001 when the profile read in
	 * showfrensh returns null.
	 */
	private SparseArray<Object> sps;
	public static int user_change;
	public static String user;

	AlertDialog dialog_2, dialog_app;
	private TextView dialog_2_top, dialog_2_true, dialog_2_false;
	private TextView dialog_app_top, dialog_app_true,

	dialog_app_false;

	/**
	 * The file the camera writes to, named once in onCreate. Every capture during this instance's
	 * life reuses the same path, and the camera result branch hands its Uri to the crop step.
	 */
	private File tempFile;

	/**
	 * Keeps the last cropped avatar bitmap under the key "head".
	 */
	private Map<String, Bitmap> bitmap_map = new HashMap<String, Bitmap>();

	/**
	 * Built with this activity. showvalues saves through it, and the null-reply branch of
	 * showfrensh loads from it.
	 */
	private PersonSettingDao sd = new PersonSettingDao(this);
	/**
	 * Screen width divided by 800, set only on API 23 and above; otherwise it keeps its default of
	 * 0. For example, width 1080 gives 1.35, so dialog_2 is sized 733 by 283 pixels.
	 */
	private float Rate;
	View view_Forget;

	private TextView xb, settion_xb, settion_zw;
	String phone_move;
	String xinBie1;
	static String[] sstString;
	static String pn;

	/**
	 * Registers this activity as the click handler for the profile rows. It must run after
	 * onCreate has looked up these views, because each field is null before that.
	 */
	private void addonclick() {
		phone.setOnClickListener(this);
		cimageview.setOnClickListener(this);
		imgreturn.setOnClickListener(this);
		ll.setOnClickListener(this);
		llname.setOnClickListener(this);
		llremark.setOnClickListener(this);
		mail.setOnClickListener(this);
		settion_xb.setOnClickListener(this);
		settion_zw.setOnClickListener(this);
	}

	static Dialog dialog1;

	/**
	 * Sets the phone text on the static phone view, which belongs to the instance that ran
	 * onCreate last.
	 */
	public static void alphone(String ss) {
		phone.setText(ss);
	}

	/**
	 * The quoted 'IMG' is literal text, so the name is IMG_, then eight date digits, an
	 * underscore, six time digits and ".jpg". Two calls within the same second give the same name.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	// 发送用户性别到服务器
	private void sendData2Server(final String sex) {
		// 构造数据
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", UserInfoUtil.getUserId(this));
		// Turns the shown label into the server code: the localized male string gives "M" and any
		// other label gives "F". onCreate reverses this mapping when it fills settion_xb.
		xinBie1 = getString(R.string.male).equals(sex)?"M":"F";
		map.put("gender", xinBie1);

		HttpUtls.getResult(this, ApiUrls.modifyInfoUrl, map,
				new HttpUtls.ResultListener() {

					@Override
					public void onSuccess(String result) {
						// Success means the reply contains the substring "UpdateSuccess". Only
						// then do the label and the stored gender change, so a failed request
						// leaves the old value on screen. The stored code is read from the field
						// xinBie1 when the reply arrives, so it is whatever the last call set.
						if (result != null && result.contains("UpdateSuccess")) {
							ToastUtils.showToast(SettionActivity.this,
									getString(R.string.update_suc));
							// set new sex to UI
							settion_xb.setText(sex);
							// update data in sharepreference
							UserInfoUtil.updateUserSex(SettionActivity.this,
									xinBie1);
						} else {
							ToastUtils.showToast(SettionActivity.this,
									getString(R.string.alter_fail));
						}

					}

					@Override
					public void onFailure() {
						ToastUtils.showToast(SettionActivity.this,
								getString(R.string.new_fail));

					}
				});
	}

	//发送设置nickname到服务器
	private void sendNickName2Server(final String nickName){
		// 构造数据
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", UserInfoUtil.getUserId(this));
		String nick = null;
		try {
			// Encodes to UTF-8 and decodes with the platform default charset. On Android that
			// default is UTF-8, so nick equals nickName. If the exception path runs, nick stays
			// null and null is put into the map.
			nick = new String(nickName.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		map.put("nickName", nick);

		HttpUtls.getResult(this, ApiUrls.modifyInfoUrl, map,
				new HttpUtls.ResultListener() {

					@Override
					public void onSuccess(String result) {
						if (result != null && result.contains("UpdateSuccess")) {
							ToastUtils.showToast(SettionActivity.this,
									getString(R.string.update_suc));
							
							// Only the local nickname store waits for success. showdata has
							// already put the new name into tvniname before calling this, so the
							// screen shows it even if the request fails.
							UserInfoUtil.updateUserNiceName(SettionActivity.this, nickName);
						} else {
							ToastUtils.showToast(SettionActivity.this,
									getString(R.string.alter_fail));
						}

					}

					@Override
					public void onFailure() {
						ToastUtils.showToast(SettionActivity.this,
								getString(R.string.new_fail));

					}
				});
	}
	
	/**
	 * Passes the field key as the "data" extra and tags the launch with a request code. The edited
	 * text is not read from the result intent; showdata picks it up from SettionUpdate's static
	 * fields on the next onResume.
	 */
	private void senddata(String data, int code) {
		intents = new Intent(SettionActivity.this, SettionUpdate.class);
		intents.putExtra("data", data);
		startActivityForResult(intents, code);
	}

	Intent intents;

	/*
	 * Activity以startActivityForResult启动新Activity， 必须重写这个函数获取结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery and crop results need a returned intent. The camera result is checked separately
		// below, because a capture written to EXTRA_OUTPUT can come back with no data.
		if (data != null) {
			String info = SettionUpdate.editedText;
			switch (requestCode) {
			// 本地相册
			case PHOTO_REQUEST_GALLERY:
				if (data != null) {
					// Sends the picked image Uri to the crop screen with a 100-pixel square
					// output.
					startPhotoZoom(data.getData(), 100);
				}
				break;
			// 截取
			case PHOTO_REQUEST_CUT:
				if (data != null) {

					Bitmap photos = setPicToView(data);

					final HashMap<String, String> params = new HashMap<String, String>();
					// 参数
					params.put("uid", UserInfoUtil.getUserUid(SettionActivity.this));

					Bitmap b = null;
					try {
						// Scales and centre-crops to 100x100. A null bitmap from setPicToView
						// gives a null thumbnail, and the return below then exits before
						// popupWindow.dismiss.
						b = ThumbnailUtils.extractThumbnail(photos, 100, 100);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();

						if(b==null)
							return;

						// PNG is lossless, so the quality value 100 has no effect on the output.
						b.compress(Bitmap.CompressFormat.PNG, 100, baos);

						// Base64.DEFAULT inserts line breaks. The same string is uploaded, stored
						// as the user icon on success, and decoded with DEFAULT in onCreate.
						final String encoded = Base64.encodeToString(
								baos.toByteArray(), Base64.DEFAULT);
						baos.close();
						params.put("data", encoded);

						// The upload runs off the main thread because Android forbids network work
						// there. Every toast and store update is posted back with runOnUiThread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									String result = HttpsConfig.postResult(
											ApiUrls.uploadIconUrl, UserInfoUtil
													.getUserUid(SettionActivity.this),
											encoded);
									// A null result throws here. It is caught below, which
									// shows the failure toast.
									if (result.contains("UpdateSuccess")) {
										runOnUiThread(new Runnable() {

											@Override
											public void run() {
												ToastUtils.showToast(SettionActivity.this, getString(R.string.alter_head_suc));
												UserInfoUtil.updateUsericon(SettionActivity.this, encoded);
												// Set only after a successful upload, so the avatar
												// change is recorded in the shared flag.
												AppFlags.userInfoChanged = true;//标记头像修改
											}
										});

									} else {
										runOnUiThread(new Runnable() {

											@Override
											public void run() {
												ToastUtils.showToast(SettionActivity.this, getString(R.string.alter_head_fail));
											}
										});
									}
								} catch (Exception e) {
									e.printStackTrace();
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											ToastUtils.showToast(SettionActivity.this, getString(R.string.alter_head_fail));
										}
									});
								}
							}
						}).start();

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					// Dismisses the popup as soon as the upload thread starts, not when it
					// finishes.
					popupWindow.dismiss();
				}
				break;
			default:
				break;
			}
		}
		// 来自相机的图片
		if (requestCode == PHOTO_REQUEST_TAKEPHOTO && resultCode == RESULT_OK) {
			startPhotoZoom(Uri.fromFile(tempFile), 100);
		}
	}

	/**
	 * Reads the bitmap that the crop screen returns inline, because startPhotoZoom asks for
	 * "return-data". It caches the bitmap and shows it, or returns null when the result has no
	 * extras.
	 */
	private Bitmap setPicToView(Intent data) {
		Bundle extras = data.getExtras();

		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			bitmap_map.put("head", photo);
			cimageview.setImageBitmap(photo);

			cimageview.setDrawingCacheEnabled(true);
			return photo;
		}
		return null;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.updateName:// 姓名
			// The request codes match the cases in showdata: 401 nickname, 404 email, 405
			// settion_zw. Code 402 has no case there.
			senddata("NickName", 401);
			break;
		case R.id.updateremark:
			senddata("Signature", 402);
			break;
		case R.id.settion_phone:
			// The phone row does not open the editor. It opens a confirmation whose confirm button
			// moves to BindPhoneActivity.
			dialog_2s();
			break;
		case R.id.settion_mail:
			senddata("Email", 404);

			break;

		case R.id.settion_zw:// 职位
			senddata("zw", 405);
			break;

		case R.id.settion_xb:// 性别
			
			// The listener is set after the chooser is shown. The chosen label reaches
			// sendData2Server only through this callback, and each tap sets a new listener.
			DialogUtil.dispalySwitchButtonDialog(SettionActivity.this);
			DialogUtil.setOnGetXinbieContetnListener(new DialogUtil.GetXinbielistener() {
				
				@Override
				public void getXinbie(String xinbie) {
					sendData2Server(xinbie);
				}

			});

			break;
		case R.id.zz:// 住址
			
			// Opens the address screen with a plain start, so no result comes back here.
			Intent intent = new Intent(SettionActivity.this, Activity01.class);
			SettionActivity.this.startActivity(intent);
			break;
		case R.id.imgreturn:// 返回

			SettionActivity.this.finish();
			break;
		case R.id.btn_take_photo:// 打开相机
			// intent2 was built in onCreate to write into tempFile; its result returns as
			// PHOTO_REQUEST_TAKEPHOTO.
			startActivityForResult(intent2, PHOTO_REQUEST_TAKEPHOTO);
			popupWindow.dismiss();
			break;
		case R.id.btn_pick_photo:// 相册选取
			// Picks from external image storage; the chosen Uri returns as PHOTO_REQUEST_GALLERY
			// and goes to cropping.
			Intent intent1 = new Intent(Intent.ACTION_PICK, null);
			intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent1, PHOTO_REQUEST_GALLERY);
			popupWindow.dismiss();
			break;

		case R.id.btn_cancel:// 取消

			popupWindow.dismiss();
			break;
			
		case R.id.imgHeadicon:
			// Runtime permissions apply from API 23. If any
			// of the three is missing, permission is requested and the popup is not shown, so the
			// user has to tap again.
			if (Build.VERSION.SDK_INT >= 23) {
				int isCamera = ContextCompat.checkSelfPermission(this,
						permissions[0]);
				int isRead = ContextCompat.checkSelfPermission(this,
						permissions[1]);
				int isWrite = ContextCompat.checkSelfPermission(this,
						permissions[2]);
				if (isCamera != PackageManager.PERMISSION_GRANTED || isRead != PackageManager.PERMISSION_GRANTED || isWrite != PackageManager.PERMISSION_GRANTED) {
					CameraPermissionHelper.checkAndRequestPermissions(this);
					return;
				}
			}
			photoDeliver();
			break;
		}

	}
	
	/**
	 * The order matters: onClick reads index 0 as camera, 1 as read storage and 2 as write
	 * storage.
	 */
	private String[] permissions = {Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 * Looks up the title views and sizes every label. It must run after onCreate has found
	 * tvniname, remark, phone, mail, settion_xb and settion_zw, since setting_textviewsize calls
	 * methods on each. It also registers the address row's click handler.
	 */
	private void sizeof_setting() {
		title1 = (TextView) findViewById(R.id.setting_title1);
		title2 = (TextView) findViewById(R.id.setting_title2);
		title3 = (TextView) findViewById(R.id.setting_title3);
		title4 = (TextView) findViewById(R.id.setting_title4);
		title5 = (TextView) findViewById(R.id.setting_title5);
		title6 = (TextView) findViewById(R.id.setting_title6);
		// 新职位
		xb = (TextView) findViewById(R.id.xb);
		zw = (TextView) findViewById(R.id.zw);
		zz = (TextView) findViewById(R.id.zz);
		setting_textviewsize(tvniname, 50);
		setting_textviewsize(remark, 50);
		setting_textviewsize(phone, 50);
		setting_textviewsize(phone, 50);
		setting_textviewsize(mail, 50);
		setting_textviewsize(settion_xb, 50);
		setting_textviewsize(settion_zw, 50);
		setting_textviewsize(mail, 50);
		setting_textviewsize(title1, 35);
		setting_textviewsize(title2, 40);
		setting_textviewsize(title3, 40);
		setting_textviewsize(title4, 40);
		setting_textviewsize(title5, 40);
		setting_textviewsize(title6, 40);
		setting_textviewsize(xb, 40);
		setting_textviewsize(zw, 40);
		setting_textviewsize(zz, 40);
		zz.setOnClickListener(this);

	}

	private void setting_textviewsize(TextView t, int value) {

		// The cast binds to height alone, so the division by value is integer and truncates before
		// the float division by density. For example, height 1920, value 50 and density 3 give
		// 1920/50 = 38, then 38/3 = 12.67 sp; with value 40 the result is 16 sp.
		t.setTextSize((int) SettionActivity.height / value / SettionActivity.density);
	}

	private void showfrensh() {
		// Builds the full-screen avatar popup and its three buttons, which photoDeliver later
		// shows. It also starts a profile read request for F0000001: a non-null reply fills the
		// views through showvalues, and null loads the saved settings instead.
		view = getLayoutInflater().inflate(R.layout.popup_photo01, null);

		// popupWindow 的布局，宽和高
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		btn_take_photo = (Button) view.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) view.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_take_photo.setOnClickListener(this);
		btn_pick_photo.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Info", "F0000001,Read,"));

		new HttpPostTask(params, new HttpPostTask.ResultCallback() {
			@Override
			public void onResult(String result) {
				if (result != null) {
					showvalues(result);
					Toast.makeText(
							SettionActivity.this,
							SettionActivity.this.getString(R.string.data_updateed),
							100).show();
				} else {
					sps = sd.loadSettings("F0000001");
				}
			}
		}).execute("https://learning.example:8998/myservlet5/PersonInfo");

	}

	/**
	 * Parses the first object of a JSON array. Each key is fetched only if its name appears
	 * somewhere in the raw text; if it appears but is not in that object, getString throws, and
	 * the catch skips every later field and the save. The save writes five slots, 0 to 4: user,
	 * nickname, signature, phone and email, all taken trimmed from the views after the update.
	 */
	private void showvalues(String results) {
		JSONObject obj;
		try {
			obj = new JSONArray(results).getJSONObject(0);
			if (results.indexOf("NickName") != -1) {
				String nc = obj.getString("NickName");
				if (nc != null) {
					tvniname.setText(nc);
				}
			}
			if (results.indexOf("Signature") != -1) {
				String sg = obj.getString("Signature");
				if (sg != null) {
					remark.setText(sg);
				}
			}
			if (results.indexOf("Email") != -1) {

				String va = obj.getString("Email");
				if (va != null) {
					mail.setText(va);
				}
			}
			SparseArray<Object> sps1 = new SparseArray<Object>();
			sps1.append(0, SettionActivity.user);

			sps1.append(1, tvniname.getText().toString().trim());
			sps1.append(2, remark.getText().toString().trim());
			sps1.append(3, phone.getText().toString().trim());

			sps1.append(4, mail.getText().toString().trim());
			sd.saveSettings(sps1);

		} catch (JSONException e1) {
		}

	}

	/**
	 * Shows the popup at the bottom of the screen. It relies on showfrensh having created
	 * popupWindow and view, and any exception is swallowed, so nothing appears.
	 */
	public void photoDeliver() {
		try {
			// 设置动画效果
			popupWindow.setAnimationStyle(R.style.mypopupwindow_anim_style01);
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);// 设置启动activity的进入动画，左右
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settingactivity);

		// 自适应屏幕大小
		if (Build.VERSION.SDK_INT >= 23) {
			// On API 23 and above Rate scales the dialogs; for example, 800-pixel width gives 1.0.
			Rate = ScreenMetrics.screenWidth / (float) 800;
		}
		width = ScreenMetrics.screenWidth;
		height = ScreenMetrics.screenHeight;
		density = ScreenMetrics.density;

		ll = (LinearLayout) findViewById(R.id.mylayout);
		llname = (LinearLayout) findViewById(R.id.updateName);
		llremark = (LinearLayout) findViewById(R.id.updateremark);

		imgreturn = (ImageView) findViewById(R.id.imgreturn);
		// 头像
		cimageview = (CircleImageView) findViewById(R.id.imgHeadicon);
		// 姓名
		tvniname = (TextView) findViewById(R.id.tvNiName);
		user = UserInfoUtil.getUserName(this);
		String userNickName = UserInfoUtil.getUserNiceName(this);
		// Falls back to the login name when no nickname is stored, whether it is empty or null.
		if(!TextUtils.isEmpty(userNickName)){
			tvniname.setText(userNickName);
		}else {
			tvniname.setText(UserInfoUtil.getUserName(this));
		}
		// 赋值
		remark = (TextView) findViewById(R.id.textView51);
		phone = (TextView) findViewById(R.id.settion_phone);
		phone.setText(UserInfoUtil.getUserPhone(this));

		settion_xb = (TextView) findViewById(R.id.settion_xb);
		String userXB = UserInfoUtil.getUserSex(this);
		// Turns the stored code into a label; any other value leaves the layout's text.
		if ("M".equals(userXB)) {
			settion_xb.setText(getString(R.string.male));
		} else if ("F".equals(userXB)) {
			settion_xb.setText(getString(R.string.female));
		}

		settion_zw = (TextView) findViewById(R.id.settion_zw);

		mail = (TextView) findViewById(R.id.settion_mail);

		sizeof_setting();

		// Square avatar one 10.5th of the screen height; for example, 1920 / 10.5 = 182.86, cast
		// to 182 pixels.
		cimageview.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (SettionActivity.height / 10.5),
				(int) (SettionActivity.height / 10.5)));

		// 文件sd路径
		File file = Environment.getExternalStorageDirectory();

		// 文件名
		String fileName = getPhotoFileName();

		tempFile = new File(file, fileName);

		// With EXTRA_OUTPUT the camera writes the full image into tempFile, which is why the
		// camera result branch reads tempFile instead of the returned intent.
		intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent2.putExtra("camerasensortype", 2);
		intent2.putExtra("autofocus", true);
		intent2.putExtra("fullScreen", false);
		intent2.putExtra("showActionIcons", false);

		// 传入目标文件
		intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));

		// Runs after every view lookup above; moving it earlier would register listeners on null
		// fields.
		addonclick();

		// Must run before any avatar tap, because photoDeliver and the popup buttons use the popup
		// built here.
		showfrensh();

		// 头像赋值
		try {
			// Decodes the stored Base64 avatar. A missing or bad string either throws and is
			// caught, or decodes to null; in both cases the layout's default image stays.
			String base64str = UserInfoUtil.getUserPic(this);
			byte[] bytes = Base64.decode(base64str, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0,
					bytes.length);
			if (bitmap != null) {
				cimageview.setImageBitmap(bitmap);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Runs after showdata in onResume, so a non-empty stored email replaces any email text that
	 * showdata just set; an empty one leaves it.
	 */
	private void setEmailText(){
		String email = SharedPreferenceUtil.getString(this, "email", "");
		if(!TextUtils.isEmpty(email)){
			mail.setText(email);
		}
	}
	
	/**
	 * Like setEmailText: only a non-empty stored signature replaces the current text.
	 */
	private void setSignatureText(){
		String signature = UserInfoUtil.getUsersignature(SettionActivity.this);
		if(!TextUtils.isEmpty(signature)){
			remark.setText(signature);
		}
	}
	
	/**
	 * Asks the crop screen for a square (aspect 10:10) of siz by siz pixels, returned inline as
	 * the "data" extra because "return-data" is true. The result arrives as PHOTO_REQUEST_CUT.
	 */
	private void startPhotoZoom(Uri uri, int siz) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		// 设置裁剪
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例

		intent.putExtra("aspectX", 10);
		intent.putExtra("aspectY", 10);
		// outputX,outputY 是裁剪图片宽高
		intent.putExtra("outputX", siz);
		intent.putExtra("outputY", siz);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * Logout confirmation. Confirm writes null for four keys, which SharedPreferences treats as
	 * removal, commits them, and finishes the screen.
	 */
	public void dialog_2() {
/******************退出账户****************************/
		dialog_2 = new AlertDialog.Builder(this).create();

		dialog_2.show();
		dialog_2.setCancelable(false);
		// The window is set up after show(), once the dialog's window exists. setContentView then
		// replaces the AlertDialog's default content with the custom layout.
		Window window = dialog_2.getWindow();

		int width = (int) (543 * Rate);
		int height = (int) (210 * Rate);

		window.setLayout(width, height);
		window.setContentView(R.layout.dialog_2);

		dialog_2_top = (TextView) window.findViewById(R.id.dialog_2_top);

		dialog_2_true = (TextView) window.findViewById(R.id.dialog_2_true);
		dialog_2_false = (TextView) window.findViewById(R.id.dialog_2_false);
		dialog_2_top.setText(getString(R.string.ensure_userlogin_exit));

		dialog_2_true.setText(getString(R.string.okay));
		dialog_2_false.setText(getString(R.string.cancel));
		// Float division throughout; for example, height 1920 and density 3 give 1920/40/3 = 16
		// sp.
		dialog_2_top.setTextSize(ScreenMetrics.screenHeight / 40f
				/ ScreenMetrics.density);
		dialog_2_true.setTextSize(ScreenMetrics.screenHeight / 40f
				/ ScreenMetrics.density);
		dialog_2_false.setTextSize(ScreenMetrics.screenHeight / 40f
				/ ScreenMetrics.density);

		dialog_2_true.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editor.putString("BuGroupName", null);
				editor.putString("BuDivisionName", null);
				editor.putString("BuDepartmentName", null);
				editor.putString("phone", null);
				editor.commit();
				SettionActivity.this.finish();
			}
		});
		dialog_2_false.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog_2.dismiss();
			}
		});
	}
/****************更新手机***********************************/
	public void dialog_2s() {


		// Phone-change confirmation. It computes its scale inline from screen width rather than
		// Rate, so it is sized on any API level; for example, 720 wide gives 0.9, or 488 by 189
		// pixels.
		final AlertDialog dialog = new AlertDialog.Builder(this,
				R.style.Theme_Transparent).create();

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		int width = (int) (543 * (ScreenMetrics.screenWidth / 800f));
		int height = (int) (210 * (ScreenMetrics.screenWidth / 800f));

		window.setLayout(width, height);
		window.setContentView(R.layout.dialog_2);

		TextView dialog_2_top = (TextView) window
				.findViewById(R.id.dialog_2_top);
		TextView dialog_2_true = (TextView) window
				.findViewById(R.id.dialog_2_true);
		TextView dialog_2_false = (TextView) window
				.findViewById(R.id.dialog_2_false);
		dialog_2_top.setText(getString(R.string.ensure_update_phone));
		dialog_2_true.setText(getString(R.string.okay));
		dialog_2_false.setText(getString(R.string.cancel));
		dialog_2_top.setTextSize(ScreenMetrics.screenHeight / 40f
				/ ScreenMetrics.density);
		dialog_2_true.setTextSize(ScreenMetrics.screenHeight / 40f
				/ ScreenMetrics.density);
		dialog_2_false.setTextSize(ScreenMetrics.screenHeight / 40f
				/ ScreenMetrics.density);

		dialog_2_true.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens phone binding with the account name and the IsSettion flag, then closes
				// this screen.
				Intent intent=new Intent(SettionActivity.this,
						BindPhoneActivity.class);
				intent.putExtra("account", UserInfoUtil.getUserName(SettionActivity.this));
				intent.putExtra("IsSettion", true);
				startActivity(intent);
				finish();
			}
		});
		dialog_2_false.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

	}

	/**
	 * Same layout and prompt as dialog_2s, sized with Rate. Both buttons only dismiss, and it
	 * reuses the dialog_2 fields.
	 */
	public void dialog_3() {

		dialog_2 = new AlertDialog.Builder(this).create();

		dialog_2.show();
		dialog_2.setCancelable(false);
		Window window = dialog_2.getWindow();

		int width = (int) (543 * Rate);
		int height = (int) (210 * Rate);

		window.setLayout(width, height);
		window.setContentView(R.layout.dialog_2);

		dialog_2_top = (TextView) window.findViewById(R.id.dialog_2_top);

		dialog_2_true = (TextView) window.findViewById(R.id.dialog_2_true);
		dialog_2_false = (TextView) window.findViewById(R.id.dialog_2_false);
		dialog_2_top.setText(getString(R.string.ensure_update_phone));
		dialog_2_true.setText(getString(R.string.okay));
		dialog_2_false.setText(getString(R.string.cancel));
		dialog_2_top.setTextSize(ScreenMetrics.screenHeight / 40f
				/ ScreenMetrics.density);
		dialog_2_true.setTextSize(ScreenMetrics.screenHeight / 40f
				/ ScreenMetrics.density);
		dialog_2_false.setTextSize(ScreenMetrics.screenHeight / 40f
				/ ScreenMetrics.density);

		dialog_2_true.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_2.dismiss();
			}
		});
		dialog_2_false.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog_2.dismiss();
			}
		});

	}

	/**
	 * Exit confirmation built on the dialog_delete layout and sized with Rate. It is not
	 * cancelable, so only its buttons can react.
	 */
	public void dialog_app() {
		dialog_app = new AlertDialog.Builder(this).create();
		dialog_app.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_app.show();
		dialog_app.setCancelable(false);
		Window window = dialog_app.getWindow();

		int width = (int) (543 * Rate);
		int height = (int) (210 * Rate);

		window.setLayout(width, height);
		window.setContentView(R.layout.dialog_delete);

		dialog_app_top = (TextView) window.findViewById(R.id.dialog_2_delete);

		dialog_app_true = (TextView) window
				.findViewById(R.id.dialog_2_delete_yes);
		dialog_app_false = (TextView) window
				.findViewById(R.id.dialog_2_delete_no);
		dialog_app_top.setText(getString(R.string.ensure_exit_app));
		dialog_app_true.setText(getString(R.string.okay));
		dialog_app_false.setText(getString(R.string.cancel));
		dialog_app_top.setTextSize(ScreenMetrics.screenHeight / 40f
				/ ScreenMetrics.density);
		dialog_app_true.setTextSize(ScreenMetrics.screenHeight / 40f
				/ ScreenMetrics.density);
		dialog_app_false.setTextSize(ScreenMetrics.screenHeight / 40f
				/ ScreenMetrics.density);

		dialog_app_true.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		dialog_app_false.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog_app.dismiss();
			}
		});

	}

	/**
	 * Cache confirmation. Confirm clears the cache using the application context, then dismisses
	 * the dialog.
	 */
	public void dialog_cache() {
		dialog_app = new AlertDialog.Builder(this).create();

		dialog_app.show();
		dialog_app.setCancelable(false);
		Window window = dialog_app.getWindow();

		int width = (int) (543 * Rate);
		int height = (int) (210 * Rate);

		window.setLayout(width, height);
		window.setContentView(R.layout.dialog_delete);

		dialog_app_top = (TextView) window.findViewById(R.id.dialog_2_delete);

		dialog_app_true = (TextView) window
				.findViewById(R.id.dialog_2_delete_yes);
		dialog_app_false = (TextView) window
				.findViewById(R.id.dialog_2_delete_no);
		dialog_app_top.setText(getString(R.string.ensure_delete_cache));
		dialog_app_true.setText(getString(R.string.okay));
		dialog_app_false.setText(getString(R.string.cancel));
		dialog_app_top.setTextSize(ScreenMetrics.screenHeight / 40f
				/ ScreenMetrics.density);
		dialog_app_true.setTextSize(ScreenMetrics.screenHeight / 40f
				/ ScreenMetrics.density);
		dialog_app_false.setTextSize(ScreenMetrics.screenHeight / 40f
				/ ScreenMetrics.density);

		dialog_app_true.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CacheCleaner.clearCache(SettionActivity.this
						.getApplicationContext());
				dialog_app.dismiss();
			}
		});
		dialog_app_false.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog_app.dismiss();
			}
		});

	}

	@Override
	protected void onPause() {
		// The app state is marked paused before the framework's own pause handling runs.
		AppState.onAppPaused();
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Handles request code 1 only and shows one toast per denied permission, naming it. A
		// cancelled request delivers empty arrays, so the loop does nothing.
		if (requestCode == 1) {
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(this, getString(R.string.permission_denied) + permissions[i],
							Toast.LENGTH_SHORT).show();
				}
			}

		}
	}


	@Override
	protected void onResume() {
		// The order matters: showdata applies a pending edit first, then the stored email and
		// signature may replace what it set.
		AppState.onUserLogin();

		showdata();
		setEmailText();
		setSignatureText();
		super.onResume();
	}

	/**
	 * Applies one pending edit from SettionUpdate, then resets editPending to 0 so it is applied only
	 * once. Only 401 (nickname) is also sent to the server. Code 402 has no case here; the
	 * signature is refreshed by setSignatureText.
	 */
	public void showdata() {
		if (SettionUpdate.editPending == 1) {
			String info = SettionUpdate.editedText;
			// editedField holds the request code that senddata launched with.
			switch (SettionUpdate.editedField) {

			case 401:
				tvniname.setText(info);
				sendNickName2Server(info);// 提交昵称到服务器
				break;

			case 403:
				phone.setText(info);
				break;
			case 404:
				mail.setText(info);
				break;

			case 405:
				settion_zw.setText(info);
				break;
			default:
				break;
			}
			SettionUpdate.editPending = 0;
		}

	}
}
