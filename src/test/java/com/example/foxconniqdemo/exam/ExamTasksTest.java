/*
 * Reaches the exam tasks through the Me tab's tile grid and checks the pending list and the
 * finished list, each held in its own fragment and found through the fragment manager. It then
 * takes the pending task and checks that list again after the report. The list helper returns null
 * until a fragment has a view, and row searches only the rows a list has laid out, so each check
 * first waits or scrolls.
 */
package com.example.foxconniqdemo.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.Personal_center;
import com.example.foxconniqdemo.QuestionsActyivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.ReportCardActivity;
import com.example.foxconniqdemo.TestTasksActivity2;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.quarevex.TestObsoleteFragment;
import com.quarevex.TestPendingFragment;

import java.util.Arrays;

import org.junit.Test;

/** The exam tasks from the Me tab's tile: pending, finished and expired tasks, a pending one taken. */
public class ExamTasksTest extends FromLauncher {

    @Test
    public void tasksOfTheUsersCompaniesAreListedAndThePendingOneIsTaken() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        Aty_action shell = app.find(Aty_action.class);
        // Tab4 is the Me tab; its screen is an activity held by the shell's local activity
        // manager.
        shell.getTabHost().setCurrentTabByTag("Tab4");
        Personal_center me = (Personal_center) shell.getLocalActivityManager().getCurrentActivity();
        app.untilTop(a -> ((GridView) me.findViewById(R.id.person_gv)).getAdapter() != null, 10000, "the tiles");
        ((GridView) me.findViewById(R.id.person_gv)).getAdapter().getView(1, null, null).performClick();
        TestTasksActivity2 tasks = app.until(TestTasksActivity2.class, 10000);
        // Both lists must exist, and the pending one must show its task, before either is read.
        app.untilTop(a -> list(tasks, TestObsoleteFragment.class) != null
                && row(list(tasks, TestPendingFragment.class), "安全知识考试") != null, 10000, "the tasks");
        RecyclerView pending = list(tasks, TestPendingFragment.class);
        RecyclerView finished = list(tasks, TestObsoleteFragment.class);
        assertTrue(app.visibleTexts().containsAll(Arrays.asList("距考试结束还有4天", "共2题，限考2次，还剩2次")));

        // Switches to the finished list; the 300 ms run lets it lay out rows before row looks them
        // up.
        tasks.findViewById(R.id.rb_obsolete).performClick();
        app.run(300);
        // the finished task passed within its time, the expired one did not
        assertTrue(Launcher.texts(row(finished, "仓储入库考试")).containsAll(Arrays.asList("任务已失效（已通过）", "100.0分", "通过")));
        finished.scrollToPosition(2); // past the list's refresh header and the first task
        app.run(300);
        assertTrue(Launcher.texts(row(finished, "消防演练考试")).containsAll(Arrays.asList("任务已失效（未通过）", "40.0分", "未通过")));

        tasks.findViewById(R.id.rb_pending).performClick();
        app.run(300);
        // Opens the pending task's paper, whose counter shows two questions.
        row(pending, "安全知识考试").performClick();
        QuestionsActyivity paper = Walk.loaded(app);
        assertEquals("1/2", ((TextView) paper.findViewById(R.id.tv_question_counts)).getText().toString());
        assertTrue(app.visibleTexts().contains("(单选题)发现火情首先应当？"));

        // answered and submitted, the task passed: back on the list with its record and one attempt left
        Walk.choose(app, "报警");
        Walk.choose(app, "错误");
        Walk.next(app);
        ReportCardActivity report = app.until(ReportCardActivity.class, 10000);
        assertEquals("100.0", ((TextView) report.findViewById(R.id.tv_score)).getText().toString());
        report.finish();
        // The wait ends only when the task screen is back on top and its row shows 考试已通过.
        app.untilTop(a -> a == tasks && Launcher.texts(row(pending, "安全知识考试")).contains("考试已通过"), 10000, "the passed task");
        // One of the two attempts is now used, and the row shows the passing score.
        assertTrue(Launcher.texts(row(pending, "安全知识考试")).containsAll(Arrays.asList("共2题，限考2次，还剩1次", "100.0分", "通过")));
    }

    /**
     * Returns the lv_task list of the first fragment of this class that has a view, or null when
     * none has one yet.
     */
    private static RecyclerView list(TestTasksActivity2 tasks, Class<? extends Fragment> page) {
        for (Fragment f : tasks.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.lv_task);
            }
        }
        return null;
    }

    /** The list row that shows this title. */
    private static View row(RecyclerView list, String title) {
        // Checks only the children the list has laid out, so a row outside them gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Launcher.texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
