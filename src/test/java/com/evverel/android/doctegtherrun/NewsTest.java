/*
 * Exercises the news features: the news fragment in a bare FragmentActivity (tag lists, the list
 * and its banner), the news screen with collecting and sharing, the collection list, and
 * collecting that fails. Checks read the RecyclerView's children, the banner's dots, the latest
 * toast, started intents, the store's per-user collection sets and the recorded ShareAction list.
 * The h1600dp qualifier gives a tall screen, so every row the child counts look at is laid out.
 * Store fields a test changes are put back in a finally block so later tests find them as seeded.
 */
package com.evverel.android.doctegtherrun;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.activity.CollectionActivity;
import com.evverel.android.doctegtherrun.activity.ShowActivity;
import com.evverel.android.doctegtherrun.been.News;
import com.evverel.android.doctegtherrun.fragment.NoteFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News tags, lists and banner pictures, a news item, collecting and sharing it, my collection. */
@Config(qualifiers = "h1600dp")
public class NewsTest extends AppTest {

	@Test
	public void tagsListsAndBannerPictures() {
		loginAs("13900000661", "f读者");
		// the news list reads picType "1" as a news item of the app's own (the other screens read "3")
		JSONObject first = server.store.seedItem("banners", "picHref", "n1");
		synchronized (server.store) {
			first.put("picType", "1");
		}
		// The finally puts picType back to "3" even when an assertion fails, so other tests
		// reading the same banner see it as seeded.
		try {
			FragmentActivity host = note();
			View root = host.getWindow().getDecorView();
			ViewGroup points = root.findViewById(R.id.ll_picture_points);
			// The first load shows two news rows and the banner's dots; both must be there before
			// counting.
			waitFor(() -> newsList(root).getChildCount() == 2 && points.getChildCount() > 0);
			// A row's joined text ends in a newline, so the titles are compared with it.
			assertTrue(texts(newsList(root)).contains("城市半程马拉松开始报名\n"));
			assertTrue(texts(newsList(root)).contains("跑前热身的五个动作\n"));
			assertEquals(2, points.getChildCount());

			// The headline tag reloads the list with one item only.
			root.findViewById(R.id.tv_headline).performClick();
			waitFor(() -> texts(newsList(root)).contains("夜跑注意事项"));
			assertEquals(1, newsList(root).getChildCount());

			// A tag with no news shows a toast and empties the list.
			root.findViewById(R.id.tv_entertainment).performClick();
			waitFor(() -> "该标签暂无新闻".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(0, newsList(root).getChildCount());

			// a tap on the first banner picture (a news item of the app's own) opens that news item
			View picture = ((ViewGroup) root.findViewById(R.id.viewpager_topimage)).getChildAt(0);
			// A down and an up at the same point 50 ms apart, dispatched straight to the first
			// page, are taken as a tap by the banner.
			long t = SystemClock.uptimeMillis();
			picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
			picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
			// A one-element array lets the lambda hand back the intent it found, since a lambda
			// can only capture effectively final locals.
			Intent[] shown = new Intent[1];
			waitFor(() -> (shown[0] = nextStarted(host)) != null);
			assertEquals(ShowActivity.class.getName(), shown[0].getComponent().getClassName());
			// The id the news screen gets is the banner's picHref, n1.
			assertEquals("n1", ((News) shown[0].getSerializableExtra("news")).getNewsId());
		} finally {
			synchronized (server.store) {
				first.put("picType", "3");
			}
		}
	}

	@Test
	public void newsItemCollectAndShare() {
		JSONObject me = loginAs("13900000671", "f收藏者");
		FragmentActivity host = note();
		View root = host.getWindow().getDecorView();
		waitFor(() -> newsList(root).getChildCount() == 2);
		// Row 0 is n1, whose title and page address are checked on the news screen.
		newsList(root).getChildAt(0).performClick();
		ShowActivity show = start(ShowActivity.class, nextStarted(host));
		assertEquals("城市半程马拉松开始报名", ((TextView) show.findViewById(R.id.tx_title)).getText().toString());
		assertTrue(shadowOf((android.webkit.WebView) show.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/news/n1"));

		View collect = show.findViewById(R.id.btn_more_common);
		// Collect toggles: the first click puts n1 into the user's collection on the server, the
		// second takes it out again.
		collect.performClick();
		waitFor(() -> collections(me).contains("n1"));
		collect.performClick();
		waitFor(() -> !collections(me).contains("n1"));

		// Sharing to WeChat Moments is checked by its toast and by the last recorded ShareAction,
		// whose web media carries the title as its description.
		show.findViewById(R.id.share_cicle).performClick();
		waitFor(() -> (SHARE_MEDIA.WEIXIN_CIRCLE + " 分享成功啦").equals(ShadowToast.getTextOfLatestToast()));
		List<ShareAction> shares = ShareAction.sharesForTest();
		ShareAction last = shares.get(shares.size() - 1);
		assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, last.getPlatform());
		assertEquals("城市半程马拉松开始报名", ((UMWeb) last.getMedia()).getDescription());
	}

	@Test
	public void myCollectionOpensAndDropsAnItem() {
		JSONObject me = loginAs("13900000681", "f我的收藏");
		synchronized (server.store) {
			// The user has collected n1, then n3; the LinkedHashSet keeps that order, and the list
			// shows the newest first, so n3 sits at the top.
			server.store.collections.put(me.getString("userId"), new LinkedHashSet<>(List.of("n1", "n3")));
		}
		CollectionActivity mine = start(CollectionActivity.class, null);
		ListView list = ((PullToRefreshListView) mine.findViewById(R.id.pull_refresh_list_view)).getRefreshableView();
		waitFor(() -> texts(list).contains("城市半程马拉松开始报名") && texts(list).contains("夜跑注意事项"));

		// the newest collected first; the list's first row is its header
		list.performItemClick(null, 1, 0);
		Intent next = nextStarted(mine);
		assertEquals("n3", ((News) next.getSerializableExtra("news")).getNewsId());
		ShowActivity show = start(ShowActivity.class, next);
		View collect = show.findViewById(R.id.btn_more_common);
		collect.performClick();
		// the collection reloads on each change the server accepts
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		collect.performClick();
		// After the second click n3 is out of the store; the collection list then drops its row
		// while n1 stays.
		waitFor(() -> !collections(me).contains("n3") && !ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> !texts(list).contains("夜跑注意事项"));
		assertTrue(texts(list).contains("城市半程马拉松开始报名"));
	}

	@Test
	public void collectOfflineOrRefused() {
		JSONObject me = loginAs("13900000691", "f离线");
		// A news item the server does not have, opened directly without the news list.
		News gone = new News();
		gone.setNewsId("f-gone");
		gone.setNewsTitle("f已下架的资讯");
		gone.setCreateTime(String.valueOf(System.currentTimeMillis()));
		ShowActivity show = start(ShowActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShowActivity.class).putExtra("news", gone));
		View collect = show.findViewById(R.id.btn_more_common);

		// a news item the server no longer has: it answers statusCode 0 and nothing is told to reload
		int before = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
		collect.performClick();
		// A refusal leaves nothing on screen to wait for, so the test waits a fixed 1.5 s before
		// looking.
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > end);
		assertTrue(collections(me).isEmpty());
		// No broadcast after the click has NoteFragment.TAG as its action, so nothing is told to
		// reload.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().skip(before)
				.anyMatch(i -> NoteFragment.TAG.equals(i.getAction())));

		// no network: only a hint
		shadowOf((ConnectivityManager) show.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		collect.performClick();
		assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
	}

	/** The news fragment, which no screen of the program shows, in a plain host. */
	private static FragmentActivity note() {
		// setup() takes the host through create, start and resume, so it has a window for the
		// fragment.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow adds the fragment at once, so its views exist when this method returns.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NoteFragment()).commitNow();
		return host;
	}

	private static RecyclerView newsList(View root) {
		return root.findViewById(R.id.recyclerView);
	}

	/** A copy of the user's collected news ids, read as the server holds them. */
	private static Set<String> collections(JSONObject user) {
		synchronized (server.store) {
			// The copy is taken under the store lock, so callers can iterate it without the lock;
			// a user with no entry gets an empty set.
			return new LinkedHashSet<>(server.store.collections.getOrDefault(user.getString("userId"), Set.of()));
		}
	}
}
