/*
 * Drives the vote screens under Robolectric against a local HTTP backend loaded from a JSON seed,
 * and checks what each screen shows for the seeded votes and which screen and vote id each tap
 * starts. Most tests start the main activity and then build vote activities straight from intents.
 * The openVoting, openResults and openSingleVote helpers wait until the reply has filled the title
 * and the list adapter, then lay the window out, so list rows exist as children before a test
 * reads them. The user set with logIn decides whether a vote opens for voting or as results, and
 * tests that stop the server check that the screens start nothing without data.
 */
package com.bm.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.bm.standard.aty.CommentVoteListAty;
import com.bm.standard.aty.MainActivity;
import com.bm.standard.aty.NoVoteAty;
import com.bm.standard.aty.SponsorVoteAty;
import com.bm.standard.aty.VoteBrandsNoDanAty;
import com.bm.standard.aty.VoteBrandsResultAty;
import com.bm.standard.aty.VoteListAty;
import com.bm.standard.config.IpConfig;
import com.bm.standard.util.JsonUtil;
import com.bm.standard.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** Issue 9: the vote channel, voting, results, sponsoring, and the plain single-question votes. */
public class VoteTest extends ServerTestCase {

	/**
	 * Title of vote 1, which is both the first slide of the channel and, as the oldest vote, the
	 * last row of the channel list.
	 */
	private static final String PHONES = "2016年度最受欢迎手机品牌";

	// ---------------- vote channel ----------------

	@Test
	public void channelShowsSlidesPagesAndRefreshes() throws Exception {
		View channel = voteChannel(startMain());
		XListView list = (XListView) channel.findViewById(R.id.lv);
		waitForRows(list, 10);
		// The slides are waited for on their own, because rows being shown does not prove the
		// slide texts have been filled.
		waitForText(channel, R.id.tv_intro3);
		assertEquals(PHONES, text(channel, R.id.tv_intro));
		assertEquals("手机,品牌", text(channel, R.id.txt_keyword));
		assertEquals("你家用的空调是哪个品牌", text(channel, R.id.tv_intro2));
		assertEquals("2015年度汽车口碑榜", text(channel, R.id.tv_intro3));
		// Fifteen votes, newest first, ten a page.
		assertEquals("最受信赖的理财方式", text(rowView(list, 0), R.id.txttitle1));
		assertEquals("64", text(rowView(list, 0), R.id.txt_dianzannum));

		// A tap on the footer hint asks for the next page, and advance lets the load run. Page two
		// adds five rows to the ten, and the oldest vote, PHONES, lands at index 14.
		list.findViewById(R.id.xlistview_footer_hint).performClick();
		advance(2000);
		waitForRows(list, 15);
		assertEquals(PHONES, text(rowView(list, 14), R.id.txttitle1));
		// A third page finds nothing. The list shows the toast and keeps its 15 rows, so an empty
		// page never clears the rows already shown.
		list.findViewById(R.id.xlistview_footer_hint).performClick();
		advance(2000);
		waitForToast("没有更多数据了");
		assertEquals(15, rowCount(list));

		// A pull refreshes from page one, which replaces the 15 rows with the first ten instead of
		// appending to them.
		pull(list, 400);
		advance(2000);
		waitForRows(list, 10);
		assertEquals("最受信赖的理财方式", text(rowView(list, 0), R.id.txttitle1));
	}

	// ---------------- opening a vote ----------------

