/*
 * Robolectric tests for the friends features: the friends tab with its groups and unread badge,
 * finding and searching runners, fans and follows, the A-to-Z run friend list with its letter bar,
 * group invitations, and phone contacts. Tests write users, follows, groups and messages into
 * `server.store` while holding its lock, then drive the screens. `Contacts` stands in for the
 * phone book under the contacts authority. `lastMessageTo` reads back what an invitation sent.
 */
package com.evverel.android.doctegtherrun;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.activity.FansActivity;
import com.evverel.android.doctegtherrun.activity.FindNewFriendActivity;
import com.evverel.android.doctegtherrun.activity.FollowActivity;
import com.evverel.android.doctegtherrun.activity.GroupHomeActivity;
import com.evverel.android.doctegtherrun.activity.InviteFriendActivity;
import com.evverel.android.doctegtherrun.activity.MailActivity;
import com.evverel.android.doctegtherrun.activity.MessageActivity;
import com.evverel.android.doctegtherrun.activity.MyRunFirendActivity;
import com.evverel.android.doctegtherrun.activity.NewMainActivity;
import com.evverel.android.doctegtherrun.activity.OtherInviteFriendActivity;
import com.evverel.android.doctegtherrun.activity.SearchActivity;
import com.evverel.android.doctegtherrun.activity.UserDetailsActivity;
import com.evverel.android.doctegtherrun.been.ContactsModel;
import com.evverel.android.doctegtherrun.fragment.FriendFragment;
import com.evverel.android.doctegtherrun.view.BadgeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Friends: the friends tab, finding and searching runners, fans and follows, run friends A to Z, contacts and invitations. */
public class FriendsTest extends AppTest {

	/**
	 * The logged-in user owns a group and has one unread message. The friends tab must list the
	 * group and show a badge of 1 and the main screen's unread mark, and both must clear once the
	 * messages are read.
	 */
	@Test
	public void friendsTabShowsMyGroupsAndUnreadCountUntilRead() {
		JSONObject me = loginAs("15570000001", "g甲");
		JSONObject other = newUser("15570000002", "g乙");
		group(me, "g甲的跑团", "0");
		// Direct store writes hold the store's lock, as `follows`, `group` and `lastMessageTo` do.
		synchronized (server.store) {
			server.store.message(me.getString("userId"), "1", other.getString("userId"), null, "g欢迎");
		}
		NewMainActivity main = startMain();
		// `btn_set_time` opens the friends tab; its `rv_runGroup` view shows up once the tab is
		// created.
		main.findViewById(R.id.btn_set_time).performClick();
		waitFor(() -> main.findViewById(R.id.rv_runGroup) != null);
		View tab = main.getSupportFragmentManager().findFragmentByTag(FriendFragment.class.getName()).getView();
		waitFor(() -> texts(tab).contains("g甲的跑团"));
		// the badge joins the tab when the unread count arrives, which may come after the groups
		waitFor(() -> find(tab, BadgeView.class) != null && find(tab, BadgeView.class).getVisibility() == View.VISIBLE);
		BadgeView badge = find(tab, BadgeView.class);
		assertEquals("1", badge.getText().toString());
		View tip = main.findViewById(R.id.iv_unread_tip);
		assertEquals(View.VISIBLE, tip.getVisibility());
		// reading the messages clears them: back on the tab, its badge and the main screen's mark are gone
		main.findViewById(R.id.iv_message).performClick();
		Intent next = nextStarted(main);
		assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
		MessageActivity messages = start(MessageActivity.class, next);
		waitFor(() -> texts(messages.findViewById(R.id.lv_message)).contains("g欢迎"));
		// Switching to another tab and back makes the friends tab fetch the unread count again.
		main.findViewById(R.id.btn_patient).performClick();
		main.findViewById(R.id.btn_set_time).performClick();
		waitFor(() -> badge.getVisibility() == View.GONE && tip.getVisibility() != View.VISIBLE);
	}

