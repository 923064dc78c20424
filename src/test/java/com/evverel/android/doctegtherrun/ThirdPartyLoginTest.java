/*
 * Drives WeChat and QQ login, new-user registration and account binding through the app's own
 * screens, checking the results against the base class's backend (server) and the saved login info
 * (saved()). Each test first sets the profile a platform's sign-in will return, then clicks the
 * matching button and waits for the next screen, toast or button text. A known uid goes straight
 * to a main screen. An unknown one goes through ConfidenceAcquisitionActivity and
 * VerificationCodeActivity before reaching main. On the binding screen each button flips between
 * 绑定 (bind) and 解除绑定 (unbind).
 */
package com.evverel.android.doctegtherrun;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.activity.BindAccountActivity;
import com.evverel.android.doctegtherrun.activity.ConfidenceAcquisitionActivity;
import com.evverel.android.doctegtherrun.activity.LoginActivity;
import com.evverel.android.doctegtherrun.activity.MainActivity;
import com.evverel.android.doctegtherrun.activity.NewLoginActivity;
import com.evverel.android.doctegtherrun.activity.NewMainActivity;
import com.evverel.android.doctegtherrun.activity.VerificationCodeActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.LoginReInfoBeenAll;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat / QQ login through the sign-in stand-in, binding and unbinding accounts. */
public class ThirdPartyLoginTest extends AccountTest {

	/**
	 * Both profiles are cleared before each test, so a WeChat or QQ click with no signIn first
	 * finds no profile; the refused-bind test relies on this for its 授权失败 (authorization failed)
	 * toast.
	 */
	@Before
	public void signedOut() {
		UMShareAPI.setProfileForTest(SHARE_MEDIA.WEIXIN, null);
		UMShareAPI.setProfileForTest(SHARE_MEDIA.QQ, null);
	}

	/**
	 * Sets the profile the next sign-in on platform returns. Binding stores its uid as the
	 * account's openid (WeChat) or qqid (QQ), and the registration screen prefills its name.
	 */
	private static void signIn(SHARE_MEDIA platform, String uid, String name) {
		UMShareAPI.setProfileForTest(platform, Map.of("uid", uid, "name", name, "gender", "男", "iconurl", "/files/a-" + uid + ".png"));
	}

	@Test
	public void weChatLoginOfKnownUserOpensMain() {
		// The account is made with the uid a-wx-1301, which the sign-in below returns, so login
		// needs no registration.
		JSONObject user = newUser("13800001301", "a微信", "a-wx-1301");
		signIn(SHARE_MEDIA.WEIXIN, "a-wx-1301", "微信名");
		NewLoginActivity login = start(NewLoginActivity.class, new Intent());
		login.findViewById(R.id.im_login_wei).performClick();
		waitForStart(login, NewMainActivity.class);
		assertEquals(user.getString("userId"), saved().getUserId());

		// the older login screen (opened from a web page) does the same and opens the older main screen
		LoginReInfoSharedPrefHelper.getInstance(login).clearSharedPrefHelper();
		LoginActivity old = start(LoginActivity.class, new Intent());
		old.findViewById(R.id.login_out).performClick();
		waitForStart(old, MainActivity.class);
		// The saved login was cleared before this screen opened, so this userId can only come from
		// the second sign-in.
		assertEquals(user.getString("userId"), saved().getUserId());
	}

	@Test
	public void qqLoginOfNewUserRegistersWithCode() {
		signIn(SHARE_MEDIA.QQ, "a-qq-1302", "a企鹅");
		NewLoginActivity login = start(NewLoginActivity.class, new Intent());
		login.findViewById(R.id.im_login_qq).performClick();

		// start receives the Intent that waitForStart returned, so the next screen opens with
		// whatever the previous one put in it, such as the QQ name checked below.
		ConfidenceAcquisitionActivity info = start(ConfidenceAcquisitionActivity.class, waitForStart(login, ConfidenceAcquisitionActivity.class));
		assertEquals("a企鹅", ((EditText) info.findViewById(R.id.et_name)).getText().toString());
		type(info, R.id.et_phone, "13800001302");
		info.findViewById(R.id.ll_next).performClick();

		VerificationCodeActivity verify = start(VerificationCodeActivity.class, waitForStart(info, VerificationCodeActivity.class));
		// Waits until the backend has recorded a code for this phone, since it is not there yet
		// when the screen opens.
		waitFor(() -> server.lastCode("13800001302") != null);
		String code = server.lastCode("13800001302");
		// Types a code sure to differ from the real one: 111111 if the backend sent 000000,
		// otherwise 000000, so the check always sees a mismatch and shows the 验证码不正确 (wrong code)
		// toast.
		type(verify, R.id.login_phone_num, code.equals("000000") ? "111111" : "000000");
		verify.findViewById(R.id.ll_next).performClick();
		waitFor(() -> "验证码不正确".equals(toast()));
		assertFalse(verify.isFinishing());

		type(verify, R.id.login_phone_num, code);
		verify.findViewById(R.id.ll_next).performClick();
		waitForStart(verify, NewMainActivity.class);
		assertTrue(login.isFinishing() && info.isFinishing() && verify.isFinishing());
		// The new account is looked up in the backend store by the saved userId, which shows the
		// typed phone and the QQ name were stored on it.
		JSONObject user = server.store.users.get(saved().getUserId());
		assertEquals("13800001302", user.getString("telphone"));
		assertEquals("a企鹅", user.getString("userName"));

		// the next QQ sign-in finds the account
		LoginReInfoSharedPrefHelper.getInstance(login).clearSharedPrefHelper();
		// The same QQ uid is still signed in, and registration linked it to the new account, so
		// this login goes straight to main.
		NewLoginActivity next = start(NewLoginActivity.class, new Intent());
		next.findViewById(R.id.im_login_qq).performClick();
		waitForStart(next, NewMainActivity.class);
		assertEquals(user.getString("userId"), saved().getUserId());
	}

