package com.example.foxconniqdemo.exam;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.CourseToTestActivity;
import com.example.foxconniqdemo.Public_user_test1;
import com.example.foxconniqdemo.QuestionsActyivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.telnolio.glycuresis.Kecheng_playcontent;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;

/** The course test (J39): the player's test button, the summary, the start. */
public class CourseTestTest extends FromLauncher {

    @Test
    public void testButtonOpensTheSummaryAndStartsThePaper() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        app.untilTop(a -> app.visibleTexts().contains("Excel数据透视表入门"), 20000, "the recommended courses");
        Public_user_test1 home = (Public_user_test1) app.find(Aty_action.class).getLocalActivityManager().getCurrentActivity();
        GridView recommended = home.findViewById(R.id.public_gridview2);
        recommended.performItemClick(recommended.getChildAt(0), 0, 0);
        Kecheng_playcontent player = app.until(Kecheng_playcontent.class, 10000);
        player.onWindowFocusChanged(true);
        app.run(3000);
        PopupWindow popup = org.robolectric.Shadows.shadowOf(context() instanceof android.app.Application ? (android.app.Application) context() : null).getLatestPopupWindow();
        TextView test = popup.getContentView().findViewById(R.id.kecheng_play_attack_);
        System.out.println("BUTTON " + test.getText() + " " + test.isClickable());
        System.out.println(server.server.store.requests());
        test.performClick();
        CourseToTestActivity summary = app.until(CourseToTestActivity.class, 10000);
        System.out.println(app.visibleTexts());
        summary.findViewById(R.id.tv_psd_find_next).performClick();
        QuestionsActyivity questions = app.until(QuestionsActyivity.class, 10000);
        app.run(2000);
        System.out.println(app.visibleTexts());
    }
}
