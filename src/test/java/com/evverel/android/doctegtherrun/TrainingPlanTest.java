/*
 * Robolectric tests walk the training-plan screens end to end against the test backend in
 * server.store: course list, course details, the day-and-date chooser, the plan screen and one
 * day's screen. Each test logs in its own user and clicks views. It follows the intent each screen
 * starts by asserting its target class and then starting it. It then checks both the visible text
 * and the plan saved in server.store.plans. Setup grants location permissions, makes the geocoder
 * answer Beijing and empties the static TrainingPlanActivity.activitys list, so each test starts
 * from the same state.
 */
package com.evverel.android.doctegtherrun;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.evverel.android.doctegtherrun.activity.BaseRunActivity;
import com.evverel.android.doctegtherrun.activity.BeginPlanningActivity;
import com.evverel.android.doctegtherrun.activity.ChooseTrainingTimeActivity;
import com.evverel.android.doctegtherrun.activity.DetailsOfTheDayActivity;
import com.evverel.android.doctegtherrun.activity.TrainingDetailsActivity;
import com.evverel.android.doctegtherrun.activity.TrainingPlanActivity;
import com.evverel.android.doctegtherrun.app.SharedPrefHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Training plans: the recommended course, its weeks, the days and start date, the plan's days, stopping it. */
public class TrainingPlanTest extends AppTest {
	/**
	 * Index d - 1 holds the checkbox for weekday d, counting 1 = Monday as daysFromToday does, so
	 * check() can take weekday numbers directly.
	 */
	private static final int[] DAYS = {R.id.checkBox01, R.id.checkBox02, R.id.checkBox03, R.id.checkBox04,
			R.id.checkBox05, R.id.checkBox06, R.id.checkBox07};
	private Application app;

