/*
 * Tests the three kinds of group activity (offline, PK and ranking) end to end. A leader creates
 * one through its create screen, and the test finds it in the backend store with activity(). The
 * test then logs in as another user, who views, joins or answers it on the screens. chooseKind()
 * and tapFirstActivity() open the create and detail screens from the group home's activity tab.
 * setTimes() and pickPoster() fill the time and poster fields the create screens require, and
 * acceptOrRefuse() answers a PK from the message list. The objects activity() returns are the
 * store's own, so later changes by the app show in them without a new lookup.
 */
package com.evverel.android.doctegtherrun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.activity.ActionOfflineActivity;
import com.evverel.android.doctegtherrun.activity.ActionPkActivity;
import com.evverel.android.doctegtherrun.activity.ActionRankActivity;
import com.evverel.android.doctegtherrun.activity.CreateOfflineActivity;
import com.evverel.android.doctegtherrun.activity.CreatePkActivity;
import com.evverel.android.doctegtherrun.activity.CreateRankingActivity;
import com.evverel.android.doctegtherrun.activity.GroupHomeActivity;
import com.evverel.android.doctegtherrun.activity.LookMoreGameActivity;
import com.evverel.android.doctegtherrun.activity.MessageActivity;
import com.evverel.android.doctegtherrun.activity.MessageDetailActivity;
import com.evverel.android.doctegtherrun.activity.PkDetailActivity;
import com.evverel.android.doctegtherrun.activity.RankDetailActivity;
import com.evverel.android.doctegtherrun.activity.SelectPKObjectActivity;
import com.evverel.android.doctegtherrun.fragment.GroupActionFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offline, PK and ranking activities created with their posters, viewed, applied for, a PK answered, and their details. */
public class GroupActivityTest extends GroupAppTest {

	@Test
	public void offlineActivityCreatedAndApplied() throws Exception {
		// The member's id is passed to newGroup, so he belongs to the group when he later logs in
		// and looks for its activities.
		JSONObject me = loginAs("d1360000001", "d团长卯");
		String member = newUser("d1360000002", "d成员辰").getString("userId");
		JSONObject group = newGroup(me.getString("userId"), "d河畔跑团", "1", member);

		// Offline is item 0 of the tab's dialog. setTimes fills both times, and the first offered
		// poster must be visible before its check box is ticked.
		GroupHomeActivity home = openHome(group);
		CreateOfflineActivity create = start(CreateOfflineActivity.class, chooseKind(home, 0));
		setTimes(create);
		landReplies();
		waitFor(() -> create.findViewById(R.id.iv_poster1).getVisibility() == View.VISIBLE);
		create.findViewById(R.id.poster1_check).performClick();
		type(create, R.id.et_activity_theme, "d周六河畔约跑");
		type(create, R.id.et_activity_address, "d河畔公园");
		type(create, R.id.et_person_num, "30");
		create.findViewById(R.id.ll_rule_example).performClick();
		type(create, R.id.et_activity_details, "d慢跑五公里");
		// Choosing tv_sign_join in the join-mode popup is what the store shows as activityAddtype
		// 2.
		create.findViewById(R.id.rl_join_mode).performClick();
		clickInPopup(R.id.tv_sign_join);
		create.findViewById(R.id.iv_release).performClick();
		waitFor(create::isFinishing);
		// Looked up by group and topic. The poster path is the one behind the first offered
		// poster. The gap between stop and start is at least 30 minutes, because setTimes moves
		// the end an hour or a day past what was offered.
		JSONObject made = activity(group, "d周六河畔约跑");
		assertEquals("0", made.getString("activityType"));
		assertEquals("d河畔公园", made.getString("activityLocation"));
		assertEquals("d慢跑五公里", made.getString("activityDescripe"));
		assertEquals(30, made.getIntValue("activityMemberNum"));
		assertEquals("2", made.getString("activityAddtype"));
		assertEquals("/files/poster_off1.png", made.getString("pictureRela"));
		assertTrue(made.getLongValue("activityStopTime") - made.getLongValue("activityStartTime") >= 30 * 60_000L);

		// the member finds it among the group's activities, views it and applies
		loginAs(server.store.user(member));
		Intent toDetail = tapFirstActivity(group);
		assertEquals(ActionOfflineActivity.class.getName(), toDetail.getComponent().getClassName());
		ActionOfflineActivity detail = start(ActionOfflineActivity.class, toDetail);
		assertEquals("d周六河畔约跑", text(detail, R.id.tv_action_name));
		assertEquals("主办方名称：d河畔跑团", text(detail, R.id.tv_action_group_name));
		assertEquals("d河畔公园", text(detail, R.id.tv_action_address));
		// Applying finishes the screen with the success toast. made is the store's own object, so
		// its joins array already holds the member.
		detail.findViewById(R.id.join_action).performClick();
		waitFor(detail::isFinishing);
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		assertEquals(member, made.getJSONArray("joins").getJSONObject(0).getString("userId"));
	}

