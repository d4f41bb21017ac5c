/*
 * Covers changing the password from settings while logged in, resetting a forgotten one from the
 * login screen, and the reset screen's input checks. Each SMS code is read from
 * BackendServer.sentSmsCode. Success is proven through logsIn, which tries a fresh login and
 * reports whether home opened, so the old password failing and the new one working shows the
 * change reached the backend.
 */
package com.mitenor.employee.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.mitenor.employee.AppTest;
import com.mitenor.employee.R;
import com.mitenor.employee.ui.activity.HomeActivity;
import com.mitenor.employee.ui.activity.login.LoginActivity;
import com.mitenor.employee.ui.activity.login.SmsCheckActivity;
import com.mitenor.employee.ui.activity.login.UpdatePassActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** J36, J4: changing the password from the settings and resetting it from the login screen. */
public class PasswordTest extends AppTest {

	private static final String PHONE = "13800000086";

	/**
	 * Polls until the newest toast has exactly this text.
	 */
	private static void toast(String text) {
		waitFor(() -> text.equals(lastToast()));
	}

	/** Logs in on a fresh login screen with the given password; true when it opens the home screen. */
	private boolean logsIn(String password) throws InterruptedException {
		// Clearing toasts first stops an error toast from an earlier attempt from ending the wait
		// at once.
		ShadowToast.reset();
		LoginActivity login = submitLogin(PHONE, password);
		// The wait ends on either outcome, success or refusal.
		waitFor(() -> login.isFinishing() || "用户名或密码错误".equals(lastToast()));
		// The && runs openNext only when the login screen finished.
		return login.isFinishing() && openNext() instanceof HomeActivity;
	}

	private static void enter(Activity a, String code, String password, String again) {
		type(a, R.id.phone_code, code);
		type(a, R.id.et_password, password);
		type(a, R.id.ed_pass_next, again);
	}

	@Test
	public void changePasswordFromSettings() throws Exception {
		Activity home = login(PHONE);
		click(home, R.id.rb_me);
		click(home, R.id.re_6);
		click(openNext(), R.id.re_pass);
		UpdatePassActivity update = (UpdatePassActivity) openNext();
		// The logged-in number is shown with its middle four digits masked.
		assertEquals("当前登录的手机号为：138****0086", text(update, R.id.tv_phone));
		click(update, R.id.bt_sendsms);
		toast("验证码发送成功");
		enter(update, BackendServer.sentSmsCode(PHONE), "654321", "654321");
		click(update, R.id.bt_login);
		waitFor(update::isFinishing);
		toast("修改成功");
		// The old password is tried first, so the new one is tested on a fresh screen afterwards.
		assertFalse(logsIn(PASSWORD));
		assertTrue(logsIn("654321"));
	}

	@Test
	public void resetForgottenPasswordFromLogin() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		tapAfterPause(login, R.id.tv_forget);
		SmsCheckActivity sms = (SmsCheckActivity) openNext();
		type(sms, R.id.et_name, PHONE);
		tapAfterPause(sms, R.id.bt_sendsms);
		toast("验证码发送成功");
		enter(sms, BackendServer.sentSmsCode(PHONE), "abc123", "abc123");
		tapAfterPause(sms, R.id.bt_login);
		waitFor(sms::isFinishing);
		toast("修改成功");
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(logsIn("abc123"));
	}

	@Test
	public void phoneAndPasswordChecksAndWrongCode() throws Exception {
		SmsCheckActivity sms = open(SmsCheckActivity.class);
		tapAfterPause(sms, R.id.bt_sendsms);
		toast("请输入手机号");
		// A number that fails the format check must not lead to any code being recorded.
		type(sms, R.id.et_name, "12800000086");
		tapAfterPause(sms, R.id.bt_sendsms);
		toast("请输入正确的手机号");
		assertNull(BackendServer.sentSmsCode("12800000086"));

		type(sms, R.id.et_name, PHONE);
		tapAfterPause(sms, R.id.bt_sendsms);
		toast("验证码发送成功");
		String code = BackendServer.sentSmsCode(PHONE);
		// An empty code is refused before the passwords are compared.
		enter(sms, "", "abc123", "abc123");
		tapAfterPause(sms, R.id.bt_login);
		toast("验证码不能为空");
		enter(sms, code, "abc123", "abc124");
		tapAfterPause(sms, R.id.bt_login);
		toast("两次输入的密码不一致");

		// Picks a code sure to differ from the real one: 111111 if the real code is 000000, else
		// 000000.
		String wrong = code.equals("000000") ? "111111" : "000000";
		enter(sms, wrong, "abc123", "abc123");
		// Moving focus from the code field to the password field makes the screen check the code
		// before any tap.
		sms.findViewById(R.id.phone_code).requestFocus();
		sms.findViewById(R.id.et_password).requestFocus();
		toast("验证码错误");
		// Clearing toasts means the next error toast must come from the tap, not from the focus
		// change.
		ShadowToast.reset();
		tapAfterPause(sms, R.id.bt_login);
		toast("验证码错误");
		assertFalse(sms.isFinishing());
		// The refused code left the password unchanged, so the new one still cannot log in.
		assertFalse(logsIn("abc123"));
	}
}
