/*
 * Opens CommentPopup over a bare activity, types text and taps send, then waits for the message
 * the popup posts to a main-looper Handler. With a signed-in account and an empty comment id the
 * post is a comment; passing the returned comment's id makes the second post a reply. Blank text
 * is expected to show the comment_empty toast and send no request, which the test checks against
 * the stub server's request count.
 */
package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.EditText;

import com.domain.NewsPLBean;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.testing.MainLooperWait;
import com.example.foxconniqdemo.testing.ServerRule;
import com.example.foxconniqdemo.testing.SignedIn;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Writing a comment on a news item and a reply to it, as the news and course screens open the popup. */
@RunWith(RobolectricTestRunner.class)
public class CommentPopupTest {
    @ClassRule
    public static ServerRule server = new ServerRule();

    /**
     * Set by the handler and read by the polling wait; the test clears it before waiting for a
     * second message.
     */
    private final Message[] heard = new Message[1];
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Copies the message, because the looper recycles the original after dispatch and its
            // fields would not survive until the assertions run.
            heard[0] = Message.obtain(msg);
        }
    };

    private void send(Activity activity, String commentId, String text) {
        // A new popup is built for each send; an empty comment id marks a new comment, and an
        // existing id marks a reply to it.
        CommentPopup popup = new CommentPopup(activity, "n1", commentId, handler);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ((EditText) popup.getContentView().findViewById(R.id.et_comment)).setText(text);
        popup.getContentView().findViewById(R.id.tv_comment_send).performClick();
    }

    @Test
    public void commentThenReplyReachTheScreensHandler() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Caches account 1001 so the post goes out as a signed-in user.
        SignedIn.as(activity, "1001", "F0000001", "2,3");

        send(activity, "", "讲得很清楚");
        MainLooperWait.until(() -> heard[0] != null, 10000, "the posted comment");
        // A new comment is expected to arrive as what 6 with arg1 0 and a CommentsBean; the reply
        // below is expected with arg1 1 and a ReplyCommentsBean.
        assertEquals(6, heard[0].what);
        assertEquals(0, heard[0].arg1);
        NewsPLBean.CommentsBean comment = (NewsPLBean.CommentsBean) heard[0].obj;
        assertEquals("讲得很清楚", comment.getContent());
        assertEquals("学员一", comment.getNickname());

        heard[0] = null;
        send(activity, comment.getId(), "同意");
        MainLooperWait.until(() -> heard[0] != null, 10000, "the posted reply");
        assertEquals(1, heard[0].arg1);
        assertEquals("同意", ((NewsPLBean.CommentsBean.ReplyCommentsBean) heard[0].obj).getContent());
    }

    @Test
    public void emptyTextIsNotSent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Comparing the stub's recorded request count before and after the send shows the blank
        // text never reached the server.
        int requests = server.server.store.requests().size();
        send(activity, "", "   ");
        assertEquals(activity.getString(R.string.comment_empty), ShadowToast.getTextOfLatestToast());
        assertNull(heard[0]);
        assertEquals(requests, server.server.store.requests().size());
    }
}
