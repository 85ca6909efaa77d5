package com.example.foxconniqdemo.second_Activity;

/**
 * Aliases: questionsUrl is com.config.ApiUrls.sendQuestionUrl, answerUrl is receiveAnswerUrl.
 */
public class ApiUrls {

	public static final String questionsUrl = com.config.ApiUrls.sendQuestionUrl;
	public static final String answerUrl = com.config.ApiUrls.receiveAnswerUrl;
}
