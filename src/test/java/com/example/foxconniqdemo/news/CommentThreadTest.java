/*
 * Tests the reply thread of an article comment. Tapping a comment's time opens the thread screen,
 * which loads replies a page at a time. Scrolling loads the next page, and scrolling past the end
 * shows the `data_load_finish` toast. The thread's like raises its count, and the likers list
 * names the users who liked it. The second test checks that a reply to another user's comment is
 * shown under the signed-in user's name.
 */
package com.example.foxconniqdemo.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.foxconniqdemo.LikeUserInfoActivity;
import com.example.foxconniqdemo.NewsPLActivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.ReadDetailActivity;
import com.example.foxconniqdemo.testing.Launcher;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A comment's thread: its replies a page at a time to the end, its like and who liked it. */
public class CommentThreadTest extends FromNewsTab {

    @Test
    public void threadPagesItsRepliesToTheEndTakesALikeAndListsTheLikers() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        ReadDetailActivity detail = openArticle(app, "平台上线新课程");
        loadPage(app, detail);
        commentRow(app, detail, "新课程什么时候开放报名？").findViewById(R.id.tv_time).performClick();
        NewsPLActivity thread = app.until(NewsPLActivity.class, 10000);
        RecyclerView replies = (RecyclerView) thread.findViewById(R.id.xrv_news_pl);
        // The first page gives the adapter three items, and the thread header text reports four
        // replies in total.
        app.untilTop(a -> replies.getAdapter() != null && replies.getAdapter().getItemCount() == 3, 10000, "the first replies");
        assertTrue(app.visibleTexts().containsAll(Arrays.asList("4条回复", "新课程什么时候开放报名？", "我也想知道。")));

        // Scrolling to position 3 makes the list fetch the next page, which brings the adapter to
        // four items.
        replies.smoothScrollToPosition(3);
        app.untilTop(a -> replies.getAdapter().getItemCount() == 4, 10000, "the last reply");
        // Scrolling past the last item asks for another page; with nothing left, the end toast
        // appears.
        replies.smoothScrollToPosition(4);
        app.untilTop(a -> thread.getString(R.string.data_load_finish).equals(ShadowToast.getTextOfLatestToast()), 10000, "the end");

        thread.findViewById(R.id.cb_zan).performClick();
        app.untilTop(a -> thread.getString(R.string.thumb_suc).equals(ShadowToast.getTextOfLatestToast()), 10000, "the like");
        // After the like the count reads 3, and the likers label starts with 2.
        assertEquals("3", ((TextView) thread.findViewById(R.id.tv_zan_count)).getText().toString());
        TextView likers = (TextView) thread.findViewById(R.id.tv_zan_head_count);
        assertTrue(likers.getText().toString().startsWith("2"));
        likers.performClick();
        LikeUserInfoActivity list = app.until(LikeUserInfoActivity.class, 10000);
        // Gives the likers screen 300 ms to load before its visible texts are read.
        app.run(300);
        assertTrue(app.visibleTexts().containsAll(Arrays.asList("13900000002", "F0000002")));
    }

    @Test
    public void aReplyToAnotherUsersCommentShowsThePostersName() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        ReadDetailActivity detail = openArticle(app, "平台上线新课程");
        loadPage(app, detail);
        // 学员二's comment, replied to by 学员一
        commentRow(app, detail, "沟通课很实用。").findViewById(R.id.iv_cmment).performClick();
        send("确实实用");
        View list = detail.findViewById(R.id.rv_list);
        // Matching only on the suffix lets the wait pass whichever name prefixes the reply, so the
        // assertion below can check which name it is.
        app.untilTop(a -> Launcher.texts(list).stream().anyMatch(t -> t.endsWith("：确实实用")), 10000, "the reply");
        assertEquals("学员一 ：确实实用", Launcher.texts(list).stream().filter(t -> t.endsWith("：确实实用")).findFirst().get());
    }
}
