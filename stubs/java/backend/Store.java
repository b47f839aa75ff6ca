/*
 * Loads every collection once from the seed JSON in the constructor, then each request method
 * reads or changes those in-memory maps and lists and builds its JSONObject reply through the obj
 * helper. Users and votes keep their seed ids, and lastUser and lastVote start at the highest of
 * them. Questions, answers, comments, favourites and records are numbered from 1 as they are
 * loaded, and later additions continue those counters. Lists are cut into pages of PAGE_SIZE by
 * page(). The newest-first and ranked orders are sorted again on every call, so a change shows up
 * in the next list that is read.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in backend's state, loaded from the seed file, with one method per request. Every
 * reply is built from the state, and every change shows in the next read. Uid 0 is a guest
 * (the server turns a missing, "" or "0" uid into 0); nothing is recorded per guest.
 */
class Store {
	static final int PAGE_SIZE = 10;

	static class User {
		int uid;
		String phone, password, nickname, avatar, mobile, site, openid;
	}

	static class Category {
		int id;
		String name, description, seoTitle, smeta;
	}

	static class Article {
		int id, termId, hits, likes, vote;
		long modified;
		String title, author, content, share, smeta, video, excerpt, sourceType, sourceDesc, keywords;
		List<Integer> related;
	}

	/** An ad row in the home feed or the fourth tab's feed. */
	static class Ad {
		int id, position;
		long time;
		String feed, title, url, smeta;
	}

	static class Vote {
		int id, sponsor, hits;
		long endtime;
		String title, description, show, keywords, smeta;
		List<Integer> related;
		List<Question> questions = new ArrayList<Question>();
	}

	static class Question {
		int id;
		String text, many;
		List<Answer> answers = new ArrayList<Answer>();
	}

	static class Answer {
		int id, count;
		String text, pic;
	}

	/** A single-question vote (voteList, singleVote, singleVotejg, VoteData). */
	static class SingleVote {
		int id;
		long updatetime, endtime;
		String title, shorttitle, nickname;
		List<String> options = new ArrayList<String>();
		int[] counts;
	}

	static class Comment {
		int id, post, parent, uid, likes;
		long time;
		String name, avatar, content, twoname;
	}

	/** One comment set: the article comments or the vote comments, each with its own ids. */
	static class Comments {
		Map<Integer, Comment> byId = new LinkedHashMap<Integer, Comment>();
		int lastId;
	}

	/** A favourite (uid, article) or a participation record (uid, vote). */
	static class Mark {
		int id, uid, target;
	}

	final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	final Map<Integer, Category> categories = new LinkedHashMap<Integer, Category>();
	final Map<Integer, Article> articles = new LinkedHashMap<Integer, Article>();
	final List<Ad> ads = new ArrayList<Ad>();
	final Map<Integer, Vote> votes = new LinkedHashMap<Integer, Vote>();
	final Map<Integer, SingleVote> singleVotes = new LinkedHashMap<Integer, SingleVote>();
	final Comments articleComments = new Comments();
	final Comments voteComments = new Comments();
	final List<Mark> favourites = new ArrayList<Mark>();
	final List<Mark> records = new ArrayList<Mark>();
	/** "uid:article" liked; "uid:vote" voted; "uid:single vote" voted. */
	final Set<String> likes = new HashSet<String>();
	final Set<String> ballots = new HashSet<String>();
	final Set<String> singleBallots = new HashSet<String>();
	final List<JSONObject> homeSlides = new ArrayList<JSONObject>();
	final List<Integer> featured = new ArrayList<Integer>();
	final JSONArray nav;
	final String servicePhone;
	/** The start-up ad, or null for none. */
	final JSONObject advertisement;
	int lastUser, lastVote, lastQuestion, lastAnswer, lastFavourite, lastRecord;

