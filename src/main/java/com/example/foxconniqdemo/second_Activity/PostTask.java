/*
 * Posts one answer string as a form field on a background thread, then reports on the main thread
 * whether the server replied with exactly "ok". The constructor starts the AsyncTask immediately.
 * doInBackground builds a fresh HTTP client, sends the form and keeps the body only for status
 * 200. onPostExecute then maps that body to one of the two callbacks.
 */
package com.example.foxconniqdemo.second_Activity;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class PostTask {
	
	public interface PostSuccessCallback {
        void onSuccess(String s);
    }

    public interface PostFailureCallback {
        void onFailure();
    }

    public PostTask(final String url, final HttpMethod method, final PostSuccessCallback successCallback, final PostFailureCallback failureCallback,final String answer) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
            	String xml = null;
            	try {
            		// 要上传的数据
					HttpPost httppost=null;
					// With a null answer no request is made and xml stays null, so the failure
					// callback runs.
					if(answer!=null){
						List<NameValuePair> params = new ArrayList<NameValuePair>();
                        // The answer travels as the single form field "answer", UTF-8 and
                        // URL-encoded, e.g. answer "a b" is sent as answer=a+b.
                        params.add(new BasicNameValuePair("answer", answer));
                        HttpClient httpClient = new DefaultHttpClient();
                        try {
                        httppost = new HttpPost(url);
                        // 设置数据
                        httppost.setEntity(new UrlEncodedFormEntity(params,
                                HTTP.UTF_8));

                        //设置超时时间为 3000 毫秒
                        httpClient.getParams().setParameter(
                                CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
                        HttpResponse response = httpClient.execute(httppost);
                        Log.e("code", response.getStatusLine().getStatusCode() + "");

                        // 返回状态码为200，即为成功
                        if (response.getStatusLine().getStatusCode() == 200) {
                            HttpEntity entity = response.getEntity();
                            // A non-200 status skips this and leaves xml null, which ends in the
                            // failure callback.
                            xml = EntityUtils.toString(entity);
                        }
                        } finally {
                            // Each call builds its own client, so its connection manager is shut
                            // down here whether execute returned or threw.
                            httpClient.getConnectionManager().shutdown();
                        }
					}
					System.out.println("Request url:"+httppost.getURI());
					System.out.println("Request data:"+answer);	
				} catch (Exception e) {
					// Any exception is only logged; the returned xml is whatever was read before
					// it, or null if nothing was.
					e.printStackTrace();
				}           	                                              
                return xml;

            }

            @Override
            protected void onPostExecute(String result) {
            	Log.e("errors1", String.valueOf(result));
            	// Success needs the body to equal "ok" exactly: "OK", " ok", "ok\n" and null all
            	// go to the failure callback.
            	if("ok".equals(result)){
            		 if (successCallback != null) {
		                    successCallback.onSuccess(result);
		                }
            	}else{
            		if (failureCallback != null) {
		                    failureCallback.onFailure();
		                } 
            	}
            }
        }.execute();
    }
}
