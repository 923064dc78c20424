/*
 * Tests the my tab of the main screen and the profile screens reached from it or opened directly:
 * grade, totals and calendar, avatar upload, name and phone changes, settings and log out, the
 * banner's news, a web page with sharing, and common problems. Data is seeded into server.store;
 * results are checked on screen, in the store and in the login info kept by
 * LoginReInfoSharedPrefHelper. mainScreen drains the screens the main screen starts on its own so
 * later nextStarted calls see only what a test triggers, and myTab must follow it, since it taps
 * the tab button and waits for MyFragment's view.
 */
package com.evverel.android.doctegtherrun;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.activity.ChangeNameActivity;
import com.evverel.android.doctegtherrun.activity.CommonProblemActivity;
import com.evverel.android.doctegtherrun.activity.InformationActivity;
import com.evverel.android.doctegtherrun.activity.NewLoginActivity;
import com.evverel.android.doctegtherrun.activity.NewMainActivity;
import com.evverel.android.doctegtherrun.activity.SettingActivity;
import com.evverel.android.doctegtherrun.activity.ShowActivity;
import com.evverel.android.doctegtherrun.activity.TelephoneActivity;
import com.evverel.android.doctegtherrun.activity.WebViewStaticsShowActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.fragment.MyFragment;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Me and profile: the my tab (grade, totals, calendar), avatar, name, phone, settings and log out, common problems, web pages. */
public class ProfileTest extends AppTest {

	@Test
	public void myTabShowsGradeTotalsAndCalendar() {
		JSONObject me = loginAs("15570000201", "g我");
		// One run of 5.5 km over 1800 s finished today.
		run(me, 5.5, 1800);
		View tab = myTab(mainScreen());
		// The totals show the km with two decimals, one run, and 1800 s as 00:30:00.
		waitFor(() -> "跑步新手".equals(text(tab, R.id.tx_grade)) && "5.50".equals(text(tab, R.id.tx_step)));
		assertEquals("g我", text(tab, R.id.tx_name));
		assertEquals("1", text(tab, R.id.ac_num));
		assertEquals("00:30:00", text(tab, R.id.ac_time));
		// today is marked in the calendar as a run day
		String today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "\n2";
		// textsOf lists every text view in the calendar, so a day cell's whole text must match.
		waitFor(() -> textsOf(tab.findViewById(R.id.calendar)).contains(today));
	}

	@Test
	public void nameChangedAndShownEverywhere() {
		JSONObject me = loginAs("15570000211", "g旧名");
		NewMainActivity main = mainScreen();
		View tab = myTab(main);
		tab.findViewById(R.id.ll_information).performClick();
		InformationActivity info = startNext(main, InformationActivity.class);
		assertEquals("15570000211", text(info.getWindow().getDecorView(), R.id.tx_phone));
		// Opening the name screen happens for a result, so it is read with
		// getNextStartedActivityForResult, and the old name is checked as still shown first.
		info.findViewById(R.id.ll_change_name).performClick();
		assertEquals("g旧名", text(info.getWindow().getDecorView(), R.id.tx_name));
		Intent next = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(ChangeNameActivity.class.getName(), next.getComponent().getClassName());
		ChangeNameActivity change = start(ChangeNameActivity.class, next);
		EditText name = change.findViewById(R.id.et_real_name);
		assertEquals("g旧名", name.getText().toString());
		name.setText("g新名");
		change.findViewById(R.id.tv_more_common).performClick();
		// Once the name screen closes, the new name must be in the store, the saved login info,
		// the information screen and the my tab.
		waitFor(change::isFinishing);
		assertEquals("g新名", server.store.users.get(me.getString("userId")).getString("userName"));
		assertEquals("g新名", LoginReInfoSharedPrefHelper.getInstance(info).getLoginReInfo(info).getUserName());
		assertEquals("g新名", text(info.getWindow().getDecorView(), R.id.tx_name));
		assertEquals("g新名", text(tab, R.id.tx_name));
	}

