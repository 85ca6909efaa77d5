/*
 * Static helpers that read and write the current user's fields in the userinfo table of the "user"
 * database. Every method first builds the table's create statement from UserInfoBean and passes it
 * to DataBaseOpenHelper.getInstance with version 1. It then runs one query or statement. Reads
 * select columns and use only the first row the cursor returns. Updates have no WHERE clause, so
 * they rewrite the column in every row. All read methods except selectUserMessage swallow
 * exceptions and return a default, while selectUserMessage and the update methods let exceptions
 * reach the caller.
 */
package com.utils;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.domain.UserInfoBean;

import java.util.ArrayList;
import java.util.HashMap;

public class UserInfoUtil {
	/**
	 * Deletes every row of userinfo, since the where clause is null, and then calls clear on the
	 * helper. Any exception is ignored.
	 */
	public static void deeteTable(Context context){
		try{
			String createTabel=DataBaseOpenHelper.createTable("userinfo",UserInfoBean.class);
			ArrayList<String>list=new ArrayList<>();
			list.add(createTabel);
			DataBaseOpenHelper mDB=DataBaseOpenHelper.getInstance(context, "user", 1, list);
			mDB.delete("userinfo", null, null);
			mDB.clear();
		}catch (Exception e){}
	}

	/**
	 * Runs the same steps as deeteTable: it deletes all rows, then calls clear, and ignores any
	 * exception.
	 */
	public static void exitLogin(Context context,String userid){
		try {
			String createTabel=DataBaseOpenHelper.createTable("userinfo",UserInfoBean.class);
			ArrayList<String>list=new ArrayList<>();
			list.add(createTabel);
			DataBaseOpenHelper mDB=DataBaseOpenHelper.getInstance(context, "user", 1, list);
			mDB.delete("userinfo", null, null);
			mDB.clear();
		}catch (Exception e){}
	}

	/**
	 * Reads isloogin from the first row and treats any value above 0 as logged in. With no rows,
	 * moveToNext leaves the cursor past the end, so getInt throws. The outer catch then turns that
	 * into false, and the inner finally closes the cursor first.
	 */
	public static boolean getLoginStateFromSqlite(Context context){
		try {
			String createTabel=DataBaseOpenHelper.createTable("userinfo",UserInfoBean.class);
			ArrayList<String>list=new ArrayList<>();
			list.add(createTabel);
			DataBaseOpenHelper mDB=DataBaseOpenHelper.getInstance(context, "user", 1, list);
			Cursor  cursor= mDB.rawQuery( "select  isloogin  from userinfo ",null);
			try {
				cursor.moveToNext();
				boolean isloogin=cursor.getInt(cursor.getColumnIndex("isloogin"))>0;
				// clear is reached only when the read succeeded; on the exception path it is
				// skipped.
				mDB.clear();
				return isloogin;
			} finally { cursor.close(); }
		}catch (Exception e){}
		return false;
	}

	/**
	 * Returns the first row's user name with every "@" removed, so "ab@c" becomes "abc". It
	 * returns null rather than an empty string when the query or read fails, which includes an
	 * empty table.
	 */
	public static String getUserName(Context context){
		Cursor  cursor=null;
		try {
			String createTabel=DataBaseOpenHelper.createTable("userinfo",UserInfoBean.class);
			ArrayList<String>list=new ArrayList<>();
			list.add(createTabel);
			DataBaseOpenHelper mDB=DataBaseOpenHelper.getInstance(context, "user", 1, list);
			cursor= mDB.rawQuery( "select  username  from userinfo ",null);
			cursor.moveToNext();
			String username=cursor.getString(cursor.getColumnIndex("UserName"));
			if(username!=null&&username.contains("@"))
				return username.replace("@","");
			return username;
		}catch (Exception e){
		}finally {
			// The cursor starts as null, so this close is skipped when the query itself threw.
			if(cursor!=null)
				cursor.close();
		}
		return null;
	}

