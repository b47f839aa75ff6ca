/*
 * Exercises the article and vote comment screens and their reply threads under Robolectric against
 * ServerTestCase's server, reading rows, posting, replying, liking and deleting. Each test usually
 * logs a user in and starts main. It then opens a comment screen directly with open, which passes
 * id and, for a thread, cid. The private helpers wrap XListView, whose position 0 is the pull
 * header, so comment i sits at adapter position i+1; item, row and tap all add that one. Posts and
 * replies go through an AlertDialog the screen shows: answer fills its edt_comments field and
 * confirm presses it. settle waits while advancing scheduler time so the screens' delayed reloads
 * can run.
 */
package com.bm.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.bm.standard.aty.CommentListAty;
import com.bm.standard.aty.CommentVoteListAty;
import com.bm.standard.aty.TwoReplyAty;
import com.bm.standard.aty.TwoVoteReplyAty;
import com.bm.standard.entity.CommentsOne;
import com.bm.standard.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Comments on articles (CommentListAty, TwoReplyAty) and on votes (CommentVoteListAty,
 * TwoVoteReplyAty): reading, posting, replying, liking, deleting, and the threads.
 * Article 1 has 12 top-level comments; page 1, newest first, runs from 小明's "推荐给家人了。"
 * down to 小明's "已经下单了，期待！" (comment 19, two replies); comment 1 has 12 replies.
 */
public class CommentTest extends ServerTestCase {

	@Test
	public void listShowsCommentsPagesAndRefreshes() throws Exception {
		logIn("1", "小明", "13800138000");
		startMain();
		CommentListAty screen = open(CommentListAty.class, "1", null);
		final XListView list = (XListView) screen.findViewById(R.id.lv_comments);
		// The first page of article 1 is ten comments.
		settle(() -> rowCount(list) == 10);

		View first = row(list, 0);
		assertEquals("小明", text(first, R.id.tv_user_name));
		assertEquals("推荐给家人了。", text(first, R.id.tv_user_comment));
		assertEquals(day(1456804800L), text(first, R.id.tv_user_commenttime));
		assertEquals("3", text(first, R.id.txt_praise));
		// A reply count of 0 keeps the whole reply block, lishowchild, hidden.
		assertEquals("回复(0)", text(first, R.id.tv_user_morereply));
		assertEquals(View.GONE, first.findViewById(R.id.lishowchild).getVisibility());

		View second = row(list, 1);
		assertEquals("QQ用户", text(second, R.id.tv_user_name));
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(
				(ImageView) second.findViewById(R.id.iv_user_photo)).startsWith("http://q.example/face/1001.jpg"));
		// One reply fills only the first slot, so the second slot lich2 stays hidden.
		assertEquals("回复(1)", text(second, R.id.tv_user_morereply));
		assertEquals("小明：", text(second, R.id.txtzuozhe1));
		assertEquals("有的。", text(second, R.id.txtcontent1));
		assertEquals(View.GONE, second.findViewById(R.id.lich2).getVisibility());

		// The footer loads page 2: comment 1's thread shows its first three replies and "more".
		footer(list).performClick();
		// Page 2 adds the last 2 of the 12 top-level comments, giving 12 rows.
		settle(() -> rowCount(list) == 12);
		View older = row(list, 10);
		assertEquals("有没有人用过，发热严重吗？", text(older, R.id.tv_user_comment));
		// The row reports 4 replies but shows at most three inline, ending at txtzuozhe3. The rest
		// sit behind the visible lichmore link.
		assertEquals("回复(4)", text(older, R.id.tv_user_morereply));
		assertEquals("游客 回复 小明：", text(older, R.id.txtzuozhe3));
		assertEquals("好的，谢谢。", text(older, R.id.txtcontent3));
		assertEquals(View.VISIBLE, older.findViewById(R.id.lichmore).getVisibility());

