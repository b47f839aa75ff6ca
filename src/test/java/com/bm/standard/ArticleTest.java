/*
 * Exercises the home feed and the article screen against the test server, using helpers that reach
 * into MainActivity's fragments and views. homeView finds the home tab's fragment by the tag its
 * fragment pager gives page 0, and feed, currentPage, results and countShown pick particular views
 * out of the home tab or an article. Timed behaviour, the carousel's timer and the feed's delayed
 * loads, is stepped with advance, while network replies are awaited by polling with waitFor.
 * openArticle always starts the main screen first, then builds the article the way a feed row
 * opens it and waits until its title is filled.
 */
package com.bm.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.standard.aty.CommentListAty;
import com.bm.standard.aty.LoadWebAty;
import com.bm.standard.aty.MainActivity;
import com.bm.standard.aty.SingleBrandsAty;
import com.bm.standard.view.SelectPicPopupWindow;
import com.bm.standard.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Issue 8: the home carousel and feed, and the article screen with its likes, vote and links. */
public class ArticleTest extends ServerTestCase {

	// ---------------- home carousel ----------------

	@Test
	public void carouselShowsSlidesAdvancesAndOpensArticle() throws Exception {
		MainActivity main = startMain();
		final View home = homeView(main);
		final TextView intro = (TextView) home.findViewById(R.id.tv_intro);
		final ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
		// The carousel is a header of the feed: it is on screen once the feed's own reply is in too.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return intro.getText().length() > 0 && pager.isShown();
			}
		});
		LinearLayout dots = (LinearLayout) home.findViewById(R.id.dot_layout);
		// Three slides give three dots, and only the dot of the slide on screen is enabled.
		assertEquals("华为新旗舰上手", intro.getText().toString());
		assertEquals(3, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(1).isEnabled());

		// Three seconds later the carousel moves on by itself.
		advance(3000);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("空调品牌节能排行出炉", intro.getText().toString());
		assertFalse(dots.getChildAt(0).isEnabled());
		assertTrue(dots.getChildAt(1).isEnabled());

		// Clicking the page under the current item opens that slide's article, id 12, with flag
		// no.
		currentPage(pager).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(SingleBrandsAty.class.getName(), started.getComponent().getClassName());
		assertEquals("12", started.getStringExtra("id"));
		assertEquals("no", started.getStringExtra("flag"));

		// After the last slide the first comes round again.
		advance(3000);
		advance(3000);
		// The test expects index 3 to show the first slide's text and dot, so the index keeps
		// rising while the slide shown wraps round.
		assertEquals(3, pager.getCurrentItem());
		assertEquals("华为新旗舰上手", intro.getText().toString());
		assertTrue(dots.getChildAt(0).isEnabled());
	}

	// ---------------- home feed ----------------

	@Test
	public void feedShowsArticleAndAdRowsThatOpenTheirScreens() throws Exception {
		MainActivity main = startMain();
		final XListView list = feed(main);
		// Ten rows is the first page of the feed.
		waitForRows(list, 10);
		// Row 0 is the newest article, row 3 the home ad.
		View article = rowView(list, 0);
		assertEquals("华为新旗舰上手：拍照与续航全面升级", text(article, R.id.fourbrandtxttitle));
		assertEquals("32评论", text(article, R.id.txt_pinlunnum));
		assertEquals(View.VISIBLE, article.findViewById(R.id.item1).getVisibility());
		View ad = rowView(list, 3);
		assertEquals(View.VISIBLE, ad.findViewById(R.id.ad_flag).getVisibility());
		// An ad row shows ad_flag and hides the article layout item1.
		assertEquals(View.GONE, ad.findViewById(R.id.item1).getVisibility());

		clickRow(list, 0);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(SingleBrandsAty.class.getName(), started.getComponent().getClassName());
		assertEquals("1", started.getStringExtra("id"));
		assertEquals("no", started.getStringExtra("flag"));

		clickRow(list, 3);
		started = shadowOf(main).getNextStartedActivity();
		assertEquals(LoadWebAty.class.getName(), started.getComponent().getClassName());
		assertEquals("http://example.org/promo", started.getStringExtra("url"));

		// The carousel header and the load-more footer are no rows: a tap on them opens nothing.
		list.performItemClick(list.getChildAt(1), 1, 0);
		// getAdapter() returns the adapter that wraps headers and footers, so its last position is
		// the load-more footer.
		int footer = list.getAdapter().getCount() - 1;
		list.performItemClick(list.getAdapter().getView(footer, null, list), footer, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void carouselStopsWhenTheMainScreenCloses() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		final TextView intro = (TextView) homeView(controller.get()).findViewById(R.id.tv_intro);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return intro.getText().length() > 0;
			}
		});
		ViewPager pager = (ViewPager) homeView(controller.get()).findViewById(R.id.viewPager);
		// After destroy, six seconds, two carousel steps, must leave the current page unchanged.
		controller.pause().stop().destroy();
		int before = pager.getCurrentItem();
		advance(6000);
		assertEquals(before, pager.getCurrentItem());
	}

	@Test
	public void tabsWithoutNetworkCloseTheirLoadingDialogs() throws Exception {
		// With the server stopped every request fails; the home tab and three other tabs each open
		// a loading dialog, and all four must be closed again.
		server.stop();
		MainActivity main = startMain();
		advance(100);
		main.findViewById(R.id.licitybang).performClick();
		advance(100);
		main.findViewById(R.id.limoneybang).performClick();
		advance(100);
		main.findViewById(R.id.lilandbang).performClick();
		advance(100);
		// The real sleep lets the failing network threads finish, and advance then runs the
		// callbacks they posted.
		Thread.sleep(1000);
		advance(100);
		assertEquals(4, ShadowDialog.getShownDialogs().size());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void hotTabLeftBeforeItsFailedReplyStaysQuiet() throws Exception {
		// No assertion: the test passes if handling the failed reply after the activity is
		// destroyed raises no exception.
		server.stop();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		advance(100);
		controller.get().findViewById(R.id.licitybang).performClick();
		controller.pause().stop().destroy();
		Thread.sleep(1000);
		advance(100);
	}

	@Test
	public void articleTakesTapsBeforeItsDetailsArrive() throws Exception {
		logIn("1", "小明", "13800138000");
		startMain();
		// The server stops after the main screen loads, so the article's details never arrive and
		// every tap below hits views that are still empty.
		server.stop();
		Intent intent = new Intent().putExtra("id", "1").putExtra("flag", "no");
		SingleBrandsAty aty = Robolectric.buildActivity(SingleBrandsAty.class, intent).setup().get();
		for (int id : new int[] { R.id.lihref, R.id.lisigdianzan, R.id.lisigpinlun, R.id.lisigshoucang,
				R.id.fourbrandtxttitle, R.id.fourbrandtxttitle2, R.id.fourbrandtxttitle3 }) {
			aty.findViewById(id).performClick();
		}
		aty.findViewById(R.id.img_resize).performClick();
		// The popup is not part of the activity's view tree, so its choices are reached through
		// the static field.
		SelectPicPopupWindow.mMenuView.findViewById(R.id.txt_small).performClick();
		assertEquals(WebSettings.TextSize.SMALLER,
				((WebView) aty.findViewById(R.id.web)).getSettings().getTextSize());
		advance(100);
		assertNull(shadowOf(aty).getNextStartedActivity());
	}

	@Test
	public void feedLoadsMoreUntilAnEmptyPageAndRefreshStartsOver() throws Exception {
		MainActivity main = startMain();
		final XListView list = feed(main);
		waitForRows(list, 10);

		// 31 articles and one ad: pages of 10, 10, 10 and 2, then an empty page.
		int[] expected = { 20, 30, 32 };
		// Each footer tap loads the next page, and advance(2000) steps over the delay before the
		// new rows appear.
		for (int rows : expected) {
			list.findViewById(R.id.xlistview_footer_hint).performClick();
			advance(2000);
			waitForRows(list, rows);
		}
		// Reset so the empty-page toast cannot be matched by one shown earlier.
		ShadowToast.reset();
		list.findViewById(R.id.xlistview_footer_hint).performClick();
		advance(2000);
		waitForToast("没有更多数据了");
		assertEquals(32, rowCount(list));

		// Pulling the list down past the header's height refreshes it from page 1.
		pull(list, 400);
		advance(2000);
		waitForRows(list, 10);
		assertEquals("华为新旗舰上手：拍照与续航全面升级", text(rowView(list, 0), R.id.fourbrandtxttitle));
	}

	// ---------------- article screen ----------------

	@Test
	public void articleShowsItsContentCountsAndRelatedArticles() throws Exception {
		SingleBrandsAty aty = openArticle("1");
		assertEquals("华为新旗舰上手：拍照与续航全面升级", text(aty, R.id.txtsingletitle));
		assertEquals("作者：", text(aty, R.id.txtsinglefromwenzhang));
		// The date part is day applied to the article's timestamp in seconds, so the expected text
		// follows the same formatting.
		assertEquals("数码小组  " + day(1456761600), text(aty, R.id.txtsinglefromzhe));
		assertEquals(View.VISIBLE, aty.findViewById(R.id.reimg_single).getVisibility());
		// A picture article shows reimg_single and hides the video container.
		assertEquals(View.GONE, aty.findViewById(R.id.container).getVisibility());
		WebView body = (WebView) aty.findViewById(R.id.web);
		assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data
				.startsWith("<p>新旗舰采用徕卡双摄，夜景表现明显提升。</p>"));
		assertEquals("3400", text(aty, R.id.txtsinglefrompinlun));
		assertEquals("256", text(aty, R.id.txt_dianzannum));
		assertEquals("32", text(aty, R.id.txt_pinglunnum));
		// Related reading: articles 3, 4 and 5.
		assertEquals("相关阅读", text(aty, R.id.txtvotebang));
		// The related titles may arrive after the title, so the third one is awaited before any is
		// read.
		waitForText(aty, R.id.fourbrandtxttitle3);
		assertEquals("苹果新款手机评测：性能依旧领先", text(aty, R.id.fourbrandtxttitle));
		assertEquals("三星折叠屏手机发布，售价公布", text(aty, R.id.fourbrandtxttitle2));
		assertEquals("国产手机出货量排名：前五名都有谁", text(aty, R.id.fourbrandtxttitle3));
	}

	@Test
	public void textSizePopupChangesTheBodyAndMarksTheChoice() throws Exception {
		SingleBrandsAty aty = openArticle("1");
		WebSettings settings = ((WebView) aty.findViewById(R.id.web)).getSettings();
		aty.findViewById(R.id.img_resize).performClick();
		View menu = SelectPicPopupWindow.mMenuView;

		menu.findViewById(R.id.txt_small).performClick();
		assertEquals(WebSettings.TextSize.SMALLER, settings.getTextSize());
		// Each choice marks itself and clears the mark of the previous one.
		assertTrue(marked(menu, R.id.txt_small));

		menu.findViewById(R.id.txt_large).performClick();
		assertEquals(WebSettings.TextSize.LARGER, settings.getTextSize());
		assertTrue(marked(menu, R.id.txt_large));
		assertFalse(marked(menu, R.id.txt_small));

		menu.findViewById(R.id.txt_zhong).performClick();
		assertEquals(WebSettings.TextSize.NORMAL, settings.getTextSize());
		assertTrue(marked(menu, R.id.txt_zhong));
		assertFalse(marked(menu, R.id.txt_large));
	}

	@Test
	public void likeRaisesTheCountOnceThenSaysAlreadyLiked() throws Exception {
		logIn("1", "小明", "13800138000");
		final SingleBrandsAty aty = openArticle("1");
		aty.findViewById(R.id.lisigdianzan).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(aty, R.id.txt_dianzannum).equals("257");
			}
		});
		// The count rises from the 256 shown on opening to 257, and the icon switches to the liked
		// one.
		assertEquals(R.drawable.yizan2, iconOf(aty, R.id.img_dianzan));

		// A second tap is refused and the count stays, also after reopening, so the server counted
		// a single like.
		aty.findViewById(R.id.lisigdianzan).performClick();
		waitForToast("已点赞");
		assertEquals("257", text(aty, R.id.txt_dianzannum));
		assertEquals("257", text(openArticle("1"), R.id.txt_dianzannum));
	}

	@Test
	public void favouriteNeedsALogInThenMarksTheArticleOnce() throws Exception {
		// As a guest the favourite is refused before any request and the icon stays unfilled.
		SingleBrandsAty guest = openArticle("1");
		guest.findViewById(R.id.lisigshoucang).performClick();
		assertEquals("尚未登录!", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.shoucang, iconOf(guest, R.id.img_shoucang));

		logIn("1", "小明", "13800138000");
		final SingleBrandsAty aty = openArticle("1");
		aty.findViewById(R.id.lisigshoucang).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return iconOf(aty, R.id.img_shoucang) == R.drawable.yishoucang;
			}
		});
		aty.findViewById(R.id.lisigshoucang).performClick();
		waitForToast("已收藏");

		// The server keeps it: the screen opened again shows it favourited.
		SingleBrandsAty again = openArticle("1");
		assertEquals(R.drawable.yishoucang, iconOf(again, R.id.img_shoucang));
	}

	@Test
	public void buyLinkShowsAndOpensTheShop() throws Exception {
		// Article 3 has a buy link: its row shows, both labels switch to their source and product
		// wording, and the tap opens the link in LoadWebAty.
		SingleBrandsAty aty = openArticle("3");
		assertEquals(View.VISIBLE, aty.findViewById(R.id.lihref).getVisibility());
		assertEquals("来源：", text(aty, R.id.txtsinglefromwenzhang));
		assertEquals("相关产品", text(aty, R.id.txtvotebang));
		aty.findViewById(R.id.lihref).performClick();
		Intent started = shadowOf(aty).getNextStartedActivity();
		assertEquals(LoadWebAty.class.getName(), started.getComponent().getClassName());
		assertEquals("http://example.org/buy/3", started.getStringExtra("url"));
	}

	@Test
	public void relatedArticleOpensThatArticle() throws Exception {
		SingleBrandsAty aty = openArticle("1");
		waitForText(aty, R.id.fourbrandtxttitle2);
		// The second related title belongs to article 4.
		aty.findViewById(R.id.fourbrandtxttitle2).performClick();
		Intent started = shadowOf(aty).getNextStartedActivity();
		assertEquals(SingleBrandsAty.class.getName(), started.getComponent().getClassName());
		assertEquals("4", started.getStringExtra("id"));
		assertEquals("no", started.getStringExtra("flag"));
	}

	@Test
	public void openVoteTakesABallotAndShowsTheResults() throws Exception {
		logIn("1", "小明", "13800138000");
		final SingleBrandsAty aty = openArticle("1");
		final ListView questions = (ListView) aty.findViewById(R.id.singlebrandvotelistview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return questions.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("2016年度最受欢迎手机品牌", text(aty, R.id.txtsingletitle2));
		assertEquals(View.VISIBLE, aty.findViewById(R.id.btn_toupiao).getVisibility());
		assertEquals(View.VISIBLE, aty.findViewById(R.id.txt_result).getVisibility());
		// Two questions: a single-choice one and a multiple-choice one.
		assertEquals(2, questions.getAdapter().getCount());

		// 华为 in the single-choice question, 拍照 and 续航 in the multiple-choice one.
		answers(questions, 0).performItemClick(null, 0, 0);
		answers(questions, 1).performItemClick(null, 0, 0);
		answers(questions, 1).performItemClick(null, 1, 1);
		aty.findViewById(R.id.btn_toupiao).performClick();
		// Voting hides the question list and the vote button and shows the result list.
		waitForResults(aty);
		ListView results = results(aty);
		assertEquals(View.GONE, questions.getVisibility());
		assertEquals(View.GONE, aty.findViewById(R.id.btn_toupiao).getVisibility());
		// The chosen answer has 26 votes, one more than the 25 shown before voting in
		// resultsShowOnRequestAndForAnEndedVote.
		assertEquals("30%  26票", countShown(results, "华为"));
		assertEquals("33%  41票", countShown(results, "拍照"));

		// The server keeps the ballot: opened again, the article shows the results only.
		SingleBrandsAty again = openArticle("1");
		// Reopening goes straight to the results, because the server already holds this user's
		// ballot.
		waitForResults(again);
		assertEquals("30%  26票", countShown(results(again), "华为"));
		assertEquals(View.GONE, again.findViewById(R.id.btn_toupiao).getVisibility());
	}

	@Test
	public void resultsShowOnRequestAndForAnEndedVote() throws Exception {
		// 查看结果 under an open vote.
		final SingleBrandsAty open = openArticle("1");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return open.findViewById(R.id.txt_result).getVisibility() == View.VISIBLE;
			}
		});
		open.findViewById(R.id.txt_result).performClick();
		waitForResults(open);
		assertEquals(View.GONE, open.findViewById(R.id.singlebrandvotelistview).getVisibility());
		assertEquals("29%  25票", countShown(results(open), "华为"));

		// An ended vote goes straight to its results.
		SingleBrandsAty ended = openArticle("14");
		waitForResults(ended);
		assertEquals("2015年度汽车口碑榜", text(ended, R.id.txtsingletitle2));
		assertEquals("33%  50票", countShown(results(ended), "大众"));
		assertEquals(View.GONE, ended.findViewById(R.id.btn_toupiao).getVisibility());
	}

	@Test
	public void shareHandsTitleAndLinkToTheShareDialog() throws Exception {
		SingleBrandsAty aty = openArticle("1");
		aty.findViewById(R.id.lisigfenxiang).performClick();
		// The title and link handed to sharing are read from the latest toast.
		assertEquals("分享：华为新旗舰上手：拍照与续航全面升级\nhttp://www.vote-news.example/articles/1.html",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commentRowOpensTheCommentsOfThisArticle() throws Exception {
		SingleBrandsAty aty = openArticle("12");
		// The comment row passes the article's own id, here 12, to the comment list.
		aty.findViewById(R.id.lisigpinlun).performClick();
		Intent started = shadowOf(aty).getNextStartedActivity();
		assertEquals(CommentListAty.class.getName(), started.getComponent().getClassName());
		assertEquals("12", started.getStringExtra("id"));
	}

	// ---------------- rules and error paths ----------------

	@Test
	public void loadMoreWithoutServerSaysCheckTheNetworkAndKeepsTheRows() throws Exception {
		MainActivity main = startMain();
		XListView list = feed(main);
		waitForRows(list, 10);
		// Stopping after the first page makes the load-more request fail while the ten rows stay.
		server.stop();
		list.findViewById(R.id.xlistview_footer_hint).performClick();
		advance(2000);
		waitForToast("请检查网络！");
		assertEquals(10, rowCount(list));
	}

	@Test
	public void articleLayoutFollowsItsKind() throws Exception {
		// A video replaces the picture.
		SingleBrandsAty video = openArticle("4");
		assertEquals(View.VISIBLE, video.findViewById(R.id.container).getVisibility());
		assertEquals(View.GONE, video.findViewById(R.id.reimg_single).getVisibility());
		assertEquals("http://example.org/video/4",
				shadowOf((WebView) video.findViewById(R.id.webview2)).getLastLoadedUrl());

		// A source box shows its two texts.
		SingleBrandsAty source = openArticle("5");
		assertEquals(View.VISIBLE, source.findViewById(R.id.reimgfrom).getVisibility());
		assertEquals("数据来源", text(source, R.id.tv_jianjie));
		assertEquals("行业研究报告", text(source, R.id.tv_laiyuan));

		// No buy link, no source box and no vote: all three stay hidden.
		final SingleBrandsAty plain = openArticle("2");
		// The last related title is awaited so the hidden rows are checked after the whole page
		// has loaded.
		waitForText(plain, R.id.fourbrandtxttitle3);
		assertEquals(View.GONE, plain.findViewById(R.id.lihref).getVisibility());
		assertEquals(View.GONE, plain.findViewById(R.id.reimgfrom).getVisibility());
		assertEquals(View.GONE, plain.findViewById(R.id.resinglevotetitle).getVisibility());
		assertEquals(View.GONE, plain.findViewById(R.id.btn_toupiao).getVisibility());
	}

	@Test
	public void aUserWhoLikedBeforeIsToldSoAndCountsNoMore() throws Exception {
		logIn("1", "小明", "13800138000");
		// User 1 liked article 2 before, so the icon starts filled.
		SingleBrandsAty aty = openArticle("2");
		assertEquals(R.drawable.yizan2, iconOf(aty, R.id.img_dianzan));
		aty.findViewById(R.id.lisigdianzan).performClick();
		// The refusal is immediate, yet one DianZan request still reaches the server and the count
		// stays 88.
		assertEquals("已经点赞了", ShadowToast.getTextOfLatestToast());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.count("DianZan") == 1;
			}
		});
		SingleBrandsAty again = openArticle("2");
		assertEquals("88", text(again, R.id.txt_dianzannum));
	}

	@Test
	public void voteCountsTheLastSingleChoiceAndTheMultipleChoicesLeftOn() throws Exception {
		final SingleBrandsAty aty = openArticle("1");
		final ListView questions = (ListView) aty.findViewById(R.id.singlebrandvotelistview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return questions.getVisibility() == View.VISIBLE;
			}
		});
		// 华为 then 苹果 in the single-choice question; 拍照 on, 续航 on, 拍照 off again.
		answers(questions, 0).performItemClick(null, 0, 0);
		answers(questions, 0).performItemClick(null, 2, 2);
		answers(questions, 1).performItemClick(null, 0, 0);
		answers(questions, 1).performItemClick(null, 1, 1);
		answers(questions, 1).performItemClick(null, 0, 0);
		aty.findViewById(R.id.btn_toupiao).performClick();
		waitForResults(aty);
		ListView results = results(aty);
		// The first single answer stays at 25 and the first multiple answer has 40, where a ballot
		// with it switched on gave 41.
		assertEquals("29%  25票", countShown(results, "华为"));
		assertEquals("36%  31票", countShown(results, "苹果"));
		assertEquals("32%  40票", countShown(results, "拍照"));
		assertEquals("29%  36票", countShown(results, "续航"));
	}

	// ---------------- helpers ----------------

	/** The home tab's view: page 0 of the main pager. */
	private static View homeView(MainActivity main) throws Exception {
		final ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// The pager creates its pages after layout, so the helper waits for a child before asking
		// for the fragment.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getChildCount() > 0;
			}
		});
		// The tag follows the android:switcher:<pager id>:<position> form that
		// FragmentPagerAdapter gives its fragments.
		return main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView();
	}

	private static XListView feed(MainActivity main) throws Exception {
		return (XListView) homeView(main).findViewById(R.id.lv);
	}

	/** The page of the carousel now on screen: pages lie side by side, one pager width apart. */
	private static View currentPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// Example: with a pager width of 480 and current item 2, the child whose left edge is
			// at 960 is returned.
			if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return page;
			}
		}
		throw new AssertionError("no current page");
	}

	/** Starts the main screen (whose side menu holds the user), then the article as a row does. */
	private static SingleBrandsAty openArticle(String id) throws Exception {
		startMain();
		Intent intent = new Intent().putExtra("id", id).putExtra("flag", "no");
		final SingleBrandsAty aty = Robolectric.buildActivity(SingleBrandsAty.class, intent).setup().get();
		waitForText(aty, R.id.txtsingletitle);
		return aty;
	}

	private static int iconOf(SingleBrandsAty aty, int id) {
		// Robolectric records the resource a drawable was created from, which tells the icons
		// apart.
		return shadowOf(((ImageView) aty.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static ListView results(SingleBrandsAty aty) {
		return (ListView) aty.findViewById(R.id.singlebrandvotelistview2);
	}

	private static void waitForResults(final SingleBrandsAty aty) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return results(aty).getVisibility() == View.VISIBLE;
			}
		});
	}

	/** A text size choice is marked by the filled background and white text. */
	private static boolean marked(View menu, int id) {
		TextView choice = (TextView) menu.findViewById(id);
		// Both the background resource and the white text colour must match, so a half-marked
		// choice counts as unmarked.
		return shadowOf(choice.getBackground()).getCreatedFromResId() == R.drawable.btnovalresize2
				&& choice.getCurrentTextColor() == menu.getResources().getColor(R.color.white);
	}

	/** The count shown next to an answer in the results. */
	private static String countShown(ListView results, String answer) {
		List<String> shown = texts(results);
		// The count is the text right after the answer's in tree order; on failure the message
		// lists every text found.
		int at = shown.indexOf(answer);
		assertTrue(shown.toString(), at >= 0);
		return shown.get(at + 1);
	}

	/** Every text shown in a view tree. */
	private static List<String> texts(View view) {
		List<String> all = new ArrayList<String>();
		// Depth-first, parents before children, so texts come in on-screen tree order; buttons
		// count too, since they are TextViews.
		if (view instanceof TextView) {
			all.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all;
	}
}
