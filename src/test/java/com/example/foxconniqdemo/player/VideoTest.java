/*
 * Checks that the player resumes a video from a stored record, pauses it when the app goes to the
 * background, and posts the new place when the player closes. A record of 8 for ware 10301 of
 * course 103 is posted to the server before the shell opens. With the resume and mobile-data
 * settings on, the player starts that ware by itself. progress() reads the record back from the
 * server's store.
 */
package com.example.foxconniqdemo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.foxconniqdemo.notes.Post;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.google.gson.JsonParser;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.utils.SharedPreferenceUtil;

import org.junit.Test;

/** The video the player resumes: its place, the pause when the user leaves the app, the record when the player closes. */
public class VideoTest extends FromLauncher {

    @Test
    public void resumedVideoSeeksToItsRecordPausesWhenLeftAndPostsItsPlaceOnClose() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Course.phonePlaysVideos();
        // The record is posted before the player opens, so the player finds a stored place of 8 to
        // resume from.
        Post.form("https://learn.example:8998/myservlet5/studyrecord_servlet", "data",
                "{\"username\":\"F0000001\",\"courseid\":103,\"wareid\":10301,\"progress\":8,\"page\":0,\"completestatus\":\"N\"}");
        Launcher app = toShell();
        // the settings: resume where left, play over mobile data
        SharedPreferenceUtil.setSettingboolean(context(), "remake", true);
        SharedPreferenceUtil.setSettingboolean(context(), "net", true);
        Kecheng_playcontent player = Course.open(app, 2);
        app.untilTop(a -> player.videoController1.state == 2, 10000, "the video playing");
        assertEquals("http://learn.example/video/10301_sd.mp4", player.videoController1.url);
        // getCurrentPosition is in milliseconds, so a record of 8 gives a start at 8000 or later.
        assertTrue(Course.mediaPlayer().getCurrentPosition() >= 8000);

        app.run(2500);
        app.toBackground();
        // State 5 is the paused state, and the media player stops as well.
        assertEquals("paused", 5, player.videoController1.state);
        assertFalse(Course.mediaPlayer().isPlaying());
        app.toForeground();

        player.onBackPressed();
        // The wait needs both the destroyed player and a changed record, since 8 is the record
        // posted at the start.
        app.untilTop(a -> player.isDestroyed() && progress() != 8, 10000, "the record of the place");
        assertTrue(progress() >= 9);
    }

    private static int progress() {
        // Parses the stored record for user F0000001, course 103 and ware 10301.
        return new JsonParser().parse(server.server.store.progress("F0000001", 103, 10301)).getAsJsonObject().get("progress").getAsInt();
    }
}
