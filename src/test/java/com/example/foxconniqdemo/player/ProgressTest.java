package com.example.foxconniqdemo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.state.AppState;
import com.example.foxconniqdemo.PDF.OutlineActivity;
import com.example.foxconniqdemo.PDF.ReaderView;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.Second_class.PDF_read;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.utils.SharedPreferenceUtil;

import org.junit.Test;

/** Learning progress: a watched video and a read PDF are reported, and the player resumes the last ware. */
public class ProgressTest extends FromLauncher {

    private static JsonObject record(int ware) {
        return new JsonParser().parse(server.server.store.progress("F0000001", 103, ware)).getAsJsonObject();
    }

    /** The page index the reader shows, or -1 before it shows one. */
    private static int shownPage(ViewGroup pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i) instanceof ReaderView) {
                return ((ReaderView) pages.getChildAt(i)).getCurrent();
            }
        }
        return -1;
    }

    @Test
    public void watchedVideoAndReadPdfAreReportedAndThePlayerResumesThePdfAtItsPage() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Course.phonePlaysVideos();
        Launcher app = toShell();
        Kecheng_playcontent player = Course.open(app, 2);

        // a video watched past four fifths is reported finished, with the second reached
        Course.tapWare(app, player, "倾听的要点");
        Course.continueOnMobileData(app);
        app.untilTop(a -> server.server.store.progress("F0000001", 103, 10301) != null, 30000, "the video's record");
        assertEquals("Y", record(10301).get("completestatus").getAsString());
        assertTrue(record(10301).get("progress").getAsInt() >= 16);

        // the PDF ware: the reader fetches its plug-in and the file, shows the outline, and turns to page 2
        Course.tapWare(app, player, "沟通的基本原则");
        PDF_read reader = app.until(PDF_read.class, 10000);
        TextView outline = reader.findViewById(R.id.outline_button);
        app.untilTop(a -> outline.isShown(), 20000, "the PDF");
        // keys other than back go on to the focused view
        KeyEvent[] heard = new KeyEvent[1];
        outline.setOnKeyListener((view, code, event) -> (heard[0] = event) != null);
        outline.setFocusableInTouchMode(true);
        outline.requestFocus();
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_DOWN));
        assertEquals(KeyEvent.KEYCODE_PAGE_DOWN, heard[0].getKeyCode());
        outline.performClick();
        OutlineActivity contents = app.until(OutlineActivity.class, 10000);
        assertTrue(app.visibleTexts().containsAll(java.util.Arrays.asList("Part 1", "Part 2")));
        contents.finish();
        app.untilTop(a -> a == reader, 10000, "the reader");
        SeekBar slider = reader.findViewById(R.id.pageSlider);
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 1, true);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertEquals(2, slider.getProgress());
        reader.findViewById(R.id.PDF_back).performClick();
        app.untilTop(a -> a == player && server.server.store.progress("F0000001", 103, 10302) != null, 10000, "the PDF's record");
        assertEquals(2, record(10302).get("page").getAsInt());
        app.untilTop(a -> server.server.store.requests().contains("POST https://learn.example/myservlet5/studytime_servlet -> 200"),
                10000, "the study time");

        // with resuming on in the settings, the course opens where it was left: the PDF at page 2
        SharedPreferenceUtil.setSettingboolean(context(), "remake", true);
        player.finish();
        Course.open(app, 2);
        PDF_read resumed = app.until(PDF_read.class, 20000);
        assertEquals(2, resumed.getIntent().getIntExtra("page", 0));

        // left without a page turn, it keeps its page for the next resume (the player asks for its
        // records on create and again with the ware list, so it may open the reader twice)
        app.run(1000);
        while (app.top() instanceof PDF_read) {
            PDF_read top = (PDF_read) app.top();
            app.untilTop(a -> shownPage(top.findViewById(R.id.layout_rel)) == 1, 20000, "the PDF at its second page");
            top.findViewById(R.id.PDF_back).performClick();
            app.run(1500);
        }
        assertEquals(2, record(10302).get("page").getAsInt());
        assertEquals("2", resumed.getSharedPreferences("phone_move", 0).getString("page103,F0000001,10302", null));
    }

    @Test
    public void aVideoLeftBeforeFourFifthsIsReportedUnfinished() throws Exception {
        returning();
        signIn("1005", "F0000005", "pass5678", "3");
        Course.phonePlaysVideos();
        Launcher app = toShell();
        Kecheng_playcontent player = Course.open(app, 2);
        Course.tapWare(app, player, "倾听的要点");
        Course.continueOnMobileData(app);
        // 14 of the ware's 20 seconds: 70 %
        app.untilTop(a -> AppState.playIndex.getPlaytime() >= 14, 30000, "14 seconds watched");
        player.finish();
        app.untilTop(a -> server.server.store.progress("F0000005", 103, 10301) != null, 10000, "the video's record");
        JsonObject record = new JsonParser().parse(server.server.store.progress("F0000005", 103, 10301)).getAsJsonObject();
        assertEquals(14, record.get("playtime").getAsInt());
        assertNotEquals("Y", record.get("completestatus").getAsString());
    }

    @Test
    public void theOutlineMarksThePartThatHoldsTheShownPage() throws Exception {
        returning();
        signIn("1002", "13900000002", "abc123", "");
        Launcher app = toShell();
        Kecheng_playcontent player = Course.open(app, 2);
        Course.tapWare(app, player, "沟通的基本原则");
        PDF_read reader = app.until(PDF_read.class, 10000);
        TextView outline = reader.findViewById(R.id.outline_button);
        app.untilTop(a -> outline.isShown(), 20000, "the PDF");
        SeekBar slider = reader.findViewById(R.id.pageSlider);
        // Part 1 starts on page 1 and Part 2 on page 3: the outline marks the shown page's part in its highlight colour
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 1, true);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        outline.performClick();
        OutlineActivity contents = app.until(OutlineActivity.class, 10000);
        assertEquals(0xff33b7fe, ((TextView) Launcher.withText(contents.getListView(), "Part 1")).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) Launcher.withText(contents.getListView(), "Part 2")).getCurrentTextColor());
        contents.finish();
        app.untilTop(a -> a == reader, 10000, "the reader");
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 2, true);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        outline.performClick();
        OutlineActivity again = app.until(OutlineActivity.class, 10000);
        assertEquals(Color.BLACK, ((TextView) Launcher.withText(again.getListView(), "Part 1")).getCurrentTextColor());
        assertEquals(0xff33b7fe, ((TextView) Launcher.withText(again.getListView(), "Part 2")).getCurrentTextColor());
    }
}
