/*
 * Robolectric tests for the moments circle, its detail screen, the publish screens and the group
 * circle, all run against `server.store`, which each test fills directly and reads back. Each test
 * seeds users, moments and comments through helpers that write the store inside `inStore`. It then
 * drives the screens with clicks and checks both the views and the store. `row` finds a list entry
 * by its text, and is called again after each action rather than kept, because the list may rebind
 * its rows. Text and picture publishing need `Media` registered under the media store authority
 * before the image selector queries it.
 */
package com.evverel.android.doctegtherrun;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.activity.CircleDetailActivity;
import com.evverel.android.doctegtherrun.activity.GroupHomeActivity;
import com.evverel.android.doctegtherrun.activity.NewMainActivity;
import com.evverel.android.doctegtherrun.activity.ReleaseTalkActivity;
import com.evverel.android.doctegtherrun.activity.ReleaseTraceActivity;
import com.evverel.android.doctegtherrun.circle.ImagePagerActivity;
import com.evverel.android.doctegtherrun.fragment.CircleFragment;
import com.evverel.android.doctegtherrun.fragment.GroupCircleFragment;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.yongchun.library.view.ImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The moments circle, its detail, publishing text, pictures and a run trace, the group circle, its refresh and the picture pager. */
@Config(qualifiers = "h1600dp")
public class CircleTest extends AppTest {

