/*
 * SponsorVoteAty.readRow writes it, and getData reads it into the answers array.
 */
package com.bm.standard.entity;

/**
 * One option row of a question being created; data is null for a new blank row.
 */
public class NeiDataBean {
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
