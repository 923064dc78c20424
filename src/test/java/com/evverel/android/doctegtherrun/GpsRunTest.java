/*
 * Runs the app's running screens end to end under Robolectric. GPS locations are pushed through
 * the shadow LocationManager, the run screens turn them into distance, pace and calories, and each
 * finished run is uploaded to the in-process backend, whose store (server.store) the tests then
 * read. The setup also records every clip MediaPlayer is asked to load, so played() can turn the
 * spoken kilometre report back into raw resource names. outdoorRun() and afterCountdown() carry a
 * run from a start button through the three-second countdown to the outdoor run screen. The tests
 * then pause, resume, hide, end and upload runs, or cut the network and backend to see what stays
 * on the phone.
 */
package com.evverel.android.doctegtherrun;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.evverel.android.doctegtherrun.activity.BaseRunActivity;
import com.evverel.android.doctegtherrun.activity.BaseRunForBaseActivity;
import com.evverel.android.doctegtherrun.activity.BaseRunSettingActivity;
import com.evverel.android.doctegtherrun.activity.ExcessiveActivity;
import com.evverel.android.doctegtherrun.activity.HistoryRecordActivity;
import com.evverel.android.doctegtherrun.activity.NewMainActivity;
import com.evverel.android.doctegtherrun.activity.RunAmapOutActivity;
import com.evverel.android.doctegtherrun.activity.RunOutActivity;
import com.evverel.android.doctegtherrun.activity.ShowMyMapActivity;
import com.evverel.android.doctegtherrun.activity.WebViewStaticsShowActivity;
import com.evverel.android.doctegtherrun.app.SharedPrefHelper;
import com.evverel.android.doctegtherrun.fragment.NewBaseRunFragment;
import com.evverel.android.doctegtherrun.fragment.NewRunFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The GPS run: location fixes fed through Robolectric's LocationManager, the clips the
 * kilometre prompt has MediaPlayer load recorded through ShadowMediaPlayer's media-info provider.
 */
public class GpsRunTest extends AppTest {
	private Application app;
	private LocationManager locations;
	/**
	 * Filled from the media-info provider, which MediaPlayer may call off the test thread. The
	 * list is synchronized for that reason, and played() must also hold its lock while iterating
	 * it, as Collections.synchronizedList requires.
	 */
	private final List<DataSource> clips = Collections.synchronizedList(new ArrayList<>());

