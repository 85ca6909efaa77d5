/*
 * Exercises the course player screen under Robolectric: its video, the definition list, the tabs,
 * the swap to a similar course, and the comment list. Each test signs in, opens the shell and
 * opens course position 2. From there the test drives the player's own views and fragments
 * directly and waits on visible texts or server requests through Launcher.untilTop. The second
 * test posts four comments to the server before the player opens, then checks that a like survives
 * paging and a new post. The like helper finds a comment row by its text, scrolling each position
 * into view until that row is bound.
 */
package com.example.foxconniqdemo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.app.state.AppState;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.utils.SharedPreferenceUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The player and its tabs: wares, details, similar courses, comments, exam records. */
public class PlayerTest extends FromLauncher {

    @Test
    public void freeCoursePlaysAndItsTabsShowTheCourse() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Course.phonePlaysVideos();
        // Course 101 is marked passed before the shell opens; it is the course the player swaps to
        // later, where the exam record tab is checked.
        server.server.store.setPassed("F0000001", "101");
        Launcher app = toShell();
        Kecheng_playcontent player = Course.open(app, 2);
        assertTrue(app.visibleTexts().containsAll(Arrays.asList("倾听的要点", "沟通的基本原则", "反馈练习")));

        // the player sets up the first ware's video in the standard definition; its start button plays it
        app.untilTop(a -> player.videoController1.url.endsWith(".mp4"), 10000, "the chosen video");
        // The first ware plays its standard-definition file; the _sd suffix is replaced by _hd
        // once the definition is changed.
        assertEquals("http://learn.example/video/10301_sd.mp4", player.videoController1.url);
        player.videoController1.startButton.performClick();
        // Starting the video asks about mobile data, and continueOnMobileData answers that prompt
        // before playback can advance.
        Course.continueOnMobileData(app);
        app.untilTop(a -> player.videoController1.getCurrentPositionWhenPlaying() > 1500, 10000, "the video playing");

        // the definition label opens the player's list; high definition plays the ware's HD video and is kept
        assertEquals(View.VISIBLE, player.videoController1.streamText.getVisibility());
        player.videoController1.streamText.performClick();
        ListView streams = player.videoController1.streamList;
        // The row view comes from the adapter itself, because the list is not laid out on screen;
        // item 1 is the high-definition entry.
        streams.performItemClick(streams.getAdapter().getView(1, null, streams), 1, 1);
        app.untilTop(a -> player.videoController1.url.endsWith("_hd.mp4"), 10000, "the HD video");
        assertEquals("http://learn.example/video/10301_hd.mp4", player.videoController1.url);
        assertEquals("", SharedPreferenceUtil.getSettingString(context(), "definition", null));

        player.findViewById(R.id.rbtn1).performClick();
        app.run(300);
        // rbtn1 opens the details tab, which shows the course's price type, teacher and summary.
        assertTrue(app.visibleTexts().containsAll(Arrays.asList("免费课程", "讲师：赵老师", "倾听、表达与反馈的日常练习。")));

        player.findViewById(R.id.rbtn4).performClick();
        app.run(300);
        assertTrue(player.findViewById(R.id.play_dv_comment_write_btn).isShown());

        // the similar courses of the same category; a tap swaps the course in the player
        player.findViewById(R.id.rbtn3).performClick();
        app.untilTop(a -> app.visibleTexts().contains("Excel数据透视表入门"), 10000, "the similar courses");
        // The course being played is left out of its own similar list.
        assertFalse(app.visibleTexts().contains("高效沟通技巧"));
        GridView similar = player.findViewById(R.id.fragment_MyGridView);
        // Every child showing the title is clicked; the loop does not stop after the first match.
        for (int i = 0; i < similar.getChildCount(); i++) {
            if (Course.shows(similar.getChildAt(i), "Excel数据透视表入门")) {
                similar.performItemClick(similar.getChildAt(i), i, 0);
            }
        }
        app.untilTop(a -> app.visibleTexts().contains("认识数据透视表"), 10000, "the other course's wares");
        // The tap replaces the shared selected course as well as the wares shown.
        assertEquals(101, AppState.selectedCourse.getCourseId());
        // the swap leaves the old course's tabs behind: only the similar courses and the new catalogue stay
        List<String> tabs = new ArrayList<>();
        // Only fragments tagged play_tab are kept, in the order the fragment manager holds them.
        for (Fragment tab : player.getSupportFragmentManager().getFragments()) {
            if (tab.getTag() != null && tab.getTag().startsWith("play_tab")) {
                tabs.add(tab.getTag());
            }
        }
        assertEquals(Arrays.asList("play_tab_2", "play_tab_1"), tabs);

