/*
 * Tracks one learning session in static state shared by every caller. startTimer sets the start
 * time and starts a daemon timer that counts seconds while isStudying is set and a user is logged
 * in. captureCurrentCourse snapshots the course, chapter and purchase flag from AppState.
 * stopStudy and restartStudy close a session in a fixed order: they report the monitor event,
 * compute the duration, post the study JSON on a background thread, then log a "StudyEnd" event.
 * Afterwards stopStudy clears the snapshot, while restartStudy immediately snapshots the current
 * AppState selection.
 */
package com.telnolio.glycuresis.helper;

import com.MyApplication.MyApplication;
import com.app.config.ServerUrls;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ProgressSync;
import com.bean.Kecheng_play_index;
import com.bean.Kecheng_tj;
import com.bean.User_Info;
import com.norrarex.util.CourseCategoryHelper;
import com.example.foxconniqdemo.R;
import com.location.LocationHolder;
import com.utils.DialogUtil;
import com.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学习追踪
 */
public class StudyTracker {
	/**
	 * 是否正在学习
	 */
	public static boolean isStudying;

	/**
	 * 当前学习的课程
	 */
	public static Kecheng_tj currentCourse;

	/**
	 * 当前学习的章节
	 */
	public static Kecheng_play_index currentPlayIndex;

	/**
	 * 当前课程是否已购买
	 */
	public static boolean isCourseBought;

	/**
	 * 学习开始时间
	 */
	public static String studyStartTime;

	/**
	 * 学习时长
	 */
	public static long studyDuration;

	/**
	 * 学习秒数，仅在学习中且已登录时累计
	 */
	public static int studySeconds = 0;

	/**
	 * 追踪定时器
	 */
	private static Timer timer;

	/**
	 * A single TimerTask instance, which can be scheduled only once; this is why startTimer
	 * creates the Timer only when none exists. Ticks while paused, or while no user is logged in,
	 * add nothing.
	 */
	private static TimerTask monitorTask = new TimerTask() {
		@Override
		public void run() {
			if (isStudying && User_Info.getUser() != null) {
				studySeconds++;
			}
		}
	};

	/**
	 * 开始定时器
	 */
	public static void startTimer() {
		// Reset on every call, even when the timer is already running, so each call starts a new
		// wall-clock interval.
		studyStartTime = ProgressSync.currentTime();

		if (timer == null) {
			// A daemon Timer does not keep the process alive when only its thread remains.
			timer = new Timer(true);
			// Zero delay and a 1000 ms period, so the first tick comes immediately and
			// studySeconds then counts roughly one per second.
			timer.schedule(monitorTask, 0, 1000);
		}
	}

