/*
 * Writes a note from the player's bottom bar for the first recommended course, then checks three
 * things: the bar's note count, the server's stored note, and the My Notes popup listing only that
 * course's notes. A note for another course is posted beforehand to show it is filtered out.
 * Closing the app last checks that the add reached the analytics upload exactly once, marked
 * successful.
 */
package com.example.foxconniqdemo.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.foxconniqdemo.NotedDetailActivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.example.foxconniqdemo.testing.MainLooperWait;
import com.telnolio.glycuresis.Kecheng_playcontent;

import org.junit.Test;

/** A note written from the player's bottom bar is listed under its course, in my notes. */
public class PlayerNotesTest extends FromLauncher {

    @Test
    public void noteWrittenInThePlayerIsListedUnderItsCourse() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        // A note for course 103, which must not appear under course 101.
        Post.note(103, "高效沟通技巧", 10301, "倾听", 30, "先听后说");
        Launcher app = toShell();
        // Place 0 is course 101, whose wares include the one the note is filed under.
        Kecheng_playcontent player = Player.open(app, 0);
        PopupWindow bar = Player.bar(app, player);
        app.untilTop(a -> app.visibleTexts().contains("认识数据透视表"), 10000, "the course's wares");
        bar.getContentView().findViewById(R.id.kecheng_play_note).performClick();
        // The note popup is a new window, told apart from the bar by identity.
        app.untilTop(a -> Player.latest() != bar && Player.latest().isShowing(), 10000, "the note popup");
        PopupWindow note = Player.latest();
        ((EditText) note.getContentView().findViewById(R.id.kecheng_play_note_ed1)).setText("透视表的行与列");
        note.getContentView().findViewById(R.id.kecheng_play_note_add).performClick();
        // Checked without waiting: adding closes the popup during the click.
        assertFalse(note.isShowing());

        TextView count = bar.getContentView().findViewById(R.id.kecheng_play_noteed_tx1);
        // The count is 1, not 2, because the course-103 note is not counted for this course.
        app.untilTop(a -> "1".equals(count.getText().toString()), 10000, "the note count");
        // The stored note carries the ware that was showing when it was written.
        String stored = Post.form(Post.NOTES, "username", "F0000001", "courseid", "101");
        assertTrue(stored, stored.contains("\"text\":\"透视表的行与列\"") && stored.contains("\"warename\":\"认识数据透视表\""));

        bar.getContentView().findViewById(R.id.kecheng_play_noteed).performClick();
        // My Notes is a third popup, distinct from both the bar and the note popup.
        app.untilTop(a -> Player.latest() != bar && Player.latest() != note && Player.latest().isShowing(), 10000, "my notes");
        Player.latest().getContentView().findViewById(R.id.kecheng_play_note_tv1).performClick();
        app.until(NotedDetailActivity.class, 10000);
        app.untilTop(a -> app.visibleTexts().contains("透视表的行与列"), 10000, "the note");
        assertFalse(app.visibleTexts().contains("先听后说"));
        assertTrue(app.visibleTexts().contains("认识数据透视表"));

        // The add is reported once, with the upload's result.
        Launcher.closeAll();
        MainLooperWait.until(() -> server.server.store.analytics().stream().anyMatch(e -> e.toString().contains("\"Exit\"")),
                10000, "the uploaded events");
        Object[] ends = server.server.store.analytics().stream().filter(e -> e.toString().contains("\"NoteEnd\"")).toArray();
        // Exactly one NoteEnd event, so the add was not reported twice.
        assertEquals(1, ends.length);
        assertTrue(ends[0].toString(), ends[0].toString().contains("\"Result\":\"Success\""));
    }
}
