/*
 * Drives the match and challenge screens through Robolectric against the backend store, checking
 * what each list shows and which activity and extras each tap starts. Most tests log in a user
 * with its own number, write the groups, challenge entries, steps, runs or sign-ups they need
 * straight into server.store under its lock, start the screen, and wait until the lists reach the
 * expected row counts before reading them. A tap goes through click, and the intent it fires is
 * read with nextStarted and often passed to start to open the next screen. The group, enter,
 * ranking, run and steps helpers build store records in the shape the screens read.
 */
package com.evverel.android.doctegtherrun;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.activity.ChallengeActivitiesActivity;
import com.evverel.android.doctegtherrun.activity.ChallengeDetailActivity;
import com.evverel.android.doctegtherrun.activity.ChooseLegActivity;
import com.evverel.android.doctegtherrun.activity.InternationalMarathonActivity;
import com.evverel.android.doctegtherrun.activity.LookMoreGameActivity;
import com.evverel.android.doctegtherrun.activity.MarathonDetailsActivity;
import com.evverel.android.doctegtherrun.activity.MatchDetailsActivity;
import com.evverel.android.doctegtherrun.activity.MatchesActivity;
import com.evverel.android.doctegtherrun.activity.MyRaceActivity;
import com.evverel.android.doctegtherrun.activity.NewMainActivity;
import com.evverel.android.doctegtherrun.activity.RankDetailActivity;
import com.evverel.android.doctegtherrun.activity.ShowActivity;
import com.evverel.android.doctegtherrun.activity.TuanRankDetailActivity;
import com.evverel.android.doctegtherrun.adapter.GroupQualifyingAdapter;
import com.evverel.android.doctegtherrun.been.ChallengeActivities;
import com.evverel.android.doctegtherrun.been.News;
import com.evverel.android.doctegtherrun.fragment.ActivityFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The activities tab, matches, match details, challenges, marathons, more games and my races. */
public class MatchesTest extends AppTest {

	@Test
	public void activitiesTabListsMatchesAndGroupChallengeAndOpensThem() {
		// The returned user record is kept so its userId can lead the group made on the next line.
		JSONObject me = loginAs("13800005001", "e甲");
		// Entering the new group in challenge c1 is what gives the tab its one group-challenge
		// row.
		enter("c1", group(me, "e甲团"));
		NewMainActivity main = startMain();
		main.findViewById(R.id.btn_note).performClick();
		// The tab's fragment is added after the click, so the test waits for it before taking its
		// view.
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(ActivityFragment.class.getName()) != null);
		View tab = main.getSupportFragmentManager().findFragmentByTag(ActivityFragment.class.getName()).getView();
		ListView games = tab.findViewById(R.id.list_game), challenges = tab.findViewById(R.id.list_online_competition);
		// Both lists fill only after the backend answers: three matches and one group challenge
		// are expected.
		waitFor(() -> count(games) == 3 && count(challenges) == 1);
		String shown = texts(tab);
		for (String s : new String[]{"城市半程马拉松", "春季健康跑", "环湖10公里赛", "跑团百日挑战"}) assertTrue(shown, shown.contains(s));

