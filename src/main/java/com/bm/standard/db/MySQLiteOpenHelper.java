/*
 * Creates the standard_db.db database with one standard table that holds browsing-history rows per
 * user; ContactDaoImpl reads and writes it through TABLENAME.
 */
package com.bm.standard.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库管理器
 */
public class MySQLiteOpenHelper extends SQLiteOpenHelper {

	private static final String DBNAME = "standard_db.db";// 数据库名
	/**
	 * Raising VERSION makes SQLiteOpenHelper call onUpgrade, which does nothing here, so the table
	 * is left as it is.
	 */
	private static final int VERSION = 1;// 数据版本号

	public static final String TABLENAME = "standard";// 表名

	public MySQLiteOpenHelper(Context context) {
		// 从父类继承过来的方法
		super(context, DBNAME, null, VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 第一次创建数据库的时候会调
		db.execSQL("create table standard (_id integer primary key autoincrement,"
				+ "uid varchar(50),"
				+ "sid varchar(50),"
				+ "pid varchar(50),"
				+ "title varchar(200),"
				+ "keyword varchar(50),"
				+ "pic varchar(200)"
				+ ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
