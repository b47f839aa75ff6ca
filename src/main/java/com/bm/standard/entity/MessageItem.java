/*
 * Data holder for one list row: a message id, text, title, keyword and time strings, plus groups
 * of fields suffixed 2 and 3, each with a getter and setter. It also keeps the
 * SlidingDeleteSlideView bound to the row, so a list adapter can reach that view through the item.
 * Some fields are both public and wrapped by accessors, so direct access and the accessors read
 * and write the same value.
 */
package com.bm.standard.entity;

import com.bm.standard.view.SlidingDeleteSlideView;

public class MessageItem {
	/**
	 * Public but also reachable through getSlideView and setSlideView; it is null until one of
	 * them assigns it.
	 */
	public SlidingDeleteSlideView slideView;
	/**
	 * These public strings start as null, and their getters return the stored value unchanged, so
	 * callers get null until a setter or a direct assignment fills them.
	 */
	public String id, msg, title,keyword,createtime,endtime;
	/**
	 * These fields and those on the next line are private and reachable only through the accessors
	 * below; hits and smeta carry no suffix, unlike semta2, hits2, smeta3 and hits3.
	 */
	private String smeta3,record_id,id3,title3,hits3,keyword3,smeta;
	private String semta2,like2,hits2,title2,tid2,favo_id2,hits,comment_count2;
	public String getSmeta() {
		return smeta;
	}

	public void setSmeta(String smeta) {
		this.smeta = smeta;
	}

	public String getHits() {
		return hits;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public SlidingDeleteSlideView getSlideView() {
		return slideView;
	}

	public void setSlideView(SlidingDeleteSlideView slideView) {
		this.slideView = slideView;
	}

	public String getComment_count2() {
		return comment_count2;
	}

	public void setComment_count2(String comment_count2) {
		this.comment_count2 = comment_count2;
	}

	public String getFavo_id2() {
		return favo_id2;
	}

	public void setFavo_id2(String favo_id2) {
		this.favo_id2 = favo_id2;
	}

	public String getTid2() {
		return tid2;
	}

	public void setTid2(String tid2) {
		this.tid2 = tid2;
	}

	public String getTitle2() {
		return title2;
	}

	public void setTitle2(String title2) {
		this.title2 = title2;
	}

	public String getHits2() {
		return hits2;
	}

	public void setHits2(String hits2) {
		this.hits2 = hits2;
	}

	public String getLike2() {
		return like2;
	}

	public void setLike2(String like2) {
		this.like2 = like2;
	}

	public String getSemta2() {
		return semta2;
	}

	public void setSemta2(String semta2) {
		this.semta2 = semta2;
	}

	public String getId3() {
		return id3;
	}

	public void setId3(String id3) {
		this.id3 = id3;
	}

	public String getRecord_id() {
		return record_id;
	}

	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}

	public String getTitle3() {
		return title3;
	}

	public void setTitle3(String title3) {
		this.title3 = title3;
	}

	public String getHits3() {
		return hits3;
	}

	public void setHits3(String hits3) {
		this.hits3 = hits3;
	}

	public String getKeyword3() {
		return keyword3;
	}

	public void setKeyword3(String keyword3) {
		this.keyword3 = keyword3;
	}

	public String getSmeta3() {
		return smeta3;
	}

	public void setSmeta3(String smeta3) {
		this.smeta3 = smeta3;
	}
	
}
