/*
 * Checks the article screen's rules end to end against the replacement server: likes toggle per
 * user on articles and comments, comments page until the list ends, a signed-out user is refused,
 * and an article with comments closed takes none. Each test drives the app through the views, then
 * reads the server's own state through `article`, or counts the requests it logged through
 * `commentPages`, so a passing test proves the change reached the server and not only the screen.
 * `untilToast` is the sync point after each tap.
 */
package com.example.foxconniqdemo.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.example.foxconniqdemo.LoginActivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.ReadDetailActivity;
import com.example.foxconniqdemo.testing.Launcher;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the article screens rest on: likes toggle per user, comment paging, login, closed comments. */
public class NewsRulesTest extends FromNewsTab {
    /**
     * The request log's size when the test instance is built (JUnit builds one per test).
     * `commentPages` skips this many entries, so requests from earlier tests or from setup are not
     * counted.
     */
    private final int firstRequest = server.server.store.requests().size();

    /** The article as the server gives it to the user. */
    private static JsonObject article(String id, String user) throws Exception {
        // Asks the server for the article with the user name as access token, so `likes_status` is
        // that user's own. For example, F0000001 sees true after liking while 13900000002 sees
        // false.
        return new JsonParser().parse(read(new URL("https://api.example/v2/news/" + id + "?access_token=" + user).openStream()))
                .getAsJsonObject();
    }

    /** Requests for the comment pages of the article since the test's start. */
    private long commentPages() {
        // A prefix match, so every comment-page GET for article 2001 counts, whatever paging
        // parameters follow the path.
        return server.server.store.requests().stream().skip(firstRequest)
                .filter(r -> r.startsWith("GET https://api.example/v2/news/2001/comments")).count();
    }

    /**
     * Waits up to ten seconds for the latest toast to read the given string, then clears the
     * toasts. The clear matters when the same text comes twice: without it, the second wait for
     * thumb_suc in the like test would pass on the first toast.
     */
    private static void untilToast(Launcher app, int text) throws InterruptedException {
        app.untilTop(a -> a.getString(text).equals(ShadowToast.getTextOfLatestToast()), 10000, a(text));
        ShadowToast.reset();
    }

    /**
     * Resolves the string resource once, to serve both as the expected toast text and as the
     * wait's failure message.
     */
    private static String a(int text) {
        return RuntimeEnvironment.getApplication().getString(text);
    }

    /**
     * The like count goes from 0 to 1 and back to 0, so the second tap must undo the first and not
     * add a second like.
     */
    @Test
    public void likesToggleForTheUserOnArticlesAndComments() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        ReadDetailActivity detail = openArticle(app, "平台上线新课程");
        loadPage(app, detail);
        detail.findViewById(R.id.news_like).performClick();
        untilToast(app, R.string.thumb_suc);
        assertTrue(article("2001", "F0000001").get("likes_status").getAsBoolean());
        assertEquals(1, article("2001", "F0000001").get("likes_count").getAsInt());
        assertFalse(article("2001", "13900000002").get("likes_status").getAsBoolean());
        detail.findViewById(R.id.news_like).performClick();
        untilToast(app, R.string.cancel_thumb_suc);
        assertEquals(0, article("2001", "F0000001").get("likes_count").getAsInt());

        // the user's own earlier like of a comment shows, and a tap takes it back
        CheckBox commentLike = (CheckBox) commentRow(app, detail, "沟通课很实用。").findViewById(R.id.rb_zan);
        assertTrue(commentLike.isChecked());
        commentLike.performClick();
        untilToast(app, R.string.cancel_thumb_suc);
        commentLike.performClick();
        untilToast(app, R.string.thumb_suc);
    }

    /**
     * The first page holds three comments and the second holds the last one, so the list grows
     * from 3 to 4 with exactly two page requests. Scrolling past the end then waits 1.5 s and must
     * make no third request.
     */
    @Test
    public void commentsPageByTheCursorToTheEnd() throws Exception {
        returning();
        Launcher app = toShell();
        ReadDetailActivity detail = openArticle(app, "平台上线新课程");
        loadPage(app, detail);
        RecyclerView comments = (RecyclerView) detail.findViewById(R.id.rv_list);
        app.untilTop(a -> comments.getAdapter().getItemCount() == 3, 10000, "the first comments");
        comments.smoothScrollToPosition(4);
        app.untilTop(a -> comments.getAdapter().getItemCount() == 4, 10000, "the last comment");
        assertEquals(2, commentPages());
        comments.smoothScrollToPosition(5);
        app.run(1500);
        assertEquals(4, comments.getAdapter().getItemCount());
        assertEquals(2, commentPages());
    }

    /**
     * Favouriting sends the user to login, while commenting and liking fail in place. The server
     * count read afterwards shows the comment was not stored.
     */
    @Test
    public void signedOutUserIsSentToLoginToFavouriteAndCannotCommentOrLike() throws Exception {
        returning();
        Launcher app = toShell();
        ReadDetailActivity detail = openArticle(app, "平台上线新课程");
        loadPage(app, detail);
        commentRow(app, detail, "新课程什么时候开放报名？");
        detail.findViewById(R.id.iv_collect).performClick();
        // Read straight after the click, without waiting, so the toast must be raised during the
        // click itself.
        assertEquals(a(R.string.please_login_col), ShadowToast.getTextOfLatestToast());
        // Closing the login screen has to bring the article back to the top.
        app.until(LoginActivity.class, 10000).finish();
        app.untilTop(a -> a == detail, 10000, "back at the article");

        detail.findViewById(R.id.tv_pinglun).performClick();
        send("未登录的评论");
        untilToast(app, R.string.comment_fail);
        // Still 4, the article's comment count before the attempt.
        assertEquals(4, article("2001", "F0000001").get("comment_count").getAsInt());
        detail.findViewById(R.id.news_like).performClick();
        untilToast(app, R.string.thumb_fail);
    }

    /**
     * The second article has comments closed: its count label is hidden and tapping the comment
     * entry only raises a toast.
     */
    @Test
    public void articleWithCommentsClosedTakesNoComment() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        ReadDetailActivity detail = openArticle(app, "学习积分规则调整");
        loadPage(app, detail);
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.tv_pl_count).getVisibility());
        detail.findViewById(R.id.tv_pinglun).performClick();
        assertEquals(a(R.string.article_are_forbidden), ShadowToast.getTextOfLatestToast());
        // No popup window has been shown at all, so no comment box opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
