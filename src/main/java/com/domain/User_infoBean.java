/*
 * Fetches a fixed set of user fields through UserInfoUtil.selectUserMessage while each instance is
 * being constructed, and serves them through getters. Each getter looks up one key in the
 * resulting HashMap, which returns null for a key the map does not hold. Every value comes back as
 * a String, including logindate.
 */
package com.domain;

import com.MyApplication.MyApplication;
import com.utils.UserInfoUtil;

import java.util.HashMap;

public class User_infoBean  {
    /**
     * A field initializer, so it runs on every construction before any getter can be called, and
     * creating an instance performs the lookup even if no getter is ever used.
     */
    public HashMap<String, String> hashMap= UserInfoUtil.selectUserMessage(MyApplication.getContext(),"_ID","MobileNumber","NiceName","Sex","logindate","actCompanyId","UserName","companyIds","icon");

    public String get_ID() {
        return hashMap.get("_ID");
    }

    public String getMobileNumber() {
        return hashMap.get("MobileNumber");
    }

    public String getNiceName() {
        return hashMap.get("NiceName");
    }

    public String getSex() {
        return hashMap.get("Sex");
    }

    public String getUserName() {
        return hashMap.get("UserName");
    }

    /**
     * Returns a String, whereas UserInfoBean keeps logindate as a long, so callers moving the
     * value between the two must convert it.
     */
    public String getLogindate() {
        return hashMap.get("logindate");
    }


    public String getActCompanyId() {
        return hashMap.get("actCompanyId");
    }

    public String getCompanyIds() {
        return hashMap.get("companyIds");
    }

    public String getIcon() {
        return hashMap.get("icon");
    }
}
