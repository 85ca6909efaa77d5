/*
 * Runs course papers through Walk from the shell. In the first test, one user answers all four
 * questions, uses the answer card to jump back and then to submit, and follows the report to the
 * credit, the lottery, a question's review and a blank retake. In the second, another user leaves
 * the last question blank, backs out of the unanswered-question prompt, then submits. Checks rest
 * on the test server's request log, AppState's score map, Robolectric's toast and dialog shadows,
 * and which screen is on top.
 */
package com.example.foxconniqdemo.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.app.state.AppState;
import com.example.foxconniqdemo.AnswerCardActivity;
import com.example.foxconniqdemo.DialogActivity;
import com.example.foxconniqdemo.ErrorQuestionsActivity;
import com.example.foxconniqdemo.LotteryActivity;
import com.example.foxconniqdemo.QuestionsActyivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.ReportCardActivity;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A whole course paper and its report. */
public class PaperTest extends FromLauncher {

    @Test
    public void aFullPaperIsAnsweredSubmittedFromTheAnswerCardAndReported() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        Walk.startCourseTest(app);
        Walk.choose(app, "有标题行的清单");
        Walk.choose(app, "求和", "计数");
        Walk.next(app);
        Walk.choose(app, "正确");
        Walk.write(app, "按部门汇总销售额");
        // the answer card takes the paper back to a question
        QuestionsActyivity paper = (QuestionsActyivity) app.top();
        paper.findViewById(R.id.tv_answer_card).performClick();
        GridView card = app.until(AnswerCardActivity.class, 10000).findViewById(R.id.gv_answer_number);
        // Position 1 of the answer card is the second question; the paper must come back on top
        // with its counter starting 2/.
        card.performItemClick(null, 1, 1);
        TextView counter = paper.findViewById(R.id.tv_question_counts);
        app.untilTop(a -> a == paper && counter.getText().toString().startsWith("2/"), 10000, "the second question");
        Walk.submitByAnswerCard(app);

        ReportCardActivity report = app.until(ReportCardActivity.class, 10000);
        // The credit shows as a POST to insertScore_servlet answered with 200, and its toast
        // follows.
        app.untilTop(a -> server.server.store.requests().contains("POST https://learn.example/myservlet5/insertScore_servlet -> 200"),
                10000, "the credit");
        app.untilTop(a -> ShadowToast.showedToast("恭喜您获得《Excel数据透视表入门》的学分"), 10000, "the credit's toast");
        // the short answer waits for its marker, so the report shows no score yet
        assertEquals("阅卷中", ((TextView) report.findViewById(R.id.tv_score)).getText().toString());
        // Scores are kept per question id: the single choice earned 25, and the short answer 0
        // while it waits for its marker.
        assertEquals(25f, AppState.scoreMap.get("50101"), 0);
        assertEquals(0f, AppState.scoreMap.get("50104"), 0);
        assertTrue(server.server.store.requests().contains("POST https://learn.example/myservlet5/studymap_servlet -> 200"));
        // the report asks for the attempts used, then for a lottery chance
        app.untilTop(a -> server.server.store.requests().stream().anyMatch(r -> r.contains("/myservlet5/LotteryServlet")),
                10000, "the lottery request");
        // passed: a chance to draw
        app.until(DialogActivity.class, 10000).findViewById(R.id.but_cj).performClick();
        LotteryActivity lottery = app.until(LotteryActivity.class, 10000);
        // The lottery page's address carries a serial number starting with LT.
        assertTrue(shadowOf((WebView) lottery.findViewById(R.id.wv_lottery)).getLastLoadedUrl()
                .startsWith("http://portal.example/lottery/index.html?SerialNumber=LT"));
        lottery.finish();
        app.untilTop(a -> a == report, 10000, "the report");

        GridView numbers = report.findViewById(R.id.gv_report_number);
        // Four numbers, one per question.
        assertEquals(4, numbers.getAdapter().getCount());
        // Tapping number 1 opens the review screen on the multiple-choice question.
        numbers.performItemClick(numbers.getChildAt(1), 1, 1);
        ErrorQuestionsActivity review = app.until(ErrorQuestionsActivity.class, 10000);
        assertTrue(app.visibleTexts().contains("(多选题)数据透视表能做哪些汇总？"));
        review.finish();
        app.untilTop(a -> a == report, 10000, "the report");
        // The retake starts a fresh paper from the report.
        report.findViewById(R.id.tv_next_test).performClick();
        Walk.loaded(app);
        assertTrue(app.top() instanceof QuestionsActyivity);

        // the last question's submit with questions unanswered asks first; its submit submits
        for (int i = 0; i < 4; i++) {
            Walk.next(app);
        }
        Dialog ask = ShadowDialog.getLatestDialog();
        // The prompt's texts in order: the question, the answer card button and the submit button.
        assertEquals(Arrays.asList("还有题目未作答，确定提交吗？", "答题卡", "提交"), Launcher.texts(ask.getWindow().getDecorView()));
        ask.findViewById(R.id.tv_answer_but2).performClick();
        // The wait requires a report other than the first one.
        app.untilTop(a -> a instanceof ReportCardActivity && a != report, 10000, "the second report");
    }

    @Test
    public void aPaperFinishedAfterTheUnansweredQuestionPromptIsSubmittedWithoutAskingAgain() throws Exception {
        // A different user, signed in with an empty fourth value.
        returning();
        signIn("1002", "13900000002", "abc123", "");
        Launcher app = toShell();
        Walk.startCourseTest(app);
        Walk.choose(app, "有标题行的清单");
        Walk.choose(app, "求和", "计数");
        Walk.next(app);
        Walk.choose(app, "正确");
        // the last question left blank: the submit asks; its answer card, and back to the paper
        Walk.next(app);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("还有题目未作答，确定提交吗？", ((TextView) ask.findViewById(R.id.tv_dialog_title)).getText().toString());
        // tv_answer_but1 is the prompt's answer card button; sv_back on the card returns to the
        // paper.
        ask.findViewById(R.id.tv_answer_but1).performClick();
        app.until(AnswerCardActivity.class, 10000).findViewById(R.id.sv_back).performClick();
        app.untilTop(a -> a instanceof QuestionsActyivity, 10000, "the paper");
        Walk.write(app, "按部门汇总销售额");
        Walk.next(app);
        // Only one shown dialog ever carried the prompt, so the second submit went through without
        // asking.
        assertEquals("the unanswered prompts", 1, ShadowDialog.getShownDialogs().stream()
                .filter(d -> Launcher.texts(d.getWindow().getDecorView()).contains("还有题目未作答，确定提交吗？")).count());
        app.until(ReportCardActivity.class, 10000);
    }
}
