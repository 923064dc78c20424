/*
 * Tests step counting from the step-counter sensor through StepService to the run tab and the
 * backend's daily step record, along with the run history, indoor run, training-plan day and run
 * list screens. Sensor readings are pushed with steps as cumulative totals, and the tests expect
 * the count shown to be steps since the service's first reading, so 5000 then 5120 shows 120.
 * Backend data is written straight into server.store or posted over HTTP with post. Location is
 * faked in two parts: locateIn sets what the geocoder answers, and fix delivers a GPS reading.
 */
package com.evverel.android.doctegtherrun;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.evverel.android.doctegtherrun.activity.BaseRunActivity;
import com.evverel.android.doctegtherrun.activity.BaseRunForBaseActivity;
import com.evverel.android.doctegtherrun.activity.BeginPlanningActivity;
import com.evverel.android.doctegtherrun.activity.DetailsOfTheDayActivity;
import com.evverel.android.doctegtherrun.activity.HistoryRecordActivity;
import com.evverel.android.doctegtherrun.activity.NewMainActivity;
import com.evverel.android.doctegtherrun.activity.RunActivity;
import com.evverel.android.doctegtherrun.activity.ShowMyMapActivity;
import com.evverel.android.doctegtherrun.activity.ShowRunActivity;
import com.evverel.android.doctegtherrun.been.ThisWeeklyDetails;
import com.evverel.android.doctegtherrun.fragment.BaseRunFragment;
import com.evverel.android.doctegtherrun.fragment.IntervalStepFragment;
import com.evverel.android.doctegtherrun.fragment.RunFragment;
import com.evverel.android.doctegtherrun.service.StepService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Step counting, today's steps saved, the day's training details and the run history. */
public class StepCountingTest extends AppTest {

	/** Sensor steps counted by StepService reach the main screen and the step page of the run tab, and are saved; a closed main screen lets the service go. */
	@Test
	public void sensorStepsReachMainScreenAndRunTab() {
		JSONObject me = loginAs("13800000501", "b计步");
		// The counter is added to the sensor manager before StepService is created, so the service
		// can find it and listen when it starts.
		Sensor counter = stepCounter();
		ServiceController<StepService> service = Robolectric.buildService(StepService.class).create();
		// The first reading serves as the baseline: 5000 then 5120 gives 120.
		steps(counter, 5000);
		steps(counter, 5120);
		NewMainActivity main = startMain(service.get());
		BaseRunFragment runTab = new BaseRunFragment();
		// The run tab is added straight into fl_content with commitNow; its RunFragment child
		// appears later, hence the wait that follows.
		main.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, runTab).commitNow();
		waitFor(() -> runFragment(runTab) != null && runFragment(runTab).getView() != null);
		TextView shown = runFragment(runTab).getView().findViewById(R.id.tx_step);
		assertEquals("120", shown.getText().toString());
		// The daily record is saved asynchronously, so the test waits for today's entry before
		// checking 120.
		waitFor(() -> server.store.stepDay(me.getString("userId"), Store.day(Store.now())) != null);
		assertEquals(120L, server.store.stepDay(me.getString("userId"), Store.day(Store.now())).getLongValue("totalSteps"));

		steps(counter, 5200);
		// Idles the main looper six seconds ahead so posts delayed by up to that span run, and the
		// 5200 reading (200 since baseline) reaches the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		waitFor(() -> "200".equals(shown.getText().toString()));
		// The count is also kept under StepNum in the APPLICATION_SP preferences.
		assertEquals("200", RuntimeEnvironment.getApplication().getSharedPreferences("APPLICATION_SP", 0).getString("StepNum", ""));
		// 200 steps are expected to show as 0.14 km.
		assertEquals("0.14", ((TextView) runFragment(runTab).getView().findViewById(R.id.tx_kilometre)).getText().toString());

		int bound = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size();
		Robolectric.buildActivity(NewMainActivity.class).setup().pause().stop().destroy();
		// Creating and destroying a main screen must leave the number of bound service connections
		// as it was before.
		assertEquals(bound, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
	}