	Store(File seedFile) throws IOException, JSONException {
		JSONObject seed = new JSONObject(readText(seedFile));
		servicePhone = seed.getString("servicePhone");
		nav = seed.getJSONArray("nav");
		advertisement = seed.optJSONObject("advertisement");
		for (JSONObject o : objects(seed, "users")) {
			User u = new User();
			u.uid = o.getInt("uid");
			u.phone = o.optString("phone");
			u.password = o.optString("password");
			u.nickname = o.optString("nickname");
			u.avatar = o.optString("avatar");
			u.mobile = o.optString("mobile");
			u.site = o.optString("site");
			u.openid = o.optString("openid");
			users.put(u.uid, u);
			lastUser = Math.max(lastUser, u.uid);
		}
		for (JSONObject o : objects(seed, "homeSlides")) {
			homeSlides.add(o);
		}
		for (JSONObject o : objects(seed, "feedAds")) {
			Ad ad = new Ad();
			ad.id = o.getInt("id");
			ad.feed = o.getString("feed");
			ad.position = o.getInt("position");
			ad.title = o.getString("title");
			ad.url = o.getString("url");
			ad.smeta = o.getString("smeta");
			ad.time = o.getLong("time");
			ads.add(ad);
		}
		for (JSONObject o : objects(seed, "categories")) {
			Category c = new Category();
			c.id = o.getInt("term_id");
			c.name = o.getString("name");
			c.description = o.getString("description");
			c.seoTitle = o.getString("seo_title");
			c.smeta = o.getString("smeta");
			categories.put(c.id, c);
		}
		for (JSONObject o : objects(seed, "articles")) {
			Article a = new Article();
			a.id = o.getInt("id");
			a.termId = o.getInt("term_id");
			a.title = o.getString("post_title");
			a.author = o.getString("post_author_name");
			a.content = o.getString("post_content");
			a.hits = o.getInt("post_hits");
			a.likes = o.getInt("post_like");
			a.modified = o.getLong("post_modified");
			a.smeta = o.getString("smeta");
			a.keywords = o.getString("keywords");
			a.vote = o.optInt("covoting");
			a.share = o.optString("post_mime_type", a.title);
			a.video = o.optString("post_video");
			a.excerpt = o.optString("post_excerpt");
			a.sourceType = o.optString("post_smeta_type");
			a.sourceDesc = o.optString("post_smeta_desc");
			a.related = ints(o.optJSONArray("related"));
			articles.put(a.id, a);
		}
		for (JSONObject o : objects(seed, "votes")) {
			Vote v = new Vote();
			v.id = o.getInt("id");
			v.title = o.getString("title");
			v.sponsor = o.getInt("sponsor");
			v.description = o.getString("description");
			v.endtime = o.getLong("endtime");
			v.show = o.getString("show");
			v.keywords = o.getString("keywords");
			v.smeta = o.getString("smeta");
			v.hits = o.getInt("hits");
			v.related = ints(o.optJSONArray("related"));
			addQuestions(v, o.getJSONArray("questions"));
			votes.put(v.id, v);
			lastVote = Math.max(lastVote, v.id);
		}
		featured.addAll(ints(seed.optJSONArray("featuredVotes")));
		for (JSONObject o : objects(seed, "singleVotes")) {
			SingleVote s = new SingleVote();
			s.id = o.getInt("id");
			s.title = o.getString("title");
			s.shorttitle = o.getString("shorttitle");
			s.nickname = o.getString("nickname");
			s.updatetime = o.getLong("updatetime");
			s.endtime = o.getLong("endtime");
			JSONArray options = o.getJSONArray("options");
			s.counts = new int[options.length()];
			for (int i = 0; i < options.length(); i++) {
				s.options.add(options.getString(i));
				s.counts[i] = o.getJSONArray("counts").getInt(i);
			}
			singleVotes.put(s.id, s);
		}
		loadComments(articleComments, objects(seed, "articleComments"));
		loadComments(voteComments, objects(seed, "voteComments"));
		JSONObject seedLikes = seed.getJSONObject("likes");
		JSONObject seedFavourites = seed.getJSONObject("favourites");
		JSONObject seedRecords = seed.getJSONObject("records");
		for (User u : users.values()) {
			String uid = String.valueOf(u.uid);
			for (int id : ints(seedLikes.optJSONArray(uid))) {
				likes.add(u.uid + ":" + id);
			}
			for (int id : ints(seedFavourites.optJSONArray(uid))) {
				favourites.add(mark(++lastFavourite, u.uid, id));
			}
			for (int id : ints(seedRecords.optJSONArray(uid))) {
				records.add(mark(++lastRecord, u.uid, id));
				ballots.add(u.uid + ":" + id);
			}
		}
	}

	/**
	 * Adds the questions in sponsorVote's "data" form: [{"question","ismanyasr","answers":[text…]}],
	 * with optional "counts" and "pics" (answer pictures) arrays in the seed.
	 */
	void addQuestions(Vote v, JSONArray data) throws JSONException {
		for (int i = 0; i < data.length(); i++) {
			JSONObject o = data.getJSONObject(i);
			Question q = new Question();
			q.id = ++lastQuestion;
			q.text = o.getString("question");
			q.many = o.optString("ismanyasr", "0");
			JSONArray texts = o.getJSONArray("answers");
			if (texts.length() == 0) {
				throw new JSONException("a question without answers");
			}
			for (int j = 0; j < texts.length(); j++) {
				Answer a = new Answer();
				a.id = ++lastAnswer;
				a.text = texts.getString(j);
				a.count = o.has("counts") ? o.getJSONArray("counts").getInt(j) : 0;
				a.pic = o.has("pics") ? o.getJSONArray("pics").getString(j) : "";
				q.answers.add(a);
			}
			v.questions.add(q);
		}
	}

