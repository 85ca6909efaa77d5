package com.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.example.foxconniqdemo.R;
import com.google.gson.Gson;
import com.view.RoundProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * JSON parsing, number and text helpers, the encryption of the SMS service's requests and the saving
 * of a picture.
 */
public class DataUtils {

    /** The SMS service's public key (X.509, Base64); the service holds the private key. */
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAt5AFlFooe7aHsvwIq7bRAYn8M1YWPsvwkW570IAFrSqlcEFLOmIAgxKZ/AOr8wirjV0rdD9F+sj9evUpAFj7znbyg67ATCZbH4ERND5gZwOrx75tqRpBsvfq3ZCBCAStB2HuilI9k4vG5ZmhxsecpQhO3Uo39zQPknrNJPwxYH122qnatC3zvwDqOI2g0da0Bb0ddNnja0uRBlqIqRgBE6IRb7ccVkE1ifyAg6dYGMglLa/Ce3DfvYFHu11O1uxQmnnrI2sL/FuluwnUFcRBkuLNFCbFpOBz0WsAoe3PuzXcXkwLpW87ZPJPRQdbNuMX45I8ju0juLXSOp504nGdUQIDAQAB";

    /** The JSON as the given type, or null when it is empty or not of that shape. */
    @SuppressWarnings("unchecked")
    public static <T> T parseJson(String json, Type type, Context context) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return (T) new Gson().fromJson(json, type);
        } catch (Exception e) {
            Log.w("DataUtils", "not " + type + ": " + json, e);
            return null;
        }
    }

    /** Rounded half up to two places, as prices are shown: 159.999 gives 160.0. */
    public static double getDouble(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** Rounded half up to one place, as credits and progress are shown: 2.45 gives 2.5. */
    public static double getDouble1(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** The digits of the text in their order ("50元" gives "50"), "" when there are none. */
    public static String getNumbers(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder digits = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        return digits.toString();
    }

    /** A number without trailing zeros or a bare point: "1.50" gives "1.5", "2.0" gives "2". */
    public static String subZeroAndDot(String number) {
        if (number != null && number.indexOf('.') > 0) {
            number = number.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return number;
    }

    /** The comma-separated parts of a list ("a,b" gives [a, b]). */
    public static String[] splitD(Context context, String text) {
        return text.split(",");
    }

    /** The space-separated parts of a time ("2018-05-01 10:20:30" gives [2018-05-01, 10:20:30]). */
    public static String[] splitK(Context context, String text) {
        return text.split(" ");
    }

    /** RSA (PKCS#1) with the SMS service's public key, as Base64 without line breaks. */
    public static String encryptByPublicKey(String data) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * Downloads the picture into the Pictures folder, showing the progress on the bar, and says when
     * it is saved.
     */
    public static void saveFile(final Context context, final String url, final RoundProgressBar bar) {
        final Handler main = new Handler(Looper.getMainLooper());
        bar.setVisibility(View.VISIBLE);
        bar.setProgress(0);
        new Thread(new Runnable() {
            public void run() {
                boolean saved = false;
                HttpURLConnection connection = null;
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    folder.mkdirs();
                    String name = url.substring(url.lastIndexOf('/') + 1);
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    int total = connection.getContentLength();
                    in = connection.getInputStream();
                    out = new FileOutputStream(new File(folder, name.length() == 0 ? "picture.jpg" : name));
                    byte[] buffer = new byte[8192];
                    int done = 0;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        if (total > 0) {
                            final int percent = (int) (done * 100L / total);
                            main.post(new Runnable() {
                                public void run() {
                                    bar.setProgress(percent);
                                }
                            });
                        }
                    }
                    out.close();
                    in.close();
                    saved = true;
                } catch (Exception e) {
                    saved = false;
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final boolean ok = saved;
                main.post(new Runnable() {
                    public void run() {
                        bar.setVisibility(View.GONE);
                        Toast.makeText(context, context.getString(ok ? R.string.down_finish : R.string.load_errors),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
