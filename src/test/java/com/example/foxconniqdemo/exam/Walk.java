/*
 * Drives the app from the shell's home tab to a course's exam paper and then through its
 * questions. The first recommended course is opened in the player, and the test button is read
 * from the bottom bar popup. That button leads on to the course summary, and `loaded` waits until
 * the question counter shows the first question. The helpers `choose`, `write`, `next` and
 * `submitByAnswerCard` each act on whichever activity is on top. `bar` and `button` read the
 * latest popup the application shadow has recorded, so they always point at the most recently
 * shown popup. `find` and `visible` search the view tree depth first and return the first match.
 */
package com.example.foxconniqdemo.exam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.CourseToTestActivity;
import com.example.foxconniqdemo.Public_user_test1;
import com.example.foxconniqdemo.QuestionsActyivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.testing.Launcher;
import com.telnolio.glycuresis.Kecheng_playcontent;

import org.robolectric.RuntimeEnvironment;

/** The user's steps to and through a paper. */
final class Walk {
    private Walk() {
    }

    /** From the shell: the home tab's first recommended course (101) in the player, its test button once the paper is loaded. */
    static TextView testButton(Launcher app) throws InterruptedException {
        // The shell hosts its tabs as local activities, so the home tab must be the current one
        // for this cast to hold.
        Public_user_test1 home = (Public_user_test1) app.find(Aty_action.class).getLocalActivityManager().getCurrentActivity();
        GridView recommended = home.findViewById(R.id.public_gridview2);
        // Waits up to 20 s for the grid to create child views, because `performItemClick` below
        // needs the first child to exist.
        app.untilTop(a -> recommended.getChildCount() > 0, 20000, "the recommended courses");
        recommended.performItemClick(recommended.getChildAt(0), 0, 0);
        // the window manager gives the player's window focus, which brings up its bottom bar
        app.until(Kecheng_playcontent.class, 10000).onWindowFocusChanged(true);
        // `bar()` is checked first because it returns null until a popup has been shown. The text
        // check then waits until the label is something other than 开始考试.
        app.untilTop(a -> bar() != null && !"开始考试".equals(button().getText().toString()), 10000, "the test button");
        return button();
    }

    private static PopupWindow bar() {
        // This is the latest popup of the whole application, not of one activity, so any popup
        // opened later replaces it here.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static TextView button() {
        return bar().getContentView().findViewById(R.id.kecheng_play_attack_);
    }

    /** The test button, the summary's start: the course paper, loaded. */
    static QuestionsActyivity startCourseTest(Launcher app) throws InterruptedException {
        testButton(app).performClick();
        // `until` waits up to 10 s for the summary screen to be on top before its next button is
        // tapped.
        app.until(CourseToTestActivity.class, 10000).findViewById(R.id.tv_psd_find_next).performClick();
        return loaded(app);
    }

    static QuestionsActyivity loaded(Launcher app) throws InterruptedException {
        QuestionsActyivity paper = app.until(QuestionsActyivity.class, 10000);
        TextView counter = paper.findViewById(R.id.tv_question_counts);
        // A counter starting with "1/", for example "1/20", means the first question and the total
        // are both shown.
        app.untilTop(a -> counter.getText().toString().startsWith("1/"), 10000, "the questions");
        return paper;
    }

    /** Taps the option with this text on the page in front. */
    static void choose(Launcher app, String... options) throws InterruptedException {
        for (String option : options) {
            // `find` matches only shown `tv_answera` views with exactly this text. The loop then
            // climbs to the enclosing `ll_options` row and clicks that row. If the text is not on
            // the page, `find` returns null and the loop throws.
            View view = find(app.top().getWindow().getDecorView(), option);
            while (view.getId() != R.id.ll_options) {
                view = (View) view.getParent();
            }
            view.performClick();
            // Runs the main looper for 300 ms after each tap so the choice settles before the next
            // option is looked up.
            app.run(300);
        }
    }

    /** Types the short answer on the page in front. */
    static void write(Launcher app, String text) {
        // `visible` is used because several pages may hold an `et_jianda` field, and only the one
        // currently shown should receive the text.
        TextView answer = (TextView) visible(app.top().getWindow().getDecorView(), R.id.et_jianda);
        answer.setText(text);
    }

    static void next(Launcher app) throws InterruptedException {
        app.top().findViewById(R.id.tv_next_question).performClick();
        app.run(300);
    }

    /** The answer card from the paper, and its submit. */
    static void submitByAnswerCard(Launcher app) throws InterruptedException {
        app.top().findViewById(R.id.tv_answer_card).performClick();
        Activity card = app.until(com.example.foxconniqdemo.AnswerCardActivity.class, 10000);
        card.findViewById(R.id.tv_submit_but).performClick();
    }

    private static View find(View view, String text) {
        // `isShown` also requires every ancestor to be visible, so options on hidden pages are
        // skipped even when their text matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()
                && view.getId() == R.id.tv_answera) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View visible(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = visible(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
