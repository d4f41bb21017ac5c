package com.mitenor.employee.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mitenor.employee.AppTest;
import com.mitenor.employee.R;
import com.mitenor.employee.ui.activity.HomeActivity;
import com.mitenor.employee.ui.activity.launcher.LauncherActivity;
import com.mitenor.employee.ui.activity.login.GuideActivity;
import com.mitenor.employee.ui.activity.login.LoginActivity;
import com.mitenor.employee.utils.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** J1: starting the app from its icon. */
public class LaunchTest extends AppTest {

	/** A first run shows the guide, whose last page opens login; later starts go to login, then home once logged in. */
	@Test
	public void firstRunGuidesThenLaterStartsGoToLoginOrHome() throws Exception {
		// The 40 s bound in launch() covers the 10 s first-run wait, so no preference is set up
		// before this first start.
		Activity guide = launch();
		assertEquals(GuideActivity.class, guide.getClass());
		// Only the last guide page's button is enabled; the first page's starts disabled.
		assertFalse(button(guide, 0).isEnabled());
		ViewPager pages = (ViewPager) guide.findViewById(R.id.vp_guide);
		// Two swipes from page 0 reach index 2, the last page, whose fragment only exists once the
		// pager has moved there.
		swipe(pages);
		swipe(pages);
		assertEquals(2, pages.getCurrentItem());
		View go = button(guide, 2);
		assertTrue(go.isEnabled());
		go.performClick();
		assertTrue(guide.isFinishing());
		assertEquals(LoginActivity.class, openNext().getClass());

		// The second start skips the guide but still lands on login because nobody is logged in
		// yet.
		assertEquals(LoginActivity.class, launch().getClass());
		login("13800000086");
		assertEquals(HomeActivity.class, launch().getClass());
	}

	/** Back during the splash starts no screen; turning the device during it starts the next screen once. */
	@Test
	public void backOrTurnDuringSplashStartsTheNextScreenOnlyOnce() throws Exception {
		// Stores the installed version name under "verisionName" so the splash does not take the
		// first-run path that shows the guide.
		SharedPrefsUtil.putValue("verisionName", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
		LauncherActivity left = open(LauncherActivity.class);
		left.onBackPressed();
		assertTrue(left.isFinishing());
		ActivityController<LauncherActivity> turned = Robolectric.buildActivity(LauncherActivity.class).setup();
		turned.recreate();
		// the splash tasks run one after another, so both earlier ones have ended when the last one has
		waitFor(turned.get()::isFinishing);
		// Exactly one start across both splashes: none from the one left with Back, one from the
		// recreated one.
		assertNotNull(shadowOf(app).getNextStartedActivity());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** Starts the app from its icon; returns the screen the splash hands over to (a first run waits 10 s). */
	private Activity launch() throws InterruptedException {
		LauncherActivity splash = open(LauncherActivity.class);
		waitFor(40000, splash::isFinishing);
		return openNext();
	}

	/** A finger drag of most of the page to the left. */
	private static void swipe(ViewPager pages) {
		pages.beginFakeDrag();
		// Negative is leftwards; 0.7 of the width is past half a page, so the pager settles on the
		// next page instead of snapping back.
		pages.fakeDragBy(-pages.getWidth() * 0.7f);
		pages.endFakeDrag();
		// One second of looper time lets the settle animation run to its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pages.computeScroll(); // the last two frames of the settling (nothing draws here)
		pages.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The button of a guide page. */
	private static View button(Activity guide, int page) {
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>"; a page
		// not yet created gives null here and the call throws.
		return ((FragmentActivity) guide).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp_guide + ":" + page).getView().findViewById(R.id.bt_go);
	}
}
