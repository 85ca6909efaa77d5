package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.domain.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account XML of the login reply and the .NET string replies, as the login and register screens read them. */
@RunWith(RobolectricTestRunner.class)
public class ParseXMLUtilsTest {

    @Test
    public void loginReplyGivesTheAccount() {
        UserInfoBean account = ParseXMLUtils.getData("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<Account Result=\"LoginSuccess\" _Id=\"42\" UserName=\"F0000001\" NiceName=\"Li\" Sex=\"1\""
                + " MobileNumber=\"13800000000\" actCompanyId=\"3\" companyIds=\"3,5\" icon=\"a.png\""
                + " signature=\"hi\" isAllowDeivce=\"true\" auth=\"user\"/>");
        assertEquals("LoginSuccess", account.Result);
        assertEquals("42", account._ID);
        assertEquals("F0000001", account.UserName);
        assertEquals("3,5", account.companyIds);
        assertTrue(account.isAllowDeivce);
    }

    @Test
    public void stringReplyGivesTheTextAfterTheCode() {
        assertEquals("RegisterSuccess", ParseXMLUtils.ParseResultRejister("<string>1:RegisterSuccess</string>")[0]);
    }
}
