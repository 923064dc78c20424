package com.evverel.android.doctegtherrun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.LoginReInfoBeenAll;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;


/** Helpers of the start, login and account tests. */
abstract class AccountTest extends AppTest {

	/** Runs the looper until the activity has started the screen, and returns that screen's intent. */
	static Intent waitForStart(Activity activity, Class<? extends Activity> screen) {
		// nextStarted removes each intent it returns, so the ones seen while waiting are kept here
		// to be searched again below.
		List<Intent> seen = new ArrayList<>();
		waitFor(() -> {
			for (Intent i; (i = nextStarted(activity)) != null; ) {
				seen.add(i);
			}
			return seen.stream().anyMatch(i -> isFor(i, screen));
		});
		// Cannot be empty, because waitFor returns only once an intent for the screen has been
		// seen.
		return seen.stream().filter(i -> isFor(i, screen)).findFirst().get();
	}

	/** The screens the activity started so far, oldest first (a permission request shows as its action). */
	static List<String> opened(Activity activity) {
		List<String> names = new ArrayList<>();
		for (Intent i; (i = nextStarted(activity)) != null; ) {
			// nextStarted gives the newest first, so each name goes to the front to end up oldest
			// first. An intent with no component shows its action.
			names.add(0, i.getComponent() == null ? String.valueOf(i.getAction()) : i.getComponent().getClassName());
		}
		return names;
	}

	static boolean isFor(Intent intent, Class<? extends Activity> screen) {
		return intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName());
	}

	/** A user registered on the backend (not logged in here), with a WeChat openid. */
	static JSONObject newUser(String phone, String name, String openid) {
		// The openid is written into the backend's user record under the store lock.
		return inStore(() -> server.store.newUser(phone, name).fluentPut("openid", openid));
	}

	/** The user saved as logged in. */
	static LoginReInfoBeenAll saved() {
		Context app = RuntimeEnvironment.getApplication();
		return LoginReInfoSharedPrefHelper.getInstance(app).getLoginReInfo(app);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
