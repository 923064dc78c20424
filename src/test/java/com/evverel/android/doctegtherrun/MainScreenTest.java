/*
 * Checks the main screens after login, the newer NewMainActivity opened by startMain and the older
 * MainActivity, against data seeded in the backend store. Tab buttons switch which fragment is
 * visible; assertShown finds each of the five tab fragments by its class-name tag and requires
 * that only the expected one is visible. An unread message in the store drives the badge, and
 * today's step row ends up as the user step in SharedPrefHelper. The last test covers the
 * fallbacks with no data, no active network and a backend address nobody answers.
 */
package com.evverel.android.doctegtherrun;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.activity.BaseRunForBaseActivity;
import com.evverel.android.doctegtherrun.activity.MainActivity;
import com.evverel.android.doctegtherrun.activity.NewMainActivity;
import com.evverel.android.doctegtherrun.app.SharedPrefHelper;
import com.evverel.android.doctegtherrun.fragment.ActivityFragment;
import com.evverel.android.doctegtherrun.fragment.CircleFragment;
import com.evverel.android.doctegtherrun.fragment.ClubFragment;
import com.evverel.android.doctegtherrun.fragment.FriendFragment;
import com.evverel.android.doctegtherrun.fragment.MyFragment;
import com.evverel.android.doctegtherrun.fragment.NewBaseRunFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs, the unread-message badge and today's steps. */
public class MainScreenTest extends AppTest {

