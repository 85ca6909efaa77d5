/*
 * Drives the shopping cart screens through the test launcher against the class's server, checking
 * both what the screens show and what the server's cart endpoint holds afterwards. Each test signs
 * in user F0000001 and seeds the server's cart or purchases through Post.form and
 * server.server.store. It then reaches the cart from the player or from the Me menu and reads
 * totals from the zongq text. emptyCart runs before every test and deletes each id the endpoint
 * reports. The row helper finds a list row by its title and is shared with WeChatPayTest; swipe
 * drags a finger across the list.
 */
package com.example.foxconniqdemo.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.foxconniqdemo.MyShoppingCarActivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.notes.Player;
import com.example.foxconniqdemo.notes.Post;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.telnolio.glycuresis.Kecheng_playcontent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The cart from the player and from the Me menu, the total, checkout, bought courses. */
public class CartTest extends FromLauncher {
    /**
     * Posting only UserName here returns the user's cart as course ids joined by commas, such as
     * "102" or "105". Adding CompanyId and CourseIds puts courses in the cart, and Del takes one
     * out.
     */
    private static final String CART = "http://learn.example/alipay/ShoppingCart";

    @Test
    public void courseAddedInThePlayerIsCountedThenOpensTheCart() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        Kecheng_playcontent player = Player.open(app, 1);
        player.findViewById(R.id.rbtn1).performClick();
        app.untilTop(a -> a.findViewById(R.id.shop_cart_li) != null && a.findViewById(R.id.shop_cart_li).isShown(), 10000, "the cart icon");
        TextView count = player.findViewById(R.id.shop_cart_data);
        // The count stays hidden until the first tap on the cart icon. That tap adds course 102 to
        // the server's cart, so the count then reads 1.
        assertFalse(count.isShown());
        player.findViewById(R.id.shop_cart_li).performClick();
        app.untilTop(a -> count.isShown(), 10000, "the count");
        assertEquals("1", count.getText().toString());
        assertEquals("102", Post.form(CART, "UserName", "F0000001"));

