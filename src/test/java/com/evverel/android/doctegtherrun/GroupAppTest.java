package com.evverel.android.doctegtherrun;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.activity.GroupHomeActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.server.Store;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the run group tests (jobs 8 to 11): groups in the store, popups, rows and tabs. */
public abstract class GroupAppTest extends AppTest {

	/**
	 * Granted on the shadow application before each test, so the screens' checks for storage,
	 * camera and coarse location pass without a permission prompt.
	 */
	@Before
	public void grantPermissions() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	/** A run group put in the backend's store as createrungroup leaves it, with the leader and the members. */
	static JSONObject newGroup(String leaderId, String name, String settingType, String... members) {
		return inStore(() -> group(leaderId, name, settingType, members));
	}

	private static JSONObject group(String leaderId, String name, String settingType, String... members) {
		String id = server.store.id();
		// The leader is always the first member, followed by the given ones in order; with no
		// members given, the group holds only the leader.
		List<String> all = new ArrayList<>(List.of(leaderId));
		all.addAll(List.of(members));
		// Built as an ordered fastjson object, so the fields keep the order they are put in.
		JSONObject g = new JSONObject(true);
		g.fluentPut("groupId", id).fluentPut("groupName", name).fluentPut("groupTopic", name + "的宣言")
				.fluentPut("grpupImg", server.store.seed.getString("defaultGroupImg")).fluentPut("createUser", leaderId)
				.fluentPut("groupLocation", "浙江-杭州").fluentPut("groupSettingType", settingType).fluentPut("groupDepid", "")
				.fluentPut("members", new JSONArray(new ArrayList<>(all))).fluentPut("createTime", System.currentTimeMillis());
		// The stored object is the one returned, so a test holding it sees every change the
		// backend makes to the group, such as a removed member.
		server.store.groups.put(id, g);
		return g;
	}

	/** A group activity put in the store as publishActivity leaves it (type "0" offline, "1" ranking, "2" PK), starting now. */
	static JSONObject newActivity(JSONObject group, String type, String topic) {
		return inStore(() -> activity(group, type, topic));
	}

	private static JSONObject activity(JSONObject group, String type, String topic) {
		String id = server.store.id();
		long now = System.currentTimeMillis();
		JSONObject a = new JSONObject(true);
		a.fluentPut("activityId", id).fluentPut("runGroupId", group.getString("groupId")).fluentPut("activityType", type)
				.fluentPut("activityTopic", topic).fluentPut("activityStartTime", now - 3_600_000L)
				.fluentPut("activityStopTime", now + 3 * 86_400_000L).fluentPut("activityLocation", "d西湖边")
				.fluentPut("activityDescripe", topic + "，不见不散").fluentPut("activityAddtype", "2").fluentPut("activityMemberNum", 20)
				.fluentPut("activityRuleType", "1").fluentPut("activityRules", "按步数比拼")
				.fluentPut("pictureRela", server.store.seed.getString("defaultPoster")).fluentPut("createUser", group.getString("createUser"))
				.fluentPut("createTime", now).fluentPut("enable", "1").fluentPut("joins", new JSONArray());
		server.store.activities.put(id, a);
		return a;
	}

	/** Today's step total of the user in the store, as the step upload keeps it. */
	static void stepsToday(String userId, long steps) {
		// The day comes from Store.now, not the system clock, the same way MainScreenTest's
		// todaysSteps takes it.
		String today = Store.day(Store.now());
		JSONObject day = new JSONObject(true);
		day.fluentPut("userId", userId).fluentPut("date", today).fluentPut("time", Store.time(today)).fluentPut("totalSteps", steps)
				.fluentPut("mileage", "0").fluentPut("calore", "0").fluentPut("activityTime", "0");
		inStore(() -> server.store.steps.add(day));
	}

	/** The group home opened as the group lists open it. */
	static GroupHomeActivity openHome(JSONObject group) {
		return start(GroupHomeActivity.class, new Intent().putExtra("runGroupId", group.getString("groupId"))
				.putExtra("runCreateUser", group.getString("createUser")).putExtra("runGroupName", group.getString("groupName")));
	}

	/** The view of the group home's tab fragment (the tabs share view ids, so they are looked up in it). */
	static View tab(GroupHomeActivity home, Class<? extends Fragment> type) {
		// The first fragment of the given class wins; if none is attached, the test fails with an
		// AssertionError naming the class.
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** The activity the given one starts next, waiting for backend replies. */
	static Intent started(Activity activity) {
		// A one-element array, because the lambda can only capture effectively final locals but
		// must hand the intent back.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted(activity)) != null);
		return next[0];
	}

	/**
	 * Taps a view in the latest popup shown; fails if no popup has been shown yet.
	 */
	static void clickInPopup(int id) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(popup);
		popup.getContentView().findViewById(id).performClick();
	}

	/** Waits for the list's rows, then clicks the row at position as a tap does. */
	static void clickRow(ListView list, int position) {
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		// getChildAt counts only the rows laid out, so the position is shifted by the first
		// visible one; a row not laid out is null and is built from the adapter instead.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		if (row == null) {
			row = list.getAdapter().getView(position, null, list);
		}
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
	}
}
