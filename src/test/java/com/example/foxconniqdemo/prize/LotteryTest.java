/*
 * Covers lottery chances and draws in two tests. The first opens the prize screen, draws from the
 * chance row, and checks that the chance moves to the won prizes. The second asks the chance
 * endpoint directly through HttpUtls and then fetches the lottery page by serial. The page helpers
 * fetch whatever URL the web view loaded, and askForChance blocks on the main looper until the
 * reply comes.
 */
package com.example.foxconniqdemo.prize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.app.config.ApiUrls;
import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.LotteryActivity;
import com.example.foxconniqdemo.MyPrizeActivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.example.foxconniqdemo.testing.MainLooperWait;
import com.utils.HttpUtls;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/** Drawing from a chance and the rules of the lottery chance and the lottery page. */
public class LotteryTest extends FromLauncher {
    /**
     * The serial is appended to this address to form the lottery page the web view loads.
     */
    static final String PAGE = "http://portal.example/lottery/index.html?SerialNumber=";

    /** The page as the lottery screen's web view loads it. */
    private static String page(LotteryActivity lottery) throws Exception {
        // The web view only records the loaded URL, so the page text is fetched again from that
        // URL.
        return fetch(shadowOf((WebView) lottery.findViewById(R.id.wv_lottery)).getLastLoadedUrl());
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes the whole stream a single token; an empty stream makes next()
            // throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The lottery chance, as the report card asks it after a passed paper. */
    private static String askForChance(String courseId) throws InterruptedException {
        Map<String, String> params = new HashMap<>();
        params.put("UserName", "F0000001");
        params.put("CourseId", courseId);
        // The one-element array lets the listener hand its reply out of the callback.
        String[] reply = new String[1];
        HttpUtls.getResult(context(), ApiUrls.lotteryUrl, params, new HttpUtls.ResultListener() {
            @Override
            public void onSuccess(String text) {
                reply[0] = text;
            }

            @Override
            public void onFailure() {
                // A failure also fills the slot, so the wait ends either way.
                reply[0] = "failure";
            }
        });
        MainLooperWait.until(() -> reply[0] != null, 10000, "the lottery reply");
        return reply[0];
    }

    @Test
    public void drawFromAChanceAndItBecomesAWonPrize() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        MyPrizeActivity prizes = PrizesTest.openPrizes(app);
        prizes.findViewById(R.id.rb_fbfeedback).performClick();
        // Tab 1 lists the open chances, and its first row's button starts the draw.
        PrizesTest.rows(prizes, 1).get(0).findViewById(R.id.tv_co_bt).performClick();
        LotteryActivity lottery = app.until(LotteryActivity.class, 10000);
        assertEquals(PAGE + "LT20261003",
                shadowOf((WebView) lottery.findViewById(R.id.wv_lottery)).getLastLoadedUrl());
        assertTrue(page(lottery).contains("恭喜您抽中"));
        lottery.finish();
        app.until(MyPrizeActivity.class, 10000).finish();
        app.until(Aty_action.class, 10000);

        prizes = PrizesTest.openPrizes(app);
        // After the draw, tab 0 holds three prizes and tab 1 none.
        assertEquals(3, PrizesTest.rows(prizes, 0).size());
        assertEquals(0, PrizesTest.rows(prizes, 1).size());
        assertEquals(View.VISIBLE, prizes.getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.tv_learning_record).getVisibility());
    }

    @Test
    public void aChanceOnlyAfterAPassAndOnceAndItDrawsOnlyOnce() throws Exception {
        // Course 104 is not yet passed, so no chance is given.
        assertEquals("Fail", askForChance("104"));
        server.server.store.setPassed("F0000001", "104");
        server.server.store.setPassed("F0000001", "103");
        // Passing course 103 does not give a chance for it.
        assertEquals("Fail", askForChance("103"));
        String serial = askForChance("104");
        assertTrue(serial, serial.matches("LT\\d+"));
        // A second ask for the same course fails, so each course gives one chance.
        assertEquals("Fail", askForChance("104"));

        assertTrue(fetch(PAGE + serial).contains("恭喜您抽中"));
        // Fetching the same serial a second time shows the drawn notice instead of a new win.
        assertTrue(fetch(PAGE + serial).contains("已抽过奖"));
        assertTrue(fetch(PAGE + "LT0").contains("没有这个抽奖码"));
    }
}