	@Test
	public void tabsBadgeAndTodaysSteps() {
		JSONObject me = loginAs("13800000401", "b主屏");
		JSONObject friend = newUser("13800000402", "b好友");
		// An unread message for the logged-in user from the friend, which should make the badge
		// visible.
		server.store.message(me.getString("userId"), "2", friend.getString("userId"), null, "b加入跑团申请");
		todaysSteps(me, 4321);
		NewMainActivity main = startMain();
		View badge = main.findViewById(R.id.iv_unread_tip);
		// Both results arrive asynchronously, so the wait covers the badge and the stored step
		// text "4321" together.
		waitFor(() -> badge.getVisibility() == View.VISIBLE
				&& "4321".equals(SharedPrefHelper.getInstance(main).getUserStep()));

		assertShown(main, NewBaseRunFragment.class);
		ViewPager pages = main.findViewById(R.id.vp_FindFragment_pager);
		waitFor(() -> pages.getAdapter() != null);
		assertEquals("跑步", pages.getAdapter().getPageTitle(0));
		assertEquals("健康俱乐部", pages.getAdapter().getPageTitle(3));
		assertTrue(((FragmentPagerAdapter) pages.getAdapter()).getItem(3) instanceof ClubFragment);
		// The current tab's button is disabled and its label drawn white.
		assertFalse(main.findViewById(R.id.im_run).isEnabled());
		assertEquals(Color.WHITE, ((TextView) main.findViewById(R.id.tx_run)).getCurrentTextColor());
		int[] buttons = {R.id.btn_note, R.id.btn_set_time, R.id.btn_my_setting, R.id.btn_patient, R.id.im_run};
		Class<?>[] tabs = {ActivityFragment.class, FriendFragment.class, CircleFragment.class, MyFragment.class, NewBaseRunFragment.class};
		// Clicking each button in turn shows its fragment and leaves only that button disabled;
		// the last one, im_run, returns to the run tab.
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			waitFor(() -> true);
			assertShown(main, tabs[i]);
			for (int b : buttons) {
				assertEquals(b != buttons[i], main.findViewById(b).isEnabled());
			}
		}
		// Back on the run tab after the loop, its label is white again.
		assertEquals(Color.WHITE, ((TextView) main.findViewById(R.id.tx_run)).getCurrentTextColor());
	}

	/** A user the partner's profile names a card holder gets the card as the run tab's last page. */
	@Test
	public void runTabOfCardHolder() {
		// This phone number is the one the partner's profile names a card holder, and the stored
		// card id is 7001.
		loginAs("13900000001", "b持卡人");
		NewMainActivity main = startMain();
		ViewPager pages = main.findViewById(R.id.vp_FindFragment_pager);
		waitFor(() -> pages.getAdapter() != null);
		assertEquals("7001", SharedPrefHelper.getInstance(main).getTdfId());
		// Page 3 is the last page, where the card holder's card is expected.
		pages.setCurrentItem(3);
		waitFor(() -> texts(pages).contains("健康卡号：7001"));
		assertTrue(texts(pages).contains("b持卡人"));
	}

	/** MainActivity, the main screen LoginActivity opens: its tabs, titles and tab labels. */
	@Test
	public void olderMainScreenTabs() {
		loginAs("13800000403", "b旧主屏");
		// The older screen opens on the MyFragment tab with the title "个人设置".
		MainActivity main = open(MainActivity.class);
		waitFor(() -> true);
		TextView title = main.findViewById(R.id.tv_title_common);
		assertShown(main, MyFragment.class);
		assertEquals("个人设置", title.getText().toString());
		assertEquals(Color.WHITE, ((TextView) main.findViewById(R.id.tx_friend)).getCurrentTextColor());

		// Button ids don't follow the tabs they open: btn_patient shows the circle tab, and
		// btn_set_time below shows the run group tab.
		main.findViewById(R.id.btn_patient).performClick();
		waitFor(() -> true);
		assertShown(main, CircleFragment.class);
		assertEquals("圈子", title.getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_more_common).getVisibility());
		assertEquals(Color.WHITE, ((TextView) main.findViewById(R.id.tx_me)).getCurrentTextColor());
		// A tab that isn't current has its label drawn in gray 0xff999999.
		assertEquals(0xff999999, ((TextView) main.findViewById(R.id.tx_friend)).getCurrentTextColor());

		main.findViewById(R.id.btn_set_time).performClick();
		waitFor(() -> true);
		assertShown(main, FriendFragment.class);
		assertEquals("跑团", title.getText().toString());
		assertEquals(Color.WHITE, ((TextView) main.findViewById(R.id.tx_activity)).getCurrentTextColor());

		main.findViewById(R.id.btn_note).performClick();
		waitFor(() -> true);
		assertShown(main, ActivityFragment.class);
		assertEquals(Color.WHITE, ((TextView) main.findViewById(R.id.tx_find)).getCurrentTextColor());

		// The location is set up before the click and the fix delivered after it; the started run
		// screen carries the fix's longitude in lo.
		StepCountingTest.locateIn("陕西省", "西安市");
		main.findViewById(R.id.im_run).performClick();
		StepCountingTest.fix(34.26, 108.94);
		Intent run = nextStarted(main);
		assertEquals(BaseRunForBaseActivity.class.getName(), run.getComponent().getClassName());
		assertEquals(108.94, run.getDoubleExtra("lo", 0), 1e-9);
	}

	/** No unread message and no steps today; then no network; then a backend that does not answer. */
	@Test
	public void badgeAndStepsWithoutDataNetworkOrBackend() {
		loginAs("13800000404", "b无消息");
		NewMainActivity main = startMain();
		// With no step row for today the stored user step becomes "0", and with no message the
		// badge stays invisible.
		waitFor(() -> "0".equals(SharedPrefHelper.getInstance(main).getUserStep()));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_unread_tip).getVisibility());

		// Clearing the stored step shows below that the offline start leaves it untouched.
		SharedPrefHelper.getInstance(main).setUserStep("");
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// A null active network makes the app report "请检查网络配置" without asking the backend.
		shadowOf(cm).setActiveNetworkInfo(null);
		NewMainActivity offline = startMain();
		waitFor(() -> ShadowToast.showedToast("请检查网络配置"));
		assertEquals("", SharedPrefHelper.getInstance(offline).getUserStep());

		// The backend is pointed at an address the test expects no server at, and the old property
		// is restored in finally so later tests reach the store again.
		String backend = System.getProperty("yqp.server");
		System.setProperty("yqp.server", "http://127.0.0.1:1");
		try {
			// The network is restored so only the backend fails, and toasts are reset so the wait
			// sees the new message, "请检查你的网络配置".
			shadowOf(cm).setActiveNetworkInfo(network);
			ShadowToast.reset();
			startMain();
			waitFor(() -> ShadowToast.showedToast("请检查你的网络配置"));
		} finally {
			System.setProperty("yqp.server", backend);
		}
	}

	/**
	 * Adds a step row for today with only user, date, time and total, straight into the store's
	 * steps list.
	 */
	private static void todaysSteps(JSONObject user, long steps) {
		String today = Store.day(Store.now());
		JSONObject day = new JSONObject();
		day.put("userId", user.getString("userId"));
		day.put("date", today);
		day.put("time", Store.time(today));
		day.put("totalSteps", steps);
		server.store.steps.add(day);
	}

	/**
	 * Every tab fragment is tagged with its class name; all five are checked, and a failure
	 * message names the class.
	 */
	private static void assertShown(FragmentActivity activity, Class<?> tab) {
		for (Class<?> c : new Class<?>[]{NewBaseRunFragment.class, ActivityFragment.class, FriendFragment.class, CircleFragment.class, MyFragment.class}) {
			Fragment f = activity.getSupportFragmentManager().findFragmentByTag(c.getName());
			assertEquals(c.getSimpleName(), c == tab, f != null && f.isVisible());
		}
	}
}