	@Test
	public void firstTapOnRowSlideOrRelatedVoteOpensTheScreenGetVoteNames() throws Exception {
		// uid 1 has voted on vote 15 and vote 2, not on votes 1 and 4; vote 3 has ended.
		logIn("1", "小明", "13800138000");
		MainActivity main = startMain();
		View channel = voteChannel(main);
		XListView list = (XListView) channel.findViewById(R.id.lv);
		waitForRows(list, 10);
		waitForText(channel, R.id.tv_intro3);

		// Row 0 is vote 15, which uid 1 has voted on, so it opens results. The first slide is vote
		// 1, not yet voted on, so it opens voting. The third slide is vote 3, which has ended, so
		// it opens results.
		clickRow(list, 0);
		assertOpened(VoteBrandsResultAty.class, "15", waitForStarted(main));
		channel.findViewById(R.id.tv_intro).performClick();
		assertOpened(VoteBrandsNoDanAty.class, "1", waitForStarted(main));
		channel.findViewById(R.id.img_vote3).performClick();
		assertOpened(VoteBrandsResultAty.class, "3", waitForStarted(main));

		// Related votes of vote 1 are 2, 4 and 15.
		VoteBrandsNoDanAty voting = openVoting("1");
		// The three related-vote titles fill in order, so waiting for the third means all are set.
		// The second is vote 4 and opens voting; the first is vote 2, already voted on, and opens
		// results.
		waitForText(voting, R.id.fourbrandtxttitle3);
		voting.findViewById(R.id.fourbrandtxttitle2).performClick();
		assertOpened(VoteBrandsNoDanAty.class, "4", waitForStarted(voting));
		voting.findViewById(R.id.fourbrandtxttitle).performClick();
		assertOpened(VoteBrandsResultAty.class, "2", waitForStarted(voting));

		// Related votes of vote 3 are 1, 2 and 14.
		VoteBrandsResultAty results = openResults("3");
		// The first related vote of the ended vote 3 is vote 1, which uid 1 has not voted on, so
		// it opens for voting.
		waitForText(results, R.id.fourbrandtxttitle3);
		results.findViewById(R.id.fourbrandtxttitle).performClick();
		assertOpened(VoteBrandsNoDanAty.class, "1", waitForStarted(results));
	}

	// ---------------- voting screen ----------------

	@Test
	public void votingScreenShowsHeaderQuestionsAndRelatedVotes() throws Exception {
		startMain();
		VoteBrandsNoDanAty voting = openVoting("1");
		waitForText(voting, R.id.fourbrandtxttitle3);
		assertEquals(PHONES, text(voting, R.id.txtsingletitle2));
		assertEquals("选出你心中的手机第一品牌", text(voting, R.id.txtsinglevotetitle));
		assertEquals("手机,品牌", text(voting, R.id.txtsinglevotekey));
		assertEquals("品牌评审团", text(voting, R.id.txtsinglefromzhe2));
		// The expected end time is formatted by the app's own JsonUtil.getTime, so this assertion
		// follows whatever format that method uses.
		assertEquals(JsonUtil.getTime("4102416000000"), text(voting, R.id.txtendtime2));
		// Three comments with four replies.
		assertEquals("7条", text(voting, R.id.txt_commentnum));

		ListView questions = questions(voting);
		// getChildAt works here only because openVoting laid the window out. Each question row
		// holds its own answer list, whose choice mode follows the question type.
		assertEquals(2, questions.getAdapter().getCount());
		assertEquals("你最喜欢哪个手机品牌？   (单选)", text(questions.getChildAt(0), R.id.txt_singvote1));
		assertEquals("你最看重手机的哪些方面？（可多选）   (多选)", text(questions.getChildAt(1), R.id.txt_singvote1));
		ListView single = answers(questions, 0);
		ListView multiple = answers(questions, 1);
		assertEquals(ListView.CHOICE_MODE_SINGLE, single.getChoiceMode());
		assertEquals(ListView.CHOICE_MODE_MULTIPLE, multiple.getChoiceMode());
		assertEquals(4, single.getAdapter().getCount());
		assertEquals("华为", text(single.getChildAt(0), R.id.txt_singvote));
		assertEquals("价格", text(multiple.getChildAt(3), R.id.txt_singvote));

		assertEquals("你家用的空调是哪个品牌", text(voting, R.id.fourbrandtxttitle));
		assertEquals("最好用的输入法", text(voting, R.id.fourbrandtxttitle2));
		assertEquals("最受信赖的理财方式", text(voting, R.id.fourbrandtxttitle3));
		assertEquals("理财,银行", text(voting, R.id.txt_keyword3));
		assertEquals("64", text(voting, R.id.txt_dianzannum3));
	}