	@Test
	public void bindAndUnbindWeChatAndQQ() {
		JSONObject user = loginAs("13800001303", "a绑定");
		BindAccountActivity bind = start(BindAccountActivity.class, new Intent());
		Button weixin = bind.findViewById(R.id.btn_wei_xin), qq = bind.findViewById(R.id.btn_qq);
		assertTrue(texts(bind.getWindow().getDecorView()).contains("13800001303"));
		assertEquals("绑定", weixin.getText().toString());

		signIn(SHARE_MEDIA.WEIXIN, "a-wx-1303", "微信名");
		weixin.performClick();
		// Waits for the asynchronous bind answer. The uid then appears both on the backend account
		// and in the saved login info.
		waitFor(() -> weixin.getText().toString().equals("解除绑定"));
		assertEquals("a-wx-1303", user.getString("openid"));
		assertEquals("a-wx-1303", saved().getOpenid());

		signIn(SHARE_MEDIA.QQ, "a-qq-1303", "QQ名");
		qq.performClick();
		waitFor(() -> qq.getText().toString().equals("解除绑定"));
		assertEquals("a-qq-1303", user.getString("qqid"));

		// A click on a bound button unbinds. Only the WeChat openid becomes empty; the QQ binding
		// stays.
		weixin.performClick();
		waitFor(() -> weixin.getText().toString().equals("绑定"));
		assertEquals("", user.getString("openid"));
		assertEquals("", saved().getOpenid());
		assertEquals("a-qq-1303", saved().getQqid());

		// a new visit shows what is bound
		BindAccountActivity again = start(BindAccountActivity.class, new Intent());
		assertEquals("绑定", ((Button) again.findViewById(R.id.btn_wei_xin)).getText().toString());
		assertEquals("解除绑定", ((Button) again.findViewById(R.id.btn_qq)).getText().toString());
	}

	@Test
	public void failedSignInRefusedBindAndNoNetworkBindNothing() {
		// a saved user whose phone the backend does not know: binding is refused (statusCode 2)
		JSONObject stranger = JSON.parseObject("{\"userId\":\"a-1304\",\"telphone\":\"13800001304\",\"userName\":\"a无号\",\"openid\":\"\",\"qqid\":\"\"}");
		// Login info is saved directly, with no backend account behind it, so the app acts as a
		// logged-in user whose phone the backend does not know.
		LoginReInfoSharedPrefHelper.getInstance(RuntimeEnvironment.getApplication()).setLoginReInfo(JSON.toJavaObject(stranger, LoginReInfoBeenAll.class));
		BindAccountActivity bind = start(BindAccountActivity.class, new Intent());
		Button weixin = bind.findViewById(R.id.btn_wei_xin);

		// No WeChat profile is set here, so authorization fails before any bind request and the
		// button stays at 绑定.
		weixin.performClick();
		waitFor(() -> "授权失败".equals(toast()));
		assertEquals("绑定", weixin.getText().toString());

		signIn(SHARE_MEDIA.WEIXIN, "a-wx-1304", "微信名");
		weixin.performClick();
		// Sign-in now succeeds and a bind request is made. Once the latest dialog closes the
		// refusal has been handled, leaving the button and the saved openid unchanged.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("绑定", weixin.getText().toString());
		assertEquals("", saved().getOpenid());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the login stops at the 请检查网络配置 (check network settings) toast.
		// The saved login was cleared just before, so the empty userId shows this attempt saved
		// nothing.
		shadowOf(cm).setActiveNetworkInfo(null);
		LoginReInfoSharedPrefHelper.getInstance(bind).clearSharedPrefHelper();
		NewLoginActivity login = start(NewLoginActivity.class, new Intent());
		login.findViewById(R.id.im_login_wei).performClick();
		waitFor(() -> "请检查网络配置".equals(toast()));
		assertEquals("", saved().getUserId());
	}
}
