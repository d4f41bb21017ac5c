package com.mitenor.employee;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.config.EmployeeConfig;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.activity.login.LoginActivity;
import com.mitenor.employee.ui.wheelViewUtils.adapter.WheelAdapter;
import com.mitenor.employee.ui.wheelViewUtils.view.WheelView;
import com.mitenor.employee.utils.UIUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the app under Robolectric against the backend stand-in: one stand-in for the whole run,
 * the app's addresses pointed at it before HttpKit is loaded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * login types this for every account, so each account used by the tests must take it.
	 */
	public static final String PASSWORD = "123456";

	protected Application app;

	@Before
	public void pointAppAtBackend() throws Exception {
		// The app is pointed at the returned port, not at a fixed one.
		int port = BackendServer.start(0);
		BackendServer.reset();
		pointAppAt(port);
		app = RuntimeEnvironment.getApplication();
		// a new start is a new process: no tap of an earlier test counts as a fast second tap
		lastClick().setLong(null, 0);
		// Granted so screens that use storage do not stop at a permission request.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** The app's addresses (its backend, avatars, course PDFs) at the stand-in's port. */
	static void pointAppAt(int port) {
		// Static fields, so they must be written before the code that reads them copies them.
		EmployeeConfig.HOST = "http://127.0.0.1:" + port;
		EmployeeConfig.SV_NIU = "127.0.0.1:" + port;
		HttpKit.coursePDFRoot = "http://127.0.0.1:" + port + "/files/";
	}

	/** A list of the stand-in's store (orders, customers, teachers, ...), to change as the school's staff would meanwhile. */
	@SuppressWarnings("unchecked")
	protected static List<JSONObject> store(String name) throws Exception {
		// Private fields read by reflection. The list returned is the server's own object, not a
		// copy, so editing it changes what the server holds.
		Field db = BackendServer.class.getDeclaredField("db");
		db.setAccessible(true);
		Object s = db.get(null);
		Field f = s.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (List<JSONObject>) f.get(s);
	}

	/** The stand-in's entry of a list (groups, customers, teachers) with the id, as the school's staff change it meanwhile. */
	protected static JSONObject entry(String list, long id) throws Exception {
		for (JSONObject e : store(list)) {
			if (e.getLongValue("id") == id) {
				return e;
			}
		}
		// Fails the test, naming the list and the id.
		throw new AssertionError("no " + list + " " + id);
	}

	private NetworkInfo online;

	/** Takes the device off its network (false) or puts it back (true). */
	protected void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The first call remembers the real connected network, so network(true) can bring it back
		// after network(false).
		online = online == null ? cm.getActiveNetworkInfo() : online;
		// A DISCONNECTED info rather than null: isConnected is false, so NetworkUtils reports
		// offline.
		shadowOf(cm).setActiveNetworkInfo(on ? online : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
	}

	/** The loading dialog (加载中) is up. */
	protected static boolean spinning() {
		Dialog d = ShadowDialog.getLatestDialog();
		// The progress image tells the loading dialog apart from other dialogs.
		return d != null && d.isShowing() && d.findViewById(R.id.widget_progress_image) != null;
	}

	/** Runs the main looper until the condition holds (answers from the stand-in arrive there). */
	public static void waitFor(BooleanSupplier condition) {
		waitFor(15000, condition);
	}

	/** As waitFor, for a condition that may take longer (a splash's wait). */
	public static void waitFor(long timeoutMs, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			// Idling runs what has already been posted to the main looper; network threads keep
			// running between checks.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Checked after the condition, so a condition that holds on the last pass still
			// passes.
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				// The pause gives the server and Volley's threads time to post their answers.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits until every answer the screen asked for has been delivered. */
	protected static void settle(Activity a) {
		// Only for screens extending BaseActivity; any other screen throws ClassCastException.
		waitFor(() -> pending(((BaseActivity) a).mQueue) == 0);
	}

	private static int pending(RequestQueue q) {
		try {
			// Volley keeps a request in mCurrentRequests until it is finished or cancelled.
			Field f = RequestQueue.class.getDeclaredField("mCurrentRequests");
			f.setAccessible(true);
			Set<?> s = (Set<?>) f.get(q);
			// Volley guards this set with its own lock, so the size is read under that lock.
			synchronized (s) {
				return s.size();
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Opens the next screen the app started, as the system would. */
	protected Activity openNext() {
		// getNextStartedActivity also removes the intent, so each started screen is opened only
		// once.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertTrue("no screen was started", intent != null);
		return open(intent);
	}

	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup() takes the screen through create, start, resume and visible, as a real start
			// does.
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
		LoginActivity login = submitLogin(account, PASSWORD);
		// Waits for the login screen to finish, then opens whatever it started.
		waitFor(login::isFinishing);
		return openNext();
	}

	/** Fills in the login form of a new login screen and taps 登录; answers the screen. */
	protected LoginActivity submitLogin(String account, String password) {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.et_name, account);
		type(login, R.id.et_password, password);
		// The pause keeps isFastClick from swallowing this tap after an earlier tap in the same
		// test.
		tapAfterPause(login, R.id.bt_login);
		return login;
	}

	private static Field lastClick() throws NoSuchFieldException {
		Field f = UIUtils.class.getDeclaredField("lastClickTime");
		f.setAccessible(true);
		return f;
	}

	/** A user's next tap comes after UIUtils.isFastClick's half second, not within it. */
	protected static void waitOutFastTap() {
		try {
			// 510 ms is 10 ms past the 500 ms window, as a margin for clock steps.
			long wait = lastClick().getLong(null) + 510 - System.currentTimeMillis();
			if (wait > 0) {
				Thread.sleep(wait);
			}
		} catch (ReflectiveOperationException | InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Taps a view that ignores a tap within 500 ms of the last, after the pause a user makes. */
	protected static void tapAfterPause(Activity a, int id) {
		waitOutFastTap();
		click(a, id);
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertTrue("no view to click", v != null);
		// performClick skips touch dispatch, so a view drawn over this one does not block it;
		// touch is for that case.
		v.performClick();
		idle();
	}

	/** Taps a view where it lies on screen, as a finger does: through whatever is drawn over it. */
	protected static void touch(View v) {
		// A width of 0 means not laid out yet, when the position would be wrong.
		waitFor(() -> v.getWidth() > 0);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// The centre in window coordinates, which the root view's dispatch expects.
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// UP comes 100 ms after DOWN, well under the long-press timeout, so it counts as a tap.
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Types into a search box and presses Enter (key down, key up); answers the one screen it opened. */
	protected Activity search(Activity a, int boxId, String text) {
		EditText box = a.findViewById(boxId);
		box.setText(text);
		// Both key events are sent, since a listener may act on either; the assert below checks it
		// acts only once.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Activity results = openNext();
		// A second screen means the Enter was handled on both key down and key up.
		assertNull("one Enter opened a second screen", shadowOf(app).getNextStartedActivity());
		return results;
	}

	/** The picker a row opens, once its first wheel has items (a subject list comes from the stand-in). */
	protected static View picker(Activity a, int rowId) {
		click(a, rowId);
		ViewGroup content = a.findViewById(android.R.id.content);
		// Takes the last child of the content view as the picker; the assert checks that it is
		// one.
		View p = content.getChildAt(content.getChildCount() - 1);
		assertTrue("no picker", p.findViewById(R.id.widget_picker_submit) != null);
		waitFor(() -> !items(p).isEmpty());
		return p;
	}

	/** The items of a picker's first wheel. */
	protected static List<Object> items(View picker) {
		List<Object> items = new ArrayList<>();
		try {
			Object wheel = ((ViewGroup) picker.findViewById(R.id.widget_picker_wheels)).getChildAt(0);
			// WheelView's adapter is private and read by reflection; a null adapter yields no
			// items.
			Field f = WheelView.class.getDeclaredField("adapter");
			f.setAccessible(true);
			WheelAdapter<?> adapter = (WheelAdapter<?>) f.get(wheel);
			for (int i = 0; adapter != null && i < adapter.getItemsCount(); i++) {
				items.add(adapter.getItem(i));
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return items;
	}

	/** Opens a row's picker, turns its wheels to the given places and confirms. */
	protected static void pick(Activity a, int rowId, int... places) {
		View p = picker(a, rowId);
		ViewGroup wheels = p.findViewById(R.id.widget_picker_wheels);
		for (int i = 0; i < places.length; i++) {
			((WheelView) wheels.getChildAt(i)).setCurrentItem(places[i]);
		}
		p.findViewById(R.id.widget_picker_submit).performClick();
		// the picker slides out and leaves the screen
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Once a screen started for a result has finished, hands its result to the screen that started it. */
	protected <T extends Activity> T choose(Activity parent, T child) {
		waitFor(child::isFinishing);
		// Robolectric does not pass a finished screen's result back by itself, so it is handed
		// over here.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
		return child;
	}

	/** Delivers an intent to a running single-task screen, as the system does. */
	protected static void deliver(Activity a, Intent intent) {
		// onNewIntent is called the way the system calls it for a running single-task screen.
		new Instrumentation().callActivityOnNewIntent(a, intent);
		idle();
	}

	/** A view of the dialog on top, once it shows. */
	private static View dialogView(int id) {
		// Waits until the latest dialog has this view, so an older dialog without it is not taken.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	/** Taps a view of the dialog on top once it shows. */
	protected static void tapDialog(int id) {
		dialogView(id).performClick();
		idle();
	}

	/** Closes the dialog on top with its close icon, tapped where it shows. */
	protected static void closeDialog(int id) {
		View close = dialogView(id);
		Dialog d = ShadowDialog.getLatestDialog();
		// Tapped by touch, not performClick, so a view lying over the close icon keeps the dialog
		// up and fails the assert.
		touch(close);
		assertFalse("the dialog stays", d.isShowing());
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