        // A second tap, with the course already in the cart, shows the shopped_cart toast and
        // opens the cart, which lists the course at 79.2.
        player.findViewById(R.id.shop_cart_li).performClick();
        assertEquals(context().getString(R.string.shopped_cart), ShadowToast.getTextOfLatestToast());
        MyShoppingCarActivity cart = app.until(MyShoppingCarActivity.class, 10000);
        app.untilTop(a -> app.visibleTexts().contains("PPT演示设计"), 10000, "the cart");
        assertTrue(app.visibleTexts().contains("价格：79.2￥"));
        assertEquals("79.2", total(cart));
    }

    @Test
    public void cartFromTheMeMenuTotalsTheSelectedRowsAndChecksOut() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        // Courses 102, 104 and 105 go in the cart, but 104 is then bought. The list must show two
        // courses and no row for 团队管理实务.
        Post.form(CART, "UserName", "F0000001", "CompanyId", "2", "CourseIds", "102,104,105");
        server.server.store.buy("F0000001", "104");
        Launcher app = toShell();
        Player.meRow(app, 3);
        MyShoppingCarActivity cart = app.until(MyShoppingCarActivity.class, 10000);
        RecyclerView rows = cart.findViewById(R.id.rv_list);
        app.untilTop(a -> row(rows, "项目管理基础") != null, 10000, "the cart");
        assertTrue(app.visibleTexts().contains("共计2门课程"));
        assertEquals("bought courses leave the cart", null, row(rows, "团队管理实务"));

        // Totals as rows are ticked: 102 alone gives 79.2, adding 105 gives 79.2 + 1169.1 =
        // 1248.3, and unticking 102 leaves 1169.1. A qx tap then counts both rows again, giving
        // 1248.3.
        row(rows, "PPT演示设计").findViewById(R.id.xuanz).performClick();
        assertEquals("79.2", total(cart));
        row(rows, "项目管理基础").findViewById(R.id.xuanz).performClick();
        assertEquals("1248.3", total(cart));
        row(rows, "PPT演示设计").findViewById(R.id.xuanz).performClick();
        assertEquals("1169.1", total(cart));
        cart.findViewById(R.id.qx).performClick();
        assertEquals("1248.3", total(cart));
        app.run(300);

        // Checkout shows a payment popup whose amount is the selected total, 1248.3, prefixed with
        // ¥.
        cart.findViewById(R.id.gj).performClick();
        PopupWindow pay = Player.latest();
        assertTrue(pay.isShowing());
        assertEquals("¥1248.3", ((TextView) pay.getContentView().findViewById(R.id.pay_value_money_data)).getText().toString());
    }

    @Test
    public void swipeShowsDeleteWhichTakesTheCourseAndItsPriceOut() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Post.form(CART, "UserName", "F0000001", "CompanyId", "2", "CourseIds", "102,105");
        Launcher app = toShell();
        Player.meRow(app, 3);
        MyShoppingCarActivity cart = app.until(MyShoppingCarActivity.class, 10000);
        RecyclerView rows = cart.findViewById(R.id.rv_list);
        app.untilTop(a -> row(rows, "项目管理基础") != null, 10000, "the cart");
        cart.findViewById(R.id.qx).performClick();
        app.run(300);
        assertEquals("1248.3", total(cart));

        View row = row(rows, "PPT演示设计");
        // The drag runs right to left, from 90% to 20% of the list width, at the row's mid height.
        // It must scroll the row sideways by exactly the delete panel's layout width, which
        // uncovers the delete button.
        int width = row.findViewById(R.id.ll_delete).getLayoutParams().width;
        float y = row.getTop() + row.getHeight() / 2f;
        swipe(rows, rows.getWidth() * 0.9f, rows.getWidth() * 0.2f, y);
        assertEquals(width, row.getScrollX());
        row.findViewById(R.id.delete).performClick();
        // Deleting 102 takes its 79.2 off 1248.3, leaving 1169.1, and the server's cart then holds
        // only 105.
        app.untilTop(a -> row(rows, "PPT演示设计") == null, 10000, "the row gone");
        assertEquals("1169.1", total(cart));
        app.untilTop(a -> context().getString(R.string.delete_suc).equals(ShadowToast.getTextOfLatestToast()), 10000, "the delete");
        assertEquals("105", cartOf("F0000001"));
    }

    @Test
    public void boughtCourseIsListedAsPurchasedAndOpensThePlayer() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        server.server.store.buy("F0000001", "104");
        Launcher app = toShell();
        Player.meRow(app, 3);
        MyShoppingCarActivity cart = app.until(MyShoppingCarActivity.class, 10000);
        // The rb_fbfeedback tab lists bought courses: 104 (团队管理实务) with the paid amount 199.0 and
        // order number T00000001. Its xuexi button opens the player on that course.
        cart.findViewById(R.id.rb_fbfeedback).performClick();
        app.untilTop(a -> app.visibleTexts().contains("团队管理实务"), 10000, "the bought course");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains(context().getString(R.string.ensure_pay_money) + "199.0￥"));
        assertTrue(app.visibleTexts().contains(context().getString(R.string.order_number) + "T00000001"));
        View go = cart.findViewById(R.id.xuexi);
        go.performClick();
        Kecheng_playcontent player = app.until(Kecheng_playcontent.class, 10000);
        player.findViewById(R.id.rbtn1).performClick();
        app.untilTop(a -> app.visibleTexts().contains("团队管理实务"), 10000, "the course in the player");
    }

    /** The cart is the class's server's: each test starts with it empty. */
    @Before
    public void emptyCart() throws Exception {
        // Runs before every test so courses seeded by one test do not carry into the next. Each id
        // from the comma list is removed with its own Del post.
        for (String id : cartOf("F0000001").split(",")) {
            Post.form(CART, "UserName", "F0000001", "Del", id);
        }
    }

    private static String cartOf(String user) {
        // Rethrows any failure of Post.form as an AssertionError, so the test fails and callers
        // need no throws clause for this helper.
        try {
            return Post.form(CART, "UserName", user);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String total(MyShoppingCarActivity cart) {
        // Returns the total exactly as displayed, such as "1248.3", so assertions compare text,
        // not numbers.
        return ((TextView) cart.findViewById(R.id.zongq)).getText().toString();
    }

    /** The cart row showing the course, or null. */
    static View row(RecyclerView rows, String name) {
        // Scans only the rows the RecyclerView has attached as children. A course that is not laid
        // out is reported as null, the same as a missing one.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.textView3);
            if (title != null && name.equals(title.getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** A finger drawn from x0 to x1 across the list at height y. */
    private static void swipe(RecyclerView rows, float x0, float x1, float y) {
        // Sends one down event, five evenly spaced moves 16 ms apart, then an up at 100 ms, all
        // with the same down time. On a list 1000 px wide, a swipe from 900 to 200 passes through
        // 760, 620, 480, 340 and 200.
        long down = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 5; i++) {
            rows.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x1, y, 0));
    }
}
