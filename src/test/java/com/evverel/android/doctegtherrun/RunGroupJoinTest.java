/*
 * Checks joining run groups: users and groups are seeded with newUser and newGroup, then another
 * user searches, opens each result's info screen and joins. A group with join setting "0" turns
 * the join into an apply message to its leader. One with "1" adds the user to members at once, and
 * the user's list then shows only that group. The refusal test covers unreadable and unmatched
 * search words, no network, a repeated application and a leader's second group. The last test
 * follows the group ids a post picks for syncing into the saved moment.
 */
package com.evverel.android.doctegtherrun;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.activity.GroupHomeActivity;
import com.evverel.android.doctegtherrun.activity.MyRunGroupActivity;
import com.evverel.android.doctegtherrun.activity.ReleaseTalkActivity;
import com.evverel.android.doctegtherrun.activity.RunGroupInfoActivity;
import com.evverel.android.doctegtherrun.activity.SearchRunGroupActivity;
import com.evverel.android.doctegtherrun.activity.SelectSyncActivity;
import com.evverel.android.doctegtherrun.view.BadgeView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A run group found and joined (by request or at once), the user's groups, and where a post is synced. */
public class RunGroupJoinTest extends GroupAppTest {

	@Test
	public void findJoinAndListMyGroups() {
		JSONObject leader = newUser("d1390000001", "d队长丙");
		// The third newGroup argument is the join setting: "0" needs the leader's approval and "1"
		// admits at once, as the two joins below show.
		JSONObject closed = newGroup(leader.getString("userId"), "d湖畔跑团", "0");
		JSONObject open = newGroup(newUser("d1390000002", "d队长丁").getString("userId"), "d湖畔夜跑", "1");
		JSONObject me = loginAs("d1390000003", "d跑友戊");
		String userId = me.getString("userId");

		MyRunGroupActivity my = start(MyRunGroupActivity.class, null);
		my.findViewById(R.id.ll_my_search).performClick();
		SearchRunGroupActivity search = start(SearchRunGroupActivity.class, started(my));
		((EditText) search.findViewById(R.id.et_search_common)).setText("d湖畔");
		search.findViewById(R.id.tv_search).performClick();
		ListView found = search.findViewById(R.id.lv_search_run);
		waitFor(() -> found.getAdapter() != null);
		// Both names share the d湖畔 prefix, so both come back. The clicks below rely on row 0 being
		// the closed group and row 1 the open one.
		assertTrue(rows(found).contains("d湖畔跑团"));
		assertTrue(rows(found).contains("d湖畔夜跑"));

		// a group that wants the leader's approval: the request goes to the leader
		clickRow(found, 0);
		Intent toInfo = started(search);
		assertEquals(RunGroupInfoActivity.class.getName(), toInfo.getComponent().getClassName());
		RunGroupInfoActivity info = start(RunGroupInfoActivity.class, toInfo);
		waitFor(() -> "d湖畔跑团".equals(text(info, R.id.tv_run_name)));
		assertEquals("d队长丙", text(info, R.id.tx_colonel_name));
		// tv_number is the member count, which reads 1 for this seeded group with no joiners.
		assertEquals("1", text(info, R.id.tv_number));
		info.findViewById(R.id.ll_join_group).performClick();
		waitFor(info::isFinishing);
		assertEquals("申请已发送，请等待团长审核", ShadowToast.getTextOfLatestToast());
		// The request leaves members unchanged and instead stores an apply message from this user
		// to the leader. That message is what the leader's badge counts at the end.
		assertFalse(closed.getJSONArray("members").contains(userId));
		assertTrue(inStore(() -> server.store.messages.stream().anyMatch(m -> "apply".equals(m.getString("kind"))
				&& leader.getString("userId").equals(m.getString("toUserId")) && userId.equals(m.getString("createUser")))));

		// an open group takes the user at once
		clickRow(found, 1);
		RunGroupInfoActivity openInfo = start(RunGroupInfoActivity.class, started(search));
		waitFor(() -> "d湖畔夜跑".equals(text(openInfo, R.id.tv_run_name)));
		openInfo.findViewById(R.id.ll_join_group).performClick();
		waitFor(openInfo::isFinishing);
		assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
		assertTrue(open.getJSONArray("members").contains(userId));

		// my groups now list it and open its home
		MyRunGroupActivity mine = start(MyRunGroupActivity.class, null);
		ListView myList = mine.findViewById(R.id.lv_my_run);
		waitFor(() -> myList.getAdapter() != null);
		// Only the open group is listed; the pending application to the closed one adds no row.
		assertEquals(1, myList.getAdapter().getCount());
		assertTrue(rows(myList).contains("d湖畔夜跑"));
		// Clearing the queue drops intents the screen started while loading, so the next started
		// intent is the one from the row click.
		shadowOf(mine).clearNextStartedActivities();
		clickRow(myList, 0);
		Intent home = started(mine);
		assertEquals(GroupHomeActivity.class.getName(), home.getComponent().getClassName());
		// The home screen gets the group's groupId and createUser through the runGroupId and
		// runCreateUser extras.
		assertEquals(open.getString("groupId"), home.getStringExtra("runGroupId"));
		assertEquals(open.getString("createUser"), home.getStringExtra("runCreateUser"));

		// the leader sees the join request counted on the message button
		loginAs(leader);
		MyRunGroupActivity leaderScreen = start(MyRunGroupActivity.class, null);
		// badge() returns the text of the visible BadgeView, "1" for the single waiting apply
		// message.
		waitFor(() -> "1".equals(badge(leaderScreen)));
	}

