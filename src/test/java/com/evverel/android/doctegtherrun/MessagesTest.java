/*
 * Drives the message screens against the test server's store: each test seeds users, groups and
 * messages into server.store, opens MessageActivity, waits for the rows, then taps a row to open
 * the detail or system-notice screen and answers it. Results are checked on screen (row texts, the
 * latest toast, a finishing screen) and in the store (group members, PK status, the last message
 * sent to the other user). The helpers read or write the store only inside synchronized
 * (server.store), the lock the tests hold around the store they share with the server.
 */
package com.evverel.android.doctegtherrun;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.activity.MessageActivity;
import com.evverel.android.doctegtherrun.activity.MessageDetailActivity;
import com.evverel.android.doctegtherrun.activity.SystemMessageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Messages: the list and its unread state, answering a join or PK request, system notices. */
public class MessagesTest extends AppTest {

	@Test
	public void listClearsUnreadAndLeaderAgreesToJoin() {
		JSONObject me = loginAs("15570000101", "g团长");
		JSONObject applicant = newUser("15570000102", "g申请人");
		JSONObject g = FriendsTest.group(me, "g消息跑团", "0");
		// A type "2" message from the applicant to the leader; the extra fields put on the
		// returned message make it a join application for this group, still pending.
		request(me, applicant, "2", "申请加入跑团「g消息跑团」").fluentPut("kind", "apply").fluentPut("groupId", g.getString("groupId")).fluentPut("status", "待处理");

		MessageActivity list = open(MessageActivity.class);
		ListView rows = list.findViewById(R.id.lv_message);
		waitFor(() -> texts(rows).contains("申请加入跑团「g消息跑团」"));
		assertTrue(texts(rows).contains("g申请人"));
		assertTrue(texts(rows).contains("待处理"));
		// Showing the list is expected to mark the leader's messages read in the store, so the
		// unread count, which counts only messages addressed to the leader, falls to zero.
		waitFor(() -> unread(me) == 0);

		// The only message is row 0; agreeing closes the detail screen, after which the toast, the
		// group's members and the reply sent back to the applicant are checked.
		MessageDetailActivity detail = openRow(list, 0, MessageDetailActivity.class);
		assertTrue(texts(detail.getWindow().getDecorView()).contains("g申请人"));
		detail.findViewById(R.id.tv_agree).performClick();
		waitFor(detail::isFinishing);
		assertEquals("已同意", ShadowToast.getTextOfLatestToast());
		assertTrue(g.getJSONArray("members").contains(applicant.getString("userId")));
		assertEquals("团长已同意你加入跑团「g消息跑团」", FriendsTest.lastMessageTo(applicant).getString("messageBody"));
	}

	@Test
	public void pkRequestRefusedAndSystemNoticeShown() {
		JSONObject me = loginAs("15570000111", "g守方");
		JSONObject rival = newUser("15570000112", "g攻方");
		JSONObject mine = FriendsTest.group(me, "g守方跑团", "0"), theirs = FriendsTest.group(rival, "g攻方跑团", "0");
		// The rival's group challenges mine; the activity starts with pkstatus "2", which the
		// refusal below turns into "0".
		JSONObject pk = pk(theirs, mine, "g周末PK");
		// A type "4" message tied to that PK by activityId, sent by the rival to me.
		request(me, rival, "4", "g攻方跑团向你发起PK").fluentPut("kind", "pk").fluentPut("activityId", pk.getString("activityId")).fluentPut("pkstatus", "2");
		// A type "1" message from me to myself, which the list opens as a system notice.
		request(me, me, "1", "g系统通知：欢迎");

		MessageActivity list = open(MessageActivity.class);
		ListView rows = list.findViewById(R.id.lv_message);
		waitFor(() -> texts(rows).contains("g攻方跑团向你发起PK") && texts(rows).contains("g系统通知：欢迎"));
		assertTrue(texts(rows).contains("未处理"));
		// newest first: the notice, then the PK
		SystemMessageActivity notice = openRow(list, 0, SystemMessageActivity.class);
		assertTrue(texts(notice.getWindow().getDecorView()).contains("g系统通知：欢迎"));

		// Row 1 is the PK message; refusing it sets the activity's pkstatus to "0" and sends the
		// rival a message naming the PK's topic.
		MessageDetailActivity detail = openRow(list, 1, MessageDetailActivity.class);
		detail.findViewById(R.id.tv_unagree).performClick();
		waitFor(detail::isFinishing);
		assertEquals("已拒绝PK", ShadowToast.getTextOfLatestToast());
		assertEquals("0", pk.getString("pkstatus"));
		assertEquals("对方拒绝了PK：g周末PK", FriendsTest.lastMessageTo(rival).getString("messageBody"));
	}

