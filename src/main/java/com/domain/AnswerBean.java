/*
 * Pairs one QuestionBean with the answer strings chosen for it.
 */
package com.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题Bean
 */

public class AnswerBean {

	public QuestionBean mQuestionBean;
	/**
	 * Starts as an empty list rather than null.
	 */
	public List<String> selectAnswer = new ArrayList<String>();
}