	private void loadComments(Comments set, List<JSONObject> seed) throws JSONException {
		for (JSONObject o : seed) {
			Comment head = seedComment(set, o, o.getInt("post"), 0);
			JSONArray replies = o.optJSONArray("replies");
			for (int i = 0; replies != null && i < replies.length(); i++) {
				seedComment(set, replies.getJSONObject(i), head.post, head.id);
			}
		}
	}

	private Comment seedComment(Comments set, JSONObject o, int post, int parent) throws JSONException {
		Comment c = addComment(set, post, parent, o.getInt("uid"), o.getString("name"),
				o.optString("avatar"), o.getString("content"), o.optString("to"));
		c.time = o.getLong("time");
		c.likes = o.optInt("like");
		return c;
	}

	private Comment addComment(Comments set, int post, int parent, int uid, String name, String avatar,
			String content, String twoname) {
		Comment c = new Comment();
		c.id = ++set.lastId;
		c.post = post;
		c.parent = parent;
		c.uid = uid;
		c.name = name.equals("") ? "游客" : name;
		c.avatar = avatar;
		c.content = content;
		c.twoname = twoname;
		c.time = now();
		set.byId.put(c.id, c);
		return c;
	}

	// ---------------- A. home and channel lists ----------------

	JSONObject firstindex(int page) throws JSONException {
		JSONArray slides = new JSONArray();
		for (JSONObject s : homeSlides) {
			slides.put(obj("article_id", String.valueOf(s.getInt("article_id")),
					"slide_name", s.getString("slide_name"), "slide_pic", s.getString("slide_pic")));
		}
		return obj("data", obj("slides", slides,
				"posts", array(page(feed("home", articlesNewest()), page))));
	}