	@Test
	public void pkChallengedAcceptedAndShown() throws IOException {
		JSONObject me = loginAs("d1360000011", "d团长巳");
		JSONObject mine = newGroup(me.getString("userId"), "d南山跑团", "1");
		JSONObject rivalLeader = newUser("d1360000012", "d团长午");
		JSONObject rival = newGroup(rivalLeader.getString("userId"), "d北山对手团", "1");

		GroupHomeActivity home = openHome(mine);
		// PK is item 1. The opponent is chosen on a separate screen, searched by name until
		// exactly one row is left.
		CreatePkActivity create = start(CreatePkActivity.class, chooseKind(home, 1));
		create.findViewById(R.id.ll_select_pk).performClick();
		Intent toSelect = started(create);
		SelectPKObjectActivity select = start(SelectPKObjectActivity.class, toSelect);
		ListView opponents = select.findViewById(R.id.lv_obj);
		waitFor(() -> opponents.getAdapter() != null);
		type(select, R.id.et_search_common, "d北山");
		select.findViewById(R.id.tv_btn_search).performClick();
		waitFor(() -> opponents.getAdapter() != null && opponents.getAdapter().getCount() == 1);
		assertTrue(rows(opponents).contains("d北山对手团"));
		clickRow(opponents, 0);
		assertTrue(select.isFinishing());
		// Screens are started one by one here, so the select screen's result is handed back to the
		// create screen by hand before the chosen group name can show.
		shadowOf(create).receiveResult(toSelect, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("d北山对手团", text(create, R.id.tv_obtain_obj));

		setTimes(create);
		// A gallery picture is used as the poster here. The stored path must therefore differ from
		// the seed's default and name a file the backend received.
		pickPoster(create);
		type(create, R.id.et_activity_theme, "d南北山步数PK");
		type(create, R.id.et_person_num, "10");
		create.findViewById(R.id.iv_release).performClick();
		waitFor(create::isFinishing);
		JSONObject pk = activity(mine, "d南北山步数PK");
		assertEquals("2", pk.getString("activityType"));
		assertEquals(rival.getString("groupId"), pk.getString("pkGroupId"));
		assertNotEquals(server.store.seed.getString("defaultPoster"), pk.getString("pictureRela"));
		assertTrue(server.store.files.containsKey(pk.getString("pictureRela")));

		// the challenged leader accepts it from his messages
		loginAs(rivalLeader);
		// Accepting sets pkstatus to 1 on the store's PK object.
		acceptOrRefuse(R.id.tv_agree, "d南北山步数PK");
		assertEquals("已接受PK", ShadowToast.getTextOfLatestToast());
		assertEquals("1", pk.getString("pkstatus"));

		// now it is among his group's activities too; he views it and applies
		ActionPkActivity view = start(ActionPkActivity.class, tapFirstActivity(rival));
		assertEquals("d南北山步数PK", text(view, R.id.tv_action_name));
		assertEquals("d南山跑团", text(view, R.id.run_name_my));
		assertEquals("d北山对手团", text(view, R.id.run_name_orther));
		view.findViewById(R.id.join_action).performClick();
		waitFor(view::isFinishing);
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		assertEquals(rival.getString("groupId"), pk.getJSONArray("joins").getJSONObject(0).getString("runGroupId"));

		// the PK's details from the activities list, with his group's steps on his side (it started an hour ago)
		inStore(() -> pk.put("activityStartTime", Store.now() - 3_600_000L));
		stepsToday(rivalLeader.getString("userId"), 6400);
		LookMoreGameActivity games = start(LookMoreGameActivity.class, null);
		ListView cards = games.findViewById(R.id.load_more_list);
		waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 0);
		clickRow(cards, 0);
		Intent toPk = started(games);
		assertEquals(PkDetailActivity.class.getName(), toPk.getComponent().getClassName());
		// The details screen sides with the viewer. Logged in as the rival leader, his group is
		// run_name_my with 6400 steps, while the creating group gets 0 and is named as organiser.
		PkDetailActivity pkDetail = start(PkDetailActivity.class, toPk);
		assertEquals("d北山对手团", text(pkDetail, R.id.run_name_my));
		assertEquals("6400", text(pkDetail, R.id.run_step_my));
		assertEquals("d南山跑团", text(pkDetail, R.id.run_name_orther));
		assertEquals("0", text(pkDetail, R.id.run_step_orther));
		assertEquals("活动主办方：d南山跑团", text(pkDetail, R.id.tv_action_group_name));
	}

