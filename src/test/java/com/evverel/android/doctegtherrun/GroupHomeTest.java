/*
 * Drives a run group's home screen against the in-process backend store: each test seeds users, a
 * group, today's step totals, activities or entries with the GroupAppTest helpers, opens the
 * screen with the extras the group lists use, then switches tabs by clicking re_two, re_three and
 * re_four. Each tab's views are read from its own fragment through tab(), since the tabs repeat
 * view ids. Screens loaded from the backend are polled with waitFor before any check. Who is
 * logged in decides the leader-only branches, and store checks read the same JSON objects the
 * helpers put in the store.
 */
package com.evverel.android.doctegtherrun;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.activity.ActionOfflineActivity;
import com.evverel.android.doctegtherrun.activity.CreatePkActivity;
import com.evverel.android.doctegtherrun.activity.GroupHomeActivity;
import com.evverel.android.doctegtherrun.activity.MemberInfoActivity;
import com.evverel.android.doctegtherrun.activity.TuanRankDetailActivity;
import com.evverel.android.doctegtherrun.fragment.GroupActionFragment;
import com.evverel.android.doctegtherrun.fragment.GroupCircleFragment;
import com.evverel.android.doctegtherrun.fragment.GroupInfoFragment;
import com.evverel.android.doctegtherrun.fragment.GroupRankFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A group's home with its activities, circle, ranking and info tabs, its members, and a challenge's group ranking. */
public class GroupHomeTest extends GroupAppTest {

