/*
 * Three flows that end with a phone bound to an account, each checked both in the screens and in
 * the server store. An inactive account is sent to BindPhoneActivity1 after login, activated by
 * the code and logged in again. An account without a phone binds a number another account holds,
 * confirmed through a dialog that moves the number. A signed-in account changes its phone from the
 * Me tab's settings.
 */
package com.example.foxconniqdemo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.app.state.AppState;
import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.BindPhoneActivity;
import com.example.foxconniqdemo.BindPhoneActivity1;
import com.example.foxconniqdemo.LoginActivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.setting.AccountLogin;
import com.example.foxconniqdemo.setting.AccountManageActivity;
import com.example.foxconniqdemo.testing.MainLooperWait;
import com.utils.UserInfoUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The phone of an inactive account, of an account without one after login, and of the settings' phone row. */
public class BindPhoneTest extends AccountFlow {

    @Test
    public void inactiveAccountIsActivatedByItsPhoneAndSignsIn() throws Exception {
        AppState.bindPhoneMode = 0; // as in a fresh process
        LoginActivity login = toLogin();
        type(login, R.id.fl_username, "F0000003");
        type(login, R.id.fl_password, "start123");
        // Counted before the tap, so the later wait can require exactly two more login requests.
        long logins = logins();
        tap(login, R.id.tv_login);
        BindPhoneActivity1 bind = app.until(BindPhoneActivity1.class, 10000);
        // the login hands the account on to activate with the phone's code
        bindPhone(bind, "13600000003");
        untilToast(text(R.string.phone_bd_suc));
        // Two logins: the one tapped here and the one that follows the activation.
        app.untilTop(top -> logins() == logins + 2, 10000, "the login again");
        app.untilTop(top -> "F0000003".equals(UserInfoUtil.getUserName(context())), 10000, "the account signed in");
        assertEquals("13600000003", server.server.store.userField("F0000003", "MobileNumber"));
        // Activation removes the Inactive field from the user's record.
        assertEquals(null, server.server.store.userField("F0000003", "Inactive"));
    }

    @Test
    public void accountWithoutPhoneBindsOneAndTakesATakenNumberOnlyWhenTheUserGoesOn() throws Exception {
        LoginActivity login = toLogin();
        type(login, R.id.fl_username, "F0000004");
        type(login, R.id.fl_password, "pass1234");
        tap(login, R.id.tv_login);
        BindPhoneActivity1 bind = app.until(BindPhoneActivity1.class, 10000);
        bindPhone(bind, "13900000002");
        // The dialog shows because 13900000002 already belongs to the account whose user name is
        // that number.
        app.untilTop(top -> takenDialog() != null, 10000, "the number-taken dialog");
        // Until the user confirms, the number stays on its old account.
        assertEquals("13900000002", server.server.store.userField("13900000002", "MobileNumber"));

        // dialog_2_true is the dialog's confirm button, and the number moves only after it is
        // tapped.
        takenDialog().findViewById(R.id.dialog_2_true).performClick();
        untilToast(text(R.string.bind_phone_suc));
        app.run(200);
        assertTrue(bind.isFinishing());
        assertEquals("13900000002", server.server.store.userField("F0000004", "MobileNumber"));
        // The old account's number is emptied rather than removed, so the field reads "".
        assertEquals("", server.server.store.userField("13900000002", "MobileNumber"));
        // The app's in-memory user info carries the new number as well.
        assertEquals("13900000002", AppState.userInfo.MobileNumber);
    }

    @Test
    public void settingsChangeTheSignedInAccountsPhoneAfterTheCode() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        app = toShell();
        Aty_action shell = app.find(Aty_action.class);
        shell.getTabHost().setCurrentTabByTag("Tab4");
        ListView rows = shell.getLocalActivityManager().getCurrentActivity().findViewById(R.id.person_lv);
        // The menu's adapter may still be unset when the tab shows, so the wait comes before
        // counting rows.
        MainLooperWait.until(() -> rows.getAdapter() != null, 10000, "the menu");
        // Takes the view for the menu's last row from the adapter and clicks it.
        rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, null).performClick();
        // Position 1 in the account management list and then position 1 in the account login list
        // lead to the change-phone dialog.
        item(app.until(AccountManageActivity.class, 10000), 1);
        item(app.until(AccountLogin.class, 10000), 1);
        app.untilTop(top -> takenDialog() != null, 10000, "the change-phone dialog");
        takenDialog().findViewById(R.id.dialog_2_true).performClick();

        BindPhoneActivity bind = app.until(BindPhoneActivity.class, 10000);
        // The phone screen receives the signed-in account's name as its account extra.
        assertEquals("F0000001", bind.getIntent().getStringExtra("account"));
        type(bind, R.id.fl_findpassword_phonenum, "13800000009");
        type(bind, R.id.fl_findpassword_phone_code, sendCode(bind, R.id.fl_findpassword_phone_code, "13800000009"));
        tap(bind, R.id.tv_psd_find_next);
        untilToast(text(R.string.phone_bd_suc));
        app.run(200);
        assertTrue(bind.isFinishing());
        assertEquals("13800000009", server.server.store.userField("F0000001", "MobileNumber"));
    }

    /**
     * The number of loginGet.do requests the server has seen so far.
     */
    private static long logins() {
        return requestsTo("loginGet.do");
    }

    /** Taps the settings list's row as the user does. */
    private static void item(android.app.Activity screen, int position) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.rv_se);
        // The RecyclerView makes its rows only after a layout pass, so the holder for a position
        // may be null until then.
        app.untilTop(top -> list.findViewHolderForAdapterPosition(position) != null, 10000, "the settings rows");
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static Dialog takenDialog() {
        // Returns the first showing dialog that has the confirm button, or null while none shows,
        // which the polling waits rely on.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.dialog_2_true) != null) {
                return dialog;
            }
        }
        return null;
    }
}
