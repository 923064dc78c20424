/*
 * Walks a match sign-up through its chain of screens: matches list, match details, leg choice,
 * sign-up form, confirmation, and the number card. Each screen is started by hand from the intent
 * the previous one recorded, and results are handed back the same way. The store's signups list is
 * then checked for what the form sent. Other tests check the form's field checks in order, the
 * backend's refusals, and the online registration of a run group for the challenge c1, found
 * afterwards in the store's entries list. The helpers read server.store while holding its monitor.
 */
package com.evverel.android.doctegtherrun;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.activity.ChooseLegActivity;
import com.evverel.android.doctegtherrun.activity.ConfrimSignupInfoActivity;
import com.evverel.android.doctegtherrun.activity.LineRegistrationCardActivity;
import com.evverel.android.doctegtherrun.activity.MatchDetailsActivity;
import com.evverel.android.doctegtherrun.activity.MatchSignupActivity;
import com.evverel.android.doctegtherrun.activity.MatchesActivity;
import com.evverel.android.doctegtherrun.activity.OnlineRegistrationActivity;
import com.evverel.android.doctegtherrun.activity.OnlineRegistrationCardActivity;
import com.evverel.android.doctegtherrun.been.CompetitionGroup;
import com.evverel.android.doctegtherrun.been.GroupLeader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing up for a match (leg, form, confirmation, number card) and registering a run group online. */
public class MatchSignupTest extends AppTest {

