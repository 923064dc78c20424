package com.evverel.android.doctegtherrun;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.activity.NewMainActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.app.SharedPrefHelper;
import com.evverel.android.doctegtherrun.been.LoginReInfoBeenAll;
import com.evverel.android.doctegtherrun.service.StepService;
import com.evverel.android.doctegtherrun.utils.DbUtils;
import com.evverel.android.doctegtherrun.utils.LocationUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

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

	/** A user registered on the backend and saved as the logged-in user, as a login leaves it. */
	protected static JSONObject loginAs(String phone, String name) {
		JSONObject user;
		synchronized (server.store) {
			user = server.store.newUser(phone, name);
		}
		LoginReInfoSharedPrefHelper.getInstance(RuntimeEnvironment.getApplication())
				.setLoginReInfo(JSON.toJavaObject(user, LoginReInfoBeenAll.class));
		return user;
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
		return start(NewMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
	}

	protected static NewMainActivity startMain(StepService service) {
		bindStepService(service);
		return start(NewMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
	}

	protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(activity, intent);
		return controller.setup().get();
	}

	/** The activity the given one started last. */
	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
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
