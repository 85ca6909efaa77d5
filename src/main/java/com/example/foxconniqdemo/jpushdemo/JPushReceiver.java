package com.example.foxconniqdemo.jpushdemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.app.state.AppState;
import com.bean.ad_skip;
import com.example.foxconniqdemo.Aty_action;
import com.google.gson.Gson;

/**
 * The push receiver. A custom message goes on to the shell's MessageReceiver while the shell runs;
 * a tapped notification carries its target (the advert fields, with the type letter) in its extras:
 * it is kept in AppState.adSkipCache and the shell, brought to the front, routes it on resume.
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			if (Aty_action.isForeground) {
				Intent message = new Intent(Aty_action.MESSAGE_RECEIVED_ACTION);
				message.putExtra(Aty_action.KEY_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
				if (!JPushTagUtil.isEmpty(extras)) {
					message.putExtra(Aty_action.KEY_EXTRAS, extras);
				}
				LocalBroadcastHelper.getInstance(context).sendBroadcast(message);
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			try {
				AppState.adSkipCache = new Gson().fromJson(extras, ad_skip.class);
			} catch (Exception e) {
				return;
			}
			Intent shell = new Intent(context, Aty_action.class);
			shell.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(shell);
		}
	}
}
