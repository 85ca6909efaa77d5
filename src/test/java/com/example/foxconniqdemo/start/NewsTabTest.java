/*
 * Tests the news tab from the launcher against the server's news feed: categories, row layouts,
 * opening an article and search, cursor paging and pull-to-refresh. toNews notes where this test's
 * requests begin in the server log shared across the class, so feedRequests counts only the
 * category feed GETs made since then. row and withText find views inside the RecyclerView and the
 * window, and pullDown fakes a drag on the list.
 */
package com.example.foxconniqdemo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.ReadDetailActivity;
import com.example.foxconniqdemo.Read_Activity;
import com.example.foxconniqdemo.SearchActivity;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The news tab from the launcher against the replacement server's feed. */
public class NewsTabTest extends FromLauncher {

    /** Where this test's requests begin in the server's log (the server serves the whole class). */
    private static int firstRequest;

    /**
     * Must run before any feedRequests call in a test; it resets the log offset that the count
     * depends on.
     */
    private static Read_Activity toNews(Launcher app) throws InterruptedException {
        firstRequest = server.server.store.requests().size();
        Aty_action shell = app.find(Aty_action.class);
        shell.getTabHost().setCurrentTabByTag("Tab3");
        // Waits until the first category's article is shown and exactly one feed request for
        // category 1 has been made, so the later counts start from 1.
        app.untilTop(a -> app.visibleTexts().contains("平台上线新课程") && feedRequests("1") == 1, 20000, "the first category's articles");
        app.run(300);
        return (Read_Activity) shell.getLocalActivityManager().getCurrentActivity();
    }

    /** The article list of the category page on show. */
    private static RecyclerView list(Read_Activity news) {
        // The list is searched within the view pager's content, so the rv_list of the category
        // page on show is used.
        return (RecyclerView) ((ViewGroup) news.findViewById(R.id.vp_content)).findViewById(R.id.rv_list);
    }

    /** The row at the adapter position, scrolled into view. */
    private static View row(Launcher app, RecyclerView rows, int position) throws InterruptedException {
        // A row far down has no view holder until it is laid out, hence the scroll and then the
        // wait for its holder.
        rows.scrollToPosition(position);
        app.untilTop(a -> rows.findViewHolderForAdapterPosition(position) != null, 10000, "row " + position);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Depth-first search of the view tree: it returns the first TextView, in child order, whose
     * text matches exactly, or null if none does.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static long feedRequests(String category) {
        List<String> requests = server.server.store.requests();
        return requests.subList(firstRequest, requests.size()).stream()
                .filter(r -> r.equals("GET https://api.example/v2/news/feed/" + category + " -> 200")).count();
    }

    @Test
    public void newsTabShowsTheCategoriesTheirArticlesAndOpensAnArticleAndSearch() throws Exception {
        returning();
        Launcher app = toShell();
        Read_Activity news = toNews(app);
        assertTrue(app.visibleTexts().containsAll(Arrays.asList("要闻", "行业动态", "学习积分规则调整")));
        RecyclerView rows = list(news);
        // three pictures, one, none: each has its own row layout (position 0 is the list's refresh header)
        assertNotNull(row(app, rows, 1).findViewById(R.id.iv_res1_3));
        assertNotNull(row(app, rows, 2).findViewById(R.id.ll_item3));
        assertNull(row(app, rows, 3).findViewById(R.id.iv_res));
        rows.scrollToPosition(0);

        withText(news.getWindow().getDecorView(), "行业动态").performClick();
        app.untilTop(a -> app.visibleTexts().contains("制造业数字化转型观察"), 10000, "the second category's articles");
        View row = withText(news.getWindow().getDecorView(), "制造业数字化转型观察");
        // Climbs from the title to the direct child of the RecyclerView, which is the row view
        // carrying the click listener.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        ReadDetailActivity detail = app.until(ReadDetailActivity.class, 10000);
        // The article's id comes to the detail screen as a string extra.
        assertEquals("2007", detail.getIntent().getStringExtra("id"));
        detail.finish();
        app.step();

        news.findViewById(R.id.iv_search).performClick();
        app.until(SearchActivity.class, 10000);
    }

    @Test
    public void articlesPageByTheCursorToTheEndAndARefreshStartsAgain() throws Exception {
        returning();
        Launcher app = toShell();
        Read_Activity news = toNews(app);
        RecyclerView rows = list(news);
        assertEquals(4, rows.getAdapter().getItemCount());

        // Scrolling to the end of the 4 items loads the next page through the cursor, making 6
        // items and a second feed request.
        rows.smoothScrollToPosition(4);
        app.untilTop(a -> rows.getAdapter().getItemCount() == 6, 10000, "the second page");
        assertEquals(2, feedRequests("1"));
        rows.smoothScrollToPosition(6);
        app.untilTop(a -> news.getString(R.string.already_all_load_suc).equals(ShadowToast.getTextOfLatestToast()),
                10000, "the end of the list");
        // At the end of the list only the toast appears, and no third request is sent.
        assertEquals(2, feedRequests("1"));

        rows.scrollToPosition(0);
        app.run(300);
        pullDown(rows);
        app.untilTop(a -> rows.getAdapter().getItemCount() == 4, 10000, "the refreshed first page");
        // The refresh asks for category 1 again from the start: a third request, with the list
        // back to 4 items.
        assertEquals(3, feedRequests("1"));

        // a refresh that fails ends its spinner, so the next pull refreshes again
        server.server.store.setDown("api.example", true);
        try {
            pullDown(rows);
            app.untilTop(a -> news.getString(R.string.refresh_fails).equals(ShadowToast.getTextOfLatestToast()), 10000, "the failed refresh");
        } finally {
            server.server.store.setDown("api.example", false);
        }
        pullDown(rows);
        // A fourth request proves that the failed refresh reset the pull state and did not leave
        // it stuck.
        app.untilTop(a -> feedRequests("1") == 4, 10000, "the refresh after the failed one");
    }

    private static void pullDown(RecyclerView rows) {
        long t = SystemClock.uptimeMillis();
        // The drag starts near the top of the list at y 20, moves to 200 and is released at 300,
        // which is far enough down to trigger the refresh header.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 200, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 300, 0));
    }
}
