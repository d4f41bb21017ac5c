/*
 * Exercises the Me tab: from home it opens the profile, invitation and settings screens and checks
 * what each shows or changes. Native graphics mode gives decoded bitmaps real pixels, which
 * shows() samples to compare avatar colours. Every test starts from meTab(), which logs in and
 * selects the Me button. The settings test also writes a real file into the storage path the cache
 * size counts, and checks the push switch, the feedback counter and the about screen.
 */
package com.mitenor.employee.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.igexin.sdk.PushManager;
import com.mitenor.employee.AppTest;
import com.mitenor.employee.R;
import com.mitenor.employee.ui.activity.login.LoginActivity;
import com.mitenor.employee.ui.activity.me.AboutUsActivity;
import com.mitenor.employee.ui.activity.me.MeInfoActivity;
import com.mitenor.employee.ui.activity.me.SysEmplace;
import com.mitenor.employee.ui.activity.me.TakeFriendsActivity;
import com.mitenor.employee.utils.FileUtils;
import com.mitenor.employee.utils.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** J33–J35, J37: the Me tab's profile, invitation, settings and logout, against the stand-in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTest extends AppTest {

	/** Logs in as 李学管 (HR id 303, avatar colour B04AA8 in the stand-in) and opens the Me tab. */
	private Activity meTab() {
		Activity home = login("13800000086");
		click(home, R.id.rb_me);
		return home;
	}

	/** True when the view shows a picture of the given colour (within what RGB_565 keeps of it). */
	private static boolean shows(ImageView v, int rgb) {
		Drawable d = v.getDrawable();
		// A placeholder or any non-bitmap drawable counts as not showing the picture yet, so
		// waitFor keeps polling.
		if (!(d instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		// Only the centre pixel is sampled, so a round crop or border cannot affect the result.
		int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		// Shifts 0, 8 and 16 compare blue, green and red; the alpha byte at 24 is never compared.
		for (int shift = 0; shift < 24; shift += 8) {
			// RGB_565 keeps 5 or 6 bits per channel, so a decoded channel can drift by a few
			// units; a tolerance of 8 covers that. For 0xB04AA8, red 176 must come back within
			// 168..184.
			if (Math.abs((p >> shift & 0xFF) - (rgb >> shift & 0xFF)) > 8) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void profileShowsNameDepartmentPhoneAndAvatar() {
		click(meTab(), R.id.header);
		MeInfoActivity info = (MeInfoActivity) openNext();
		// The name arrives after a request, so it is polled; the campus and phone fields are
		// assumed filled by then.
		waitFor(() -> "李学管".equals(text(info, R.id.tv_name)));
		assertEquals("示例校区", text(info, R.id.tv_leader_brithday));
		assertEquals("13800000086", text(info, R.id.tv_phone));
		ImageView face = (ImageView) info.findViewById(R.id.iv_circle_face);
		ImageView background = (ImageView) info.findViewById(R.id.iv_me_face);
		// The avatar is shown twice, round and as background, and both load later, so both are
		// polled together.
		waitFor(() -> shows(face, 0xB04AA8) && shows(background, 0xB04AA8));
	}

	@Test
	public void inviteFriendsShowsCountAndShares() {
		click(meTab(), R.id.re_4);
		TakeFriendsActivity take = (TakeFriendsActivity) openNext();
		waitFor(() -> "4".equals(text(take, R.id.tv_friends_num)));
		click(take, R.id.bt_take_friends);
		// Sharing goes through a system chooser, so only the intent action is checked.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void settingsSwitchCacheFeedbackAbout() throws Exception {
		click(meTab(), R.id.re_6);
		// Written before openNext builds the settings screen, so the size it computes counts these
		// 3072 bytes.
		File cached = new File(FileUtils.getExternalStoragePath(), "cached.bin");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[3072]);
		}
		SysEmplace sys = (SysEmplace) openNext();
		// Any size starting with a nonzero digit and ending in KB passes, so the exact rounding
		// does not matter.
		waitFor(() -> text(sys, R.id.tv_cache).matches("[1-9].*KB"));

		View sw = sys.findViewById(R.id.swit);
		// A down then an up at one point make a tap, which toggles the switch off.
		sw.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		sw.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertFalse(PushManager.getInstance().isPushTurnedOn(app));
		assertEquals("close", SharedPrefsUtil.getValue("switch_flag", ""));

		click(sys, R.id.re_huan);
		// Clearing the cache must show 0K and delete the file written above.
		waitFor(() -> "0K".equals(text(sys, R.id.tv_cache)));
		assertFalse(cached.exists());

		// The counter is read before the click, so exactly one more open proves the click opened
		// feedback.
		int opened = FeedbackAPI.getOpenCount();
		click(sys, R.id.re_user_fk);
		assertEquals(opened + 1, FeedbackAPI.getOpenCount());

		click(sys, R.id.re_aboue_me);
		AboutUsActivity about = (AboutUsActivity) openNext();
		assertEquals("版本号：2.6.1", text(about, R.id.tv_about_version));
	}

	@Test
	public void logoutClearsPreferencesAndReturnsToLogin() {
		click(meTab(), R.id.re_6);
		SysEmplace sys = (SysEmplace) openNext();
		click(sys, R.id.logon);
		assertTrue(sys.isFinishing());
		// Both values fall back to an empty string, so an empty result means the keys were
		// cleared.
		assertEquals("", SharedPrefsUtil.getValue("token", ""));
		assertEquals("", SharedPrefsUtil.getValue("account", ""));
		assertNull(PushManager.getInstance().getAlias());
		// Compared by class name, since only the started intent is available.
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
