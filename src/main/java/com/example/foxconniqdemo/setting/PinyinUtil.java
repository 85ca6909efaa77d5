package com.example.foxconniqdemo.setting;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {

	/**
	 * Keeps characters up to code 128 unchanged, so "A1" stays "A1". Each higher character becomes
	 * the first character of element 0 of the array returned for it; one without a reading (not
	 * Han, such as full-width punctuation) stays unchanged. A null text throws NullPointerException.
	 */
	public static String toPinyin(String text) {
		char[] newArray = text.toCharArray();
		net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
		format.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
		String pinyin = "";

		for (int i = 0; i < newArray.length; i++) {
			// 判断是否为汉字字符
			if (newArray[i] > 128) {
				try {
					String[] readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(newArray[i], format);
					pinyin += readings != null ? readings[0].charAt(0) : newArray[i];
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					// On this exception the character is left out of the result.
					e.printStackTrace();
				}
			} else {
				pinyin += newArray[i];
			}
		}
		return pinyin;
	}
}
