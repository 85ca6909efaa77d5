/*
 * Composes and sends one feedback message, either as text or as an image file. For an image, a tap
 * on the picture checks three runtime permissions and then shows a popup to take a photo or pick
 * one from the gallery. The chosen image goes through the crop activity at 150x150, and the
 * cropped bitmap is displayed, while filePath keeps the source file. On submit, a non-empty
 * filePath uploads that file as multipart; otherwise the text is posted as JSON, and an empty form
 * shows a prompt. Activity results, permission results and async server replies all drive this
 * flow through callbacks.
 */
package com.example.foxconniqdemo.setting;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication.FragmentBaseActivity;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.app.config.ApiUrls;
import com.example.foxconniqdemo.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norrarex.util.CameraPermissionHelper;
import com.utils.UserInfoUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.message.BasicNameValuePair;

/** 意见反馈发送 */

public class FeedbackSendActivity extends FragmentBaseActivity implements
		View.OnClickListener {
	private View view;
	/**
	 * The three request codes tell onActivityResult which launched activity is returning.
	 */
	private static  final int PHOTO_REQUEST_TAKEPHOTO = 4;// 拍照
	private static  final int PHOTO_REQUEST_GALLERY = 5;// 从相册中选择
	private static  final int PHOTO_REQUEST_CUT = 6;// 结果
	private ImageView img_uppic,imageView_reture;
	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	private LinearLayout ll_feedback_send;
	/**
	 * The camera output target. After a capture with RESULT_OK, its absolute path becomes
	 * filePath.
	 */
	private File tempFile;
	/**
	 * When non-empty, this path makes submit upload the image and ignore any typed text.
	 */
	protected String filePath;
	private EditText editText;
	private boolean isSelect = false;
	private TextView SubmitBtn11;
	private TextView  tilleName;
	private Intent intent2;
	private PopupWindow popupWindow;
	private ProgressDialog dialog;


	/**
	 * Holds the most recent cropped bitmap under the key "head"; each new crop replaces the
	 * previous one.
	 */
	private Map<String, Bitmap> bitmap_map = new HashMap<String, Bitmap>();
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == 297) {
				Toast.makeText(FeedbackSendActivity.this, getString(R.string.thankfeedback), Toast.LENGTH_SHORT).show();;
			}

			if (msg.what == 296) {
				Toast.makeText(FeedbackSendActivity.this, getString(R.string.newfeedback_fail), Toast.LENGTH_SHORT).show();;
			}
		
		};
	};
	/**
	 * Resolves a picked image Uri to a file path for upload. A content Uri is read through the
	 * DATA column. Without a cursor, the Uri's own path is used only when external storage is
	 * mounted. On an exception filePath is cleared and the message is logged.
	 */
	private void findSDFile(final Uri uri) {
		System.out.println(uri);
		try {// 系统相册保存
			String[] proj = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, proj, null, null, null);
			if (cursor != null) {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				filePath = cursor.getString(column_index);
				System.out.println(uri);

			} else {
				if (uri != null) {//文件保存
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						filePath = uri.getPath();
					}
				}

			}
		} catch (Exception e) {
			filePath = null;
			Log.i("FeedbackSendActivity", e.getMessage());
		}
	}
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal text, so the name is IMG_ followed by date and time digits,
		// then .jpg. Because the time has one-second resolution, two calls within the same second
		// produce the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	private void initUI() {
		tilleName=(TextView) findViewById(R.id.tilleName);
		tilleName.setTextSize((int)(ScreenMetrics.screenHeight/35f/ScreenMetrics.density));
		imageView_reture = (ImageView) findViewById(R.id.fankui_return);
		img_uppic = (ImageView) findViewById(R.id.img_uppic);
		SubmitBtn11=(TextView) findViewById(R.id.SubmitBtn11);
		SubmitBtn11.setTextSize( ScreenMetrics.getHeightUnit35());
		SubmitBtn11.getLayoutParams().width=(int)(ScreenMetrics.screenWidth/4.0F);
		editText = (EditText) findViewById(R.id.publisheditText1);
		editText.setTextSize(ScreenMetrics.screenHeight/ScreenMetrics.density/40.0F);
		ll_feedback_send = (LinearLayout) findViewById(R.id.ll_feedback_send);
		// The file name is fixed once, when the UI is built, so every capture in this activity
		// instance writes to the same file.
		tempFile = new File(Environment.getExternalStorageDirectory(),getPhotoFileName());
		// This intent is built once and reused. EXTRA_OUTPUT makes the camera write the full image
		// to tempFile, which is why onActivityResult reads tempFile instead of the returned
		// Intent.
		intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent2.putExtra("camerasensortype", 2); 
		intent2.putExtra("autofocus", true);
		intent2.putExtra("fullScreen", false);
		intent2.putExtra("showActionIcons", false);
		
		//将拍照结果保存至tempFile的Uri中
		intent2.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(tempFile));
		// The popup is built here so that photoDeliver, onClick and onActivityResult can show and
		// dismiss it later.
		displayPopuwindow();
		SubmitBtn11.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// A chosen image takes priority: when filePath is set, the typed text
							// is not sent.
							if (!TextUtils.isEmpty(filePath)) {
								uploadPic();
							} else {
								if (!TextUtils.isEmpty(editText.getText()
										.toString())) {
									uploadText();
								} else {
									Toast.makeText(getApplicationContext(),getString(R.string.feedback_notnull), Toast.LENGTH_SHORT).show();;
								}
							}
						} catch (FileNotFoundException e) {
							dialog.dismiss();
							e.printStackTrace();
							Log.i("FeedbackSendActivity", e.getMessage());

						} finally {
							// Runs after every submit click, whatever branch was taken.
							isSelect = false;
						}
					}
				});
		img_uppic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Runtime checks apply only on API 23 and later. If any of the three
						// permissions is missing, CameraPermissionHelper requests them and the
						// popup waits until onRequestPermissionsResult sees them all granted.
						if (Build.VERSION.SDK_INT >= 23) {
							int cameraPermission = ContextCompat.checkSelfPermission(FeedbackSendActivity.this, permissions[0]);
							int readPermission = ContextCompat.checkSelfPermission(FeedbackSendActivity.this, permissions[1]);
							int writePermission = ContextCompat.checkSelfPermission(FeedbackSendActivity.this, permissions[2]);
							if(cameraPermission != PackageManager.PERMISSION_GRANTED
									|| readPermission != PackageManager.PERMISSION_GRANTED
									|| writePermission != PackageManager.PERMISSION_GRANTED){
								CameraPermissionHelper.checkAndRequestPermissions(FeedbackSendActivity.this);
								return;
							}
						}
						photoDeliver();// 选择照片
					}

				});
		
		imageView_reture.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						InputMethodManager imm = (InputMethodManager) FeedbackSendActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive() && FeedbackSendActivity.this.getCurrentFocus() != null)  
						{
							if (FeedbackSendActivity.this.getCurrentFocus().getWindowToken() != null) 
							{
								imm.hideSoftInputFromWindow(FeedbackSendActivity.this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
							}
						}
						FeedbackSendActivity.this.finish();
					}
				});
	}

	private void setPicToView(Intent picdata) {
		// The crop activity returns its bitmap under the "data" extra because startPhotoZoom sets
		// return-data. Without extras, the current image stays unchanged.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			bitmap_map.put("head", photo);
			img_uppic.setImageBitmap(photo);
			img_uppic.setDrawingCacheEnabled(true);
		}
	}
	
	/**
	 * An aspect ratio of 10:10 gives a square crop, and outputX and outputY equal size, so 150
	 * yields a 150x150 bitmap. The result comes back under PHOTO_REQUEST_CUT, and setPicToView
	 * reads it.
	 */
	private void startPhotoZoom(Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 10);
		intent.putExtra("aspectY", 10);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
	
	private void uploadPic() throws FileNotFoundException {
		// The dialog is shown before the request starts, and both response callbacks dismiss it.
		dialog = new ProgressDialog(FeedbackSendActivity.this);
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();

		// 设置SSL
		SSLSocketFactory skf = SSLSocketFactory.getSocketFactory();
		// The client uses Apache's default SSL socket factory with browser-compatible hostname
		// matching.
		skf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		client.setSSLSocketFactory(skf);
		RequestParams params = new RequestParams();

		// The multipart field is named "file". The original file at filePath is uploaded, not the
		// 150x150 crop that is displayed.
		params.put("file", new File(filePath));
		System.out.println("-------------------------->" + filePath);
		// The user name is added to the query string as User=..., appended directly to
		// ApiUrls.userMessagePicUrl.
		client.post(ApiUrls.userMessagePicUrl +"User="+ UserInfoUtil.getUserName(FeedbackSendActivity.this),params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						dialog.dismiss();
						// A null body only dismisses the dialog; no toast is shown and the screen
						// stays open.
						if (responseBody == null) {
							return;
						}
						String result = new String(responseBody);
						// Only the exact body "upLoadSuccess" counts as success. Any other body
						// shows the failure toast, and in both cases the screen closes.
						if ("upLoadSuccess".equals(result)) {
							Toast.makeText(FeedbackSendActivity.this,
									getString(R.string.thankfeedback), Toast.LENGTH_SHORT).show();;
						} else {
							Toast.makeText(FeedbackSendActivity.this,
									getString(R.string.feedback_send_fail), Toast.LENGTH_SHORT).show();;
						}
						FeedbackSendActivity.this.finish();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// On a network failure the screen stays open, so the user can submit
						// again.
						dialog.dismiss();
						Toast.makeText(FeedbackSendActivity.this,
								getString(R.string.please_link_net), Toast.LENGTH_SHORT).show();;
					}
				});
	}

	protected void displayPopuwindow() {
		// The popup fills the whole window. Its three buttons are routed to this activity's
		// onClick.
		view = this.getLayoutInflater().inflate(R.layout.popup_photo, null);
		popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		btn_take_photo = (Button) view.findViewById(R.id.btn_take_photo);
		btn_take_photo.setTextSize(
				ScreenMetrics.screenHeight/40.0F/ScreenMetrics.density);
		btn_pick_photo = (Button) view.findViewById(R.id.btn_pick_photo);
		btn_pick_photo.setTextSize(
				ScreenMetrics.screenHeight/40.0F/ScreenMetrics.density);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setTextSize(
				ScreenMetrics.screenHeight/40.0F/ScreenMetrics.density);
		btn_take_photo.setOnClickListener(this);
		btn_pick_photo.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	@SuppressLint("ShowToast")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery and crop results need the returned Intent. The camera case is checked separately
		// below, because with EXTRA_OUTPUT the image is read from tempFile rather than from the
		// Intent.
		if (data != null) {
			final String updata = SettionUpdate.editedText;
			switch (requestCode) {
				case PHOTO_REQUEST_GALLERY:
					if (data != null) {
						// The path is resolved before cropping so that filePath points to the full
						// gallery file used for upload, while the crop only feeds the preview.
						findSDFile(data.getData());
						startPhotoZoom(data.getData(), 150);
					}
					break;
				case PHOTO_REQUEST_CUT:
					if (data != null) {
						setPicToView(data);
						popupWindow.dismiss();
						break;
					}
				}
			}
		// The camera result is accepted only with RESULT_OK. The file Uri of tempFile is then
		// passed to the same 150x150 crop.
		if (requestCode == PHOTO_REQUEST_TAKEPHOTO && resultCode == RESULT_OK) {
			filePath = tempFile.getAbsolutePath();
			startPhotoZoom(Uri.fromFile(tempFile), 150);
		}
	}

	@Override
	public void onClick(View v) {
		// Take and pick launch their activities and then dismiss the popup; cancel only dismisses
		// it. An unknown id returns without dismissing.
		switch (v.getId()) {
		case R.id.btn_take_photo:
			startActivityForResult(intent2, PHOTO_REQUEST_TAKEPHOTO);
			break;

		case R.id.btn_pick_photo:
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
			break;
		case R.id.btn_cancel:
			break;
		default:
			return;
		}
		popupWindow.dismiss();
	}

	@SuppressLint("WrongViewCast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_send);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		initUI();
	}
	@Override
	protected void onPause() {
		AppState.onAppPaused();
		super.onPause();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[],int[] grantResults) {
		super.onRequestPermissionsResult(requestCode ,  permissions, grantResults);
		switch (requestCode) {
			case 1:
				// photoDeliver is called only when every permission is granted, and each denied
				// one shows its own toast. Only request code 1 is handled here.
				boolean allGranted = grantResults.length > 0;
				for (int i = 0; i < permissions.length; i++) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						allGranted = false;
						//用户拒绝授权
						Toast.makeText(this, getString(R.string.permission_denied) + permissions[i],Toast.LENGTH_SHORT).show();;
					}
				}
				if (allGranted) {
					photoDeliver();// 相机
				}
				break;
		}
	}
	@Override
	protected void onResume() {
		AppState.onUserLogin();
		super.onResume();
	}
	protected void photoDeliver() {
		// The popup is centered over the root layout.
		popupWindow.showAtLocation(ll_feedback_send, Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * The img_uppic handler reads this array by position: index 0 is camera, 1 is read storage and
	 * 2 is write storage. As a field initializer, it is set before onCreate runs.
	 */
	private String[] permissions = new String[] { Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
	 
	
	String str;
	protected void uploadText() {
		// The text is captured in the field str, which is then sent as the message.
		str = editText.getText().toString();		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive() && getCurrentFocus() != null)  
		{
			if (getCurrentFocus().getWindowToken() != null) 
			{
				imm.hideSoftInputFromWindow(FeedbackSendActivity.this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		if (str != null && str.length() >= 0) 
		{
			isSelect = true;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			Map<String, String> map = new HashMap<String, String>();
			// Gson turns the two-entry map into one JSON object, sent as the single form field
			// "result". For example, the message hi becomes
			// result={"username":...,"message":"hi"}, with the key order following HashMap
			// iteration.
			map.put("username", UserInfoUtil.getUserName(this));//获取当前登录用户并存入map集合中
			map.put("message", str);//获取发表的内容		
			Gson gson = new Gson();
			String pressurejosn = gson.toJson(map);//将集合转换成json对象并传给服务器
			params.add(new BasicNameValuePair("result", pressurejosn));//以键值对的方式把json对象传给服务器的接口
			HttpPostTask httpPostTask = new HttpPostTask(params,
					new HttpPostTask.ResultCallback() {

						@Override
						public void onResult(String result) {
							// Only null versus non-null is checked; the content of the reply is
							// not examined.
							if (result != null) {
								handler.sendEmptyMessage(297);
							} else {
								handler.sendEmptyMessage(296);
							}

						}
					});
			httpPostTask.execute(ApiUrls.userMessageUrl);//调用服务器接口把集合中的数据传给服务器
			// The screen finishes after 100 ms without waiting for the reply, so the outcome is
			// reported only through the handler's toast.
			SystemClock.sleep(100);
			FeedbackSendActivity.this.finish();
		} else {
			Toast.makeText(this, getString(R.string.please_feedback_write), Toast.LENGTH_SHORT).show();
		}
	}

}
