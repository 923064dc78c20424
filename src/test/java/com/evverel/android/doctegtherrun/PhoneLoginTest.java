/*
 * Tests login by phone and code through NewLoginActivity, with the helpers of AccountTest: type a
 * number, ask for a code, read the code the server issued from server.lastCode, type it and log
 * in. A known user is saved and NewMainActivity opens; an unknown number goes on to
 * ConfidenceAcquisitionActivity, where a name registers the user first. The remaining cases check
 * the hints for an empty or wrong number, a missing or wrong code, a second request within 60 s
 * and a missing network, each leaving no user saved.
 */
package com.evverel.android.doctegtherrun;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.activity.ConfidenceAcquisitionActivity;
import com.evverel.android.doctegtherrun.activity.NewLoginActivity;
import com.evverel.android.doctegtherrun.activity.NewMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone login with a code; the user saved and the main screen opened. */
public class PhoneLoginTest extends AccountTest {

	@Test
	public void codeThenLoginSavesUserAndOpensMain() {
		JSONObject user = newUser("13800001201", "a手机");
		NewLoginActivity login = start(NewLoginActivity.class, new Intent());
		Button getCode = login.findViewById(R.id.btn_get_code);
		type(login, R.id.edt_phone, "13800001201");
		getCode.performClick();
		// Waits until a code is issued and the progress dialog has closed, so the countdown has
		// begun.
		waitFor(() -> server.lastCode("13800001201") != null && !ShadowDialog.getLatestDialog().isShowing());
		// Advancing the main looper by one second brings the countdown's first tick, which shows
		// 60S.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("60S", getCode.getText().toString());

		type(login, R.id.edt_phone_code, server.lastCode("13800001201"));
		login.findViewById(R.id.btn_login).performClick();
		// The main screen must start and the login screen finish; saved() then holds the known
		// user's id and name.
		waitForStart(login, NewMainActivity.class);
		assertTrue(login.isFinishing());
		assertEquals(user.getString("userId"), saved().getUserId());
		assertEquals("a手机", saved().getUserName());
	}

	@Test
	public void unknownPhoneIsRegisteredThroughConfidenceAcquisition() {
		NewLoginActivity login = start(NewLoginActivity.class, new Intent());
		type(login, R.id.edt_phone, "13800001202");
		login.findViewById(R.id.btn_get_code).performClick();
		waitFor(() -> server.lastCode("13800001202") != null);
		type(login, R.id.edt_phone_code, server.lastCode("13800001202"));
		login.findViewById(R.id.btn_login).performClick();

		// waitForStart returns the intent that opens the registration screen, which is then
		// started with it.
		ConfidenceAcquisitionActivity info = start(ConfidenceAcquisitionActivity.class, waitForStart(login, ConfidenceAcquisitionActivity.class));
		EditText phone = info.findViewById(R.id.et_phone);
		// The number comes over from the login screen and cannot be edited.
		assertEquals("13800001202", phone.getText().toString());
		assertFalse(phone.isEnabled());
		type(info, R.id.et_name, "a新跑友");
		info.findViewById(R.id.ll_next).performClick();
		waitForStart(info, NewMainActivity.class);
		// Finishing registration closes both the login and the registration screens; the new user
		// in the store has the number and the typed name.
		assertTrue(login.isFinishing() && info.isFinishing());
		JSONObject user = server.store.users.get(saved().getUserId());
		assertEquals("13800001202", user.getString("telphone"));
		assertEquals("a新跑友", user.getString("userName"));
	}

	@Test
	public void emptyOrWrongPhoneAsksNoCode() {
		NewLoginActivity login = start(NewLoginActivity.class, new Intent());
		// Each case is a number and its hint: an empty one and a ten-digit one; both buttons must
		// give the same hint.
		String[][] cases = {{"", "手机号不能为空"}, {"1380000120", "手机号不正确"}};
		for (String[] c : cases) {
			type(login, R.id.edt_phone, c[0]);
			login.findViewById(R.id.btn_get_code).performClick();
			assertEquals(c[1], toast());
			login.findViewById(R.id.btn_login).performClick();
			assertEquals(c[1], toast());
			// No code was issued for a refused number.
			assertNull(server.lastCode(c[0]));
		}
		// eleven digits that are no mobile number get no code
		type(login, R.id.edt_phone, "12800001203");
		login.findViewById(R.id.btn_get_code).performClick();
		assertEquals("请输入正确的手机号", toast());
		assertNull(server.lastCode("12800001203"));
		// A valid number with an empty code is refused before any request.
		type(login, R.id.edt_phone, "13800001203");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("验证码不能为空", toast());
		// No dialog was shown during the whole test, so neither refused tap began a request.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void wrongCodeRefusedCodeAndNoNetworkLogNobodyIn() {
		newUser("13800001204", "a错码");
		NewLoginActivity login = start(NewLoginActivity.class, new Intent());
		type(login, R.id.edt_phone, "13800001204");
		login.findViewById(R.id.btn_get_code).performClick();
		waitFor(() -> server.lastCode("13800001204") != null && !ShadowDialog.getLatestDialog().isShowing());
		String code = server.lastCode("13800001204");

		// wrong code: the backend answers statusCode 0 and nobody is logged in
		type(login, R.id.edt_phone_code, code.equals("000000") ? "111111" : "000000");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(login.isFinishing());
		// An empty saved user id means nobody was logged in.
		assertEquals("", saved().getUserId());

		// a second screen asking again within 60 s: the backend refuses and its message is shown
		NewLoginActivity again = start(NewLoginActivity.class, new Intent());
		type(again, R.id.edt_phone, "13800001204");
		again.findViewById(R.id.btn_get_code).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("同一手机号时间小于60s不能再次发送！", toast());
		// The refused request leaves the first code in place.
		assertEquals(code, server.lastCode("13800001204"));

		// no network: the right code is not sent
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is taken away for the whole application, so the first login screen sees it
		// too.
		shadowOf(cm).setActiveNetworkInfo(null);
		type(login, R.id.edt_phone_code, code);
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请检查网络配置", toast());
		// settle lets pending work run before the screen and the saved user are checked.
		settle();
		assertFalse(login.isFinishing());
		assertEquals("", saved().getUserId());
	}
}