	// ---------------- casting a vote ----------------

	@Test
	public void ballotIsCountedOpensResultsAndTheVoteThenOpensAsResults() throws Exception {
		logIn("1", "小明", "13800138000");
		MainActivity main = startMain();
		VoteBrandsNoDanAty voting = openVoting("1");
		ListView questions = questions(voting);
		// 华为 in the single-choice question, 拍照 and 续航 in the multiple-choice one.
		answers(questions, 0).performItemClick(null, 0, 0);
		answers(questions, 1).performItemClick(null, 0, 0);
		answers(questions, 1).performItemClick(null, 1, 1);
		// A refresh of the question rows keeps the chosen answers checked.
		((BaseAdapter) questions.getAdapter()).notifyDataSetChanged();
		advance(100);
		assertTrue(answers(questions, 1).isItemChecked(0));
		assertTrue(answers(questions, 1).isItemChecked(1));
		// Voting goes through only when every question is answered, and it then starts the result
		// screen for the same vote id.
		voting.findViewById(R.id.btn_toupiao).performClick();
		Intent started = waitForStarted(voting);
		assertOpened(VoteBrandsResultAty.class, "1", started);

		VoteBrandsResultAty results = openResults(started);
		ListView answers = resultAnswers(results, 0);
		// 华为 had 25 of 85 votes, and the ballot makes it 26 of 86. 26/86 is 30.2%, which shows as
		// 30%.
		assertEquals("华为", text(answers.getChildAt(0), R.id.txt_toupiao));
		assertEquals("30%  26票", text(answers.getChildAt(0), R.id.txtpiaoshu));
		assertEquals("29%  36票", text(resultAnswers(results, 1).getChildAt(1), R.id.txtpiaoshu));

		// Opened again from the channel, the vote now shows its results.
		View channel = voteChannel(main);
		// The slide now opens vote 1 as results, because uid 1 has voted on it.
		waitForText(channel, R.id.tv_intro);
		channel.findViewById(R.id.tv_intro).performClick();
		assertOpened(VoteBrandsResultAty.class, "1", waitForStarted(main));
	}

	@Test
	public void incompleteBallotAsksToFinishAndSendsNothing() throws Exception {
		logIn("1", "小明", "13800138000");
		startMain();
		VoteBrandsNoDanAty voting = openVoting("1");
		ListView questions = questions(voting);
		// With nothing chosen, the button refuses with the incomplete-ballot toast.
		voting.findViewById(R.id.btn_toupiao).performClick();
		assertEquals("请投票完整！", ShadowToast.getTextOfLatestToast());
		// A second tap in the single-choice question replaces the first, so it is still one answer.
		answers(questions, 0).performItemClick(null, 0, 0);
		answers(questions, 0).performItemClick(null, 1, 1);
		// The reset clears the earlier toast, so the next assertion can pass only on a newly shown
		// toast.
		ShadowToast.reset();
		voting.findViewById(R.id.btn_toupiao).performClick();
		assertEquals("请投票完整！", ShadowToast.getTextOfLatestToast());
		// Neither refused tap started any activity.
		assertNull(shadowOf(voting).getNextStartedActivity());

		// Nothing was counted: 小米 still has its 18 votes.
		VoteBrandsResultAty results = openResults("1");
		// 18 of 85 is 21.2%, which shows as 21%.
		assertEquals("21%  18票", text(resultAnswers(results, 0).getChildAt(1), R.id.txtpiaoshu));
	}