	@Before
	public void device() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
		Address city = new Address(Locale.CHINA);
		city.setAdminArea("北京市");
		city.setLocality("北京市");
		city.setSubLocality("东城区");
		// Every reverse geocoding lookup now returns this single Beijing address, whatever
		// coordinates are asked.
		shadowOf(LocationClient.geocoder(app)).setFromLocation(Collections.singletonList(city));
		// The list is static and outlives a test in the same process, so it is emptied before each
		// one.
		TrainingPlanActivity.activitys.clear();
	}

	/**
	 * Fails the test if nothing was started or the intent targets another class; the same intent
	 * is reused so its extras reach the new screen.
	 */
	private static <T extends Activity> T open(Activity from, Class<T> screen) {
		Intent next = nextStarted(from);
		assertNotNull(screen.getSimpleName() + " not opened", next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return start(screen, next);
	}

	/** The weekday numbers (1 = Monday) of today, two and four days later: never three days in a row. */
	private static int[] daysFromToday() {
		// Calendar counts 1 = Sunday to 7 = Saturday; adding 5, taking mod 7 and adding 1 shifts
		// that to 1 = Monday, e.g. Sunday 1 gives 6 % 7 + 1 = 7 and Monday 2 gives 0 + 1 = 1.
		int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
		// Each entry wraps past 7, e.g. today 6 gives (7) % 7 + 1 = 1 and (9) % 7 + 1 = 3, so the
		// days are Saturday, Monday and Wednesday, with a gap before each.
		return new int[]{today, (today + 1) % 7 + 1, (today + 3) % 7 + 1};
	}

	/** Picks the start date at this index of the offered ones (0 = today). */
	private static void pickDate(Activity screen, int index) {
		screen.findViewById(R.id.ll_select_time).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// Only the first NumberPicker in the dialog is set, and its value is the index of the
		// offered date.
		find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(index);
		clickText(picker, "确定");
	}

	/** The day and date screen as the course details open it for the seed's course tr1. */
	private static ChooseTrainingTimeActivity chooser() {
		return start(ChooseTrainingTimeActivity.class, new Intent().putExtra("id", "tr1").putExtra("sum", "2"));
	}

	private static void check(Activity choose, int... days) {
		// Boxes are only ever ticked here, never cleared, and setChecked runs the screen's change
		// listener, which is why a single tick can raise a toast.
		for (int d : days) ((CheckBox) choose.findViewById(DAYS[d - 1])).setChecked(true);
	}

	private static <T extends Activity> T waitOpened(Activity from, Class<T> screen) {
		// The next screen starts only after the backend replies, so the wait comes first; the plan
		// list is then filled by a second load of its own.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		T opened = open(from, screen);
		waitFor(() -> ((ListView) opened.findViewById(R.id.lv_train_plan)).getAdapter() != null);
		return opened;
	}

	private JSONObject activePlan(String userId) {
		// Returns the first active plan of this user, or null; tests use null to show that nothing
		// was saved or that the plan was stopped.
		for (JSONObject p : server.store.plans) if (userId.equals(p.getString("userId")) && p.getBooleanValue("active")) return p;
		return null;
	}

	/** Day row d of week w of the plan screen's list. */
	private static View day(BeginPlanningActivity plan, int w, int d) {
		ListView weeks = plan.findViewById(R.id.lv_train_plan);
		// A fresh row is built from the adapter for week w, so the lookup does not rely on the
		// ListView having laid out any children.
		View week = weeks.getAdapter().getView(w, null, weeks);
		return ((ViewGroup) week.findViewById(R.id.ll_days)).getChildAt(d);
	}

	/** A recommended plan chosen, three days and a start date picked, the plan begun, a day run, the plan stopped. */
	@Test
	public void planIsChosenBegunTrainedAndStopped() {
		// Each test logs in with its own number, so plans saved by one test never match another's
		// user.
		String userId = loginAs("13900007001", "c计划").getString("userId");
		TrainingPlanActivity plans = start(TrainingPlanActivity.class, new Intent());
		waitFor(() -> text(plans, R.id.tx_name).equals("5公里入门计划"));
		assertEquals("两周从走跑结合到连续跑完5公里", text(plans, R.id.tx_describe));
		Fragment course = plans.getSupportFragmentManager().getFragments().get(0);
		// The course fragment's root view is what opens the details screen.
		course.getView().performClick();
		TrainingDetailsActivity details = open(plans, TrainingDetailsActivity.class);
		RecyclerView weeks = details.findViewById(R.id.id_recyclerview_horizontal);
		waitFor(() -> weeks.getAdapter() != null);
		assertEquals(2, weeks.getAdapter().getItemCount());

		details.findViewById(R.id.ll_join).performClick();
		ChooseTrainingTimeActivity choose = open(details, ChooseTrainingTimeActivity.class);
		check(choose, daysFromToday());
		pickDate(choose, 0);
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
		choose.findViewById(R.id.ll_join).performClick();
		// Saving the plan closes the chooser and both screens that led to it.
		waitFor(() -> plans.isFinishing() && details.isFinishing() && choose.isFinishing());
		assertNotNull(activePlan(userId));
		JSONObject saved = activePlan(userId);
		assertEquals("tr1", saved.getString("trainId"));
		List<JSONObject> sessions = saved.getJSONArray("sessions").toJavaList(JSONObject.class);
		// Three training days a week over the two weeks gives 3 × 2 = 6 sessions.
		assertEquals(6, sessions.size());
		assertEquals(today, sessions.get(0).getString("trainDate"));
		// The joined course id is written to preferences after the save, so it is awaited
		// separately.
		waitFor(() -> "tr1".equals(SharedPrefHelper.getInstance(app).getIsJoin()));

		BeginPlanningActivity plan = open(choose, BeginPlanningActivity.class);
		ListView list = plan.findViewById(R.id.lv_train_plan);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("0.0%", text(plan, R.id.tx_percentage));
		// The plan's range is shown as yyyy.MM.dd, and it starts with today followed by a dash.
		assertTrue(text(plan, R.id.tx_date).startsWith(today.replace('-', '.') + "-"));
		assertEquals(2, list.getAdapter().getCount());

		day(plan, 0, 0).performClick();
		DetailsOfTheDayActivity first = open(plan, DetailsOfTheDayActivity.class);
		assertEquals(sessions.get(0).getString("trainName"), text(first, R.id.tx_name));
		assertEquals("开始跑步", text(first, R.id.tx_begin));
		// A simulated GPS fix gives the day screen a position to hand on to the run screen,
		// checked through the "la" extra below.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9);
		here.setLongitude(116.4);
		shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
		first.findViewById(R.id.ll_join).performClick();
		waitFor(first::isFinishing);
		assertEquals("1", activePlan(userId).getJSONArray("sessions").getJSONObject(0).getString("isComplete"));
		Intent run = nextStarted(first);
		assertEquals(BaseRunActivity.class.getName(), run.getComponent().getClassName());
		assertEquals(39.9, run.getDoubleExtra("la", 0), 1e-9);

		BeginPlanningActivity again = start(BeginPlanningActivity.class, new Intent());
		ListView list2 = again.findViewById(R.id.lv_train_plan);
		waitFor(() -> list2.getAdapter() != null);
		// One of six sessions done is 1 / 6 ≈ 16.7 %, which the screen shows as 17.0%.
		assertEquals("17.0%", text(again, R.id.tx_percentage));
		// Only a completed day shows its state label; the second day is still open.
		assertEquals(View.VISIBLE, day(again, 0, 0).findViewById(R.id.tv_day_state).getVisibility());
		assertEquals(View.INVISIBLE, day(again, 0, 1).findViewById(R.id.tv_day_state).getVisibility());

		again.findViewById(R.id.change_closed).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick();
		// The screen closes at once, but the toast and the removal of the plan follow the
		// backend's reply.
		assertTrue(again.isFinishing());
		waitFor(() -> "已成功退出".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(activePlan(userId));
	}

	/** Fewer than three days, three in a row, no start date; a plan the backend refuses; no network. */
	@Test
	public void dayChoiceRulesAndRefusedPlan() throws Exception {
		String userId = loginAs("13900007002", "c规则").getString("userId");
		ChooseTrainingTimeActivity choose = chooser();
		// Two days are too few; the check happens on join, not when a box is ticked.
		check(choose, 1, 3);
		choose.findViewById(R.id.ll_join).performClick();
		assertEquals("请选择3个训练日", ShadowToast.getTextOfLatestToast());
		// Ticking Tuesday next to Monday and Wednesday makes three days in a row, and the toast
		// appears on the tick itself.
		check(choose, 2);
		assertEquals("训练日不可连续", ShadowToast.getTextOfLatestToast());
		// Clearing the toasts proves that the next toast comes from the join click.
		ShadowToast.reset();
		choose.findViewById(R.id.ll_join).performClick();
		assertEquals("训练日不可连续", ShadowToast.getTextOfLatestToast());
		((CheckBox) choose.findViewById(R.id.checkBox02)).setChecked(false);
		// Monday, Wednesday and Friday pass both rules, which leaves only the missing start date.
		check(choose, 5);
		choose.findViewById(R.id.ll_join).performClick();
		assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
		assertFalse(choose.isFinishing());

		// Index 6 picks the seventh offered date, six days after today.
		pickDate(choose, 6);
		withBackend(GpsRunTest.REFUSED, () -> {
			choose.findViewById(R.id.ll_join).performClick();
			waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(choose.isFinishing());
		});
		// After the refusal nothing was started, no course id was stored and no plan exists.
		assertNull(shadowOf(choose).getNextStartedActivity());
		assertEquals("", SharedPrefHelper.getInstance(app).getIsJoin());
		assertNull(activePlan(userId));

		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// With no active network the screen shows its no-network toast and stays open, and no plan
		// is saved.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ChooseTrainingTimeActivity offline = chooser();
		check(offline, 1, 3, 5);
		pickDate(offline, 0);
		offline.findViewById(R.id.ll_join).performClick();
		assertEquals("请检查网络配置", ShadowToast.getTextOfLatestToast());
		assertFalse(offline.isFinishing());
		assertNull(activePlan(userId));
	}

	/** A backend with no training leaves the course blank; a reply that lands after the screen closed is dropped. */
	@Test
	public void noTrainingAndReplyAfterLeaving() throws Exception {
		loginAs("13900007004", "c无课");
		withBackend("{\"success\":true,\"statusCode\":1,\"data\":[]}", () -> {
			TrainingPlanActivity plans = start(TrainingPlanActivity.class, new Intent());
			landReplies();
			assertEquals("", text(plans, R.id.tx_name));
		});
		// The activity goes through its whole lifecycle; landing the replies afterwards must not
		// throw.
		Robolectric.buildActivity(TrainingPlanActivity.class).setup().pause().stop().destroy();
		landReplies();
	}

	/** A day still to come cannot be started, a week without a prize picture shows none, and a refused day stays open. */
	@Test
	public void daysToComeNoPrizeAndRefusedDay() throws Exception {
		String userId = loginAs("13900007003", "c日程").getString("userId");
		ChooseTrainingTimeActivity choose = chooser();
		check(choose, daysFromToday());
		// A start date six days ahead makes the first day one still to come.
		pickDate(choose, 6);
		choose.findViewById(R.id.ll_join).performClick();
		BeginPlanningActivity plan = waitOpened(choose, BeginPlanningActivity.class);
		day(plan, 0, 0).performClick();
		DetailsOfTheDayActivity later = open(plan, DetailsOfTheDayActivity.class);
		assertEquals("即将开始", text(later, R.id.tx_begin));
		assertEquals(View.VISIBLE, later.findViewById(R.id.im_prize).getVisibility());
		later.findViewById(R.id.ll_join).performClick();
		// The short sleep and the trivially true wait give any reply time to land before the
		// screen is checked.
		Thread.sleep(300);
		waitFor(() -> true);
		assertFalse(later.isFinishing());
		assertEquals("0", activePlan(userId).getJSONArray("sessions").getJSONObject(0).getString("isComplete"));

		// The prize picture is taken out of the seeded first week for this plan only; finally puts
		// it back even if the setup fails.
		JSONObject week = server.store.seedItem("trains", "trainTotalId", "tr1").getJSONArray("periods").getJSONObject(0);
		Object prize = week.remove("prizeImg");
		try {
			choose = chooser();
			check(choose, daysFromToday());
			pickDate(choose, 0);
			choose.findViewById(R.id.ll_join).performClick();
			plan = waitOpened(choose, BeginPlanningActivity.class);
		} finally {
			week.put("prizeImg", prize);
		}
		day(plan, 0, 0).performClick();
		DetailsOfTheDayActivity today = open(plan, DetailsOfTheDayActivity.class);
		assertEquals(View.GONE, today.findViewById(R.id.im_prize).getVisibility());
		assertEquals(View.GONE, today.findViewById(R.id.tx_prize).getVisibility());
		// The backend address is read from this property, so pointing it at a failing server makes
		// the day's start request fail; the old value and the server are restored afterwards.
		String backend = System.getProperty("yqp.server");
		HttpServer failing = GpsRunTest.failingBackend();
		try {
			System.setProperty("yqp.server", "http://127.0.0.1:" + failing.getAddress().getPort());
			today.findViewById(R.id.ll_join).performClick();
			Thread.sleep(500);
			waitFor(() -> true);
		} finally {
			System.setProperty("yqp.server", backend);
			failing.stop(0);
		}
		// After the failed request the day screen stays open and starts no run screen.
		assertFalse(today.isFinishing());
		assertNull(nextStarted(today));
	}
}