	/**
	 * Returns MobileNumber from the first row, or an empty string when the table is empty or any
	 * step throws.
	 */
	public static String getUserPhone(Context context){
		Cursor  cursor=null;
		try {
			String createTabel=DataBaseOpenHelper.createTable("userinfo",UserInfoBean.class);
			ArrayList<String>list=new ArrayList<>();
			list.add(createTabel);
			DataBaseOpenHelper mDB=DataBaseOpenHelper.getInstance(context, "user", 1, list);
			cursor= mDB.rawQuery( "select  MobileNumber  from userinfo ",null);
			cursor.moveToNext();
			return cursor.getString(cursor.getColumnIndex("MobileNumber"));
		}catch (Exception e){
		}finally {
			if(cursor!=null)
				cursor.close();
		}
		return "";
	}

	/**
	 * Returns NiceName from the first row, or an empty string on any failure.
	 */
	public static String getUserNiceName(Context context){
		Cursor  cursor=null;
		try {
			String createTabel=DataBaseOpenHelper.createTable("userinfo",UserInfoBean.class);
			ArrayList<String>list=new ArrayList<>();
			list.add(createTabel);
			DataBaseOpenHelper mDB=DataBaseOpenHelper.getInstance(context, "user", 1, list);
			cursor= mDB.rawQuery( "select  NiceName  from userinfo ",null);
			cursor.moveToNext();
			return cursor.getString(cursor.getColumnIndex("NiceName"));
		}catch (Exception e){
		}finally {
			if(cursor!=null)
				cursor.close();
		}
		return "";
	}

	/**
	 * Returns the icon column from the first row, or an empty string on any failure.
	 */
	public static String getUserPic(Context context){
		Cursor  cursor=null;
		try {
			String createTabel=DataBaseOpenHelper.createTable("userinfo",UserInfoBean.class);
			ArrayList<String>list=new ArrayList<>();
			list.add(createTabel);
			DataBaseOpenHelper mDB=DataBaseOpenHelper.getInstance(context, "user", 1, list);
			cursor= mDB.rawQuery( "select  icon  from userinfo ",null);
			cursor.moveToNext();
			return cursor.getString(cursor.getColumnIndex("icon"));
		}catch (Exception e){
		}finally {
			if(cursor!=null)
				cursor.close();
		}
		return "";
	}

	/**
	 * Returns _ID from the first row as a string, or an empty string on any failure.
	 */
	public static String getUserUid(Context context){
		Cursor  cursor=null;
		try {
			String createTabel=DataBaseOpenHelper.createTable("userinfo",UserInfoBean.class);
			ArrayList<String>list=new ArrayList<>();
			list.add(createTabel);
			DataBaseOpenHelper mDB=DataBaseOpenHelper.getInstance(context, "user", 1, list);
			cursor= mDB.rawQuery( "select  _ID  from userinfo ",null);
			cursor.moveToNext();
			return cursor.getString(cursor.getColumnIndex("_ID"));
		}catch (Exception e){
		}finally {
			if(cursor!=null)
				cursor.close();
		}
		return "";
	}

	/**
	 * Returns Sex from the first row as a string, or an empty string on any failure.
	 */
	public static String getUserSex(Context context){
		Cursor  cursor=null;
		try {
			String createTabel=DataBaseOpenHelper.createTable("userinfo",UserInfoBean.class);
			ArrayList<String>list=new ArrayList<>();
			list.add(createTabel);
			DataBaseOpenHelper mDB=DataBaseOpenHelper.getInstance(context, "user", 1, list);
			cursor= mDB.rawQuery( "select  Sex  from userinfo ",null);
			cursor.moveToNext();
			return cursor.getString(cursor.getColumnIndex("Sex"));
		}catch (Exception e){
		}finally {
			if(cursor!=null)
				cursor.close();
		}
		return "";
	}

