/*
 * Serializable value holder for one answer: an id, the answer text and an option, all plain
 * strings set through the three-argument constructor or the setters.
 */
package com.example.foxconniqdemo.second_Activity;

import java.io.Serializable;

public class AnswersInfo implements Serializable{
	private static final long serialVersionUID=1L;
	private String id;
	private String answer;
	private String option;
	/**
	 * Leaves all three fields null.
	 */
	public AnswersInfo(){}
	public AnswersInfo(String id,String answer,String option) {
		this.id=id;
		this.answer=answer;
		this.option=option;
	}
	public String getAnswer() {
		return answer;
	}
	public String getId() {
		return id;
	}
	public String getOption() {
		return option;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setOption(String option) {
		this.option = option;
	}
}
