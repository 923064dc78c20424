package com.evverel.android.doctegtherrun;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.evverel.android.doctegtherrun.activity.NewLoginActivity;
import com.evverel.android.doctegtherrun.activity.NewMainActivity;
import com.evverel.android.doctegtherrun.activity.WelcomActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.LoginReInfoBeenAll;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The splash shows the backend's welcome picture, counts down and opens login or main; skip goes at once. */
public class SplashTest extends AccountTest {

	@Test
	public void showsWelcomePictureCountsDownAndOpensLogin() {
		WelcomActivity splash = start(WelcomActivity.class, new Intent());
		ImageView bg = splash.findViewById(R.id.iv_wellcom_bg);
		TextView countdown = splash.findViewById(R.id.tx_miaoshu);
		List<String> shown = new ArrayList<>();
		// Every text set on the countdown is recorded, so a skipped or repeated tick would show in
		// the list.
		countdown.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				shown.add(s.toString());
			}
		});
		// Both must hold: the splash has finished, and the backend picture has loaded.
		waitFor(() -> splash.isFinishing() && glide(bg.getDrawable()));
		// Three ticks, 3s down to 1s, run before the splash moves on.
		assertEquals(List.of("3s", "2s", "1s"), shown);
		assertEquals(NewLoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
	}

	@Test
	public void skipGoesAtOnceAndSavedUserReachesMain() throws Exception {
		loginAs("13800001101", "a跳过");
		WelcomActivity splash = start(WelcomActivity.class, new Intent());
		splash.findViewById(R.id.tx_next).performClick();
		assertTrue(splash.isFinishing());
		Intent login = nextStarted(splash);
		// a phone user has no openid: the splash hands on to the login screen, which sees the saved user
		NewLoginActivity screen = start(NewLoginActivity.class, login);
		assertTrue(opened(screen).contains(NewMainActivity.class.getName()));
		// the countdown running out later opens nothing more
		Thread.sleep(4500);
		waitFor(() -> true);
		assertNull(nextStarted(splash));

		// a WeChat user goes straight to the main screen
		JSONObject user = newUser("13800001102", "a微信", "a-wx-1102");
		// A saved user with an openid makes the next splash skip the login screen.
		LoginReInfoSharedPrefHelper.getInstance(splash).setLoginReInfo(JSON.toJavaObject(user, LoginReInfoBeenAll.class));
		WelcomActivity second = start(WelcomActivity.class, new Intent());
		second.findViewById(R.id.tx_next).performClick();
		assertEquals(NewMainActivity.class.getName(), nextStarted(second).getComponent().getClassName());
	}

	@Test
	public void failingStatusCodeKeepsDefaultPicture() {
		JSONObject welcome = server.store.seed.getJSONObject("welcome");
		// a welcome entry the backend can't read: it answers with its error reply (statusCode 0)
		server.store.seed.put("welcome", "broken");
		try {
			WelcomActivity splash = start(WelcomActivity.class, new Intent());
			ImageView bg = splash.findViewById(R.id.iv_wellcom_bg);
			Drawable before = bg.getDrawable();
			waitFor(splash::isFinishing);
			// The very same drawable remains, so a failed reply keeps the built-in picture.
			assertSame(before, bg.getDrawable());
			assertEquals(NewLoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
		} finally {
			// The seed is restored, because the store is shared beyond this test.
			server.store.seed.put("welcome", welcome);
		}
	}

	/** The drawable is (or cross-fades to) a picture Glide loaded. */
	private static boolean glide(Drawable d) {
		if (d instanceof LayerDrawable) {
			LayerDrawable l = (LayerDrawable) d;
			// The last layer is drawn on top, so only it is checked; nested layers are followed
			// down.
			return glide(l.getDrawable(l.getNumberOfLayers() - 1));
		}
		return d instanceof GlideBitmapDrawable;
	}
}