	@Test
	public void voteScreensIgnoreTapsBeforeTheirDataArrives() throws Exception {
		startMain();
		// The server stops after the main screen is up, so each vote screen's request fails and
		// its data never arrives.
		server.stop();
		Intent intent = new Intent().putExtra("id", "1");
		// Each row of taps matches the screen at the same index: the voting screen, the result
		// screen and the single-question screen. Each row lists the views whose handlers start a
		// screen or send a request once data is there.
		int[][] taps = {
				{ R.id.btn_toupiao, R.id.txt_result, R.id.fourbrandtxttitle, R.id.fourbrandtxttitle2,
						R.id.fourbrandtxttitle3, R.id.img_votefenxiang, R.id.re_vote_comment },
				{ R.id.fourbrandtxttitle, R.id.fourbrandtxttitle2, R.id.fourbrandtxttitle3,
						R.id.img_votefenxiang, R.id.re_vote_comment },
				{ R.id.btn_toupiao, R.id.img_votejia } };
		Class<?>[] screens = { VoteBrandsNoDanAty.class, VoteBrandsResultAty.class, NoVoteAty.class };
		for (int i = 0; i < screens.length; i++) {
			// asSubclass turns the Class<?> into a Class of an Activity, which is the type
			// buildActivity needs.
			Activity aty = (Activity) Robolectric
					.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
			for (int id : taps[i]) {
				aty.findViewById(id).performClick();
			}
			// After the taps have run, no screen may have been started, so every one of those
			// handlers must cope with absent data.
			advance(100);
			assertNull(shadowOf(aty).getNextStartedActivity());
		}
	}

	// ---------------- results ----------------

	@Test
	public void resultsShowPercentVotesAndBarAndTheVotingScreenLinksToThem() throws Exception {
		startMain();
		// 25, 18, 30 and 12 of 85 votes.
		VoteBrandsResultAty results = openResults("1");
		assertEquals(PHONES, text(results, R.id.txtsingletitle2));
		ListView answers = resultAnswers(results, 0);
		// 25/85 = 29.4% shows as 29%, 18/85 = 21.2% as 21%, 30/85 = 35.3% as 35%, and 12/85 =
		// 14.1% as 14%. Each bar's progress is the same whole percent.
		String[] shown = { "29%  25票", "21%  18票", "35%  30票", "14%  12票" };
		int[] bars = { 29, 21, 35, 14 };
		for (int i = 0; i < 4; i++) {
			assertEquals(shown[i], text(answers.getChildAt(i), R.id.txtpiaoshu));
			assertEquals(bars[i], ((ProgressBar) answers.getChildAt(i).findViewById(R.id.provote)).getProgress());
		}

		// Vote 1 lets anyone see its results; vote 2 only after voting.
		VoteBrandsNoDanAty voting = openVoting("1");
		voting.findViewById(R.id.txt_result).performClick();
		assertOpened(VoteBrandsResultAty.class, "1", waitForStarted(voting));
		// No user is logged in during this test, so vote 2 refuses to show its results.
		voting = openVoting("2");
		voting.findViewById(R.id.txt_result).performClick();
		assertEquals("投票后方可查看", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(voting).getNextStartedActivity());
	}

	// ---------------- share and comments ----------------

	@Test
	public void shareHandsTitleAndLinkOverAndCommentsOpenForTheVote() throws Exception {
		startMain();
		VoteBrandsNoDanAty voting = openVoting("1");
		// The share button shows a toast with the vote title and a link. The voting screen and the
		// result screen put different paths in that link.
		voting.findViewById(R.id.img_votefenxiang).performClick();
		assertEquals("分享：" + PHONES + "\nhttp://www.votesite.example/votesw/1.html",
				ShadowToast.getTextOfLatestToast());
		voting.findViewById(R.id.re_vote_comment).performClick();
		// The started intent is read at once, with no wait: opening comments needs no reply from
		// the server.
		assertOpened(CommentVoteListAty.class, "1", shadowOf(voting).getNextStartedActivity());

		VoteBrandsResultAty results = openResults("1");
		results.findViewById(R.id.img_votefenxiang).performClick();
		assertEquals("分享：" + PHONES + "\nhttp://www.vote-site.example/voterlt/1.html",
				ShadowToast.getTextOfLatestToast());
		results.findViewById(R.id.re_vote_comment).performClick();
		assertOpened(CommentVoteListAty.class, "1", shadowOf(results).getNextStartedActivity());
	}

