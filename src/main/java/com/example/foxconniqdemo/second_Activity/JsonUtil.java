/*
 * Turns any object into its JSON text, using a new Gson instance on each call.
 */
package com.example.foxconniqdemo.second_Activity;

import com.google.gson.Gson;

public class JsonUtil {  
      
    // 使用  Gson   
    public static String toJson2(Object object) {  
        Gson gson = new Gson();  
        return gson.toJson(object);  
    }  
      
}
