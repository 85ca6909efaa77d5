/*
 * Answers a course questionnaire reached from the Me tab, then checks what the server receives and
 * how the course list marks the course afterwards. openProject switches the shell to Tab4, clicks
 * row 8 of the Me menu, waits until Ask lists two projects and clicks the chosen one. text reads a
 * view of Ask, and tap clicks one and then steps the host once. The test walks a single-choice, a
 * multiple-choice and a free-text question, checks that each refuses an empty answer, confirms the
 * submission, then reopens the questionnaire to check the submitted course.
 */
package com.example.foxconniqdemo.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.Personal_center;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.second_Activity.Ask;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.example.foxconniqdemo.testing.MainLooperWait;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The questionnaire from the Me tab's row, and its answers. */
public class QuestionnaireTest extends FromLauncher {

    /** Opens the questionnaire from the Me row and picks the project in that row of its list. */
    private static Ask openProject(Launcher app, int project) throws InterruptedException {
        Aty_action shell = app.find(Aty_action.class);
        shell.getTabHost().setCurrentTabByTag("Tab4");
        Personal_center me = (Personal_center) shell.getLocalActivityManager().getCurrentActivity();
        ListView rows = me.findViewById(R.id.person_lv);
        MainLooperWait.until(() -> rows.getAdapter() != null, 10000, "the menu");
        // Builds the row view for position 8 straight from the adapter and clicks it; the adapter
        // must exist first, hence the wait above.
        rows.getAdapter().getView(8, null, null).performClick();
        Ask ask = app.until(Ask.class, 10000);
        ListView projects = ask.findViewById(R.id.ask_category_listview);
        // The predicate ignores the top activity and only waits until the project list has laid
        // out two rows.
        app.untilTop(top -> projects.getChildCount() == 2, 10000, "the projects");
        projects.getChildAt(project).findViewById(R.id.ask_category_jtextview).performClick();
        app.step();
        return ask;
    }

    private static String text(Ask ask, int id) {
        return ((TextView) ask.findViewById(id)).getText().toString();
    }

    private static void tap(Launcher app, Ask ask, int id) throws InterruptedException {
        ask.findViewById(id).performClick();
        app.step();
    }

    @Test
    public void answerEveryQuestionOfACourseSubmitItAndItIsNotOfferedAgain() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        Ask ask = openProject(app, 0);
        assertEquals("Excel数据透视表入门", text(ask, R.id.tilleName));
        assertEquals("您对本课程的总体评价？", text(ask, R.id.Tittle));

        // an unanswered question neither advances nor submits
        tap(app, ask, R.id.NextOne);
        assertEquals(context().getString(R.string.please_answer), ShadowToast.getTextOfLatestToast());
        assertEquals("您对本课程的总体评价？", text(ask, R.id.Tittle));
        tap(app, ask, R.id.radio1);
        tap(app, ask, R.id.NextOne);
        assertEquals("课程中哪些部分对您有帮助？（可多选）", text(ask, R.id.Tittle));
        // Clearing the toasts makes the next assert see a new please_answer toast, not the one
        // from the first question.
        ShadowToast.reset();
        tap(app, ask, R.id.NextOne);
        assertEquals(context().getString(R.string.please_answer), ShadowToast.getTextOfLatestToast());
        tap(app, ask, R.id.checkBox1);
        tap(app, ask, R.id.checkBox3);
        tap(app, ask, R.id.NextOne);
        assertEquals("您对课程还有什么建议？", text(ask, R.id.Tittle));
        assertEquals(View.VISIBLE, ask.findViewById(R.id.Nextwo).getVisibility());
        ShadowToast.reset();
        // Kept so assertSame can prove an empty text answer opened no confirm dialog.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tap(app, ask, R.id.Nextwo);
        assertEquals(context().getString(R.string.please_answer), ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

        ((EditText) ask.findViewById(R.id.editText123)).setText("多一些案例");
        tap(app, ask, R.id.Nextwo);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getWindow().findViewById(R.id.dialog_2_true).performClick();
        MainLooperWait.until(() -> context().getString(R.string.que_sumbit_suc).equals(ShadowToast.getTextOfLatestToast()),
                10000, "the submission");
        // The server keeps one JSON string per question, in order; the two checked boxes arrive
        // joined by a comma in a single answer.
        assertEquals(Arrays.asList("{\"id\":\"s101\",\"answer\":\"满意\",\"option\":\"1\"}",
                "{\"id\":\"s102\",\"answer\":\"数据整理,图表\",\"option\":\"2\"}",
                "{\"id\":\"s103\",\"answer\":\"多一些案例\",\"option\":\"0\"}"), server.server.store.answers("F0000001"));
        // The submitted course is saved in a preference file named by project name plus user name,
        // with the course name as both key and value.
        assertEquals("Excel数据透视表入门", context().getSharedPreferences("新员工入职培训F0000001", Context.MODE_PRIVATE)
                .getString("Excel数据透视表入门", null));
        app.until(Aty_action.class, 10000);

        // the course list marks the submitted course and does not let it be picked again
        ask = openProject(app, 0);
        tap(app, ask, R.id.tilleName);
        PopupWindow popup = shadowOf(ask.getApplication()).getLatestPopupWindow();
        ListView courses = popup.getContentView().findViewById(R.id.listviewss);
        TextView submitted = (TextView) courses.getAdapter().getView(0, null, courses);
        // The submitted course is drawn grey (0xffc5c5c5). Clicking it leaves the popup open,
        // while clicking row 1 closes it and loads that course's first question.
        assertEquals(0xffc5c5c5, submitted.getCurrentTextColor());
        courses.performItemClick(submitted, 0, 0);
        assertTrue(popup.isShowing());
        courses.performItemClick(courses.getAdapter().getView(1, null, courses), 1, 1);
        assertFalse(popup.isShowing());
        assertEquals("高效沟通技巧", text(ask, R.id.tilleName));
        assertEquals("讲师的讲解是否清楚？", text(ask, R.id.Tittle));
    }
}
