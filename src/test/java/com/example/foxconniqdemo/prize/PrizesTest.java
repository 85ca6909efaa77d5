/*
 * Drives the signed-in app from the Me tab's menu into the prize screen, then checks the screen's
 * two pages and the exchange screen against the replacement server's data. openPrizes goes through
 * the tab host to the Me activity, clicks the prize row and waits until both page fragments are
 * attached. rows then reads one page's recycler children, and text reads one label. The test calls
 * openPrizes first because rows indexes the fragment manager's list by page number, and that index
 * only holds once two fragments exist.
 */
package com.example.foxconniqdemo.prize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.ExchagePrizeActivity;
import com.example.foxconniqdemo.MyPrizeActivity;
import com.example.foxconniqdemo.Personal_center;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.example.foxconniqdemo.testing.MainLooperWait;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Won prizes and lottery chances from the Me tab's row. */
public class PrizesTest extends FromLauncher {

    static MyPrizeActivity openPrizes(Launcher app) throws InterruptedException {
        Aty_action shell = app.find(Aty_action.class);
        // Switching to the tag Tab4 makes the Me activity the current one in the local activity
        // manager, which is what lets the next line cast it.
        shell.getTabHost().setCurrentTabByTag("Tab4");
        Personal_center me = (Personal_center) shell.getLocalActivityManager().getCurrentActivity();
        ListView rows = me.findViewById(R.id.person_lv);
        // The menu adapter is set later, not in the same step, so the click waits for it for up to
        // 10 seconds.
        MainLooperWait.until(() -> rows.getAdapter() != null, 10000, "the menu");
        // Row 5 of the Me menu is the prize entry. Building its view with a null parent and
        // clicking it runs the row's click handling without laying the menu out.
        rows.getAdapter().getView(5, null, null).performClick();
        MyPrizeActivity prizes = app.until(MyPrizeActivity.class, 10000);
        // Waiting for exactly two fragments means both page indexes exist. The extra 200 ms run
        // lets their lists fill before any row is read.
        app.untilTop(top -> prizes.getSupportFragmentManager().getFragments().size() == 2, 10000, "the prize pages");
        app.run(200);
        return prizes;
    }

    /** The rows a page of the prize screen shows (0 won prizes, 1 chances). */
    static List<View> rows(MyPrizeActivity prizes, int page) {
        Fragment fragment = prizes.getSupportFragmentManager().getFragments().get(page);
        RecyclerView list = fragment.getView().findViewById(R.id.rv_list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children that hold a tv_co_bt view count as rows. Only attached children are
            // visited, so a row scrolled out of the list would not be counted.
            if (list.getChildAt(i).findViewById(R.id.tv_co_bt) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void wonPrizesExchangeAndChancesFromTheMeRow() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        MyPrizeActivity prizes = openPrizes(app);
        List<View> won = rows(prizes, 0);
        assertEquals(2, won.size());
        // The second won prize is the expired one. It shows the lost-efficacy text and its button
        // is disabled, and a click on the whole row gives the expiry toast instead of opening
        // anything.
        View expired = won.get(1);
        assertEquals(context().getString(R.string.lost_efficacy), text(expired, R.id.tv_lottry_jz_time));
        assertFalse(expired.findViewById(R.id.tv_co_bt).isEnabled());
        expired.performClick();
        assertEquals(context().getString(R.string.luck_lost_efficacy), ShadowToast.getTextOfLatestToast());
        // A prize that is still valid shows its end date followed by the only suffix string.
        assertEquals("2099-12-31" + context().getString(R.string.only), text(won.get(0), R.id.tv_lottry_jz_time));

        List<View> chances = rows(prizes, 1);
        assertEquals(1, chances.size());
        assertEquals("高效沟通技巧", text(chances.get(0), R.id.tv_lottry_corse_name));

        // Only the enabled button of the first prize is clicked. It opens the exchange screen,
        // which shows that prize's award and its code after the prize_code label.
        won.get(0).findViewById(R.id.tv_co_bt).performClick();
        ExchagePrizeActivity exchange = app.until(ExchagePrizeActivity.class, 10000);
        assertEquals("10元现金券", ((TextView) exchange.findViewById(R.id.tv_prize_award)).getText().toString());
        assertEquals(context().getString(R.string.prize_code) + "LT20261001",
                ((TextView) exchange.findViewById(R.id.tv_prize_code)).getText().toString());
    }
}