	@Test
	public void avatarPickedFromGalleryIsUploaded() throws Exception {
		JSONObject me = loginAs("15570000221", "g头像");
		String before = server.store.users.get(me.getString("userId")).getString("imgpath");
		// Both permissions are granted beforehand so the picker opens without a permission prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		NewMainActivity main = mainScreen();
		myTab(main).findViewById(R.id.ll_head).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The gallery choice in the popup starts an ACTION_PICK screen for a result.
		popup.getContentView().findViewById(R.id.tv_show_pic).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A 40×40 PNG written into the cache dir is returned as the picked picture's file Uri.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "g_avatar.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The upload is done once the stored image path differs from the one before.
		waitFor(() -> !before.equals(server.store.users.get(me.getString("userId")).getString("imgpath")));
		String uploaded = server.store.users.get(me.getString("userId")).getString("imgpath");
		assertTrue(server.store.files.containsKey(uploaded));
		// The saved login info's path ends with the uploaded one, allowing for a prefix in front.
		waitFor(() -> LoginReInfoSharedPrefHelper.getInstance(main).getLoginReInfo(main).getImgpath().endsWith(uploaded));
	}

	@Test
	public void phoneChangedWithALoginCode() {
		JSONObject me = loginAs("15570000231", "g换号");
		TelephoneActivity phone = open(TelephoneActivity.class);
		EditText number = phone.findViewById(R.id.login_phone);
		assertEquals("15570000231", number.getText().toString());
		number.setText("15570000239");
		phone.findViewById(R.id.tx_num).performClick();
		// Each poll advances the main looper 100 ms, since the countdown text changes only on its
		// timer.
		waitFor(() -> {
			// the countdown's first tick comes a second after the reply
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return "60S后重新发送".equals(text(phone.getWindow().getDecorView(), R.id.tx_num));
		});
		((EditText) phone.findViewById(R.id.login_phone_num)).setText(server.lastCode("15570000239"));
		phone.findViewById(R.id.tv_more_common).performClick();
		waitFor(phone::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("15570000239", server.store.users.get(me.getString("userId")).getString("telphone"));
		assertEquals("15570000239", LoginReInfoSharedPrefHelper.getInstance(phone).getLoginReInfo(phone).getTelphone());
	}

	@Test
	public void emojiNameWrongPhoneAndNoNetworkAreRefused() {
		JSONObject me = loginAs("15570000241", "g原名");
		newUser("15570000242", "g占号");
		ChangeNameActivity change = open(ChangeNameActivity.class);
		((EditText) change.findViewById(R.id.et_real_name)).setText("g跑\uD83C\uDFC3");
		change.findViewById(R.id.tv_more_common).performClick();
		assertEquals("名字不能包含特殊字符哦", ShadowToast.getTextOfLatestToast());
		assertFalse(change.isFinishing());

		TelephoneActivity phone = open(TelephoneActivity.class);
		EditText number = phone.findViewById(R.id.login_phone), code = phone.findViewById(R.id.login_phone_num);
		code.setText("123456");
		// An empty number gives the same hint from the code button and from the save button.
		number.setText("");
		phone.findViewById(R.id.tx_num).performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		phone.findViewById(R.id.tv_more_common).performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		// a wrong code, then a number another user has
		number.setText("15570000249");
		phone.findViewById(R.id.tv_more_common).performClick();
		waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
		// A real code for a number another user already has is refused too.
		number.setText("15570000242");
		phone.findViewById(R.id.tx_num).performClick();
		waitFor(() -> server.lastCode("15570000242") != null);
		code.setText(server.lastCode("15570000242"));
		// Clearing the toasts keeps the earlier identical failure toast from satisfying the next
		// wait.
		ShadowToast.reset();
		phone.findViewById(R.id.tv_more_common).performClick();
		waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(phone.isFinishing());
		// Without a network the save gives its hint at once; the stored name and number stay as
		// they were.
		shadowOf((ConnectivityManager) phone.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		phone.findViewById(R.id.tv_more_common).performClick();
		assertEquals("请检查网络配置", ShadowToast.getTextOfLatestToast());
		JSONObject stored = server.store.users.get(me.getString("userId"));
		assertEquals("g原名", stored.getString("userName"));
		assertEquals("15570000241", stored.getString("telphone"));
	}

	@Test
	public void settingsShowTheAccountAndLogOut() {
		loginAs("15570000251", "g设置");
		NewMainActivity main = mainScreen();
		myTab(main).findViewById(R.id.btn_setting).performClick();
		SettingActivity settings = startNext(main, SettingActivity.class);
		assertEquals("当前账号：g设置  15570000251", text(settings.getWindow().getDecorView(), R.id.tv_account));
		settings.findViewById(R.id.tv_logout).performClick();
		// Log out asks for confirmation; the positive button confirms it.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(settings::isFinishing);
		// Logging out empties the saved user id, closes settings and the main screen, and starts
		// the login screen.
		assertEquals("", LoginReInfoSharedPrefHelper.getInstance(settings).getLoginReInfo(settings).getUserId());
		assertTrue(settings.isFinishing());
		assertTrue(main.isFinishing());
		assertEquals(NewLoginActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
	}

	@Test
	public void bannerNewsWebPageAndCommonProblems() {
		loginAs("15570000261", "g网页");
		NewMainActivity main = mainScreen();
		View tab = myTab(main);
		// the banner acts once the banners have come; its news opens when the news reply comes
		waitFor(() -> tab.findViewById(R.id.iv_advertising).performClick() && shadowOf(main).peekNextStartedActivity() != null);
		Intent news = nextStarted(main);
		assertEquals(ShowActivity.class.getName(), news.getComponent().getClassName());

		// The page address is built from the yqp.server system property and must be loaded
		// unchanged.
		String page = System.getProperty("yqp.server") + "/news/n3";
		WebViewStaticsShowActivity web = start(WebViewStaticsShowActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WebViewStaticsShowActivity.class).putExtra("news", page));
		assertEquals(page, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		// Shares recorded so far are counted, so the wait sees only the new one.
		int shares = ShareAction.sharesForTest().size();
		web.findViewById(R.id.share_weixin).performClick();
		waitFor(() -> ShareAction.sharesForTest().size() > shares);
		waitFor(() -> "WEIXIN 分享成功啦".equals(ShadowToast.getTextOfLatestToast()));

		CommonProblemActivity problems = open(CommonProblemActivity.class);
		problems.findViewById(R.id.btn_back_common).performClick();
		assertTrue(problems.isFinishing());
	}

	/** The main screen, its step service bound as on a device. */
	private static NewMainActivity mainScreen() {
		NewMainActivity main = AppTest.startMain();
		// Drains every intent the main screen started by itself, so later nextStarted calls return
		// only what a test triggers.
		while (nextStarted(main) != null) {
			// the screens the main screen opens by itself (battery settings) are not looked at here
		}
		return main;
	}

	/** Opens the my tab and gives its view. */
	private static View myTab(NewMainActivity main) {
		// The my tab button adds MyFragment with its class name as the tag; the wait ends once the
		// fragment and its view exist.
		main.findViewById(R.id.btn_patient).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName()) != null
				&& main.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName()).getView() != null);
		return main.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName()).getView();
	}

	private static <T extends Activity> T startNext(Activity from, Class<T> screen) {
		// The screen last started from the given one must be the expected class, and is then
		// started with that intent.
		Intent next = nextStarted(from);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return start(screen, next);
	}

	/** A finished run of the user today, as a run's upload leaves it. */
	private static void run(JSONObject user, double km, long seconds) {
		String id = server.store.id();
		// Times are in ms: for 1800 s the run starts 1,800,000 ms before now.
		long end = Store.now(), start = end - seconds * 1000;
		JSONObject r = new JSONObject(true);
		// Counts are stored as strings, the route as an empty array, and ended marks the run
		// finished.
		r.fluentPut("intervalTotalId", id).fluentPut("userId", user.getString("userId")).fluentPut("startTime", start).fluentPut("endTime", end)
				.fluentPut("totalkm", km).fluentPut("calore", "300").fluentPut("steps", "6000").fluentPut("speed", "0")
				.fluentPut("timeConsuming", String.valueOf(seconds)).fluentPut("coordinate", "[]").fluentPut("ended", true);
		synchronized (server.store) {
			server.store.runs.put(id, r);
		}
	}

	/** The texts of every text view under the view, one entry each. */
	private static List<String> textsOf(View view) {
		List<String> out = new ArrayList<>();
		// Walks the tree depth first in child order, adding each text view's text as its own
		// entry.
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(textsOf(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