	@Test
	public void findSearchFansAndFollows() {
		JSONObject me = loginAs("15570000011", "g丁");
		JSONObject fan = newUser("15570000012", "g粉丝戊");
		JSONObject idol = newUser("15570000013", "g偶像己");
		// The fan follows the user and the user follows the idol, so each person should appear in
		// exactly one of the two lists.
		follows(fan, me);
		follows(me, idol);

		FindNewFriendActivity find = open(FindNewFriendActivity.class);
		assertEquals(4, ((ListView) find.findViewById(R.id.lv_friends)).getAdapter().getCount());
		find.findViewById(R.id.im_search).performClick();
		Intent next = nextStarted(find);
		assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
		SearchActivity search = start(SearchActivity.class, next);
		((EditText) search.findViewById(R.id.et_search)).setText("偶像");
		search.findViewById(R.id.tv_search).performClick();
		ListView results = search.findViewById(R.id.lv_search);
		waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
		assertEquals(1, results.getAdapter().getCount());
		assertTrue(texts(results).contains("g偶像己"));

		FansActivity fans = open(FansActivity.class);
		ListView fanList = ((PullToRefreshListView) fans.findViewById(R.id.pull_refresh_list_view)).getRefreshableView();
		waitFor(() -> texts(fanList).contains("g粉丝戊"));
		// The idol is followed but does not follow back, so the idol must not show among the fans.
		assertFalse(texts(fanList).contains("g偶像己"));

		FollowActivity follows = open(FollowActivity.class);
		ListView followList = ((PullToRefreshListView) follows.findViewById(R.id.pull_refresh_list_view)).getRefreshableView();
		waitFor(() -> texts(followList).contains("g偶像己"));
		assertFalse(texts(followList).contains("g粉丝戊"));

		// Opened without extras, the details screen shows the logged-in user's own name.
		UserDetailsActivity details = open(UserDetailsActivity.class);
		assertEquals("g丁", ((TextView) details.findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void runFriendsSortedAtoZWithLetterBar() {
		loginAs("15570000021", "g庚");
		MyRunFirendActivity friends = open(MyRunFirendActivity.class);
		ListView list = friends.findViewById(R.id.list_view);
		List<String> rowLetters = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rowLetters.add(((ContactsModel) list.getAdapter().getItem(i)).getFirstLetter());
		}
		assertEquals("#", rowLetters.get(0));
		assertEquals("Z", rowLetters.get(rowLetters.size() - 1));
		for (int i = 1; i < rowLetters.size(); i++) {
			// "#" comes first because `compareTo` orders it (35) before "A" (65).
			assertTrue(rowLetters.toString(), rowLetters.get(i - 1).compareTo(rowLetters.get(i)) <= 0);
		}
		// sweeping the letter bar from top to bottom shows each group's letter once, in the list's order
		View bar = friends.findViewById(R.id.side_bar);
		TextView shown = friends.findViewById(R.id.txt_show_current_letter);
		List<String> barLetters = new ArrayList<>();
		// The bar is swept every 2 pixels from y = 1; the first event is a down and the rest are
		// moves. A letter is recorded only when it differs from the one before, so each letter's
		// band counts once.
		for (int y = 1; y < bar.getHeight(); y += 2) {
			bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), y == 1 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 5, y, 0));
			String letter = shown.getText().toString();
			if (barLetters.isEmpty() || !barLetters.get(barLetters.size() - 1).equals(letter)) {
				barLetters.add(letter);
			}
		}
		// `groups` is the row letters without repeats, in list order, for example `[#, #, A, Z]`
		// becomes `[#, A, Z]`.
		List<String> groups = new ArrayList<>();
		for (String l : rowLetters) {
			if (!groups.contains(l)) {
				groups.add(l);
			}
		}
		assertEquals(groups, barLetters);
		// The sweep ends on "Z", so the list is selected at the first "Z" row.
		assertEquals(rowLetters.indexOf("Z"), list.getSelectedItemPosition());
		// Releasing the touch hides the big letter.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 1, 0));
		assertEquals(View.GONE, shown.getVisibility());

