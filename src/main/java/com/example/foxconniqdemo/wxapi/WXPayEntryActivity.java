/*
 * Receives WeChat Pay results. Each comma-separated course id in AppState.payCourseIds is logged
 * as a Buy event through BigDataUploader, marked as failed or successful. On success, per-user
 * purchase flags are also written to the is_learn preferences, a toast is shown and a static
 * PaySuccessListener is notified. For a single course, the logged chapter, ware and category
 * fields come from AppState.playIndex and CourseCategoryHelper; for several courses, they come
 * from the AppState category arrays. The activity finishes after every response.
 */
package com.example.foxconniqdemo.wxapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bean.User_Info;
import com.norrarex.util.CourseCategoryHelper;
import com.example.foxconniqdemo.R;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.telnolio.glycuresis.helper.ToastHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI api;

	private final static String APP_ID = "YOUR_WECHAT_APP_ID";

	/** 购买门课程后 要同步的状态 */
	private SharedPreferences is_learn;
	private SharedPreferences.Editor editor_learn;

	/**
	 * Static, so it is set through setLisener independently of any activity instance, and it is
	 * called only on ERR_OK.
	 */
	private static PaySuccessListener mPaySuccessLisener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, APP_ID);
		// The editor is kept so onResp can add purchase flags and commit them together.
		is_learn = getSharedPreferences("is_learn", Context.MODE_PRIVATE);
		editor_learn = is_learn.edit();

		api.handleIntent(getIntent(), this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// A value of "12,34" gives two ids; courseIds stays null when no ids are pending, and both
		// loops below check that first.
		String[] courseIds = null;
		if (AppState.payCourseIds != null) {

			courseIds = AppState.payCourseIds.split(",");
		}

		// Every code other than ERR_OK, cancellation included, logs one failed Buy event per
		// course before the switch shows its toast.
		if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
			if (AppState.payCourseIds != null) {
				for (int i = 0; i < courseIds.length; i++) {
					HashMap<String, String> logMap = new HashMap<String, String>();
					logMap.put("CourseID", "" + courseIds[i]); // 课程id
					logMap.put("CourseType", "NoBuy"); // （Bought/NoBuy）
					logMap.put("PayResult", "Fail"); // （Success/Fail）
					logMap.put("PayType", "WeiXin"); // 支付方式
					String[] logType;
					// Playback position is used only when exactly one course was paid for.
					// Otherwise chapter and ware are 0, and courseCategories and courseGenres must
					// hold at least as many entries as there are ids.
					if (AppState.playIndex != null && courseIds.length==1) {
						logMap.put("ChapterID", "" + AppState.playIndex.getChapterId()); // 章id
						logMap.put("WareID", "" + AppState.playIndex.getWareId()); // 课时id
						logMap.put("TimeLine", "0"); // 视频时间轴位置
						logMap.put("CateogryCourseClass", CourseCategoryHelper.buildCategoryNames()); // 科系专业分类
						logMap.put("GenreCourseClass", CourseCategoryHelper.buildGenreNames()); // 体裁分类
					} else {
						logMap.put("ChapterID", "0"); // 章id
						logMap.put("WareID", "0"); // 课时id
						logMap.put("TimeLine", "0"); // 视频时间轴位置
						logMap.put("CateogryCourseClass", AppState.courseCategories[i]); // 科系专业分类
						logMap.put("GenreCourseClass", AppState.courseGenres[i]); // 体裁分类
					}
					logType = new String[]{"Buy", "Buy"};
					BigDataUploader.logBigData(logType, logMap);
				}
			}

		}

		// Codes other than the three handled here show no toast but still reach finish.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if (AppState.payCourseIds != null) {
				for (int i = 0; i < courseIds.length; i++) {
					HashMap<String, String> logMap = new HashMap<String, String>();
					logMap.put("CourseID", "" + courseIds[i]); // 课程id
					logMap.put("CourseType", "Bought"); // （Bought/NoBuy）
					logMap.put("PayResult", "Success"); // （Success/Fail）
					logMap.put("PayType", "WeiXin"); // 支付方式
					String[] logType;
					if (AppState.playIndex != null && courseIds.length==1) {
						logMap.put("ChapterID", "" + AppState.playIndex.getChapterId()); // 章id
						logMap.put("WareID", "" + AppState.playIndex.getWareId()); // 课时id
						logMap.put("TimeLine", "0"); // 视频时间轴位置
						logMap.put("CateogryCourseClass", CourseCategoryHelper.buildCategoryNames()); // 科系专业分类
						logMap.put("GenreCourseClass", CourseCategoryHelper.buildGenreNames()); // 体裁分类
					} else {
						logMap.put("ChapterID", "0"); // 章id
						logMap.put("WareID", "0"); // 课时id
						logMap.put("TimeLine", "0"); // 视频时间轴位置
						logMap.put("CateogryCourseClass", AppState.courseCategories[i]); // 科系专业分类
						logMap.put("GenreCourseClass", AppState.courseGenres[i]); // 体裁分类
					}
					logType = new String[]{"Buy", "Buy"};
					BigDataUploader.logBigData(logType, logMap);
				}
				// Each id gets its own key, such as buy_username=<user>courseid=12. For one id,
				// the whole payCourseIds string is used, which equals that id.
				if (courseIds.length > 1) {
					for (int i = 0; i < courseIds.length; i++) {
						// No flag is written when getUser returns null.
						if (User_Info.getUser() != null) {
							editor_learn.putBoolean("buy_username=" + User_Info.getUser() + "courseid=" + courseIds[i], true);
						}
					}
				} else {
					if (User_Info.getUser() != null) {
						editor_learn.putBoolean("buy_username=" + User_Info.getUser() + "courseid=" + AppState.payCourseIds,
								true);
					}
				}
				// commit writes synchronously and runs even if no flag was added.
				editor_learn.commit();
			}
			ToastHelper.showShortToastRes(getApplicationContext(), R.string.pay_suc);
			if (mPaySuccessLisener != null) {
				mPaySuccessLisener.onPaySuccess();
			}
			break;
		case BaseResp.ErrCode.ERR_COMM:
			ToastHelper.showShortToastRes(getApplicationContext(), R.string.sign_error_other_error);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			// Only cancellation clears the pending ids; success and other failures leave them set.
			AppState.payCourseIds = null;
			ToastHelper.showShortToastRes(getApplicationContext(), R.string.user_cancel_pay);
			break;
		}
		finish();
	}

	public static void setLisener(PaySuccessListener lisener) {
		mPaySuccessLisener = lisener;
	}

	public interface PaySuccessListener {
		void onPaySuccess();
	}
}
