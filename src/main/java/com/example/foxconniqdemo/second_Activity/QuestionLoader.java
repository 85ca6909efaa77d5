/*
 * Fetches the question list and turns the JSON reply into Question objects for the caller. The
 * constructor posts params to the questions URL through HttpTask. On a reply, the body is parsed
 * as a JSON array, each element is mapped to a Question, and the full list goes to the success
 * callback in one call. A network failure, a body that is not a JSON array, or any missing
 * required field ends in the failure callback instead, and no partial list is delivered.
 */
package com.example.foxconniqdemo.second_Activity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionLoader {

    public interface LoadSuccessCallback {
        void onLoaded(List<Question> questions);
    }

    public interface LoadFailureCallback {
        void onFailure();
    }

    // 设置问题
    public QuestionLoader(final LoadSuccessCallback successCallback, final LoadFailureCallback failureCallback,String params) {
        // HttpTask writes params unchanged into the request body as UTF-8 text.
        new HttpTask(ApiUrls.questionsUrl, HttpMethod.POST, new HttpTask.SuccessCallback() {
            @Override
            public void onSuccess(String s) {
            	System.out.println(ApiUrls.questionsUrl);
                try {
                	// The array is parsed before the success-callback check, so bad JSON reaches
                	// the failure callback even when no success callback was given.
                	JSONArray jsonArray = new JSONArray(s);
                    if (successCallback != null) {
                        List<Question> questions = new ArrayList<>();
                        int n = jsonArray.length();
                        for(int i = 0; i < n; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Question question = new Question();
                            try {
                                // getString throws when a key is absent rather than returning
                                // null, so a missing Project_Name lands in the catch. A missing
                                // Kecheng_Name lands there too and clears the project name set
                                // just before.
                                if (jsonObject.getString("Project_Name") != null) {
                                    question.setProjectName(jsonObject.getString("Project_Name"));
                                    question.setCourseName(jsonObject.getString("Kecheng_Name"));
                                }
                            } catch (JSONException e) {
                                question.setProjectName(null);
                                question.setCourseName(null);
                            }
                            // Unlike the names above, these fields are required: a missing one
                            // throws out of the loop and fails the whole load.
                            question.setIds(jsonObject.getString("ids"));
                            question.setQuestion(jsonObject.getString("question"));
                            StringBuffer buffer = new StringBuffer();
                            // The first three options are always kept, and each of select4 to
                            // select20 is appended only when its text is not exactly "NULL", e.g.
                            // select1..select4 "A","B","C","D" with the rest "NULL" give
                            // "A,B,C,D".
                            buffer.append(jsonObject.getString("select1")+","+jsonObject.getString("select2")+","+jsonObject.getString("select3"));
                            // select6 is read here before its own check below, so a reply without
                            // it fails the load at this point.
                            System.out.println(jsonObject.getString("select6")+"%%%%%%%%%%%%%%%%");
                            // Every key from select4 to select20 must be present even for
                            // questions with fewer options, since getString throws on a missing
                            // key; only the value "NULL" marks an unused slot.
                            if(!jsonObject.getString("select4").equals("NULL")){
                            	System.out.println("_______________");
                            	buffer.append(","+jsonObject.getString("select4"));
                            }
                            if(!jsonObject.getString("select5").equals("NULL")){
                            	System.out.println("_______________");
                            	buffer.append(","+jsonObject.getString("select5"));
                            }
                            if(!jsonObject.getString("select6").equals("NULL")){
                            	System.out.println("_______________");
                            	buffer.append(","+jsonObject.getString("select6"));
                            }
                            if(!jsonObject.getString("select7").equals("NULL")){
                            	buffer.append(","+jsonObject.getString("select7"));
                            }
                            if(!jsonObject.getString("select8").equals("NULL")){
                            	buffer.append(","+jsonObject.getString("select8"));
                            }
                            if(!jsonObject.getString("select9").equals("NULL")){
                            	buffer.append(","+jsonObject.getString("select9"));
                            }
                            if(!jsonObject.getString("select10").equals("NULL")){
                            	buffer.append(","+jsonObject.getString("select10"));
                            }
                            if(!jsonObject.getString("select11").equals("NULL")){
                            	buffer.append(","+jsonObject.getString("select11"));
                            }
                            if(!jsonObject.getString("select12").equals("NULL")){
                            	buffer.append(","+jsonObject.getString("select12"));
                            }
                            if(!jsonObject.getString("select13").equals("NULL")){
                            	buffer.append(","+jsonObject.getString("select13"));
                            }
                            if(!jsonObject.getString("select14").equals("NULL")){
                            	buffer.append(","+jsonObject.getString("select14"));
                            }
                            if(!jsonObject.getString("select15").equals("NULL")){
                            	buffer.append(","+jsonObject.getString("select15"));
                            }
                            if(!jsonObject.getString("select16").equals("NULL")){
                            	buffer.append(","+jsonObject.getString("select16"));
                            }
                            if(!jsonObject.getString("select17").equals("NULL")){
                            	buffer.append(","+jsonObject.getString("select17"));
                            }
                            if(!jsonObject.getString("select18").equals("NULL")){
                            	buffer.append(","+jsonObject.getString("select18"));
                            }
                            if(!jsonObject.getString("select19").equals("NULL")){
                            	buffer.append(","+jsonObject.getString("select19"));
                            }
                            if(!jsonObject.getString("select20").equals("NULL")){
                            	buffer.append(","+jsonObject.getString("select20"));
                            }
                            
                            question.setSelectedOptions(buffer.toString());
                            question.setStyles(jsonObject.getString("styles"));
                            question.setForeword(jsonObject.getString("foreword"));

                            questions.add(question);
                        }
                        // The list keeps server order, and an empty array still reaches the
                        // success callback as an empty list.
                        successCallback.onLoaded(questions);
                    }
                } catch (Exception e) {
                    // Catches the JSONException from parsing or from any required key, so one bad
                    // element discards every question.
                    e.printStackTrace();
                    if (failureCallback != null) {
                        failureCallback.onFailure();
                    }
                }
            }
        }, new HttpTask.FailureCallback() {
            @Override
            public void onFailure() {
                // Called when HttpTask got no body back, e.g. on an I/O error.
                if (failureCallback != null) {
                    failureCallback.onFailure();
                }
            }
        },params);
    }
}