	@Test
	public void rankingCreatedJoinedAndRanked() throws Exception {
		JSONObject me = loginAs("d1360000021", "d团长未");
		String member = newUser("d1360000022", "d成员申").getString("userId");
		JSONObject group = newGroup(me.getString("userId"), "d东湖跑团", "1", member);

		GroupHomeActivity home = openHome(group);
		// Ranking is item 2. The second poster is picked, and rb_step starts unchecked. Choosing
		// miles is stored as activityRuleType 2, with activityType 1.
		CreateRankingActivity create = start(CreateRankingActivity.class, chooseKind(home, 2));
		setTimes(create);
		landReplies();
		waitFor(() -> create.findViewById(R.id.iv_poster2).getVisibility() == View.VISIBLE);
		create.findViewById(R.id.poster2_check).performClick();
		type(create, R.id.et_activity_theme, "d东湖里程排位");
		type(create, R.id.et_person_num, "8");
		assertFalse(((android.widget.RadioButton) create.findViewById(R.id.rb_step)).isChecked());
		create.findViewById(R.id.rb_miles).performClick();
		create.findViewById(R.id.iv_release).performClick();
		waitFor(create::isFinishing);
		JSONObject rank = activity(group, "d东湖里程排位");
		assertEquals("1", rank.getString("activityType"));
		assertEquals("2", rank.getString("activityRuleType"));
		assertEquals("/files/poster_rank2.png", rank.getString("pictureRela"));
		// started in the past, so that today's steps count in it
		inStore(() -> rank.put("activityStartTime", Store.now() - 3_600_000L));

		// the member views and joins it, and it ranks him
		loginAs(server.store.user(member));
		// The member's 4200 steps are recorded before he opens the ranking. The view shows the
		// fixed online label in the address field and keeps miles checked.
		stepsToday(member, 4200);
		ActionRankActivity view = start(ActionRankActivity.class, tapFirstActivity(group));
		assertEquals("d东湖里程排位", text(view, R.id.tv_action_name));
		assertEquals("线上排位赛", text(view, R.id.tv_action_address));
		assertTrue(((android.widget.RadioButton) view.findViewById(R.id.rb_miles)).isChecked());
		view.findViewById(R.id.join_action).performClick();
		waitFor(view::isFinishing);
		assertEquals(member, rank.getJSONArray("joins").getJSONObject(0).getString("userId"));

		// The first card opens the rank details, which are waited on until the member shows as
		// first. 1人/8人 pairs the one join with the limit of 8 typed at creation.
		LookMoreGameActivity games = start(LookMoreGameActivity.class, null);
		ListView cards = games.findViewById(R.id.load_more_list);
		clickRow(cards, 0);
		Intent toRank = started(games);
		assertEquals(RankDetailActivity.class.getName(), toRank.getComponent().getClassName());
		RankDetailActivity detail = start(RankDetailActivity.class, toRank);
		waitFor(() -> "d成员申".equals(text(detail, R.id.tv_first_name)));
		assertEquals("d东湖里程排位", text(detail, R.id.tv_action_name));
		assertEquals("主办方：d东湖跑团", text(detail, R.id.tv_action_group_name));
		assertEquals("1", text(detail, R.id.tv_my_rank));
		assertEquals("1人/8人", text(detail, R.id.tv_person_num));
	}

