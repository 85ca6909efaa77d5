package com.example.foxconniqdemo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.app.config.ApiUrls;
import com.lzy.okgo.a_2;
import com.utils.SharedPreferenceUtil;

import okhttp3.z;

/**
 * Uploads score data stored under "ScoreData" and deletes it only after the server answers
 * "Success".
 */
public class UpScoreService extends Service {

    boolean running = false;

    int retryCount = 0;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String data = SharedPreferenceUtil.getScoreString(getApplication(), "ScoreData", "");
        // The loop runs only while stored data is non-empty and running is true.
        while (!TextUtils.isEmpty(data) && running) {
            retryCount++;
            ((com.lzy.okgo.e.d) a_2.b(ApiUrls.scoreUploadUrl).a("course", data, new boolean[0])).a(new com.lzy.okgo.b.d() {

                @Override
                public void onSuccess(Object o, okhttp3.e call, z response) {
                    handleSuccess((String) o, call, response);
                }

                @Override
                public void onError(okhttp3.e call, z response, Exception exception) {
                    super.onError(call, response, exception);
                    // The service stops once retryCount exceeds 10, so the 11th failed attempt
                    // ends it.
                    if (retryCount > 10) {
                        running = false;
                        stopSelf();
                    }
                }

                public void handleSuccess(String str, okhttp3.e call, z response) {
                    // Only an exact "Success" body clears the stored data. Any other body leaves
                    // it for a later upload.
                    if ("Success".equals(str)) {
                        SharedPreferenceUtil.deleteScoreString(getApplication(), "ScoreData");
                        stopSelf();
                    }
                }
            });
        }
    }

}
