/*
 * Two launcher tests reached from the Me menu. The first reads the served balance, then opens the
 * trade log and checks one credit row and one debit row. The second checks the URL the report
 * row's web view loaded, then fetches that URL to confirm the page content.
 */
package com.example.foxconniqdemo.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.foxconniqdemo.BigDataActivity;
import com.example.foxconniqdemo.MyBalanceActivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.TransactionActivity;
import com.example.foxconniqdemo.testing.Launcher;
import com.example.foxconniqdemo.testing.MainLooperWait;

import org.junit.Test;

import java.net.URL;
import java.util.Scanner;

/** The balance and its trade log, the learning report page. */
public class BalanceAndReportTest extends MeWalk {

    @Test
    public void balanceThenTradeLog() throws Exception {
        Launcher app = signedIn();
        MyBalanceActivity balance = openRow(app, BALANCE, MyBalanceActivity.class);
        TextView money = balance.findViewById(R.id.tv_money);
        MainLooperWait.until(() -> money.getText().toString().equals("12.5\uffe5"), 10000, "the balance");
        assertTrue(balance.findViewById(R.id.ll_balance).isEnabled());

        balance.findViewById(R.id.tv_de).performClick();
        TransactionActivity log = app.until(TransactionActivity.class, 10000);
        RecyclerView list = log.findViewById(R.id.rc_transaction);
        MainLooperWait.until(() -> list.getAdapter() != null, 10000, "the trade log");
        // The list's rows are bound only after measure and layout, so without this
        // `findViewHolderForAdapterPosition` returns null.
        laidOut(list);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView recharge = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_money);
        TextView bought = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_money);
        assertEquals("+50.0", recharge.getText().toString());
        assertEquals("-79.2", bought.getText().toString());
        // The credit row's amount is enabled and the debit row's is disabled; these asserts check
        // that distinction.
        assertTrue(recharge.isEnabled());
        assertFalse(bought.isEnabled());
    }

    @Test
    public void reportRowLoadsTheMenuItemsPage() throws Exception {
        BigDataActivity report = openRow(signedIn(), REPORT, BigDataActivity.class);
        // Robolectric's WebView does not fetch pages; its shadow only records the last URL passed
        // to it.
        String url = shadowOf((WebView) report.findViewById(R.id.wv_big)).getLastLoadedUrl();
        assertEquals("http://learn.example/Html/report.html", url);
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The `\A` delimiter makes a single `next()` call return the whole stream as one
            // string.
            assertTrue(page.useDelimiter("\\A").next().contains("学习报告"));
        }
    }
}
