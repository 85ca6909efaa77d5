/*
 * Checks study tasks and learning records built from per-ware study records that the test writes
 * straight into the server's store. studied runs before the app starts, giving user F0000001 both
 * wares of course 201 finished and one ware of 202 begun, so the screens load that progress. The
 * UI checks find the visible fragment of a type with page, wait on its texts with shows, and tap
 * with tap, which climbs to the first clickable ancestor of a text. The last test reads the task
 * and record servlets directly for user 13900000002 and follows a task's CompletionStatus as each
 * ware is finished.
 */
package com.example.foxconniqdemo.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.app.state.AppState;
import com.example.foxconniqdemo.LearningRecordActivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.StudyTaskDetailActivity;
import com.example.foxconniqdemo.StudyTasksActivity;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.quarevex.MyleanRecodFragment1;
import com.quarevex.StudyObsoleteFragment;
import com.quarevex.StudyPendingFragment;
import com.telnolio.glycuresis.Kecheng_playcontent;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Study tasks from the Me tile with progress from the learning records, and the learning records. */
public class StudyTest extends FromLauncher {

    private static View page(FragmentActivity screen, Class<? extends Fragment> type) {
        // Returns the first fragment of the type that has a view and is not hidden, so of two tab
        // fragments only the one shown is checked.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null && !f.isHidden()) {
                return f.getView();
            }
        }
        return null;
    }

    private static boolean shows(FragmentActivity screen, Class<? extends Fragment> type, String... texts) {
        View v = page(screen, type);
        return v != null && Launcher.texts(v).containsAll(Arrays.asList(texts));
    }

    /** Taps the nearest clickable view around the text. */
    private static void tap(View root, String text) {
        View v = Launcher.withText(root, text);
        // The text view itself may have no listener, so the walk goes up the parents until one has
        // a click listener.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** User F0000001 finished both wares of course 201 and began 202. */
    private static void studied() {
        server.server.store.record("F0000001", 201, 20101, "Y");
        server.server.store.record("F0000001", 201, 20102, "Y");
        server.server.store.record("F0000001", 202, 20201, "N");
    }

    @Test
    public void tasksShowEachCoursesProgressAndOpenTheirCourses() throws Exception {
        studied();
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        StudyTasksActivity tasks = Walk.meItem(app, R.id.person_gv, 0, StudyTasksActivity.class);
        // With 201 finished and 202 not, the pending task counts two courses with one done.
        // Expanding it shows 201 as done and 202 at 0.0%, since 202's only record is unfinished.
        app.untilTop(a -> shows(tasks, StudyPendingFragment.class, "本月学习任务", "共2门课程，已完成1门"), 10000, "the pending task");
        tap(page(tasks, StudyPendingFragment.class), "展开");
        app.untilTop(a -> shows(tasks, StudyPendingFragment.class, "消防安全知识", "已完成", "安全用电规范", "进度：0.0%"), 10000,
                "the task's course records");

        // a course of the task, through the message router
        tap(page(tasks, StudyPendingFragment.class), "消防安全知识");
        // The tapped course opens the player and leaves AppState.selectedCourse at 201.
        app.until(Kecheng_playcontent.class, 10000).finish();
        assertEquals(201, AppState.selectedCourse.getCourseId());
        app.untilTop(a -> a == tasks, 10000, "the tasks");

        tap(page(tasks, StudyPendingFragment.class), "本月学习任务");
        StudyTaskDetailActivity detail = app.until(StudyTaskDetailActivity.class, 10000);
        app.untilTop(a -> a == detail && app.visibleTexts().containsAll(Arrays.asList("消防安全知识", "已学2/2节")), 10000,
                "the task's courses");
        tap(detail.getWindow().getDecorView(), "消防安全知识");
        Kecheng_playcontent player = app.until(Kecheng_playcontent.class, 10000);
        // From the detail screen, the player receives the course as the sdata extra, which must
        // carry id 201.
        assertEquals(201, ((com.domain.StudyTaskCourseBean) player.getIntent().getSerializableExtra("sdata")).getCourseId());
        player.finish();
        detail.finish();

        app.untilTop(a -> a == tasks, 10000, "the tasks");
        // The rb_obsolete tab shows the expired 企业文化学习 task as not completed.
        tasks.findViewById(R.id.rb_obsolete).performClick();
        app.untilTop(a -> shows(tasks, StudyObsoleteFragment.class, "企业文化学习", "任务已过期（未完成）"), 10000, "the expired task");
    }

    @Test
    public void theLearningRecordsListUnfinishedAndFinishedCourses() throws Exception {
        studied();
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        LearningRecordActivity records = Walk.meItem(app, R.id.person_lv, 0, LearningRecordActivity.class);
        // A ware recorded N does not count as learned, so 安全用电规范 shows 0/2 in the unfinished tab.
        // The fully learned 消防安全知识 appears only under rb_fbfeedback.
        app.untilTop(a -> shows(records, MyleanRecodFragment1.class, "安全用电规范", "已学0/2节"), 10000, "the unfinished");
        assertFalse(Launcher.texts(page(records, MyleanRecodFragment1.class)).contains("消防安全知识"));
        records.findViewById(R.id.rb_fbfeedback).performClick();
        app.untilTop(a -> shows(records, MyleanRecodFragment1.class, "消防安全知识", "已学2/2节"), 10000, "the finished");
        tap(page(records, MyleanRecodFragment1.class), "消防安全知识");
        app.until(Kecheng_playcontent.class, 10000);
    }

    @Test
    public void aTaskIsDoneWhenEveryWareOfItsCoursesIsFinished() throws Exception {
        String tasks = "http://api.example/myservlet5/StudyTaskList2?UserName=13900000002&CompanyId=2";
        assertTrue(get(tasks).contains("\"TaskId\":1,\"Name\":\"本月学习任务\",\"CompanyId\":2,\"Photo\":\"study1.jpg\","));
        // Task 1 stays at status 2 until every ware of its courses is Y. After both wares of 201
        // and one of 202, progress reads 1.0 and 0.5 (one of two wares), yet the status is still
        // 2; the last ware of 202 moves it to 3.
        assertTrue(get(tasks).matches(".*\"TaskId\":1,.*?\"CompletionStatus\":2,.*"));
        server.server.store.record("13900000002", 201, 20101, "Y");
        server.server.store.record("13900000002", 201, 20102, "Y");
        server.server.store.record("13900000002", 202, 20201, "Y");
        assertTrue(get(tasks).matches(".*\"TaskId\":1,.*?\"CompletionStatus\":2,.*\"StudyProgress\":1\\.0.*\"StudyProgress\":0\\.5.*"));
        server.server.store.record("13900000002", 202, 20202, "Y");
        assertTrue(get(tasks).matches(".*\"TaskId\":1,.*?\"CompletionStatus\":3,.*"));
        // the expired task stays unfinished, and the counts are per course
        assertTrue(get(tasks).matches(".*\"TaskId\":3,.*?\"CompletionStatus\":6,.*"));
        // The group query counts records per course, two each. With every ware finished,
        // incomplete page 0 is empty, and so is finished page 1, compared against "[]".
        assertEquals("[{\"courseid\":201,\"count\":2},{\"courseid\":202,\"count\":2}]",
                get("http://learn.example/myservlet5/studyrecord_servlet?group=13900000002"));
        assertEquals("[]", get("http://learn.example/myservlet5/studyrecord_servlet?incomplete=13900000002&Page=0"));
        List<String> none = Arrays.asList("[]", get("http://learn.example/myservlet5/studyrecord_servlet?finish=13900000002&Page=1"));
        assertEquals(none.get(0), none.get(1));
    }

    private static String get(String url) throws Exception {
        // Reads the whole GET response body as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
