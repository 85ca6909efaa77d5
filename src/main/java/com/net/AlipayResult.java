package com.net;

import java.util.Map;

/**
 * The result map of an Alipay payment: resultStatus ("9000" is paid), result and memo.
 */
public class AlipayResult {

    private final String resultStatus;
    private final String result;

    public AlipayResult(Map<String, String> raw) {
        resultStatus = raw == null ? null : raw.get("resultStatus");
        result = raw == null ? null : raw.get("result");
    }

    /** The status code of the payment. */
    public String parse() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