	@Test
	public void signUpThroughLegFormAndConfirmationGivesANumberCard() {
		JSONObject me = loginAs("13800005101", "e报名");
		// Row 0 of the matches list is the match m1, the one the stored sign-up is looked up by
		// below.
		Activity details = matchDetails(0);
		details.findViewById(R.id.tv_signup).performClick();
		Intent legIntent = nextStarted(details);
		Activity legs = start(ChooseLegActivity.class, legIntent);
		// Legs load from the backend; the second one, "健康跑 5km", is the one chosen, whose period
		// is m1b.
		waitFor(() -> "健康跑 5km".equals(text(legs, R.id.tv_leg_two)));
		assertEquals("半程马拉松 21.0975km", text(legs, R.id.tv_leg_one));
		legs.findViewById(R.id.tv_leg_two).performClick();
		legs.findViewById(R.id.ll_next).performClick();
		Intent formIntent = nextStarted(legs);
		MatchSignupActivity form = start(MatchSignupActivity.class, formIntent);
		assertEquals("健康跑 5km", text(form, R.id.tv_leg_name));
		assertEquals("城市半程马拉松", text(form, R.id.titleMiddle));
		fill(form);
		form.findViewById(R.id.ll_commit).performClick();
		Intent confirmIntent = nextStarted(form);
		Activity confirm = start(ConfrimSignupInfoActivity.class, confirmIntent);
		String shown = texts(confirm.getWindow().getDecorView());
		// Each shown value is checked with its trailing newline so it matches a whole text, "无"
		// being the heart disease answer.
		assertTrue(shown, shown.contains("11010519900307123X\n") && shown.contains("XL\n") && shown.contains("无\n"));
		confirm.findViewById(R.id.tv_confirm).performClick();
		// The confirmation finishes once the backend has accepted the sign-up.
		waitFor(confirm::isFinishing);

		JSONObject sign = signup(me, "m1");
		assertEquals("e报名", sign.getString("name"));
		assertEquals("男", sign.getString("sex"));
		assertEquals("XL", sign.getString("clothesSize"));
		// "无" on the heart disease choice is stored as "0"; the other test shows "有" giving "1".
		assertEquals("0", sign.getString("heartDisease"));
		assertEquals("m1b", sign.getString("competitionPeriodId"));
		assertEquals("健康跑 5km", sign.getString("activityPeriodName"));
		Activity card = start(LineRegistrationCardActivity.class, nextStarted(confirm));
		assertEquals(sign.getString("numberCard"), text(card, R.id.tv_numberCard));
		assertEquals("健康跑 5km", text(card, R.id.tv_leg_name));
		assertEquals("e报名", text(card, R.id.tv_my_name));
		// Days left are counted between day starts: a match starting three days ahead, at any
		// hour, gives 3 and "3天".
		long days = (Store.dayStart(server.store.seedItem("matches", "activityId", "m1").getLongValue("start")) - Store.dayStart(Store.now())) / Store.DAY;
		assertEquals(days + "天", text(card, R.id.tv_distance_time));
		// the confirmation closes the form and the form the leg choice
		shadowOf(form).receiveResult(confirmIntent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
		assertTrue(form.isFinishing());
		shadowOf(legs).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		assertTrue(legs.isFinishing());

		// signed up, the match opens the card, fetched from the backend; a new form is filled in from the entry
		Activity again = matchDetails(0);
		assertEquals("查看参赛卡", text(again, R.id.tv_signup));
		again.findViewById(R.id.tv_signup).performClick();
		Activity fetched = start(LineRegistrationCardActivity.class, nextStarted(again));
		waitFor(() -> sign.getString("numberCard").equals(text(fetched, R.id.tv_numberCard)));
		assertEquals("健康跑 5km", text(fetched, R.id.tv_leg_name));
		// Reusing the form's first intent, a new form fills itself from the stored sign-up.
		MatchSignupActivity refill = start(MatchSignupActivity.class, formIntent);
		waitFor(() -> "11010519900307123X".equals(text(refill, R.id.et_person_id)));
		assertEquals("XL", text(refill, R.id.tv_clothes_size));
		assertEquals("无", text(refill, R.id.tv_is_illness));
	}

	/** The form's own checks, in the order of its fields, each stopping the sign-up with its message. */
	@Test
	public void signUpFormRefusesEmptyOrWrongFields() {
		loginAs("13800005102", "e检查");
		// The legs of m3 load, but pressing next with none chosen shows a message and starts
		// nothing.
		Activity legs = start(ChooseLegActivity.class, new Intent().putExtra("activityId", "m3"));
		waitFor(() -> "10km".equals(text(legs, R.id.tv_leg_one)));
		legs.findViewById(R.id.ll_next).performClick();
		assertEquals("请选择赛段信息", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(legs));

		MatchSignupActivity form = start(MatchSignupActivity.class, new Intent().putExtra("activityId", "m3")
				.putExtra("legId", "m3a").putExtra("legName", "10km"));
		// The form is left to settle before the first empty submit.
		settle();
		expect(form, "姓名不能为空");
		type(form, R.id.et_name, "e检查");
		expect(form, "请选择性别");
		choose(form, R.id.tv_sex, R.id.tv_woman);
		expect(form, "请输入身份证号");
		// The ID check: 16 characters and an 18-character number ending in A are refused, while 15
		// digits pass here and 18 ending in X in the first test.
		type(form, R.id.et_person_id, "1101051990030712");
		expect(form, "请输入符合规范的身份证号");
		type(form, R.id.et_person_id, "11010519900307123A");
		expect(form, "请输入符合规范的身份证号");
		type(form, R.id.et_person_id, "110105900307123");
		expect(form, "请输入运动员手机号");
		type(form, R.id.et_runer_phone, "13800005102");
		expect(form, "请输入民族");
		type(form, R.id.et_minzu, "回族");
		expect(form, "请输入血型");
		type(form, R.id.et_blood_type, "O");
		expect(form, "请输入详细地址");
		// Spaces alone count as no address.
		type(form, R.id.et_address, "   ");
		expect(form, "请输入详细地址");
		type(form, R.id.et_address, "湖滨路2号");
		expect(form, "请填写紧急联系人姓名");
		type(form, R.id.et_emergency_contact, "e联系人");
		expect(form, "请填写紧急联系人电话");
		type(form, R.id.et_emergency_contact_number, "13800005103");
		expect(form, "请选择衣服号码");
		choose(form, R.id.tv_clothes_size, R.id.tv_small);
		expect(form, "请输入日常配速");
		type(form, R.id.et_daily_speed, "5'30\"");
		expect(form, "请选择有无心脏病");
		choose(form, R.id.tv_is_illness, R.id.tv_have);
		form.findViewById(R.id.ll_commit).performClick();
		Intent confirm = nextStarted(form);
		// "有" gives "1", the woman's choice "女" and the small size "S".
		assertEquals("1", confirm.getStringExtra("heartDisease"));
		assertEquals("女", confirm.getStringExtra("sex"));
		assertEquals("S", confirm.getStringExtra("clothesSize"));
	}

	/** Replies with a failing statusCode: an unknown match and a card of a match not signed up for. */
	@Test
	public void refusedSignUpAndMissingCardShowNothing() {
		JSONObject me = loginAs("13800005104", "e失败");
		// The unknown match m404 loads no legs, so clicking the first leg chooses nothing and next
		// is still refused.
		Activity legs = start(ChooseLegActivity.class, new Intent().putExtra("activityId", "m404"));
		settle();
		legs.findViewById(R.id.tv_leg_one).performClick();
		legs.findViewById(R.id.ll_next).performClick();
		assertEquals("请选择赛段信息", ShadowToast.getTextOfLatestToast());

		// The confirmation is started directly with extras for m404; the backend refuses it, and
		// the screen finishes without a result or a next screen.
		Activity confirm = start(ConfrimSignupInfoActivity.class, new Intent().putExtra("userId", me.getString("userId"))
				.putExtra("activityId", "m404").putExtra("name", "e失败").putExtra("heartDisease", "0").putExtra("legName", "5km"));
		confirm.findViewById(R.id.tv_confirm).performClick();
		waitFor(confirm::isFinishing);
		assertEquals("赛事不存在", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(confirm));
		assertNull(shadowOf(confirm).getResultIntent());

		// The static flag is set before the card screen opens for m2, a match this user never
		// signed up for, so the number stays empty.
		LineRegistrationCardActivity.isFromMatch = 1;
		Activity card = start(LineRegistrationCardActivity.class, new Intent().putExtra("activityId", "m2"));
		settle();
		assertEquals("", text(card, R.id.tv_numberCard));
		assertNull(signup(me, "m2"));
	}

	@Test
	public void onlineRegistrationEntersAGroupOfFiveOrMore() {
		JSONObject me = loginAs("13800005105", "e领队");
		// The number extras passed below are 5 for the bigger group and 3 for the smaller one.
		String big = MatchesTest.group(me, "e五人团", "a", "b", "c", "d"), small = MatchesTest.group(me, "e三人团", "a", "b");
		// With "3" members the join is refused on the spot: the screen stays open and no entry
		// reaches the store.
		Activity refused = start(OnlineRegistrationActivity.class, leader(small, "e三人团", "3"));
		refused.findViewById(R.id.ll_join).performClick();
		settle();
		assertEquals("人数不符合标准，无法正常报名", ShadowToast.getTextOfLatestToast());
		assertFalse(refused.isFinishing());
		assertNull(entry(small));

		Activity join = start(OnlineRegistrationActivity.class, leader(big, "e五人团", "5"));
		assertEquals("团体组", text(join, R.id.tx_competition));
		join.findViewById(R.id.ll_join).performClick();
		waitFor(join::isFinishing);
		assertEquals("团体组", entry(big).getString("activityPeriodName"));
		Activity card = start(OnlineRegistrationCardActivity.class, nextStarted(join));
		String shown = texts(card.getWindow().getDecorView());
		assertTrue(shown, shown.contains("e五人团\n") && shown.contains("e领队\n") && shown.contains("团体组\n"));

		// Group id "0" isn't in the store, so the backend fails with "报名失败" and no card follows.
		Activity unknown = start(OnlineRegistrationActivity.class, leader("0", "e无此团", "6"));
		unknown.findViewById(R.id.ll_join).performClick();
		waitFor(unknown::isFinishing);
		assertEquals("报名失败", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(unknown));
	}

	// ---- helpers

	/** The match at this row of the matches list, opened as the list opens it. */
	private static Activity matchDetails(int row) {
		// The list must show all three matches before a row is clicked.
		Activity list = start(MatchesActivity.class, new Intent());
		ListView lv = list.findViewById(R.id.lv_activities);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
		return start(MatchDetailsActivity.class, nextStarted(list));
	}

	private static void fill(Activity form) {
		type(form, R.id.et_name, "e报名");
		choose(form, R.id.tv_sex, R.id.tv_man);
		type(form, R.id.et_person_id, "11010519900307123X");
		type(form, R.id.et_runer_phone, "13800005101");
		type(form, R.id.et_minzu, "汉族");
		type(form, R.id.et_blood_type, "A");
		type(form, R.id.et_address, "江滨路1号");
		type(form, R.id.et_emergency_contact, "e家属");
		type(form, R.id.et_emergency_contact_number, "13800005199");
		choose(form, R.id.tv_clothes_size, R.id.tv_Xlarge);
		type(form, R.id.et_daily_speed, "6'00\"");
		choose(form, R.id.tv_is_illness, R.id.tv_no_have);
	}

	/**
	 * Submits the form and expects that one message and no started screen.
	 */
	private static void expect(Activity form, String message) {
		form.findViewById(R.id.ll_commit).performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(form));
	}

