/*
 * Builds a WeChat PayReq from the order JSON and sends it through an API instance registered under
 * the order's own app id. A missing field or bad JSON throws a JSONException, which is caught and
 * shown as the order_fail toast. A false result from sendReq shows the un_wx toast instead.
 */
package com.net;

import android.app.Activity;
import android.widget.Toast;

import com.example.foxconniqdemo.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * Hands a WeChat order (the JSON the pay servlet answers: appid, partnerid, prepayid, package,
 * noncestr, timestamp, sign) to WeChat; WXPayEntryActivity hears the outcome.
 */
public class WxPayHelper {

    private final Activity activity;

    public WxPayHelper(Activity activity) {
        this.activity = activity;
    }

    public void startPayment(String order) {
        try {
            JSONObject json = new JSONObject(order);
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            // The API is created with the app id taken from the order, so the registration always
            // matches the order being paid.
            IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
            api.registerApp(req.appId);
            if (!api.sendReq(req)) {
                Toast.makeText(activity, activity.getString(R.string.un_wx), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(activity, activity.getString(R.string.order_fail), Toast.LENGTH_SHORT).show();
        }
    }
}
