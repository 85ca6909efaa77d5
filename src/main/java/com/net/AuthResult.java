/*
 * Turns an Alipay authorisation result map into three values, all worked out once in the
 * constructor; the getters only read them. The "result" string is split on '&', and each field is
 * split at its first '='. Surrounding quotes are stripped and the value is optionally URL-decoded
 * before it is kept under its key. Fields without '=' or with other keys are skipped. A null map
 * or a missing "result" leaves both codes null, and a repeated key keeps its last value.
 */
package com.net;

import java.util.Map;

/**
 * The result map of an Alipay authorisation: resultStatus, and inside "result" the
 * "&"-separated fields result_code and auth_code (their values URL-encoded when encoded is true).
 */
public class AuthResult {

    private final String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> raw, boolean encoded) {
        resultStatus = raw == null ? null : raw.get("resultStatus");
        String result = raw == null ? null : raw.get("result");
        if (result == null) {
            return;
        }
        for (String field : result.split("&")) {
            int eq = field.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = field.substring(eq + 1);
            // For example, auth_code="A1" yields A1. The length test stops a lone quote from being
            // cut with substring(1, 0), which would throw.
            if (value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
                value = value.substring(1, value.length() - 1);
            }
            if (encoded) {
                try {
                    value = java.net.URLDecoder.decode(value, "UTF-8");
                } catch (Exception e) {
                    // keep it as sent
                }
            }
            String key = field.substring(0, eq);
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
