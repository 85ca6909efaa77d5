package com.example.foxconniqdemo.jpushdemo;

import java.util.regex.Pattern;

/**
 * Push aliases and tags: letters, digits, Chinese characters and _ @ ! # $ & * + = . | only.
 */
public class JPushTagUtil {

	private static final Pattern VALID = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_@!#$&*+=.|]+$");

	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	public boolean isValidTagAlias(String text) {
		return !isEmpty(text) && VALID.matcher(text).matches();
	}

	/** The tag without the characters a tag may not hold ("3 5" gives "35"). */
	public String formatTag(String tag) {
		return tag == null ? "" : tag.replaceAll("[^\u4E00-\u9FA50-9a-zA-Z_@!#$&*+=.|]", "");
	}
}
