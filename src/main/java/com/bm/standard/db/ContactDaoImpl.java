/*
 * Stores browsing-history rows in the SQLite table standard. The constructor opens the database
 * once, and every call reuses that handle. add inserts one row per HistoryInfo, query returns the
 * rows of one user, and delete removes all rows of one user; query and delete both match on the
 * uid column.
 */
package com.bm.standard.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bm.standard.entity.HistoryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录的持久化实现类
 * 
 */
public class ContactDaoImpl implements ContactDao {
	private MySQLiteOpenHelper helper;
	private SQLiteDatabase db;

	public ContactDaoImpl(Context mContext) {
		helper = new MySQLiteOpenHelper(mContext);
		db = helper.getReadableDatabase();
	}

	@Override
	public void add(HistoryInfo contactInfo) {
		// Values are passed as bound arguments, not written into the SQL text. No duplicate check
		// is made, so adding the same record twice stores two rows.
		db.execSQL("insert into standard(uid,sid,pid,title,keyword,pic) values(?,?,?,?,?,?)",
				new Object[] { contactInfo.getUids(),contactInfo.getSid(), contactInfo.getPid(),
			contactInfo.getTitle(),contactInfo.getKeyword(),contactInfo.getPic() });
	}

	@Override
	public List<HistoryInfo> query(HistoryInfo his) {
		List<HistoryInfo> list = new ArrayList<HistoryInfo>();
		Cursor cursor = db.query(MySQLiteOpenHelper.TABLENAME, new String[] { "sid", "pid",
				"title", "keyword","pic" }, "uid =?", new String[] { his.getUids() }, null, null, null);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				String sid = cursor.getString(cursor.getColumnIndex("sid"));
				String pid = cursor.getString(cursor.getColumnIndex("pid"));
				String title = cursor.getString(cursor.getColumnIndex("title"));
				String  keyword= cursor.getString(cursor.getColumnIndex("keyword"));
				String pic= cursor.getString(cursor.getColumnIndex("pic"));
				// uid is not among the selected columns, so the returned objects are built without
				// it.
				list.add(new HistoryInfo(sid,pid,title,keyword,pic));
			}
		}
		Log.i("ct", "list.size="+list.size());
		return list;
	}

	@Override
	public void delete(String ids) {
		db.delete(MySQLiteOpenHelper.TABLENAME, "uid =?", new String[]{ids});
		
	}

}
