/*
 * Opens the screen that matches a message's type letter, such as a course, a project, a category
 * list, study or test tasks, questions, a web page or a news item. routeMessage compares the type
 * case-insensitively against each letter in turn. Course, project and news types first fetch their
 * record over HTTP, so the screen opens later from the callback and routeMessage has already
 * returned by then. Before each screen starts, the chosen record goes into shared AppState fields,
 * and AppState.adSkipCache is cleared right after the start.
 */
package com.example.foxconniqdemo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.app.config.ApiUrls;
import com.app.config.ServerUrls;
import com.app.state.AppState;
import com.bean.Kecheng_project;
import com.bean.Kecheng_tj;
import com.domain.CourseCategoryBean;
import com.domain.MyMessageBean;
import com.domain.newsBean;
import com.example.foxconniqdemo.Second_class.Kecheng_series;
import com.example.foxconniqdemo.Second_class.Theme_kechenglist_project_ad;
import com.example.foxconniqdemo.second_Activity.Ask;
import com.fox.widght.WebActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.HttpRequestTask;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.utils.DataUtils;
import com.utils.HttpUtls;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MessageRouter {
	/**
	 * The fetch callbacks post 2 here when the reply is an empty list and 0 when the request
	 * fails.
	 */
	private static Handler messageHandler = new Handler() {

		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};

	/**
	 * Any exception, such as a null type or a non-numeric category id, is caught and logged, and
	 * nothing opens.
	 */
	public static void routeMessage(MyMessageBean.DataBean msg, Context context) {
		try {

			// Each type test is a separate if, and a one-letter type matches at most one of them;
			// "d" matches as well as "D".
			if (msg.getType().equalsIgnoreCase("D")) {
				openCourseDetail(msg.getCourseId(), context);
			}

			if (msg.getType().equalsIgnoreCase("P")) {

				openProjectDetail(msg.getProjectId(), context);
			}

			if (msg.getType().equalsIgnoreCase("G")) {

				CourseCategoryBean bean = new CourseCategoryBean();
				bean.setCategoryId(Integer.parseInt(msg.getCategoryId()));
				bean.setName(msg.getText());
				bean.setLevel(msg.getCategoryLevel());
				bean.setCompanyId(msg.getCompanyId());
				// The category is stored in AppState before the check below, so it stays set even
				// when no screen opens.
				AppState.categoryBean = bean;

				// The list opens only when both the id and the level are non-zero; for example, id
				// "12" with level 0 is stored but opens nothing.
				if (bean.getCategoryId() != 0 && bean.getLevel() != 0) {
					AppState.companyId = bean.getCompanyId() + "";
					AppState.addFunction("广告");
					context.startActivity(new Intent(context,
							Theme_kechenglist_project_ad.class));
					AppState.adSkipCache = null;
				}
			}
			// 计划
			if (msg.getType().equalsIgnoreCase("S")) {
				context.startActivity(new Intent(context,
						StudyTasksActivity.class));
				AppState.adSkipCache = null;
			}
			// 考试
			if (msg.getType().equalsIgnoreCase("E")) {

				context.startActivity(new Intent(context,
						TestTasksActivity2.class));
				AppState.adSkipCache = null;
			}

			if (msg.getType().equalsIgnoreCase("R")) {

				context.startActivity(new Intent(context, Ask.class));
				AppState.adSkipCache = null;
			}
			if (msg.getType().equalsIgnoreCase("W")) {

				Intent mIntent = new Intent(context, WebActivity.class);
				// A null or empty link skips the web page entirely; otherwise the link and the
				// message text go in as the url and title extras.
				if (msg.getWebLink() != null && msg.getWebLink().length() >= 1) {
					mIntent.putExtra("url", msg.getWebLink());
					mIntent.putExtra("title", msg.getText());
					context.startActivity(mIntent);
					AppState.adSkipCache = null;
				}
			}

			if(msg.getType().equalsIgnoreCase("N"))
			{
					// News is fetched only when an id is present; the id is appended straight onto
					// the news URL.
					if (msg.getNewsId() != null) {
						openNewsDetail(msg.getNewsId(), context);
					}
				
			}

		} catch (Exception ex) {
			Log.e("MessageRouter", "Failed to route message", ex);
		}

	}

	/**
	 * Posts "ProjectDetail=<id>" to the project URL (for example, id 42 gives "ProjectDetail=42"),
	 * parses the reply as a JSON list of projects and opens the series screen for its first entry.
	 * Exceptions thrown inside this callback run after routeMessage has returned, so its try block
	 * does not cover them.
	 */
	public static void openProjectDetail(int projectId, Context ctx) {

		String baseUrl = ServerUrls.courseProjectThirdUrl;
		String requestParams = "ProjectDetail=" + projectId;

		HttpRequestTask task = new HttpRequestTask(requestParams,
				new HttpRequestTask.ResponseCallback() {

					@Override
					public void onResponse(String response) {

						// A null body or the literal "[]" counts as no result; any other text is
						// handed to Gson.
						if (response != null && !response.equals("[]")) {

							Gson gson = new Gson();
							Type type = new TypeToken<List<Kecheng_project>>() {
							}.getType();
							ArrayList<Kecheng_project> projects = gson
									.fromJson(response, type);

							// Only the first project in the list is used; the series screen reads
							// it from AppState.currentProject.
							AppState.currentProject = projects.get(0);
							AppState.addFunction("广告");
							ctx.startActivity(new Intent(ctx,
									Kecheng_series.class));
							AppState.adSkipCache = null;
						} else {
							messageHandler.sendEmptyMessage(2);
						}

					}

					@Override
					public void onFailure() {
						messageHandler.sendEmptyMessage(0);

					}
				});

		task.execute(baseUrl);
	}

	/**
	 * Works the same way as openProjectDetail with "CourseId=<id>", but parses course entries,
	 * stores the first one in AppState.selectedCourse and opens the play screen without recording
	 * a function label.
	 */
	public static void openCourseDetail(String courseId, Context ctx) {

		String baseUrl = ServerUrls.courseListAltUrl;
		String requestParams = "CourseId=" + courseId;

		HttpRequestTask task = new HttpRequestTask(requestParams,
				new HttpRequestTask.ResponseCallback() {

					@Override
					public void onResponse(String response) {

						if (response != null && !response.equals("[]")) {

							Gson gson = new Gson();
							Type type = new TypeToken<List<Kecheng_tj>>() {
							}.getType();
							ArrayList<Kecheng_tj> courses = gson
									.fromJson(response, type);
							AppState.selectedCourse = courses.get(0);
							ctx.startActivity(new Intent(ctx,
									Kecheng_playcontent.class));
							AppState.adSkipCache = null;
						} else {
							messageHandler.sendEmptyMessage(2);
						}

					}

					@Override
					public void onFailure() {
						messageHandler.sendEmptyMessage(0);

					}
				});

		task.execute(baseUrl);

	}
    
	/**
	 * Fetches newsUrl plus the id, parses the reply into a single news bean through DataUtils and
	 * opens the reader with its id and url extras; a null parse result or a failed request opens
	 * nothing.
	 */
	private static void openNewsDetail(String newsId,final Context ctx) {
		String url = ApiUrls.newsUrl + newsId;

		  HttpUtls.getResultData(url, new HttpUtls.ResultListener() {
			
			@Override
			public void onSuccess(String result) {
				
				newsBean.NewsBean news = (newsBean.NewsBean) DataUtils.parseJson(result,
						new TypeToken<newsBean.NewsBean>() {
						}.getType(), ctx);
				if (news != null) {
					Intent intent = new Intent(ctx, ReadDetailActivity.class);
					intent.putExtra("id", news.getId());
					intent.putExtra("url", news.getNews_url());
					ctx.startActivity(intent);
					AppState.adSkipCache = null;
				}
			}
			
			@Override
			public void onFailure() {
				
			}
		});
	}
	
	
}