	/** Opens the field's popup and taps one of its choices. */
	private static void choose(Activity a, int field, int choice) {
		a.findViewById(field).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(choice).performClick();
		// Tapping a choice also closes the popup.
		assertFalse(popup.isShowing());
	}

	/**
	 * Finds this user's sign-up for the match, or null when there is none.
	 */
	private static JSONObject signup(JSONObject user, String match) {
		synchronized (server.store) {
			for (JSONObject s : server.store.signups)
				if (s.getString("userId").equals(user.getString("userId")) && s.getString("activityId").equals(match)) return s;
		}
		return null;
	}

	/**
	 * Finds the entry of the group for the challenge c1, or null.
	 */
	private static JSONObject entry(String groupId) {
		synchronized (server.store) {
			for (JSONObject e : server.store.entries)
				if (e.getString("activityId").equals("c1") && e.getString("runGroupId").equals(groupId)) return e;
		}
		return null;
	}


	/** The extras of the online registration of the group for the challenge c1 (its only period). */
	private static Intent leader(String groupId, String name, String number) {
		// Builds the group leader bean the registration screen reads from its extras, with c1a as
		// the only period.
		GroupLeader g = new GroupLeader();
		g.setRunGroupId(groupId);
		g.setRunGroupName(name);
		g.setRunGroupLeader("e领队");
		g.setNumber(number);
		CompetitionGroup period = new CompetitionGroup();
		period.setActivityPeriodId("c1a");
		period.setActivityPeriodName("团体组");
		g.setObj(new ArrayList<>(Collections.singletonList(period)));
		return new Intent().putExtra("groupLeader", g).putExtra("activityId", "c1");
	}
}
