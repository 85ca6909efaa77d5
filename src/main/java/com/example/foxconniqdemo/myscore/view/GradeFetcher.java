/*
 * Posts a form-encoded UserName and Year to the configured score URL and returns the UTF-8
 * response body on HTTP 200. Any other status, or a malformed URL or I/O error (which is logged),
 * yields null. The call blocks for up to 20 seconds for the connect and another 20 for reads, so
 * it is called from a worker thread.
 */
package com.example.foxconniqdemo.myscore.view;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import com.app.config.ApiUrls;

public class GradeFetcher {
	static final String baseUrl = ApiUrls.personScoreUrl;

	public static String requestGrades(String username, String year) {
		String result = null;
		URL url;
		HttpURLConnection connection = null;
		try {
			url = new URL(baseUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setReadTimeout(20000);
			connection.setConnectTimeout(20000);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("connection", "keep-alive");
			connection.setRequestProperty("charset", "UTF-8");

			DataOutputStream out = new DataOutputStream(
					connection.getOutputStream());
			// String.valueOf turns a null argument into the text "null" before it is URL-encoded.
			String content = "UserName=" + URLEncoder.encode(String.valueOf(username), "UTF-8")
					+ "&Year=" + URLEncoder.encode(String.valueOf(year), "UTF-8");
			out.write(content.getBytes());
			System.out.println(connection.getResponseCode());
			out.flush();
			out.close();
			System.out.println(connection.getResponseCode());
			int code = connection.getResponseCode();
			if (code == 200) {
				byte[] data = new byte[1024];
				ByteArrayOutputStream byteout = new ByteArrayOutputStream();
				int length = 0;
				InputStream in = connection.getInputStream();
				// After each read, result is decoded from every byte received so far, so the last
				// pass holds the whole body. An empty body leaves result null, which the caller
				// treats as a failure.
				while ((length = in.read(data)) != -1) {
					byteout.write(data, 0, length);
					result = new String(byteout.toByteArray(), "UTF-8");

				}
				in.close();
				byteout.close();
				connection.disconnect();
				return result;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including after the 200 return, so the connection is always
			// released.
			if (connection != null) {
				connection.disconnect();
			}
		}
		return result;
	}
}
