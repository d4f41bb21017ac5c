package com.mitenor.employee;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitenor.employee.config.EmployeeConfig;
import com.mitenor.employee.ui.activity.launcher.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import backend.BackendServer;

/**
 * The start (mvn -B test -Dtest=Start): the host's part of launching the app under Robolectric.
 * Starts the backend stand-in, points the app at it, launches LauncherActivity, grants storage at
 * its prompt, runs the main looper until the splash hands over, then prints the screen shown and
 * draws it to start.png in the build folder. Not a test of the app: its name keeps it out of the
 * normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	@Test
	public void start() throws Exception {
		// The backend is started first, and its returned port is what the app is pointed at.
		int port = BackendServer.start(0);
		AppTest.pointAppAt(port);
		System.out.println("backend stand-in on " + EmployeeConfig.HOST);

		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		// the user grants what the prompt asks
		PermissionsRequest ask = shadowOf(launcher).getLastRequestedPermission();
		// Without a request the grant steps below would fail on a null ask.
		assertNotNull("the splash asked for no permission", ask);
		// Granted at the application before the callback, so a permission check made inside the
		// callback also finds them granted.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
		// One result per requested permission, all granted; the two arrays must have the same
		// length.
		int[] granted = new int[ask.requestedPermissions.length];
		Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
		launcher.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, granted);

		// the splash waits (10 s on a first run) and then starts the next screen
		AppTest.waitFor(60000, launcher::isFinishing);
		// Null if the splash finished without starting anything.
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertNotNull("the splash started no screen", next);
		Activity screen = AppTest.open(next);
		shadowOf(Looper.getMainLooper()).idle();

		View decor = screen.getWindow().getDecorView();
		DisplayMetrics dm = screen.getResources().getDisplayMetrics();
		// The w360dp-h640dp-xhdpi qualifiers give a 2.0 density, so this is 720 × 1280 px.
		decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
		// Layout must come before printTexts, since getGlobalVisibleRect needs positions, and
		// before draw.
		decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
		System.out.println("on screen: " + screen.getClass().getName());
		printTexts(decor);

		// ARGB_8888 takes 4 bytes per pixel, so 720 × 1280 × 4 = 3,686,400 bytes.
		Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The resource's folder, then that folder's parent, is taken as the build folder. This
		// needs the resource as a plain file, because new File(URI) throws on a non-file URI.
		File build = new File(Start.class.getResource("/robolectric.properties").toURI()).getParentFile().getParentFile();
		File png = new File(build, "start.png");
		try (OutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: " + png);
	}

	/** The texts of the views the user can see. */
	private static void printTexts(View v) {
		// A hidden or fully clipped view is skipped together with all of its children.
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
