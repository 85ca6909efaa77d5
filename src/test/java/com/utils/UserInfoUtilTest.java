package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.domain.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The signed-in account as the login screens cache it in SQLite, and as every screen reads it back. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoUtilTest {

    @Test
    public void cachedAccountIsReadBackAndLoggingOutForgetsIt() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(UserInfoUtil.getUserName(context));

        ArrayList<String> create = new ArrayList<>();
        create.add(DataBaseOpenHelper.createTable("userinfo", UserInfoBean.class));
        DataBaseOpenHelper db = DataBaseOpenHelper.getInstance(context, "user", 1, create);
        // the values as the shell and the login screen put them, keys they leave blank included
        ContentValues values = new ContentValues();
        values.put("", "1001");
        values.put("companyIds", "2,3");
        values.put("isloogin", true);
        values.put("logindate", 1500000000000L);
        values.put("username", "@F0000001");
        assertTrue(db.insert("userinfo", values) > 0);
        db.clear();

        assertEquals("F0000001", UserInfoUtil.getUserName(context));
        assertTrue(UserInfoUtil.getLoginStateFromSqlite(context));
        assertEquals("1,2,3", UserInfoUtil.getCompanyIds(context));

        UserInfoUtil.exitLogin(context, "1001");
        assertNull(UserInfoUtil.getUserName(context));
    }
}
