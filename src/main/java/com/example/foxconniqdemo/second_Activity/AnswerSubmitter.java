/*
 * Posts an answer string to the answer endpoint and forwards the outcome to the caller's
 * callbacks. The constructor itself starts the request through PostTask, so nothing else needs
 * calling, and a null callback is simply skipped.
 */
package com.example.foxconniqdemo.second_Activity;

public class AnswerSubmitter {

    public interface SubmitSuccessCallback {
        void onSuccess(String indication);
    }

    public interface SubmitFailureCallback {
        void onFailure();
    }

    public AnswerSubmitter(final SubmitSuccessCallback successCallback, final SubmitFailureCallback failureCallback, String params) {
        new PostTask(ApiUrls.answerUrl, HttpMethod.POST, new PostTask.PostSuccessCallback() {
            @Override
            public void onSuccess(String result) {
                if (successCallback != null) {
                    // PostTask reports success only for a body of exactly "ok", so this always
                    // receives "ok".
                    successCallback.onSuccess(result);
                }
            }
        }, new PostTask.PostFailureCallback() {
            @Override
            public void onFailure() {
                if (failureCallback != null) {
                    failureCallback.onFailure();
                }
            }
        },params);
    }
}
