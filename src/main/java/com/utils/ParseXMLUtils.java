/*
 * Turns server text into usable values. One helper slices a delimited string into pieces. The
 * other walks an XML document with an Android pull parser and copies the attributes of each
 * Account element into a new UserInfoBean. Both methods are static and share no state.
 */
package com.utils;

import android.util.Xml;

import com.domain.UserInfoBean;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ParseXMLUtils {
	/**
	 * Requires at least one colon in strXml, otherwise indexing [1] throws
	 * ArrayIndexOutOfBoundsException. For "x:a</string>b</string>" it keeps "a</string>b</string>"
	 * and returns ["a", "b"], because split drops trailing empty strings.
	 */
	public static String[] ParseResultRejister(String strXml) {
		String s1 = strXml.split(":")[1];

		return s1.split("</string>");
	}

	public static UserInfoBean getData(String xml) {
			UserInfoBean mUserInfoBean = new UserInfoBean();

		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		ByteArrayInputStream tInputStringStream = null;
		// Null or blank input yields a bean with no fields set rather than null.
		if (xml != null && !xml.trim().equals("")) {
			tInputStringStream = new ByteArrayInputStream(xml.getBytes());
		} else {
			return mUserInfoBean;
		}
		try {
			parser.setInput(tInputStringStream, "UTF-8"); // 设置输入流编码格式和解析的xml源
			int eventType = parser.getEventType(); // 产生第一个事件
			while (eventType != XmlPullParser.END_DOCUMENT) { // 只要不是文档结束事件
				switch (eventType) {
				case XmlPullParser.START_TAG: // 标签开始事件
					// Only Account start tags are read; if several appear, later attribute values
					// overwrite earlier ones in the same bean.
					if (parser.getName().equals("Account")) {
						int attributeCount = parser.getAttributeCount();
						for (int i = 0; i < attributeCount; i++) {
							if (parser.getAttributeName(i).equals("Result")) {
								mUserInfoBean.Result = parser.getAttributeValue(i);
							}
							if (parser.getAttributeName(i).equals("_Id")) {
								mUserInfoBean._ID = parser.getAttributeValue(i);
							}
							if (parser.getAttributeName(i).equals("MobileNumber")) {
								mUserInfoBean.MobileNumber = parser.getAttributeValue(i);
							}
							if (parser.getAttributeName(i).equals("NiceName")) {
								mUserInfoBean.NiceName = parser.getAttributeValue(i);
							}
							if (parser.getAttributeName(i).equals("actCompanyId")) {
								mUserInfoBean.actCompanyId = parser.getAttributeValue(i);

							}
							if (parser.getAttributeName(i).equals("UserName")) {
								mUserInfoBean.UserName = parser.getAttributeValue(i);
							}
							if (parser.getAttributeName(i).equals("Sex")) {
								mUserInfoBean.Sex = parser.getAttributeValue(i);
							}
							if (parser.getAttributeName(i).equals("companyIds")) {
								mUserInfoBean.companyIds = parser.getAttributeValue(i);
							}
							if (parser.getAttributeName(i).equals("icon")) {
								mUserInfoBean.icon = parser.getAttributeValue(i);
							}
							if (parser.getAttributeName(i).equals("signature")) {
								mUserInfoBean.signature = parser.getAttributeValue(i);
							}
							if (parser.getAttributeName(i).equals("isAllowDeivce")) {
								// parseBoolean gives true only for "true" in any letter case, so
								// any other text becomes false.
								mUserInfoBean.isAllowDeivce = Boolean.parseBoolean(parser.getAttributeValue(i));
							}
							
							if (parser.getAttributeName(i).equals("auth")) {
								mUserInfoBean.auth = parser.getAttributeValue(i);
							}
						}

					}
					break;
				}
				eventType = parser.next(); // 进入下一个元素并触发相应事件
			}
			tInputStringStream.close();// 关闭字符数组输入流

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mUserInfoBean;
	}

}
