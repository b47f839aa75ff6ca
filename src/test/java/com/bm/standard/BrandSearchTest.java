/*
 * Drives the main screen's hot-brands and take-orders pages and the search screen under
 * Robolectric against the server that ServerTestCase provides. The tests check the rows drawn, the
 * intent each tap starts and how many requests of a kind reach the server. Each test starts its
 * own main activity and reaches the other screens the way a user's taps would: openSearch goes
 * through the search icon, tabList goes through the pager's adapter and type goes through the
 * keyword field and its confirm button. A started screen is built from the captured intent, so it
 * gets exactly the extras the caller put there.
 */
package com.bm.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.standard.aty.HotBrandsDetails;
import com.bm.standard.aty.LoadWebAty;
import com.bm.standard.aty.MainActivity;
import com.bm.standard.aty.SearchTextVoteAty;
import com.bm.standard.aty.SingleBrandsAty;
import com.bm.standard.aty.TakeOrdersDetailsAty;
import com.bm.standard.aty.VoteBrandsNoDanAty;
import com.bm.standard.aty.VoteBrandsResultAty;
import com.bm.standard.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Hot brands, their details, search with its found articles and votes, and take-orders. */
public class BrandSearchTest extends ServerTestCase {

	@Test
	public void hotBrandsShowTwoArticlesEachOpenOneRefreshAndLoadMore() throws Exception {
		MainActivity main = startMain();
		main.findViewById(R.id.licitybang).performClick();
		// The tab is clicked first so that page 1's fragment is the one on show before its list is
		// looked up.
		final ListView list = tabList(main, 1);
		// Ten rows means the first page of brands has arrived. The footer later adds one more, so
		// the hot-brand feed holds 11 brands in all.
		waitForRows(list, 10);
		View first = rowView(list, 0);
		assertEquals("手机数码", text(first, R.id.tv_intro));
		assertEquals("手机、平板与数码配件", text(first, R.id.txt_title));
		assertEquals("华为新旗舰上手：拍照与续航全面升级", text(first, R.id.txttitle1));
		assertEquals("小米平板体验：轻薄与性价比的平衡", text(first, R.id.txttitle2));
		// Hot-brand titles open the article with flag "no". The take-orders feed passes "yes" for
		// the same kind of screen.
		first.findViewById(R.id.txttitle2).performClick();
		Intent article = shadowOf(main).getNextStartedActivity();
		assertEquals(SingleBrandsAty.class.getName(), article.getComponent().getClassName());
		assertEquals("2", article.getStringExtra("id"));
		assertEquals("no", article.getStringExtra("flag"));

		// Pull to refresh reloads the first page; the footer loads the last brand.
		final int asked = server.count("hotBrand");
		pull(list, 600);
		// The list's reload runs after a delay, so scheduler time is advanced past it before
		// waiting.
		advance(2000);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.count("hotBrand") == asked + 1 && rowCount(list) == 10;
			}
		});
		// Tapping the footer hint asks for the next page. Eleven rows means that page brought a
		// single brand.
		list.findViewById(R.id.xlistview_footer_hint).performClick();
		advance(2000);
		waitForRows(list, 11);
		assertEquals("旅游出行", text(rowView(list, 10), R.id.tv_intro));
	}

	@Test
	public void moreOpensHotBrandDetailsWithPagedArticles() throws Exception {
		MainActivity main = startMain();
		main.findViewById(R.id.licitybang).performClick();
		ListView brands = tabList(main, 1);
		waitForRows(brands, 10);
		rowView(brands, 0).findViewById(R.id.txt_more).performClick();
		Intent more = shadowOf(main).getNextStartedActivity();
		assertEquals(HotBrandsDetails.class.getName(), more.getComponent().getClassName());

		// Built from the intent main started, so the details screen sees the brand extras the list
		// passed.
		HotBrandsDetails details = Robolectric.buildActivity(HotBrandsDetails.class, more).setup().get();
		ListView list = (ListView) details.findViewById(R.id.lv);
		// Position 1 is the screen's own header, after the list's pull header.
		View head = list.getAdapter().getView(1, null, list);
		assertEquals("手机数码", text(head, R.id.tv_intro));
		assertEquals("手机、平板与数码配件", text(head, R.id.txt_title));
		// The header image is checked through the URI ImageLoader holds for that view. The URI is
		// the upload path joined to JsonUtil.url3.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) head.findViewById(R.id.img_hot))
				.startsWith(JsonUtil.url3 + "/upload/c1.jpg"));

		waitForRows(list, 10);
		assertEquals("华为新旗舰上手：拍照与续航全面升级", text(rowView(list, 0), R.id.fourbrandtxttitle));
		list.findViewById(R.id.xlistview_footer_hint).performClick();
		advance(2000);
		waitForRows(list, 11);
		// After the footer load, row 10 is the eleventh article. Tapping it below starts the
		// article with id "11", one more than its row index.
		assertEquals("路由器哪家强：家用路由器横评", text(rowView(list, 10), R.id.fourbrandtxttitle));

		clickRow(list, 10);
		Intent article = shadowOf(details).getNextStartedActivity();
		assertEquals(SingleBrandsAty.class.getName(), article.getComponent().getClassName());
		assertEquals("11", article.getStringExtra("id"));
	}

	@Test
	public void searchShowsFoundArticlesAndVotesOrNoResult() throws Exception {
		final SearchTextVoteAty search = openSearch();
		final ListView articles = (ListView) search.findViewById(R.id.SeracherxListView1);
		final ListView votes = (ListView) search.findViewById(R.id.SeracherxListView2);
		// type fills the keyword field and presses confirm. Five article rows come back for this
		// keyword.
		type(search, "手机");
		waitForRows(articles, 5);
		assertTrue(articles.isShown());
		assertEquals("华为新旗舰上手：拍照与续航全面升级", text(rowView(articles, 0), R.id.fourbrandtxttitle));

		// One tap on the vote tab searches once.
		int asked = server.count("searchResult");
		search.findViewById(R.id.lisearcharticle).performClick();
		waitForRows(votes, 1);
		assertEquals("2016年度最受欢迎手机品牌", text(rowView(votes, 0), R.id.txttitle1));
		assertEquals(asked + 1, server.count("searchResult"));

		// A keyword with no matches shows txtnosearch and hides the vote list instead of leaving
		// old rows visible.
		type(search, "没有这个词");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return search.findViewById(R.id.txtnosearch).isShown();
			}
		});
		assertFalse(votes.isShown());
	}

	@Test
	public void foundArticleAndFoundVoteOpenOnFirstTap() throws Exception {
		SearchTextVoteAty search = openSearch();
		ListView articles = (ListView) search.findViewById(R.id.SeracherxListView1);
		ListView votes = (ListView) search.findViewById(R.id.SeracherxListView2);
		type(search, "汽车");
		waitForRows(articles, 2);
		clickRow(articles, 0);
		Intent article = shadowOf(search).getNextStartedActivity();
		assertEquals(SingleBrandsAty.class.getName(), article.getComponent().getClassName());
		assertEquals("14", article.getStringExtra("id"));
		assertEquals("no", article.getStringExtra("flag"));

		// Vote 14 is open and vote 3 has ended: getVote's reply picks the screen.
		search.findViewById(R.id.lisearcharticle).performClick();
		waitForRows(votes, 2);
		clickRow(votes, 0);
		// waitForStarted is used because the vote screen starts only after getVote answers. An
		// immediate getNextStartedActivity could still find nothing.
		Intent open = waitForStarted(search);
		assertEquals(VoteBrandsNoDanAty.class.getName(), open.getComponent().getClassName());
		assertEquals("14", open.getStringExtra("id"));
		clickRow(votes, 1);
		Intent ended = waitForStarted(search);
		assertEquals(VoteBrandsResultAty.class.getName(), ended.getComponent().getClassName());
		assertEquals("3", ended.getStringExtra("id"));
	}

	@Test
	public void emptyKeywordAsksForOneAndSearchesNothing() throws Exception {
		SearchTextVoteAty search = openSearch();
		// Confirm with an empty field: only a toast appears, and the server sees no searchResult
		// request at all.
		search.findViewById(R.id.btn_queren).performClick();
		assertEquals("请输入您要搜索的内容", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.count("searchResult"));
	}

	@Test
	public void takeOrdersShowPagedPostsAndOpenArticleOrAd() throws Exception {
		MainActivity main = startMain();
		main.findViewById(R.id.lilandbang).performClick();
		ListView orders = tabList(main, 3);
		// Take-orders pages hold 10 posts each, so one footer load brings the list to 20 rows.
		waitForRows(orders, 10);
		assertEquals("苹果新款手机评测：性能依旧领先", text(rowView(orders, 0), R.id.txt_title));
		orders.findViewById(R.id.xlistview_footer_hint).performClick();
		advance(2000);
		waitForRows(orders, 20);
		assertEquals("智能门锁安全性测评", text(rowView(orders, 10), R.id.txt_title));

		clickRow(orders, 0);
		Intent article = shadowOf(main).getNextStartedActivity();
		assertEquals(SingleBrandsAty.class.getName(), article.getComponent().getClassName());
		assertEquals("3", article.getStringExtra("id"));
		// Take-orders articles open with flag "yes".
		assertEquals("yes", article.getStringExtra("flag"));
		// Row 5 is the feed's ad.
		clickRow(orders, 5);
		Intent ad = shadowOf(main).getNextStartedActivity();
		assertEquals(LoadWebAty.class.getName(), ad.getComponent().getClassName());
		assertEquals("http://example.org/promo2", ad.getStringExtra("url"));
	}

	@Test
	public void takeOrdersDetailsOpensWithItsLayout() throws Exception {
		TakeOrdersDetailsAty details = Robolectric.setupActivity(TakeOrdersDetailsAty.class);
		// Worked example with a width of 1080 pixels: image3 is 1080/3 = 360 wide, and the left
		// image is 360/16*9 = 22*9 = 198 high. Integer division happens before the multiply, so
		// 198 is expected, not 202.
		int width = details.getResources().getDisplayMetrics().widthPixels;
		View image = details.findViewById(R.id.image3);
		assertEquals(width / 3, image.getLayoutParams().width);
		assertEquals(width / 3 / 16 * 9, details.findViewById(R.id.fourbrandimgleft3).getLayoutParams().height);
		assertTrue(details.findViewById(R.id.txtsingletitle) instanceof TextView);
	}

	/** The search screen as the main screen's search icon opens it. */
	private SearchTextVoteAty openSearch() {
		// A fresh main screen is started so the search icon is tapped on a known screen.
		MainActivity main = startMain();
		main.findViewById(R.id.bzsearch).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Checking the class first makes a wrong target fail here, not later as a cast or missing
		// view.
		assertEquals(SearchTextVoteAty.class.getName(), intent.getComponent().getClassName());
		// Building from the captured intent hands the search screen whatever extras main supplied.
		return Robolectric.buildActivity(SearchTextVoteAty.class, intent).setup().get();
	}

	/** The list of the main screen's page n (1 hot brands, 3 take-orders). */
	private static ListView tabList(MainActivity main, int n) {
		// Pages are reached through the pager's own adapter: index 1 is hot brands and 3 is
		// take-orders.
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// Fragment.getView() is null until the fragment's view exists, so callers click the page's
		// tab before asking for its list.
		return (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(n)
				.getView().findViewById(R.id.lv);
	}

	/**
	 * Uses the same field and confirm button as a user, so the screen's own empty-keyword check
	 * and search request both run.
	 */
	private static void type(Activity search, String keyword) {
		((TextView) search.findViewById(R.id.et_dnames)).setText(keyword);
		search.findViewById(R.id.btn_queren).performClick();
	}
}
