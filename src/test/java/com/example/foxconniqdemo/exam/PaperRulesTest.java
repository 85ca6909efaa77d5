package com.example.foxconniqdemo.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.app.state.AppState;
import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.CourseToTestActivity;
import com.example.foxconniqdemo.QuestionsActyivity;
import com.example.foxconniqdemo.DialogActivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.ReportCardActivity;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.telnolio.glycuresis.Kecheng_playcontent;

import java.lang.reflect.Field;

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

    /** Waits for the report and its attempts reply (the lottery question follows it). */
    private static ReportCardActivity report(Launcher app) throws InterruptedException {
        ReportCardActivity report = app.until(ReportCardActivity.class, 10000);
        long lotteries = lotteries();
        app.untilTop(a -> lotteries() > lotteries, 10000, "the attempts used");
        app.run(300);
        return report;
    }

    private static long lotteries() {
        return server.server.store.requests().stream().filter(r -> r.contains("/myservlet5/LotteryServlet")).count();
    }

    private static float scored(long objectId) {
        return AppState.scoreMap.get(String.valueOf(objectId));
    }

    @Test
    public void eachTypeIsScoredThePassMarkPassesAndNoRetakeOnceTheAttemptsAreUsed() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        Walk.startCourseTest(app);
        // single right, multiple with one of its two options, judge wrong, short left empty
        Walk.choose(app, "有标题行的清单");
        Walk.choose(app, "求和");
        Walk.next(app);
        Walk.choose(app, "错误");
        Walk.submitByAnswerCard(app);
        ReportCardActivity report = report(app);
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
        Walk.submitByAnswerCard(app);
        report = report(app);
        // 50 is the pass mark: passed, the credit is granted; the short answer waits for its marker
        app.untilTop(a -> ShadowToast.showedToast("恭喜您获得《Excel数据透视表入门》的学分"), 10000, "the credit");
        assertEquals("阅卷中", text(report, R.id.tv_score));
        assertEquals(0f, scored(50102), 0);
        assertEquals(25f, scored(50103), 0);
        assertEquals(0f, scored(50104), 0);
        // the pass won a lottery chance: its dialog is closed
        app.until(DialogActivity.class, 10000).finish();
        app.untilTop(a -> a instanceof ReportCardActivity, 10000, "the report");

        // both attempts used: no retake
        report.findViewById(R.id.tv_next_test).performClick();
        app.run(500);
        assertEquals("考试次数已用完", ShadowToast.getTextOfLatestToast());
        assertEquals(report, app.top());
        // nor a start from the course's test button
        report.finish();
        app.until(Kecheng_playcontent.class, 10000).finish();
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
        left.setInt(paper, 1);
        ReportCardActivity report = report(app);
        assertEquals("25.0", text(report, R.id.tv_score));
        assertEquals(25f, scored(50101), 0);
    }
}
