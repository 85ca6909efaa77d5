/*
 * Tests the Me tab inside the launcher's shell, first as a visitor, then as a signed-in user who
 * goes through every tab and opens each tile and menu row. meTab switches the shell to the Me tab
 * and waits for its menu list. open taps an adapter item, checks that its screen stays open,
 * closes it and checks that the shell is on top again. uri and text read views so that recycled
 * rows and the profile header can be compared.
 */
package com.example.foxconniqdemo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.BigDataActivity;
import com.example.foxconniqdemo.CollectActivity;
import com.example.foxconniqdemo.CourseAnnouncementActivity;
import com.example.foxconniqdemo.LearningRecordActivity;
import com.example.foxconniqdemo.LoginActivity;
import com.example.foxconniqdemo.MyBalanceActivity;
import com.example.foxconniqdemo.MyPrizeActivity;
import com.example.foxconniqdemo.MyShoppingCarActivity;
import com.example.foxconniqdemo.NoteActivity;
import com.example.foxconniqdemo.NoticeActivity;
import com.example.foxconniqdemo.Personal_center;
import com.example.foxconniqdemo.Public_user_test1;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.Read_Activity;
import com.example.foxconniqdemo.StudyTasksActivity;
import com.example.foxconniqdemo.TestTasksActivity2;
import com.example.foxconniqdemo.ThemeActivity_test;
import com.example.foxconniqdemo.myscore.view.MyScore;
import com.example.foxconniqdemo.second_Activity.Ask;
import com.example.foxconniqdemo.setting.AccountManageActivity;
import com.example.foxconniqdemo.setting.FeedBack;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.example.foxconniqdemo.testing.MainLooperWait;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The Me tab and a walk from the launcher through every tab and every Me row and tile. */
public class MeTabTest extends FromLauncher {

    /**
     * Selects the tab by its tag Tab4 and waits until the menu list has an adapter, since its rows
     * arrive after the tab is shown.
     */
    private static Personal_center meTab(Launcher app) throws InterruptedException {
        Aty_action shell = app.find(Aty_action.class);
        shell.getTabHost().setCurrentTabByTag("Tab4");
        Personal_center me = (Personal_center) shell.getLocalActivityManager().getCurrentActivity();
        MainLooperWait.until(() -> ((ListView) me.findViewById(R.id.person_lv)).getAdapter() != null, 10000, "the menu");
        return me;
    }

    /**
     * Pulls the image URI out of the drawee controller's string form: the regex keeps what follows
     * "uri=" up to the next comma or closing brace.
     */
    private static String uri(View row) {
        return String.valueOf(((SimpleDraweeView) row.findViewById(R.id.person_center_gv_im1)).getController())
                .replaceAll(".*uri=([^,}]*).*", "$1");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void visitorSeesTheLoginEntryAndTheRowsAskForALogin() throws Exception {
        returning();
        Launcher app = toShell();
        Personal_center me = meTab(app);
        assertEquals("游客", text(me, R.id.person_name));
        ListAdapter rows = ((ListView) me.findViewById(R.id.person_lv)).getAdapter();
        // a scrolled list hands the first row's view on to the fourth: it gets the fourth's icon and border
        View fourth = rows.getView(3, null, null);
        // Passing row 0's view as the convertView imitates a ListView reusing a row while it
        // scrolls.
        View recycled = rows.getView(3, rows.getView(0, null, null), null);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.person_boder).getVisibility());
        assertEquals(uri(fourth), uri(recycled));
        // Row 0 is the learning record row; a visitor gets a please-login toast and no screen.
        rows.getView(0, null, null).performClick();
        assertEquals(context().getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        // Runs pending work once, so any activity start from the click would have been carried out
        // before the check that nothing opened.
        app.step();
        assertNull(app.find(LearningRecordActivity.class));

        me.findViewById(R.id.person_login).performClick();
        app.until(LoginActivity.class, 10000);
    }

    @Test
    public void walkFromTheLauncherThroughEveryTabAndEveryMeRowAndTile() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        Aty_action shell = app.find(Aty_action.class);
        List<Class<?>> tabs = Arrays.asList(Public_user_test1.class, ThemeActivity_test.class, Read_Activity.class,
                Personal_center.class);
        // Tab indexes 0 to 3 must map to these four activity classes, in order.
        for (int i = 0; i < tabs.size(); i++) {
            shell.getTabHost().setCurrentTab(i);
            app.run(200);
            assertEquals(tabs.get(i), shell.getLocalActivityManager().getCurrentActivity().getClass());
        }

        Personal_center me = meTab(app);
        assertEquals("学员一", text(me, R.id.person_name));
        assertEquals("好好学习", text(me, R.id.person_signature));
        ListAdapter tiles = ((GridView) me.findViewById(R.id.person_gv)).getAdapter();
        ListAdapter rows = ((ListView) me.findViewById(R.id.person_lv)).getAdapter();
        List<Class<? extends Activity>> tileScreens = Arrays.asList(StudyTasksActivity.class, TestTasksActivity2.class);
        List<Class<? extends Activity>> rowScreens = Arrays.asList(LearningRecordActivity.class, CollectActivity.class,
                NoteActivity.class, MyShoppingCarActivity.class, MyBalanceActivity.class, MyPrizeActivity.class,
                MyScore.class, CourseAnnouncementActivity.class, Ask.class, NoticeActivity.class, FeedBack.class,
                BigDataActivity.class, AccountManageActivity.class);
        // The counts must match, so that the loops below reach every tile and every row and each
        // index has an expected screen.
        assertEquals(tileScreens.size(), tiles.getCount());
        assertEquals(rowScreens.size(), rows.getCount());
        for (int i = 0; i < tiles.getCount(); i++) {
            open(app, tiles, i, tileScreens.get(i));
        }
        for (int i = 0; i < rows.getCount(); i++) {
            open(app, rows, i, rowScreens.get(i));
        }
    }

    /** Taps the item as the user does and waits for its screen, then goes back to the shell. */
    private static void open(Launcher app, ListAdapter items, int position, Class<? extends Activity> screen)
            throws InterruptedException {
        // Gets a fresh view for the position from the adapter and clicks it, which fires the row's
        // own click listener.
        items.getView(position, null, null).performClick();
        Activity opened = app.until(screen, 10000);
        // the user looks at it for a moment: its replies arrive and are shown (the exam tasks start their countdowns)
        app.run(600);
        // A screen that finishes itself within 600 ms fails here and names its class.
        assertTrue(screen.getSimpleName() + " closed itself", !opened.isFinishing());
        opened.finish();
        app.until(Aty_action.class, 10000);
        // After the wait, one more step lets the closing finish before the top activity is
        // checked.
        app.step();
        assertTrue(app.top() instanceof Aty_action);
    }
}
