/*
 * Popup window holding a text field and a send button; whether it posts a comment or a reply
 * depends only on the commentId it was given. A tap on send trims the text and hands it to post.
 * post disables the button and sends the JSON on a new thread, then parses the answer into the
 * comment or reply type. Back on the UI thread it enables the button again, then either shows a
 * failure toast or clears the input, closes the popup and messages the handler. The handler may be
 * null; then the popup only closes.
 */
package com.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication.MyApplication;
import com.app.config.ApiUrls;
import com.domain.NewsPLBean;
import com.example.foxconniqdemo.R;
import com.google.gson.Gson;
import com.net.HttpRequestTask;
import com.utils.UserInfoUtil;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * The input for a comment on a news item or a course (its global id), or for a reply to one of its
 * comments. Sending posts {"username", "content"} to the news API: {id}/comments for a comment,
 * {id}/{commentId}/reply for a reply. The handler then gets what 6 with arg1 0 and the new comment
 * (NewsPLBean.CommentsBean), or arg1 1 and the new reply (NewsPLBean.CommentsBean.ReplyCommentsBean).
 */
public class CommentPopup extends PopupWindow {

    private final Activity activity;
    private final String newsId;
    /**
     * Null or empty posts a new comment on newsId; any other value posts a reply to that comment.
     */
    private final String commentId;
    private final Handler handler;
    private final EditText input;
    private final TextView send;

    public CommentPopup(Activity activity, String newsId, String commentId, Handler handler) {
        super(activity);
        this.activity = activity;
        this.newsId = newsId;
        this.commentId = commentId;
        this.handler = handler;
        View content = LayoutInflater.from(activity).inflate(R.layout.comment_popup, null);
        input = (EditText) content.findViewById(R.id.et_comment);
        send = (TextView) content.findViewById(R.id.tv_comment_send);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // With the background drawable set below, a touch outside the popup closes it; focusable
        // lets the field take keyboard input.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setAnimationStyle(R.style.comment_pop_up_anim);
        // The keyboard resizes the popup's window, so the keyboard does not cover the input.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post(input.getText().toString().trim());
            }
        });
    }

    private boolean isReply() {
        return !TextUtils.isEmpty(commentId);
    }

    private void post(final String text) {
        // Text of only spaces is empty after trimming; it shows a toast and sends no request.
        if (text.length() == 0) {
            Toast.makeText(activity, activity.getString(R.string.comment_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        // Kept disabled until the answer comes back, so a double tap cannot post twice.
        send.setEnabled(false);
        final String userName = UserInfoUtil.getUserName(MyApplication.getContext());
        // With newsId "12", commentId "34" gives newsCommentsUrl followed by "12/34/reply", and no
        // commentId gives newsCommentsUrl followed by "12/comments".
        final String url = ApiUrls.newsCommentsUrl + newsId + (isReply() ? "/" + commentId + "/reply" : "/comments");
        new Thread(new Runnable() {
            public void run() {
                Object posted = null;
                try {
                    HashMap<String, String> body = new HashMap<String, String>();
                    body.put("username", userName);
                    body.put("content", text);
                    // String.valueOf turns a null user name into the text "null", so encode does
                    // not fail.
                    String reply = HttpRequestTask.post(url + "?access_token=" + URLEncoder.encode(String.valueOf(userName), "UTF-8"),
                            "application/json; charset=utf-8", new Gson().toJson(body));
                    if (reply != null) {
                        // Parsed into the reply or comment type that matches the URL chosen above.
                        posted = new Gson().fromJson(reply, isReply()
                                ? NewsPLBean.CommentsBean.ReplyCommentsBean.class : NewsPLBean.CommentsBean.class);
                    }
                } catch (Exception e) {
                    // Any failure here, from network, encoding or parsing, ends as null, just like
                    // a null answer, and shows the same toast.
                    posted = null;
                }
                final Object result = posted;
                // The views are touched only on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Enabled again on both outcomes, so a failed send can be retried.
                        send.setEnabled(true);
                        if (result == null) {
                            Toast.makeText(activity, activity.getString(R.string.comment_fail), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Cleared before closing, so the same popup shown again starts empty.
                        input.setText("");
                        dismiss();
                        if (handler != null) {
                            Message msg = handler.obtainMessage(6, isReply() ? 1 : 0, 0, result);
                            // Queued to the handler, so the receiver runs after this runnable
                            // returns, on the handler's own thread.
                            handler.sendMessage(msg);
                        }
                    }
                });
            }
        }).start();
    }
}