	@Test
	public void groupHomeTabs() {
		// The logged-in user becomes the group's leader, so joining and removing below happen as
		// the leader.
		JSONObject me = loginAs("d1370000001", "d团长癸");
		String leaderId = me.getString("userId");
		String one = newUser("d1370000002", "d成员一").getString("userId");
		String two = newUser("d1370000003", "d成员二").getString("userId");
		// The members array holds the leader first, then one and two, which gives the three people
		// counted later as "3人".
		JSONObject group = newGroup(leaderId, "d城西跑团", "1", one, two);
		// Steps are seeded out of member order so the ranking has to sort them: one 9000, leader
		// 5000, two 3000 gives places one, leader, two, and the leader's own place 2.
		stepsToday(one, 9000);
		stepsToday(leaderId, 5000);
		stepsToday(two, 3000);
		JSONObject walk = newActivity(group, "0", "d周末约跑");
		// A circle post by member two, tagged with this group's id in its groups array, so the
		// group's circle tab is expected to list it.
		JSONObject post = new JSONObject(true).fluentPut("momentid", server.store.id()).fluentPut("userId", two)
				.fluentPut("content", "d城西晨跑打卡").fluentPut("groups", new JSONArray(java.util.List.of(group.getString("groupId"))))
				.fluentPut("pictures", new JSONArray()).fluentPut("likes", new JSONArray()).fluentPut("comments", new JSONArray())
				.fluentPut("createTime", System.currentTimeMillis());
		inStore(() -> server.store.moments.put(post.getString("momentid"), post));

		GroupHomeActivity home = openHome(group);

		// activities: one not joined yet; its join button moves it to the joined list, which opens it
		View action = tab(home, GroupActionFragment.class);
		ListView others = action.findViewById(R.id.lv_other_action), joined = action.findViewById(R.id.lv_my_action);
		// Only the one seeded activity exists and nobody has joined it, so it sits in the other
		// list.
		waitFor(() -> others.getAdapter() != null && others.getAdapter().getCount() == 1);
		assertTrue(rows(others).contains("d周末约跑"));
		// A fresh row view is built from the adapter to reach its join button, instead of relying
		// on laid-out children.
		View join = others.getAdapter().getView(0, null, others).findViewById(R.id.tv_is_join);
		assertEquals("报名", ((TextView) join).getText().toString());
		join.performClick();
		waitFor(() -> joined.getAdapter() != null && joined.getAdapter().getCount() == 1);
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		// The join is recorded in the activity's joins array under the logged-in leader's id.
		assertEquals(leaderId, walk.getJSONArray("joins").getJSONObject(0).getString("userId"));
		// Older started intents are dropped so started() returns the one caused by the row click.
		shadowOf(home).clearNextStartedActivities();
		clickRow(joined, 0);
		Intent detail = started(home);
		assertEquals(ActionOfflineActivity.class.getName(), detail.getComponent().getClassName());
		// Opened from the joined list, the detail screen gets isJoin "1".
		assertEquals("1", detail.getStringExtra("isJoin"));
		assertEquals("已报名", text(joined.getAdapter().getView(0, null, joined), R.id.tv_is_join));

		// circle: the group's posts
		home.findViewById(R.id.re_two).performClick();
		View circle = tab(home, GroupCircleFragment.class);
		waitFor(() -> texts(circle).contains("d城西晨跑打卡"));

		// ranking: members by today's steps, and the user's own place
		home.findViewById(R.id.re_three).performClick();
		View rank = tab(home, GroupRankFragment.class);
		// The ranking loads asynchronously, so the first place's name is awaited before the other
		// places are read.
		waitFor(() -> "d成员一".equals(text(rank, R.id.tv_rank_name1)));
		assertEquals("9000步", text(rank, R.id.tv_rank_steps1));
		assertEquals("d团长癸", text(rank, R.id.tv_rank_name2));
		assertEquals("d成员二", text(rank, R.id.tv_rank_name3));
		// The own place is loaded separately from the podium: 5000 lies between 9000 and 3000,
		// hence "2".
		waitFor(() -> "2".equals(text(rank, R.id.tv_my_rank)));
		assertEquals("5000步", text(rank, R.id.tv_my_steps));

		// info: the members, one of them removed by the leader
		home.findViewById(R.id.re_four).performClick();
		View info = tab(home, GroupInfoFragment.class);
		waitFor(() -> "3人".equals(text(info, R.id.tv_num_person)));
		RecyclerView avatars = info.findViewById(R.id.recycler_member_img);
		// One avatar per member is expected, three here.
		waitFor(() -> avatars.getChildCount() == 3);
		avatars.getChildAt(0).performClick();
		Intent toMembers = started(home);
		assertEquals(MemberInfoActivity.class.getName(), toMembers.getComponent().getClassName());
		// The member list is started by hand from the recorded intent, since Robolectric records
		// started activities without launching them.
		MemberInfoActivity members = start(MemberInfoActivity.class, toMembers);
		ListView list = members.findViewById(R.id.lv_friends);
		assertEquals(3, list.getAdapter().getCount());
		// Row 2 is member two, the last of the members array, as the confirmation dialog's text
		// checks.
		longPress(list, 2);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("d成员二"));
		confirm.findViewById(R.id.tv_confirm).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, list.getAdapter().getCount());
		// The removal shows in the group object in the store: two is gone while one stays.
		assertFalse(group.getJSONArray("members").contains(two));
		assertTrue(group.getJSONArray("members").contains(one));
	}

	@Test
	public void membersAndActivitiesForNonLeaders() {
		// The leader exists only as a stored user; a plain member logs in, so leader-only actions
		// should be refused.
		String leaderId = newUser("d1370000011", "d团长子").getString("userId");
		JSONObject me = loginAs("d1370000012", "d成员丑");
		JSONObject group = newGroup(leaderId, "d城东跑团", "1", me.getString("userId"));
		GroupHomeActivity home = openHome(group);

		// any member may start an activity: the dialog offers the three kinds
		View action = tab(home, GroupActionFragment.class);
		// The no-data view appears once the empty activity list has loaded, so it marks the end of
		// loading.
		waitFor(() -> action.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
		action.findViewById(R.id.iv_more).performClick();
		AlertDialog kinds = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(kinds.isShowing());
		assertEquals(3, kinds.getListView().getAdapter().getCount());
		// Item 1 of the three kinds leads to CreatePkActivity.
		shadowOf(kinds).clickOnItem(1);
		assertEquals(CreatePkActivity.class.getName(), started(home).getComponent().getClassName());

		// only the leader removes members, and never himself
		home.findViewById(R.id.re_four).performClick();
		View info = tab(home, GroupInfoFragment.class);
		// Leader plus the logged-in member gives "2人".
		waitFor(() -> "2人".equals(text(info, R.id.tv_num_person)));
		RecyclerView avatars = info.findViewById(R.id.recycler_member_img);
		waitFor(() -> avatars.getChildCount() == 2);
		avatars.getChildAt(0).performClick();
		MemberInfoActivity members = start(MemberInfoActivity.class, started(home));
		ListView list = members.findViewById(R.id.lv_friends);
		// As a non-leader any row is refused, so row 0 suffices.
		longPress(list, 0);
		assertEquals("只有团长才可以删除成员呢", ShadowToast.getTextOfLatestToast());
		info.findViewById(R.id.iv_more).performClick();
		assertEquals("只有团长才可以编辑团资料呢", ShadowToast.getTextOfLatestToast());
		// Switching the login to the leader and reopening the list with copied extras tests the
		// leader's own rule on the same screen.
		loginAs(server.store.user(leaderId));
		MemberInfoActivity asLeader = start(MemberInfoActivity.class, new Intent().putExtras(members.getIntent()));
		// Row 0 is the leader, first in the members array, so the leader is told he can't remove
		// himself.
		longPress(asLeader.findViewById(R.id.lv_friends), 0);
		assertEquals("不可以删除自己", ShadowToast.getTextOfLatestToast());
		// Neither refused long press removed anyone from the stored group.
		assertEquals(2, group.getJSONArray("members").size());
	}

	@Test
	public void challengeGroupRanking() {
		// A group whose only member is the logged-in leader, with 7000 steps today.
		JSONObject me = loginAs("d1370000021", "d团长寅");
		JSONObject group = newGroup(me.getString("userId"), "d城北跑团", "1");
		stepsToday(me.getString("userId"), 7000);
		// A challenge entry links c1 to this group, in the same shape MatchSignupTest's entry()
		// searches for.
		inStore(() -> server.store.entries.add(new JSONObject(true).fluentPut("activityId", "c1").fluentPut("runGroupId", group.getString("groupId"))));

		TuanRankDetailActivity rank = start(TuanRankDetailActivity.class, new Intent().putExtra("tuanActivityId", "c1"));
		waitFor(() -> "跑团百日挑战".equals(text(rank, R.id.tv_action_name)));
		ListView groups = rank.findViewById(R.id.content_list);
		waitFor(() -> groups.getAdapter() != null);
		// the first three on the podium, the others in the list
		String shown = "";
		// The group's place depends on the other groups entered in c1, so the three podium slots
		// and the list rows are gathered into one text, each podium line as "name steps".
		for (int[] place : new int[][]{{R.id.tv_first_name, R.id.tv_first_step}, {R.id.tv_second_name, R.id.tv_second_step},
				{R.id.tv_three_name, R.id.tv_three_step}}) {
			shown += text(rank, place[0]) + " " + text(rank, place[1]) + "\n";
		}
		// Turning newlines into spaces lets a list row match the same "name steps" form as the
		// podium lines.
		shown += rows(groups).replace("\n", " ");
		assertTrue(shown, shown.contains("d城北跑团 7000"));
	}

	/**
	 * Calls the list's long-click listener directly with a freshly built row view and the position
	 * as id, skipping touch handling.
	 */
	private static void longPress(ListView list, int position) {
		AdapterView.OnItemLongClickListener listener = list.getOnItemLongClickListener();
		listener.onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
	}
}