	// ---------------- sponsoring a vote ----------------

	@Test
	public void sponsorNeedsLoginAndPhoneThenTheNewVoteOpensLikeAnyOther() throws Exception {
		MainActivity main = startMain();
		View channel = voteChannel(main);
		waitForRows((ListView) channel.findViewById(R.id.lv), 10);
		View sponsor = channel.findViewById(R.id.img_faqitoupiao);
		// The sponsor button checks for a login first and then for a bound phone number.
		sponsor.performClick();
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		// uid 2 has an empty phone number, so the button refuses at the second check.
		logIn("2", "QQ用户", "");
		sponsor.performClick();
		assertEquals("尚未绑定手机号", ShadowToast.getTextOfLatestToast());
		logIn("1", "小明", "13800138000");
		sponsor.performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(SponsorVoteAty.class.getName(), started.getComponent().getClassName());

		// The form is built from the very intent the channel started.
		SponsorVoteAty form = Robolectric.buildActivity(SponsorVoteAty.class, started).setup().get();
		ListView questions = (ListView) form.findViewById(R.id.wai_lv);
		// Layout creates the first question row and its option rows, so the getChildAt calls below
		// find them.
		layOut(form);
		((EditText) form.findViewById(R.id.et_sponsor_title)).setText("最爱的水果");
		View question = questions.getChildAt(0);
		((EditText) question.findViewById(R.id.et_title)).setText("你最爱吃什么水果？");
		ListView options = (ListView) question.findViewById(R.id.nei_Lv);
		((EditText) options.getChildAt(0).findViewById(R.id.et)).setText("苹果");
		((EditText) options.getChildAt(1).findViewById(R.id.et)).setText("香蕉");
		// A title, one question and two options are enough to publish. On success the form
		// finishes.
		form.findViewById(R.id.btn_sponsor_publish).performClick();
		waitForToast("发布成功");
		assertTrue(form.isFinishing());

		// Refreshed, the channel shows the new vote first, and it opens for voting.
		final XListView list = (XListView) channel.findViewById(R.id.lv);
		// The new vote gets id 16, after the fifteen seeded ones, and as the newest it heads page
		// one.
		pull(list, 400);
		advance(2000);
		// The wait needs both ten rows and the new title first, because the old rows can still be
		// showing while the refresh is under way.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rowCount(list) == 10 && text(rowView(list, 0), R.id.txttitle1).equals("最爱的水果");
			}
		});
		clickRow(list, 0);
		Intent opened = waitForStarted(main);
		assertOpened(VoteBrandsNoDanAty.class, "16", opened);
		VoteBrandsNoDanAty voting = openVoting(opened);
		ListView asked = questions(voting);
		assertEquals("你最爱吃什么水果？   (单选)", text(asked.getChildAt(0), R.id.txt_singvote1));
		// The second option of the new question shows the text typed into the second option field.
		assertEquals("香蕉", text(answers(asked, 0).getChildAt(1), R.id.txt_singvote));
	}

	// ---------------- the plain single-question votes ----------------

	@Test
	public void voteListShowsRowsOpensAVoteOnTheFirstTapAndRefreshesFromPageOne() throws Exception {
		// Twelve single-question votes: a first page of ten, and two more on page 2.
		restartServerWithSingleVotes(9);
		startMain();
		VoteListAty aty = Robolectric.buildActivity(VoteListAty.class).setup().get();
		XListView list = (XListView) aty.findViewById(R.id.lvvotelist);
		waitForRows(list, 10);
		assertEquals("单选投票12", text(rowView(list, 0), R.id.txt_firstvoting_title));

		// In newest-first order, row 9 is vote 3, the last row of page one.
		clickRow(list, 9);
		assertOpened(NoVoteAty.class, "3", waitForStarted(aty));

		list.findViewById(R.id.xlistview_footer_hint).performClick();
		advance(2000);
		waitForRows(list, 12);
		// Page two holds the two oldest votes, so row 11 is vote 1, whose title was not replaced.
		assertEquals("你支持国产手机吗", text(rowView(list, 11), R.id.txt_firstvoting_title));

		pull(list, 400);
		advance(2000);
		waitForRows(list, 10);
		assertEquals("单选投票12", text(rowView(list, 0), R.id.txt_firstvoting_title));
	}

	@Test
	public void voteListsWithoutNetworkTakeTapsPullsAndLeaving() throws Exception {
		MainActivity main = startMain();
		server.stop();
		View channel = voteChannel(main);
		org.robolectric.android.controller.ActivityController<VoteListAty> controller =
				Robolectric.buildActivity(VoteListAty.class).setup();
		// With the server down, the list's first load fails with the network toast.
		waitForToast("请检查网络！");
		// The real-time sleep followed by advance(0) lets the failed loads settle before the taps.
		Thread.sleep(300);
		advance(0);
		// The slides and their images have no data, so these taps must start nothing.
		for (int id : new int[] { R.id.tv_intro, R.id.img_vote, R.id.tv_intro2, R.id.img_vote2,
				R.id.tv_intro3, R.id.img_vote3 }) {
			channel.findViewById(id).performClick();
		}
		XListView list = (XListView) controller.get().findViewById(R.id.lvvotelist);
		pull((XListView) channel.findViewById(R.id.lv), 400);
		pull(list, 400);
		advance(2500);

		// Left while its reload waits, the list drops the reload.
		startServer();
		// The list is finished and destroyed while its reload is pending. Advancing afterwards
		// must neither throw nor start any screen.
		pull(list, 400);
		controller.get().finish();
		controller.pause().stop().destroy();
		advance(2500);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void singleVoteShowsItsOptionsAndEndTimeAndTakesABallot() throws Exception {
		logIn("1", "小明", "13800138000");
		startMain();
		NoVoteAty aty = openSingleVote("1");
		assertEquals("你支持国产手机吗", text(aty, R.id.txtsingletitle));
		assertEquals("国产手机支持率调查", text(aty, R.id.txtsingletitle2));
		assertEquals("小明", text(aty, R.id.txtsinglefromzhe));
		assertEquals(JsonUtil.getTime("4102416000000"), text(aty, R.id.txtendtime2));
		ListView options = (ListView) aty.findViewById(R.id.NoVotelistview);
		// 12, 3 and 5 of 20 votes.
		assertEquals("不支持", text(options.getChildAt(1), R.id.rb_novote_choose));
		// 3 of 20 is 15%.
		assertEquals("15%  3票", text(options.getChildAt(1), R.id.txt_novote_num));

		// An option is chosen by a tap on the radio button in its row, then the ballot is sent
		// with the vote button.
		options.getChildAt(1).findViewById(R.id.rb_novote_choose).performClick();
		aty.findViewById(R.id.btn_toupiao).performClick();
		waitForToast("投票成功");
		// The ballot counts: the screen shows 不支持 with 4 of 21 votes.
		final ListView shown = options;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// After the ballot, 不支持 has 4 of 21 votes, which is 19.0% and shows as 19%.
				return text(shown.getChildAt(1), R.id.txt_novote_num).equals("19%  4票");
			}
		});
	}

	// ---------------- helpers ----------------

	/** The vote channel, opened by a tap on the third tab. */
	private static View voteChannel(MainActivity main) {
		main.findViewById(R.id.limoneybang).performClick();
		// The channel view is found as the parent of the sponsor button, so every channel lookup
		// in the tests searches within that view.
		return (View) main.findViewById(R.id.img_faqitoupiao).getParent();
	}

	private static VoteBrandsNoDanAty openVoting(String id) throws Exception {
		return openVoting(new Intent(RuntimeEnvironment.getApplication(), VoteBrandsNoDanAty.class).putExtra("id", id));
	}

	/** The voting screen as the intent opens it, once its reply is shown and laid out. */
	private static VoteBrandsNoDanAty openVoting(Intent intent) throws Exception {
		// setup creates, starts and resumes the screen. The two waits then cover the title and the
		// question adapter, which are separate things the reply fills.
		final VoteBrandsNoDanAty aty = Robolectric.buildActivity(VoteBrandsNoDanAty.class, intent).setup().get();
		waitForText(aty, R.id.txtsingletitle2);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return questions(aty).getAdapter() != null;
			}
		});
		// Without a measured and laid-out window a ListView creates no child rows, and getChildAt
		// would return null.
		layOut(aty);
		return aty;
	}

	private static VoteBrandsResultAty openResults(String id) throws Exception {
		return openResults(new Intent(RuntimeEnvironment.getApplication(), VoteBrandsResultAty.class).putExtra("id", id));
	}

	/** The result screen as the intent opens it, once its reply is shown and laid out. */
	private static VoteBrandsResultAty openResults(Intent intent) throws Exception {
		// Same pattern as openVoting: wait for the title, then the result list's adapter, then lay
		// out so the rows can be read.
		final VoteBrandsResultAty aty = Robolectric.buildActivity(VoteBrandsResultAty.class, intent).setup().get();
		waitForText(aty, R.id.txtsingletitle2);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) aty.findViewById(R.id.voteresultlistview)).getAdapter() != null;
			}
		});
		layOut(aty);
		return aty;
	}

	private static NoVoteAty openSingleVote(String id) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoVoteAty.class).putExtra("id", id);
		final NoVoteAty aty = Robolectric.buildActivity(NoVoteAty.class, intent).setup().get();
		// The single-question screen has its title in txtsingletitle, not txtsingletitle2, so that
		// is the view the wait watches.
		waitForText(aty, R.id.txtsingletitle);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) aty.findViewById(R.id.NoVotelistview)).getAdapter() != null;
			}
		});
		layOut(aty);
		return aty;
	}

	/**
	 * Restarts the stand-in on the same port with extra single-question votes, copies of the
	 * seed's first one numbered on from the seed's last.
	 */
	private void restartServerWithSingleVotes(int extra) throws Exception {
		// The copies come from the seed file the backend is started from, so each extra vote
		// repeats the seed's first single vote under a new id and title.
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File("stubs/data/seed.json").toPath()), "UTF-8"));
		JSONArray singles = seed.getJSONArray("singleVotes");
		// New ids continue from the number of seeded single votes, which relies on the seed ids
		// running from 1 to n. With 3 seeded and extra 9, the copies get ids 4 to 12.
		int last = singles.length();
		for (int i = 1; i <= extra; i++) {
			// Copying through toString gives an independent object, so setting its id and title
			// leaves the seed's first vote unchanged.
			JSONObject copy = new JSONObject(singles.getJSONObject(0).toString());
			copy.put("id", last + i).put("title", "单选投票" + (last + i));
			singles.put(copy);
		}
		File file = File.createTempFile("seed", ".json");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		out.write(seed.toString().getBytes("UTF-8"));
		out.close();
		// The old server must stop first to free the port. The new one takes its port from
		// IpConfig's rootUrl3, so the app keeps calling the same address.
		server.stop();
		server = BackendServer.start(new java.net.URL(IpConfig.getServerRootPath("rootUrl3")).getPort(), file);
	}

	private static void assertOpened(Class<?> screen, String id, Intent intent) {
		// Checks both the target class and the "id" extra, because a tap on the wrong row could
		// open the right screen for the wrong vote.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(id, intent.getStringExtra("id"));
	}

	private static ListView questions(Activity aty) {
		return (ListView) aty.findViewById(R.id.singlevotelistview);
	}

	/** The answer list of the given question row of the result screen. */
	private static ListView resultAnswers(Activity aty, int row) {
		return answers((ListView) aty.findViewById(R.id.voteresultlistview), row);
	}

	/**
	 * Measures the whole window exactly at 480 by 800 and lays it out, so that the list views
	 * create the row views the tests read.
	 */
	private static void layOut(Activity aty) {
		View root = aty.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}
}
