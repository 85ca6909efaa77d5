package com.example.foxconniqdemo.second_Activity;

/**
 * Aliases: questionsUrl is com.app.config.ApiUrls.sendQuestionUrl, answerUrl is receiveAnswerUrl.
 */
public class ApiUrls {

	public static final String questionsUrl = com.app.config.ApiUrls.sendQuestionUrl;
	public static final String answerUrl = com.app.config.ApiUrls.receiveAnswerUrl;
}
