/*
 * Checks the purchase rule of a paid course, opened as course position 1 (course 102 on the
 * server). Before purchase, a video stops with the trial prompt, and the PDF and web wares show a
 * buy prompt instead of opening. After the server records the purchase, the player is closed and
 * opened again, and the same wares play and open. prompt and dismissPrompt read and close the
 * prompt popup that Course.bar() returns.
 */
package com.example.foxconniqdemo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.Second_class.PDF_read;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.fox.widght.WebActivity;
import com.telnolio.glycuresis.Kecheng_playcontent;

import org.junit.Test;

/** The purchase check of a paid course: a tenth of each video, no PDF or web ware, until bought. */
public class PurchaseRulesTest extends FromLauncher {

    /**
     * Returns null, rather than failing, when the current popup has no exit_top text or is not
     * showing, so it can be polled while no prompt is up.
     */
    private static String prompt() {
        PopupWindow window = Course.bar();
        TextView text = window.getContentView().findViewById(R.id.exit_top);
        return text == null || !window.isShowing() ? null : text.getText().toString();
    }

    private static void dismissPrompt() {
        // exit_false is the prompt's dismiss button; a popup without it makes this call throw.
        Course.bar().getContentView().findViewById(R.id.exit_false).performClick();
    }

    @Test
    public void paidCourseStopsAtATenthAndRefusesItsPdfAndWebWaresUntilBought() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Course.phonePlaysVideos();
        Launcher app = toShell();
        Kecheng_playcontent player = Course.open(app, 1);

        Course.tapWare(app, player, "版式的基本原则");
        Course.continueOnMobileData(app);
        // State 2 is the controller's playing state, which the trial end leaves.
        app.untilTop(a -> player.videoController1.state == 2, 10000, "the video playing");
        app.untilTop(a -> "试看结束，如需继续观看请购买课程".equals(prompt()), 10000, "the end of the trial");
        assertTrue(player.videoController1.state != 2);
        dismissPrompt();

        Course.tapWare(app, player, "版式范例讲义");
        // A PDF or web ware answers at once with the buy prompt, so no wait is needed before
        // reading it.
        assertEquals("请先购买课程", prompt());
        dismissPrompt();
        Course.tapWare(app, player, "配色练习");
        assertEquals("请先购买课程", prompt());
        dismissPrompt();
        app.run(500);
        // After the prompts, neither the PDF reader nor the web page was started.
        assertNull(app.find(PDF_read.class));
        assertNull(app.find(WebActivity.class));

        // bought on the server: the same course plays on past the tenth and opens its other wares
        server.server.store.buy("F0000001", "102");
        // The purchase is recorded only on the server, so a new player is opened to run the check
        // again.
        player.finish();
        Kecheng_playcontent again = Course.open(app, 1);
        Course.tapWare(app, again, "版式的基本原则");
        Course.continueOnMobileData(app);
        app.untilTop(a -> again.videoController1.state == 2, 10000, "the video playing");
        // The pause gives playback time to pass the trial limit, and the state is still 2 after
        // it.
        app.run(3000);
        assertEquals(2, again.videoController1.state);
        assertTrue(again.videoController1.getCurrentPositionWhenPlaying() > 2000);

        Course.tapWare(app, again, "版式范例讲义");
        app.until(PDF_read.class, 10000).finish();
        app.untilTop(a -> a == again, 10000, "the way back");
        Course.tapWare(app, again, "配色练习");
        WebActivity page = app.until(WebActivity.class, 10000);
        // The web ware's page address carries its ware id, 10203.
        assertEquals("http://learn.example/h5/wares/10203.html", page.getIntent().getStringExtra("url"));
    }
}
