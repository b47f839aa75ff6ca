/*
 * Checks the personal centre's three lists, the points-task screens and the push receiver under
 * Robolectric, against the BackendServer that ServerTestCase starts for each test. Each test
 * asserts which screen a tap, long press or push opens and how many times each endpoint is called.
 * Every test first stores a user with logIn and starts MainActivity. It then reaches the centre
 * through openCentre and finds each pager page and its list through page and list. Checks that
 * depend on a server reply run inside waitFor, which idles the main looper between polls.
 */
package com.bm.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bm.standard.aty.BindPhoneAty;
import com.bm.standard.aty.DoTaskGetJFAty;
import com.bm.standard.aty.JFDetailsAty;
import com.bm.standard.aty.MainActivity;
import com.bm.standard.aty.PersonerCenterAty;
import com.bm.standard.aty.SingleBrandsAty;
import com.bm.standard.aty.SponsorVoteAty;
import com.bm.standard.aty.VoteBrandsNoDanAty;
import com.bm.standard.aty.VoteBrandsResultAty;
import com.bm.standard.entity.MessageItem;
import com.bm.standard.receiver.PushStandardReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The personal centre with its three lists, the points tasks and the push messages. */
public class PersonalTest extends ServerTestCase {

	@Test
	public void centreShowsUserAndSwitchesPagesByTabOrSwipe() throws Exception {
		// The name is passed as the phone number itself, so the wait below can only pass if the
		// nickname line shows that number masked in the middle rather than the stored name
		// unchanged.
		final PersonerCenterAty centre = openCentre("1", "13800138000", "13800138000");
		// The nickname and the head image may both be filled only after the looper has run, so
		// both are polled for together instead of asserted at once.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(centre, R.id.txtnichen2).equals("138****8000")
						&& ((ImageView) centre.findViewById(R.id.img_head2)).getDrawable() != null;
			}
		});
		ViewPager pager = (ViewPager) centre.findViewById(R.id.pager2);
		// Page indexes follow the tabs: 0 for licreatevote, 1 for lijoinvote and 2 for lishoucang,
		// the same mapping the empty-pages test loops over.
		assertEquals(3, pager.getAdapter().getCount());

		// a tab tap shows its page and loads it once
		centre.findViewById(R.id.lijoinvote).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, centre.findViewById(R.id.img_index2).getVisibility());
		assertEquals(View.GONE, centre.findViewById(R.id.img_index1).getVisibility());
		waitForRows(list(centre, 1), 10);
		// The count is taken only after the rows arrive, and a second request for the page would
		// make it 2, so the check proves the tap loads its page exactly once.
		assertEquals(1, server.count("joinVote"));

		// a swipe ends on the page and loads it as well
		pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, centre.findViewById(R.id.img_index3).getVisibility());
		assertEquals(View.GONE, centre.findViewById(R.id.img_index2).getVisibility());
		assertRed(centre, R.id.tvshoucang);
		waitForRows(list(centre, 2), 10);
		assertEquals(1, server.count("myshocang"));
	}

	@Test
	public void myVoteRowOpensVotingOrResultsOnFirstTap() throws Exception {
		PersonerCenterAty centre = openCentre("1", "小明", "13800138000");
		ListView votes = list(centre, 0);
		waitForRows(votes, 10);
		assertEquals("你理想的新能源车续航", row(votes, 0).getTitle());

		// vote 14 is open to uid 1, who has voted on vote 12
		clickRow(votes, 0);
		// The started screen is polled for rather than read once, since the choice between voting
		// and results is expected only after looper work has run.
		Intent voting = waitForStarted(centre);
		assertEquals(VoteBrandsNoDanAty.class.getName(), voting.getComponent().getClassName());
		assertEquals("14", voting.getStringExtra("id"));
		clickRow(votes, 2);
		Intent result = waitForStarted(centre);
		assertEquals(VoteBrandsResultAty.class.getName(), result.getComponent().getClassName());
		assertEquals("12", result.getStringExtra("id"));

		// with a bound phone, "发起排名" opens the sponsor screen
		page(centre, 0).findViewById(R.id.txtfaqipaiming).performClick();
		assertEquals(SponsorVoteAty.class.getName(),
				shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void myVotesLoadMoreThenDeleteAfterConfirmationStartsOver() throws Exception {
		PersonerCenterAty centre = openCentre("1", "小明", "13800138000");
		final ListView votes = list(centre, 0);
		waitForRows(votes, 10);

		// the footer loads page 2 under page 1
		page(centre, 0).findViewById(R.id.xlistview_footer_hint).performClick();
		advance(2000);
		waitForRows(votes, 11);
		assertEquals("4", row(votes, 10).getId());

		// a long press asks first; the reload starts again at page 1
		longPressRow(votes, 0);
		confirm();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.count("delcvote") == 1;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Delayed work is advanced on every poll because the reload may be scheduled with
				// a delay that a plain idle leaves pending.
				advance(2000);
				// Row 0 was vote 14, which opened with id 14 above. After deleting it, the list
				// starts over at page 1: ten rows beginning at 13, with the page-2 row gone and id
				// 4 moved up to index 9.
				return rowCount(votes) == 10 && row(votes, 0).getId().equals("13");
			}
		});
		assertEquals("4", row(votes, 9).getId());
	}

	@Test
	public void myListsWhoseFirstPageFailedTakeAPull() throws Exception {
		logIn("1", "小明", "13800138000");
		MainActivity main = startMain();
		main.findViewById(R.id.tab_mytoupiao).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The server stops after the centre's intent is taken but before the centre is built, so
		// the first page of all three lists fails.
		server.stop();
		PersonerCenterAty centre = Robolectric.buildActivity(PersonerCenterAty.class, intent).setup().get();
		// The real sleep lets the failed requests come back on their own threads, and advance(0)
		// then runs whatever they posted to the main looper.
		Thread.sleep(1000);
		advance(0);
		// Each list is pulled down 400 px on its own page; the test asserts nothing and passes as
		// long as these pulls and the 2.5 s of delayed work after them throw nothing.
		pull(list(centre, 0), 400);
		((ViewPager) centre.findViewById(R.id.pager2)).setCurrentItem(1);
		advance(100);
		pull(list(centre, 1), 400);
		((ViewPager) centre.findViewById(R.id.pager2)).setCurrentItem(2);
		advance(100);
		pull(list(centre, 2), 400);
		advance(2500);
	}

	@Test
	public void userWithNothingSeesEmptyPagesAndNeedsPhoneToSponsor() throws Exception {
		final PersonerCenterAty centre = openCentre("2", "QQ用户", "");
		// A one-slot array lets the anonymous Callable read the current page's empty view, which
		// changes on each pass of the loop.
		final View[] empty = new View[1];
		for (int i = 0; i < 3; i++) {
			centre.findViewById(i == 1 ? R.id.lijoinvote : i == 2 ? R.id.lishoucang
					: R.id.licreatevote).performClick();
			empty[0] = page(centre, i).findViewById(R.id.remyvote);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return empty[0].getVisibility() == View.VISIBLE;
				}
			});
			// Uid 2 has no rows, so each page is expected to show its empty view and hide the list
			// in its place.
			assertEquals(View.GONE, page(centre, i).findViewById(R.id.xListView).getVisibility());
		}

		// With an empty stored phone the sponsor link is expected only to show a toast, so no
		// screen is queued.
		page(centre, 0).findViewById(R.id.txtfaqipaiming).performClick();
		assertEquals("尚未绑定手机号", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(centre).getNextStartedActivity());
	}

	@Test
	public void joinedVoteOpensOnFirstTapAndDeletesItsRecord() throws Exception {
		PersonerCenterAty centre = openCentre("1", "小明", "13800138000");
		centre.findViewById(R.id.lijoinvote).performClick();
		final ListView joined = list(centre, 1);
		waitForRows(joined, 10);
		assertEquals("15", row(joined, 0).getId3());

		// uid 1 has voted on vote 15: the results
		clickRow(joined, 0);
		Intent result = waitForStarted(centre);
		assertEquals(VoteBrandsResultAty.class.getName(), result.getComponent().getClassName());
		assertEquals("15", result.getStringExtra("id"));

		longPressRow(joined, 0);
		confirm();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				advance(2000);
				// After vote 15 is deleted, the list reloads to ten rows beginning at 12 and
				// ending with 2 at index 9.
				return server.count("deljvote") == 1 && rowCount(joined) == 10
						&& row(joined, 0).getId3().equals("12");
			}
		});
		assertEquals("2", row(joined, 9).getId3());
	}

	@Test
	public void favouriteOpensItsArticleAndDeletes() throws Exception {
		PersonerCenterAty centre = openCentre("1", "小明", "13800138000");
		centre.findViewById(R.id.lishoucang).performClick();
		final ListView favourites = list(centre, 2);
		waitForRows(favourites, 10);
		assertEquals("13", row(favourites, 0).getTid2());

		clickRow(favourites, 0);
		// The article opens without waiting, so the next started screen is read at once; the flag
		// extra here matches the article push, while the recommendation push sends "yes".
		Intent article = shadowOf(centre).getNextStartedActivity();
		assertEquals(SingleBrandsAty.class.getName(), article.getComponent().getClassName());
		assertEquals("13", article.getStringExtra("id"));
		assertEquals("no", article.getStringExtra("flag"));

		longPressRow(favourites, 0);
		confirm();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				advance(2000);
				return server.count("delshoucang") == 1 && rowCount(favourites) == 10
						&& row(favourites, 0).getTid2().equals("12");
			}
		});
		assertEquals("3", row(favourites, 9).getTid2());
	}

	@Test
	public void centreIconsFollowTheBoundPhone() throws Exception {
		// One centre instance serves both users: storing the user again without a phone changes
		// what the two icons do, so the test expects the stored phone to be read at each click.
		PersonerCenterAty centre = openCentre("1", "小明", "13800138000");
		centre.findViewById(R.id.faqipaiming).performClick();
		assertEquals(SponsorVoteAty.class.getName(),
				shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
		centre.findViewById(R.id.shoujibind).performClick();
		assertEquals("已绑定手机号", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(centre).getNextStartedActivity());

		// the same user without a phone
		logIn("1", "小明", "");
		centre.findViewById(R.id.faqipaiming).performClick();
		assertEquals("尚未绑定手机号", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(centre).getNextStartedActivity());
		centre.findViewById(R.id.shoujibind).performClick();
		assertEquals(BindPhoneAty.class.getName(),
				shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pointsTaskRowOpensItsDetails() throws Exception {
		logIn("1", "小明", "13800138000");
		startMain();
		DoTaskGetJFAty tasks = Robolectric.setupActivity(DoTaskGetJFAty.class);
		ListView lv = (ListView) tasks.findViewById(R.id.lvjifen);
		assertEquals(10, lv.getCount());
		View first = rowView(lv, 0);
		assertEquals("新用户首次登录送积分+20", text(first, R.id.txttasktitle));

		clickRow(lv, 5);
		Intent intent = shadowOf(tasks).getNextStartedActivity();
		assertEquals(JFDetailsAty.class.getName(), intent.getComponent().getClassName());
		JFDetailsAty details = Robolectric.buildActivity(JFDetailsAty.class, intent).setup().get();
		assertEquals("每次投票送积分+20，新用户首次登录送积分+20，新用户首次登录送积分+20",
				text(details, R.id.txt_info));
	}

	@Test
	public void articleAndRecommendationPushesOpenTheArticle() throws Exception {
		logIn("1", "小明", "13800138000");
		startMain();
		// MainActivity may have queued starts on the application; draining them leaves only the
		// push's start for waitForAppStarted to find.
		drainStarted();

		push("文章", "12");
		Intent article = waitForAppStarted();
		assertEquals(SingleBrandsAty.class.getName(), article.getComponent().getClassName());
		assertEquals("12", article.getStringExtra("id"));
		assertEquals("no", article.getStringExtra("flag"));

		push("推荐", "5");
		Intent recommended = waitForAppStarted();
		assertEquals(SingleBrandsAty.class.getName(), recommended.getComponent().getClassName());
		assertEquals("5", recommended.getStringExtra("id"));
		assertEquals("yes", recommended.getStringExtra("flag"));
	}

	@Test
	public void votePushOpensVotingOrResultsFromTheReply() throws Exception {
		logIn("1", "小明", "13800138000");
		startMain();
		drainStarted();

		// vote 1 is open to uid 1, vote 3 has ended
		push("投票", "1");
		// The choice between voting and results is expected after the receiver's server reply, so
		// the start is waited for rather than read at once.
		Intent voting = waitForAppStarted();
		assertEquals(VoteBrandsNoDanAty.class.getName(), voting.getComponent().getClassName());
		assertEquals("1", voting.getStringExtra("id"));

		push("投票", "3");
		Intent result = waitForAppStarted();
		assertEquals(VoteBrandsResultAty.class.getName(), result.getComponent().getClassName());
		assertEquals("3", result.getStringExtra("id"));
	}

	/** Logs in, opens the main screen and the personal centre from the menu's "my votes" row. */
	private static PersonerCenterAty openCentre(String uid, String name, String phone) {
		logIn(uid, name, phone);
		MainActivity main = startMain();
		main.findViewById(R.id.tab_mytoupiao).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Asserting the class first makes a wrong menu row fail here; the centre is then built
		// from that very intent so its extras pass through.
		assertEquals(PersonerCenterAty.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(PersonerCenterAty.class, intent).setup().get();
	}

	/** The root view of page i of the centre's pager. */
	private static View page(PersonerCenterAty centre, int i) {
		ViewPager pager = (ViewPager) centre.findViewById(R.id.pager2);
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
	}

	private static ListView list(PersonerCenterAty centre, int i) {
		return (ListView) page(centre, i).findViewById(R.id.xListView);
	}

	private static MessageItem row(ListView lv, int row) {
		// The header count is added so data row 0 maps past the pull header; the cast expects
		// every list here to hold MessageItem rows.
		return (MessageItem) lv.getItemAtPosition(row + lv.getHeaderViewsCount());
	}

	private static void longPressRow(ListView lv, int row) {
		int position = row + lv.getHeaderViewsCount();
		// The long-click listener is called directly with a freshly made row view, the
		// header-offset position and the adapter's id, as a real long press would pass them.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(position, null, lv),
				position, lv.getAdapter().getItemId(position));
	}

	/** Broadcasts a message to the receiver as the push service does. */
	private static void push(String flag, String id) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, PushStandardReceiver.class);
		intent.putExtra("action", 10001);
		// The payload is JSON built by plain concatenation, so flag and id must not contain quotes
		// or backslashes; it is sent as UTF-8 bytes.
		intent.putExtra("payload",
				("{\"pushFlag\":\"" + flag + "\",\"pushId\":\"" + id + "\"}").getBytes("UTF-8"));
		app.sendBroadcast(intent);
	}

	private static void drainStarted() {
		// Each call removes one queued start, so the empty loop ends once the application's queue
		// is empty.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	/** Waits for the next activity started through the application, as the receiver starts them. */
	private static Intent waitForAppStarted() throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}
}