	/**
	 * The list is filled from the seeded moment, then liking, following and commenting are each
	 * done by clicking in its row. Each step is confirmed first in the store and then in the row.
	 */
	@Test
	public void likeFollowAndCommentInTheList() {
		JSONObject me = loginAs("13900000601", "f圈主");
		JSONObject other = newUser("13900000602", "f跑友");
		String id = moment(other, "f晨跑五公里", "0");
		View list = openCircle();
		// The circle loads its moments asynchronously, so the row may not exist right after
		// `openCircle` returns.
		waitFor(() -> row(list, "f晨跑五公里") != null);
		assertTrue(texts(row(list, "f晨跑五公里")).contains("f跑友"));

		// The row is looked up again instead of reusing the earlier view, since the adapter may
		// have rebound or replaced it after the load.
		row(list, "f晨跑五公里").findViewById(R.id.iv_praise).performClick();
		// The wait checks the store rather than the view, so the assertion after it tests that the
		// row reflects what the server recorded.
		waitFor(() -> inStore(() -> server.store.moments.get(id).getJSONArray("likes").contains(me.getString("userId"))));
		assertEquals("1", text(row(list, "f晨跑五公里"), R.id.tv_praise));

		row(list, "f晨跑五公里").findViewById(R.id.tv_concern).performClick();
		waitFor(() -> inStore(() -> server.store.followed(me.getString("userId")).contains(other.getString("userId"))));
		assertEquals("已关注", text(row(list, "f晨跑五公里"), R.id.tv_concern));

		// The comment button opens the shared input bar at the bottom of the circle, which is why
		// `editTextBodyLl` and `circleEt` are found on the list, not on the row.
		row(list, "f晨跑五公里").findViewById(R.id.tv_comment).performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.editTextBodyLl).getVisibility());
		((EditText) list.findViewById(R.id.circleEt)).setText("f加油");
		list.findViewById(R.id.sendIv).performClick();
		waitFor(() -> "f加油".equals(lastComment(id)));
		// The row shows a comment as "author: text", using the commenter's nickname set at login.
		waitFor(() -> texts(row(list, "f晨跑五公里")).contains("f圈主: f加油"));
	}

	@Test
	public void detailTakesLikeAndCommentAndUpdatesTheList() {
		JSONObject me = loginAs("13900000611", "f详情");
		JSONObject other = newUser("13900000612", "f话痨");
		String id = moment(other, "f评论很多的动态", "0");
		// Six comments are seeded before the list loads, so the row shows the more-comments link
		// and the detail's count reads six.
		for (int i = 1; i <= 6; i++) comment(id, other, "f第" + i + "条");
		View list = openCircle();
		waitFor(() -> row(list, "f评论很多的动态") != null);
		View more = row(list, "f评论很多的动态").findViewById(R.id.ll_more_comment);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();

		// The more-comments click only queues an intent, so the detail activity is built from that
		// intent by hand.
		Intent next = nextStarted((Activity) list.getContext());
		assertEquals(CircleDetailActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<CircleDetailActivity> detail = Robolectric.buildActivity(CircleDetailActivity.class, next).setup();
		View root = detail.get().getWindow().getDecorView();
		// The count label is filled after the detail loads the moment, so its text is the thing to
		// wait on.
		waitFor(() -> "共有6条评论".equals(text(root, R.id.tv_num_comment)));
		assertEquals("f评论很多的动态", text(root, R.id.contentTv));
		assertTrue(texts(root.findViewById(R.id.commentList)).contains("f第6条"));

		root.findViewById(R.id.iv_praise).performClick();
		// The like count is asserted right after the click, without waiting, so the detail changes
		// it before the request completes.
		assertEquals("1", text(root, R.id.tv_praise));
		((EditText) root.findViewById(R.id.commentEt)).setText("f详情里评论");
		root.findViewById(R.id.sendIv).performClick();
		// Both the comment and the like must reach the store before the list is checked, or the
		// moment handed back could lack the like.
		waitFor(() -> "f详情里评论".equals(lastComment(id)) && inStore(() -> server.store.moments.get(id).getJSONArray("likes").contains(me.getString("userId"))));
		assertTrue(texts(root.findViewById(R.id.commentList)).contains("f详情里评论"));

		// leaving the detail hands the moment, as the server now holds it, back to the list
		detail.pause().stop();
		// Before the detail paused, the list row showed no likes; the wait passes only once the
		// detail's like reaches it.
		waitFor(() -> "1".equals(text(row(list, "f评论很多的动态"), R.id.tv_praise)));
	}

	@Test
	public void publishTextWithPictures() throws Exception {
		loginAs("13900000621", "f发布者");
		View list = openCircle();
		Activity main = (Activity) list.getContext();
		list.findViewById(R.id.floatButton).performClick();
		ActivityController<ReleaseTalkActivity> talk = Robolectric.buildActivity(ReleaseTalkActivity.class, nextStarted(main)).setup();
		ReleaseTalkActivity release = talk.get();

		// two pictures chosen in the image selector, which reads them from the media store
		File a = picture("fa.jpg"), b = picture("fb.jpg");
		// `paths` is static and read on each query, so it must be set before the selector queries
		// the provider.
		Media.paths = new String[]{a.getPath(), b.getPath()};
		// Registering under `MediaStore.AUTHORITY` sends the selector's media query to `Media`
		// instead of a real media store.
		Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		release.findViewById(R.id.add_pic).performClick();
		// The add-picture click starts the selector for a result; the recorded intent carries the
		// request code that `receiveResult` needs later.
		ShadowActivity.IntentForResult pick = shadowOf(release).getNextStartedActivityForResult();
		ImageSelectorActivity selector = start(ImageSelectorActivity.class, pick.intent);
		GridView grid = find(selector.getWindow().getDecorView(), GridView.class);
		// Grid positions 0 and 1 are the two rows `Media` returns, in the order of `paths`.
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		// The done button's label carries the picked count against the limit, so finding it by
		// this exact text also proves both clicks counted.
		Button done = find(selector.getWindow().getDecorView(), Button.class, "完成(2/5)");
		done.performClick();
		assertTrue(selector.isFinishing());
		// Robolectric does not pass results between activities, so the selector's result code and
		// intent are fed back to the publish screen by hand.
		shadowOf(release).receiveResult(pick.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
		assertEquals(View.VISIBLE, release.findViewById(R.id.girdView).getVisibility());

		((EditText) release.findViewById(R.id.et_talk)).setText("f今天跑了十公里");
		release.findViewById(R.id.iv_release).performClick();
		waitFor(release::isFinishing);
		JSONObject posted = momentWith("f今天跑了十公里");
		assertEquals(2, posted.getJSONArray("pictures").size());
		// Group "0" is what a moment posted from the main circle carries; `moment` seeds public
		// moments with the same value.
		assertEquals("[\"0\"]", posted.getJSONArray("groups").toJSONString());
		assertEquals("发布动态成功", ShadowToast.getTextOfLatestToast());

		// the circle reloads when the publish screen goes away
		talk.pause().stop();
		waitFor(() -> row(list, "f今天跑了十公里") != null);
		assertEquals(View.VISIBLE, row(list, "f今天跑了十公里").findViewById(R.id.five_image).getVisibility());
	}

	@Test
	public void publishRunTrace() throws Exception {
		loginAs("13900000631", "f轨迹");
		File trace = picture("ftrace.jpg");
		ReleaseTraceActivity release = start(ReleaseTraceActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ReleaseTraceActivity.class).putExtra("traceUrl", trace.getPath()));
		((EditText) release.findViewById(R.id.et_talk)).setText("f沿江跑了一圈");
		release.findViewById(R.id.iv_release).performClick();
		waitFor(release::isFinishing);
		JSONObject posted = momentWith("f沿江跑了一圈");
		assertEquals(1, posted.getJSONArray("pictures").size());
		String file = posted.getJSONArray("pictures").getString(0);
		// The uploaded file's length in the store must equal the local file's length, so all of
		// the file's bytes reached the server.
		assertEquals(trace.length(), (int) inStore(() -> server.store.files.get(file).length));
	}

	@Test
	public void groupCircleMineAndPublishAndPicturePager() throws Exception {
		JSONObject me = loginAs("13900000641", "f团员");
		JSONObject other = newUser("13900000642", "f团长");
		// The group id comes from the same id source as moments, so it cannot clash with them.
		String group = inStore(server.store::id);
		moment(other, "f团里的照片", group, "/files/banner1.png", "/files/banner2.png");
		moment(me, "f我在团里说", group);
		moment(other, "f公共圈子的话", "0");
		GroupHomeActivity home = start(GroupHomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GroupHomeActivity.class).putExtra("runGroupId", group).putExtra("runGroupName", "f团"));
		// `re_two` switches the group home to its circle tab; the fragment is then found by type,
		// since no tag is used here.
		home.findViewById(R.id.re_two).performClick();
		View list = home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof GroupCircleFragment)
				.findFirst().get().getView();
		waitFor(() -> row(list, "f团里的照片") != null && row(list, "f我在团里说") != null);
		// The public moment, seeded with group "0", must not show in this group's circle.
		assertFalse(texts(list).contains("f公共圈子的话"));

		list.findViewById(R.id.tv_my_data).performClick();
		waitFor(() -> row(list, "f团里的照片") == null);
		assertTrue(row(list, "f我在团里说") != null);

		// the picture pager
		list.findViewById(R.id.tv_all_data).performClick();
		waitFor(() -> row(list, "f团里的照片") != null);
		// This picture view opens the pager at the second of the two pictures, hence the "2/2"
		// indicator.
		row(list, "f团里的照片").findViewById(R.id.iv_two_two).performClick();
		Intent pager = nextStarted(home);
		ImagePagerActivity pictures = start(ImagePagerActivity.class, pager);
		TextView indicator = pictures.findViewById(R.id.view_image_indicator);
		assertEquals("2/2", indicator.getText().toString());
		// The pager receives the picture URLs in the moment's order, with the stored path at the
		// end of each URL.
		assertTrue(pager.getStringArrayListExtra(ImagePagerActivity.INTENT_IMGURLS).get(0).endsWith("/files/banner1.png"));
		ViewPager pages = pictures.findViewById(R.id.view_image_pager);
		pages.setCurrentItem(0);
		assertEquals("1/2", indicator.getText().toString());
		// A click on a page closes the pager.
		pages.getChildAt(0).performClick();
		assertTrue(pictures.isFinishing());

		// publishing from the group circle posts to the group
		list.findViewById(R.id.iv_more).performClick();
		ActivityController<ReleaseTalkActivity> talk = Robolectric.buildActivity(ReleaseTalkActivity.class, nextStarted(home)).setup();
		((EditText) talk.get().findViewById(R.id.et_talk)).setText("f团里新动态");
		talk.get().findViewById(R.id.iv_release).performClick();
		waitFor(talk.get()::isFinishing);
		// A moment posted from the group circle carries only this group's id, not "0".
		assertEquals("[\"" + group + "\"]", momentWith("f团里新动态").getJSONArray("groups").toJSONString());
		talk.pause().stop();
		waitFor(() -> row(list, "f团里新动态") != null);

		// a pull-down refresh that the backend refuses stops spinning
		SwipeRefreshLayout swipe = ((SuperRecyclerView) list.findViewById(R.id.recyclerView)).getSwipeToRefresh();
		withBackend(GpsRunTest.REFUSED, () -> {
			swipe.setRefreshing(true);
			((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
			waitFor(() -> !swipe.isRefreshing());
		});
	}

	@Test
	public void commentRules() throws Exception {
		JSONObject me = loginAs("13900000651", "f评论者");
		JSONObject other = newUser("13900000652", "f作者");
		String id = moment(other, "f等评论的动态", "0");
		String gone = moment(other, "f将被删除的动态", "0");
		View list = openCircle();
		waitFor(() -> row(list, "f等评论的动态") != null && row(list, "f将被删除的动态") != null);
		EditText input = list.findViewById(R.id.circleEt);

		// an empty comment is not sent
		row(list, "f等评论的动态").findViewById(R.id.tv_comment).performClick();
		// Input of spaces only counts as empty, so nothing may reach the store.
		input.setText("   ");
		list.findViewById(R.id.sendIv).performClick();
		assertEquals("评论内容不能为空..", ShadowToast.getTextOfLatestToast());
		// The always-true wait gives any queued request a chance to run, so the store check below
		// would catch a comment sent anyway.
		waitFor(() -> true);
		assertTrue(inStore(() -> server.store.moments.get(id).getJSONArray("comments").isEmpty()));

		// an emoji goes to the server encoded and is shown as the emoji, in the list and in the detail
		input.setText("f好跑\uD83D\uDE00");
		list.findViewById(R.id.sendIv).performClick();
		waitFor(() -> lastComment(id) != null);
		// The store keeps the emoji as its UTF-8 bytes F0 9F 98 80, percent-encoded and wrapped in
		// brackets, while both screens show the emoji itself.
		assertEquals("f好跑[%F0%9F%98%80]", lastComment(id));
		assertTrue(texts(row(list, "f等评论的动态")).contains("f评论者: f好跑\uD83D\uDE00"));
		// `Where_Is_Comming` is static, so it is assigned before the detail starts, not passed in
		// the intent.
		CircleDetailActivity.Where_Is_Comming = 3;
		CircleDetailActivity detail = start(CircleDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity.class).putExtra("momentId", id));
		waitFor(() -> texts(detail.findViewById(R.id.commentList)).contains("f好跑\uD83D\uDE00"));

		// a comment the server refuses (the moment is gone): its message is shown
		inStore(() -> server.store.moments.remove(gone));
		// The toast is cleared so the wait below cannot match an earlier toast.
		ShadowToast.reset();
		row(list, "f将被删除的动态").findViewById(R.id.tv_comment).performClick();
		input.setText("f还在吗");
		list.findViewById(R.id.sendIv).performClick();
		waitFor(() -> "动态不存在".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the input bar is hidden again.
		assertEquals(View.GONE, list.findViewById(R.id.editTextBodyLl).getVisibility());
	}

	/** The media store the image selector reads: one row per picture path. */
	public static class Media extends ContentProvider {
		static String[] paths = {};

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
			for (String p : paths) c.addRow(new Object[]{p});
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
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

	/** The main screen with its circle tab chosen; returns the circle's view. */
	private static View openCircle() {
		NewMainActivity main = startMain();
		main.findViewById(R.id.btn_my_setting).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(CircleFragment.class.getName()) != null);
		return main.getSupportFragmentManager().findFragmentByTag(CircleFragment.class.getName()).getView();
	}

	/** The list row (of the circle or group circle) showing the text, or null. */
	private static View row(View list, String text) {
		RecyclerView rv = ((SuperRecyclerView) list.findViewById(R.id.recyclerView)).getRecyclerView();
		for (int i = 0; i < rv.getChildCount(); i++) {
			if (texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
		}
		return null;
	}

	/**
	 * Writes a moment straight into the store with no likes or comments and returns its new id.
	 * Each picture path is stored as given; with no pictures the array is empty. `new
	 * JSONObject(true)` keeps the keys in insertion order.
	 */
	private static String moment(JSONObject author, String content, String group, String... pictures) {
		return inStore(() -> {
			String id = server.store.id();
			server.store.moments.put(id, new JSONObject(true).fluentPut("momentid", id).fluentPut("userId", author.getString("userId"))
					.fluentPut("content", content).fluentPut("groups", new JSONArray().fluentAdd(group))
					.fluentPut("pictures", new JSONArray().fluentAddAll(Arrays.asList(pictures)))
					.fluentPut("likes", new JSONArray()).fluentPut("comments", new JSONArray()).fluentPut("createTime", System.currentTimeMillis()));
			return id;
		});
	}

	/**
	 * Appends a comment to the moment's `comments` array, with empty `replyTo` and `relativeId`,
	 * as a top-level comment. The moment must already be in the store, or `get` returns null and
	 * the call fails.
	 */
	private static void comment(String moment, JSONObject author, String content) {
		inStore(() -> server.store.moments.get(moment).getJSONArray("comments").add(new JSONObject(true).fluentPut("muRelaId", server.store.id())
				.fluentPut("userId", author.getString("userId")).fluentPut("content", content).fluentPut("replyTo", "")
				.fluentPut("relativeId", "").fluentPut("createTime", System.currentTimeMillis())));
	}

	/** The newest comment's text on the server, or null. */
	private static String lastComment(String moment) {
		return inStore(() -> {
			JSONArray comments = server.store.moments.get(moment).getJSONArray("comments");
			// Index 0 is what the tests wait on after sending, so a newly sent comment is expected
			// to be placed first by the server, while `comment` appends.
			return comments.isEmpty() ? null : comments.getJSONObject(0).getString("content");
		});
	}

	/**
	 * Returns the first stored moment with exactly this content; `get()` throws
	 * `NoSuchElementException` if there is none.
	 */
	private static JSONObject momentWith(String content) {
		return inStore(() -> server.store.moments.values().stream().filter(m -> content.equals(m.getString("content"))).findFirst().get());
	}

	/**
	 * Writes a few text bytes under the app's cache directory; the file is not a real image, only
	 * a path with a known length for upload checks.
	 */
	private static File picture(String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Files.write(f.toPath(), ("picture " + name).getBytes());
		return f;
	}

	/**
	 * A depth-first search for the first view of the type whose text matches exactly. A match is
	 * cast to `TextView`, so the type must be a `TextView` or a subclass, such as `Button`.
	 */
	private static <T extends View> T find(View v, Class<T> type, String text) {
		if (type.isInstance(v) && text.equals(((TextView) v).getText().toString())) return type.cast(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type, text);
				if (t != null) return t;
			}
		}
		return null;
	}
}
