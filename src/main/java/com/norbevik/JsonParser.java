/*
 * Static helpers that turn JSON array text into lists of beans. Two use Gson reflection, and one
 * copies named fields by hand with org.json. Their failure behaviour differs: parseKechengProjects
 * swallows JSONException and returns what it has, while the Gson-based methods let parse
 * exceptions reach the caller.
 */
package com.norbevik;

import com.bean.Company_code_content;
import com.bean.Kecheng_project;
import com.bean.Kecheng_tj;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    public static ArrayList<Company_code_content> parseCompanyCodes(String json) {
        ArrayList<Company_code_content> arrayList = new ArrayList<Company_code_content>();
        // Gson builds an ArrayList for a List type, which the return type relies on. Null or empty
        // input yields null rather than a list.
        return new Gson().fromJson(json, new TypeToken<List<Company_code_content>>(){}.getType());
    }

    public static ArrayList<Kecheng_project> parseKechengProjects(String s) {
        ArrayList<Kecheng_project> project_list = new ArrayList<Kecheng_project>();
        try {
            JSONArray array = new JSONArray(s);
            for (int i = 0; i < array.length(); i++) {
                // Each element is re-parsed from its string form. A missing key or a non-integer
                // "ProjectId" throws and ends the loop early.
                JSONObject jsonObject = new JSONObject(array.getString(i));
                Kecheng_project project = new Kecheng_project();
                project.setPhoto(jsonObject.getString("Photo"));
                project.setSummary(jsonObject.getString("Summary"));
                project.setName(jsonObject.getString("Name"));
                project.setProjectId(jsonObject.getInt("ProjectId"));
                project_list.add(project);
            }
        } catch (JSONException e) {
            // malformed input yields the entries parsed so far
        }
        return project_list;
    }

    public static ArrayList<Kecheng_tj> parseKechengTj(String result) {
        ArrayList<Kecheng_tj> tjs = new ArrayList<Kecheng_tj>();
            // Null, "[]" or "error" in any case return an empty list without calling Gson. Any
            // other text is parsed and may throw.
            if (result != null && !result.equals("[]") && !result.equalsIgnoreCase("error")) {
            tjs = new Gson().fromJson(result, new TypeToken<List<Kecheng_tj>>(){}.getType());
        }
        return tjs;
    }

}