		friends.findViewById(R.id.btn_more_common).performClick();
		assertEquals(FindNewFriendActivity.class.getName(), nextStarted(friends).getComponent().getClassName());
	}

	@Test
	public void inviteFriendsIntoMyGroup() {
		JSONObject me = loginAs("15570000031", "g辛");
		JSONObject friend = newUser("15570000032", "g好友壬");
		follows(me, friend);
		JSONObject g = group(me, "g辛的跑团", "0");
		// `runCreateUser` names the logged-in user as creator, so the owner's invite button works.
		Intent home = new Intent(RuntimeEnvironment.getApplication(), GroupHomeActivity.class)
				.putExtra("runGroupId", g.getString("groupId")).putExtra("runGroupName", "g辛的跑团").putExtra("runCreateUser", me.getString("userId"));
		GroupHomeActivity groupHome = start(GroupHomeActivity.class, home);
		groupHome.findViewById(R.id.iv_invite_friend).performClick();
		Intent next = nextStarted(groupHome);
		assertEquals(OtherInviteFriendActivity.class.getName(), next.getComponent().getClassName());
		OtherInviteFriendActivity invite = start(OtherInviteFriendActivity.class, next);
		ListView friends = invite.findViewById(R.id.lv_friends);
		waitFor(() -> texts(friends).contains("g好友壬"));
		// The friend is the only followed user, so row 0 is the friend.
		friends.performItemClick(friends.getChildAt(0), 0, 0);
		invite.findViewById(R.id.tv_invite).performClick();
		waitFor(invite::isFinishing);
		assertEquals("邀请已发出", ShadowToast.getTextOfLatestToast());
		JSONObject m = lastMessageTo(friend);
		assertEquals("invite", m.getString("kind"));
		assertEquals(g.getString("groupId"), m.getString("groupId"));

		// the create screen's invitation list hands the ticked friends back to it
		JSONObject other = newUser("15570000033", "g好友癸");
		follows(other, me);
		InviteFriendActivity pick = start(InviteFriendActivity.class, new Intent(RuntimeEnvironment.getApplication(), InviteFriendActivity.class)
				.putExtra("runGroupId", g.getString("groupId")));
		ListView rows = pick.findViewById(R.id.lv_friends);
		waitFor(() -> texts(rows).contains("g好友癸"));
		// Row order is not fixed, so `at` picks the other friend's index: if the friend invited
		// first is at 0, the new one is at 1.
		int at = texts(rows).indexOf("g好友壬") < texts(rows).indexOf("g好友癸") ? 1 : 0;
		rows.performItemClick(rows.getChildAt(at), at, at);
		pick.findViewById(R.id.tv_invite).performClick();
		// Result code 1 and the `inviteFriends` extra are what the create screen reads; only the
		// ticked friend's id is in it.
		assertEquals(1, shadowOf(pick).getResultCode());
		assertEquals(other.getString("userId"), shadowOf(pick).getResultIntent().getStringExtra("inviteFriends"));
	}

	@Test
	public void phoneContactsSplitIntoRunnersAndOthers() {
		JSONObject me = loginAs("15570000041", "g子");
		JSONObject runner = newUser("15570000042", "g跑者丑");
		newUser("15570000043", "g跑者辰");
		JSONObject g = group(me, "g子的跑团", "0");
		// The first number is written with spaces, yet it must still match the registered runner.
		Contacts.rows = new String[][]{{"老丑", "155 7000 0042"}, {"老辰", "15570000043"}, {"寅同学", "15570000049"}};
		// `setupContentProvider` registers `Contacts` under `ContactsContract.AUTHORITY`, so the
		// contacts screen's query reaches it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		OtherInviteFriendActivity invite = start(OtherInviteFriendActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OtherInviteFriendActivity.class).putExtra("runGroupId", g.getString("groupId")));
		invite.findViewById(R.id.rl_contacts).performClick();
		Intent next = nextStarted(invite);
		assertEquals(MailActivity.class.getName(), next.getComponent().getClassName());
		MailActivity mail = start(MailActivity.class, next);
		ListView runners = mail.findViewById(R.id.list_view_user);
		ListView others = mail.findViewById(R.id.list_view_is_no_user);
		waitFor(() -> texts(runners).contains("g跑者丑") && texts(others).contains("寅同学"));
		assertFalse(texts(runners).contains("寅同学"));
		TextView button = runners.getChildAt(0).findViewById(R.id.btn_invitation);
		button.performClick();
		waitFor(() -> lastMessageTo(runner) != null);
		assertEquals("invite", lastMessageTo(runner).getString("kind"));
		// The pressed button now shows the pending label.
		assertEquals("申请中", button.getText().toString());
		// the row reused for a runner who is not invited asks again
		View reused = runners.getAdapter().getView(1, runners.getChildAt(0), runners);
		assertEquals("邀请", ((TextView) reused.findViewById(R.id.btn_invitation)).getText().toString());
	}

	@Test
	public void searchRejectsEmojiEmptyUnknownAndOffline() {
		JSONObject me = loginAs("15570000051", "g卯");
		JSONObject g = group(me, "g卯的跑团", "0");
		InviteFriendActivity pick = start(InviteFriendActivity.class, new Intent(RuntimeEnvironment.getApplication(), InviteFriendActivity.class)
				.putExtra("runGroupId", g.getString("groupId")));
		// The always-true wait lets the screen's first load finish before the toasts below are
		// checked.
		waitFor(() -> true);
		EditText word = pick.findViewById(R.id.et_search_common);
		TextView button = pick.findViewById(R.id.tv_btn_search);
		word.setText("跑友\uD83D\uDE00");
		button.performClick();
		assertEquals("您输入的内容无法识别", ShadowToast.getTextOfLatestToast());
		word.setText("   ");
		button.performClick();
		assertEquals("请输入你要搜索的内容", ShadowToast.getTextOfLatestToast());
		word.setText("g无此人");
		button.performClick();
		waitFor(() -> "没有查询到结果".equals(ShadowToast.getTextOfLatestToast()));

		// a follow list that is still empty, and the search without a network
		FollowActivity follows = open(FollowActivity.class);
		waitFor(() -> "快去关注".equals(ShadowToast.getTextOfLatestToast()));
		SearchActivity search = open(SearchActivity.class);
		search.findViewById(R.id.tv_search).performClick();
		assertEquals("请输入跑友昵称", ShadowToast.getTextOfLatestToast());
		// A null active network makes the connectivity check fail, so the search must stop before
		// any request.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((EditText) search.findViewById(R.id.et_search)).setText("g卯");
		search.findViewById(R.id.tv_search).performClick();
		assertEquals("请检查网络配置", ShadowToast.getTextOfLatestToast());
		// No adapter means no result list was ever built.
		assertNull(((ListView) search.findViewById(R.id.lv_search)).getAdapter());
	}

	/** The phone book as the contacts provider gives it: {name, number} rows. */
	public static class Contacts extends ContentProvider {
		static String[][] rows = new String[0][];

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			for (String[] row : rows) {
				c.addRow(row);
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The first user follows the second. */
	private static void follows(JSONObject fan, JSONObject idol) {
		synchronized (server.store) {
			server.store.followed(fan.getString("userId")).add(idol.getString("userId"));
		}
	}

	/** A run group of the owner (as creating one leaves it), joinType "0" = leader approval. */
	static JSONObject group(JSONObject owner, String name, String joinType) {
		// The group starts with its owner as the only member. `List.of` is wrapped in an
		// `ArrayList` so members can be added later.
		String id = server.store.id();
		JSONObject g = new JSONObject(true);
		g.fluentPut("groupId", id).fluentPut("groupName", name).fluentPut("groupTopic", "").fluentPut("grpupImg", "/files/group.png")
				.fluentPut("createUser", owner.getString("userId")).fluentPut("groupLocation", "").fluentPut("groupSettingType", joinType)
				.fluentPut("groupDepid", "").fluentPut("members", new JSONArray(new ArrayList<>(List.of(owner.getString("userId")))))
				.fluentPut("createTime", Store.now());
		synchronized (server.store) {
			server.store.groups.put(id, g);
		}
		return g;
	}

	/**
	 * Scans all messages in order and keeps the last one sent to the user, or null if there is
	 * none.
	 */
	static JSONObject lastMessageTo(JSONObject user) {
		JSONObject last = null;
		synchronized (server.store) {
			for (JSONObject m : server.store.messages) {
				if (user.getString("userId").equals(m.getString("toUserId"))) {
					last = m;
				}
			}
		}
		return last;
	}
}
