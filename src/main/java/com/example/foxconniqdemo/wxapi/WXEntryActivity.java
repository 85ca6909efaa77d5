/*
 * Receives WeChat login callbacks through the SDK handle created in onCreate. That handle routes
 * each incoming intent, whether it arrives on create or as a new intent, to onReq or onResp. On a
 * successful SendAuth response, the returned code is exchanged at the WeChat OAuth endpoint, and
 * the openid is handed to a statically registered ObjectCallback. A progress dialog opened for
 * that request is dismissed on success, on failure or when the activity is destroyed.
 */
package com.example.foxconniqdemo.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.ObjectCallback;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.utils.HttpUtls;
import com.utils.ProgressDialogUtils;
import com.utils.ToastUtils;

import org.json.JSONObject;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;
	private final static String APP_ID = "YOUR_WECHAT_APP_ID";
	private final static String WeiXinSecret = "YOUR_WECHAT_APP_SECRET";
	/**
	 * Static, so it is shared by every instance and set through setOnGetCode before login begins.
	 */
	public static ObjectCallback openIdListener;

	/**
	 * 通过code获取AccessToken" 和 OpenId
	 */
	private void getToken(String code) {
		// https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code
		ProgressDialogUtils.displayProgressDialog(WXEntryActivity.this, getString(R.string.get_username_info));
		// Builds the token-exchange URL from the app id, the secret and the code just received.
		HttpUtls.getJsonResult(
				"https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + APP_ID + "&secret=" + WeiXinSecret
						+ "&code=" + code + "&grant_type=authorization_code", new HttpUtls.ResultListener1() {

					@Override
					public void onSuccess(JSONObject json) {
						ProgressDialogUtils.dismissProgressDialog();
						// opt returns null when the reply has no openid field, so the listener can
						// receive null.
						Object openId = json.opt("openid");
						// With no listener registered, the openid is dropped.
						if (openIdListener != null) {
							openIdListener.onObjectResult(openId);
							finish();
						}
					}

					@Override
					public void onFailure() {
						ProgressDialogUtils.dismissProgressDialog();
						ToastUtils.showToast(WXEntryActivity.this, getString(R.string.new_fail));
					}
				});
	}

	/**
	 * 获取用户信息
	 */
	private void getUserInfo(final String access_token, final String openid) {
		// https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID
		HttpUtls.getJsonResult("https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid="
				+ openid, new HttpUtls.ResultListener1() {

			@Override
			public void onSuccess(JSONObject json) {
				String nickName = json.optString("nickname");
				// Any value other than 1 maps to the female string; that includes a missing field,
				// for which optInt returns 0.
				String sex = json.optInt("sex") == 1 ? getString(R.string.male) : getString(R.string.female);
				String head_url = json.optString("headimgurl");
				ProgressDialogUtils.dismissProgressDialog();
			}

			@Override
			public void onFailure() {
				ProgressDialogUtils.dismissProgressDialog();
				ToastUtils.showToast(WXEntryActivity.this, getString(R.string.new_fail));
			}
		});
	}

	/**
	 * Replaces any earlier listener; passing null stops openids from being delivered.
	 */
	public static void setOnGetCode(ObjectCallback lisn) {
		openIdListener = lisn;
	}

	@Override
	protected void handleIntent(Intent data) {
		Bundle bundle = data.getExtras();

		SendAuth.Resp resp = new SendAuth.Resp(bundle);
		int errCode = resp.errCode;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before handleIntent, and onNewIntent relies on api having been set here.
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Keeps getIntent returning the latest intent before the SDK parses it.
		setIntent(intent);
		api.handleIntent(intent, this);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialog opened by getToken if the activity ends before either callback has
		// dismissed it.
		ProgressDialogUtils.dismissProgressDialog();
		super.onDestroy();
	}

	public void onReq(BaseReq req) {
		req.getType();
	}

	public void onResp(BaseResp baseResp) {
		String result = "";
		// Only ERR_OK starts the token request; every code ends with a toast of the result key and
		// finish.
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// 授权成功
			result = "errcode_success";
			// 返回一个code用来换取openid等，换取的openid为用户唯一标示
			SendAuth.Resp resp = (SendAuth.Resp) baseResp;
			String code = resp.code;
			getToken(code);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "errcode_cancel";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "errcode_deny";
			break;
		default:
			result = "errcode_unknown";
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();

		finish();
	}
}
