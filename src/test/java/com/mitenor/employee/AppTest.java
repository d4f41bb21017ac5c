package com.mitenor.employee;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mitenor.employee.config.EmployeeConfig;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.activity.login.LoginActivity;
import com.mitenor.employee.utils.UIUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the app under Robolectric against the backend stand-in: one stand-in for the whole run,
 * the app's addresses pointed at it before HttpKit is loaded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	public static final String PASSWORD = "123456";

	protected Application app;

	@Before
	public void pointAppAtBackend() throws Exception {
		int port = BackendServer.start(0);
		BackendServer.reset();
		EmployeeConfig.HOST = "http://127.0.0.1:" + port;
		EmployeeConfig.SV_NIU = "127.0.0.1:" + port;
		HttpKit.coursePDFRoot = "http://127.0.0.1:" + port + "/files/";
		app = RuntimeEnvironment.getApplication();
		// a new start is a new process: no tap of an earlier test counts as a fast second tap
		lastClick().setLong(null, 0);
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** Runs the main looper until the condition holds (answers from the stand-in arrive there). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Opens the next screen the app started, as the system would. */
	protected Activity openNext() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertTrue("no screen was started", intent != null);
		return open(intent);
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T open(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	protected <T extends Activity> T open(Class<T> cls) {
		return open(new Intent(app, cls));
	}

	/** Logs in on the login screen as the user would; answers the screen it opens (HomeActivity). */
	protected Activity login(String account) {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.et_name, account);
		type(login, R.id.et_password, PASSWORD);
		waitOutFastTap();
		login.findViewById(R.id.bt_login).performClick();
		waitFor(login::isFinishing);
		return openNext();
	}

	private static Field lastClick() throws NoSuchFieldException {
		Field f = UIUtils.class.getDeclaredField("lastClickTime");
		f.setAccessible(true);
		return f;
	}

	/** A user's next tap comes after UIUtils.isFastClick's half second, not within it. */
	protected static void waitOutFastTap() {
		try {
			long wait = lastClick().getLong(null) + 510 - System.currentTimeMillis();
			if (wait > 0) {
				Thread.sleep(wait);
			}
		} catch (ReflectiveOperationException | InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertTrue("no view to click", v != null);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
