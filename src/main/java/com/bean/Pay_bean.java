/*
 * Holds an int result code and a message string; an unset ResultCode reads 0, indistinguishable
 * from a real 0.
 */
package com.bean;

public class Pay_bean {

    private int ResultCode;
    private String ResultMsg;

    public int getResultCode() {
        return ResultCode;
    }

    public String getResultMsg() {
        return ResultMsg;
    }

    public void setResultCode(int resultCode) {
        ResultCode = resultCode;
    }

    public void setResultMsg(String ResultMsg) {
        this.ResultMsg = ResultMsg;
    }
}
