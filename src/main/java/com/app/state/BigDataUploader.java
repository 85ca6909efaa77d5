package com.app.state;

import android.content.Context;
import android.content.SharedPreferences;

import com.MyApplication.MyApplication;
import com.bean.User_Info;
import com.net.HttpRequestTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Usage analytics. logBigData collects an event (its type words, the values, the user, the device,
 * the time and the screens it passed through); uploadBigData posts the collected events as a JSON
 * array to the analytics address of the version info (BigDataUrlWang), and keeps them when the post
 * fails.
 */
public class BigDataUploader {

	public static boolean uploading;

	private static final List<JSONObject> events = new ArrayList<JSONObject>();

	private static String uploadUrl;

	private static String deviceId;

	public static void logBigData(String[] type, Map<String, String> values) {
		try {
			JSONObject event = new JSONObject();
			JSONArray words = new JSONArray();
			for (String word : type) {
				words.put(word);
			}
			event.put("Type", words);
			if (values != null) {
				for (Map.Entry<String, String> value : values.entrySet()) {
					event.put(value.getKey(), value.getValue());
				}
			}
			event.put("User", User_Info.getUser() == null ? "" : User_Info.getUser());
			event.put("Device", getDeviceId());
			event.put("Function", getFunctionStack());
			event.put("Time", System.currentTimeMillis());
			synchronized (events) {
				events.add(event);
			}
		} catch (Exception e) {
			// an event that cannot be written is dropped
		}
	}

	/** The screens the user passed through, in order, as AppState records them. */
	public static String getFunctionStack() {
		StringBuilder stack = new StringBuilder();
		for (String name : new ArrayList<String>(AppState.functionStack)) {
			if (stack.length() > 0) {
				stack.append('>');
			}
			stack.append(name);
		}
		return stack.toString();
	}

	/** Takes the analytics address saved with the last version info and sends what is waiting. */
	public static void sendUserData(SharedPreferences preferences, SharedPreferences.Editor editor) {
		String saved = preferences.getString("BigDataUrlWang", null);
		if (saved != null) {
			uploadUrl = saved;
		}
		try {
			uploadBigData();
		} catch (IOException e) {
			// nothing to send yet
		}
	}

	public static void uploadBigData() throws IOException {
		String url = AppState.updateInfo != null && AppState.updateInfo.getBigDataUrlWang() != null
				? AppState.updateInfo.getBigDataUrlWang() : uploadUrl;
		final List<JSONObject> batch;
		synchronized (events) {
			if (url == null || events.isEmpty() || uploading) {
				return;
			}
			batch = new ArrayList<JSONObject>(events);
			events.clear();
			uploading = true;
		}
		final String target = url;
		new Thread(new Runnable() {
			public void run() {
				boolean sent = false;
				try {
					sent = HttpRequestTask.post(target, "application/json; charset=utf-8", new JSONArray(batch).toString()) != null;
				} catch (Exception e) {
					sent = false;
				}
				synchronized (events) {
					if (!sent) {
						events.addAll(0, batch);
					}
					uploading = false;
				}
			}
		}).start();
	}

	/** A random id made on first use and kept in the preferences. */
	public static String getDeviceId() {
		if (deviceId == null) {
			SharedPreferences prefs = MyApplication.getContext().getSharedPreferences("device", Context.MODE_PRIVATE);
			deviceId = prefs.getString("id", null);
			if (deviceId == null) {
				deviceId = UUID.randomUUID().toString();
				prefs.edit().putString("id", deviceId).commit();
			}
		}
		return deviceId;
	}

	/** The first IPv4 address that is not loopback, as a number (192.168.1.5 is 3232235781), else 0. */
	public static long getLocalIp() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
						long ip = 0;
						for (byte part : address.getAddress()) {
							ip = (ip << 8) | (part & 0xff);
						}
						return ip;
					}
				}
			}
		} catch (Exception e) {
			// no network interface
		}
		return 0;
	}
}
