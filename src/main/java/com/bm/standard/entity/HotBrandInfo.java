/*
 * Holder for one hot brand parsed from JSON, with its articles in a list of the inner HotChild
 * type. All values stay as the server's text.
 */
package com.bm.standard.entity;

import java.util.List;

/**
 * 热门品牌 with its articles; built by JsonUtil.getHotBrandDatas.
 */
public class HotBrandInfo {
	private String term_id, name, description, seo_title, smeta;
	/**
	 * Null until setListchild is called, unlike CommentsOne, which starts with an empty list.
	 */
	private List<HotChild> listchild;

	public String getTerm_id() {
		return term_id;
	}

	public void setTerm_id(String term_id) {
		this.term_id = term_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSeo_title(String seo_title) {
		this.seo_title = seo_title;
	}

	public String getSmeta() {
		return smeta;
	}

	public void setSmeta(String smeta) {
		this.smeta = smeta;
	}

	public List<HotChild> getListchild() {
		return listchild;
	}

	public void setListchild(List<HotChild> listchild) {
		this.listchild = listchild;
	}

	/**
	 * 品牌下的文章. semta (sic) is the picture address.
	 */
	public class HotChild {
		/**
		 * HotChild is an inner, non-static class, so it can only be created through a HotBrandInfo
		 * instance, as brand.new HotChild(). comment_count and post_like are counts kept as text.
		 */
		private String tid, post_title, comment_count, post_like, semta, post_modified;

		public String getTid() {
			return tid;
		}

		public void setTid(String tid) {
			this.tid = tid;
		}

		public String getPost_title() {
			return post_title;
		}

		public void setPost_title(String post_title) {
			this.post_title = post_title;
		}

		public String getComment_count() {
			return comment_count;
		}

		public void setComment_count(String comment_count) {
			this.comment_count = comment_count;
		}

		public void setPost_like(String post_like) {
			this.post_like = post_like;
		}

		public String getSemta() {
			return semta;
		}

		public void setSemta(String semta) {
			this.semta = semta;
		}

		/**
		 * Kept as the server's text, not parsed as a date.
		 */
		public String getPost_modified() {
			return post_modified;
		}

		public void setPost_modified(String post_modified) {
			this.post_modified = post_modified;
		}
	}
}