	/** The day's count survives a restart of the service and a reboot of the counter; no network: nothing is saved. */
	@Test
	public void stepsKeptAcrossRestartAndOffline() {
		JSONObject me = loginAs("13800000502", "b重启");
		Sensor counter = stepCounter();
		ServiceController<StepService> first = Robolectric.buildService(StepService.class).create();
		steps(counter, 800);
		// The first service counts 300 steps, from 800 to 1100.
		steps(counter, 1100);
		first.destroy();
		ServiceController<StepService> second = Robolectric.buildService(StepService.class).create();
		// After the restart the readings fall to 30 and 80, as after a counter reboot; adding the
		// 50 between them gives 300 + 50 = 350.
		steps(counter, 30);
		steps(counter, 80);

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is cut before the main screen opens, so saving fails with a toast and no day
		// record is stored.
		shadowOf(cm).setActiveNetworkInfo(null);
		NewMainActivity main = startMain(second.get());
		BaseRunFragment runTab = new BaseRunFragment();
		main.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, runTab).commitNow();
		waitFor(() -> runFragment(runTab) != null && runFragment(runTab).getView() != null);
		assertEquals("350", ((TextView) runFragment(runTab).getView().findViewById(R.id.tx_step)).getText().toString());
		waitFor(() -> ShadowToast.showedToast("请检查网络配置"));
		assertNull(server.store.stepDay(me.getString("userId"), Store.day(Store.now())));
	}

	/** The step page's run totals, the history it opens by month, and a run of the history opened on the map. */
	@Test
	public void runTotalsAndHistory() {
		JSONObject me = loginAs("13800000503", "b历史");
		// A 3.2 km run in March and a 5.0 km run in April, both in 2024, totalling 8.20 km.
		run(me, "2024-03-05 07:00:00", 3.2, 1200);
		run(me, "2024-04-10 07:00:00", 5.0, 1800);
		BaseRunForBaseActivity base = start(BaseRunForBaseActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BaseRunForBaseActivity.class).putExtra("la", 34.26).putExtra("lo", 108.94));
		IntervalStepFragment page = null;
		// Takes the last IntervalStepFragment among the activity's fragments.
		for (Fragment f : base.getSupportFragmentManager().getFragments()) {
			if (f instanceof IntervalStepFragment) {
				page = (IntervalStepFragment) f;
			}
		}
		TextView total = page.getView().findViewById(R.id.tx_step);
		// On this page tx_step holds the runs' kilometre total, not a step count.
		waitFor(() -> "8.20".equals(total.getText().toString()));
		page.getView().findViewById(R.id.tx_mu).performClick();
		Intent open = nextStarted(base);
		assertEquals(HistoryRecordActivity.class.getName(), open.getComponent().getClassName());

		HistoryRecordActivity history = start(HistoryRecordActivity.class, open);
		TextView count = history.findViewById(R.id.tv_year_record_num);
		waitFor(() -> count.getText().length() > 0);
		assertEquals("共2条记录", count.getText().toString());
		assertEquals("2024年度总里程：8.20KM", ((TextView) history.findViewById(R.id.tv_year_miles)).getText().toString());
		assertEquals("2024年", ((TextView) history.findViewById(R.id.tv_title_common)).getText().toString());
		ListView list = history.findViewById(R.id.lv_my_history);
		// Four rows are expected: one header and one run per month, April first.
		assertEquals(4, list.getAdapter().getCount());
		String header = texts(list.getAdapter().getView(0, null, list));
		assertTrue(header, header.contains("四月总计里程: ") && header.contains("5.00KM") && header.contains("1条记录"));
		String row = texts(list.getAdapter().getView(1, null, list));
		// The April row shows its date, 5.00 km, and 1800 s as 00:30:00.
		assertTrue(row, row.contains("2024-04-10") && row.contains("5.00") && row.contains("00:30:00"));

		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent map = nextStarted(history);
		assertEquals(ShowMyMapActivity.class.getName(), map.getComponent().getClassName());
		// The map screen must receive the id of the user's second stored run.
		assertEquals(server.store.runsOf(me.getString("userId")).get(1).getString("intervalTotalId"), map.getStringExtra("intervalTotalId"));
	}

	/** The indoor run screen shows the steps counted since it started, and their distance; opened with no network, it gets its record when started by hand and uploads to it. */
	@Test
	public void indoorRunShowsItsSteps() {
		JSONObject me = loginAs("13800000508", "b室内");
		// The static baseline of 1000 steps means a later reading of 1200 shows 200 steps since
		// the run began.
		RunFragment.step = 1000;
		RunActivity run = open(RunActivity.class);
		waitFor(() -> run.findViewById(R.id.ll_stop).getVisibility() == View.VISIBLE);
		run.sendBroadcast(new Intent("mystep").putExtra("step", "1200"));
		// Here tx_km is expected to hold the step count and tx_run_num the 0.14 distance.
		waitFor(() -> "200".equals(text(run, R.id.tx_km)));
		assertEquals("0.14", text(run, R.id.tx_run_num));

		Supplier<List<JSONObject>> records = () -> inStore(() -> server.store.runs.values().stream()
				.filter(r -> me.getString("userId").equals(r.getString("userId"))).collect(Collectors.toList()));
		// Opening the first run screen is expected to create one run record on the backend.
		waitFor(() -> records.get().size() == 1);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// The network is off only while the second screen opens and is restored right after, so
		// later calls from that screen reach the backend.
		shadowOf(cm).setActiveNetworkInfo(null);
		RunActivity offline = open(RunActivity.class);
		shadowOf(cm).setActiveNetworkInfo(network);
		offline.findViewById(R.id.im_stop).performClick();
		// Stopping and then starting by hand must create the second record, and show the stop
		// control again.
		offline.findViewById(R.id.im_star).performClick();
		waitFor(() -> records.get().size() == 2 && offline.findViewById(R.id.ll_stop).getVisibility() == View.VISIBLE);
		// 1200 against the same 1000 baseline again gives 200.
		offline.sendBroadcast(new Intent("mystep").putExtra("step", "1200"));
		waitFor(() -> "200".equals(text(offline, R.id.tx_km)));
		offline.findViewById(R.id.im_stop).performClick();
		offline.findViewById(R.id.im_end).performClick();
		// Ending asks for confirmation in a dialog before the upload button is used.
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick();
		offline.findViewById(R.id.btn_shangchuan).performClick();
		waitFor(offline::isFinishing);
		// The upload fills in the existing record instead of adding a third.
		assertEquals(2, records.get().size());
		assertEquals(0.14, server.store.runsOf(me.getString("userId")).get(0).getDoubleValue("totalkm"), 0.001);
	}

	/** ShowRunActivity lists the user's runs. */
	@Test
	public void runList() {
		JSONObject me = loginAs("13800000504", "b列表");
		run(me, "2024-05-01 06:30:00", 2.5, 900);
		ShowRunActivity show = open(ShowRunActivity.class);
		ListView list = show.findViewById(R.id.list_interval_Step);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		// 2.5 km is shown with two decimals as 2.50公里.
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("2.50公里"));
	}

	/** A day of the training plan: its details, and starting it marks it done and opens the run screen at the fix. */
	@Test
	public void dayOfThePlan() {
		JSONObject me = loginAs("13800000505", "b计划");
		// A plan for every weekday starting today, so today's session is listed on the plan
		// screen.
		post("/app/rest/trainController/saveUserTrainPlan", "userId", me.getString("userId"), "trainId", "tr1",
				"day", "1,2,3,4,5,6,7", "beginDate", Store.day(Store.now()));
		BeginPlanningActivity plan = open(BeginPlanningActivity.class);
		// The session's text view is found first, and its parent row is clicked.
		waitFor(() -> find(plan.getWindow().getDecorView(), "走跑结合 20分钟") != null);
		((View) find(plan.getWindow().getDecorView(), "走跑结合 20分钟").getParent()).performClick();
		Intent open = nextStarted(plan);
		DetailsOfTheDayActivity day = start(DetailsOfTheDayActivity.class, open);
		String shown = texts(day.getWindow().getDecorView());
		assertTrue(shown, shown.contains("锻炼详情") && shown.contains("跑1分钟走2分钟，重复7组") && shown.contains("开始跑步"));

		locateIn("陕西省", "西安市");
		day.findViewById(R.id.ll_join).performClick();
		// The first session of the most recently stored plan.
		JSONObject session = server.store.plans.get(server.store.plans.size() - 1).getJSONArray("sessions").getJSONObject(0);
		// Starting the day must mark its session complete on the backend.
		waitFor(() -> "1".equals(session.getString("isComplete")));
		// Once a GPS fix arrives, the day screen finishes and opens the run screen carrying the
		// fix's latitude.
		fix(34.26, 108.94);
		waitFor(day::isFinishing);
		Intent run = nextStarted(day);
		assertEquals(BaseRunActivity.class.getName(), run.getComponent().getClassName());
		assertEquals(34.26, run.getDoubleExtra("la", 0), 1e-9);
	}

	/** A day still to come can't be started; a week without a prize picture; a day the backend does not know. */
	@Test
	public void dayDetailsBranches() {
		JSONObject me = loginAs("13800000506", "b详情");
		ThisWeeklyDetails train = new ThisWeeklyDetails();
		train.setTrainName("轻松跑 3公里");
		train.setTrainDescription("匀速慢跑");
		// Ids the backend does not know, for the last case below.
		train.setTrainId("no-such-day");
		train.setTrainUserId("no-such-plan");
		Application app = RuntimeEnvironment.getApplication();
		DetailsOfTheDayActivity later = start(DetailsOfTheDayActivity.class, new Intent(app, DetailsOfTheDayActivity.class)
				.putExtra("train", train).putExtra("path", "/files/train_prize2.png").putExtra("is", "1"));
		assertEquals("即将开始", ((TextView) later.findViewById(R.id.tx_begin)).getText().toString());
		later.findViewById(R.id.ll_join).performClick();
		waitFor(() -> true);
		assertNull(nextStarted(later));

		DetailsOfTheDayActivity noPrize = start(DetailsOfTheDayActivity.class, new Intent(app, DetailsOfTheDayActivity.class)
				.putExtra("train", train).putExtra("path", "").putExtra("is", "0"));
		assertEquals(View.GONE, noPrize.findViewById(R.id.im_prize).getVisibility());
		assertEquals(View.GONE, noPrize.findViewById(R.id.tx_prize).getVisibility());
		locateIn("陕西省", "西安市");
		noPrize.findViewById(R.id.ll_join).performClick();
		Dialog wait = ShadowDialog.getLatestDialog();
		// The wait dialog must close once the backend answers for the unknown day.
		waitFor(() -> !wait.isShowing());
		fix(34.26, 108.94);
		// After that, even a GPS fix neither finishes the screen nor starts another.
		assertFalse(noPrize.isFinishing());
		assertNull(nextStarted(noPrize));
	}

	/** No runs yet: the history says so and hides its month and year bars. */
	@Test
	public void emptyHistory() {
		loginAs("13800000507", "b无记录");
		HistoryRecordActivity history = open(HistoryRecordActivity.class);
		// With no runs, the history shows its toast and hides both the month bar and the year bar.
		waitFor(() -> ShadowToast.showedToast("暂无历史记录，快去跑步吧"));
		assertEquals(View.GONE, history.findViewById(R.id.ll_month).getVisibility());
		assertEquals(View.GONE, history.findViewById(R.id.ll_year).getVisibility());
	}

	private static Sensor stepCounter() {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
		shadowOf(sm).addSensor(counter);
		return counter;
	}

	private static void steps(Sensor counter, float total) {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Step-counter events carry the total since the counter began, not an increment, so
		// callers pass running totals.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{total}).build());
	}

	private static RunFragment runFragment(BaseRunFragment runTab) {
		for (Fragment f : runTab.getChildFragmentManager().getFragments()) {
			if (f instanceof RunFragment) {
				return (RunFragment) f;
			}
		}
		// Null until the run tab has added its RunFragment child; callers poll with waitFor.
		return null;
	}

	/** A finished run of the user on the backend. */
	private static void run(JSONObject user, String start, double km, int seconds) {
		String id = server.store.id();
		// The run starts at the parsed start time and ends seconds later; 1000L keeps the product
		// in long.
		long begin = Store.time(start);
		JSONObject run = new JSONObject();
		run.put("intervalTotalId", id);
		run.put("userId", user.getString("userId"));
		run.put("startTime", begin);
		run.put("endTime", begin + seconds * 1000L);
		run.put("createTime", begin + seconds * 1000L);
		run.put("totalkm", km);
		// Calories and steps are derived from the distance and truncated, e.g. 3.2 km gives 192
		// and 4160.
		run.put("calore", String.valueOf((int) (km * 60)));
		run.put("steps", String.valueOf((int) (km * 1300)));
		run.put("timeConsuming", seconds);
		run.put("coordinate", new JSONArray());
		run.put("ended", true);
		server.store.runs.put(id, run);
	}

	/**
	 * kv holds keys and values in turn, so its length must be even; an odd length throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static void post(String path, String... kv) {
		FormBody.Builder body = new FormBody.Builder();
		for (int i = 0; i < kv.length; i += 2) {
			body.add(kv[i], kv[i + 1]);
		}
		try {
			// The server base comes from the yqp.server system property, and the response is
			// closed without being read.
			new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("yqp.server") + path).post(body.build()).build()).execute().close();
		} catch (java.io.IOException e) {
			// IOException is rethrown unchecked so that tests need not declare it.
			throw new RuntimeException(e);
		}
	}

	/** Location allowed, and the geocoder answering this province and city (a fresh location client for this test's app). */
	static void locateIn(String province, String city) {
		Application app = RuntimeEnvironment.getApplication();
		// Both location permissions are granted so the app may ask for a location.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Address address = new Address(Locale.CHINA);
		address.setAdminArea(province);
		address.setLocality(city);
		// The geocoder answers every lookup with this single address, carrying the province as its
		// admin area and the city as its locality.
		shadowOf(LocationClient.geocoder(app)).setFromLocation(Collections.singletonList(address));
	}

	static void fix(double la, double lo) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(la);
		location.setLongitude(lo);
		// The fix is stamped with the current time and delivered through the GPS provider to the
		// location listeners.
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		waitFor(() -> true);
	}
}