	/**
	 * 上传学习数据给服务器
	 * 
	 * @param studyJson
	 *            学习数据
	 */
	public static void postStudyAction(String studyJson) {
		// The upload runs on its own thread so the caller, possibly the UI thread, never waits for
		// network I/O.
		new Thread() {
			@Override
			public void run() {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("study", studyJson));
					DefaultHttpClient httpClient = new DefaultHttpClient();
					try {
					String url = ServerUrls.studyTimeUrl;

					HttpPost httpPost = new HttpPost(url);
					httpPost.addHeader("DeviceType", "android");
					httpPost.addHeader("DeviceUserId",
							UserInfoUtil.getUserId(MyApplication.getContext()));
					httpPost.addHeader("DeviceVersionStr", "3");
					httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

					HttpResponse httpResponse = httpClient.execute(httpPost);
					// The body is read only on HTTP 200 and then discarded; other status codes and
					// any exception end the upload silently, with no retry.
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
					}
					} finally {
						// Runs whether execute succeeds or throws, releasing the client's
						// connections either way.
						httpClient.getConnectionManager().shutdown();
					}
				} catch (Exception e) {
				}
			}
		}.start();
	}

	/**
	 * 上报学习行为
	 */
	public static void reportStudyEvent(String CollectID, String Logs) {
		// Reads the live AppState selection rather than the snapshot taken by
		// captureCurrentCourse; any exception drops the event silently.
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("CourseID", AppState.selectedCourse.getCourseId() + "");
			int chapterId = AppState.playIndex == null ? 0 : AppState.playIndex
					.getChapterId();
			map.put("ChapterID", chapterId + "");
			map.put("TimeLine", "" + studySeconds);
			map.put("CateogryCourseClass",
					CourseCategoryHelper.buildCategoryNames());
			int WareID = AppState.playIndex == null ? 0 : AppState.playIndex
					.getWareId();
			map.put("WareID", WareID + "");
			map.put("FileType",
					"" + AppState.playIndex.getType());
			map.put("GenreCourseClass",
					CourseCategoryHelper.buildGenreNames());
			
			// TimeSum is the wall-clock time since studyStartTime, whereas TimeLine counts only
			// timer ticks taken while studying and logged in.
			map.put("TimeSum",
					"" + ProgressSync.secondsBetween(studyStartTime, ProgressSync.currentTime()));
			// A non-zero price yields "Bought" or "NoBuy" from AppState.courseBought; a price of
			// 0.0 yields "Free" whatever the purchase flag says.
			String CourseType = AppState.selectedCourse.getPrice() != 0.0 ? (AppState.courseBought ? "Bought" : "NoBuy") : "Free";
			map.put("CourseType", CourseType);
			BigDataUploader.logBigData(new String[] { CollectID, Logs }, map);
		} catch (Exception e) {
		}

	}

	/**
	 * 停止学习计时
	 */
	public static void stopStudy() {
		// Must run before the counters are reset because it reads studySeconds.
		reportMonitor("Monitor");

		// Computed before buildStudyJson, which writes studyDuration into the record.
		studyDuration = ProgressSync.secondsBetween(studyStartTime, ProgressSync.currentTime());

		postStudyAction(buildStudyJson());

		String category = AppState.reviewMode ? "Review" : "Course";
		
		reportStudyEvent(category, "StudyEnd");
		
		// The start time moves to now, so the next session is measured from this point even if
		// startTimer is not called again.
		studyStartTime = ProgressSync.currentTime();
		studyDuration = 0;
		studySeconds = 0;
		// Clearing the snapshot lets the next captureCurrentCourse take a fresh selection.
		currentCourse = null;
		isStudying = false;
	}

	/**
	 * Uses the captured snapshot, except that the course price comes from AppState.selectedCourse.
	 * It reports only mp4 chapters with at least two counted seconds, so studySeconds 1 sends
	 * nothing.
	 */
	private static void reportMonitor(String Logs) {
		// Monitor：时长监控；StudyEnd：学习结束；
		try {
			if (null != currentPlayIndex) {
				if (currentPlayIndex.getType().equalsIgnoreCase("mp4") && studySeconds >= 2) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("CourseID", currentCourse.getCourseId() + "");
					int chapterId = currentPlayIndex == null ? 0
							: currentPlayIndex.getChapterId();
					map.put("ChapterID", chapterId + "");
					map.put("TimeLine", "" + studySeconds);
					map.put("CateogryCourseClass",
							CourseCategoryHelper.buildCategoryNames());
					int WareID = currentPlayIndex == null ? 0
							: currentPlayIndex.getWareId();
					map.put("WareID", WareID + "");
					map.put("FileType",
							(currentPlayIndex == null ? "mp4" : currentPlayIndex
									.getType())
									+ "");
					map.put("GenreCourseClass",
							CourseCategoryHelper.buildGenreNames());
					String CourseType = AppState.selectedCourse.getPrice() != 0.0 ? (isCourseBought ? "Bought" : "NoBuy") : "Free";
					map.put("CourseType", CourseType);
					String[] CollectIDMap = null;
					// Review mode files the event under "Review"; otherwise it goes under
					// "Course".
					if (AppState.reviewMode) {
						CollectIDMap = new String[] { "Review", Logs };
					} else {
						CollectIDMap = new String[] { "Course", Logs };
					}
					BigDataUploader.logBigData(CollectIDMap, map);
				}
			}
		} catch (NullPointerException e) {
		}
	}

	/**
	 * 捕获当前学习的信息
	 */
	public static void captureCurrentCourse() {
		// Only the first call after a reset takes effect; later calls keep that snapshot and leave
		// the running count alone.
		if (currentCourse == null) {
			currentCourse = AppState.selectedCourse;
			currentPlayIndex = AppState.playIndex;
			isCourseBought = AppState.courseBought;

			studySeconds = 0;
		}
	}

	/**
	 * 把当前学习的记录转换成 JSON
	 */
	public static String buildStudyJson() {
		// Stays null when a JSON or null-pointer exception occurs, or when a visitor has no
		// location.
		String result = null;

		try {
			JSONObject json = new JSONObject();

			// Visitors always report company "0"; a logged-in user reports AppState.companyId.
			String companyId = "0";

			if (User_Info.getUser() != null) {
				json.put("username", User_Info.getUser());
				json.put("uid", UserInfoUtil.getUserUid(DialogUtil.mContext));
				companyId = AppState.companyId;
			} else {
				json.put("username", R.string.visitor);
				json.put("uid", "0");
			}

			json.put("companyid", companyId);
			json.put("courseid", AppState.selectedCourse.getCourseId());
			json.put("coursename", AppState.selectedCourse.getName());
			json.put("device", "ANDROID");

			json.put("coursewareid", AppState.playIndex.getWareId());
			json.put("coursewarename", AppState.playIndex.getName());
			json.put("ip", BigDataUploader.getLocalIp());
			json.put("duration", studyDuration);
			json.put("starttime", studyStartTime);

			// Coordinates are stored as numbers parsed from LocationHolder's strings.
			json.put("longitude", Double.parseDouble(LocationHolder.longitude));
			json.put("latitude", Double.parseDouble(LocationHolder.latitude));

			// For example, a visitor whose longitude is "0" produces null rather than a record.
			if ((User_Info.getUser() == null)
					&& LocationHolder.longitude.equalsIgnoreCase("0")) {
				result = null;
			} else {
				result = json.toString();
			}
		} catch (JSONException e) {
		} catch (NullPointerException e) {
		}
		return result;
	}

	/**
	 * 停止上一次的记录，开始新的记录计时
	 */
	public static void restartStudy() {
		
		// Closes the previous session exactly as stopStudy does, then starts the next one without
		// clearing the snapshot.
		reportMonitor("Monitor");

		studyDuration = ProgressSync.secondsBetween(studyStartTime, ProgressSync.currentTime());

		postStudyAction(buildStudyJson());

		String category = AppState.reviewMode ? "Review" : "Course";
		
		reportStudyEvent(category, "StudyEnd");
		
		studyStartTime = ProgressSync.currentTime();
		studyDuration = 0;
		isStudying = false;

		// Unlike stopStudy, this takes the new selection at once, so captureCurrentCourse will not
		// replace it.
		currentCourse = AppState.selectedCourse;
		currentPlayIndex = AppState.playIndex;
		isCourseBought = AppState.courseBought;

		studySeconds = 0;
	}

}
