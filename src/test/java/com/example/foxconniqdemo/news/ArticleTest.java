/*
 * Tests the article screen end to end after signing in and opening an article from the news tab.
 * The FromNewsTab helpers load the page the web view asked for and report it finished, and
 * `commentRow` waits for a comment to appear. The test then likes the article, comments on it,
 * replies to that comment, adds it to favourites and shares it. It also checks that the Weibo
 * callback screen closes itself, and taps the first picture on the page.
 */
package com.example.foxconniqdemo.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import java.net.URL;
import java.util.Arrays;

import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.ReadDetailActivity;
import com.example.foxconniqdemo.SelectPicActivity;
import com.example.foxconniqdemo.WBShareActivity;
import com.example.foxconniqdemo.testing.Launcher;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The article screen and its Weibo share callback, from the news tab. */
public class ArticleTest extends FromNewsTab {

    @Test
    public void articleShowsItsPageAndCommentsAndTakesLikesCommentsRepliesFavouriteShareAndPictures() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        ReadDetailActivity detail = openArticle(app, "平台上线新课程");
        String html = loadPage(app, detail);
        // The returned HTML is the page from the replacement server; `tapPicture` later reads its
        // onclick calls.
        assertTrue(html.contains("<img src=\"http://learn.example/Html/news/qr.png\""));
        commentRow(app, detail, "新课程什么时候开放报名？");
        assertTrue(app.visibleTexts().containsAll(Arrays.asList("沟通课很实用。", "学员二 ：我也想知道。")));
        // The comment count is 4 before this test's own comment and 5 after it.
        assertEquals("4", ((TextView) detail.findViewById(R.id.tv_pl_count)).getText().toString());

        detail.findViewById(R.id.news_like).performClick();
        app.untilTop(a -> detail.getString(R.string.thumb_suc).equals(ShadowToast.getTextOfLatestToast()), 10000, "the like");

        detail.findViewById(R.id.tv_pinglun).performClick();
        send("讲得很清楚");
        commentRow(app, detail, "讲得很清楚");
        assertEquals("5", ((TextView) detail.findViewById(R.id.tv_pl_count)).getText().toString());
        commentRow(app, detail, "讲得很清楚").findViewById(R.id.iv_cmment).performClick();
        send("同意");
        // A reply is shown as the replier's name, a space, a full-width colon and the text.
        app.untilTop(a -> withText(detail.findViewById(R.id.rv_list), "学员一 ：同意") != null, 10000, "the reply");

        detail.findViewById(R.id.iv_collect).performClick();
        app.untilTop(a -> detail.getString(R.string.col_suc).equals(ShadowToast.getTextOfLatestToast()), 10000, "the favourite");
        // The favourite is confirmed against the stub API's favourites list for the token
        // F0000001, which must contain id 2001.
        assertTrue(read(new URL("https://api.example/v2/news/favorites?access_token=F0000001").openStream()).contains("\"id\":\"2001\""));
        detail.findViewById(R.id.iv_share).performClick();
        // The share ends in a toast whose text finishes with the `share_cancel` string.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(detail.getString(R.string.share_cancel)));
        // the Weibo callback the share SDK starts closes by itself
        detail.startActivity(new Intent(detail, WBShareActivity.class));
        // The first step starts the callback screen and the second lets it finish, after which the
        // article is on top again.
        app.step();
        app.step();
        assertTrue(app.top() == detail);

        // Index 0 runs the first onclick found on the page; the picture screen then shows "1/4".
        tapPicture(detail, html, 0);
        SelectPicActivity pictures = app.until(SelectPicActivity.class, 10000);
        assertEquals("1/4", ((TextView) pictures.findViewById(R.id.tv_pic_count)).getText().toString());
    }
}
