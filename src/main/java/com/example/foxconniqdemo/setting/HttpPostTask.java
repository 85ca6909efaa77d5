/*
 * Sends a URL-encoded form by POST on a background thread and hands the reply text to a callback
 * on the UI thread. The constructor stores the fields and the callback; execute takes the URL as
 * its first argument, doInBackground passes it to postForm, and onPostExecute delivers the result
 * through deliverResult.
 */
package com.example.foxconniqdemo.setting;

import android.os.AsyncTask;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

@SuppressWarnings("rawtypes")
public class HttpPostTask extends AsyncTask {
	
	public interface ResultCallback{
		public void onResult(String result);
	}
	
	private List<NameValuePair> params;
	private ResultCallback callback;

	public HttpPostTask(List<NameValuePair> params, ResultCallback callback) {
		this.params = params;
		this.callback = callback;
	}
	
	/**
	 * Returns the body, decoded as UTF-8, only for status 200; any other status or any exception
	 * gives null, which the callback then receives. The connection manager is shut down in every
	 * case.
	 */
	protected String postForm(String... url) {
		String result = null;
		DefaultHttpClient client = null;
		
		try {
			client = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(url[0]);
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			
			HttpResponse response = client.execute(httpPost);
			int code = response.getStatusLine().getStatusCode();
			if (code == 200){
				result = EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		
		return result;
	}
	
	protected void deliverResult(String result) {
		callback.onResult(result);
	}
	
	@Override
	protected Object doInBackground(Object[] url) {
		return postForm((String) url[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((String) result);
	}

}
