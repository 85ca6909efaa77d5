/*
 * Colours every literal occurrence of a search string inside a text, escaping regex metacharacters
 * so the search is not read as a pattern.
 */
package com.example.foxconniqdemo.tools;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHighlightUtil {

    public static SpannableString highlightMatches(int color, String text, String match) {
        SpannableString textSpan = new SpannableString(text);
        match = escapeRegex(match);
        String texts=escapeRegex(text);

        // Both strings are escaped the same way, so the containment test compares like with like.
        // An empty match or no occurrence returns the text unstyled. For text "a.b" and match ".",
        // both gain a backslash before the dot, and the check passes.
        if (!texts.contains(match) || TextUtils.isEmpty(match)) {
            return textSpan;
        }
        try {
            // The escaped match compiles to a literal, case-sensitive pattern that runs over the
            // unescaped text, so for "a.b" it colours only index 1 to 2.
            Pattern p = Pattern.compile(match);
            Matcher m = p.matcher(textSpan);

            while (m.find()) {
                int start = m.start();
                int end = m.end();
                textSpan.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }catch (Exception e){}
        return textSpan;
    }

    /**
     * 正则特殊字符处理方法，供在使用正则表达式前调用，以转移特殊字符。<br>
     * 当前转义的特殊字符为： \$()*+.[]?^{}|
     */
    public static String escapeRegex(String s){
        if(!TextUtils.isEmpty(s)){
            // The backslash comes first so that backslashes added for later characters are not
            // escaped again; for example "a+b" becomes "a\+b".
            String[] csReg=new String[]{"\\","$","(",")","*","+",".","[","]","?","^","{","}","|"};
            for (String str : csReg) {
                if(s.contains(str)){
                    s=s.replace(str,"\\"+str);
                }
            }
        }
        return s;
    }
}
