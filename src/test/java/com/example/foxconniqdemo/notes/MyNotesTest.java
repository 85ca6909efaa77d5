/*
 * Checks My Notes from the Me menu. Notes are posted straight to the server before launch, then
 * the test opens the per-course cards. In one course it follows the note list: jumping the inline
 * player to a note's ware and time, editing a note, and deleting one. After each change it checks
 * the screen and the server's stored notes. Leaving through the course page and back must reload
 * the cards with the new counts.
 */
package com.example.foxconniqdemo.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.state.AppState;
import com.example.foxconniqdemo.EditNoteDetailActivity;
import com.example.foxconniqdemo.NoteActivity;
import com.example.foxconniqdemo.NotedDetailActivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.telnolio.glycuresis.Kecheng_playcontent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My notes from the Me menu, grouped by course; one course's notes: jump to a note's time, edit, delete. */
public class MyNotesTest extends FromLauncher {

    @Test
    public void notesByCourseThenJumpEditAndDelete() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        // Two notes go to course 101 (wares 10101 at 75 s and 10102 at 130 s) and one to course
        // 103. The cards should then read two notes and one note.
        Post.note(101, "Excel数据透视表入门", 10101, "认识数据透视表", 75, "行标签");
        Post.note(103, "高效沟通技巧", 10301, "倾听", 30, "先听后说");
        Post.note(101, "Excel数据透视表入门", 10102, "汇总与筛选", 130, "筛选器");
        Launcher app = toShell();
        // Row 2 of the Me menu is My Notes.
        Player.meRow(app, 2);
        NoteActivity byCourse = app.until(NoteActivity.class, 10000);
        RecyclerView cards = byCourse.findViewById(R.id.rv_note);
        // The extra 100 ms lets the cards bind their texts before they are read.
        app.untilTop(a -> cards.getChildCount() == 2, 10000, "the course cards");
        app.run(100);
        assertTrue(app.visibleTexts().containsAll(Arrays.asList("Excel数据透视表入门", "共2条笔记", "高效沟通技巧", "共1条笔记")));
        // The cards' order is not assumed: the course-101 card is picked by the name it shows.
        int card = text(cards.findViewHolderForAdapterPosition(0).itemView, R.id.tv_resouce).equals("Excel数据透视表入门") ? 0 : 1;
        cards.findViewHolderForAdapterPosition(card).itemView.performClick();

        NotedDetailActivity detail = app.until(NotedDetailActivity.class, 10000);
        RecyclerView rows = detail.findViewById(R.id.rv_note_detail);
        JCVideoPlayerStandard inline = detail.findViewById(R.id.videocontroller1);
        // The first note opens its own ware, 10101. The 75 s play time becomes a seek of 75000 ms.
        app.untilTop(a -> rows.getChildCount() == 2 && inline.url.endsWith("10101_sd.mp4"), 10000, "the notes and their wares");
        assertEquals(75000, inline.initialSeek);
        View second = rows.findViewHolderForAdapterPosition(1).itemView;
        // 130 s is shown as minutes:seconds, 02:10.
        assertEquals("02:10", text(second, R.id.tv_time));
        // Tapping a note's time switches the inline player to that note's ware and seeks to it.
        second.findViewById(R.id.tv_time).performClick();
        assertTrue(inline.url.endsWith("10102_sd.mp4"));
        assertEquals(130000, inline.initialSeek);
        assertEquals("汇总与筛选", inline.titleTextView.getText().toString());

        second.findViewById(R.id.point_line).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit).performClick();
        EditNoteDetailActivity edit = app.until(EditNoteDetailActivity.class, 10000);
        EditText text = edit.findViewById(R.id.tv_content);
        // Saving text that has not changed is refused with a toast and the editor stays open.
        edit.findViewById(R.id.tv_time).performClick();
        assertEquals(context().getString(R.string.none_change_note_content), ShadowToast.getTextOfLatestToast());
        // the user taps into the text (the window's focus is the host's part) and changes it
        text.requestFocus();
        shadowOf(edit).setCurrentFocus(text);
        text.setText("筛选器与切片器");
        edit.findViewById(R.id.tv_time).performClick();
        app.untilTop(a -> a == detail, 10000, "the notes again");
        // the host hands the edit's result back to the notes (the launcher does not)
        shadowOf(detail).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        app.untilTop(a -> app.visibleTexts().contains("筛选器与切片器"), 10000, "the edited note");
        // The server's copy of the note holds the new text, not just the list on screen.
        assertTrue(Post.form(Post.NOTES, "username", "F0000001", "courseid", "101").contains("\"text\":\"筛选器与切片器\""));

        // Deleting the first row removes the 75 s note, and the row count drops from 2 to 1.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.point_line).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_clean_all).performClick();
        app.untilTop(a -> rows.getChildCount() == 1, 10000, "one note left");
        assertEquals(context().getString(R.string.delete_note_suc), ShadowToast.getTextOfLatestToast());
        assertFalse(app.visibleTexts().contains("行标签"));
        // With no course id the query covers the user's notes in every course. The other two notes
        // must survive the delete.
        String left = Post.form(Post.NOTES, "username", "F0000001");
        assertFalse(left, left.contains("行标签"));
        assertTrue(left.contains("先听后说") && left.contains("筛选器与切片器"));
        // the note left plays its own ware, not the deleted note's
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_time).performClick();
        assertTrue(inline.url, inline.url.endsWith("10102_sd.mp4"));
        assertEquals("汇总与筛选", inline.titleTextView.getText().toString());

        // The course link opens the course page for 101 and records it as the selected course.
        detail.findViewById(R.id.iv_xq).performClick();
        app.until(Kecheng_playcontent.class, 10000).finish();
        assertEquals(101, AppState.selectedCourse.getCourseId());
        // back on the cards, which reload after the change
        app.untilTop(a -> a == detail, 10000, "the notes");
        detail.findViewById(R.id.im_return).performClick();
        // Course 101 now has one note, so the two-note label disappearing shows the cards were
        // fetched again.
        app.untilTop(a -> a == byCourse && !app.visibleTexts().contains("共2条笔记"), 10000, "the cards reloaded");
        assertTrue(app.visibleTexts().containsAll(Arrays.asList("Excel数据透视表入门", "高效沟通技巧")));
    }

    /**
     * Reads the text of a TextView child found by id.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