	@Test
	public void answeringAHandledRequestShowsTheRefusalAndChangesNothing() {
		JSONObject me = loginAs("15570000121", "g老团长");
		JSONObject applicant = newUser("15570000122", "g迟到者");
		JSONObject g = FriendsTest.group(me, "g已满跑团", "0");
		// The application is seeded already refused, so the message counts as handled before the
		// screen opens.
		request(me, applicant, "2", "申请加入跑团「g已满跑团」").fluentPut("kind", "apply").fluentPut("groupId", g.getString("groupId")).fluentPut("status", "已拒绝");
		MessageActivity list = open(MessageActivity.class);
		ListView rows = list.findViewById(R.id.lv_message);
		waitFor(() -> texts(rows).contains("已拒绝"));
		MessageDetailActivity detail = openRow(list, 0, MessageDetailActivity.class);
		// Agreeing to a handled message only shows a toast and closes the screen; the applicant is
		// still not a member.
		detail.findViewById(R.id.tv_agree).performClick();
		waitFor(detail::isFinishing);
		assertEquals("该消息已处理", ShadowToast.getTextOfLatestToast());
		assertFalse(g.getJSONArray("members").contains(applicant.getString("userId")));
	}

	/** Taps the row and starts the screen it opens. */
	private static <T extends android.app.Activity> T openRow(MessageActivity list, int position, Class<T> screen) {
		ListView rows = list.findViewById(R.id.lv_message);
		// getChildAt takes the laid-out child at that index, which equals the adapter position
		// only while the list is scrolled to the top.
		View row = rows.getChildAt(position);
		rows.performItemClick(row, position, position);
		// The click's started intent must name the expected screen; that same intent then starts
		// it, so the screen sees the extras the list put in.
		Intent next = nextStarted(list);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return start(screen, next);
	}

	/**
	 * Adds a message of the given type and body for the recipient, from the sender, under the
	 * store lock, and returns it so callers can put extra fields on it.
	 */
	private static JSONObject request(JSONObject to, JSONObject from, String type, String body) {
		synchronized (server.store) {
			return server.store.message(to.getString("userId"), type, from.getString("userId"), null, body);
		}
	}

	/**
	 * Counts the messages addressed to the user whose read flag is not true; fastjson's
	 * getBooleanValue gives false for an absent field, so a message without "read" counts as
	 * unread.
	 */
	private static long unread(JSONObject user) {
		synchronized (server.store) {
			return server.store.messages.stream().filter(m -> user.getString("userId").equals(m.getString("toUserId")) && !m.getBooleanValue("read")).count();
		}
	}

	/** A PK the challenger's group has sent to the other group, still waiting for an answer. */
	private static JSONObject pk(JSONObject challenger, JSONObject challenged, String topic) {
		// The id comes from the store so it cannot clash with ids the server hands out.
		String id = server.store.id();
		// The true argument makes fastjson keep the fields in insertion order.
		JSONObject a = new JSONObject(true);
		// The challenge runs from now until one day later; createUser is taken from the
		// challenger's group, pkGroupId names the challenged group, and joins starts empty.
		a.fluentPut("activityId", id).fluentPut("runGroupId", challenger.getString("groupId")).fluentPut("activityType", "2")
				.fluentPut("activityTopic", topic).fluentPut("activityStartTime", Store.now()).fluentPut("activityStopTime", Store.now() + Store.DAY)
				.fluentPut("createUser", challenger.getString("createUser")).fluentPut("pkGroupId", challenged.getString("groupId"))
				.fluentPut("pkstatus", "2").fluentPut("joins", new JSONArray());
		// Only the insertion needs the store lock; the object is built beforehand.
		synchronized (server.store) {
			server.store.activities.put(id, a);
		}
		return a;
	}

}
