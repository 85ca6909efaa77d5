/*
 * Signs in, goes to the shell and checks a course's test path. The test button offers its
 * remaining attempts, the summary screen lists the question count, time, marks and attempt limits,
 * and its start control opens the first of four questions. Walk here is this package's own helper,
 * not the college's.
 */
package com.example.foxconniqdemo.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.foxconniqdemo.CourseToTestActivity;
import com.example.foxconniqdemo.QuestionsActyivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;

import java.util.Arrays;

import org.junit.Test;

/** The course test: the player's test button, the summary, the start. */
public class CourseTestTest extends FromLauncher {

    @Test
    public void testButtonOpensTheSummaryWhichStartsThePaper() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        TextView test = Walk.testButton(app);
        // The label counts the remaining attempts, here both of the two allowed.
        assertEquals("开始考试（剩余2次机会）", test.getText().toString());
        assertTrue(test.isClickable());
        test.performClick();
        CourseToTestActivity summary = app.until(CourseToTestActivity.class, 10000);
        assertTrue(app.visibleTexts().containsAll(Arrays.asList("题目数量：4题", "答题时间：10分", "总分：100.0分",
                "及格分数：50.0分", "限考次数：2次", "剩余次数：2次")));
        summary.findViewById(R.id.tv_psd_find_next).performClick();
        QuestionsActyivity paper = Walk.loaded(app);
        assertEquals("1/4", ((TextView) paper.findViewById(R.id.tv_question_counts)).getText().toString());
        assertTrue(app.visibleTexts().contains("(单选题)数据透视表的数据源应当是？"));
    }
}
