/*
 * Holder for one vote question and its answer list parsed from JSON. All fields are text, and
 * ismanyasr tells whether several answers may be chosen.
 */
package com.bm.standard.entity;

import java.util.List;

/**
 * 投票问题 (one question of a vote) with its answers; built by JsonUtil.getVoteAnswer2.
 */
public class Votes {
	private String id, vid, question;
	/**
	 * "0" for a single-choice question.
	 */
	private String ismanyasr;
	/**
	 * Null until setaList is called.
	 */
	private List<Answers> aList;

	public String getId() {
		return id;
	}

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

	public String getIsmanyasr() {
		return ismanyasr;
	}

	public void setIsmanyasr(String ismanyasr) {
		this.ismanyasr = ismanyasr;
	}

	/**
	 * Returns the list itself, not a copy.
	 */
	public List<Answers> getaList() {
		return aList;
	}

	public void setaList(List<Answers> aList) {
		this.aList = aList;
	}

	/**
	 * 答案
	 */
	public class Answers {
		/**
		 * Answers is an inner, non-static class, so each needs an enclosing Votes, made as
		 * votes.new Answers(). size and size_modified stay as the text received.
		 */
		private String id, q_id, content, size, a_pic, a_order, size_modified;

		public String getId() {
			return id;
		}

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

		public String getA_pic() {
			return a_pic;
		}

		public void setA_pic(String a_pic) {
			this.a_pic = a_pic;
		}

		public void setA_order(String a_order) {
			this.a_order = a_order;
		}

		public void setSize_modified(String size_modified) {
			this.size_modified = size_modified;
		}
	}
}
