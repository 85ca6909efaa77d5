/*
 * Parses the grades JSON, an array of objects whose every key is a group name mapping to an array
 * of course records, into one flat list of records. Each record becomes a SparseArray whose slots
 * 0 to 7 hold the record's fields; slot 5 is never filled. The static fields are rebuilt on each
 * call and kept as parallel per-group lists in key order, so index g in each of them describes the
 * same group, and MyScore's adapter reads them by group position.
 */
package com.example.foxconniqdemo.myscore.view;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GradeData
{
	/**
	 * Sum of IHAVEHOUR over every record of the last parse; it is reset to zero at the start of
	 * each call.
	 */
	static double totalCredits;       //总学分
	static List<Double> groupCredits;   //每组学分
	static List groupCourses;				//每组的课程列表
	static List courseNames;				//组名称
	static List courseCounts;				//每组课程个数

	public static ArrayList<SparseArray<Object>> parseGrades(String gradeJson)
			throws JSONException
	{
		JSONArray courses = null;
		JSONObject course = null;
		JSONArray array = null;
		ArrayList<SparseArray<Object>> lists = new ArrayList<SparseArray<Object>>();
		SparseArray<Object> sparseArray;
		// State is reset before parsing starts, so if the JSON throws partway the static lists
		// hold only the groups read so far.
		totalCredits = 0;
		groupCredits = new ArrayList<Double>();
		groupCourses = new ArrayList<List<SparseArray<Object>>>();
		courseNames = new ArrayList<String>();
		courseCounts = new ArrayList();
		array = new JSONArray(gradeJson);

		for (int i = 0; i < array.length(); ++i)
		{
			course = (JSONObject) array.get(i);
			JSONArray names = course.names();
			int k = 0;
			// An empty object has null names(), so it adds no group at all.
			while ((names != null) && (k < names.length()))
			{
				courses = course.getJSONArray(names.getString(k));
				courseNames.add(names.getString(k));
				courseCounts.add(Integer.valueOf(courses.length()));
				List temp = new ArrayList();
				double tempCredits = 0.0D;
				for (int j = 0; j < courses.length(); ++j)
				{
					JSONObject temp_course = courses.getJSONObject(j);
					sparseArray = new SparseArray<Object>();
					sparseArray.append(0, temp_course.getString("CCLASS"));
					sparseArray.append(1, temp_course.getString("CCLASSTYPE"));
					// CCOVEYFLAG may be absent; in that case slot 2 holds "" instead of the whole
					// parse failing.
					try
					{
						sparseArray.append(2,
								temp_course.getString("CCOVEYFLAG"));
					}
					catch (Exception e)
					{
						sparseArray.append(2, "");
					}
					sparseArray.append(3, temp_course.getString("CDATE"));
					sparseArray.append(4, temp_course.getString("CJOBNO"));
					sparseArray
							.append(6, temp_course.getString("IHAVEHOUR"));
					sparseArray.append(7,
							temp_course.getString("IIFTEACHER"));

					lists.add(sparseArray);
					temp.add(sparseArray);
					// getDouble also accepts numeric strings. For example, a group with IHAVEHOUR
					// values "1.5" and "2" gets a group credit of 3.5, and that 3.5 is also added
					// to the total.
					tempCredits += temp_course.getDouble("IHAVEHOUR");
					totalCredits += temp_course.getDouble("IHAVEHOUR");
				}

				groupCredits.add(Double.valueOf(tempCredits));
				groupCourses.add(temp);
				++k;
			}
		}

		return lists;
	}
}
