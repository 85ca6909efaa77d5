/*
 * Presents a half-screen payment sheet for one or more courses, letting the user choose WeChat,
 * Alipay or account balance and then running that payment. WeChat and Alipay first fetch an order
 * string from the server; resultHandler then hands it to the Alipay SDK on a worker thread or to
 * WxPayHelper. Balance payment posts an RSA-encrypted JSON request and its parsed Pay_bean arrives
 * as message 4. Outcomes are logged per course through BigDataUploader, and the caller's handler
 * gets 18 after a successful balance or Alipay payment and 19 when onDismiss runs.
 */
package com.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ScreenMetrics;
import com.bean.Pay_bean;
import com.bean.User_Info;
import com.app.config.ServerUrls;
import com.example.foxconniqdemo.R;
import com.google.gson.Gson;
import com.net.AlipayResult;
import com.net.AuthResult;
import com.net.HttpRequestTask;
import com.net.WxPayHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norrarex.util.CourseCategoryHelper;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPopupWindow extends PopupWindow implements OnClickListener,
		OnDismissListener {
	private Activity activity;
	private View contentView;
	private ImageView closeImage, alipayImage, wxImage;
	private TextView wxText, alipayText, balanceText;
	private ImageView wxSelectImage, alipaySelectImage, balanceSelectImage;
	private LinearLayout wxLayout, alipayLayout, balanceLayout;
	private Button payButton;
	private TextView modeText, moneyText;

	private Handler callback;
	/**
	 * Comma-separated course ids; courseClasses and genreClasses are indexed in parallel with the
	 * split ids when logging, so they need at least as many entries.
	 */
	private String courseIds = null;
	private String[] courseClasses, genreClasses;

	/**
	 * Payment mode chosen in selectPayMode: 1 WeChat, 2 Alipay, 3 balance; it starts at 1,
	 * matching WeChat.
	 */
	private int payType = 1;

	private Pay_bean payResult;
	/**
	 * Set in the order request's success callback just before message 3, so resultHandler reads
	 * the fresh value.
	 */
	private String orderInfo = null;

	private WxPayHelper wxPayHelper;

	ProgressDialog progressDialog;
	/**
	 * The "is_learn" preferences, where Alipay success stores one purchased flag per user and
	 * course.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	@SuppressWarnings("deprecation")
	@SuppressLint("CommitPrefEdits")
	public PayPopupWindow(Activity activity, Handler callback,
			String courseIds, String[] courseClasses, String[] genreClasses,
			String price) {
		super(activity);

		this.activity = activity;
		progressDialog = new ProgressDialog(activity, R.style.dialog);
		wxPayHelper = new WxPayHelper(activity);
		this.callback = callback;
		this.courseIds = courseIds;
		this.courseClasses = courseClasses;
		this.genreClasses = genreClasses;
		// These values are also published to shared AppState; the Alipay result handler later
		// clears AppState.payCourseIds.
		AppState.payCourseIds = courseIds;
		AppState.courseCategories = courseClasses;
		AppState.courseGenres = genreClasses;
		contentView = LayoutInflater.from(activity).inflate(
				R.layout.pay_value_all, null);

		prefs = activity.getSharedPreferences(
				"is_learn",
				Activity.MODE_PRIVATE);
		// One editor is kept for the popup's life; its changes are committed only in the Alipay
		// success branch.
		prefsEditor = prefs.edit();

		closeImage = (ImageView) contentView.findViewById(R.id.pay_value_close);
		alipayImage = (ImageView) contentView
				.findViewById(R.id.pay_value_zfb);
		wxImage = (ImageView) contentView.findViewById(R.id.pay_value_wx);

		wxText = (TextView) contentView.findViewById(R.id.pay_wx);
		alipayText = (TextView) contentView.findViewById(R.id.pay_zfb);
		balanceText = (TextView) contentView.findViewById(R.id.pay_ye);

		wxSelectImage = (ImageView) contentView
				.findViewById(R.id.pay_select_wx);
		alipaySelectImage = (ImageView) contentView
				.findViewById(R.id.pay_select_zfb);
		balanceSelectImage = (ImageView) contentView
				.findViewById(R.id.pay_select_ye);

		wxLayout = (LinearLayout) contentView.findViewById(R.id.pay_way_wx);
		alipayLayout = (LinearLayout) contentView.findViewById(R.id.pay_way_zfb);
		balanceLayout = (LinearLayout) contentView.findViewById(R.id.pay_way_ye);

		payButton = (Button) contentView.findViewById(R.id.pay_value_pay);
		modeText = (TextView) contentView.findViewById(R.id.pay_value_mode);

		balanceText.setText(this.activity.getString(R.string.balance_paid));
		moneyText = (TextView) contentView
				.findViewById(R.id.pay_value_money_data);

		payButton.setTextSize(ScreenMetrics.getHeightUnit40());
		modeText.setTextSize(ScreenMetrics.getHeightUnit40());
		wxText.setTextSize(ScreenMetrics.getHeightUnit40());
		alipayText.setTextSize(ScreenMetrics.getHeightUnit40());
		balanceText.setTextSize(ScreenMetrics.getHeightUnit40());
		// Size is one twentieth of the screen height divided by density; for a 1920-pixel screen
		// at density 3 that is 96 / 3 = 32.
		moneyText.setTextSize((ScreenMetrics.screenHeight / 20f)
				/ ScreenMetrics.density);

		payButton.setEnabled(true);
		moneyText.setText("¥" + price);

		bindListeners();
		setupPopup();
	}

	/**
	 * All three marks are reset first so exactly one shows as selected; any other type value
	 * leaves all three unmarked but is still stored.
	 */
	private void selectPayMode(int type) {
		wxSelectImage.setImageResource(R.drawable.icon_s_select);
		alipaySelectImage.setImageResource(R.drawable.icon_s_select);
		balanceSelectImage.setImageResource(R.drawable.icon_s_select);

		payType = type;

		switch (type) {
		case 1:
			wxSelectImage.setImageResource(R.drawable.icon_s_selected);
			break;
		case 2:
			alipaySelectImage.setImageResource(R.drawable.icon_s_selected);
			break;
		case 3:
			balanceSelectImage.setImageResource(R.drawable.icon_s_selected);
			break;
		}
	}

	private boolean isWxInstalled() {

		// An API instance with a null app id is enough for the installation check.
		IWXAPI api = WXAPIFactory
				.createWXAPI(activity, null);
		return api.isWXAppInstalled();

	}

	private String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA3Lcdxi2whFNR1ddfwj6jv/nB+c2cOygg\n"
			+ "yfp1P5Bk5dSvusLjS3DSsaBhVGqNocFcFlubclcMdmpG/vTSrrv7p2i7uI0toiGqSeCBomqpcfqS\n"
			+ "hXv7K9o5iCuvqTzvhdNr7+SHO7wgeQvMiwQ13K6Rh3VBB8eRuX7g3as0wucpgCBoPTVrdnFybt3y\n"
			+ "Tu2UjP017Ns0DIpQ7ZDBGfbr6wI9DQibWeRbh9uLeRV+QB8VOKJSCE4hQwCXjiLe9cOno9OvxLhd\n"
			+ "13boxUN5VFDJQySPwaNAxbQEdsCnlXd22Nheta9aWyigo8Wv3SeaoiTzERwHc4HMVd6fppColf4w\n"
			+ "6/JAcwIDAQAB";

	/**
	 * With PKCS#1 padding the input must be at most the key's modulus length in bytes minus 11;
	 * longer input makes doFinal throw, which the caller catches.
	 */
	public static byte[] rsaEncrypt(byte[] data, byte[] publicKey)
			throws Exception {
		// 得到公钥
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);
		KeyFactory kf = KeyFactory.getInstance("RSA");
		PublicKey keyPublic = kf.generatePublic(keySpec);
		// 加密数据
		Cipher cp = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cp.init(Cipher.ENCRYPT_MODE, keyPublic);
		return cp.doFinal(data);
	}

	private void setupPopup() {
		setWidth(LayoutParams.FILL_PARENT);
		// Height is half the screen height in pixels.
		setHeight((int) (ScreenMetrics.screenHeight / 2f));
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setAnimationStyle(R.style.comment_pop_up_anim);
		// Touches outside the popup dismiss it, which runs onDismiss through the listener set
		// below.
		setOutsideTouchable(true);
		setContentView(contentView);

		setOnDismissListener(this);
	}

	private void bindListeners() {
		closeImage.setOnClickListener(this);
		// Listeners go on the selection icons, so taps elsewhere in a payment row do not change
		// the mode.
		wxSelectImage.setOnClickListener(this);
		alipaySelectImage.setOnClickListener(this);
		balanceSelectImage.setOnClickListener(this);

		payButton.setOnClickListener(this);
	}

	private void requestPayOrder() {
		// The button stays disabled until resultHandler handles any reply, which re-enables it
		// first, so repeated taps cannot start parallel orders.
		payButton.setEnabled(false);

		String pay_url = null;
		if (payType == 2)
			pay_url = ServerUrls.alipayUrl;
		else if (payType == 1)
			pay_url = ServerUrls.weixinAppPayUrl;

		String data = "UserName=" + User_Info.getUser() + "&CourseIds="
				+ courseIds + "&DeviceId=" + AppState.deviceId;
		Log.e("s_pay:", "网址:" + pay_url + data);
		HttpRequestTask httpRequestTask = new HttpRequestTask(data,
				new HttpRequestTask.ResponseCallback() {

					@Override
					public void onSuccess(String response) {
						Log.e("s_pay2", ":" + response);

						// Any reply other than null or the words null, Error or Fail (ignoring
						// case) is kept as order info, including an empty string.
						if (response != null && !response.equalsIgnoreCase("null")
								&& !response.equalsIgnoreCase("Error")
								&& !response.equalsIgnoreCase("Fail")) {
							orderInfo = response;
							resultHandler.sendEmptyMessage(3);
						} else {
							resultHandler.sendEmptyMessage(2);
						}
					}

					@Override
					public void onFailure() {
						resultHandler.sendEmptyMessage(1);
					}
				});

		httpRequestTask.execute(pay_url);

	}

	/**
	 * Handles codes 1 (network failure), 2 (order rejected), 3 (start the chosen SDK) and 4
	 * (balance result); every code re-enables the pay button.
	 */
	private Handler resultHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			payButton.setEnabled(true);
			switch (msg.what) {
			case 1:
				Toast.makeText(
						activity,
						"" + activity.getString(R.string.netpay_fail).toString(),
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(
						activity,
						"" + activity.getString(R.string.order_fail).toString(),
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				if (payType == 2) {
					startAlipay();
				} else if (payType == 1) {

					// Without the WeChat app only a toast is shown; the order string stays stored
					// and the button is already enabled for another try.
					if (!isWxInstalled()) {
						Toast.makeText(
								activity,
								""
										+ activity.getString(R.string.un_wx)
												.toString(),
								Toast.LENGTH_SHORT).show();
						break;
					}else{
					wxPayHelper.startPayment(orderInfo);
					}
				}
				break;
			case 4:

				if (payResult != null) {
					// Success is decided by comparing the server message with the app's localized
					// classbuy_suc text, ignoring case, so the two texts must match.
					if (payResult.getResultMsg().equalsIgnoreCase(
							(activity.getString(R.string.classbuy_suc)))) {
						callback.sendEmptyMessage(18);
						// One log entry per course; for ids "12,34" the loop runs twice, using
						// indexes 0 and 1 of the class arrays.
						String[] course_id_lists = courseIds.split(",");
						for (int order_id_num = 0; order_id_num < course_id_lists.length; order_id_num++) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("CourseID", course_id_lists[order_id_num]
									+ "");
							map.put("CourseType", "Bought");
							map.put("PayResult", "Success");
							map.put("PayType", "Balance");
							// With a single course and a current play index, chapter and ware ids
							// come from that index and class names from CourseCategoryHelper;
							// otherwise they are zero and the class names come from the arrays.
							if(AppState.playIndex != null&& course_id_lists.length==1){
								map.put("ChapterID", AppState.playIndex.getChapterId()+""); //章节id
								map.put("WareID", AppState.playIndex.getWareId()+""); // 视频id
								map.put("TimeLine", "0");											// 视频时间线
								map.put("CateogryCourseClass", CourseCategoryHelper
										.buildCategoryNames());
								map.put("GenreCourseClass", CourseCategoryHelper
										.buildGenreNames());
							}else{
								map.put("ChapterID", "0"); 
								map.put("WareID", "0");
								map.put("TimeLine", "0");
								map.put("CateogryCourseClass", courseClasses[order_id_num]
										); 
								map.put("GenreCourseClass", genreClasses[order_id_num]
										); // 课程小类
							}
							
							//上传大数据,买课
							BigDataUploader.logBigData(new String[] {
									"Buy" , "Buy" }, map);							
						}
					} else {
						String[] course_id_lists = courseIds.split(",");
						for (int order_id_num = 0; order_id_num < course_id_lists.length; order_id_num++) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("CourseID", course_id_lists[order_id_num]
									+ "");
							map.put("CourseType", "NoBuy");
							map.put("PayResult", "Fail");
							map.put("PayType", "Balance");
							if(AppState.playIndex != null&& course_id_lists.length==1){
								map.put("ChapterID", AppState.playIndex.getChapterId()+""); //章节id
								map.put("WareID", AppState.playIndex.getWareId()+""); // 视频id
								map.put("TimeLine", "0");											// 视频时间线
								map.put("CateogryCourseClass", CourseCategoryHelper
										.buildCategoryNames());
								map.put("GenreCourseClass", CourseCategoryHelper
										.buildGenreNames());
							}else{
								map.put("ChapterID", "0"); 
								map.put("WareID", "0");
								map.put("TimeLine", "0");
								map.put("CateogryCourseClass", courseClasses[order_id_num]
										); 
								map.put("GenreCourseClass", genreClasses[order_id_num]
										); // 课程小类
							}
						
							// 上传大数据
							BigDataUploader.logBigData(new String[] { "Buy",
									"Buy" }, map);
						}
					}

					// Both branches end by showing the server's own result message.
					Toast.makeText(activity, payResult.getResultMsg() + "",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};
	};

	private void requestBalancePay() {
		// The dialog's layout is replaced after show(); touching outside will not cancel it while
		// the request runs.
		progressDialog.show();
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setContentView(R.layout.customprogressdialog_pay);
		payButton.setEnabled(false);
		String pay_url = ServerUrls.purchaseCourseUrl;

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserName", User_Info.getUser());
			jsonObject.put("CourseId", courseIds);
			jsonObject.put("DeviceId", AppState.deviceId);
			jsonObject.put("DeviceType", "Android");
		} catch (JSONException e) {
		}

		String data = null;
		try {
			// 对参数进行加密
			String encryptedData = Base64.encodeToString(
					rsaEncrypt(jsonObject.toString().getBytes(),
							Base64.decode(publicKey, Base64.NO_WRAP)),
					Base64.NO_WRAP);
			data = "Data=" + encryptedData;
		} catch (Exception e1) {

			e1.printStackTrace();
		}

		HttpRequestTask httpRequestTask = new HttpRequestTask(data,
				new HttpRequestTask.ResponseCallback() {

					@Override
					public void onSuccess(String response) {
						progressDialog.dismiss();
						// The progress dialog and popup close before the reply is inspected, so a
						// rejected reply ends silently apart from the popup closing.
						onDismiss();
						if (response != null && !response.equalsIgnoreCase("null")
								&& !response.equalsIgnoreCase("Error")
								&& !response.equalsIgnoreCase("Fail")) {
							try {
								Log.e("s_pay2", response);

								Gson gson = new Gson();
								payResult = gson.fromJson(response,
										Pay_bean.class);
								Log.e("s_pay3", response);
								// payResult is assigned before message 4 is sent, so the handler
								// reads this reply.
								resultHandler.sendEmptyMessage(4);

							} catch (Exception e) {
							}
						}
					}

					@Override
					public void onFailure() {
						progressDialog.dismiss();
						onDismiss();
						resultHandler.sendEmptyMessage(1);

					}
				});

		httpRequestTask.execute(pay_url);
	}

	/**
	 * payV2 blocks until the Alipay flow ends, so it runs on a new thread and posts its result map
	 * to alipayHandler as message 1.
	 */
	private void startAlipay() {
		Log.e("s_pay2SS", ":\uff1a\uff1a\uff1a:::");
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(activity);
				// 调用支付接口，获取支付结果
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Log.i("msp", result.toString());
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				alipayHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	private Handler alipayHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1: {
				@SuppressWarnings("unchecked")
				AlipayResult alipayResult = new AlipayResult(
						(Map<String, String>) msg.obj);
				// Cleared whatever the outcome, once the Alipay result arrives.
				AppState.payCourseIds = null;
				String resultInfo = alipayResult.getResult();

				String resultStatus = alipayResult.parse();

				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(activity,
							activity.getString(R.string.pay_suc), Toast.LENGTH_SHORT)
							.show();
					callback.sendEmptyMessage(18);
					String[] course_id_lists = courseIds.split(",");
					for (int order_id_num = 0; order_id_num < course_id_lists.length; order_id_num++) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("CourseID", course_id_lists[order_id_num] + "");
						map.put("CourseType", "Bought");
						map.put("PayResult", "Success");
						map.put("PayType", "AliPay");
						if(AppState.playIndex != null&& course_id_lists.length==1){
							map.put("ChapterID", AppState.playIndex.getChapterId()+""); //章节id
							map.put("WareID", AppState.playIndex.getWareId()+""); // 视频id
							map.put("TimeLine", "0");											// 视频时间线
							map.put("CateogryCourseClass", CourseCategoryHelper
									.buildCategoryNames());
							map.put("GenreCourseClass", CourseCategoryHelper
									.buildGenreNames());
						}else{
							map.put("ChapterID", "0"); 
							map.put("WareID", "0");
							map.put("TimeLine", "0");
							map.put("CateogryCourseClass", courseClasses[order_id_num]
									); 
							map.put("GenreCourseClass", genreClasses[order_id_num]
									); // 课程小类
						}
		
						// 上传大数据
						BigDataUploader.logBigData(new String[] { "Buy", "Buy" },
								map);
					}
					// Flag keys have the form "buy_username=<user>courseid=<id>"; for user u1 and
					// ids "5,6" they are "buy_username=u1courseid=5" and
					// "buy_username=u1courseid=6", and code that reads them must build the same
					// string.
					if(course_id_lists.length>1){
					for(int k=0;k<course_id_lists.length;k++){
					String ss="buy_username="+User_Info.getUser()+"courseid="+course_id_lists[k];
					prefsEditor.putBoolean(ss, true);}}
					else{
						String ss="buy_username="+User_Info.getUser()+"courseid="+courseIds;
						prefsEditor.putBoolean(ss, true);
					}
					// commit writes synchronously on this thread.
					prefsEditor.commit();
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败

					String[] course_id_lists = courseIds.split(",");
					for (int order_id_num = 0; order_id_num < course_id_lists.length; order_id_num++) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("CourseID", course_id_lists[order_id_num] + "");
						map.put("CourseType", "NoBuy");
						map.put("PayResult", "Fail");
						map.put("PayType", "AliPay");
						if(AppState.playIndex != null&& course_id_lists.length==1){
							map.put("ChapterID", AppState.playIndex.getChapterId()+""); //章节id
							map.put("WareID", AppState.playIndex.getWareId()+""); // 视频id
							map.put("TimeLine", "0");											// 视频时间线
							map.put("CateogryCourseClass", CourseCategoryHelper
									.buildCategoryNames());
							map.put("GenreCourseClass", CourseCategoryHelper
									.buildGenreNames());
						}else{
							map.put("ChapterID", "0"); 
							map.put("WareID", "0");
							map.put("TimeLine", "0");
							map.put("CateogryCourseClass", courseClasses[order_id_num]
									); 
							map.put("GenreCourseClass", genreClasses[order_id_num]
									); // 课程小类
						}
						// 上传大数据
						BigDataUploader.logBigData(new String[] { "Buy", "Buy" },
								map);
					}
					Toast.makeText(
							activity,
							""
									+ activity.getString(R.string.order_fail)
											.toString(), Toast.LENGTH_SHORT)
							.show();
				}

				// The popup closes after success or failure, which sends 19 to the caller.
				onDismiss();
				break;
			}
			case 2: {
				@SuppressWarnings("unchecked")
				AuthResult authResult = new AuthResult(
						(Map<String, String>) msg.obj, true);
				String resultStatus = authResult.getResultStatus();
				// 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
				if (TextUtils.equals(resultStatus, "9000")
						&& TextUtils.equals(authResult.getResultCode(), "200")) {
					Toast.makeText(
							activity,
							activity.getString(R.string.accredit_suc)
									+ "\n+"
									+ String.format("authCode:%s",
											authResult.getAuthCode()),
							Toast.LENGTH_SHORT).show();
				} else {
					// 其他状态值则为授权失败
					Toast.makeText(
							activity,
							activity.getString(R.string.accredit_fail)
									+ String.format("authCode:%s",
											authResult.getAuthCode()),
							Toast.LENGTH_SHORT).show();

				}
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.pay_value_close:
			onDismiss();
			break;
		case R.id.pay_select_wx:
			selectPayMode(1);
			break;
		case R.id.pay_select_zfb:
			selectPayMode(2);
			break;
		case R.id.pay_select_ye:
			selectPayMode(3);
			break;
		case R.id.pay_value_pay:
			// Balance mode posts directly; both other modes fetch an order string first.
			if (payType == 3) {
				requestBalancePay();
			} else
				requestPayOrder();
			break;
		}
	}

	@Override
	public void onDismiss() {
		super.dismiss();
		callback.sendEmptyMessage(19);
	}

}
