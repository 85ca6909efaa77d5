/*
 * Collects a feedback message, with or without a photo, and sends it to a server. initUI wires the
 * views: tapping the image shows a popup whose buttons start the camera or the gallery. Either
 * result passes through onActivityResult to the system crop activity, and the cropped bitmap is
 * shown in the image view while filePath records the source file. The submit button uploads the
 * file at filePath if one is set, otherwise the typed text, otherwise it shows a toast. The photo
 * path closes the screen only after a server reply; the text path closes it right after starting
 * the post.
 */
package com.example.foxconniqdemo.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication.BaseActivity;
import com.app.config.ServerUrls;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.bean.User_Info;
import com.example.foxconniqdemo.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HelpeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Path of the picked or captured photo. It is set by findSDFile or after the camera returns,
	 * and set back to null when the lookup fails or the file is missing. Whether it is empty
	 * decides, in the submit handler, whether a photo or text is sent.
	 */
	protected String filePath;
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to tell camera,
	 * gallery and crop results apart.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 4;

	private static final int PHOTO_REQUEST_GALLERY = 5;
	private static final int PHOTO_REQUEST_CUT = 6;

	private ProgressDialog dialog;

	private Intent intent2;
	/**
	 * Target file for the camera shot, named from the time when initUI runs, so one screen
	 * instance reuses a single name for all its shots.
	 */
	private File tempFile;

	private Button btn_take_photo, btn_pick_photo, btn_cancel;

	private PopupWindow popupWindow;

	private View view;

	private boolean isSelect;

	/**
	 * Holds the cropped bitmap under the key "head"; each new crop replaces the previous one.
	 */
	private  Map<String, Bitmap> bitmap_map = new HashMap<String, Bitmap>();;

	private LinearLayout ll_feedback_send;
	private EditText editText;
	private TextView SubmitBtn11;
	private ImageView img_uppic;
	private ImageView imageView_reture;

	private TextView tilleName;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// A null Intent skips both the gallery and the crop case, so only the camera branch below
		// can still run.
		if (data != null) {
	
			String ID = SettionUpdate.editedText;
	
			switch (requestCode) {
	
			case PHOTO_REQUEST_GALLERY:
				if (data != null) {
					// findSDFile runs first so that filePath names the original gallery file. The
					// crop only returns a bitmap, so the file uploaded later is the uncropped
					// original.
					findSDFile(data.getData());
	
					// Asks for a 150 by 150 square; the result comes back under PHOTO_REQUEST_CUT.
					startPhotoZoom(data.getData(), 150);
	
				}
				break;
	
			case PHOTO_REQUEST_CUT:
	
				if (data != null) {
					setPicToView(data);
					// The popup stays open through camera, gallery and crop, and closes only once
					// a cropped image is shown or cancel is pressed.
					popupWindow.dismiss();
				}
				break;
			}
		}
		
		// 相机拍照返回时 data 可能为空，这里单独处理
		if (requestCode == PHOTO_REQUEST_TAKEPHOTO && resultCode == RESULT_OK) {
			// The camera wrote its image to tempFile through EXTRA_OUTPUT, so that path becomes
			// filePath and its Uri feeds the crop step.
			filePath = tempFile.getAbsolutePath();
			startPhotoZoom(Uri.fromFile(tempFile), 150);
		}
	
	}
	
	/**
	 * Resolves a content Uri to a file path by reading the media DATA column of the first row. If
	 * the query gives no cursor, it falls back to the Uri's own path when external storage is
	 * mounted. On any exception it clears filePath, so the submit handler sends text instead.
	 */
	private void findSDFile(Uri uri) {

		System.out.println(uri);

		try {
			Cursor proc = managedQuery(uri, new String[] { MediaStore.Images.Media.DATA,
							MediaStore.Images.Media.DATA }, null, null, null);
			if (proc != null) {
				int actual_image_column_index = proc.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

				proc.moveToFirst();
				filePath = proc.getString(actual_image_column_index);
				System.out.println(uri);
			} else {
				if (uri != null && android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
					filePath = uri.getPath();
				}
			}
		} catch (Exception e) {
			filePath = null;
			Log.i("FeedbackSendActivity", e.getMessage());
		}
	}

	/**
	 * Starts the system crop activity on the given image. It asks for a square crop scaled to size
	 * pixels on each side, returned as a bitmap in the result extras rather than as a file.
	 */
	private void startPhotoZoom(Uri uri, int size) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX,aspectY 是宽高的比例，这里设置正方形
		intent.putExtra("aspectX", 10);
		intent.putExtra("aspectY", 10);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		// return-data makes the crop result carry the bitmap under "data", which setPicToView
		// reads.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);

	}

	/**
	 * Shows the cropped bitmap from the crop result and keeps it in bitmap_map; a result with no
	 * extras leaves the image unchanged.
	 */
	private void setPicToView(Intent data) {

		Bundle extras = data.getExtras();
		if (extras != null) {

			Bitmap image = (Bitmap) extras.getParcelable("data");
			bitmap_map.put("head", image);
			img_uppic.setImageBitmap(image);
			img_uppic.setDrawingCacheEnabled(true);

		}

	}

	/* 照片上传到服务器 */
	private void uploadPic() throws FileNotFoundException {

		// Posts filePath as the multipart part "file", with the user name in the query string.
		// RequestParams.put throws FileNotFoundException when the file is missing, before the
		// dialog is created, and the submit handler catches it.
		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams parm = new RequestParams();

		parm.put("file", new File(filePath));

		dialog = new ProgressDialog(this);
		dialog.show();

		System.out.println("-------------------------->" + filePath);

		// The reply body is compared to the literal upLoadSuccess; any other body counts as
		// failure, and the screen still finishes in both cases.
		client.post("http://feedback.example:8080/myservlets/userMessagePicServlet?User=" + User_Info.getUser(), parm, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// On failure the dialog closes but the screen stays open with filePath unchanged,
				// so pressing submit again retries the same file.
				dialog.dismiss();
				Toast.makeText(HelpeActivity.this, getString(R.string.please_link_net), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				try {

					String text = new String(responseBody, "utf-8");

					dialog.dismiss();
		
					System.out.println("------------->" + text);

					Toast t = null;

					if ("upLoadSuccess".equals(text)) {
						t = Toast.makeText(HelpeActivity.this, getString(R.string.thanks_ques), Toast.LENGTH_SHORT);
					} else {
						t = Toast.makeText(HelpeActivity.this, getString(R.string.question_send_fail), Toast.LENGTH_SHORT);
					}
					t.show();
					finish();

				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}
			}

		});

	}

	/** 按当前时间生成照片文件名 */
	private String getPhotoFileName() {
		// Yields IMG_ followed by the date and the time to the second, then .jpg; two calls within
		// the same second give the same name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");

		return dateFormat.format(date) + ".jpg";

	}

	private void initUI() {

		TextView goodqusetion = (TextView) findViewById(R.id.tv_desc);
		goodqusetion.setTextSize(ScreenMetrics.getHeightUnit45());
		TextView tvZi = (TextView) findViewById(R.id.tv_zi);
		tvZi.setTextSize(ScreenMetrics.getHeightUnit50());

	
tilleName = (TextView) findViewById(R.id.tilleName);
// Screen height divided by 35, then by density, truncated to int; for example 1920 px at density 3
// gives 54.86 / 3 = 18.
tilleName.setTextSize((int)(ScreenMetrics.screenHeight/35f/ScreenMetrics.density));
		imageView_reture = (ImageView) findViewById(R.id.fankui_return);
		img_uppic = (ImageView) findViewById(R.id.img_uppic);
		SubmitBtn11 = (TextView) findViewById(R.id.SubmitBtn11);
		LinearLayout.LayoutParams LayoutParams4 = (LinearLayout.LayoutParams) SubmitBtn11.getLayoutParams();
		// Each side margin is one tenth of the screen width, for example 108 px on a 1080 px wide
		// screen.
		LayoutParams4.setMargins((int)ScreenMetrics.screenWidth/10, 0, (int)(ScreenMetrics.screenWidth/10), 0);
		SubmitBtn11.setTextSize(ScreenMetrics.getHeightUnit35());
		editText = (EditText) findViewById(R.id.publisheditText1);
		editText.setTextSize(ScreenMetrics.getHeightUnit45());
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only the background changes; the button stays clickable, and an empty box with
				// no photo is caught in the click handler.
				if(TextUtils.isEmpty(s)){
					SubmitBtn11.setBackgroundResource(R.drawable.btn_disabled);
				}else{
					SubmitBtn11.setBackgroundResource(R.drawable.land_bg_gradient);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		ll_feedback_send = (LinearLayout) findViewById(R.id.ll_feedback_send);

		tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());

		intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent2.putExtra("camerasensortype", 2); // 调用前置摄像头
		intent2.putExtra("autofocus", true); // 自动对焦
		intent2.putExtra("fullScreen", false); // 全屏
		intent2.putExtra("showActionIcons", false);
		// EXTRA_OUTPUT makes the camera write to tempFile; onActivityResult then reads that file
		// rather than the returned Intent.
		intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));

		// The popup is built once here and photoDeliver only shows it, so its button listeners
		// exist before the first tap.
		displayPopuwindow();

		SubmitBtn11.setOnClickListener(new View.OnClickListener() {

			/* 有图片时上传图片，否则上传文字 */
			@Override
			public void onClick(View v) {

				try {
					// A photo takes priority: when filePath is set, the typed text is not sent.
					if (!TextUtils.isEmpty(filePath)) {
						uploadPic();
						

					} else if (!TextUtils.isEmpty(editText.getText().toString())) {
						uploadText();
					}else{
						Toast.makeText(getApplicationContext(), getString(R.string.ques_content_nonenull), Toast.LENGTH_SHORT).show();
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Log.i("FeedbackSendActivity", e.getMessage());
					// Clearing filePath makes the next tap fall back to sending the text.
					filePath = null;
					Toast.makeText(getApplicationContext(), getString(R.string.question_send_fail), Toast.LENGTH_SHORT).show();
				} finally {
					isSelect = false;
				}

			}

		});

		img_uppic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				photoDeliver();
			}
		});

		imageView_reture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Hides the soft keyboard, if it is showing for a focused view, before leaving the
				// screen.
				InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (manager.isActive() && getCurrentFocus() != null) {
					if (getCurrentFocus().getWindowToken() != null) {
						manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
				finish();
			}

		});
	}

	/**
	 * Inflates the photo source popup at full parent size and routes its three buttons to this
	 * activity's onClick; it is created here but not shown.
	 */
	protected void displayPopuwindow() {
		view = getLayoutInflater().inflate(R.layout.popup_photo01, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		 btn_take_photo = (Button) view.findViewById(R.id.btn_take_photo);
		 // Screen height divided by 40 and then by density, for example 1920 / 40 / 3 = 16.
		 btn_take_photo.setTextSize(ScreenMetrics.screenHeight/40f/ScreenMetrics.density);
		 btn_pick_photo = (Button) view.findViewById(R.id.btn_pick_photo);
		 btn_pick_photo.setTextSize(ScreenMetrics.screenHeight/40f/ScreenMetrics.density);
		 btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		 btn_cancel.setTextSize(ScreenMetrics.screenHeight/40f/ScreenMetrics.density);


		btn_take_photo.setOnClickListener(this);
		btn_pick_photo.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			// Reuses the one capture Intent built in initUI, so every shot targets the same
			// tempFile.
			startActivityForResult(intent2, PHOTO_REQUEST_TAKEPHOTO);

			break;

		case R.id.btn_pick_photo:
			Intent intent3 = new Intent(Intent.ACTION_PICK, null);

			intent3.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

			startActivityForResult(intent3, PHOTO_REQUEST_GALLERY);

			break;

		case R.id.btn_cancel:
			popupWindow.dismiss();

			break;

		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		initUI();
	}

	@Override
	protected void onPause() {
		AppState.onAppPaused();
		super.onPause();

	}

	@Override
	protected void onResume() {

		AppState.onUserLogin();
		super.onResume();
	}

	protected void photoDeliver() {
		// Needs initUI to have run, since popupWindow and ll_feedback_send are both set there.
		popupWindow.showAtLocation(ll_feedback_send, Gravity.CENTER, 0, 0);

	}
	
/*-------------------------------无图片-----------------------------------------*/
	
	String feedbackText;

	/**
	 * Turns the post task's result into a toast: 297 is sent for a non-null result and 296 for
	 * null, and any other code is ignored.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what == 297){
					Toast.makeText(HelpeActivity.this, getString(R.string.ques_sumbit_suc), Toast.LENGTH_SHORT).show();
			}
			if(msg.what == 296){
				Toast.makeText(HelpeActivity.this, getString(R.string.networks_fail_que_send_fail), Toast.LENGTH_SHORT).show();
			}
		};

	};

	protected void uploadText() {

		feedbackText = editText.getText().toString();

		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		// 不允许为空
		if (feedbackText != null && feedbackText.length() >= 1) {
			isSelect = true;
			List<NameValuePair> httpParam = new ArrayList<NameValuePair>();
			// The message field packs the user name and the text joined by a comma; user u with
			// text hi gives "u,hi".
			httpParam.add(new BasicNameValuePair("message", User_Info.getUser() + "," + feedbackText));

			HttpPostTask mTask = null;
			// The callback only hands an empty message to messageHandler, and a null result counts
			// as failure.
			mTask = new HttpPostTask(httpParam, new HttpPostTask.ResultCallback() {
				@Override
				public void onResult(String result) {
					if(result!=null){
						messageHandler.sendEmptyMessage(297);
					}else{
						messageHandler.sendEmptyMessage(296);
					}
					
				}
			});

			mTask.execute(ServerUrls.userMessageUrl);
			// Blocks the UI thread for 100 ms, then closes the screen without waiting for the post
			// result.
			SystemClock.sleep(100);
			finish();
		} else {
			Toast.makeText(this, getString(R.string.please_write_person_ques), Toast.LENGTH_SHORT).show();
		}	
	}
}
