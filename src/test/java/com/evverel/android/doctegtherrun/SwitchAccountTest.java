/*
 * Plays a partner app's hand-off: the splash is opened with PHONE, NAME and AVATAR extras and
 * skipped, which leads to the login screen. A logged-in user with another phone goes on through
 * main to the switch screen. There the switch button ends main and logs in as the partner.
 * Declining keeps the saved user and stops later main screens from asking again. A logged-out user
 * instead gets the quick-login dialog, which logs in with the partner's phone and name.
 */
package com.evverel.android.doctegtherrun;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.activity.NewLoginActivity;
import com.evverel.android.doctegtherrun.activity.NewMainActivity;
import com.evverel.android.doctegtherrun.activity.SwitchAccountActivity;
import com.evverel.android.doctegtherrun.activity.WelcomActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Switching account. The partner app opens the splash with its user's phone, name and avatar;
 * a different logged-in user is offered the switch, a logged-out one the quick login.
 */
public class SwitchAccountTest extends AccountTest {

	/** The splash as the partner app opens it, skipped at once; returns the screen it opened. */
	private static Intent fromPartner(String phone, String name) {
		// AVATAR is a full address: the yqp.server system property followed by the store's
		// defaultAvatar path.
		Intent intent = new Intent().putExtra("PHONE", phone).putExtra("NAME", name)
				.putExtra("AVATAR", System.getProperty("yqp.server") + server.store.seed.getString("defaultAvatar"));
		WelcomActivity splash = start(WelcomActivity.class, intent);
		splash.findViewById(R.id.tx_next).performClick();
		return waitForStart(splash, NewLoginActivity.class);
	}

	@Test
	public void loggedInUserSwitchesToThePartnersAccount() {
		loginAs("13800001401", "a甲");
		bindStepService();
		NewLoginActivity login = start(NewLoginActivity.class, fromPartner("13800001402", "a乙"));
		NewMainActivity main = start(NewMainActivity.class, waitForStart(login, NewMainActivity.class));

		SwitchAccountActivity ask = start(SwitchAccountActivity.class, waitForStart(main, SwitchAccountActivity.class));
		assertEquals("13800001402", ((TextView) ask.findViewById(R.id.tv_phone)).getText().toString());
		assertEquals("a乙", ((TextView) ask.findViewById(R.id.tv_name)).getText().toString());
		ask.findViewById(R.id.tv_btn_switch).performClick();
		// Choosing to switch finishes main before the login screen runs again.
		assertTrue(main.isFinishing());

		NewLoginActivity relogin = start(NewLoginActivity.class, waitForStart(ask, NewLoginActivity.class));
		waitForStart(relogin, NewMainActivity.class);
		// saved() reads the stored login; after the relogin it holds the partner's phone, and the
		// backend user under that id carries the partner's name.
		assertEquals("13800001402", saved().getTelphone());
		JSONObject partner = server.store.users.get(saved().getUserId());
		assertEquals("a乙", partner.getString("userName"));
	}

	@Test
	public void loggedOutUserGetsQuickLogin() {
		NewLoginActivity login = start(NewLoginActivity.class, fromPartner("13800001403", "a丙"));
		Dialog quick = ShadowDialog.getLatestDialog();
		assertTrue(quick.isShowing());
		assertEquals("13800001403", ((TextView) quick.findViewById(R.id.tv_phone)).getText().toString());
		// ll_sure accepts the quick login for the phone the dialog shows.
		quick.findViewById(R.id.ll_sure).performClick();
		waitForStart(login, NewMainActivity.class);
		assertEquals("13800001403", saved().getTelphone());
		assertEquals("a丙", saved().getUserName());
	}

	@Test
	public void declinedSwitchKeepsUserAndIsNotAskedAgain() {
		JSONObject user = loginAs("13800001404", "a丁");
		bindStepService();
		NewLoginActivity login = start(NewLoginActivity.class, fromPartner("13800001405", "a戊"));
		NewMainActivity main = start(NewMainActivity.class, waitForStart(login, NewMainActivity.class));
		SwitchAccountActivity ask = start(SwitchAccountActivity.class, waitForStart(main, SwitchAccountActivity.class));
		// tv_btn_switch2 declines: only the ask screen closes and the saved user stays the same.
		ask.findViewById(R.id.tv_btn_switch2).performClick();
		assertTrue(ask.isFinishing());
		assertFalse(main.isFinishing());
		assertEquals(user.getString("userId"), saved().getUserId());

		NewMainActivity next = start(NewMainActivity.class, new Intent());
		waitFor(() -> true);
		// A new main screen does not ask again, and no backend user exists for the declined phone.
		assertFalse(opened(next).contains(SwitchAccountActivity.class.getName()));
		assertNull(server.store.userBy("telphone", "13800001405"));
	}
}
