/*
 * Plain bean for one quiz question as QuestionLoader fills it: the ids, the question text, the
 * option texts joined by commas, styles and a foreword. It also holds project and course names,
 * which are left null when the server's JSON lacks them. All fields start null and are set only
 * through the setters.
 */
package com.example.foxconniqdemo.second_Activity;

public class Question {
	private String ids;
	private String question;
	private String selectedOptions;
	private String styles;
	private String foreword;
	private String projectName;
	private String courseName;
	
	public String getIds() {
		return ids;
	}
	public void setIds(String ids) {
		this.ids = ids;
	}
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public String getSelectedOptions() {
		return selectedOptions;
	}
	public void setSelectedOptions(String selectedOptions) {
		this.selectedOptions = selectedOptions;
	}
	public String getStyles() {
		return styles;
	}
	public void setStyles(String styles) {
		this.styles = styles;
	}
	public String getForeword() {
		return foreword;
	}
	public void setForeword(String foreword) {
		this.foreword = foreword;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public String getCourseName() {
		return courseName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
}
