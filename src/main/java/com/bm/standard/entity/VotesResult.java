/*
 * Holder for one answered question's results: its text, a total count as an int, and per-answer
 * counts as text in the inner AnswersRes type.
 */
package com.bm.standard.entity;

import java.util.List;

/**
 * 投票结果 (one question of a vote already taken) with its answers and their vote counts; built
 * by JsonUtil.getVoteAnswer.
 */
public class VotesResult {
	private String id, vid, question, ismanyasr;
	/**
	 * The only numeric field. The per-answer counts are strings, so a share such as 3 of a count
	 * of 8 needs parsing first.
	 */
	private int count;
	private List<AnswersRes> aList;

	public void setId(String id) {
		this.id = id;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public void setIsmanyasr(String ismanyasr) {
		this.ismanyasr = ismanyasr;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<AnswersRes> getaList() {
		return aList;
	}

	public void setaList(List<AnswersRes> aList) {
		this.aList = aList;
	}

	/**
	 * 答案及票数
	 */
	public class AnswersRes {
		/**
		 * AnswersRes is an inner, non-static class, so each needs an enclosing VotesResult, made
		 * as result.new AnswersRes().
		 */
		private String id, q_id, content, size, a_pic, a_order;
		/**
		 * Integer text.
		 */
		private String size_modified;

		public void setId(String id) {
			this.id = id;
		}

		public void setQ_id(String q_id) {
			this.q_id = q_id;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setSize(String size) {
			this.size = size;
		}

		public void setA_pic(String a_pic) {
			this.a_pic = a_pic;
		}

		public void setA_order(String a_order) {
			this.a_order = a_order;
		}

		/**
		 * A caller needing a number must parse it. Integer.parseInt throws NumberFormatException
		 * on non-integer text.
		 */
		public String getSize_modified() {
			return size_modified;
		}

		public void setSize_modified(String size_modified) {
			this.size_modified = size_modified;
		}
	}
}
