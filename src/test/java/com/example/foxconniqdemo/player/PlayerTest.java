package com.example.foxconniqdemo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.app.state.AppState;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.utils.SharedPreferenceUtil;

import java.util.Arrays;

import org.junit.Test;

/** The player and its tabs: wares, details, similar courses, comments, exam records. */
public class PlayerTest extends FromLauncher {

    @Test
    public void freeCoursePlaysAndItsTabsShowTheCourse() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Course.phonePlaysVideos();
        server.server.store.setPassed("F0000001", "101");
        Launcher app = toShell();
        Kecheng_playcontent player = Course.open(app, 2);
        assertTrue(app.visibleTexts().containsAll(Arrays.asList("倾听的要点", "沟通的基本原则", "反馈练习")));

        // the player sets up the first ware's video in the standard definition; its start button plays it
        app.untilTop(a -> player.videoController1.url.endsWith(".mp4"), 10000, "the chosen video");
        assertEquals("http://learn.example/video/10301_sd.mp4", player.videoController1.url);
        player.videoController1.startButton.performClick();
        Course.continueOnMobileData(app);
        app.untilTop(a -> player.videoController1.getCurrentPositionWhenPlaying() > 1500, 10000, "the video playing");

        // the definition label opens the player's list; high definition plays the ware's HD video and is kept
        assertEquals(View.VISIBLE, player.videoController1.streamText.getVisibility());
        player.videoController1.streamText.performClick();
        ListView streams = player.videoController1.streamList;
        streams.performItemClick(streams.getAdapter().getView(1, null, streams), 1, 1);
        app.untilTop(a -> player.videoController1.url.endsWith("_hd.mp4"), 10000, "the HD video");
        assertEquals("http://learn.example/video/10301_hd.mp4", player.videoController1.url);
        assertEquals("", SharedPreferenceUtil.getSettingString(context(), "definition", null));

        player.findViewById(R.id.rbtn1).performClick();
        app.run(300);
        assertTrue(app.visibleTexts().containsAll(Arrays.asList("免费课程", "讲师：赵老师", "倾听、表达与反馈的日常练习。")));

        player.findViewById(R.id.rbtn4).performClick();
        app.run(300);
        assertTrue(player.findViewById(R.id.play_dv_comment_write_btn).isShown());

        // the similar courses of the same category; a tap swaps the course in the player
        player.findViewById(R.id.rbtn3).performClick();
        app.untilTop(a -> app.visibleTexts().contains("Excel数据透视表入门"), 10000, "the similar courses");
        assertFalse(app.visibleTexts().contains("高效沟通技巧"));
        GridView similar = player.findViewById(R.id.fragment_MyGridView);
        for (int i = 0; i < similar.getChildCount(); i++) {
            if (Course.shows(similar.getChildAt(i), "Excel数据透视表入门")) {
                similar.performItemClick(similar.getChildAt(i), i, 0);
            }
        }
        app.untilTop(a -> app.visibleTexts().contains("认识数据透视表"), 10000, "the other course's wares");
        assertEquals(101, AppState.selectedCourse.getCourseId());

        // a course with credit and a paper has the exam record tab
        assertEquals(View.VISIBLE, player.findViewById(R.id.rbtn5).getVisibility());
        player.findViewById(R.id.rbtn5).performClick();
        app.untilTop(a -> server.server.store.requests().contains("GET https://api.example/myservlet5/TestScoreList -> 200"),
                10000, "the exam records");
        app.untilTop(a -> app.visibleTexts().containsAll(Arrays.asList("课程成绩", "2.0分")), 10000, "the course's credit");
    }
}