	JSONObject hotBrand(int page) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Category c : categories.values()) {
			List<Article> list = articlesIn(c.id);
			if (list.size() < 2) {
				continue;
			}
			JSONArray child = new JSONArray();
			for (Article a : list.subList(0, 2)) {
				child.put(obj("tid", s(a.id), "post_title", a.title, "comment_count", s(commentCount(a)),
						"post_like", s(a.likes), "smeta", a.smeta, "post_modified", s(a.modified)));
			}
			rows.add(obj("term_id", s(c.id), "name", c.name, "description", c.description,
					"seo_title", c.seoTitle, "smeta", c.smeta, "child", child));
		}
		List<JSONObject> rowsOfPage = page(rows, page);
		return obj("code", rowsOfPage.isEmpty() ? 400 : 200, "data", array(rowsOfPage));
	}

	JSONObject hotBrandList(int page, int termId) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Article a : page(articlesIn(termId), page)) {
			rows.add(obj("tid", s(a.id), "term_id", s(a.termId), "post_title", a.title,
					"post_modified", s(a.modified), "post_like", s(a.likes),
					"comment_count", s(commentCount(a)), "smeta", a.smeta));
		}
		return obj("code", rows.isEmpty() ? 400 : 200, "data", obj("posts", array(rows)));
	}

	JSONObject voteBrand(int page) throws JSONException {
		JSONArray slides = new JSONArray();
		for (int id : pickThree(featured, votesNewest(), 0, votes)) {
			Vote v = votes.get(id);
			slides.put(obj("article_id", s(v.id), "slide_name", v.title, "keyword", v.keywords,
					"slide_pic", v.smeta));
		}
		JSONArray rows = new JSONArray();
		for (int id : page(votesNewest(), page)) {
			Vote v = votes.get(id);
			rows.put(obj("id", s(v.id), "post_title", v.title, "hits", s(v.hits),
					"keywords", v.keywords, "smeta", v.smeta));
		}
		return obj("data", obj("slides", slides, "votes", rows));
	}

	/** The fourth tab: articles ranked by likes, with its ads. */
	JSONObject orderBrand(int page) throws JSONException {
		List<Article> ranked = new ArrayList<Article>(articles.values());
		Collections.sort(ranked, (a, b) -> a.likes != b.likes ? b.likes - a.likes : a.id - b.id);
		return obj("data", obj("posts", array(page(feed("order", ranked), page))));
	}

	JSONObject voteList(int page) throws JSONException {
		List<SingleVote> list = new ArrayList<SingleVote>(singleVotes.values());
		Collections.reverse(list);
		JSONArray rows = new JSONArray();
		for (SingleVote v : page(list, page)) {
			rows.put(obj("id", s(v.id), "title", v.title));
		}
		return obj("data", rows);
	}

	// ---------------- B. article ----------------

	JSONObject getdetails(int tid, int uid) throws JSONException {
		Article a = articles.get(tid);
		if (a == null) {
			return message("没有数据");
		}
		JSONObject article = obj("object_id", s(a.id), "post_author_name", a.author,
				"post_content", a.content, "post_title", a.title, "post_mime_type", a.share,
				"post_hits", s(a.hits), "post_like", s(a.likes), "comment_count", s(commentCount(a)),
				"post_modified", s(a.modified), "covoting", s(a.vote), "post_video", a.video,
				"smeta", a.smeta, "post_excerpt", a.excerpt, "post_smeta_type", a.sourceType,
				"post_smeta_desc", a.sourceDesc);
		JSONObject data = obj("article", article,
				"dolike", likes.contains(uid + ":" + a.id) ? 1 : 0,
				"favorite", find(favourites, uid, a.id) != null ? 1 : 0);
		if (a.vote != 0) {
			data.put("vote", obj("vote", voteObject(votes.get(a.vote))));
		}
		JSONArray related = new JSONArray();
		for (int id : pickThree(a.related, articleIds(articlesNewest()), a.id, articles)) {
			Article r = articles.get(id);
			related.put(obj("tid", s(r.id), "post_title", r.title, "smeta", r.smeta,
					"post_modified", s(r.modified), "comment_count", s(commentCount(r))));
		}
		data.put("coarticles", related);
		return obj("data", data);
	}

	JSONObject dianZan(int id, int uid) throws JSONException {
		Article a = articles.get(id);
		if (a == null) {
			return message("点赞失败");
		}
		// A user's repeat like is answered as the app reads a like, and counted once.
		if (uid == 0 || likes.add(uid + ":" + id)) {
			a.likes++;
		}
		return message("点赞成功");
	}

	JSONObject shoucangVote(int id, int uid) throws JSONException {
		if (uid == 0 || !articles.containsKey(id)) {
			return message("收藏失败");
		}
		if (find(favourites, uid, id) == null) {
			favourites.add(mark(++lastFavourite, uid, id));
		}
		return message("收藏成功");
	}

	// ---------------- C. votes ----------------

	/** 200: this uid may vote; 400: ended or already voted; 404: no such vote. */
	JSONObject getVote(int id, int uid) throws JSONException {
		Vote v = votes.get(id);
		if (v == null) {
			return obj("code", 404);
		}
		boolean open = now() < v.endtime && !ballots.contains(uid + ":" + id);
		return obj("code", open ? 200 : 400, "data", voteData(v));
	}

	JSONObject getVoteResult(int id) throws JSONException {
		Vote v = votes.get(id);
		if (v == null) {
			return obj("code", 404);
		}
		return obj("data", voteData(v));
	}

	/** api.php?action=votePost: answerIds are the query's vote[] values. */
	JSONObject votePost(int id, int uid, List<String> answerIds) throws JSONException {
		Vote v = votes.get(id);
		if (v == null) {
			return message("投票失败");
		}
		if (now() >= v.endtime) {
			return message("投票已结束");
		}
		if (ballots.contains(uid + ":" + id)) {
			return message("您已投过票");
		}
		Set<Answer> chosen = new LinkedHashSet<Answer>();
		for (String answerId : answerIds) {
			Answer a = answer(v, num(answerId));
			if (a == null) {
				return message("投票失败");
			}
			chosen.add(a);
		}
		if (chosen.isEmpty()) {
			return message("投票失败");
		}
		// a single-choice question takes one answer
		for (Question q : v.questions) {
			int picked = 0;
			for (Answer a : q.answers) {
				picked += chosen.contains(a) ? 1 : 0;
			}
			if (q.many.equals("0") && picked > 1) {
				return message("投票失败");
			}
		}
		for (Answer a : chosen) {
			a.count++;
		}
		v.hits++;
		if (uid != 0) {
			ballots.add(uid + ":" + id);
			records.add(mark(++lastRecord, uid, id));
		}
		return message("投票成功");
	}

	JSONObject singleVote(int id) throws JSONException {
		return obj("data", obj("state", singleVotes.containsKey(id) ? 4000 : 4004));
	}

	JSONObject singleVotejg(int id) throws JSONException {
		SingleVote v = singleVotes.get(id);
		if (v == null) {
			return message("没有数据");
		}
		JSONArray answers = new JSONArray();
		int sum = 0;
		for (int n : v.counts) {
			answers.put(s(n));
			sum += n;
		}
		return obj("data", obj(
				"vote", obj("id", s(v.id), "title", v.title, "updatetime", s(v.updatetime),
						"endtime", s(v.endtime), "shorttitle", v.shorttitle, "nickname", v.nickname),
				"option", obj("option", new JSONArray(v.options), "answer", answers, "sum", sum)));
	}

	/** position: the chosen option's index in singleVotejg's option list. */
	JSONObject singleVotePost(int id, int position, int uid) throws JSONException {
		SingleVote v = singleVotes.get(id);
		if (v == null || now() >= v.endtime || position < 0 || position >= v.counts.length
				|| singleBallots.contains(uid + ":" + id)) {
			return message("投票失败");
		}
		v.counts[position]++;
		if (uid != 0) {
			singleBallots.add(uid + ":" + id);
		}
		return message("投票成功");
	}

	// ---------------- D. comments (the same for both sets) ----------------

	/** Page of top-level comments, newest first, each with its first three replies. */
	JSONObject comments(Comments set, int post, int page) throws JSONException {
		List<Comment> heads = new ArrayList<Comment>();
		for (Comment c : set.byId.values()) {
			if (c.post == post && c.parent == 0) {
				heads.add(c);
			}
		}
		Collections.sort(heads, (a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : b.id - a.id);
		JSONArray rows = new JSONArray();
		for (Comment c : page(heads, page)) {
			JSONArray children = new JSONArray();
			List<Comment> replies = replies(set, c.id);
			for (Comment r : replies.subList(0, Math.min(3, replies.size()))) {
				children.put(commentObject(set, r));
			}
			rows.put(commentObject(set, c).put("children", children));
		}
		return obj("data", rows);
	}

	/** A new top-level comment on an existing article or vote. */
	JSONObject publish(Comments set, Map<Integer, ?> posts, int post, String content, int uid,
			String username, String avatar) throws JSONException {
		if (!posts.containsKey(post) || content.trim().equals("")) {
			return message("评论失败");
		}
		addComment(set, post, 0, uid, username, avatar, content.replace("%2B", "+"), "");
		return message("评论成功");
	}

	/** A reply in the thread of top-level comment parentid, answering comment cid. */
	JSONObject reply(Comments set, String content, int uid, int cid, int parentid, String username,
			String avatar) throws JSONException {
		Comment head = set.byId.get(parentid);
		if (head == null || head.parent != 0 || content.trim().equals("")) {
			return message("评论失败");
		}
		Comment target = set.byId.get(cid);
		String twoname = cid != parentid && target != null ? target.name : "";
		addComment(set, head.post, head.id, uid, username, avatar, content.replace("%2B", "+"), twoname);
		return message("评论成功");
	}

	JSONObject praise(Comments set, int id) throws JSONException {
		Comment c = set.byId.get(id);
		if (c == null) {
			return message("点赞失败");
		}
		c.likes++;
		return message("点赞成功");
	}

	/** Deletes a comment, and a top-level comment's replies with it. */
	JSONObject delete(Comments set, int id) throws JSONException {
		Comment c = set.byId.remove(id);
		if (c == null) {
			return message("删除失败");
		}
		for (Iterator<Comment> it = set.byId.values().iterator(); it.hasNext(); ) {
			if (it.next().parent == id) {
				it.remove();
			}
		}
		return message("删除成功");
	}

	/** Comment cid and page N of its replies, oldest first. */
	JSONObject thread(Comments set, int cid, int page) throws JSONException {
		Comment head = set.byId.get(cid);
		JSONArray comment = new JSONArray();
		JSONArray replays = new JSONArray();
		if (head != null) {
			comment.put(commentObject(set, head));
			for (Comment r : page(replies(set, cid), page)) {
				replays.put(commentObject(set, r));
			}
		}
		return obj("data", obj("comment", comment, "replays", replays));
	}

	// ---------------- E. the user's lists ----------------

	JSONObject myshocang(int uid, int page) throws JSONException {
		JSONArray rows = new JSONArray();
		for (Mark m : page(marksOf(favourites, uid), page)) {
			Article a = articles.get(m.target);
			rows.put(obj("tid", s(a.id), "post_like", s(a.likes), "post_title", a.title,
					"post_hits", s(a.hits), "smeta", a.smeta, "favo_id", s(m.id),
					"comment_count", s(commentCount(a))));
		}
		return obj("data", rows);
	}

	JSONObject delshoucang(int favoId, int uid) throws JSONException {
		return message(removeMark(favourites, favoId, uid) ? "删除成功" : "删除失败");
	}

	/** The votes this uid sponsored. */
	JSONObject createVote(int uid, int page) throws JSONException {
		List<Integer> mine = new ArrayList<Integer>();
		for (int id : votesNewest()) {
			if (uid != 0 && votes.get(id).sponsor == uid) {
				mine.add(id);
			}
		}
		JSONArray rows = new JSONArray();
		for (int id : page(mine, page)) {
			Vote v = votes.get(id);
			rows.put(obj("id", s(v.id), "keywords", v.keywords, "post_title", v.title,
					"hits", s(v.hits), "smeta", v.smeta));
		}
		return obj("message", mine.isEmpty() ? "查询失败" : "查询成功", "data", rows);
	}

	/** Deletes a vote its sponsor owns, with the participation records and article links to it. */
	JSONObject delcvote(int id, int uid) throws JSONException {
		Vote v = votes.get(id);
		if (v == null || uid == 0 || v.sponsor != uid) {
			return message("删除失败");
		}
		votes.remove(id);
		for (Iterator<Mark> it = records.iterator(); it.hasNext(); ) {
			if (it.next().target == id) {
				it.remove();
			}
		}
		for (Article a : articles.values()) {
			if (a.vote == id) {
				a.vote = 0;
			}
		}
		return message("删除成功");
	}

	/** The votes this uid took part in, one row per participation record. */
	JSONObject joinVote(int uid, int page) throws JSONException {
		JSONArray rows = new JSONArray();
		for (Mark m : page(marksOf(records, uid), page)) {
			Vote v = votes.get(m.target);
			rows.put(obj("id", s(v.id), "keywords", v.keywords, "post_title", v.title,
					"hits", s(v.hits), "smeta", v.smeta, "record_id", s(m.id)));
		}
		return obj("data", rows);
	}

	/** Removes a participation record; the vote's counts and the "has voted" mark stay. */
	JSONObject deljvote(int recordId, int uid) throws JSONException {
		return message(removeMark(records, recordId, uid) ? "删除成功" : "删除失败");
	}

	/** sponsorVote: data = [{"question","ismanyasr":"0"|"1","answers":[text…]}, …]. */
	JSONObject sponsorVote(int uid, String title, String data) throws JSONException {
		User u = users.get(uid);
		if (u == null || title.trim().equals("")) {
			return message("发布失败");
		}
		Vote v = new Vote();
		v.title = title.trim();
		v.sponsor = uid;
		v.description = "";
		v.endtime = now() + 30 * 24 * 3600;
		v.show = "0";
		v.keywords = "";
		v.smeta = "";
		try {
			addQuestions(v, new JSONArray(data));
		} catch (JSONException e) {
			return message("发布失败");
		}
		if (v.questions.isEmpty()) {
			return message("发布失败");
		}
		v.id = ++lastVote;
		v.related = pickThree(new ArrayList<Integer>(), votesNewest(), v.id, votes);
		votes.put(v.id, v);
		return message("发布成功");
	}

	// ---------------- F. search ----------------

	JSONObject searchResult(String keyword, String pagesize) throws JSONException {
		String key = keyword.trim().toLowerCase();
		int size = num(pagesize) > 0 ? num(pagesize) : 100;
		JSONArray posts = new JSONArray();
		JSONArray found = new JSONArray();
		for (Article a : articlesNewest()) {
			if (!key.equals("") && posts.length() < size && matches(key, a.title, a.keywords)) {
				posts.put(obj("tid", s(a.id), "post_title", a.title, "post_modified", s(a.modified),
						"comment_count", s(commentCount(a)), "keywords", a.keywords, "smeta", a.smeta,
						"post_excerpt", a.excerpt));
			}
		}
		for (int id : votesNewest()) {
			Vote v = votes.get(id);
			if (!key.equals("") && found.length() < size && matches(key, v.title, v.keywords)) {
				found.put(obj("tid", s(v.id), "hits", s(v.hits), "keywords", v.keywords,
						"post_title", v.title, "smeta", v.smeta));
			}
		}
		boolean none = posts.length() == 0 && found.length() == 0;
		return obj("message", none ? "没有数据" : "查询成功", "data", obj("posts", posts, "votes", found));
	}

	// ---------------- G. user and app settings ----------------

	/** Third-party login: the user of (site, openid), made on first sight. */
	JSONObject uploadUserinfo(String site, String openid, String nickname, String avatar)
			throws JSONException {
		User u = null;
		for (User x : users.values()) {
			if (x.site.equals(site) && x.openid.equals(openid) && !openid.equals("")) {
				u = x;
			}
		}
		if (u == null) {
			u = newUser("", "", site, openid);
		}
		u.nickname = nickname;
		u.avatar = avatar;
		return obj("data", obj("result", obj("nickname", u.nickname, "avatar", u.avatar,
				"uid", u.uid, "mobile", u.mobile)));
	}

	JSONObject getPhoneNum(int uid, String mobile) throws JSONException {
		User u = users.get(uid);
		if (u == null || mobile.equals("")) {
			return message("绑定失败");
		}
		u.mobile = mobile;
		return message("绑定成功");
	}

	JSONObject getWePhone() throws JSONException {
		return obj("data", servicePhone);
	}

	JSONObject getAdvertisement() throws JSONException {
		if (advertisement == null) {
			return obj("code", 400);
		}
		return obj("code", 200, "data", obj("id", String.valueOf(advertisement.get("id")),
				"smeta", advertisement.getString("smeta"), "url", advertisement.getString("url")));
	}

	JSONObject nav() throws JSONException {
		return obj("code", 200, "data", nav);
	}

	// user.php

	JSONObject loginUser(String phone, String password) throws JSONException {
		for (User u : users.values()) {
			if (!u.phone.equals("") && u.phone.equals(phone) && u.password.equals(password)) {
				return obj("code", 200, "data", obj("user_nicename", u.nickname, "avatar", u.avatar,
						"uid", u.uid, "site", "mobile"));
			}
		}
		return obj("code", 400);
	}

	JSONObject registerUser(String phone, String password) throws JSONException {
		if (phone.equals("") || password.equals("") || phoneTaken(phone)) {
			return obj("code", 400);
		}
		User u = newUser(phone, password, "mobile", "");
		u.nickname = phone;
		u.mobile = phone;
		return obj("code", 200);
	}

	JSONObject cehckMobile(String phone) throws JSONException {
		return obj("code", phone.equals("") || phoneTaken(phone) ? 400 : 200);
	}

	// ---------------- helpers ----------------

	private boolean phoneTaken(String phone) {
		for (User u : users.values()) {
			if (u.phone.equals(phone) || u.mobile.equals(phone)) {
				return true;
			}
		}
		return false;
	}

	private User newUser(String phone, String password, String site, String openid) {
		User u = new User();
		u.uid = ++lastUser;
		u.phone = phone;
		u.password = password;
		u.site = site;
		u.openid = openid;
		u.nickname = "";
		u.avatar = "";
		u.mobile = "";
		users.put(u.uid, u);
		return u;
	}

	/** The vote object of getVote, getVoteResult and getdetails' vote.vote. */
	private JSONObject voteObject(Vote v) throws JSONException {
		User sponsor = users.get(v.sponsor);
		int comments = 0;
		for (Comment c : voteComments.byId.values()) {
			comments += c.post == v.id ? 1 : 0;
		}
		String many = "0";
		for (Question q : v.questions) {
			many = q.many.equals("0") ? many : "1";
		}
		return obj("id", s(v.id), "title", v.title, "user_nicename", sponsor == null ? "" : sponsor.nickname,
				"description", v.description, "endtime", s(v.endtime), "ismany", many, "ismain", "0",
				"smeta", v.smeta, "keywords", v.keywords, "show", v.show, "comment_count", s(comments));
	}

	private JSONObject voteData(Vote v) throws JSONException {
		JSONArray covotes = new JSONArray();
		for (int id : pickThree(v.related, votesNewest(), v.id, votes)) {
			Vote r = votes.get(id);
			covotes.put(obj("id", s(r.id), "title", r.title, "smeta", r.smeta, "keywords", r.keywords,
					"hits", s(r.hits)));
		}
		JSONArray questions = new JSONArray();
		for (Question q : v.questions) {
			JSONArray answers = new JSONArray();
			int count = 0;
			for (int i = 0; i < q.answers.size(); i++) {
				Answer a = q.answers.get(i);
				answers.put(obj("id", s(a.id), "q_id", s(q.id), "content", a.text, "size", "0",
						"a_pic", a.pic, "a_order", s(i + 1), "size_modified", s(a.count)));
				count += a.count;
			}
			questions.put(obj("id", s(q.id), "vid", s(v.id), "question", q.text, "ismanyasr", q.many,
					"count", count, "answers", answers));
		}
		return obj("vote", voteObject(v), "covotes", covotes, "question", questions);
	}

	private static Answer answer(Vote v, int id) {
		for (Question q : v.questions) {
			for (Answer a : q.answers) {
				if (a.id == id) {
					return a;
				}
			}
		}
		return null;
	}

	private JSONObject commentObject(Comments set, Comment c) throws JSONException {
		return obj("id", s(c.id), "uid", s(c.uid), "post_id", s(c.post), "parentid", s(c.parent),
				"full_name", c.name, "avatar", c.avatar, "content", c.content, "createtime", s(c.time),
				"com_like", s(c.likes), "replay_num", s(c.parent == 0 ? replies(set, c.id).size() : 0),
				"twoname", c.twoname, "status", "1",
				"path", c.parent == 0 ? s(c.id) : c.parent + "-" + c.id);
	}

	/** The replies in a thread, oldest first. */
	private static List<Comment> replies(Comments set, int parent) {
		List<Comment> list = new ArrayList<Comment>();
		for (Comment c : set.byId.values()) {
			if (c.parent == parent) {
				list.add(c);
			}
		}
		Collections.sort(list, (a, b) -> a.time != b.time ? Long.compare(a.time, b.time) : a.id - b.id);
		return list;
	}

	/** An article's comments and replies. */
	private int commentCount(Article a) {
		int n = 0;
		for (Comment c : articleComments.byId.values()) {
			n += c.post == a.id ? 1 : 0;
		}
		return n;
	}

	private List<Article> articlesNewest() {
		List<Article> list = new ArrayList<Article>(articles.values());
		Collections.sort(list, (a, b) -> a.modified != b.modified ? Long.compare(b.modified, a.modified) : b.id - a.id);
		return list;
	}

	private List<Article> articlesIn(int termId) {
		List<Article> list = new ArrayList<Article>();
		for (Article a : articlesNewest()) {
			if (a.termId == termId) {
				list.add(a);
			}
		}
		return list;
	}

	private static List<Integer> articleIds(List<Article> list) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Article a : list) {
			ids.add(a.id);
		}
		return ids;
	}

	private List<Integer> votesNewest() {
		List<Integer> ids = new ArrayList<Integer>(votes.keySet());
		Collections.sort(ids, Collections.reverseOrder());
		return ids;
	}

	/** Feed rows: the articles in order, with the feed's ads put in at their positions. */
	private List<JSONObject> feed(String name, List<Article> list) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Article a : list) {
			rows.add(obj("id", s(a.id), "post_title", a.title, "post_hits", s(a.hits),
					"post_modified", s(a.modified), "post_like", s(a.likes),
					"comment_count", s(commentCount(a)), "smeta", a.smeta, "ad_flag", "0"));
		}
		for (Ad ad : ads) {
			if (ad.feed.equals(name)) {
				rows.add(Math.min(ad.position, rows.size()), obj("id", s(ad.id), "post_title", ad.title,
						"post_hits", ad.url, "post_modified", s(ad.time), "post_like", "0",
						"comment_count", "0", "smeta", ad.smeta, "ad_flag", "1"));
			}
		}
		return rows;
	}

	/** Up to three ids: the wanted ones that exist, then the others in order; never self. */
	private static List<Integer> pickThree(List<Integer> wanted, List<Integer> others, int self,
			Map<Integer, ?> all) {
		List<Integer> ids = new ArrayList<Integer>();
		List<Integer> candidates = new ArrayList<Integer>(wanted);
		candidates.addAll(others);
		for (int id : candidates) {
			if (ids.size() < 3 && id != self && all.containsKey(id) && !ids.contains(id)) {
				ids.add(id);
			}
		}
		return ids;
	}

	private static Mark mark(int id, int uid, int target) {
		Mark m = new Mark();
		m.id = id;
		m.uid = uid;
		m.target = target;
		return m;
	}

	private static Mark find(List<Mark> marks, int uid, int target) {
		for (Mark m : marks) {
			if (uid != 0 && m.uid == uid && m.target == target) {
				return m;
			}
		}
		return null;
	}

	/** This uid's marks, newest first. */
	private static List<Mark> marksOf(List<Mark> marks, int uid) {
		List<Mark> list = new ArrayList<Mark>();
		for (Mark m : marks) {
			if (uid != 0 && m.uid == uid) {
				list.add(0, m);
			}
		}
		return list;
	}

	private static boolean removeMark(List<Mark> marks, int id, int uid) {
		for (Iterator<Mark> it = marks.iterator(); it.hasNext(); ) {
			Mark m = it.next();
			if (uid != 0 && m.id == id && m.uid == uid) {
				it.remove();
				return true;
			}
		}
		return false;
	}

	private static boolean matches(String key, String title, String keywords) {
		return title.toLowerCase().contains(key) || keywords.toLowerCase().contains(key);
	}

	/** Page n (from 1) of PAGE_SIZE items; empty past the end. */
	static <T> List<T> page(List<T> list, int n) {
		int from = (Math.max(n, 1) - 1) * PAGE_SIZE;
		return from >= list.size() ? new ArrayList<T>()
				: new ArrayList<T>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
	}

	/** The integer in text, or -1 when there is none. */
	static int num(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static String s(long n) {
		return String.valueOf(n);
	}

	private static JSONObject message(String text) throws JSONException {
		return obj("message", text);
	}

	/** An object from name, value pairs, in order. */
	static JSONObject obj(Object... pairs) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			o.put((String) pairs[i], pairs[i + 1]);
		}
		return o;
	}

	private static JSONArray array(Collection<JSONObject> rows) {
		return new JSONArray(rows);
	}

	private static List<JSONObject> objects(JSONObject seed, String name) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray a = seed.optJSONArray(name);
		for (int i = 0; a != null && i < a.length(); i++) {
			list.add(a.getJSONObject(i));
		}
		return list;
	}

	private static List<Integer> ints(JSONArray a) throws JSONException {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; a != null && i < a.length(); i++) {
			list.add(a.getInt(i));
		}
		return list;
	}

	private static String readText(File file) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = new FileInputStream(file);
		try {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toString("UTF-8");
	}
}
