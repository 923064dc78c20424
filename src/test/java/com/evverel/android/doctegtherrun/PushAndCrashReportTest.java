/*
 * Logs in a phone user, binds the step service, then opens each of the two main screens in turn.
 * Each screen must reach the "Set tag and alias success" log under the 极光 tag and leave Bugly
 * holding the test application as its context. The Bugly start state and the log buffer are reset
 * before each screen, so the second screen has to do its own start.
 */
package com.evverel.android.doctegtherrun;

import android.app.Activity;
import android.content.Intent;

import com.evverel.android.doctegtherrun.activity.MainActivity;
import com.evverel.android.doctegtherrun.activity.NewMainActivity;
import com.tencent.bugly.Bugly;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import static org.junit.Assert.assertSame;

/** The main screens set the push alias (JPush stand-in) and start crash reporting (Bugly). */
public class PushAndCrashReportTest extends AccountTest {

	@Test
	public void mainScreensSetPushAliasAndStartCrashReporting() throws Exception {
		loginAs("13800002101", "a推送");
		bindStepService();
		for (Class<? extends Activity> main : java.util.List.of(NewMainActivity.class, MainActivity.class)) {
			// Without this reset the second screen would find Bugly already started, and the
			// context check would pass even if that screen never started it.
			forgetBugly();
			ShadowLog.clear();
			start(main, new Intent());
			waitFor(() -> ShadowLog.getLogsForTag("极光").stream().anyMatch(l -> l.msg.equals("Set tag and alias success")));
			assertSame(main.getSimpleName(), RuntimeEnvironment.getApplication(), Bugly.applicationContext);
		}
	}

	/** Bugly keeps its start in static fields, which outlive a test's application: drop them. */
	private static void forgetBugly() throws Exception {
		Bugly.applicationContext = null;
		for (Field f : Bugly.class.getDeclaredFields()) {
			// Each private static boolean is cleared, whatever its name, so any start-once flag
			// Bugly keeps is reset along with its context.
			if (f.getType() == boolean.class && Modifier.isStatic(f.getModifiers()) && Modifier.isPrivate(f.getModifiers())) {
				f.setAccessible(true);
				f.setBoolean(null, false);
			}
		}
	}
}
