/*
 * Keeps a learner's course progress in step with the server. reportProgress and reportProgressAt
 * read the shared playback state in AppState and build a JSON study record. Finished ware ids are
 * dropped from AppState.codeArray through removeCompanyEntry, and the record goes to postRecord,
 * which posts it on a new thread and answers on the caller's Handler with 291 or 292.
 * syncServerTime stores a server timestamp together with the elapsed-realtime reading at which it
 * arrived, and currentTime adds the elapsed time since then to that timestamp; because serverClock
 * is assigned only in the constructor, an instance must exist before any static time method runs.
 * downloadPdfSo picks a native PDF library by CPU ABI, downloads it into the cache folder on a
 * background thread and reports progress and outcome through two Handlers.
 */
package com.app.state;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.MyApplication.MyApplication;
import com.app.config.ServerUrls;
import com.bean.User_Info;
import com.localdb.ServiceTimeDao;
import com.location.LocationHolder;
import com.net.HttpRequestTask;
import com.utils.HttpUtls;
import com.utils.UserInfoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgressSync {
	/**
	 * Ware id of the last record sent with status "Y", 0 until then; reportProgress skips a call
	 * when the current ware id matches it and no seconds have been played.
	 */
	public static int lastWareId = 0;

	/** Set by the player when it leaves a course. */
	public static int reportState = 0;

	private static String dataFilePath = Environment
			.getExternalStorageDirectory().getPath() + "//fulearn.json.txt.gz.txt";

	/**
	 * Preferences file "phone_move" and its editor, reopened on every downloadPdfSo call; the
	 * download thread writes the library size through the editor.
	 */
	private static SharedPreferences prefs;
	public Context context;
	private static SharedPreferences.Editor prefsEditor;
	/**
	 * Holds the last server timestamp and the elapsed-realtime reading taken when it was received;
	 * currentTime and the two format methods all read it.
	 */
	private static ServiceTimeDao serverClock;

	/**
	 * Each construction replaces the shared serverClock, so static callers use the store built
	 * from the most recent Context.
	 */
	public ProgressSync(Context context) {
		this.context = context;
		serverClock = new ServiceTimeDao(context);
	}

	/**
	 * Parses both strings as "yyyy-MM-dd HH:mm:ss" and returns whole seconds from the first to the
	 * second, so two times 90 seconds apart on the same day give 90, or -90 if swapped. A parse
	 * error or null input leaves the result at 0, the same value as two equal times.
	 */
	public static Long secondsBetween(String from, String to) {
		Long diff = 0L;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			long fromTime = format.parse(from).getTime();
			long toTime = format.parse(to).getTime();
			diff = (toTime - fromTime) / 1000;
		} catch (Exception e) {
		}

		return diff;
	}

	/**
	 * companyid comes from AppState.companyId only when isCompany is true, else it is 1. If
	 * companyId is not an integer, parseInt throws, the catch swallows it, and the returned JSON
	 * holds only username because the later puts never run.
	 */
	public static String buildOnlineJson(String status, boolean isCompany) {

		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("username", User_Info.getUser());
			if (isCompany) {
				object.put("companyid", Integer.parseInt(AppState.companyId));
			} else {
				object.put("companyid", 1);
			}
			object.put("device", "Android");
			object.put("online", status);
		} catch (Exception e) {
		}
		return object == null ? null : object.toString();
	}

	// removes the given ware id from the pending code list
	public static void removeCompanyEntry(int wareId) {
		// Logs the current list length, or "0" when the list is null.
		Log.e("unlearn:S",
				(AppState.codeArray != null ? AppState.codeArray.length + ""
						: "0")
						+ "");
		// A one-entry list is handled on its own: if that entry is the ware id, the list becomes
		// null and allFinished is set. A null list or a non-matching single entry is left as it
		// is.
		if (AppState.codeArray == null || AppState.codeArray.length == 1) {
			if (AppState.codeArray != null) {
				if (AppState.codeArray[0].equals(wareId + "")) {
					AppState.allFinished = true;
					AppState.codeArray = null;
				}
			}
			return;
		}
		// Membership is checked first, so a shorter array is only allocated when an entry will
		// actually go; ids are compared as strings.
		boolean isContain = false;
		for (int i = 0; i < AppState.codeArray.length; i++) {
			if (AppState.codeArray[i].equals(wareId + "")) {
				isContain = true;
			}
		}
		if (isContain) {
			int j = 0;
			// The new array is one shorter than the old one; for example ["3","5","7"] with ware
			// id 5 becomes ["3","7"].
			String[] newArray = new String[AppState.codeArray.length - 1];
			for (int i = 0; i < AppState.codeArray.length; i++) {
				if (!AppState.codeArray[i].equals(wareId + "")) {
					newArray[j] = AppState.codeArray[i];
					j++;
				}
			}
			AppState.codeArray = newArray;
			return;
		}
	}

	// reports the online status
	public static void sendOnlineStatus(Context ctx, String status,
			boolean isCompany) {

		// Nothing is sent without a logged-in user.
		if (User_Info.getUser() == null)
			return;
		String content = ProgressSync.buildOnlineJson(status, isCompany);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("result", content);
		// The JSON is posted under the "result" key; both callbacks are empty, so the outcome is
		// not acted on.
		HttpUtls.getResult(ctx, ServerUrls.loginRecordUrl, params,
				new HttpUtls.ResultListener() {

					@Override
					public void onSuccess(String data) {
					}

					@Override
					public void onFailure() {

					}
				});

	}

		/**
		 * The library name is libmupdf_<abi>.so for the first ABI in the device's list that is
		 * armeabi, mips, armeabi-v7a or x86. A list of arm64-v8a, armeabi-v7a, armeabi yields
		 * libmupdf_armeabi-v7a.so, because arm64-v8a is not in that set. handlerP receives 1 on
		 * success, 3 on a non-200 response and 2 on an exception, while mHandlerMs receives what=2
		 * messages carrying a percent string.
		 */
		public static void downloadPdfSo(final Handler handlerP,final  Context context,final  Handler mHandlerMs) {
			//pdf插件加载程序
			String libName;
			prefs = context.getSharedPreferences("phone_move", Context.MODE_PRIVATE);
			prefsEditor = prefs.edit();


			//获得手机cpu版本
			String cpuType = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

				for (int i = 0; i < Build.SUPPORTED_ABIS.length; i++) {
					Log.e("phone_libmupdf:",Build.SUPPORTED_ABIS[i]);
					if (Build.SUPPORTED_ABIS[i].equals("armeabi")) {
						libName = "libmupdf_" + Build.SUPPORTED_ABIS[i] + ".so";
						cpuType = libName;
						break;
					} else if (Build.SUPPORTED_ABIS[i].equals("mips")) {
						libName =  "libmupdf_" + Build.SUPPORTED_ABIS[i] + ".so";
						cpuType = libName;
						break;
					} else if (Build.SUPPORTED_ABIS[i].equals("armeabi-v7a")) {
						libName = "libmupdf_" + Build.SUPPORTED_ABIS[i] + ".so";
						cpuType = libName;
						break;
					}  else if (Build.SUPPORTED_ABIS[i].equals("x86")) {
						libName = "libmupdf_" + Build.SUPPORTED_ABIS[i] + ".so";
						cpuType = libName;
						break;
					}
				}

			} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				// Before Lollipop only the two legacy ABI fields exist; either may be null or
				// empty, hence the null and length check.
				String[] abis = {Build.CPU_ABI, Build.CPU_ABI2};
				for (int i = 0; i < abis.length; i++) {
					if (abis[i] != null && abis[i].length() > 2) {
						if (abis[i].equals("armeabi")) {
							libName = "libmupdf_" + abis[i] + ".so";
							cpuType = libName;
							break;
						} else if (abis[i].equals("mips")) {
							libName =  "libmupdf_" + abis[i] + ".so";
							cpuType = libName;
							break;
						} else if (abis[i].equals("armeabi-v7a")) {
							libName = "libmupdf_" + abis[i] + ".so";
							cpuType = libName;
							break;
						} else if (abis[i].equals("x86")) {
							libName = "libmupdf_" + abis[i] + ".so";
							cpuType = libName;
							break;
						}
					}
				}
			}

			// If no ABI matched, cpuType is still null and string concatenation ends the URL with
			// the text "null".
			final String url = ServerUrls.libsUrl + cpuType;


		// Every ABI saves to this one fixed name, so each download overwrites the previous file.
		final String fileName = MyApplication.cachePath + File.separator + "libmupdf_java.so";
		File fio = new File(MyApplication.cachePath);
		//如果目录不存在
		if (!fio.exists()){
			//创建文件夹
			fio.mkdirs();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				InputStream inputStream = null;
				FileOutputStream fs = null;
				HttpURLConnection conn = null;
				File file = new File(fileName);
				byte[] buffer = new byte[1024];
				long len = 0;
				int tempLen = 0;
				String name = null;
				try {
					URL u = new URL(url);
					conn = (HttpURLConnection) u.openConnection();
					if (conn instanceof HttpsURLConnection) {
						conn = (HttpsURLConnection) u.openConnection();
					} else {
						conn = (HttpURLConnection) u.openConnection();
					}
					conn.setDoInput(true);
					conn.setUseCaches(false);
					conn.setRequestMethod("GET");
					conn.setRequestProperty("connection", "keep-alive");
					conn.setRequestProperty("Charsert", "UTF-8");
					conn.setReadTimeout(5000);
					// The advertised content length is stored before the response code is checked;
					// HttpURLConnection reports -1 when the server sends no length.
					prefsEditor.putInt("PDF模块down_so",conn.getContentLength());//记录所要下载so库的大小
					prefsEditor.commit();
					boolean status = conn.getResponseCode() == 200;
					long totalLength = conn.getContentLength();
					float sizeMb = conn.getContentLength()*1.0f/1024/1024;
					String sizeText = sizeMb+"M";
					if (status) {
						inputStream = conn.getInputStream();
					} else {
						inputStream = null;
					}

					if (inputStream != null) {
						fs = new FileOutputStream(file);
						// Each read takes up to 1024 bytes and sends one message once progress
						// reaches 1%, so the same percent is usually sent many times.
						while ((tempLen = inputStream.read(buffer)) > 0) {
							len += tempLen;
							// Bytes so far times 100 over the total: 512 KB read of a 2 MB file
							// gives 25.
							long percent = (len * 100)/totalLength;
							if (percent >= 1) {
								Message msg =  mHandlerMs.obtainMessage();
								msg.obj = percent + "%";
								msg.what = 2;
								mHandlerMs.sendMessage(msg);
							}
							fs.write(buffer, 0, tempLen);
						}
						fs.close();
						// name is set only after the copy loop ends, and it is what triggers the
						// success message below.
						name= "s";
						Log.e("pdfsodown", "suc");
					} else {
						handlerP.sendEmptyMessage(3);
					}
					if (name != null) {
						handlerP.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					// Any exception deletes a partial file, so a truncated library is not left at
					// the fixed path.
					if (new File(fileName).exists()) {
						new File(fileName).delete();
					}
					Log.e("pdfsodown", "fail");
					handlerP.sendEmptyMessage(2);
					e.printStackTrace();
				} finally {
					// Closes the output file, then the connection, then the input stream; errors
					// while closing are ignored.
					try {
						if (fs != null) {
							fs.close();
						}
						if (conn != null) {
							conn.disconnect();
						}
						if (inputStream != null) {
							inputStream.close();
						}
					} catch (Exception e) {
					}
				}

			}
		}).start();

		}


	/**
	 * Sends the current ware's progress with several guards. Only a "Y" status moves lastWareId,
	 * so later zero-second calls for that ware are skipped.
	 */
	public static void reportProgress(String status, Handler handler) {

		int newWareId = AppState.playIndex == null ? 0 : AppState.playIndex.getWareId();

		// A repeat call for the ware last marked "Y" with zero seconds played is dropped before
		// any other check.
		if (lastWareId != 0 && lastWareId == newWareId
				&& AppState.playSeconds == 0) {
			return;
		}
		if (User_Info.getUser() == null) {
			return;
		}
		if (status.equals("Y"))
		lastWareId = newWareId;
		// A record is built only when there is playback time or a page position and the ware id is
		// not 0.
		if ((AppState.playSeconds != 0 ||
				AppState.currentPage != 0) &&
				//如果是倒退到最开始则不上传
				(AppState.playIndex == null ? 0
				: AppState.playIndex.getWareId())!= 0){
		try {
			JSONObject object = new JSONObject();
			object.put("username", User_Info.getUser());
			object.put("courseid", AppState.selectedCourse.getCourseId());
			int chapterId = AppState.playIndex == null ? 0
					: AppState.playIndex.getChapterId();
			object.put("chapterid", chapterId);
			int waredId = AppState.playIndex == null ? 0
					: AppState.playIndex.getWareId();
			object.put("wareid", waredId);
			object.put("progress", AppState.playSeconds);
			object.put("page", AppState.currentPage);
			boolean shouldPost = true;
			// For mp4 wares nothing is posted when playSeconds is 0, yet the finish flag and
			// codeArray are still updated. Completion is forced to "Y" above 80% of the duration:
			// playtime 85 of 100 gives pp 85 and "Y", while 80 of 100 gives 80 and keeps the given
			// status.
			if (AppState.playIndex.getType().equalsIgnoreCase("mp4")) {
				if (AppState.playSeconds == 0)
					shouldPost = false;
				int playtime = (int) AppState.playIndex.getPlaytime();
				double duration = AppState.playIndex.getDuration();
				int pp = (int) (playtime / duration * 100);
				if (pp > 80) {
					object.put("completestatus", "Y");
					AppState.playIndex.setFinish("Y");
				} else {
					object.put("completestatus", status);
					AppState.playIndex.setFinish(status);
				}
			} else {
				object.put("completestatus", status);
				AppState.playIndex.setFinish(status);
			}
			// A ware counts as done if the caller says "Y" or the 80% rule marked it, and only
			// then is it taken off the pending list.
			if (status.equals("Y")
					|| AppState.playIndex.getFinish().equals("Y")) {

				removeCompanyEntry(waredId);
			}

			object.put("playtime", AppState.playIndex.getPlaytime());

			//获取地理位置经，维度
			if (!(LocationHolder.longitude ==null) && !LocationHolder.longitude.equals("null") && !LocationHolder.longitude.equals("0")) {
				object.put("longitude", LocationHolder.longitude);//经度
				object.put("latitude", LocationHolder.latitude);//维度
			}
			if (shouldPost)
				postRecord(object.toString(), handler);
		} catch (JSONException e) {
		}
		}
	}

	/**
	 * Builds the same record as reportProgress, but without its duplicate, user, position and
	 * zero-seconds guards, so it posts whenever the JSON builds.
	 */
	public static void reportProgressAt(String status, Handler handler,int position) {
		try {
			JSONObject object = new JSONObject();
			object.put("username", User_Info.getUser());
			object.put("courseid", AppState.selectedCourse.getCourseId());
			int chapterId = AppState.playIndex == null ? 0
					: AppState.playIndex.getChapterId();
			object.put("chapterid", chapterId);
			int waredId = AppState.playIndex == null ? 0
					: AppState.playIndex.getWareId();
			object.put("wareid", waredId);
			object.put("progress", AppState.playSeconds);
			object.put("page", AppState.currentPage);
			if (AppState.playIndex.getType().equalsIgnoreCase("mp4")) {
				int playtime = (int) AppState.playIndex.getPlaytime();
				double duration = AppState.playIndex.getDuration();
				int pp = (int) (playtime / duration * 100);
				if (pp > 80) {
					object.put("completestatus", "Y");
					AppState.playIndex.setFinish("Y");
				} else {
					object.put("completestatus", status);
					AppState.playIndex.setFinish(status);
				}
			} else {
				object.put("completestatus", status);
				AppState.playIndex.setFinish(status);
			}
			if (status.equals("Y")
					|| AppState.playIndex.getFinish().equals("Y")) {

				removeCompanyEntry(waredId);
			}

			object.put("playtime", AppState.playIndex.getPlaytime());

			//获取地理位置经，维度
			if (!(LocationHolder.longitude ==null) && !LocationHolder.longitude.equals("null") && !LocationHolder.longitude.equals("0")) {
				object.put("longitude", LocationHolder.longitude);//经度
				object.put("latitude", LocationHolder.latitude);//维度
			}
			postRecord(object.toString(), handler);
		} catch (JSONException e) {
		}
	}
	/**
	 * Estimates server time as the stored server timestamp plus the elapsed realtime since it was
	 * saved. If it was saved at elapsed 10,000 ms with server time T, a call at elapsed 70,000 ms
	 * gives T plus 60 seconds. Without a stored timestamp, or on any error, the device clock is
	 * used.
	 */
	public static String currentTime()
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String fowardString = null;//获取参考服务器时间

		try {

			if (serverClock.hasServiceTime()) {
				fowardString = format.format(SystemClock.elapsedRealtime()-serverClock.getLocalTime()+serverClock.getServiceTime());
			} else  {
				fowardString = format.format(new Date(System.currentTimeMillis()));
			}
		} catch(Exception e)  {

		}

		if (fowardString == null)  {
			fowardString = format.format(new Date(System.currentTimeMillis()));
		}
		return fowardString;
	}

	/**
	 * Posts the data as a UTF-8 form field named "data" with device headers. The handler gets 291
	 * only when the body is exactly "Success", and 292 for any other body, any non-200 status or
	 * any exception. Each call starts its own thread, so the order in which records arrive is not
	 * fixed.
	 */
	public static void postRecord(final String data, final Handler handler) {

		new Thread() {

			@Override
			public void run() {
				try {

					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("data", data));

					// data为携带的请求参数
					HttpClient client = new DefaultHttpClient();
					HttpPost post = new HttpPost(ServerUrls.studyRecordUrl) ;
					post.addHeader("DeviceType", "android");
					post.addHeader("DeviceUserId", UserInfoUtil.getUserId(MyApplication.getContext()));//设备唯一标示
					// Joins the model, the platform, AppState.currentCode and the brand with
					// commas.
					post.addHeader("DeviceHardware",Build.MODEL + ",,ANDROID," + AppState.currentCode  + "," + Build.BRAND);
					post.addHeader("DeviceVersionStr","3");
					HttpEntity entity = new UrlEncodedFormEntity(params,
							HTTP.UTF_8);
					post.setEntity(entity);
					client = new DefaultHttpClient();
					HttpResponse response = client.execute(post);

					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						final String json = EntityUtils.toString(
								response.getEntity(), "UTF-8");

						if (json != null && json.equals("Success")) {

							handler.sendEmptyMessage(291);
						} else {
							handler.sendEmptyMessage(292);
						}
					} else {
						handler.sendEmptyMessage(292);
					}



				} catch (Exception e) {

					handler.sendEmptyMessage(292);
				}
			}
		}.start();

	}

	/**
	 * Formats the stored elapsed-realtime reading as if it were epoch milliseconds, so the result
	 * is an offset from the epoch, not a real clock time; syncServerTime's log uses it.
	 */
	public static String formatServerTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(serverClock.getLocalTime()));
	}
	/**
	 * Formats the stored server timestamp, read as milliseconds since the epoch.
	 */
	public static String formatSyncedTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(serverClock.getServiceTime()));

	}

	/**
	 * Requests the server timestamp and stores it with the elapsed realtime at arrival, which
	 * currentTime builds on. With a logged-in user the URL gets a trailing "?"; otherwise the
	 * plain URL is used and the derived times are logged. The body must be a millisecond count,
	 * because a non-numeric response makes Long.parseLong throw inside onSuccess.
	 */
	public void syncServerTime() {
		/*
		 * Below code is used to calculate the diference
		 * time from local wall clock and current server time */
		if (User_Info.getUser() != null) {

			HttpRequestTask req = new HttpRequestTask("", new HttpRequestTask.ResponseCallback(){

				public void onSuccess(String response) {
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Log.e("service_time2S", response+"");
					if (response!=null) {
						long serviceTime = Long.parseLong(response);
						serverClock.saveServiceTime(serviceTime, SystemClock.elapsedRealtime());
					}
				}

				public void onFailure() {
                Log.e("service_time3:", "fail");
				}
			});
			req.execute(ServerUrls.timeStampUrl+"?");
		} else {

			HttpRequestTask req = new HttpRequestTask("", new HttpRequestTask.ResponseCallback(){

				public void onSuccess(String response) {
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Log.e("service_time:", response+"");
					if (response!=null) {
						long serviceTime = Long.parseLong(response);
						serverClock.saveServiceTime(serviceTime, SystemClock.elapsedRealtime());
						Log.e("service_time:", currentTime()+","+format.format(SystemClock.elapsedRealtime())+","+formatServerTime()+","+formatSyncedTime()+","+format.format(System.currentTimeMillis())+"");
					}
				}

				public void onFailure() {

				}
			});
			req.execute(ServerUrls.timeStampUrl);
		}
	}
}
