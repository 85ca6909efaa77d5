/*
 * Drives the course player's bottom bar under Robolectric in two tests, each of which calls
 * returning(), signIn() and toShell() before opening a course with Course.open. The first test
 * taps the bar's learn, favourite, share, note and comment buttons and then the survey badge. It
 * reads each result from a toast, a view, the shared preferences or the test server's request log.
 * The second test opens the buy popup, tries WeChat, balance and Alipay in turn, and then hands
 * WeChat pay answers to WXPayEntryActivity through payResult. Course.bar() is read again after
 * taps because the popup it returns changes as note, comment and pay popups open.
 */
package com.example.foxconniqdemo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.state.AppState;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.example.foxconniqdemo.wxapi.WXPayEntryActivity;
import com.fox.widght.WebActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.view.CommentPopup;
import com.view.NotePopupWindow;
import com.view.NotePopupWindow2;
import com.view.PayPopupWindow;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The player's bottom bar, its buy popup, the WeChat pay result and the survey badge. */
public class PlayerBarTest extends FromLauncher {

    /**
     * Clicks the view with this id inside the popup's own content view; an id that is not in that
     * popup's layout gives null, and the click then fails with a NullPointerException.
     */
    private static void tap(PopupWindow bar, int id) {
        bar.getContentView().findViewById(id).performClick();
    }

    @Test
    public void barLearnsFavouritesSharesAndOpensNotesCommentsAndTheSurvey() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        Kecheng_playcontent player = Course.open(app, 2);
        PopupWindow bar = Course.bar();

        // a free course not learned yet: the learn button marks it learned, here and on the server
        assertEquals(View.VISIBLE, bar.getContentView().findViewById(R.id.kc_learn).getVisibility());
        // The learn button shows only for a free course not yet learned; after the tap, the
        // kc_learn_li1 row takes its place.
        tap(bar, R.id.kc_learn);
        assertEquals(View.VISIBLE, bar.getContentView().findViewById(R.id.kc_learn_li1).getVisibility());
        // The key holds course 103, the course that Course.open(app, 2) brings up, and the
        // signed-in user, so the learned mark is kept per course and per user.
        assertTrue(player.getSharedPreferences("is_learn", Context.MODE_PRIVATE).getBoolean("courseid:103usernameF0000001", false));
        // The wait polls the server's request log for a successful POST, since the learned mark
        // reaches the server only after the preference is written.
        app.untilTop(a -> server.server.store.requests().contains("POST https://learn.example/myservlet5/studyrecordcount_servlet -> 200"),
                10000, "the learned mark");

        tap(bar, R.id.kecheng_play_collect);
        app.untilTop(a -> "课程收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000, "the favourite");
        assertEquals("已收藏", ((TextView) bar.getContentView().findViewById(R.id.kecheng_play_collect_title)).getText().toString());

        // Sharing is cancelled in the test run, so only the end of the toast is checked.
        tap(bar, R.id.kecheng_play_fx);
        app.run(300);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("分享已取消"));

        tap(bar, R.id.kecheng_play_note);
        app.run(300);
        // Course.bar() now returns the note popup rather than the bar; it is dismissed before the
        // next tap so that the next check sees the popup that tap opens.
        assertTrue(Course.bar() instanceof NotePopupWindow);
        Course.bar().dismiss();
        tap(bar, R.id.kecheng_play_noteed);
        app.run(300);
        assertTrue(Course.bar() instanceof NotePopupWindow2);
        Course.bar().dismiss();
        tap(bar, R.id.kecheng_play_pl);
        app.run(300);
        assertTrue(Course.bar() instanceof CommentPopup);
        Course.bar().dismiss();

