/*
 * Plain holder for one top-level comment parsed from JSON. Every value is kept as the server's
 * text, even counts and times, and the replies sit in a list of the nested children type. Nothing
 * here checks or converts a value; JsonUtil sets each field one by one.
 */
package com.bm.standard.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级评论 with its replies; built by JsonUtil.getCommentData.
 */
public class CommentsOne {
	/**
	 * All strings, so whoever uses counts such as com_like and replay_num as numbers must parse
	 * them first.
	 */
	private String id, post_id, parentid, content, createtime, com_like, replay_num, avatar,
			user_nicename, uid;
	/**
	 * Empty until setListchild is called.
	 */
	private List<children> listchild = new ArrayList<children>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getCom_like() {
		return com_like;
	}

	public void setCom_like(String com_like) {
		this.com_like = com_like;
	}

	public String getReplay_num() {
		return replay_num;
	}

	public void setReplay_num(String replay_num) {
		this.replay_num = replay_num;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUser_nicename() {
		return user_nicename;
	}

	public void setUser_nicename(String user_nicename) {
		this.user_nicename = user_nicename;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Returns the live list, not a copy, so changes made by the caller show in this comment.
	 */
	public List<children> getListchild() {
		return listchild;
	}

	/**
	 * Replaces the list reference with the caller's own list, not a copy. null is accepted.
	 */
	public void setListchild(List<children> listchild) {
		this.listchild = listchild;
	}

	/**
	 * 二级评论 (a reply); twoname is the name replied to.
	 */
	public static class children {
		/**
		 * The same text fields as the parent comment, without uid, plus twoname. Because the class
		 * is static, a reply can be made without a CommentsOne instance.
		 */
		private String id, post_id, parentid, content, createtime, com_like, replay_num,
				user_nicename, avatar, twoname;

		public void setId(String id) {
			this.id = id;
		}

		public void setPost_id(String post_id) {
			this.post_id = post_id;
		}

		public void setParentid(String parentid) {
			this.parentid = parentid;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}

		public void setCom_like(String com_like) {
			this.com_like = com_like;
		}

		public void setReplay_num(String replay_num) {
			this.replay_num = replay_num;
		}

		public String getUser_nicename() {
			return user_nicename;
		}

		public void setUser_nicename(String user_nicename) {
			this.user_nicename = user_nicename;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getTwoname() {
			return twoname;
		}

		public void setTwoname(String twoname) {
			this.twoname = twoname;
		}
	}
}
