package com.evverel.android.doctegtherrun;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.activity.NewMainActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.app.SharedPrefHelper;
import com.evverel.android.doctegtherrun.been.LoginReInfoBeenAll;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.service.StepService;
import com.evverel.android.doctegtherrun.utils.DbUtils;
import com.evverel.android.doctegtherrun.utils.LocationUtils;
import com.lzy.okgo.OkGo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import okhttp3.OkHttpClient;

import standin.server.StandInServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: one stand-in backend for the whole run, the app pointed at it through
 * yqp.server, the app's preference singletons dropped between tests, and helpers that run the
 * main looper until a backend reply has been handled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static StandInServer server;

	@BeforeClass
	public static void startServer() {
		if (server == null) {
			server = new StandInServer(0);
			server.start();
			System.setProperty("yqp.server", "http://127.0.0.1:" + server.getPort());
		}
	}

	@Before
	public void dropSingletons() throws Exception {
		// and the step database and location client that a former test's application left open
		for (Class<?> c : new Class<?>[]{SharedPrefHelper.class, LoginReInfoSharedPrefHelper.class, DbUtils.class, LocationUtils.class}) {
			Field f = c.getDeclaredField(c == DbUtils.class ? "db" : c == LocationUtils.class ? "client" : "sharedPrefHelper");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/**
	 * Lets the replies still on their way land in this test: once its looper is reset, a late one
	 * would run in the next test's set-up, before that test's application exists.
	 */
	@After
	public void landReplies() throws Exception {
		Field netUtil = NetUtil.class.getDeclaredField("client");
		netUtil.setAccessible(true);
		OkHttpClient[] clients = {(OkHttpClient) netUtil.get(null), OkGo.getClient()};
		waitFor(() -> clients[0].dispatcher().runningCallsCount() + clients[1].dispatcher().runningCallsCount() == 0
				&& shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** A backend at the yqp.server setting that answers every request with reply. */
	protected static HttpServer backend(String reply) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			byte[] b = reply.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		http.start();
		return http;
	}

	/** Steps of a test that may throw. */
	protected interface Steps {
		void run() throws Exception;
	}

	/**
	 * Lets the replies on their way land, then runs steps with the yqp.server setting pointed at a
	 * backend that answers every request with reply, and points the setting back.
	 */
	protected void withBackend(String reply, Steps steps) throws Exception {
		landReplies();
		String backend = System.getProperty("yqp.server");
		HttpServer http = backend(reply);
		try {
			System.setProperty("yqp.server", "http://127.0.0.1:" + http.getAddress().getPort());
			steps.run();
		} finally {
			System.setProperty("yqp.server", backend);
			http.stop(0);
		}
	}

	/** Runs the main looper until the condition holds, failing after 10 s. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs the change or look-up of the backend's store under its lock, as the server's handlers do. */
	protected static <T> T inStore(Supplier<T> work) {
		synchronized (server.store) {
			return work.get();
		}
	}

	/** A user registered on the backend (not logged in). */
	protected static JSONObject newUser(String phone, String name) {
		return inStore(() -> server.store.newUser(phone, name));
	}

	/** A user registered on the backend and saved as the logged-in user, as a login leaves it. */
	protected static JSONObject loginAs(String phone, String name) {
		JSONObject user = newUser(phone, name);
		loginAs(user);
		return user;
	}

	/** The user of the backend saved as logged in, as a login leaves it. */
	protected static void loginAs(JSONObject user) {
		LoginReInfoSharedPrefHelper.getInstance(RuntimeEnvironment.getApplication())
				.setLoginReInfo(JSON.toJavaObject(user, LoginReInfoBeenAll.class));
	}

	/** Runs the main looper for half a second, for replies that change nothing on screen. */
	protected static void settle() {
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** Robolectric binds services to nothing: hand bindService the real pedometer's binder, as the system would. */
	protected static void bindStepService(StepService service) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class), service.onBind(new Intent()));
	}

	protected static void bindStepService() {
		bindStepService(Robolectric.setupService(StepService.class));
	}

	/** The main screen, its step service bound as on a device. */
	protected static NewMainActivity startMain() {
		bindStepService();
		return open(NewMainActivity.class);
	}

	protected static NewMainActivity startMain(StepService service) {
		bindStepService(service);
		return open(NewMainActivity.class);
	}

	/** The screen started on its own, by an intent naming only it. */
	protected static <T extends Activity> T open(Class<T> screen) {
		return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(activity, intent);
		return controller.setup().get();
	}

	/** The activity the given one started last. */
	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The texts of the list's rows. */
	protected static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.append(texts(list.getAdapter().getView(i, null, list)));
		}
		return out.toString();
	}

	/** Clicks the view of the dialog that shows this text. */
	protected static void clickText(Dialog dialog, String text) {
		View view = find(dialog.getWindow().getDecorView(), text);
		assertNotNull("no " + text, view);
		view.performClick();
	}

	/** The first text view under the view (itself included) that shows this text, or null. */
	protected static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first view of the type under the view (itself included), or null. */
	protected static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Every view of the type under the view (itself included), in the order of the tree. */
	protected static <T extends View> void collect(View view, Class<T> type, List<T> out) {
		if (type.isInstance(view)) {
			out.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, out);
			}
		}
	}

	/** Every text shown on screen under the view, joined by new lines. */
	protected static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
