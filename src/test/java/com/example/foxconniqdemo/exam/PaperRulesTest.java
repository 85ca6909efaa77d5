package com.example.foxconniqdemo.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.app.state.AppState;
import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.CourseToTestActivity;
import com.example.foxconniqdemo.DialogActivity;
import com.example.foxconniqdemo.QuestionsActyivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.ReportCardActivity;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.telnolio.glycuresis.Kecheng_playcontent;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules a paper rests on (course 101's paper: single, multiple, judge and short question of 25
 * each, pass mark 50, two attempts, ten minutes).
 */
public class PaperRulesTest extends FromLauncher {

    private static String text(ReportCardActivity report, int id) {
        return ((TextView) report.findViewById(id)).getText().toString();
    }

    /** Submits by the answer card and waits for the report and its attempts reply (the lottery question follows it). */
    private static ReportCardActivity submit(Launcher app) throws InterruptedException {
        long lotteries = lotteries();
        Walk.submitByAnswerCard(app);
        return report(app, lotteries);
    }

    private static ReportCardActivity report(Launcher app, long lotteries) throws InterruptedException {
        ReportCardActivity report = app.until(ReportCardActivity.class, 10000);
        app.untilTop(a -> lotteries() > lotteries, 10000, "the attempts used");
        app.run(300);
        return report;
    }

    private static long lotteries() {
        return requestsTo("/myservlet5/LotteryServlet");
    }

    private static float scored(long objectId) {
        return AppState.scoreMap.get(String.valueOf(objectId));
    }

    @Test
    public void eachTypeIsScoredThePassMarkPassesAndNoRetakeOnceTheAttemptsAreUsed() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        // the course's exam records before any paper: the credit section only
        Walk.testButton(app);
        app.find(Kecheng_playcontent.class).findViewById(R.id.rbtn5).performClick();
        app.untilTop(a -> app.visibleTexts().contains("课程成绩"), 10000, "the course's records");
        assertFalse(app.visibleTexts().contains("考试记录"));
        Walk.button().performClick();
        app.until(CourseToTestActivity.class, 10000).findViewById(R.id.tv_psd_find_next).performClick();
        Walk.loaded(app);
        // single right, multiple with one of its two options, judge wrong, short left empty
        Walk.choose(app, "有标题行的清单");
        Walk.choose(app, "求和");
        Walk.next(app);
        Walk.choose(app, "错误");
        ReportCardActivity report = submit(app);
        assertEquals("25.0", text(report, R.id.tv_score));
        assertEquals("0.0", text(report, R.id.tv_score_num));
        assertEquals(25f, scored(50101), 0);
        assertEquals(0f, scored(50102), 0);
        assertEquals(0f, scored(50103), 0);
        assertFalse(server.server.store.requests().toString().contains("insertScore_servlet"));

        // one attempt left: the retake; single right, multiple with a wrong option, judge right, a short answer
        report.findViewById(R.id.tv_next_test).performClick();
        Walk.loaded(app);
        Walk.choose(app, "有标题行的清单");
        Walk.choose(app, "求和", "排版");
        Walk.next(app);
        Walk.choose(app, "正确");
        Walk.write(app, "汇总");
        report = submit(app);
        // 50 is the pass mark: passed, the credit is granted and a lottery chance offered; the short answer waits for its marker
        app.untilTop(a -> ShadowToast.showedToast("恭喜您获得《Excel数据透视表入门》的学分"), 10000, "the credit");
        app.until(DialogActivity.class, 10000).findViewById(R.id.iv_close).performClick();
        ReportCardActivity passed = report;
        app.untilTop(a -> a == passed, 10000, "the report");
        assertEquals("阅卷中", text(report, R.id.tv_score));
        assertEquals(0f, scored(50102), 0);
        assertEquals(25f, scored(50103), 0);
        assertEquals(0f, scored(50104), 0);

        // both attempts used: no retake
        report.findViewById(R.id.tv_next_test).performClick();
        app.run(500);
        assertEquals("考试次数已用完", ShadowToast.getTextOfLatestToast());
        assertEquals(report, app.top());
        report.finish();
        // back in the player: its test button shows no attempt left and starts no paper
        Kecheng_playcontent player = app.until(Kecheng_playcontent.class, 10000);
        app.untilTop(a -> a == player, 10000, "the player");
        assertEquals("考试次数已用完", Walk.button().getText().toString());
        Walk.button().performClick();
        app.run(500);
        assertFalse(Walk.button().isClickable());
        assertNull(app.find(CourseToTestActivity.class));
        // the course's exam records, the passed paper first (the tab, open since before the
        // first paper, is refreshed on the way back)
        player.findViewById(R.id.rbtn5).performClick();
        app.untilTop(a -> app.visibleTexts().containsAll(Arrays.asList("考试记录", "50.0分", "通过")), 10000, "the exam records");
        player.finish();
        // nor a start from the course's test button
        app.until(Aty_action.class, 10000);
        TextView test = Walk.testButton(app);
        assertEquals("考试次数已用完", test.getText().toString());
        assertFalse(test.isClickable());
        test.performClick();
        app.run(500);
        assertNull(app.find(CourseToTestActivity.class));
    }

    @Test
    public void whenTheTimeIsUpThePaperIsSubmitted() throws Exception {
        returning();
        signIn("1002", "13900000002", "abc123", "");
        Launcher app = toShell();
        QuestionsActyivity paper = Walk.startCourseTest(app);
        Walk.choose(app, "有标题行的清单");
        // the clock runs on: one second of the ten minutes left
        Field left = QuestionsActyivity.class.getDeclaredField("examTim");
        left.setAccessible(true);
        long lotteries = lotteries();
        left.setInt(paper, 1);
        ReportCardActivity report = report(app, lotteries);
        assertEquals("25.0", text(report, R.id.tv_score));
        assertEquals(25f, scored(50101), 0);
    }
}