	@Test
	public void searchAndJoinRefusals() {
		JSONObject leader = newUser("d1390000011", "d队长己");
		JSONObject group = newGroup(leader.getString("userId"), "d江边跑团", "0");
		loginAs("d1390000012", "d跑友庚");

		SearchRunGroupActivity search = start(SearchRunGroupActivity.class, null);
		EditText word = search.findViewById(R.id.et_search_common);
		ListView found = search.findViewById(R.id.lv_search_run);
		// The word carries a surrogate pair, which the screen refuses before searching.
		word.setText("d江边\uD83D\uDE00");
		search.findViewById(R.id.tv_search).performClick();
		assertEquals("您输入的内容无法识别", ShadowToast.getTextOfLatestToast());
		word.setText("d没有这个团");
		search.findViewById(R.id.tv_search).performClick();
		waitFor(() -> "没有找到该跑团".equals(ShadowToast.getTextOfLatestToast()));
		// A word with no match shows the toast and sets no adapter.
		assertNull(found.getAdapter());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the search brings no result, so after pending work runs the list
		// still has no adapter.
		shadowOf(cm).setActiveNetworkInfo(null);
		word.setText("d江边");
		search.findViewById(R.id.tv_search).performClick();
		waitFor(() -> true);
		assertNull(found.getAdapter());

		// a second request while the first waits is refused by the backend, and the screen closes
		RunGroupInfoActivity info = start(RunGroupInfoActivity.class, new Intent().putExtra("runGroupId", group.getString("groupId")));
		info.findViewById(R.id.ll_join_group).performClick();
		waitFor(info::isFinishing);
		RunGroupInfoActivity again = start(RunGroupInfoActivity.class, new Intent().putExtra("runGroupId", group.getString("groupId")));
		again.findViewById(R.id.ll_join_group).performClick();
		// The second application also ends by finishing. The toast and the single apply message
		// for this group show that the backend refused it rather than storing a duplicate.
		waitFor(again::isFinishing);
		assertEquals("您已申请，请等待团长审核", ShadowToast.getTextOfLatestToast());
		assertEquals(1L, (long) inStore(() -> server.store.messages.stream().filter(m -> "apply".equals(m.getString("kind"))
				&& group.getString("groupId").equals(m.getString("groupId"))).count()));

		// a leader may found no second group
		loginAs(leader);
		MyRunGroupActivity my = start(MyRunGroupActivity.class, null);
		// Clearing first leaves only what the create button starts; the null below shows that the
		// refusal kept the create screen from opening.
		shadowOf(my).clearNextStartedActivities();
		my.findViewById(R.id.tv_creat_run_group).performClick();
		waitFor(() -> "您已经创建过了，一个用户只能创建一个跑团".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(nextStarted(my));
	}

	@Test
	public void syncPostToMyGroup() {
		JSONObject me = loginAs("d1390000021", "d跑友辛");
		// The fourth newGroup argument puts this user among the members, so the sync list offers
		// the group.
		JSONObject group = newGroup(newUser("d1390000022", "d队长壬").getString("userId"), "d山顶跑团", "1", me.getString("userId"));

		ReleaseTalkActivity release = start(ReleaseTalkActivity.class, new Intent().putExtra("defaultSelect", "0"));
		release.findViewById(R.id.rl_sync).performClick();
		Intent toSync = started(release);
		SelectSyncActivity sync = start(SelectSyncActivity.class, toSync);
		ListView groups = sync.findViewById(R.id.lv_run);
		waitFor(() -> groups.getAdapter() != null);
		assertEquals(2, groups.getAdapter().getCount());
		assertTrue(rows(groups).contains("d山顶跑团"));
		// Clicking rows 0 and 1 selects both; the result joins their ids with a comma in that
		// order, "0" then the group's groupId.
		clickRow(groups, 0);
		clickRow(groups, 1);
		sync.findViewById(R.id.tv_complete).performClick();
		// tv_complete sets result code 1 and returns the choice in the selectGroup extra.
		assertEquals(1, shadowOf(sync).getResultCode());
		Intent result = shadowOf(sync).getResultIntent();
		assertEquals("0," + group.getString("groupId"), result.getStringExtra("selectGroup"));

		// The result is handed back by hand, with the same request intent and code 1, as the
		// platform would on return.
		shadowOf(release).receiveResult(toSync, 1, result);
		((EditText) release.findViewById(R.id.et_talk)).setText("d今天跑了十公里");
		release.findViewById(R.id.iv_release).performClick();
		JSONObject[] moment = new JSONObject[1];
		// The one-element array lets the lambda both store and test the moment found for this
		// user.
		waitFor(() -> (moment[0] = inStore(() -> server.store.moments.values().stream()
				.filter(m -> me.getString("userId").equals(m.getString("userId"))).findFirst().orElse(null))) != null);
		// The ids picked in the sync screen are saved as the moment's groups list, in the same
		// order.
		assertEquals(List.of("0", group.getString("groupId")), moment[0].getJSONArray("groups").toJavaList(String.class));
	}

	/** The count shown by the badge beside the message button. */
	private static String badge(MyRunGroupActivity screen) {
		// The badge is searched among iv_message's siblings; a hidden badge counts as none, so
		// null means no visible count.
		ViewGroup parent = (ViewGroup) screen.findViewById(R.id.iv_message).getParent();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (child instanceof BadgeView && child.getVisibility() == View.VISIBLE) {
				return ((BadgeView) child).getText().toString();
			}
		}
		return null;
	}
}
