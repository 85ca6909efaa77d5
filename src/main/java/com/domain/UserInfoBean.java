/*
 * Public-field holder for a user's profile and login state with no methods, so any code can read
 * or write each field directly.
 */
package com.domain;

public class UserInfoBean {
    public String _ID;
    public String UserName;
    public String NiceName;
    public String Sex;
    public long logindate;
    public String MobileNumber;
    public String Result;
    public boolean isloogin;
    public String auth;
    public String icon;
    public String signature;
    public String actCompanyId;
    public String companyIds;
    /**
     * isAllowDeivce (boolean) and isAllowDevice (String) are separate fields; setting one never
     * changes the other.
     */
    public boolean isAllowDeivce;
    public String isAllowDevice;
}
