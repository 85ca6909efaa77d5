/*
 * Writes a single signed-in account row into the userinfo table of the "user" database, passing
 * the table's create statement to the helper, so that screens under test read that account as the
 * current user.
 */
package com.example.foxconniqdemo.testing;

import android.content.ContentValues;
import android.content.Context;

import com.domain.UserInfoBean;
import com.utils.DataBaseOpenHelper;

import java.util.ArrayList;

/** Caches an account as signed in, the way the login screens do, so that screens find their user. */
public final class SignedIn {
    private SignedIn() {
    }

    public static void as(Context context, String id, String userName, String companyIds) {
        ArrayList<String> create = new ArrayList<>();
        create.add(DataBaseOpenHelper.createTable("userinfo", UserInfoBean.class));
        DataBaseOpenHelper db = DataBaseOpenHelper.getInstance(context, "user", 1, create);
        // Deleting every row first leaves this account as the only cached one, even when a test
        // signs in twice.
        db.delete("userinfo", null, null);
        ContentValues values = new ContentValues();
        values.put("_ID", id);
        // The name is stored with a leading "@", the same form UserInfoUtilTest inserts and then
        // reads back without it.
        values.put("username", "@" + userName);
        values.put("companyIds", companyIds);
        values.put("icon", "");
        values.put("isloogin", true);
        db.insert("userinfo", values);
        db.clear();
    }
}
