/*
 * Sends the app's HTTP requests through two client libraries, AsyncHttpClient and OkGo, and
 * reports each outcome to a listener the caller supplies. Every method builds a new client and
 * then attaches one of three things before issuing a GET or POST: an access_token query parameter,
 * a Bearer Authorization header, or a fixed set of device headers built from UserInfoUtil,
 * AppState and android.os.Build. Calls return at once and results arrive later on the library's
 * callback. ResultListener receives the body as a String, ResultListener1 receives a parsed
 * JSONObject, and a null listener simply drops the result. Failures carry no detail: onFailure
 * takes no arguments, so status codes, error bodies and exceptions are discarded.
 */
package com.utils;

import android.content.Context;

import com.MyApplication.MyApplication;
import com.app.state.AppState;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.http.Header;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONObject;

public class HttpUtls {

    /**
     * Issues a GET with the stored user name appended as access_token. The method returns
     * immediately and the listener is called later from the client's callback.
     */
    public static void getResultData(String url, final ResultListener listener) {
        AsyncHttpClient client = new AsyncHttpClient();
        SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        client.setSSLSocketFactory(socketFactory);
        // The separator depends on whether a query string already exists: "a/b" becomes
        // "a/b?access_token=u", while "a/b?x=1" becomes "a/b?x=1&access_token=u". The appended
        // value is not URL-encoded here.
        if (url.contains("?")) {
            url = url + "&access_token=" + UserInfoUtil.getUserName(MyApplication.getContext());
        } else {
            url = url + "?access_token=" + UserInfoUtil.getUserName(MyApplication.getContext());
        }
        client.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                // new String(byte[]) decodes with the platform default charset, not with a charset
                // taken from the response headers.
                String strResult = new String(responseBody);
                if (listener != null) {
                    listener.onSuccess(strResult);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }

    /**
     * Issues a GET authenticated with an "Authorization: Bearer <authorization>" header instead of
     * a query token; no device headers are sent.
     */
    public static void getResultfl(String url, String authorization, final ResultListener listener) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Authorization", "Bearer " + authorization);
        SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        client.setSSLSocketFactory(socketFactory);
        client.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String strResult = new String(responseBody);
                if (listener != null) {
                    listener.onSuccess(strResult);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }

    /**
     * This overload posts form parameters from map. A null map sends an empty form instead of
     * throwing.
     */
    public static void getResultfl(Context mContext, String url, HashMap<String, String> map, final ResultListener listener) {

        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        if (map != null) {
            // 请求参数
            for (final Map.Entry<String, String> entry : map.entrySet()) {
                // Keys and values are copied as they are into RequestParams, which encodes them
                // into the request body when the request is sent.
                params.put(entry.getKey().toString(), entry.getValue());
            }
        }

        // The custom socket factory is set only when the url contains "https" anywhere in the
        // string; other urls keep the client's default.
        if (url.contains("https")) {
            SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
            socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            client.setSSLSocketFactory(socketFactory);
        }
        // Passing mContext lets AsyncHttpClient group this request with others from the same
        // context so they can be cancelled together.
        client.post(mContext, url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String strResult = new String(responseBody);
                if (listener != null) {
                    listener.onSuccess(strResult);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });

    }


    /**
     * Sends a POST with no body parameters, identified only by the four device headers.
     */
    public static void getResult1(String url, final ResultListener listener) {


        AsyncHttpClient client = new AsyncHttpClient();

        // 设置请求头数据
        client.addHeader("DeviceType", "android");
        // DeviceUserId is read through the application-wide context, so this method needs no
        // context from its caller.
        client.addHeader("DeviceUserId", UserInfoUtil.getUserId(MyApplication.getContext()));
        // DeviceHardware packs the model, an empty field, "ANDROID", AppState.currentCode and the
        // brand into one comma-separated string. A model "M1", code 7 and brand "B" give
        // "M1,,ANDROID,7,B".
        client.addHeader("DeviceHardware", android.os.Build.MODEL + ",,ANDROID," + AppState.currentCode + "," + android.os.Build.BRAND);
        client.addHeader("DeviceVersionStr", "3");
        SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        client.setSSLSocketFactory(socketFactory);
        client.post(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String strResult = new String(responseBody);
                if (listener != null) {
                    listener.onSuccess(strResult);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });

    }

    /**
     * Sends a form POST with the device headers. Unlike the map overload of getResultfl, map must
     * not be null here because it is iterated without a check.
     */
    public static void getResult(Context mContext, String url, Map<String, String> map, final ResultListener listener) {

        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        // 请求参数
        for (final Map.Entry<String, String> entry : map.entrySet()) {
            // Each entry becomes one form field. A null value is handed to RequestParams exactly
            // as it is.
            params.put(entry.getKey().toString(), entry.getValue());
        }

        // 设置请求头数据
        client.addHeader("DeviceType", "android");
        client.addHeader("DeviceUserId", UserInfoUtil.getUserId(MyApplication.getContext()));
        client.addHeader("DeviceHardware", android.os.Build.MODEL + ",,ANDROID," + AppState.currentCode + "," + android.os.Build.BRAND);
        client.addHeader("DeviceVersionStr", "3");
        SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        client.setSSLSocketFactory(socketFactory);
        client.post(mContext, url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String strResult = new String(responseBody);
                if (listener != null) {
                    listener.onSuccess(strResult);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });

    }

    /**
     * Sends the same form POST with the same headers as getResult, but through OkGo and with every
     * value URL-decoded first.
     */
    public static void getOkGoData(Context mContext, String url, HashMap<String, String> map, final ResultListener listener) {

        HttpParams params = new HttpParams();
        // 请求参数
        for (final Map.Entry<String, String> entry : map.entrySet()) {
            try {
                // Decoding turns already-encoded values back into plain text: "a%20b" becomes "a
                // b" and "+" becomes a space. A malformed escape such as "%zz" throws
                // IllegalArgumentException, which is not caught here. A value whose decoding
                // throws UnsupportedEncodingException is left out while the rest are still sent.
                String result = URLDecoder.decode(entry.getValue().toString(), "UTF-8");
                params.put(entry.getKey().toString(), result);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // 设置请求头数据
        HttpHeaders headerss = new HttpHeaders();
        headerss.put("DeviceType", "android");
        headerss.put("DeviceUserId", UserInfoUtil.getUserId(MyApplication.getContext()));
        headerss.put("DeviceHardware", android.os.Build.MODEL + ",,ANDROID," + AppState.currentCode + "," + android.os.Build.BRAND);
        headerss.put("DeviceVersionStr", "3");

        // execute runs the call asynchronously, and StringCallback hands the body back as a
        // String.
        OkGo.post(url)
                .params(params)
                .headers(headerss)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (listener != null) {
                            listener.onSuccess(s);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // super.onError runs first, so StringCallback's own error handling happens
                        // before the listener is told.
                        super.onError(call, response, e);
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                });

    }

    /**
     * Sends a GET with the device headers and lets JsonHttpResponseHandler parse the body as JSON
     * before the listener sees it.
     */
    public static void getJsonResult(String url, final ResultListener1 listener1) {


        AsyncHttpClient client = new AsyncHttpClient();
        // 设置请求头数据
        client.addHeader("DeviceType", "android");
        client.addHeader("DeviceUserId", UserInfoUtil.getUserId(MyApplication.getContext()));
        client.addHeader("DeviceHardware", android.os.Build.MODEL + ",,ANDROID," + AppState.currentCode + "," + android.os.Build.BRAND);
        client.addHeader("DeviceVersionStr", "3");
        SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        client.setSSLSocketFactory(socketFactory);
        client.get(url, new JsonHttpResponseHandler() {
            // This overload fires only when the body parses to a JSONObject. Arrays or plain
            // strings go to other onSuccess overloads that are not overridden, so listener1 hears
            // nothing in those cases.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (listener1 != null) {
                    listener1.onSuccess(response);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                if (listener1 != null) {
                    listener1.onFailure();
                }

            }
        });

    }


    /**
     * Callback for the String-based requests; onSuccess receives the whole response body as text.
     */
    public interface ResultListener {
        void onSuccess(String v);

        void onFailure();
    }

    /**
     * Callback for getJsonResult, receiving the response already parsed into an object.
     */
    public interface ResultListener1 {
        void onSuccess(JSONObject response);

        void onFailure();
    }
}
