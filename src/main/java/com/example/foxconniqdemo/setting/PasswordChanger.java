package com.example.foxconniqdemo.setting;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import com.app.config.ApiUrls;

public class PasswordChanger {
	static final String url = ApiUrls.modifyPasswordUrl;
	/**
	 * Static and shared by all calls. It is cleared at the start of each call and set only when a
	 * reply has status 200; otherwise null is returned.
	 */
	public static String response;

	public static String changePassword(String uid, String oldPassword, String password) {
		response = null;
		try {

			URL httpURL = new URL(url);
			HttpURLConnection http = (HttpURLConnection) httpURL.openConnection();
			// 5000000 ms is 5000 s, about 83 minutes.
			http.setReadTimeout(5000000);
			http.setDoInput(true);
			http.setDoOutput(true);
			http.setUseCaches(false);
			http.setRequestMethod("POST");
			http.setRequestProperty("connection", "keep-alive");
			http.setRequestProperty("charset", "UTF-8");
			DataOutputStream out = new DataOutputStream(http.getOutputStream());
			// form values are encoded so that '&' or '=' in a password cannot break the request
			String content = "uid=" + URLEncoder.encode(String.valueOf(uid), "UTF-8") + "&" + "oldPassword="
					+ URLEncoder.encode(String.valueOf(oldPassword), "UTF-8") + "&" + "password="
					+ URLEncoder.encode(String.valueOf(password), "UTF-8");
			// The encoded content is all ASCII, so default-charset bytes equal UTF-8. A null
			// argument is sent as the text "null".
			out.write(content.getBytes());
			System.out.println(http.getResponseCode());
			out.flush();
			out.close();

			if (http.getResponseCode() == 200) {
				System.out.println(22222);
				byte[] bufferData = new byte[1024];
				int length = 0;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				InputStream is = http.getInputStream();
				while ((length = is.read(bufferData)) != -1) {
					baos.write(bufferData, 0, length);
					// Decodes all bytes so far on each pass, so a UTF-8 character split across
					// 1024-byte reads comes out whole in the end. A 2500-byte body takes three
					// reads.
					response = new String(baos.toByteArray(), "UTF-8");
				}
				is.close();
				baos.close();
			}
		} catch (MalformedURLException e) {

			e.printStackTrace();

		} catch (IOException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}

		return response;
	}

}
