/*
 * Record of one browsed item, filled by its constructor and read through getters only. uids is not
 * among the constructor's arguments.
 */
package com.bm.standard.entity;

/**
 * 浏览历史 row of the "standard" table. uids is the user id (column uid) that owns the row.
 */
public class HistoryInfo {
	private String uids;
	private String sid, pid, title, keyword, pic;

	/**
	 * Arguments come in the order sid, pid, title, keyword, pic. All are strings, so a swap still
	 * compiles.
	 */
	public HistoryInfo(String sid, String pid, String title, String keyword, String pic) {
		this.sid = sid;
		this.pid = pid;
		this.title = title;
		this.keyword = keyword;
		this.pic = pic;
	}

	public String getUids() {
		return uids;
	}

	public String getSid() {
		return sid;
	}

	public String getPid() {
		return pid;
	}

	public String getTitle() {
		return title;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getPic() {
		return pic;
	}
}
