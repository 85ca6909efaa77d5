/*
 * Keeps the current user's profile in static fields, so one copy is shared by the whole process
 * rather than held per instance. Every accessor is static and reads or writes that shared copy
 * directly; a value set in one place is what every later getter returns until it is set again.
 * Nothing in this class loads or saves the values, so they start as null or 0 and hold only what
 * callers store.
 */
package com.bean;

import android.content.SharedPreferences;
import android.util.SparseArray;

public class User_Info {
    /**
     * The fields are public, so code can assign them directly as well as through the setters.
     */
    public static String user;//用户ID
    public static String nickname;//用户昵称
    /**
     * company, star and gold are ints that read as 0 before anything sets them.
     */
    public static int company;//用户公司
    /**
     * useid and user are separate fields with separate setters; nothing keeps the two in step.
     */
    public static String useid;
    public static int star;//用户星星
    public static int gold;//用户金币
    public static String Signature;//签名
    public static String Phone_Number;//电话号码
    public static String Email;//邮箱

    public static String EmployeeId;//员工编号
    public static String BuDepartmentName;//部门名称
    public static String BuDivisionName;//事业部
    public static String JobGradeName;//等级


    private static SparseArray<Object> sp;
    private static SharedPreferences preferences;

    public static String getBuDepartmentName() {
        return BuDepartmentName;
    }

    public static String getBuDivisionName() {
        return BuDivisionName;
    }

    public static int getCompany() {
        return company;
    }

    public static String getEmail() {
        return Email;
    }

    public static String getEmployeeId() {
        return EmployeeId;
    }

    public static int getGold() {
        return gold;
    }

    public static String getJobGradeName() {
        return JobGradeName;
    }

    public static String getNickname() {
        return nickname;
    }

    public static String getPhone_Number() {
        return Phone_Number;
    }

    public static String getSignature() {
        return Signature;
    }

    public static int getStar() {
        return star;
    }

    public static String getUseid() {
        return useid;
    }

    public static String getUser() {
        return user;
    }

    public static void setBuDepartmentName(String buDepartmentName) {
        BuDepartmentName = buDepartmentName;
    }

    public static void setBuDivisionName(String buDivisionName) {
        BuDivisionName = buDivisionName;
    }

    /**
     * Written as User_Info.company because the parameter has the field's name; a bare company =
     * company would assign the parameter to itself and leave the field unchanged.
     */
    public static void setCompany(int company) {
        User_Info.company = company;
    }

    public static void setEmail(String email) {
        Email = email;
    }

    public static void setEmployeeId(String employeeId) {
        EmployeeId = employeeId;
    }

    public static void setGold(int gold) {
        User_Info.gold = gold;
    }

    public static void setJobGradeName(String jobGradeName) {
        JobGradeName = jobGradeName;
    }

    public static void setNickname(String nickname) {
        User_Info.nickname = nickname;
    }

    public static void setPhone_Number(String phone_Number) {
        Phone_Number = phone_Number;
    }

    public static void setSignature(String signature) {
        Signature = signature;
    }

    public static void setStar(int star) {
        User_Info.star = star;
    }

    public static void setUseid(String useid) {
        User_Info.useid = useid;
    }

    public static void setUser(String user) {
        User_Info.user = user;
    }
}