	@Before
	public void device() {
		app = RuntimeEnvironment.getApplication();
		// Both location permissions are granted before any screen starts, so every test begins
		// with the same permission state.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
		locations = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
		// Robolectric's geocoder shadow returns this one address for any reverse lookup, whatever
		// coordinates are given. The city and district the screens read are therefore the same in
		// every test.
		Address city = new Address(Locale.CHINA);
		city.setAdminArea("北京市");
		city.setLocality("北京市");
		city.setSubLocality("东城区");
		shadowOf(LocationClient.geocoder(app)).setFromLocation(Collections.singletonList(city));
		// Each data source a MediaPlayer is given is recorded here. MediaInfo(0, 0) gives every
		// clip zero duration and zero preparation delay, so in shadow time a clip is ready and
		// done at once.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			clips.add(ds);
			return new ShadowMediaPlayer.MediaInfo(0, 0);
		});
	}

	/**
	 * Builds one GPS location at the given degrees, with 5 m accuracy, 3 m/s speed and the current
	 * wall-clock time. It is delivered to the listeners registered with the shadow LocationManager
	 * at that moment.
	 */
	private void fix(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(5);
		l.setSpeed(3);
		l.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(l);
	}

	/** The names of the clips the run screens have had MediaPlayer load, in order. */
	private List<String> played() {
		// Compares each recorded source with the android.resource URI of every R.raw field and
		// keeps recording order. A source that is not a raw resource adds nothing, and a clip
		// loaded twice appears twice. The fields are static, hence getInt(null); an access failure
		// fails the test.
		List<String> names = new ArrayList<>();
		synchronized (clips) {
			for (DataSource d : clips)
				for (Field f : R.raw.class.getFields())
					try {
						if (d.equals(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + f.getInt(null))))
							names.add(f.getName());
					} catch (IllegalAccessException e) {
						throw new AssertionError(e);
					}
		}
		return names;
	}

	/**
	 * Sleeps in real time so work on other threads, such as backend replies, can progress, then
	 * runs the tasks already due on the main looper.
	 */
	private static void idleFor(long ms) throws InterruptedException {
		Thread.sleep(ms);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** A training day's start: the map screen's start button, then the countdown. */
	private RunOutActivity outdoorRun() {
		// The location is sent first, so the map screen, opened with the same coordinates in its
		// la and lo extras, already has one when it starts.
		fix(39.9, 116.4);
		BaseRunActivity base = start(BaseRunActivity.class, new Intent().putExtra("la", 39.9).putExtra("lo", 116.4));
		base.findViewById(R.id.im_begin_run).performClick();
		return afterCountdown(base);
	}

	/** The 3-2-1 countdown the screen opened, then the first fix → the outdoor run screen. */
	private RunOutActivity afterCountdown(Activity from) {
		// Expects the countdown screen next. It shows 3, then 2 after one second of looper time,
		// and two more seconds end it and finish it. The only next screen accepted is
		// RunOutActivity, started from the countdown's intent.
		Intent next = nextStarted(from);
		assertEquals(ExcessiveActivity.class.getName(), next.getComponent().getClassName());
		ExcessiveActivity countdown = start(ExcessiveActivity.class, next);
		assertEquals("3", text(countdown, R.id.tx_time));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("2", text(countdown, R.id.tx_time));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(countdown::isFinishing);
		next = nextStarted(countdown);
		assertEquals(RunOutActivity.class.getName(), next.getComponent().getClassName());
		return start(RunOutActivity.class, next);
	}

	/** The outdoor run a training day starts: fixes → distance, time, pace, calories, a spoken km, pause, resume, end, upload, the route. */
	@Test
	public void outdoorRunIsRecordedUploadedAndDrawn() throws Exception {
		JSONObject user = loginAs("13900006001", "c跑者");
		startMain();
		RunOutActivity run = outdoorRun();
		// Waits until a run id is in the preferences, then checks that the backend holds a run
		// under that id for the logged-in user.
		waitFor(() -> !SharedPrefHelper.getInstance(app).getRunid().isEmpty());
		String runId = SharedPrefHelper.getInstance(app).getRunid();
		assertEquals(user.getString("userId"), server.store.runs.get(runId).getString("userId"));

		// Three locations 0.0054 degrees of latitude apart, about 0.6 km each at roughly 111 km
		// per degree, add up to about 1.2 km along the route. The screen shows this as 1.19 km and
		// 1190 m. Passing the first kilometre also brings the spoken report the wait looks for.
		for (int i = 0; i <= 2; i++) fix(39.9 + 0.0054 * i, 116.4);
		waitFor(() -> text(run, R.id.tx_run_num).equals("1.19") && played().contains("m_second"));
		assertEquals("74", text(run, R.id.tx_calorie));
		assertEquals("1190", text(run, R.id.tx_km));
		assertEquals("10.8", text(run, R.id.tx_activity_time));
		// The report is checked from its first clip on: m_1 with m_kilometer, then m_0 hours and
		// m_0 minutes. Next comes a seconds number the test leaves open, since it depends on how
		// long the run took, then m_second.
		List<String> said = played();
		said = said.subList(said.indexOf("m_already_ran"), said.size());
		assertEquals(Arrays.asList("m_already_ran", "m_1", "m_kilometer", "m_time_use", "m_0", "m_hour", "m_0", "m_minute"), said.subList(0, 8));
		assertTrue(said.get(8).matches("m_\\d+") && said.get(9).equals("m_second"));

		// Pausing shows the resume layout. After a short settle, the elapsed time must not change
		// over another 1.5 s. Resuming must make it tick again and bring back the pause layout.
		run.findViewById(R.id.im_stop).performClick();
		assertEquals(View.VISIBLE, run.findViewById(R.id.ll_star).getVisibility());
		idleFor(200);
		String paused = text(run, R.id.tx_time);
		idleFor(1500);
		assertEquals(paused, text(run, R.id.tx_time));
		run.findViewById(R.id.im_star).performClick();
		waitFor(() -> !text(run, R.id.tx_time).equals(paused));
		assertEquals(View.VISIBLE, run.findViewById(R.id.ll_stop).getVisibility());

		// Ending takes pause, end, then the confirm in the dialog. At this length the upload
		// button appears; uploading finishes the screen, stores the totals and three route points,
		// and clears the run id.
		run.findViewById(R.id.im_stop).performClick();
		run.findViewById(R.id.im_end).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick();
		assertEquals(View.VISIBLE, run.findViewById(R.id.btn_shangchuan).getVisibility());
		run.findViewById(R.id.btn_shangchuan).performClick();
		waitFor(run::isFinishing);
		JSONObject saved = server.store.runs.get(runId);
		assertEquals(1.19, saved.getDoubleValue("totalkm"), 0.001);
		assertEquals("74", saved.getString("calore"));
		assertEquals(3, saved.getJSONArray("coordinate").size());
		assertEquals("", SharedPrefHelper.getInstance(app).getRunid());

		// Skips started intents until the history screen's, since the run screen may start others
		// first. The last history row then opens the map screen, which must draw one polyline
		// through the three uploaded points and show the distance.
		Intent next = nextStarted(run);
		while (next != null && !next.getComponent().getClassName().endsWith("HistoryRecordActivity")) next = nextStarted(run);
		HistoryRecordActivity history = start(HistoryRecordActivity.class, next);
		ListView list = history.findViewById(R.id.lv_my_history);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
		ShowMyMapActivity map = start(ShowMyMapActivity.class, nextStarted(history));
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		waitFor(() -> !baiduMap.getPolylines().isEmpty());
		assertEquals(3, baiduMap.getPolylines().get(0).getPoints().size());
		assertTrue(texts(map.getWindow().getDecorView()).contains("1.19"));
	}

	/** The main screen's run tab start button: the countdown, a run whose route is drawn, hidden and resumed, then ended too short to keep. */
	@Test
	public void runTabRunIsHiddenResumedAndTooShortToKeep() throws Exception {
		loginAs("13900006002", "c快跑");
		NewMainActivity page = startMain();
		// The one-element array lets the lambda hand the run tab's view out. It is searched on
		// each poll because the NewRunFragment sits inside NewBaseRunFragment's child fragment
		// manager and may not exist yet.
		View[] tab = new View[1];
		waitFor(() -> {
			for (Fragment f : page.getSupportFragmentManager().getFragments())
				if (f instanceof NewBaseRunFragment) for (Fragment p : f.getChildFragmentManager().getFragments()) if (p instanceof NewRunFragment) tab[0] = p.getView();
			return tab[0] != null;
		});
		View runTab = tab[0];
		// Waiting for the counter to read 0 means the tab has loaded before the button label is
		// checked.
		waitFor(() -> ((TextView) runTab.findViewById(R.id.tx_num)).getText().toString().equals("0"));
		Button button = runTab.findViewById(R.id.bt_run);
		assertEquals("开始跑步", button.getText().toString());
		fix(39.9, 116.4);
		button.performClick();
		RunOutActivity run = afterCountdown(page);
		waitFor(() -> !SharedPrefHelper.getInstance(app).getRunid().isEmpty());
		String runId = SharedPrefHelper.getInstance(app).getRunid();
		// Two locations about 4.4 m apart (0.00004 degrees of latitude) are enough for a two-point
		// polyline on the run screen's map.
		fix(39.9, 116.4);
		fix(39.90004, 116.4);
		BaiduMap map = ((MapView) run.findViewById(R.id.map_view)).getMap();
		waitFor(() -> !map.getPolylines().isEmpty() && map.getPolylines().get(0).getPoints().size() == 2);

		// This control finishes the run screen without ending the run. The tab button then changes
		// label, and pressing it goes through the countdown again into the same run: same id, no
		// new run in the store, and running rather than paused.
		run.findViewById(R.id.tv_more_common).performClick();
		assertTrue(run.isFinishing());
		waitFor(() -> button.getText().toString().equals("继续跑步"));
		int runs = server.store.runs.size();
		button.performClick();
		RunOutActivity again = afterCountdown(page);
		idleFor(300);
		assertEquals(runs, server.store.runs.size());
		assertEquals(runId, SharedPrefHelper.getInstance(app).getRunid());
		assertEquals(View.VISIBLE, again.findViewById(R.id.ll_stop).getVisibility());

		// A run this short gets no upload step. The confirm alone finishes the screen, clears the
		// run id and resets the tab button, and the backend never marks the run ended.
		again.findViewById(R.id.im_stop).performClick();
		again.findViewById(R.id.im_end).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick();
		assertTrue(again.isFinishing());
		assertEquals("", SharedPrefHelper.getInstance(app).getRunid());
		waitFor(() -> button.getText().toString().equals("开始跑步"));
		assertFalse(server.store.runs.get(runId).getBooleanValue("ended"));
	}

	/** A stored run reopened on the AMap screen records new fixes, measures and uploads them, and stops locating once closed; a countdown left before zero starts nothing. */
	@Test
	public void reopenedRunAndLeftScreens() {
		JSONObject user = loginAs("13900006005", "c续跑");
		// Drains every intent the main screen started, so none is left pending when the test
		// builds its own screens.
		NewMainActivity main = startMain();
		while (nextStarted(main) != null) ;
		// A run id and a start time in seconds are stored before the AMap screen is built, so it
		// opens as that stored run. setup() takes the screen through create, start and resume.
		SharedPrefHelper.getInstance(app).setRunid("r-stored");
		SharedPrefHelper.getInstance(app).setRunStar((int) (System.currentTimeMillis() / 1000));
		ActivityController<RunAmapOutActivity> run = Robolectric.buildActivity(RunAmapOutActivity.class, new Intent()).setup();
		AMap map = ((TextureMapView) run.get().findViewById(R.id.activity_track_search_map)).getMap();
		fix(39.9, 116.4);
		// The first location places a single marker. The second, 0.0018 degrees further north
		// (about 200 m), gives 0.19 km and 190 m.
		waitFor(() -> map.getMarkers().size() == 1);
		fix(39.9018, 116.4);
		waitFor(() -> text(run.get(), R.id.tx_run_num).equals("0.19"));
		assertEquals("190", text(run.get(), R.id.tx_km));
		run.get().findViewById(R.id.im_stop).performClick();
		run.get().findViewById(R.id.im_end).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick();
		run.get().findViewById(R.id.btn_shangchuan).performClick();
		waitFor(run.get()::isFinishing);
		assertEquals(HistoryRecordActivity.class.getName(), nextStarted(run.get()).getComponent().getClassName());
		// The saved run is the user's first in the store, with the measured 0.19 km and both
		// locations as its coordinates.
		JSONObject saved = inStore(() -> server.store.runsOf(user.getString("userId")).get(0));
		assertEquals(0.19, saved.getDoubleValue("totalkm"), 0.001);
		assertEquals(2, saved.getJSONArray("coordinate").size());
		// Taking the screen through pause, stop and destroy must leave no location listener
		// registered.
		run.pause().stop().destroy();
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());

		// A countdown destroyed at once is given four seconds of looper time, more than its
		// three-second count, and must start no screen.
		ActivityController<ExcessiveActivity> countdown = Robolectric.buildActivity(ExcessiveActivity.class, new Intent().putExtra("out", "1")).setup();
		countdown.pause().stop().destroy();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNull(nextStarted(countdown.get()));
	}

	/** The reply of a backend that fails every request with statusCode 0. */
	static final String REFUSED = "{\"success\":false,\"statusCode\":0,\"message\":\"保存失败\"}";

	/** A backend at the yqp.server setting that fails every request with statusCode 0. */
	static HttpServer failingBackend() throws IOException {
		return backend(REFUSED);
	}

	/** No network at the start; a finished run whose upload fails, finds no backend, then no network (kept on the phone). */
	@Test
	public void runStartAndUploadFailures() throws Exception {
		loginAs("13900006003", "c慢跑");
		startMain();
		// The active network info is saved so it can be restored later. With none set, both the
		// outdoor run screen and the AMap screen finish on start with a toast, and no run id is
		// stored.
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertTrue(outdoorRun().isFinishing());
		assertEquals("GPS不可用请检查网络", ShadowToast.getTextOfLatestToast());
		assertTrue(start(RunAmapOutActivity.class, new Intent()).isFinishing());
		assertEquals("", SharedPrefHelper.getInstance(app).getRunid());
		shadowOf(connectivity).setActiveNetworkInfo(network);

		RunOutActivity run = outdoorRun();
		waitFor(() -> !SharedPrefHelper.getInstance(app).getRunid().isEmpty());
		String runId = SharedPrefHelper.getInstance(app).getRunid();
		fix(39.9, 116.4);
		fix(39.9018, 116.4);
		waitFor(() -> text(run, R.id.tx_run_num).equals("0.19"));
		run.findViewById(R.id.im_stop).performClick();
		run.findViewById(R.id.im_end).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick();

		// The upload goes to the address in the yqp.server property. Pointing it at a server that
		// refuses every request gives the save-failed toast. Stopping that server, so the same
		// port no longer answers, gives the sync-failed toast. The finally block puts the old
		// address back.
		String backend = System.getProperty("yqp.server");
		HttpServer failing = failingBackend();
		try {
			System.setProperty("yqp.server", "http://127.0.0.1:" + failing.getAddress().getPort());
			run.findViewById(R.id.btn_shangchuan).performClick();
			waitFor(() -> "数据保存不成功,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
			failing.stop(0);
			run.findViewById(R.id.btn_shangchuan).performClick();
			waitFor(() -> "与服务器同步数据不成功，请保持此页面，稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setProperty("yqp.server", backend);
			failing.stop(0);
		}
		// After both failures the screen stays open and keeps the run id, so the upload can be
		// tried again.
		assertFalse(run.isFinishing());
		assertEquals(runId, SharedPrefHelper.getInstance(app).getRunid());

		// With no network, the upload asks for confirmation instead. Confirming finishes the
		// screen and keeps the run in the preferences: its data includes 0.19, and its id entry
		// parses as a JSON array of two. The backend run stays not ended.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		run.findViewById(R.id.btn_shangchuan).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick();
		assertTrue(run.isFinishing());
		assertTrue(SharedPrefHelper.getInstance(app).getRunData().contains("0.19"));
		assertEquals(2, JSON.parseArray(SharedPrefHelper.getInstance(app).getRunDataid()).size());
		assertFalse(server.store.runs.get(runId).getBooleanValue("ended"));
	}

	/** The run settings: a 5 km distance run picked, the settings page and its help page; the run then titled and measured against 5 km. */
	@Test
	public void distanceRunSettingSetsTarget() {
		loginAs("13900006004", "c目标");
		startMain();
		BaseRunForBaseActivity page = start(BaseRunForBaseActivity.class, new Intent());
		// The mode picker's first wheel is moved through setValueInternal with notify set to true,
		// so its change listener runs; the public setValue does not do that. The second wheel is
		// set to 2. Confirming gives the 5 km label, mode 1 and target 5.00.
		page.findViewById(R.id.tx_run_pattern).performClick();
		View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		List<NumberPicker> wheels = new ArrayList<>();
		collect(picker, NumberPicker.class, wheels);
		ReflectionHelpers.callInstanceMethod(wheels.get(0), "setValueInternal",
				ReflectionHelpers.ClassParameter.from(int.class, 1), ReflectionHelpers.ClassParameter.from(boolean.class, true));
		wheels.get(1).setValue(2);
		clickText(ShadowDialog.getLatestDialog(), "确定");
		assertEquals("5公里>", text(page, R.id.tx_run_pattern));
		assertEquals(1, SharedPrefHelper.getInstance(app).getMode());
		assertEquals("5.00", SharedPrefHelper.getInstance(app).getModeNum());

		// The settings page opens from the gear button. Its help row starts the web page screen
		// with an empty news extra, and back closes settings.
		page.findViewById(R.id.im_setting).performClick();
		BaseRunSettingActivity settings = start(BaseRunSettingActivity.class, nextStarted(page));
		assertEquals("设置", text(settings, R.id.tv_title_common));
		settings.findViewById(R.id.rl_setting).performClick();
		Intent help = nextStarted(settings);
		assertEquals(WebViewStaticsShowActivity.class.getName(), help.getComponent().getClassName());
		assertEquals("", help.getStringExtra("news"));
		settings.findViewById(R.id.btn_back_common).performClick();
		assertTrue(settings.isFinishing());

		// The run then carries the 5.00 km title and shows the progress layout.
		RunOutActivity run = outdoorRun();
		assertEquals("5.00公里训练", text(run, R.id.tv_title_common));
		assertEquals(View.VISIBLE, run.findViewById(R.id.ll_pro).getVisibility());
		waitFor(() -> !SharedPrefHelper.getInstance(app).getRunid().isEmpty());
		// 0.0054 degrees of latitude is about 0.6 km, shown as 0.59. That is 11.8% of the 5 km
		// target, and the bar's whole-number progress reads 11.
		fix(39.9, 116.4);
		fix(39.9054, 116.4);
		ProgressBar progress = run.findViewById(R.id.ps_train);
		waitFor(() -> text(run, R.id.tx_run_num).equals("0.59"));
		waitFor(() -> progress.getProgress() == 11);
		run.findViewById(R.id.im_stop).performClick();
	}
}
