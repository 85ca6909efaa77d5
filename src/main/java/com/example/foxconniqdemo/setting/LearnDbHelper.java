/*
 * Opens one SQLite database, fox_learn_conndic at schema version 9, and defines its tables.
 * getInstance hands out a single shared helper. SQLiteOpenHelper calls onCreate when the file does
 * not exist yet, and onUpgrade when its stored version is lower than 9. onCreate builds the
 * current schema, while onUpgrade brings older files up to it by adding columns; it uses hasColumn
 * to read a table's CREATE text from sqlite_master and skip columns already present. The
 * getReadableDatabase and getWritableDatabase overrides only pass through, so their first call is
 * what triggers creation or upgrade.
 */
package com.example.foxconniqdemo.setting;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LearnDbHelper extends SQLiteOpenHelper {

	private static String dbName = "fox_learn_conndic";
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open of any file stored
	 * with a lower number. A file stored with a higher number leads to onDowngrade instead, which
	 * is not overridden here, and SQLiteOpenHelper's default onDowngrade throws.
	 */
	private static int version = 9;
	/**
	 * Set by the first getInstance call and returned by every later one; the Context passed to
	 * those later calls is not used.
	 */
	private static LearnDbHelper instance;

	// 单例
	private LearnDbHelper(Context context) {
		// Passing null as the cursor factory gives the default cursor type.
		super(context, dbName, null, version);
	}

	public static LearnDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LearnDbHelper(context);
		}
		return instance;
	}

	/**
	 * Answers by text search rather than schema lookup: it fetches the CREATE statement stored for
	 * the table and checks whether the column name occurs in it, so any substring match counts,
	 * including one inside a longer column name. A table with no row in sqlite_master leaves sql
	 * null and gives false.
	 */
	private boolean hasColumn(SQLiteDatabase db, String table, String column) {
		String sql = null;
		String fmt = "select sql from sqlite_master where type = 'table' and name = '%s'";
		// String.format places the table name between single quotes rather than binding it as an
		// argument, so callers pass a plain name without quotes.
		String cmd = String.format(fmt, table);
		Cursor c = db.rawQuery(cmd, null);

		try {
			if (c != null) {
				if (c.moveToFirst()) {
					int index = c.getColumnIndex("sql");
					sql = c.getString(index);
				}
			}
		} finally {
			// Closing in finally keeps the cursor from staying open when reading throws.
			if (c != null) {
				c.close();
			}
		}

		return sql != null && sql.contains(column);
	}

	@Override
	public SQLiteDatabase getReadableDatabase() {
		return super.getReadableDatabase();
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		return super.getWritableDatabase();
	}

	/**
	 * Runs inside the transaction SQLiteOpenHelper opens for a new file. The kechengup definition
	 * already holds every column onUpgrade can add, from category1 through hits, and kechengdown
	 * and note_content hold theirs, so a fresh install needs none of those alter statements.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 课程下载表
		db.execSQL("create table if not exists kechengup(kecheng_id Integer,kecheng_image varchar(10),kecheng_pic "
				+ "varchar(10),kecheng_name varchar(20),kecheng_star Float,kecheng_info varchar(200),kecheng_down "
				+ "Integer,kecheng_size double,kecheng_updatetime varchar(20),kecheng_page "
				+ "Integer,xuanke Integer,is_sift Integer,company_code "
				+ "Integer,permission Integer,series Integer,is_sounds "
				+ "varchar(5),is_video Integer,video_sum Integer,video_exist "
				+ "varchar(30),ie_id varchar(15),root_type " +
				 "varchar(20),zy_id Integer,category1 Text,category2 Text,category3 Text,category4 Text,isVertical varchar(10),create_date varchar(20),tiku_qty Integer,file_format varchar(10),category5 Text,hits Integer)");
		// 课程阅读表
		db.execSQL("create table if not exists kechengdown(kecheng_id Integer,kecheng_image varchar(10),kecheng_pic "
				+ "varchar(10),kecheng_name varchar(20),kecheng_star Float,kecheng_info varchar(200),kecheng_down "
				+ "Integer,kecheng_size double,kecheng_updatetime varchar(20),kecheng_page "
				+ "Integer,xuanke Integer,is_sift Integer,company_code "
				+ "Integer,permission Integer,series Integer,is_sounds "
				+ "varchar(5),is_video Integer,video_sum Integer,is_down "
				+ "Integer,video_exist varchar(30),ie_id varchar(15),root_type " +
				 "varchar(20),isVertical varchar(10))");
		// 选科表
		db.execSQL("create table if not exists Classxuanke(xuanke_id Integer,xuanke_name "
				+ "varchar(20),xuanke_click Integer,xuanke_pic "
				+ "varchar(10),xuanke_back varchar(10),xuanke_shujia varchar(10),IE_xuefen varchar(10))");
		// 广告表
		db.execSQL("create table if not exists ad(adid Integer,picaddress varchar(20))");
		// 视频下载表
		db.execSQL("create table if not exists video_down(video_id Integer,video_name "
				+ "varchar(20),kecheng_id Integer,video_info "
				+ "varchar(200),video_star Float,video_down "
				+ "Integer,video_size double,company_code Integer,permission Integer)");
		// 视频阅读表
		db.execSQL("create table if not exists video_true(video_id Integer,video_name "
				+ "varchar(20),kecheng_id Integer,video_info "
				+ "varchar(200),video_star Float,video_down "
				+ "Integer,video_size double,company_code Integer,permission Integer)");
		// 讨论表
		db.execSQL("create table if not exists discuss(discuss_id Integer,user "
				+ "varchar(20),discuss_time varchar(30),discuss_star "
				+ "Float,discuss_content varchar(200))");
		// 近期阅读表
		db.execSQL("create table if not exists oldread(kecheng_id Integer,kecheng_image "
				+ "varchar(10),kecheng_name varchar(20),kecheng_down "
				+ "Integer,read_time varchar(20))");
		// 视频序列表
		db.execSQL("create table if not exists videos(id Integer,videoname "
				+ "varchar(50),paper Integer)");
		// 学豆金币表
		db.execSQL("create table if not exists usermoney(user varchar(30),star Integer,gold "
				+ "Integer,current varchar(2))");
		// 题库表
		db.execSQL("create table   if not exists tiku(id Integer,id_kecheng Integer,book_name "
				+ "varchar(128),tixing varchar(128),timu_name "
				+ "varchar(256),answer1 varchar(256),answer2 varchar(256),answer3 "
				+ "varchar(256),answer4 varchar(256),answer5 varchar(256),temp1 "
				+ "varchar(256),temp2 varchar(256),temp3 varchar(256),temp4 "
				+ "varchar(256),temp5 varchar(256),answer_right varchar(256),remark "
				+ "varchar(256))");
		// 讨论表
		db.execSQL("create table if not exists allmessage(ZID Integer,user "
				+ "varchar(30),kechengid Integer,kecheng_star "
				+ "Float,message varchar(500),messagetime varchar(30))");
		// 我的讨论表
		db.execSQL("create table if not exists mymessage(user varchar(30),kechengid "
				+ "Integer,message varchar(500),messagetime varchar(30))");
		// 排行榜表
		db.execSQL("create table if not exists panhang(id integer,book_name "
				+ "varchar(50),learnhot Integer,attackhot Integer,downhot Integer,recommend Integer)");
		db.execSQL("create table if not exists control(is_sound Integer,is_note "
				+ "Integer,open_state Integer)");
		// 课程下载列表
		db.execSQL("create table if not exists downlist(kecheng_id Integer,down_name varchar(20),down_size "
				+ "double,down_pic varchar(10),Range long)");
		// 下载完成表
		db.execSQL("create table if not exists downed(kecheng_id Integer,down_name varchar(20),down_size "
				+ "double,down_pic varchar(10),down_time varchar(20))");
		// 下载线程表
		db.execSQL("CREATE TABLE info(kecheng_id Integer,path "
				+ "VARCHAR(1024), thid INTEGER, done INTEGER)");
		// 个人信息表
		db.execSQL("create table person(user varchar(20),mission varchar(20))");
		db.execSQL("create table if not exists users(user varchar(20),psw varchar(20),company_name "
				+ "varchar(50),company_code Integer,is_inside Integer,is_login "
				+ "Integer)");
		// moneyaddup, like info and person above, is created without if not exists, so this method
		// needs a database lacking those tables. A throwing statement stops the remaining ones and
		// leaves the open transaction unmarked, so it is rolled back.
		db.execSQL("create table moneyaddup(user varchar(30),id Integer,way Integer)");
		db.execSQL("create table if not exists moneyadd(user varchar(30),id Integer,way Integer)");
		// usermoney was already created above with a fourth column, current; because of if not
		// exists, this statement leaves that four-column table as it is.
		db.execSQL("create table if not exists usermoney(user varchar(30),star Integer,gold Integer)");
		db.execSQL("create table if not exists ver(version Integer,versionname Integer,update_content text,update_time2 varchar(20))");
		db.execSQL("create table if not exists info_alert(kecheng_id Integer,update_content Integer,update_time varchar(20))");
		db.execSQL("create table if not exists offlinexf(user varchar(30),id Integer,bookname varchar(20),xuanke varchar(20))");
		db.execSQL("create table if not exists user_course(user varchar(30),kechengid Integer,starttime varchar(30),endtime varchar(30))");
		db.execSQL("create table if not exists kechengusetime(UDID varchar(20),user varchar(30),kechengid Integer,page Integer,usetime Long)");
		db.execSQL("create table if not exists kechengtikucount(user varchar(30),kechengid Integer,timestart varchar(30),timeend varchar(30),timeinterval Long,errorsubject varchar(30),score Integer)");
		db.execSQL("create table if not exists tikutime(UDID varchar(20),user varchar(30),kechengid Integer,titlecode Integer,usetime Long)");
		db.execSQL("create table if not exists usetime(user varchar(30),timestart varchar(30),timeend varchar(30),timeinterval Long)");
		db.execSQL("create table if not exists kechengedit(user varchar(30),kechengid Integer,kechengpage Integer,totaltime Long,clickcount Integer)");
		db.execSQL("create table if not exists kechengnote(user varchar(30),kechengid Integer,kechengpage Integer, totaltime Long, contentnum Integer,clickcount Integer)");
		db.execSQL("create table if not exists videoread(UDID varchar(20),user varchar(30),kechengid Integer,videocode varchar(15),starttime varchar(20),endtime varchar(20))");
		db.execSQL("create table if not exists  video_play(user varchar(20),course_id Integer,media_id Integer,action_name varchar(25),starttime varchar(30),media_time varchar(20),flag Integer)");
		db.execSQL("create table if not exists function_click(user varchar(20),Hit_NAME text,clicktime varchar(30))");
		db.execSQL("create table if not exists user_like(kechengid Integer)");
		db.execSQL("create table if not exists search_hot(kechengid Integer)");
		db.execSQL("create table if not exists person_settinginfo(user varchar(20),net_name varchar(20),sign varchar(200),phone Integer,email varchar(50))");
		db.execSQL("create table if not exists zq_zy(zy_id Integer,zy_name varchar(30),sub_name varchar(30),key varchar(10))");
		db.execSQL("create table if not exists note_content(user varchar(20),kechengid Integer,currentpage Integer,content text,isupload Integer,create_data Text)");
		db.execSQL("create table if not exists service_time(service_time Long,local_time Long)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The switch keys on newVersion, which equals the version field (9 here), so case 4 or
		// case 5 runs only when the helper is built with that number; the checks after the switch
		// run on every upgrade.
		switch (newVersion) {
		case 4:
			String sql = "create table if not exists usetime(user varchar(30),timestart varchar(30),timeend varchar(30),timeinterval Long)";
			db.execSQL(sql);
			break;
		case 5: {
			
			// 学科
			db.execSQL("alter table kechengup add column category1 text");
			db.execSQL("alter table kechengup add column category2 text");
			db.execSQL("alter table kechengup add column category3 text");
			db.execSQL("alter table kechengup add column category4 text");
			db.execSQL("alter table kechengup add column isVertical varchar(10)");

			db.execSQL("alter table kechengup add column tiku_qty Integer");

			db.execSQL("alter table kechengup add column create_date varchar(20)");


			db.execSQL("alter table kechengdown add column isVertical varchar(10)");

		}
			break;
		}
		
		// Files stored before version 5 lack these columns. For example, an upgrade from 3 to 9
		// runs all eight alter statements, seven on kechengup and one on kechengdown, while one
		// from 6 to 9 skips the block.
		if (oldVersion < 5) {
			// 学科
			db.execSQL("alter table kechengup add column category1 text");
			db.execSQL("alter table kechengup add column category2 text");
			db.execSQL("alter table kechengup add column category3 text");
			db.execSQL("alter table kechengup add column category4 text");
			db.execSQL("alter table kechengup add column isVertical varchar(10)");

			db.execSQL("alter table kechengup add column tiku_qty Integer");

			db.execSQL("alter table kechengup add column create_date varchar(20)");

			db.execSQL("alter table kechengdown add column isVertical varchar(10)");

		}
		// From here on, each column is added only when hasColumn does not find its name. A
		// kechengup that already has hits but lacks file_format and category5 gets just those two
		// alter statements.
		if(!hasColumn(db, "kechengup", "file_format"))
			db.execSQL("alter table  kechengup add column  file_format varchar(10)");

		if(!hasColumn(db, "kechengup", "hits"))
			db.execSQL("alter table  kechengup add column  hits Integer");
		
		if(!hasColumn(db, "kechengup", "category5"))
			db.execSQL("alter table  kechengup add column  category5 Text");
		
		// note_content must already exist: for a missing table hasColumn returns false and the
		// alter statement throws.
		if(!hasColumn(db, "note_content", "create_data"))
			db.execSQL("alter table  note_content add column  create_data Text");
		
			// usetime is created when the stored file lacks it; if not exists makes this a no-op
			// otherwise.
			db.execSQL("create table if not exists usetime(user varchar(30),timestart varchar(30),timeend varchar(30),timeinterval Long)");
	}
	
}
