/*
 * Checks that a successful WeChat payment answer brings the user back to a reloaded cart. The test
 * fills the server cart of user 13900000002 with courses 102 and 105 and opens the cart from the
 * Me menu. It then records 102 as bought on the server and delivers a PayResp with errCode 0
 * through WXPayEntryActivity.
 */
package com.example.foxconniqdemo.cart;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.example.foxconniqdemo.MyShoppingCarActivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.notes.Player;
import com.example.foxconniqdemo.notes.Post;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.example.foxconniqdemo.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;

/** From the cart: a WeChat payment that went through reloads the cart, which leaves the bought course out. */
public class WeChatPayTest extends FromLauncher {

    @Test
    public void weChatPaymentThatWentThroughReloadsTheCart() throws Exception {
        returning();
        signIn("1002", "13900000002", "abc123", "");
        Post.form("http://learn.example/alipay/ShoppingCart", "UserName", "13900000002", "CompanyId", "1", "CourseIds", "102,105");
        Launcher app = toShell();
        Player.meRow(app, 3);
        MyShoppingCarActivity cart = app.until(MyShoppingCarActivity.class, 10000);
        RecyclerView rows = cart.findViewById(R.id.rv_list);
        app.untilTop(a -> CartTest.row(rows, "PPT演示设计") != null, 10000, "the cart");
        // WeChat reports the payment of course 102 done, which its server has recorded
        server.server.store.buy("13900000002", "102");
        PayResp paid = new PayResp();
        paid.errCode = 0;
        Launcher.weChatAnswers(paid, WXPayEntryActivity.class);
        // The cart must be on top again and, once it has reloaded, drop 102 (PPT演示设计) while
        // keeping 105 (项目管理基础).
        app.untilTop(a -> a == cart && CartTest.row(rows, "PPT演示设计") == null, 10000, "the cart reloaded");
        assertTrue(CartTest.row(rows, "项目管理基础") != null);
    }
}
