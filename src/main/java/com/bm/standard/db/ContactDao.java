/*
 * Declares how HistoryInfo browsing-history records are added, queried and deleted; ContactDaoImpl
 * implements it with SQLite.
 */
package com.bm.standard.db;

import com.bm.standard.entity.HistoryInfo;

import java.util.List;

/**
 * 历史浏览的持久化接口
 */
public interface ContactDao {
	
	public void add(HistoryInfo contactInfo);
	public List<HistoryInfo> query(HistoryInfo contactInfo);
	public void delete(String ids);

}