		// Position 1 is the second match, m2.
		click(games, 1);
		Intent details = nextStarted(main);
		assertEquals(MatchDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("m2", details.getStringExtra("activityId"));
		// The default is true, so this passes only if the intent carries isOverdue and it is
		// false.
		assertFalse(details.getBooleanExtra("isOverdue", true));
		Activity match = start(MatchDetailsActivity.class, details);
		assertEquals("春季健康跑", text(match, R.id.tv_title_common));
		assertEquals("立即报名", text(match, R.id.tv_signup));
		match.findViewById(R.id.tv_signup).performClick();
		Intent leg = nextStarted(match);
		assertEquals(ChooseLegActivity.class.getName(), leg.getComponent().getClassName());
		assertEquals("m2", leg.getStringExtra("activityId"));

		// The challenge row opens the group ranking, keyed by the challenge id under
		// tuanActivityId, not activityId.
		click(challenges, 0);
		Intent rank = nextStarted(main);
		assertEquals(TuanRankDetailActivity.class.getName(), rank.getComponent().getClassName());
		assertEquals("c1", rank.getStringExtra("tuanActivityId"));
		// The three header entries each open their own list screen: offline matches, challenges
		// and marathons.
		tab.findViewById(R.id.rl_under_line).performClick();
		assertEquals(MatchesActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		tab.findViewById(R.id.rl_qualifying).performClick();
		assertEquals(ChallengeActivitiesActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		tab.findViewById(R.id.ll_match).performClick();
		assertEquals(InternationalMarathonActivity.class.getName(), nextStarted(main).getComponent().getClassName());

		// banner page 0 is the first match, the next one a news item of the app's own
		ViewGroup banner = tab.findViewById(R.id.banner);
		// The banner is expected to hold three pages once its data has loaded.
		waitFor(() -> banner.getChildCount() == 3);
		banner.getChildAt(1).performClick();
		Intent[] news = new Intent[1];
		// The news screen may start only after a later step, so the intent is polled into a
		// one-slot array that the lambda can write, until one with a component arrives.
		waitFor(() -> (news[0] = nextStarted(main)) != null && news[0].getComponent() != null);
		assertEquals(ShowActivity.class.getName(), news[0].getComponent().getClassName());
		// The tapped news item travels as a serialized News whose id must be n1.
		assertEquals("n1", ((News) news[0].getSerializableExtra("news")).getNewsId());
	}

	/** A challenge row first showing an ended challenge and reused for one still to come shows it open. */
	@Test
	public void reusedChallengeRowShowsItsOwnState() {
		// Two rows of data: one whose window lies wholly in the past, and one that opens in the
		// future.
		ChallengeActivities ended = new ChallengeActivities(), coming = new ChallengeActivities();
		ended.setActivityStartTime("2020-01-01 08:00:00");
		ended.setActivityStopTime("2020-02-01 08:00:00");
		// Dates are built from today, so the coming challenge stays in the future whenever the
		// test runs: it starts three days ahead and stops thirty days ahead.
		coming.setActivityStartTime(java.time.LocalDate.now().plusDays(3) + " 08:00:00");
		coming.setActivityStopTime(java.time.LocalDate.now().plusDays(30) + " 08:00:00");
		GroupQualifyingAdapter adapter = new GroupQualifyingAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(ended, coming));
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		// A null convertView makes the adapter inflate a fresh row.
		View row = adapter.getView(0, null, parent);
		assertEquals("活动已结束", text(row, R.id.tx_activity_flag));
		// Passing the row back as convertView must return that same view, and its flag must then
		// be rebound for the coming challenge instead of keeping the ended text.
		assertEquals(row, adapter.getView(1, row, parent));
		assertEquals("报名中", text(row, R.id.tx_activity_flag));
	}

	/** A match that began yesterday is overdue: its sign-up is closed; on its own start day it is not. */
	@Test
	public void matchesListOpensTheTappedMatchClosedOnceItBegan() {
		loginAs("13800005002", "e乙");
		// The screens read the m3 record that the test changes here, so its start is saved first
		// and restored in finally, leaving the record as other tests expect it.
		JSONObject m3 = server.store.seedItem("matches", "activityId", "m3");
		long start = m3.getLongValue("start");
		synchronized (server.store) {
			// A start one DAY before now means the match has already begun, so the list should
			// mark it overdue.
			m3.put("start", Store.now() - Store.DAY);
		}
		try {
			Activity list = start(MatchesActivity.class, new Intent());
			ListView lv = list.findViewById(R.id.lv_activities);
			waitFor(() -> count(lv) == 3);
			// Position 2 is the third match, m3.
			click(lv, 2);
			Intent details = nextStarted(list);
			assertEquals("m3", details.getStringExtra("activityId"));
			assertEquals("0", details.getStringExtra("userJoinStatus"));
			Activity match = start(MatchDetailsActivity.class, details);
			assertEquals("环湖10公里赛", text(match, R.id.tv_title_common));
			// An overdue match shows the closed sign-up text and disables the button.
			assertEquals("报名已截止", text(match, R.id.tv_signup));
			assertFalse(match.findViewById(R.id.tv_signup).isEnabled());

			synchronized (server.store) {
				// A start of now is still the match's own start day, so it must not count as
				// overdue.
				m3.put("start", Store.now());
			}
			// A new list screen is opened so the match list is fetched again with the changed
			// start.
			Activity again = start(MatchesActivity.class, new Intent());
			ListView today = again.findViewById(R.id.lv_activities);
			waitFor(() -> count(today) == 3);
			click(today, 2);
			assertFalse(nextStarted(again).getBooleanExtra("isOverdue", true));
		} finally {
			synchronized (server.store) {
				m3.put("start", start);
			}
		}
	}

	@Test
	public void marathonTapCountsHeatAndOpensItsPage() {
		loginAs("13800005003", "e丙");
		Activity list = start(InternationalMarathonActivity.class, new Intent());
		ListView lv = list.findViewById(R.id.lv_marathon);
		waitFor(() -> count(lv) == 3);
		// The heat shown is 96 plus the clicks already counted for k2, so the check holds however
		// many earlier runs clicked it; with none, it reads 热度：96.
		int before = clicks("k2");
		assertTrue(rows(lv), rows(lv).contains("上海马拉松\n") && rows(lv).contains("热度：" + (96 + before)));
		click(lv, 1);
		// The tap must make the backend count exactly one more click for k2.
		waitFor(() -> clicks("k2") == before + 1);
		Intent page = nextStarted(list);
		// The marathon page is opened by URL, which must point at the news item n5.
		assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("/news/n5"));
		Activity details = start(MarathonDetailsActivity.class, page);
		assertEquals("上海马拉松", text(details, R.id.tv_title_common));
	}