	@Test
	public void createAndAnswerRefusals() throws Exception {
		JSONObject me = loginAs("d1360000031", "d团长酉");
		JSONObject mine = newGroup(me.getString("userId"), "d西岭跑团", "1");
		JSONObject rivalLeader = newUser("d1360000032", "d团长戌");
		JSONObject rival = newGroup(rivalLeader.getString("userId"), "d东岭对手团", "1");
		GroupHomeActivity home = openHome(mine);

		// the create screens check their fields in turn and send nothing until all are set
		CreatePkActivity create = start(CreatePkActivity.class, chooseKind(home, 1));
		View release = create.findViewById(R.id.iv_release);
		release.performClick();
		assertEquals("请设置活动时间", ShadowToast.getTextOfLatestToast());
		create.findViewById(R.id.tv_end_time).performClick();
		assertEquals("请先选择活动开始日期", ShadowToast.getTextOfLatestToast());
		create.findViewById(R.id.tv_start_time).performClick();
		clickText(ShadowDialog.getLatestDialog(), "确认");
		create.findViewById(R.id.tv_end_time).performClick();
		clickText(ShadowDialog.getLatestDialog(), "确认");
		assertEquals("请重新选择结束时间，不得小于半小时", ShadowToast.getTextOfLatestToast());
		setTimes(create);
		release.performClick();
		assertEquals("请选择赛事海报！", ShadowToast.getTextOfLatestToast());
		landReplies();
		waitFor(() -> create.findViewById(R.id.iv_poster3).getVisibility() == View.VISIBLE);
		create.findViewById(R.id.poster3_check).performClick();
		release.performClick();
		assertEquals("请选择pk对象", ShadowToast.getTextOfLatestToast());
		waitFor(() -> true);
		assertFalse(create.isFinishing());
		assertTrue(inStore(() -> server.store.activities.values().stream().noneMatch(a -> mine.getString("groupId").equals(a.getString("runGroupId")))));

		// a ranking screen offered a single default poster shows that one
		Intent ranking = chooseKind(home, 2);
		withBackend("{\"success\":true,\"statusCode\":\"1\",\"list\":[{\"picImgpath\":\"/files/banner1.png\"}]}", () -> {
			CreateRankingActivity one = start(CreateRankingActivity.class, ranking);
			landReplies();
			assertFalse(one.isFinishing());
		});

		// a PK refused is not shown to the challenged group, and can't be answered twice
		JSONObject pk = newActivity(mine, "2", "d西东岭PK");
		// The PK and its message are both set to pkstatus 2 straight in the store. Refusing moves
		// it to 0, and a later accept only gets the already-handled toast, leaving it at 0.
		inStore(() -> {
			pk.fluentPut("pkGroupId", rival.getString("groupId")).fluentPut("pkstatus", "2");
			return server.store.message(rivalLeader.getString("userId"), "4", me.getString("userId"), null, "跑团向你发起PK：d西东岭PK")
					.fluentPut("kind", "pk").fluentPut("activityId", pk.getString("activityId")).fluentPut("pkstatus", "2");
		});
		loginAs(rivalLeader);
		acceptOrRefuse(R.id.tv_unagree, "d西东岭PK");
		assertEquals("已拒绝PK", ShadowToast.getTextOfLatestToast());
		assertEquals("0", pk.getString("pkstatus"));
		acceptOrRefuse(R.id.tv_agree, "d西东岭PK");
		assertEquals("该PK已处理", ShadowToast.getTextOfLatestToast());
		assertEquals("0", pk.getString("pkstatus"));
		GroupHomeActivity rivalHome = openHome(rival);
		View action = tab(rivalHome, GroupActionFragment.class);
		waitFor(() -> action.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);

		// applying twice is refused by the backend; the number set is the least, so more may join
		JSONObject walk = newActivity(rival, "0", "d东岭夜跑");
		// activityMemberNum is 1, yet a second user's application still succeeds, giving two
		// joins. The same intent is reused for every attempt.
		inStore(() -> walk.put("activityMemberNum", 1));
		JSONObject other = newUser("d1360000033", "d跑友亥");
		inStore(() -> rival.getJSONArray("members").add(other.getString("userId")));
		Intent toWalk = tapFirstActivity(rival);
		ActionOfflineActivity first = start(ActionOfflineActivity.class, toWalk);
		first.findViewById(R.id.join_action).performClick();
		waitFor(first::isFinishing);
		// The same user's repeat also finishes the screen, but with the already-applied toast.
		ActionOfflineActivity again = start(ActionOfflineActivity.class, toWalk);
		again.findViewById(R.id.join_action).performClick();
		waitFor(again::isFinishing);
		assertEquals("您已经报名了", ShadowToast.getTextOfLatestToast());
		loginAs(other);
		ActionOfflineActivity second = start(ActionOfflineActivity.class, toWalk);
		second.findViewById(R.id.join_action).performClick();
		waitFor(second::isFinishing);
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, walk.getJSONArray("joins").size());
	}

	/** The activity tab's "+" dialog, the kind at index chosen (0 offline, 1 PK, 2 ranking); the create screen's intent. */
	private static Intent chooseKind(GroupHomeActivity home, int index) {
		// Opens the activity tab's "+" menu, clicks the item at index in the latest alert dialog,
		// and returns the intent the group home started; the caller starts the screen itself.
		View action = tab(home, GroupActionFragment.class);
		action.findViewById(R.id.iv_more).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		return started(home);
	}

	/** The group's home opened and the first of its activities tapped; the intent of the screen it opens. */
	private static Intent tapFirstActivity(JSONObject group) {
		// A fresh group home is opened on each call, and row 0 of lv_other_action is tapped, so
		// callers depend on the order the list shows.
		GroupHomeActivity home = openHome(group);
		clickRow(tab(home, GroupActionFragment.class).findViewById(R.id.lv_other_action), 0);
		return started(home);
	}

	/** The start picked as offered (two days on), the end an hour (or a day) after it. */
	private static void setTimes(Activity create) {
		// The start dialog is confirmed as offered. In the end dialog, the wheels are found in
		// view order and taken as day (index 1) and hour (index 2). The hour goes up by one unless
		// it is 23, in which case the day goes up instead. An offered 14 becomes 15 on the same
		// day; an offered 23 stays 23 on the next day.
		create.findViewById(R.id.tv_start_time).performClick();
		clickText(ShadowDialog.getLatestDialog(), "确认");
		create.findViewById(R.id.tv_end_time).performClick();
		Dialog end = ShadowDialog.getLatestDialog();
		List<NumberPicker> wheels = new ArrayList<>();
		collect(end.getWindow().getDecorView(), NumberPicker.class, wheels);
		NumberPicker day = wheels.get(1), hour = wheels.get(2);
		if (hour.getValue() < 23) {
			hour.setValue(hour.getValue() + 1);
		} else {
			day.setValue(day.getValue() + 1);
		}
		clickText(end, "确认");
	}

	/** A poster picked from the gallery through the screen's "+" sheet. */
	private static void pickPoster(Activity create) throws IOException {
		// A real 60 by 40 PNG is written to a temp file, so the gallery result points at an image
		// that decodes. The screen must start an ACTION_PICK intent, which is answered with
		// RESULT_OK and the file's URI.
		File picture = File.createTempFile("poster", ".png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		create.findViewById(R.id.iv_add).performClick();
		clickInPopup(R.id.tv_show_pic);
		Intent pick = nextStarted(create);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	/** The user's messages, the one about the topic opened, and answered with the button. */
	private static void acceptOrRefuse(int button, String topic) {
		// Waits until some row shows the topic, then finds the first such row by building each
		// row's view from the adapter. The earlier wait is what keeps this scan from running past
		// the end of the list. The button must finish the detail screen whatever the backend
		// answered, so callers check the toast themselves.
		MessageActivity messages = start(MessageActivity.class, null);
		ListView list = messages.findViewById(R.id.lv_message);
		waitFor(() -> list.getAdapter() != null && rows(list).contains(topic));
		int row = 0;
		while (!texts(list.getAdapter().getView(row, null, list)).contains(topic)) {
			row++;
		}
		clickRow(list, row);
		Intent toDetail = started(messages);
		assertEquals(MessageDetailActivity.class.getName(), toDetail.getComponent().getClassName());
		MessageDetailActivity detail = start(MessageDetailActivity.class, toDetail);
		detail.findViewById(button).performClick();
		waitFor(detail::isFinishing);
	}

	/** The group's activity with this topic in the backend's store. */
	private static JSONObject activity(JSONObject group, String topic) {
		// Scans every activity in the store for the group id and topic and returns the first
		// match, which is the store's own object. If nothing matches, the test fails with the
		// topic named.
		return inStore(() -> server.store.activities.values().stream().filter(a -> group.getString("groupId").equals(a.getString("runGroupId"))
				&& topic.equals(a.getString("activityTopic"))).findFirst()).orElseThrow(() -> new AssertionError("no " + topic));
	}
}