		// Pulling the list down reloads page 1 alone.
		pull(list, 440);
		settle(() -> rowCount(list) == 10);
		// Three getPingLun requests: the first page, the footer's page 2 and the pull's reload of
		// page 1.
		assertEquals(3, server.count("getPingLun"));
	}

	@Test
	public void postedCommentShowsFirstWithItsPlus() throws Exception {
		logIn("1", "小明", "13800138000");
		startMain();
		CommentListAty screen = open(CommentListAty.class, "1", null);
		final XListView list = (XListView) screen.findViewById(R.id.lv_comments);
		settle(() -> rowCount(list) == 10);

		// The send button opens the comment dialog that answer then fills and confirms.
		screen.findViewById(R.id.btn_main_send).performClick();
		answer("好用+1");
		// The list stays at ten rows with the new comment first, so posting reloads page 1 rather
		// than appending a row.
		settle(() -> rowCount(list) == 10 && "好用+1".equals(item(list, 0).getContent()));
		View mine = row(list, 0);
		assertEquals("小明", text(mine, R.id.tv_user_name));
		assertEquals("好用+1", text(mine, R.id.tv_user_comment));
	}

	@Test
	public void replyToCommentShowsUnderIt() throws Exception {
		logIn("1", "小明", "13800138000");
		startMain();
		CommentListAty screen = open(CommentListAty.class, "1", null);
		final XListView list = (XListView) screen.findViewById(R.id.lv_comments);
		settle(() -> rowCount(list) == 10);

		// The row is tapped first so its buttons are attached; its reply link then opens a dialog
		// whose hint names the comment's author.
		tap(list, 1).findViewById(R.id.tv_user_morereply).performClick();
		assertEquals("回复 QQ用户 :", dialogText().getHint().toString());
		answer("我的也有");
		// The row's replay_num goes from "1" to "2", and the new reply fills the second inline
		// slot.
		settle(() -> rowCount(list) == 10 && "2".equals(item(list, 1).getReplay_num()));
		View row = row(list, 1);
		assertEquals("回复(2)", text(row, R.id.tv_user_morereply));
		assertEquals("小明：", text(row, R.id.txtzuozhe2));
		assertEquals("我的也有", text(row, R.id.txtcontent2));
	}

	@Test
	public void likeRaisesTheCount() throws Exception {
		logIn("1", "小明", "13800138000");
		startMain();
		CommentListAty screen = open(CommentListAty.class, "1", null);
		final XListView list = (XListView) screen.findViewById(R.id.lv_comments);
		settle(() -> rowCount(list) == 10);

		// Row 1 tapped, then row 0: the like on row 1 still counts on row 1.
		final View other = tap(list, 1);
		final View row = tap(list, 0);
		// Row 1's count is saved before any like, so the wait below needs only a change, not a
		// particular number.
		String otherLikes = text(other, R.id.txt_praise);
		row.findViewById(R.id.img_dianzans).performClick();
		settle(() -> "4".equals(text(row, R.id.txt_praise)));
		other.findViewById(R.id.img_dianzans).performClick();
		settle(() -> !otherLikes.equals(text(other, R.id.txt_praise)));
		// Row 0 still shows 4 after row 1 was liked, so each like updated only its own row.
		assertEquals("4", text(row, R.id.txt_praise));

		// The server keeps it: the list read anew shows the same count.
		CommentListAty again = open(CommentListAty.class, "1", null);
		final XListView list2 = (XListView) again.findViewById(R.id.lv_comments);
		settle(() -> rowCount(list2) == 10);
		assertEquals("4", text(row(list2, 0), R.id.txt_praise));
	}

	@Test
	public void screensWhoseFirstLoadFailedTakeTapsAndPosts() throws Exception {
		logIn("1", "小明", "13800138000");
		startMain();
		// The server is stopped before any screen opens, so every first load fails.
		server.stop();
		CommentListAty screen = open(CommentListAty.class, "1", null);
		CommentVoteListAty voteScreen = open(CommentVoteListAty.class, "1", null);
		for (Activity thread : new Activity[] { open(TwoReplyAty.class, "1", "1"),
				open(TwoVoteReplyAty.class, "1", "1") }) {
			// With nothing loaded, tapping like and reply on a thread must open no dialog.
			thread.findViewById(R.id.tv_user_like).performClick();
			thread.findViewById(R.id.tv_user_morereply).performClick();
			assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		}
		// The failed loads end in the network toast.
		waitForToast("请检查网络！");
		// A short pause, then running anything already due, so work left by the failed loads does
		// not mix with the posts below.
		Thread.sleep(300);
		advance(0);

		// With the server back, each list screen whose first load failed still posts a comment and
		// then shows it first.
		startServer();
		for (Activity aty : new Activity[] { screen, voteScreen }) {
			final XListView list = (XListView) aty.findViewById(R.id.lv_comments);
			aty.findViewById(R.id.btn_main_send).performClick();
			answer("好评");
			// More than zero rows, not ten, because the screen may hold just the new comment or a
			// whole reloaded page.
			settle(() -> rowCount(list) > 0 && "好评".equals(item(list, 0).getContent()));
		}
	}

	@Test
	public void authorDeletesOwnComment() throws Exception {
		logIn("1", "小明", "13800138000");
		startMain();
		CommentListAty screen = open(CommentListAty.class, "1", null);
		final XListView list = (XListView) screen.findViewById(R.id.lv_comments);
		settle(() -> rowCount(list) == 10);
		// The delete link is hidden on a comment by someone else.
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_user_reply_del2).getVisibility());
		View mine = tap(list, 0);
		// Once the own comment in row 0 is tapped, its delete link shows.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_user_reply_del2).getVisibility());

		mine.findViewById(R.id.tv_user_reply_del2).performClick();
		// Deleting asks for confirmation first; confirm presses the dialog's button.
		confirm();
		// The page refills to ten rows, and the next comment becomes the first.
		settle(() -> rowCount(list) == 10 && "包装里有充电头吗？".equals(item(list, 0).getContent()));
		assertEquals("包装里有充电头吗？", text(row(list, 0), R.id.tv_user_comment));
	}

	@Test
	public void threadOpensFromReplyWithHeadAndReplies() throws Exception {
		logIn("1", "小明", "13800138000");
		startMain();
		CommentListAty screen = open(CommentListAty.class, "1", null);
		final XListView list = (XListView) screen.findViewById(R.id.lv_comments);
		settle(() -> rowCount(list) == 10);

		// Row 9 is comment 19. Tapping its first reply, lich1, opens that comment's thread with id
		// "1" and cid "19".
		tap(list, 9).findViewById(R.id.lich1).performClick();
		Intent intent = waitForStarted(screen);
		assertEquals(TwoReplyAty.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("id"));
		assertEquals("19", intent.getStringExtra("cid"));

		final TwoReplyAty thread = Robolectric.buildActivity(TwoReplyAty.class, intent).setup().get();
		final XListView replies = (XListView) thread.findViewById(R.id.twolistcomment);
		// Both the two replies and the head's author are waited for, so no check below runs on a
		// half-filled screen.
		settle(() -> rowCount(replies) == 2 && text(thread, R.id.tv_user_name).equals("小明"));
		assertEquals("已经下单了，期待！", text(thread, R.id.tv_user_comment));
		assertEquals(day(1456772400L), text(thread, R.id.tv_user_commenttime));
		assertEquals("5", text(thread, R.id.txt_praise));
		assertEquals("回复(2)", text(thread, R.id.tv_user_morereply));
		assertEquals(View.VISIBLE, thread.findViewById(R.id.tv_user_reply_del2).getVisibility());
		// A plain reply is captioned "author :". A reply to a reply reads "author 回复 other :", as
		// the next row shows.
		assertEquals("QQ用户 :", text(row(replies, 0), R.id.txtzuozhe1));
		assertEquals("晒个单看看。", text(row(replies, 0), R.id.txtcontent1));
		assertEquals("小明 回复 QQ用户 :", text(row(replies, 1), R.id.txtzuozhe1));
	}

	@Test
	public void threadLoadsMoreReplies() throws Exception {
		logIn("1", "小明", "13800138000");
		startMain();
		// Comment 1's thread holds 12 replies: ten at first and two more after the footer.
		final TwoReplyAty thread = open(TwoReplyAty.class, "1", "1");
		final XListView replies = (XListView) thread.findViewById(R.id.twolistcomment);
		settle(() -> rowCount(replies) == 10 && text(thread, R.id.tv_user_name).equals("QQ用户"));
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(
				(ImageView) thread.findViewById(R.id.iv_user_photo)).startsWith("http://q.example/face/1001.jpg"));
		// The head belongs to QQ用户, so the logged-in 小明 gets no delete link.
		assertEquals(View.GONE, thread.findViewById(R.id.tv_user_reply_del2).getVisibility());

		footer(replies).performClick();
		settle(() -> rowCount(replies) == 12);
		assertEquals("谢谢大家的建议！", text(row(replies, 11), R.id.txtcontent1));
	}

	@Test
	public void threadRepliesToHeadAndToReply() throws Exception {
		logIn("1", "小明", "13800138000");
		startMain();
		final TwoReplyAty thread = open(TwoReplyAty.class, "1", "19");
		final XListView replies = (XListView) thread.findViewById(R.id.twolistcomment);
		settle(() -> rowCount(replies) == 2 && text(thread, R.id.tv_user_name).equals("小明"));

		// Replying from the head's link answers the head's author. The new reply is appended last
		// with no 回复 part.
		thread.findViewById(R.id.tv_user_morereply).performClick();
		assertEquals("回复 小明 :", dialogText().getHint().toString());
		answer("明天到");
		settle(() -> rowCount(replies) == 3);
		assertEquals("小明 :", text(row(replies, 2), R.id.txtzuozhe1));
		assertEquals("明天到", text(row(replies, 2), R.id.txtcontent1));

		// Tapping a reply row opens a dialog answering that reply's author. The post is captioned
		// "小明 回复 QQ用户 :".
		tap(replies, 0);
		assertEquals("回复 QQ用户 :", dialogText().getHint().toString());
		answer("好的+");
		settle(() -> rowCount(replies) == 4);
		assertEquals("小明 回复 QQ用户 :", text(row(replies, 3), R.id.txtzuozhe1));
		assertEquals("好的+", text(row(replies, 3), R.id.txtcontent1));
	}

	@Test
	public void threadHeadIsLikedOnceAndDeleted() throws Exception {
		logIn("1", "小明", "13800138000");
		startMain();
		final TwoReplyAty thread = open(TwoReplyAty.class, "1", "19");
		settle(() -> text(thread, R.id.txt_praise).equals("5"));

		// The first like raises 5 to 6. A second like only shows the 已点赞 toast and leaves the
		// count at 6.
		thread.findViewById(R.id.tv_user_like).performClick();
		settle(() -> text(thread, R.id.txt_praise).equals("6"));
		thread.findViewById(R.id.tv_user_like).performClick();
		settle(() -> "已点赞".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("6", text(thread, R.id.txt_praise));

		// Deleting the head leaves the thread for the article's comment list.
		thread.findViewById(R.id.tv_user_reply_del2).performClick();
		confirm();
		Intent intent = waitForStarted(thread);
		assertEquals(CommentListAty.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("id"));
		CommentListAty screen = Robolectric.buildActivity(CommentListAty.class, intent).setup().get();
		final XListView list = (XListView) screen.findViewById(R.id.lv_comments);
		settle(() -> rowCount(list) == 10);
		// With comment 19 gone, row 9 now holds the next older comment.
		assertEquals("有没有人用过，发热严重吗？", item(list, 9).getContent());
	}

	@Test
	public void voteListShowsCommentsAndOpensThread() throws Exception {
		logIn("1", "小明", "13800138000");
		startMain();
		CommentVoteListAty screen = open(CommentVoteListAty.class, "1", null);
		final XListView list = (XListView) screen.findViewById(R.id.lv_comments);
		// Vote 1 has three comments; row 2 is 小明's own, so only that row offers delete.
		settle(() -> rowCount(list) == 3);
		assertEquals("游客", text(row(list, 0), R.id.tv_user_name));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_user_reply_del2).getVisibility());

		View mine = tap(list, 2);
		assertEquals("我选华为，支持国产！", text(mine, R.id.tv_user_comment));
		assertEquals("6", text(mine, R.id.txt_praise));
		assertEquals("回复(4)", text(mine, R.id.tv_user_morereply));
		assertEquals("小明 回复 QQ用户：", text(mine, R.id.txtzuozhe3));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_user_reply_del2).getVisibility());

		// The "more" link opens the vote thread for comment 1 with id "1" and cid "1".
		mine.findViewById(R.id.lichmore).performClick();
		Intent intent = waitForStarted(screen);
		assertEquals(TwoVoteReplyAty.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("id"));
		assertEquals("1", intent.getStringExtra("cid"));
		final TwoVoteReplyAty thread = Robolectric.buildActivity(TwoVoteReplyAty.class, intent).setup().get();
		final XListView replies = (XListView) thread.findViewById(R.id.twolistcomment);
		settle(() -> rowCount(replies) == 4 && text(thread, R.id.tv_user_comment).equals("我选华为，支持国产！"));
		assertEquals("欢迎大家理性讨论。", text(row(replies, 3), R.id.txtcontent1));
	}

	@Test
	public void votePostedCommentShowsFirstWithItsPlus() throws Exception {
		logIn("1", "小明", "13800138000");
		startMain();
		CommentVoteListAty screen = open(CommentVoteListAty.class, "1", null);
		final XListView list = (XListView) screen.findViewById(R.id.lv_comments);
		settle(() -> rowCount(list) == 3);

		screen.findViewById(R.id.btn_main_send).performClick();
		answer("华为+1");
		// The vote list grows from 3 to 4 with the new comment on top, unlike the article list's
		// fixed page of ten.
		settle(() -> rowCount(list) == 4);
		View mine = row(list, 0);
		assertEquals("小明", text(mine, R.id.tv_user_name));
		assertEquals("华为+1", text(mine, R.id.tv_user_comment));
	}

	@Test
	public void voteThreadReplyNamesTheAuthorOfTheReplyAnswered() throws Exception {
		// Logged in as QQ用户 with an empty phone.
		logIn("2", "QQ用户", "");
		startMain();
		final TwoVoteReplyAty thread = open(TwoVoteReplyAty.class, "1", "1");
		final XListView replies = (XListView) thread.findViewById(R.id.twolistcomment);
		settle(() -> rowCount(replies) == 4);

		// Reply 2 is 小明's answer to QQ用户.
		tap(replies, 2);
		assertEquals("回复 小明 :", dialogText().getHint().toString());
		answer("各有所爱+");
		settle(() -> rowCount(replies) == 5);
		// The caption names the poster and then the author of the reply answered, not the thread's
		// head.
		assertEquals("QQ用户 回复 小明 :", text(row(replies, 4), R.id.txtzuozhe1));
		assertEquals("各有所爱+", text(row(replies, 4), R.id.txtcontent1));
	}

	@Test
	public void voteCommentLikeRaisesTheCount() throws Exception {
		logIn("1", "小明", "13800138000");
		startMain();
		CommentVoteListAty screen = open(CommentVoteListAty.class, "1", null);
		final XListView list = (XListView) screen.findViewById(R.id.lv_comments);
		settle(() -> rowCount(list) == 3);

		final View row = tap(list, 2);
		row.findViewById(R.id.img_dianzans).performClick();
		// The like raises 6 to 7; the fresh screen below confirms that the server kept it.
		settle(() -> "7".equals(text(row, R.id.txt_praise)));

		CommentVoteListAty again = open(CommentVoteListAty.class, "1", null);
		final XListView list2 = (XListView) again.findViewById(R.id.lv_comments);
		settle(() -> rowCount(list2) == 3);
		assertEquals("7", text(row(list2, 2), R.id.txt_praise));
	}

	@Test
	public void voteCommentAuthorDeletesOwnComment() throws Exception {
		logIn("1", "小明", "13800138000");
		startMain();
		CommentVoteListAty screen = open(CommentVoteListAty.class, "1", null);
		final XListView list = (XListView) screen.findViewById(R.id.lv_comments);
		settle(() -> rowCount(list) == 3);

		tap(list, 2).findViewById(R.id.tv_user_reply_del2).performClick();
		confirm();
		// Deleting leaves two comments, with 希望能加上更多品牌。 now second.
		settle(() -> rowCount(list) == 2);
		assertEquals("希望能加上更多品牌。", item(list, 1).getContent());
	}

	@Test
	public void deleteInVoteThreadOpensVoteCommentList() throws Exception {
		logIn("1", "小明", "13800138000");
		startMain();
		final TwoVoteReplyAty thread = open(TwoVoteReplyAty.class, "1", "1");
		// The delete link shows only once the head has loaded and belongs to the user, so its
		// visibility serves as the ready signal.
		settle(() -> thread.findViewById(R.id.tv_user_reply_del2).getVisibility() == View.VISIBLE);

		thread.findViewById(R.id.tv_user_reply_del2).performClick();
		confirm();
		Intent intent = waitForStarted(thread);
		assertEquals(CommentVoteListAty.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("id"));
		CommentVoteListAty screen = Robolectric.buildActivity(CommentVoteListAty.class, intent).setup().get();
		final XListView list = (XListView) screen.findViewById(R.id.lv_comments);
		settle(() -> rowCount(list) == 2);
		assertEquals("希望能加上更多品牌。", text(row(list, 1), R.id.tv_user_comment));
	}

	@Test
	public void blankIsRefusedGuestPostsAsGuestAndPhoneNamesAreMasked() throws Exception {
		// No logIn here, so comments are posted as a guest. Article 2 has two comments.
		startMain();
		CommentListAty screen = open(CommentListAty.class, "2", null);
		final XListView list = (XListView) screen.findViewById(R.id.lv_comments);
		settle(() -> rowCount(list) == 2);

		screen.findViewById(R.id.btn_main_send).performClick();
		// Spaces alone count as empty: a toast appears and no publishPingLun request is sent.
		answer("   ");
		settle(() -> "请填写评论!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, server.count("publishPingLun"));

		// A guest's comment is stored as 游客, and offers no delete link to another guest.
		screen.findViewById(R.id.btn_main_send).performClick();
		answer("求评测");
		settle(() -> rowCount(list) == 3);
		View guest = row(list, 0);
		assertEquals("游客", text(guest, R.id.tv_user_name));
		assertEquals("求评测", text(guest, R.id.tv_user_comment));
		assertEquals(View.GONE, guest.findViewById(R.id.tv_user_reply_del2).getVisibility());

		// A name that is a mobile number shows masked.
		logIn("3", "13900139000", "13900139000");
		screen.findViewById(R.id.btn_main_send).performClick();
		answer("好评");
		settle(() -> rowCount(list) == 4);
		View phone = row(list, 0);
		// Masked as the first three digits, four asterisks and the last four: 13900139000 becomes
		// 139****9000.
		assertEquals("139****9000", text(phone, R.id.tv_user_name));
		// Delete shows because the post is user 3's own.
		assertEquals(View.VISIBLE, phone.findViewById(R.id.tv_user_reply_del2).getVisibility());
	}

	/** Opens a comment screen with the extras its callers pass: id, and cid for a thread. */
	private static <T extends Activity> T open(Class<T> type, String id, String cid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("id", id);
		// Only the thread screens take cid; list screens are opened with id alone.
		if (cid != null) {
			intent.putExtra("cid", cid);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits as waitFor does, letting the screens' two-second reload delays run meanwhile. */
	private static void settle(final Callable<Boolean> condition) throws Exception {
		waitFor(() -> {
			// Each poll moves scheduler time on by 100 ms before checking, so delayed reloads can
			// fire while waiting.
			advance(100);
			return condition.call();
		});
	}

	private static CommentsOne item(XListView list, int i) {
		// Position i+1 skips the pull header at 0.
		return (CommentsOne) list.getItemAtPosition(i + 1);
	}

	/** Row i as drawn, scrolled into view. */
	private static View row(XListView list, int i) {
		// Scrolling to the row first ensures it is among the list's children. For example, with i
		// = 9 and the first visible position at 4, the child index is 10 - 4 = 6.
		list.setSelection(i + 1);
		advance(100);
		return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
	}

	/** Taps row i; the comment list attaches the row's own buttons then. */
	private static View tap(XListView list, int i) {
		View row = row(list, i);
		// The click carries the row's adapter position and id, as a real tap would, so the
		// screen's item listener runs.
		list.performItemClick(row, i + 1, list.getItemIdAtPosition(i + 1));
		return row;
	}

	private static View footer(XListView list) {
		ListAdapter adapter = list.getAdapter();
		// The adapter's last position is the list's footer. Its hint is what a user taps to load
		// the next page.
		return adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.xlistview_footer_hint);
	}

	private static EditText dialogText() {
		// Always reads the most recent dialog, so callers must have just opened the one they mean.
		return (EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edt_comments);
	}

	/** Types into the open comment dialog and confirms it. */
	private static void answer(String text) {
		// The text is set before confirm so the screen reads it when the button is pressed.
		dialogText().setText(text);
		confirm();
	}
}