        // a course with credit and a paper has the exam record tab
        assertEquals(View.VISIBLE, player.findViewById(R.id.rbtn5).getVisibility());
        // rbtn5 is visible only for this course, which has credit and a paper, and it loads the
        // scores from TestScoreList.
        player.findViewById(R.id.rbtn5).performClick();
        app.untilTop(a -> server.server.store.requests().contains("GET https://api.example/myservlet5/TestScoreList -> 200"),
                10000, "the exam records");
        app.untilTop(a -> app.visibleTexts().containsAll(Arrays.asList("课程成绩", "2.0分")), 10000, "the course's credit");
    }

    @Test
    public void aLikedCommentStaysLikedAsTheNextPageLoadsAndANewCommentIsPostedAboveIt() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        for (String text : new String[]{"第一条", "第二条", "第三条", "第四条"}) {
            // The comments are posted over plain HTTP before the player opens, so the comment tab
            // finds all four on the server.
            HttpURLConnection post = (HttpURLConnection) new URL("https://api.example/v2/news/c103/comments?access_token=13900000002").openConnection();
            post.setDoOutput(true);
            post.getOutputStream().write(("{\"content\":\"" + text + "\"}").getBytes(StandardCharsets.UTF_8));
            assertEquals(200, post.getResponseCode());
        }
        Launcher app = toShell();
        Kecheng_playcontent player = Course.open(app, 2);
        player.findViewById(R.id.rbtn4).performClick();
        app.run(300);
        // The comment tab's fragment is tagged play_tab_3, and its list is taken from that
        // fragment's view.
        RecyclerView comments = player.getSupportFragmentManager().findFragmentByTag("play_tab_3").getView().findViewById(R.id.rv_list);
        // The first page holds three of the four comments, and the last one posted is among them.
        app.untilTop(a -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 3, 10000, "the first comments");
        like(app, comments, "第四条").performClick();
        assertTrue(like(app, comments, "第四条").isChecked());

        // Scrolling towards the end is what loads the second page, which raises the count from 3
        // to 4.
        comments.smoothScrollToPosition(4);
        app.untilTop(a -> comments.getAdapter().getItemCount() == 4, 10000, "the second page");
        assertTrue(like(app, comments, "第四条").isChecked());

        // The write button opens a popup that becomes Course.bar(), and the popup sends the text
        // from its et_comment field.
        player.findViewById(R.id.play_dv_comment_write_btn).performClick();
        PopupWindow popup = Course.bar();
        ((EditText) popup.getContentView().findViewById(R.id.et_comment)).setText("第五条");
        popup.getContentView().findViewById(R.id.tv_comment_send).performClick();
        app.untilTop(a -> comments.getAdapter().getItemCount() == 5, 10000, "the new comment");
        // The new post comes unliked, while the liked comment keeps its state through the reload.
        assertFalse(like(app, comments, "第五条").isChecked());
        assertTrue(like(app, comments, "第四条").isChecked());
    }

    /** The like box of the comment row that shows the text, scrolled into view. */
    private static CheckBox like(Launcher app, RecyclerView comments, String text) throws InterruptedException {
        // For loop index i the row is looked up at adapter position i + 1, and each position is
        // scrolled to and waited for until it has a bound view holder.
        for (int i = 0; i < comments.getAdapter().getItemCount(); i++) {
            comments.scrollToPosition(i + 1);
            int position = i + 1;
            app.untilTop(a -> comments.findViewHolderForAdapterPosition(position) != null, 10000, "comment row " + i);
            View row = comments.findViewHolderForAdapterPosition(position).itemView;
            if (Course.shows(row, text)) {
                return row.findViewById(R.id.rb_zan);
            }
        }
        // Reached only when no row shows the text.
        throw new AssertionError("no comment " + text);
    }
}
