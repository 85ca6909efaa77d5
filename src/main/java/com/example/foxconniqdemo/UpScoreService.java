/*
 * An unbound, started service that tries once per creation to upload stored score data. onCreate
 * reads "ScoreData" from preferences and, if it is non-empty, posts it as the "course" parameter
 * to the score URL. On error the same callback reposts it until retryCount passes 10. A "Success"
 * body deletes the stored data. The service stops itself after any success response or when
 * retries run out; with empty data nothing is posted and it does not stop itself.
 */
package com.example.foxconniqdemo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.app.config.ApiUrls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.utils.SharedPreferenceUtil;

import okhttp3.Call;
import okhttp3.Response;

public class UpScoreService extends Service {

    /**
     * Cleared just before stopSelf; onError reposts only while it is true.
     */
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
        final String data = SharedPreferenceUtil.getScoreString(getApplication(), "ScoreData", "");
        running = true;
        // The upload runs only when stored data is non-empty.
        if (!TextUtils.isEmpty(data)) {
            retryCount++;
            OkGo.post(ApiUrls.insertScoreUrl).params("course", data, new boolean[0]).execute(new StringCallback() {

                @Override
                public void onSuccess(String body, Call call, Response response) {
                    handleSuccess(body, call, response);
                }

                @Override
                public void onError(Call call, Response response, Exception exception) {
                    super.onError(call, response, exception);
                    // The first post makes retryCount 1 and each retry adds one, so errors at
                    // counts 1 to 10 repost and the error at 11 stops: eleven posts at most.
                    if (retryCount > 10) {
                        running = false;
                        stopSelf();
                    } else if (running) {
                        retryCount++;
                        // Passing this reuses the same callback, so retryCount, running and the
                        // captured data carry over to the retry.
                        OkGo.post(ApiUrls.insertScoreUrl).params("course", data, new boolean[0]).execute(this);
                    }
                }

                public void handleSuccess(String str, Call call, Response response) {
                    // Only an exact "Success" body clears the stored data. Any other body leaves
                    // it for a later upload. Either way the service stops.
                    if ("Success".equals(str)) {
                        SharedPreferenceUtil.deleteScoreString(getApplication(), "ScoreData");
                    }
                    running = false;
                    stopSelf();
                }
            });
        }
    }

}
