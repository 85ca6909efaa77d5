package com.example.foxconniqdemo.jpushdemo;

import android.content.Context;

import com.app.state.AppState;
import com.bean.ad_skip;
import com.domain.MyMessageBean;
import com.example.foxconniqdemo.MessageRouter;

/**
 * Opens what a tapped push or advert points at, once: the same type letters as the message centre
 * (D course, P topic, G category, S study tasks, E exam tasks, R questionnaire, W web page, N news).
 */
public class JPushHelper {

	public static void handle(ad_skip target, Context context) {
		AppState.adSkipCache = null;
		MyMessageBean.DataBean message = new MyMessageBean.DataBean();
		message.setType(target.getType());
		message.setCourseId(String.valueOf(target.getCourseId()));
		message.setProjectId(target.getProjectId());
		message.setCategoryId(String.valueOf(target.getCategoryId()));
		message.setCategoryLevel(target.getCategoryLevel());
		message.setCompanyId(target.getCompanyId());
		message.setNewsId(target.getNewsId());
		message.setWebLink(target.getWebLink());
		message.setText(target.getName());
		MessageRouter.routeMessage(message, context);
	}
}
