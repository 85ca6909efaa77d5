/*
 * Makes blocking HTTP calls through HttpURLConnection and returns the response body as a UTF-8
 * string, or null for any status other than 200. The POST methods write a form-style body and, for
 * https urls, install DEFAULT_VERIFIER, which passes hostname checks on to HttpsURLConnection's
 * default verifier. getData also sends the device headers and an examFlag header, and it
 * disconnects in a finally block. The other methods read the response the same way but close their
 * streams only after a successful read. Each call blocks its thread, so callers must run them off
 * Android's main thread.
 */
package com.utils;

import com.MyApplication.MyApplication;
import com.app.state.AppState;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HttpsConfig {

    /**
     * 主机名校验交由系统默认实现
     */
    private final static HostnameVerifier DEFAULT_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * Posts params as a URL-encoded form with examFlag and the device headers, and returns the
     * body on status 200 or null otherwise.
     */
    public static String getData(String urlpath, HashMap<String, String> params, long examFlag) throws Exception {
        URL url = new URL(urlpath);
        // openConnection does not connect yet. Every request property below has to be set before
        // the output stream is opened, because the headers are sent at that point.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        //对于https问题
        if (connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection)
                    .setHostnameVerifier(DEFAULT_VERIFIER);
        }

        connection.setRequestMethod("POST");
        // Only the connect phase is bounded, at 10000 ms; reading the response has no timeout set.
        connection.setConnectTimeout(10000);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestProperty("connection", "keep-alive");
        connection.setRequestProperty("charset", "UTF-8");
        connection.setRequestProperty("DeviceType", "android");
        connection.setRequestProperty("examFlag", examFlag + "");
        connection.setRequestProperty("DeviceUserId", UserInfoUtil.getUserId(MyApplication.getContext()));

        connection.setRequestProperty("DeviceHardware", android.os.Build.MODEL + ",,ANDROID," + AppState.currentCode + "," + android.os.Build.BRAND);
        connection.setRequestProperty("DeviceVersionStr", "3");
        try {
            DataOutputStream dos = new DataOutputStream(
                    connection.getOutputStream());
            String keyString = null;
            // Builds "k1=v1&k2=v2" with only the values encoded, so {"a":"x y"} gives "a=x+y".
            // Keys go in raw, and HashMap iteration order decides the order of the pairs.
            for (final HashMap.Entry<String, String> entry : params.entrySet()) {
                String pair = entry.getKey() + "=" + URLEncoder.encode(entry.getValue().toString(),"UTF-8");
                keyString = keyString == null ? pair : keyString + "&" + pair;
            }
            // getBytes() uses the platform default charset. The encoded values are plain ASCII by
            // now, so only the raw keys depend on that charset.
            dos.write(keyString.getBytes());
            // getResponseCode sends the request and waits for the status line, so the bytes
            // written before this call make up the body that is sent.
            System.out.println(connection.getResponseCode());
            dos.flush();
            dos.close();
            // Any status other than 200, including other 2xx codes, returns null. The connection
            // caches the status, so this second call does not resend the request.
            if (connection.getResponseCode() == 200) {
                System.out.println(22222);
                byte[] data = new byte[1024];
                int len = 0;
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                InputStream inStream = connection.getInputStream();
                try {
                    // Copies the body in 1024-byte chunks until read returns -1, then decodes all
                    // the bytes as UTF-8 at once, so a multibyte character split across two chunks
                    // stays whole.
                    while ((len = inStream.read(data)) != -1) {
                        outStream.write(data, 0, len);
                    }
                    String result = new String(outStream.toByteArray(), "UTF-8");
                    outStream.close();
                    return result;
                } finally {
                    // Closes the input stream even when reading throws, before the outer finally
                    // disconnects.
                    inStream.close();
                }
            }
            return null;
        } finally {
            // Runs on every path, whether the method returns a body, returns null or throws.
            connection.disconnect();
        }
    }

    /**
     * Posts "uid=...&data=..." with no charset header, no device headers and no encoding. Any '&'
     * or '=' inside uid or answers is therefore read by the server as a separator.
     */
    public static String getData1(String urlpath, String uid, String answers) throws Exception {
        URL url = new URL(urlpath);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        //对于https问题
        if (connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection)
                    .setHostnameVerifier(DEFAULT_VERIFIER);
        }

        connection.setRequestMethod("POST");
        connection.setConnectTimeout(10000);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestProperty("connection", "keep-alive");

        DataOutputStream dos = new DataOutputStream(
                connection.getOutputStream());
        // The body is built from the raw strings and turned into bytes with the platform default
        // charset.
        dos.write(("uid=" + uid + "&data=" + answers).getBytes());
        System.out.println(connection.getResponseCode());
        dos.flush();
        dos.close();
        if (connection.getResponseCode() == 200) {
            System.out.println(22222);
            byte[] data = new byte[1024];
            int len = 0;
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            InputStream inStream = connection.getInputStream();
            while ((len = inStream.read(data)) != -1) {
                outStream.write(data, 0, len);
            }
            String result = new String(outStream.toByteArray(), "UTF-8");
            inStream.close();
            outStream.close();
            return result;
        }
        return null;
    }

    /**
     * 获得网页的内容
     */
    public static String getDataRe(String urlstring) throws Exception {
        // Sends a GET with no device headers and no custom hostname verifier, so for https hosts
        // the connection's own verifier applies.
        URL url = new URL(urlstring);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(10000);

        connection.setRequestProperty("connection", "keep-alive");
        connection.setRequestProperty("charset", "UTF-8");

        // No output is written, so getResponseCode itself sends the GET and waits for the status.
        if (connection.getResponseCode() == 200) {
            System.out.println(22222);

            byte[] data = new byte[1024];
            int len = 0;
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            InputStream inStream = connection.getInputStream();
            while ((len = inStream.read(data)) != -1) {
                outStream.write(data, 0, len);
            }
            // All the bytes are decoded as UTF-8 whatever charset the page declares.
            String result = new String(outStream.toByteArray(), "UTF-8");

            inStream.close();
            outStream.close();
            return result;
        }
        return null;
    }

    /**
     * Sends the same uid and data body as getData1, adding a charset request property and checking
     * the host through DEFAULT_VERIFIER on https.
     */
    public static String postResult(String urlpath, String uid, String answers) throws Exception {
        URL url = new URL(urlpath);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        //对于https问题
        if (connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection)
                    .setHostnameVerifier(DEFAULT_VERIFIER);
        }

        connection.setRequestMethod("POST");
        connection.setConnectTimeout(10000);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestProperty("connection", "keep-alive");
        connection.setRequestProperty("charset", "UTF-8");
        DataOutputStream dos = new DataOutputStream(
                connection.getOutputStream());
        // The charset property does not change how the body is encoded here: getBytes() still uses
        // the platform default.
        dos.write(("uid=" + uid + "&data=" + answers).getBytes());
        System.out.println(connection.getResponseCode());
        dos.flush();
        dos.close();
        if (connection.getResponseCode() == 200) {
            System.out.println(22222);
            byte[] data = new byte[1024];
            int len = 0;
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            InputStream inStream = connection.getInputStream();
            while ((len = inStream.read(data)) != -1) {
                outStream.write(data, 0, len);
            }
            String result = new String(outStream.toByteArray(), "UTF-8");
            inStream.close();
            outStream.close();
            return result;
        }
        return null;
    }
}
