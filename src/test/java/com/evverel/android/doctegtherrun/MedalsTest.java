/*
 * Exercises the medal, honour, runner-level and reward screens reached from the "me" tab. Each
 * test writes runs and sign-ups for a logged-in user straight into server.store, opens the tab
 * with meTab, taps an entry, and starts the activity named by the intent that tap fires. Medal
 * lists are nested: the first row of a list holds a GridView of medals, which medal and names read
 * cell by cell. The empty and offline cases check that lists stay without an adapter and that the
 * empty-state toast appears.
 */
package com.evverel.android.doctegtherrun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.activity.HonorActivity;
import com.evverel.android.doctegtherrun.activity.MedalDetailsActivity;
import com.evverel.android.doctegtherrun.activity.MyMedalActivity;
import com.evverel.android.doctegtherrun.activity.MyMedalctivity;
import com.evverel.android.doctegtherrun.activity.MyRewardActivity;
import com.evverel.android.doctegtherrun.activity.NewMainActivity;
import com.evverel.android.doctegtherrun.activity.RunnerLevelActivity;
import com.evverel.android.doctegtherrun.fragment.MyFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Medals, honours, runner level and rewards, from the "me" tab. */
public class MedalsTest extends AppTest {

	@Test
	public void myTabOpensMedalsEarnedByRunsAndMatches() {
		JSONObject me = loginAs("13800005201", "e勋章");
		// The runs are 6 km two days ago and 5 km one day ago, 11 km in all, which passes the 10
		// km milestone; both also count as first runs.
		run(me, 6, 1800, 2);
		run(me, 5, 1500, 1);
		// Signing up for m1 earns the half-marathon entry medal on the second page.
		signUp(me, "m1");
		View tab = meTab();
		Activity main = (Activity) tab.getContext();
		tab.findViewById(R.id.ll_Medal).performClick();
		MyMedalctivity medals = start(MyMedalctivity.class, nextStarted(main));
		ViewPager pager = medals.findViewById(R.id.vp_FindFragment_pager);
		ListView milestones = page(pager, 0).findViewById(R.id.list_medal), matches = page(pager, 1).findViewById(R.id.list_medal);
		// Both pages' lists are read only once their adapters are set.
		waitFor(() -> milestones.getAdapter() != null && matches.getAdapter() != null);
		assertEquals("累计10公里\n初次起跑\n", names(milestones));
		assertEquals("城市半马参赛勋章\n", names(matches));
		pager.setCurrentItem(2);
		// The third page has nothing earned, so the test waits for the toast and then checks that
		// the list got no adapter.
		waitFor(() -> "亲，为了勋章快去加油跑步吧".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(((ListView) page(pager, 2).findViewById(R.id.list_medal)).getAdapter());

		medal(milestones, 0).performClick();
		Activity details = start(MedalDetailsActivity.class, nextStarted(medals));
		assertEquals("累计10公里", text(details, R.id.tx_name));
		assertEquals("累计跑步达到10公里", text(details, R.id.tx_describe));
		// The 10 km milestone was reached by the run that ended one DAY ago (6 km plus 5 km), so
		// its date is shown.
		assertEquals(Store.day(Store.now() - Store.DAY), text(details, R.id.tx_time));
	}

	@Test
	public void honoursShowTheBestRunsAndRewardsThePrizes() {
		JSONObject me = loginAs("13800005202", "e荣耀");
		// Longest distance: 12.5 km in 4000 s, about 5'20" per km, shown as 12.50公里.
		run(me, 12.5, 4000, 3);
		// Longest time: 3 km in 5400 s, shown as 01:30:00, though its pace is slow.
		run(me, 3, 5400, 2);
		// Eight 2 km runs of 600 s each give 300 s per km, the fastest pace 5'00"; together with
		// the two runs above they make ten runs, enough for the ten-run reward.
		for (int i = 0; i < 8; i++) run(me, 2, 600, 1);
		View tab = meTab();
		Activity main = (Activity) tab.getContext();
		tab.findViewById(R.id.ll_honor).performClick();
		Activity honor = start(HonorActivity.class, nextStarted(main));
		ListView list = honor.findViewById(R.id.list_honor);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		String shown = rows(list);
		assertTrue(shown, shown.contains("最长距离\n12.50公里\n") && shown.contains("最长时间\n01:30:00\n") && shown.contains("最快配速\n5'00\"\n"));

		tab.findViewById(R.id.ll_my_reward).performClick();
		Activity reward = start(MyRewardActivity.class, nextStarted(main));
		ListView prizes = reward.findViewById(R.id.lv_activities);
		waitFor(() -> prizes.getAdapter() != null && prizes.getAdapter().getCount() > 0);
		assertTrue(rows(prizes), rows(prizes).startsWith("坚持跑步奖\n完成10次跑步\n"));
	}

	@Test
	public void runnerLevelHighlightsTheUsersGrade() {
		JSONObject me = loginAs("13800005203", "e阶层");
		// A single 60 km run is expected to place the user in the 跑步爱好者 grade, whose order is "2".
		run(me, 60, 20000, 5);
		View tab = meTab();
		Activity main = (Activity) tab.getContext();
		waitFor(() -> "跑步爱好者".equals(((TextView) tab.findViewById(R.id.tx_grade)).getText().toString()));
		tab.findViewById(R.id.ll_information_two).performClick();
		Intent level = nextStarted(main);
		assertEquals("2", level.getStringExtra("gradeOrders"));
		Activity screen = start(RunnerLevelActivity.class, level);
		// Only the second grade is marked as current, and its person marker is shown while the
		// third grade's is hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.tv_current_one).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_current_two).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_person_two).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.ll_person_three).getVisibility());
	}

	/** Nothing earned yet (statusCode 2), and no network. */
	@Test
	public void noMedalsAndNoNetwork() {
		loginAs("13800005204", "e无勋章");
		// This is MyMedalActivity, the screen with the pull-to-refresh list, not MyMedalctivity.
		Activity old = start(MyMedalActivity.class, new Intent());
		waitFor(() -> "亲，为了勋章快去加油跑步吧".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(((PullToRefreshListView) old.findViewById(R.id.pull_refresh_list_view)).getRefreshableView().getAdapter());
		Activity reward = start(MyRewardActivity.class, new Intent());
		settle();
		assertNull(((ListView) reward.findViewById(R.id.lv_activities)).getAdapter());

		// This second user has a run and a sign-up, so the empty screens that follow come from the
		// lost network and not from missing data.
		JSONObject runner = loginAs("13800005205", "e断网");
		run(runner, 5, 1500, 1);
		signUp(runner, "m2");
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		start(MyRewardActivity.class, new Intent());
		Dialog loading = ShadowDialog.getLatestDialog();
		// Offline, the rewards screen's loading dialog is either never shown or already closed.
		assertTrue(loading == null || !loading.isShowing());
		Activity honor = start(HonorActivity.class, new Intent());
		Activity medals = start(MyMedalActivity.class, new Intent());
		settle();
		assertNull(((ListView) honor.findViewById(R.id.list_honor)).getAdapter());
		assertNull(((PullToRefreshListView) medals.findViewById(R.id.pull_refresh_list_view)).getRefreshableView().getAdapter());
	}

	// ---- helpers

	/** The main screen on its "me" tab; returns the tab's view. */
	private static View meTab() {
		NewMainActivity main = startMain();
		// The tab's fragment is added after the click, so the test waits for it by its class name
		// tag.
		main.findViewById(R.id.btn_patient).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName()) != null);
		return main.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName()).getView();
	}

	private static View page(ViewPager pager, int i) {
		return ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
	}

	/** The medal at this place of the list's first group. */
	private static View medal(ListView list, int i) {
		// The outer row at 0 is built fresh, and the medal cell is taken from the GridView inside
		// it.
		GridView grid = list.getAdapter().getView(0, null, list).findViewById(R.id.gv_medal);
		return grid.getAdapter().getView(i, null, grid);
	}

	private static String names(ListView list) {
		GridView grid = list.getAdapter().getView(0, null, list).findViewById(R.id.gv_medal);
		StringBuilder out = new StringBuilder();
		// Concatenates the texts of every medal cell in the first group, in grid order.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) out.append(texts(grid.getAdapter().getView(i, null, grid)));
		return out.toString();
	}

	/** A finished run of the user, ended the given number of days ago. */
	private static void run(JSONObject user, double km, int seconds, int daysAgo) {
		String id = server.store.id();
		synchronized (server.store) {
			// The run ends daysAgo days before now and starts seconds earlier; 1000L keeps that
			// product in long.
			long end = Store.now() - daysAgo * Store.DAY;
			server.store.runs.put(id, new JSONObject().fluentPut("intervalTotalId", id).fluentPut("userId", user.getString("userId"))
					.fluentPut("startTime", end - seconds * 1000L).fluentPut("endTime", end).fluentPut("createTime", end)
					.fluentPut("totalkm", km).fluentPut("calore", "300").fluentPut("steps", "6000").fluentPut("speed", "6")
					.fluentPut("timeConsuming", seconds).fluentPut("coordinate", new JSONArray()).fluentPut("ended", true));
		}
	}

	/** The user signed up for the seed's match, as the sign-up leaves it. */
	private static void signUp(JSONObject user, String match) {
		synchronized (server.store) {
			// The sign-up stores the user's name and the number card A0998.
			server.store.signups.add(new JSONObject().fluentPut("signupId", server.store.id()).fluentPut("userId", user.getString("userId"))
					.fluentPut("activityId", match).fluentPut("name", user.getString("userName")).fluentPut("numberCard", "A0998")
					.fluentPut("createTime", Store.now()));
		}
	}
}