	@Test
	public void challengesListTheUsersGroupsByStepsAndOpenTheRanking() {
		JSONObject me = loginAs("13800005004", "e丁");
		JSONObject other = newUser("13800005005", "e戊");
		// Two groups, each led by a different user, both entered in c1.
		String mine = group(me, "e丁团"), theirs = group(other, "e戊团");
		enter("c1", mine);
		enter("c1", theirs);
		// The other user walks twice as many steps (2,000,000 against 1,000,000), so that group
		// must be listed first.
		steps(me.getString("userId"), 1_000_000);
		steps(other.getString("userId"), 2_000_000);
		Activity list = start(ChallengeActivitiesActivity.class, new Intent());
		ListView lv = list.findViewById(R.id.lv_challenge);
		waitFor(() -> count(lv) == 1);
		String shown = rows(lv);
		// Group names are shown cut short with "..", and the group with more steps must appear
		// earlier in the row text.
		assertTrue(shown, shown.contains("跑团百日挑战") && shown.indexOf("e戊..") < shown.indexOf("e丁.."));
		// The row is expected to show the date five days before today.
		assertTrue(shown, shown.contains(java.time.LocalDate.now().minusDays(5).toString()));
		click(lv, 0);
		assertEquals("c1", nextStarted(list).getStringExtra("tuanActivityId"));
	}

	@Test
	public void moreGamesAndMyRacesListWhatTheUserTakesPartIn() {
		JSONObject me = loginAs("13800005007", "e庚");
		String g = group(me, "e庚团");
		enter("c1", g);
		// The user is the only joiner of this ranking, so the list should report rank 1.
		String ranking = ranking(g, "e庚的排位赛", me.getString("userId"));
		synchronized (server.store) {
			server.store.signups.add(new JSONObject().fluentPut("signupId", server.store.id()).fluentPut("userId", me.getString("userId"))
					.fluentPut("activityId", "m3").fluentPut("activityPeriodName", "10km").fluentPut("numberCard", "A0999").fluentPut("createTime", Store.now()));
		}

		// An 8 km run by the user, ended just now.
		run(me.getString("userId"), 8);
		Activity more = start(LookMoreGameActivity.class, new Intent());
		ListView lv = more.findViewById(R.id.load_more_list);
		// Three rows are expected, in this order: the group ranking, the group challenge c1, and a
		// row whose route opens through its ll_ll view.
		waitFor(() -> count(lv) == 3);
		String shown = rows(lv);
		assertTrue(shown, shown.contains("e庚团\n") && shown.contains("我的排名：\n1\n") && shown.contains("跑团百日挑战\n"));
		click(lv, 0);
		Intent rank = nextStarted(more);
		assertEquals(RankDetailActivity.class.getName(), rank.getComponent().getClassName());
		assertEquals(ranking, rank.getStringExtra("activityId"));
		// A ranking opened from this list carries flag "1" along with the ranking's id.
		assertEquals("1", rank.getStringExtra("flag"));
		click(lv, 1);
		assertEquals("c1", nextStarted(more).getStringExtra("tuanActivityId"));
		// The third row is opened by clicking its ll_ll view on a freshly built row, not through
		// an item click.
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.ll_ll).performClick();
		Activity route = start(ChallengeDetailActivity.class, nextStarted(more));
		shown = texts(route.getWindow().getDecorView());
		// The route screen lists each stop with its reached or unreached state and the current
		// position.
		assertTrue(shown, shown.contains("当前位置：咸阳\n") && shown.contains("西安（已到达）\n") && shown.contains("宝鸡（未到达）\n"));