	/**
	 * Runs the same query as getUserUid and returns _ID from the first row, or an empty string on
	 * failure.
	 */
	public static String getUserId(Context context){
		Cursor  cursor=null;
		try {
			String createTabel=DataBaseOpenHelper.createTable("userinfo",UserInfoBean.class);
			ArrayList<String>list=new ArrayList<>();
			list.add(createTabel);
			DataBaseOpenHelper mDB=DataBaseOpenHelper.getInstance(context, "user", 1, list);
			cursor= mDB.rawQuery( "select  _ID  from userinfo ",null);
			cursor.moveToNext();
			return cursor.getString(cursor.getColumnIndex("_ID"));
		}catch (Exception e){
		}finally {
			if(cursor!=null)
				cursor.close();
		}
		return "";
	}

	/**
	 * Returns actCompanyId from the first row, the value update_company writes, or an empty string
	 * on failure.
	 */
	public static String getCompanyId(Context context){
		Cursor  cursor=null;
		try {
			String createTabel=DataBaseOpenHelper.createTable("userinfo",UserInfoBean.class);
			ArrayList<String>list=new ArrayList<>();
			list.add(createTabel);
			DataBaseOpenHelper mDB=DataBaseOpenHelper.getInstance(context, "user", 1, list);
			cursor= mDB.rawQuery( "select  actCompanyId  from userinfo ",null);
			cursor.moveToNext();
			return cursor.getString(cursor.getColumnIndex("actCompanyId"));
		}catch (Exception e){
		}finally {
			if(cursor!=null)
				cursor.close();
		}
		return "";
	}

	/**
	 * Puts "1" in front of the stored companyIds. A stored "5,7" gives "1,5,7", while null or
	 * empty gives "1". Any failure also yields "1", so the result always includes that id.
	 */
	public static String getCompanyIds(Context context){
		Cursor  cursor=null;
		try {
			String createTabel=DataBaseOpenHelper.createTable("userinfo",UserInfoBean.class);
			ArrayList<String>list=new ArrayList<>();
			list.add(createTabel);
			DataBaseOpenHelper mDB=DataBaseOpenHelper.getInstance(context, "user", 1, list);
			cursor= mDB.rawQuery( "select  companyIds  from userinfo ",null);
			cursor.moveToNext();
			String ids=cursor.getString(cursor.getColumnIndex("companyIds"));
			return TextUtils.isEmpty(ids)? "1":"1,"+ids;
		}catch (Exception e){
		}finally {
			if(cursor!=null)
				cursor.close();
		}
		return "1";
	}

	/**
	 * Returns companyIds exactly as stored, without the "1" prefix that getCompanyIds adds, or an
	 * empty string on failure.
	 */
	public static String getCompanyIds2(Context context){
		Cursor  cursor=null;
		try {
			String createTabel=DataBaseOpenHelper.createTable("userinfo",UserInfoBean.class);
			ArrayList<String>list=new ArrayList<>();
			list.add(createTabel);
			DataBaseOpenHelper mDB=DataBaseOpenHelper.getInstance(context, "user", 1, list);
			cursor= mDB.rawQuery( "select  companyIds  from userinfo ",null);
			cursor.moveToNext();
			return cursor.getString(cursor.getColumnIndex("companyIds"));
		}catch (Exception e){
		}finally {
			if(cursor!=null)
				cursor.close();
		}
		return "";
	}
	
	/**
	 * Returns signature from the first row, or an empty string on any failure.
	 */
	public static String getUsersignature(Context context){
		Cursor  cursor=null;
		try {
			String createTabel=DataBaseOpenHelper.createTable("userinfo",UserInfoBean.class);
			ArrayList<String>list=new ArrayList<>();
			list.add(createTabel);
			DataBaseOpenHelper mDB=DataBaseOpenHelper.getInstance(context, "user", 1, list);
			cursor= mDB.rawQuery( "select  signature  from userinfo ",null);
			cursor.moveToNext();
			return cursor.getString(cursor.getColumnIndex("signature"));
		}catch (Exception e){
		}finally {
			if(cursor!=null)
				cursor.close();
		}
		return "";
	}
	