        // the course's questionnaire behind the badge
        player.findViewById(R.id.course_dh_imv3).performClick();
        // The badge opens a WebActivity, and its intent extras carry the survey page and its
        // title.
        WebActivity survey = app.until(WebActivity.class, 10000);
        assertEquals("http://learn.example/h5/survey/7.html", survey.getIntent().getStringExtra("url"));
        assertEquals("沟通课程问卷", survey.getIntent().getStringExtra("title"));
    }

    @Test
    public void buyingByWeChatAlipayOrBalanceLeavesTheCourseUnpaid() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        Kecheng_playcontent player = Course.open(app, 1);
        PopupWindow bar = Course.bar();
        // The price row kc_learn_li2 becomes visible only once the course's price has loaded, so
        // the price text is read after that wait.
        app.untilTop(a -> bar.getContentView().findViewById(R.id.kc_learn_li2).getVisibility() == View.VISIBLE, 10000, "the price");
        assertEquals("¥ 79.2", ((TextView) bar.getContentView().findViewById(R.id.kecheng_play_value)).getText().toString());

        tap(bar, R.id.kecheng_play_buy);
        app.run(300);
        // The cast relies on the buy tap making a PayPopupWindow the current popup.
        PayPopupWindow pay = (PayPopupWindow) Course.bar();
        assertEquals("¥79.2", ((TextView) pay.getContentView().findViewById(R.id.pay_value_money_data)).getText().toString());
        // WeChat: the order comes back, but no WeChat app is on the phone
        tap(pay, R.id.pay_select_wx);
        // The pay route is picked before pay_value_pay is tapped, and each route's answer arrives
        // as its own toast.
        tap(pay, R.id.pay_value_pay);
        app.untilTop(a -> "未安装支付客户端，无法支付".equals(ShadowToast.getTextOfLatestToast()), 10000, "the WeChat answer");
        // balance: the encrypted purchase is refused
        tap(pay, R.id.pay_select_ye);
        tap(pay, R.id.pay_value_pay);
        app.untilTop(a -> "购买失败".equals(ShadowToast.getTextOfLatestToast()), 10000, "the balance answer");
        // Alipay: the cashier answers unpaid
        tap(bar, R.id.kecheng_play_buy);
        app.run(300);
        PayPopupWindow again = (PayPopupWindow) Course.bar();
        // The request count is taken before paying, so the later wait fires only on a purchase
        // check made after the Alipay answer.
        long checks = requestsTo("/alipay/FindPurchursed");
        tap(again, R.id.pay_select_zfb);
        tap(again, R.id.pay_value_pay);
        app.untilTop(a -> "下单失败".equals(ShadowToast.getTextOfLatestToast()) && !again.isShowing(), 10000, "the Alipay answer");
        // After a failed Alipay order the shared flag still says the course is not bought.
        assertFalse(AppState.courseBought);
        // the bar comes back and asks the server whether the course is bought; its "no" comes in
        app.untilTop(a -> requestsTo("/alipay/FindPurchursed") > checks, 10000, "the bar's purchase check");
        app.run(300);

        // WeChat reports a payment the user cancelled, then one that went through (no cart is open
        // to reload, as in a fresh process)
        WXPayEntryActivity.setLisener(null);
        assertEquals("用户取消支付", payResult(app, -2));
        tap(bar, R.id.kecheng_play_buy);
        // A new pay popup must be showing, and the comparison with again rules out the popup the
        // Alipay step closed.
        app.untilTop(a -> Course.bar() instanceof PayPopupWindow && Course.bar() != again, 10000, "the pay popup");
        assertEquals("支付成功", payResult(app, 0));
        // Only the successful WeChat answer writes this preference, keyed by user and course 102.
        assertTrue(player.getSharedPreferences("is_learn", Context.MODE_PRIVATE).getBoolean("buy_username=F0000001courseid=102", false));
    }

    /** The WeChat app hands its answer to the app's pay entry. */
    private static String payResult(Launcher app, int code) throws InterruptedException {
        // errCode follows the WeChat SDK's PayResp convention: 0 for success and -2 for a cancel
        // by the user.
        PayResp resp = new PayResp();
        resp.errCode = code;
        // The toast count is taken before the answer is sent, so the wait ends only on a new toast
        // and never on a toast left from an earlier step.
        int toasts = ShadowToast.shownToastCount();
        Launcher.weChatAnswers(resp, WXPayEntryActivity.class);
        // The wait also requires the pay entry activity to have left the top, so the returned
        // toast is the one it showed on its way out.
        app.untilTop(a -> ShadowToast.shownToastCount() > toasts && !(a instanceof WXPayEntryActivity), 10000, "the pay entry's answer");
        return ShadowToast.getTextOfLatestToast();
    }
}