		Activity races = start(MyRaceActivity.class, new Intent());
		ListView rl = ((PullToRefreshListView) races.findViewById(R.id.pull_refresh_list_view)).getRefreshableView();
		// My races sit in the inner ListView of the pull-to-refresh view, and the test waits until
		// that list has rows.
		waitFor(() -> rl.getAdapter() != null && rl.getAdapter().getCount() > 0);
		shown = rows(rl);
		// The m3 sign-up must come before the group ranking, and the sign-up's 10km period must be
		// shown.
		assertTrue(shown, shown.indexOf("环湖10公里赛\n") < shown.indexOf("e庚的排位赛\n") && shown.contains("10km\n"));
	}

	@Test
	public void runTabShowsGroupChallengesAndOfflineMatches() {
		JSONObject me = loginAs("13800005008", "e辛");
		enter("c1", group(me, "e辛团"));
		NewMainActivity main = startMain();
		ViewPager pager = main.findViewById(R.id.vp_FindFragment_pager);
		waitFor(() -> pager.getAdapter() != null);
		pager.setCurrentItem(2);
		waitFor(() -> true);
		// Pages 1 and 2 of the pager hold the group challenges and the offline matches; both use
		// the list id list_online_competition, so each list is looked up in its own page's view.
		View qualifying = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
		View offline = ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
		ListView challenges = qualifying.findViewById(R.id.list_online_competition), matches = offline.findViewById(R.id.list_online_competition);
		waitFor(() -> count(challenges) == 1 && count(matches) == 3);
		assertTrue(rows(challenges), rows(challenges).contains("跑团百日挑战\n"));
		click(challenges, 0);
		assertEquals("c1", nextStarted(main).getStringExtra("tuanActivityId"));
		click(matches, 0);
		Intent details = nextStarted(main);
		assertEquals(MatchDetailsActivity.class.getName(), details.getComponent().getClassName());
		// The offline match row passes the match's name as activityName.
		assertEquals("城市半程马拉松", details.getStringExtra("activityName"));
	}

	/** A user whose groups entered no challenge, and a user without network. */
	@Test
	public void noChallengeAndNoNetwork() {
		loginAs("13800005006", "e己");
		Activity list = start(ChallengeActivitiesActivity.class, new Intent());
		// A user whose groups entered no challenge gets the no-data view on the challenge list.
		waitFor(() -> list.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
		NewMainActivity main = startMain();
		ViewPager pager = main.findViewById(R.id.vp_FindFragment_pager);
		waitFor(() -> pager.getAdapter() != null);
		View qualifying = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
		waitFor(() -> qualifying.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
		// With no group challenge, the run-tab page shows its no-data block and hides
		// ll_go_run_group.
		assertEquals(View.GONE, qualifying.findViewById(R.id.ll_go_run_group).getVisibility());

		// Clearing the active network info makes the app see no connection from here on.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Activity offline = start(ChallengeActivitiesActivity.class, new Intent());
		assertEquals("请检查网络配置", ShadowToast.getTextOfLatestToast());
		Activity races = start(MyRaceActivity.class, new Intent());
		// Once pending work has run, the offline challenge list keeps its no-data view hidden, and
		// my races never gets an adapter.
		settle();
		assertEquals(View.GONE, offline.findViewById(R.id.tv_no_data).getVisibility());
		assertNull(((PullToRefreshListView) races.findViewById(R.id.pull_refresh_list_view)).getRefreshableView().getAdapter());
	}

	// ---- helpers

	/** A run group led by the user, with the given other members, kept on the backend; returns its id. */
	static String group(JSONObject leader, String name, String... members) {
		// The id is taken before the lock is held, then used as both the map key and groupId.
		String id = server.store.id();
		synchronized (server.store) {
			// The members are copied into an ArrayList because the fixed-size list from
			// Arrays.asList cannot take the leader inserted at index 0.
			JSONArray all = new JSONArray(new ArrayList<>(Arrays.asList(members)));
			// The leader becomes the first member, so e.g. group(me, "x", "u2") stores members
			// [me, u2].
			all.add(0, leader.getString("userId"));
			server.store.groups.put(id, new JSONObject().fluentPut("groupId", id).fluentPut("groupName", name).fluentPut("groupTopic", "")
					.fluentPut("grpupImg", "/files/group.png").fluentPut("createUser", leader.getString("userId")).fluentPut("groupLocation", "")
					.fluentPut("groupSettingType", "0").fluentPut("groupDepid", "").fluentPut("members", all).fluentPut("createTime", Store.now()));
		}
		return id;
	}

	/** The group entered in the seed's online challenge, as the online registration leaves it. */
	private static void enter(String challenge, String groupId) {
		synchronized (server.store) {
			// The entry is stored in the group team's period with the number card T9999, as an
			// online registration leaves it.
			server.store.entries.add(new JSONObject().fluentPut("activityId", challenge).fluentPut("runGroupId", groupId)
					.fluentPut("activityPeriodName", "团体组").fluentPut("numberCard", "T9999").fluentPut("createTime", Store.now()));
		}
	}

	/** A ranking activity of the group by steps, which the given users joined; returns its id. */
	private static String ranking(String groupId, String topic, String... joiners) {
		// At least one joiner is required, because joiners[0] becomes the activity's creator.
		String id = server.store.id();
		synchronized (server.store) {
			JSONArray joins = new JSONArray();
			// Each joiner gets a join record stamped now, in this group.
			for (String u : joiners) joins.add(new JSONObject().fluentPut("userId", u).fluentPut("runGroupId", groupId).fluentPut("time", Store.now()));
			// The window runs from one DAY before now to one DAY after it, so the ranking is under
			// way whenever it is read.
			server.store.activities.put(id, new JSONObject().fluentPut("activityId", id).fluentPut("runGroupId", groupId).fluentPut("activityType", "1")
					.fluentPut("activityTopic", topic).fluentPut("activityStartTime", Store.now() - Store.DAY).fluentPut("activityStopTime", Store.now() + Store.DAY)
					.fluentPut("activityLocation", "线上排位赛").fluentPut("activityDescripe", "").fluentPut("activityAddtype", "1").fluentPut("activityMemberNum", 10)
					.fluentPut("activityRuleType", "1").fluentPut("activityRules", "按步数比拼").fluentPut("pictureRela", "/files/poster.png")
					.fluentPut("createUser", joiners[0]).fluentPut("createTime", Store.now()).fluentPut("enable", "1").fluentPut("joins", joins));
		}
		return id;
	}

	/** A finished run of the user, just now. */
	private static void run(String userId, double km) {
		String id = server.store.id();
		synchronized (server.store) {
			// The run lasts one hour: its start is 3,600,000 ms before now, matching timeConsuming
			// of 3600 seconds, and it is marked ended.
			server.store.runs.put(id, new JSONObject().fluentPut("intervalTotalId", id).fluentPut("userId", userId)
					.fluentPut("startTime", Store.now() - 3_600_000).fluentPut("endTime", Store.now()).fluentPut("createTime", Store.now())
					.fluentPut("totalkm", km).fluentPut("calore", "500").fluentPut("steps", "9000").fluentPut("speed", "7")
					.fluentPut("timeConsuming", 3600).fluentPut("coordinate", new JSONArray()).fluentPut("ended", true));
		}
	}

	private static void steps(String userId, long steps) {
		synchronized (server.store) {
			// The record's date is today's day string, so the challenge counts these steps for
			// today.
			server.store.steps.add(new JSONObject().fluentPut("userId", userId).fluentPut("date", Store.day(Store.now()))
					.fluentPut("time", Store.now()).fluentPut("totalSteps", steps));
		}
	}

	private static int clicks(String marathon) {
		synchronized (server.store) {
			// A marathon never clicked counts as 0.
			return server.store.marathonClicks.getOrDefault(marathon, 0);
		}
	}

	private static int count(ListView lv) {
		// No adapter yet counts as 0 rows, so waitFor can poll a list before its data arrives.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
	}

	private static void click(ListView lv, int position) {
		// A fresh row view is built for the position, and the position is passed as both the
		// position and the row id.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}
}
