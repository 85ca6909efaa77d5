/*
 * Carries one record of fifteen fields as plain private storage with matching getters and setters.
 * It does no checks or conversions, and it is Serializable so the record can be passed or stored
 * as a unit. Values enter through the setters and leave through the getters unchanged.
 */
package com.domain;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, any change to the field list changes the computed one, and
 * older serialized instances will no longer load.
 */
public class LottoryBean implements Serializable {


    /**
     * Actived, IsExchange, IsExpired and Transfered are ints rather than booleans. Nothing here
     * limits them to 0 and 1, so callers decide which values count as set.
     */
    private int Actived;
    private int AwardId;
    private int CourseId;
    /**
     * ExpiryDate and LotterDate are raw Strings with no parsing, so comparing them as dates
     * requires the caller to parse them first. IsExpired is stored separately rather than derived
     * from ExpiryDate, so the two can disagree.
     */
    private String ExpiryDate;
    private int IsExchange;
    private int IsExpired;
    private String LotterDate;
    private String Message;
    private String Mobile;
    private String Name;
    /**
     * AwardId, PrizeId and CourseId are independent ints; nothing here checks that they refer to
     * anything.
     */
    private int PrizeId;
    private String SerialNumber;
    private int Transfered;
    private String Url;
    private String WinAward;


    public int getActived() {
        return Actived;
    }

    public int getAwardId() {
        return AwardId;
    }

    public int getCourseId() {
        return CourseId;
    }

    public String getExpiryDate() {
        return ExpiryDate;
    }

    public int getIsExchange() {
        return IsExchange;
    }

    public int getIsExpired() {
        return IsExpired;
    }

    public String getLotterDate() {
        return LotterDate;
    }

    public String getMessage() {
        return Message;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getName() {
        return Name;
    }

    public int getPrizeId() {
        return PrizeId;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public int getTransfered() {
        return Transfered;
    }

    public String getUrl() {
        return Url;
    }

    public String getWinAward() {
        return WinAward;
    }

    public void setActived(int Actived) {
        this.Actived = Actived;
    }

    public void setAwardId(int AwardId) {
        this.AwardId = AwardId;
    }

    public void setCourseId(int CourseId) {
        this.CourseId = CourseId;
    }

    public void setExpiryDate(String ExpiryDate) {
        this.ExpiryDate = ExpiryDate;
    }

    public void setIsExchange(int IsExchange) {
        this.IsExchange = IsExchange;
    }

    public void setIsExpired(int IsExpired) {
        this.IsExpired = IsExpired;
    }

    public void setLotterDate(String LotterDate) {
        this.LotterDate = LotterDate;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setPrizeId(int PrizeId) {
        this.PrizeId = PrizeId;
    }

    public void setSerialNumber(String SerialNumber) {
        this.SerialNumber = SerialNumber;
    }

    public void setTransfered(int Transfered) {
        this.Transfered = Transfered;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public void setWinAward(String WinAward) {
        this.WinAward = WinAward;
    }
}
