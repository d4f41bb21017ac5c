/*
 * Checks how Back leaves the app. On the login screen one press finishes the activity and kills
 * the process, while on home the first press only shows a toast and a second press exits. Each
 * press goes through back(), so the key handling runs as it would on a device before anything is
 * asserted.
 */
package com.mitenor.employee.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import com.mitenor.employee.AppTest;
import com.mitenor.employee.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

/** J2: leaving the app with Back. */
public class LeaveTest extends AppTest {

	@Test
	public void backOnLoginExits() {
		Activity login = open(LoginActivity.class);
		back(login);
		assertTrue(login.isFinishing());
		// Finishing alone would leave the process alive, so ShadowProcess.wasKilled on our own pid
		// is what proves the app exited.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/** The first Back on home only warns; a second one at once exits. */
	@Test
	public void backTwiceOnHomeExits() {
		Activity home = login("13800000086");
		back(home);
		assertEquals("再按一次退出", lastToast());
		assertFalse(home.isFinishing());
		// Checked between the two presses, so the warning press is shown not to kill the process.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		back(home);
		assertTrue(home.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/**
	 * Sends a full press, key down then key up, since Activity reacts to Back on the up event;
	 * idling the main looper then runs whatever the press posted.
	 */
	private static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