	/**
	 * Reads several columns from the first row in one query and maps each requested name to its
	 * string value. The names are joined into the select list: ("NiceName","Sex") builds
	 * "NiceName,Sex," and the trailing comma is then trimmed. With no names, the trim starts at
	 * index -1 and replace throws. Nothing here catches exceptions, so they reach the caller. The
	 * method returns null only when getInstance gives no helper.
	 */
	public static HashMap<String,String> selectUserMessage(Context context,String... items){
		String createTabel=DataBaseOpenHelper.createTable("userinfo",UserInfoBean.class);
		ArrayList<String>list=new ArrayList<>();
		list.add(createTabel);
		DataBaseOpenHelper mDB=DataBaseOpenHelper.getInstance(context, "user", 1, list);
		if(mDB!=null) {
			Cursor cursor;
			StringBuilder sb=new StringBuilder();
			for(int i=0;i<items.length;i++)
				sb.append(items[i]+",");
			sb.replace(sb.length()-1,sb.length(),"");
			cursor=mDB.rawQuery("select  " + sb.toString() + "  from userinfo ", null);
			try {
				cursor.moveToNext();
				HashMap<String,String> map=new HashMap<>();
				for(int i=0;i<items.length;i++)
					map.put(items[i],cursor.getString(cursor.getColumnIndex(items[i])));
				mDB.clear();
				return map;
			} finally { cursor.close(); }
		}
		return null;
	}
	
	/**
	 * Sets NiceName in every row of userinfo. The value is bound as a parameter, and exceptions
	 * propagate.
	 */
	public static void updateUserNiceName(Context context,String value){
		String createTabel=DataBaseOpenHelper.createTable("userinfo",UserInfoBean.class);
		ArrayList<String>list=new ArrayList<>();
		list.add(createTabel);
		DataBaseOpenHelper mDB=DataBaseOpenHelper.getInstance(context, "user", 1, list);
		mDB.execSQL("update userinfo set NiceName=?",new String[]{value});
	}
	
	/**
	 * Sets Sex in every row of userinfo through a bound parameter. Exceptions propagate.
	 */
	public static void updateUserSex(Context context,String value){
		String createTabel=DataBaseOpenHelper.createTable("userinfo",UserInfoBean.class);
		ArrayList<String>list=new ArrayList<>();
		list.add(createTabel);
		DataBaseOpenHelper mDB=DataBaseOpenHelper.getInstance(context, "user", 1, list);
		mDB.execSQL("update userinfo set Sex=?",new String[]{value});
	}
	
	/**
	 * Sets icon in every row of userinfo through a bound parameter. Exceptions propagate.
	 */
	public static void updateUsericon(Context context,String value){
		String createTabel=DataBaseOpenHelper.createTable("userinfo",UserInfoBean.class);
		ArrayList<String>list=new ArrayList<>();
		list.add(createTabel);
		DataBaseOpenHelper mDB=DataBaseOpenHelper.getInstance(context, "user", 1, list);
		mDB.execSQL("update userinfo set icon=?",new String[]{value});
	}
	
	/**
	 * Sets signature in every row of userinfo through a bound parameter. Exceptions propagate.
	 */
	public static void updateUsersignature(Context context,String value){
		String createTabel=DataBaseOpenHelper.createTable("userinfo",UserInfoBean.class);
		ArrayList<String>list=new ArrayList<>();
		list.add(createTabel);
		DataBaseOpenHelper mDB=DataBaseOpenHelper.getInstance(context, "user", 1, list);
		mDB.execSQL("update userinfo set signature=?",new String[]{value});
	}
	
	/**
	 * Sets actCompanyId in every row, which changes what getCompanyId returns. Exceptions
	 * propagate.
	 */
	public static void update_company(Context context,String value){
		String createTabel=DataBaseOpenHelper.createTable("userinfo",UserInfoBean.class);
		ArrayList<String>list=new ArrayList<>();
		list.add(createTabel);
		DataBaseOpenHelper mDB=DataBaseOpenHelper.getInstance(context, "user", 1, list);
		mDB.execSQL("update userinfo set actCompanyId=?",new String[]{value});
	}

}
