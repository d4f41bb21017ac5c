/*
 * Drives the login and register screens through the AppTest helpers and checks the outcome in
 * three places: the app's preference file read by prefs(), the last toast, and the next started
 * activity. Outcomes that arrive after a request are polled with waitFor instead of asserted at
 * once. Registration reads the issued code from BackendServer.sentSmsCode and types it in, so the
 * whole code flow runs without a phone.
 */
package com.mitenor.employee.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RadioButton;

import com.mitenor.employee.AppTest;
import com.mitenor.employee.R;
import com.mitenor.employee.ui.activity.HomeActivity;
import com.mitenor.employee.ui.activity.login.LoginActivity;
import com.mitenor.employee.ui.activity.login.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** J3: logging in. */
public class LoginTest extends AppTest {

	/** A seeded account opens home on its first tab and stores the user (position 214 as 86). */
	@Test
	public void loginOpensHomeAndStoresTheUser() {
		Activity home = login("13800000214");
		assertEquals(HomeActivity.class, home.getClass());
		assertTrue(home.findViewById(R.id.rg_home).isShown());
		assertTrue(((RadioButton) home.findViewById(R.id.rb_home)).isChecked());
		SharedPreferences sp = prefs();
		// Only non-empty is checked, because the token value comes from the backend.
		assertFalse(sp.getString("token", "").isEmpty());
		assertEquals("13800000214", sp.getString("account", null));
		assertEquals("86", sp.getString("position_id", null));
		assertEquals(0, sp.getInt("role", -1));
	}

	/** Position 213 is stored as 40; the teacher role (12) gives role 1. */
	@Test
	public void positionAndRoleRules() throws InterruptedException {
		// submitLogin returns without waiting, so the stored position is polled until the login
		// result has been written.
		submitLogin("13800000213", PASSWORD);
		waitFor(() -> "40".equals(prefs().getString("position_id", null)));
		assertEquals(0, prefs().getInt("role", -1));
		submitLogin("13800000012", PASSWORD);
		// The account is polled here rather than the position, since only the account is sure to
		// change from the first login's value once the second login lands.
		waitFor(() -> "13800000012".equals(prefs().getString("account", null)));
		assertEquals("86", prefs().getString("position_id", null));
		assertEquals(1, prefs().getInt("role", -1));
	}

	/** An empty password stops at the form check before any request; a wrong one is refused and the screen stays. */
	@Test
	public void badInputStaysOnLogin() throws InterruptedException {
		LoginActivity login = submitLogin("13800000086", "");
		assertEquals("请输入密码", lastToast());
		// The progress dialog is taken as the sign that a request went out, so its absence proves
		// the form check stopped the login.
		assertNull("a request went out", ShadowDialog.getLatestDialog());
		waitOutFastTap();
		type(login, R.id.et_password, "654321");
		click(login, R.id.bt_login);
		// A dialog now shows that this time the request was sent.
		assertNotNull(ShadowDialog.getLatestDialog());
		waitFor(() -> "用户名或密码错误".equals(lastToast()));
		assertFalse(login.isFinishing());
		// Null means the wrong password started no other screen.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** 注册账号: a new number gets a code, registers, and logs in with its password. */
	@Test
	public void registerNewAccountThenLogIn() throws InterruptedException {
		LoginActivity login = open(LoginActivity.class);
		tapAfterPause(login, R.id.register);
		RegisterActivity register = (RegisterActivity) openNext();
		type(register, R.id.et_name, "13512345678");
		tapAfterPause(register, R.id.bt_sendsms);
		waitFor(() -> "验证码发送成功".equals(lastToast()));
		// The code the backend recorded for this number is typed in, so the registration can
		// complete.
		type(register, R.id.phone_code, BackendServer.sentSmsCode("13512345678"));
		type(register, R.id.et_password, "abc123");
		type(register, R.id.ed_pass_next, "abc123");
		tapAfterPause(register, R.id.bt_login);
		waitFor(register::isFinishing);
		assertEquals("注册成功", lastToast());
		// Finishing the register screen hands over to a new login screen.
		assertEquals(LoginActivity.class, openNext().getClass());
		LoginActivity again = submitLogin("13512345678", "abc123");
		waitFor(again::isFinishing);
		assertEquals(HomeActivity.class, openNext().getClass());
		// The freshly registered account is stored with role 1.
		assertEquals(1, prefs().getInt("role", -1));
	}

	/** A number that already has an account gets no code. */
	@Test
	public void takenNumberGetsNoRegisterCode() {
		RegisterActivity register = open(RegisterActivity.class);
		type(register, R.id.et_name, "13800000086");
		tapAfterPause(register, R.id.bt_sendsms);
		waitFor(() -> "该手机号已被注册".equals(lastToast()));
		// Null shows that the backend recorded no code for a taken number.
		assertNull(BackendServer.sentSmsCode("13800000086"));
	}

	/**
	 * The same preference file the app writes at login, read fresh on each call so polls see new
	 * values.
	 */
	private SharedPreferences prefs() {
		return app.getSharedPreferences("youwin_teacher_sp", Context.MODE_PRIVATE);
	}
}
