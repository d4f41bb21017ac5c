/*
 * Walks the lead screens end to end for two kinds of position. One kind gets a single list, and
 * the other gets 我的 and 全部 tabs whose titles carry counts. Helpers reach each state the way a user
 * would: through the home tile, tabs, list rows, text dialogs, wheel pickers and a drag gesture
 * for paging. Most of them wait until the screen shows the expected state before returning. The
 * job tests browse, search, view and call, add, edit and delete leads. The rule tests check save's
 * field order, who may edit, and a lead that has no phone.
 */
package com.mitenor.employee.lead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenor.employee.AppTest;
import com.mitenor.employee.R;
import com.mitenor.employee.ui.activity.detailinfo.IntentionCustomerInfoActivity;
import com.mitenor.employee.ui.activity.home.AddIntentionCustomerActivity;
import com.mitenor.employee.ui.activity.home.IntentionCustomerActivity;
import com.mitenor.employee.ui.activity.home.MyIntentionActivity;
import com.mitenor.employee.ui.activity.home.SearchIntentionActivity;
import com.mitenor.employee.ui.activity.home.UpdateIntentionCustomerInfoActivity;
import com.mitenor.employee.ui.wheelViewUtils.view.WheelView;
import com.mitenor.employee.utils.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Leads (J17–J22) from the home tile, for a position with one list (40, 199) and one with two tabs (79, 41). */
public class LeadTest extends AppTest {

	/** Logs in and taps the home tile 意向客户: the one list or the two tabs, by position. */
	private Activity leads(String account) {
		Activity home = login(account);
		tapAfterPause(home, R.id.ll_customer);
		// The toast record is cleared after the tile tap, so toast() later waits for a toast
		// raised by the lead screens and not by home.
		ShadowToast.reset();
		return openNext();
	}

	/** The list under root, once its first page is shown. */
	private static ListView list(View root) {
		// Neither the list nor its adapter may exist yet. The list counts as shown once the
		// adapter is set.
		waitFor(() -> {
			PullToRefreshListView p = (PullToRefreshListView) root.findViewById(R.id.my_student_pullList);
			return p != null && p.getRefreshableView().getAdapter() != null;
		});
		return ((PullToRefreshListView) root.findViewById(R.id.my_student_pullList)).getRefreshableView();
	}

	private static ListView list(Activity a) {
		return list(a.getWindow().getDecorView());
	}

	/** Tab 0 我的 or 1 全部 of IntentionCustomerActivity, once the counts have titled the tabs. */
	private static ListView tab(Activity a, int i) {
		ViewGroup indicator = (ViewGroup) a.findViewById(R.id.indicator);
		// The indicator gets its two children once the counts have titled the tabs, so waiting
		// here also lets titles() read the final text.
		waitFor(() -> indicator.getChildCount() == 2);
		indicator.getChildAt(i).performClick();
		// Forces a measure and layout so the chosen tab's page inside viewPager has views before
		// list searches it.
		layout(a);
		return list(a.findViewById(R.id.viewPager));
	}

	private static List<String> titles(Activity a) {
		ViewGroup indicator = (ViewGroup) a.findViewById(R.id.indicator);
		waitFor(() -> indicator.getChildCount() == 2);
		return Arrays.asList(((TextView) indicator.getChildAt(0)).getText().toString(),
				((TextView) indicator.getChildAt(1)).getText().toString());
	}

	private static void layout(Activity a) {
		// Runs 100 ms of posted work, measures the window at a fixed 480×800, lays it out, and
		// idles again, so that views created during layout, such as pager pages, exist afterwards.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View decor = a.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String row(ListView list, int i, int id) {
		// Builds a fresh row view from the adapter instead of reading on-screen rows, so rows
		// scrolled out of view can be read too.
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
	}

	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(row(list, i, R.id.tv_name));
		}
		return out;
	}

	/** Taps the row of that name and opens the lead's page once it has loaded. */
	private Activity open(ListView list, String name) {
		// indexOf gives -1 for a missing name, and the next assertion reports that with the name.
		int i = names(list).indexOf(name);
		assertTrue(name + " not listed", i >= 0);
		// The row index is passed as both the position and the id.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		Activity info = openNext();
		assertEquals(IntentionCustomerInfoActivity.class, info.getClass());
		// Waiting for the name means every later read sees the loaded lead and not empty fields.
		waitFor(() -> name.equals(text(info, R.id.tv_customer_name)));
		return info;
	}

	/** Waits for the toast, then forgets it, so that the next wait needs a new one. */
	private static void toast(String text) {
		waitFor(() -> lastToast() != null);
		assertEquals(text, lastToast());
		// Clearing after each check makes two equal toasts in a row each need their own wait, as
		// with the two 请填写客户姓名 in addChecksInOrderAndRefusesRepeatedPhone.
		ShadowToast.reset();
	}

	/** Types into the text dialog the row opened and taps 确定. */
	private static void dialog(String text) {
		// Takes the latest dialog shown, so it must come right after the tap that opened it, or
		// after an entry that the dialog refused and kept open.
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.et_dialog)).setText(text);
		d.findViewById(R.id.bt_sure).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Fills the rows that save asks for first: name, phone, grade (item) and channel source (item). */
	private static void fillRequired(Activity add, String name, String phone, int grade, int source) {
		tapAfterPause(add, R.id.rl_name);
		dialog(name);
		tapAfterPause(add, R.id.rl_phone);
		dialog(phone);
		// Waits until the phone shows on the row before moving on, since the number is checked
		// against used numbers.
		waitFor(() -> phone.equals(text(add, R.id.tv_customer_phone)));
		tapAfterPause(add, R.id.rl_grade);
		pick(add, "年级", grade);
		tapAfterPause(add, R.id.rl_channel_from);
		pick(add, "渠道来源", source);
	}

	/** Turns the wheel of the picker with that title to the item and taps 确定. */
	private static void pick(Activity a, String title, int item) {
		ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
		// Searches content's children from last to first, so if several pickers share a title, the
		// most recently added one is used.
		for (int i = content.getChildCount() - 1; i >= 0; i--) {
			View p = content.getChildAt(i);
			TextView t = (TextView) p.findViewById(R.id.widget_picker_title);
			if (t != null && title.equals(t.getText().toString())) {
				((WheelView) ((ViewGroup) p.findViewById(R.id.widget_picker_wheels)).getChildAt(0)).setCurrentItem(item);
				p.findViewById(R.id.widget_picker_submit).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no picker " + title);
	}

	/** Drags the list up past its end, as the user does to load the next page. */
	private static void pullUp(Activity a, ListView list) {
		// Selecting the last row first means the drag starts from the end of the list.
		list.setSelection(list.getAdapter().getCount() - 1);
		layout(a);
		View p = (View) list.getParent();
		long t = SystemClock.uptimeMillis();
		// The drag starts 10 px above the bottom of the list's parent and rises 40 px in each of
		// 12 moves, 480 px in all, which is where ACTION_UP is sent.
		float x = p.getWidth() / 2f, y = p.getHeight() - 10f;
		// Events are dispatched to the list's parent rather than to the ListView, so the view
		// holding the list receives the whole gesture.
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 12; i++) {
			p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y - 40 * i, 0));
		}
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y - 480, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent next() {
		// Robolectric returns null when nothing has been started since the last call, and
		// callWithoutPhoneToasts relies on that.
		return shadowOf(app).getNextStartedActivity();
	}

	// ---- one test per job ----

	@Test
	public void browseLeads() {
		ListView own = list(leads("13800000040"));
		assertEquals(Arrays.asList("孙三", "钱二", "赵一"), names(own));
		assertEquals("所属人: 孙顾问", row(own, 0, R.id.tv_intention));
		assertEquals("跟进状态: 跟进中", row(own, 0, R.id.tv_intention_state1Name));

		Activity tabs = leads("13800000079");
		// Tab titles carry their counts: 1 lead of the account's own and 11 for the school.
		assertEquals(Arrays.asList("我的 (1)", "全部 (11)"), titles(tabs));
		assertEquals(Arrays.asList("黄小十"), names(tab(tabs, 0)));
		ListView all = tab(tabs, 1);
		// 全部 shows a first page of 10 leads. The 11th row appears only after the pull-up loads the
		// next page.
		assertEquals(10, all.getAdapter().getCount());
		assertEquals("林小二", row(all, 0, R.id.tv_name));
		pullUp(tabs, all);
		waitFor(() -> all.getAdapter().getCount() == 11);
		assertEquals("赵一", row(all, 10, R.id.tv_name));
	}

	@Test
	public void searchLeadsByNameOrPhone() {
		Activity own = leads("13800000040");
		own.findViewById(R.id.search_customer).performClick();
		Activity his = openNext();
		ListView found = list(search(his, R.id.et_name, "钱"));
		assertEquals(Arrays.asList("钱二"), names(found));
		Activity info = open(found, "钱二");
		assertEquals(View.VISIBLE, info.findViewById(R.id.rl_channel).getVisibility());
		assertEquals("400电话", text(info, R.id.tv_channel_info));

		Activity tabs = leads("13800000041");
		tab(tabs, 1);
		tabs.findViewById(R.id.search_customer).performClick();
		his = openNext();
		TextView et2 = (TextView) his.findViewById(R.id.et_name);
		et2.setText("13500000004");
		// An ENTER key-up on the field starts the search, which opens SearchIntentionActivity.
		et2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Activity search = openNext();
		assertEquals(SearchIntentionActivity.class, search.getClass());
		assertEquals(Arrays.asList("李小四"), names(list(search)));
		// the back arrow reopens the school's lead list and closes the results
		click(search, R.id.img_back);
		assertTrue(search.isFinishing());
		assertEquals(IntentionCustomerActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void viewLeadAndCall() {
		Activity info = open(list(leads("13800000040")), "钱二");
		waitFor(() -> "英语".equals(text(info, R.id.tv_customer_consult)));
		assertEquals("钱二", text(info, R.id.tv_nick));
		assertEquals("女", text(info, R.id.tv_customer_gender));
		assertEquals("初二", text(info, R.id.tv_customer_grade));
		assertEquals("实验中学", text(info, R.id.tv_customer_school));
		assertEquals("中", text(info, R.id.tv_customer_intention));
		assertEquals("孙顾问", text(info, R.id.tv_customer_belong));
		assertEquals("钱红", text(info, R.id.tv_customer_mname));
		assertEquals("线上咨询", text(info, R.id.tv_channel_from));
		assertEquals("英语提分", text(info, R.id.tv_customer_content));
		touch(info.findViewById(R.id.iv_appointment));
		Intent dial = next();
		// ACTION_DIAL only opens the dialer, with the lead's number as a tel: URI.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13500000002", dial.getDataString());
		info.findViewById(R.id.iv_back).performClick();
		// Back starts the list screen again, so the started activity is checked.
		assertEquals(MyIntentionActivity.class.getName(), next().getComponent().getClassName());

		Activity tabs = leads("13800000079");
		Activity other = open(tab(tabs, 1), "李小四");
		assertEquals("吴顾问", text(other, R.id.tv_customer_belong));
		assertEquals("地推", text(other, R.id.tv_channel_info));
		other.findViewById(R.id.iv_back).performClick();
		Intent back = next();
		assertEquals(IntentionCustomerActivity.class.getName(), back.getComponent().getClassName());
		// The extra is "1", the same as the index of the 全部 tab the lead was opened from.
		assertEquals("1", back.getStringExtra("chooseIntention"));
	}

	@Test
	public void addLead() {
		Activity own = leads("13800000040");
		own.findViewById(R.id.add_customer).performClick();
		Activity add = openNext();
		assertEquals(AddIntentionCustomerActivity.class, add.getClass());
		// Opening the add screen finishes the list, so after saving, the list that is read is the
		// newly opened one.
		assertTrue(own.isFinishing());
		// Grade item 7 and source item 3 read back below as 初二 and 智能营销-媒体.
		fillRequired(add, "周测试", "13912340000", 7, 3);
		// The channel-detail row only appears once a source has been picked.
		waitFor(() -> add.findViewById(R.id.rl_channel_info).getVisibility() == View.VISIBLE);
		tapAfterPause(add, R.id.rl_channel_info);
		pick(add, "渠道详情", 1);
		tapAfterPause(add, R.id.rl_customer_gender);
		pick(add, "性别", 0);
		tapAfterPause(add, R.id.rl_customer_school);
		dialog("育才中学");
		tapAfterPause(add, R.id.rl_customer_intention);
		pick(add, "意向程度", 0);
		type(add, R.id.et_customer, "数学提分");
		tapAfterPause(add, R.id.tv_save);
		// The success text ends with a space.
		toast("保存成功 ");
		ListView list = list(openNext());
		// The new lead is listed first.
		assertEquals(Arrays.asList("周测试", "孙三", "钱二", "赵一"), names(list));
		Activity info = open(list, "周测试");
		assertEquals("男", text(info, R.id.tv_customer_gender));
		assertEquals("初二", text(info, R.id.tv_customer_grade));
		assertEquals("育才中学", text(info, R.id.tv_customer_school));
		assertEquals("高", text(info, R.id.tv_customer_intention));
		assertEquals("智能营销-媒体", text(info, R.id.tv_channel_from));
		assertEquals("抖音", text(info, R.id.tv_channel_info));
		assertEquals("数学提分", text(info, R.id.tv_customer_content));
		assertEquals(View.VISIBLE, info.findViewById(R.id.tv_edit).getVisibility());

		Activity tabs = leads("13800000079");
		titles(tabs);
		tabs.findViewById(R.id.add_customer).performClick();
		Activity add2 = openNext();
		fillRequired(add2, "吴测试", "13912340001", 0, 6);
		tapAfterPause(add2, R.id.tv_save);
		toast("保存成功 ");
		Activity back = openNext();
		// Both counts rise after the save: 我的 now holds the new lead ahead of 黄小十.
		assertEquals(Arrays.asList("我的 (2)", "全部 (13)"), titles(back));
		assertEquals(Arrays.asList("吴测试", "黄小十"), names(tab(back, 0)));
	}

	@Test
	public void editLead() {
		Activity info = open(list(leads("13800000040")), "钱二");
		info.findViewById(R.id.tv_edit).performClick();
		Activity edit = openNext();
		assertEquals(UpdateIntentionCustomerInfoActivity.class, edit.getClass());
		tapAfterPause(edit, R.id.rl_customer_gender);
		pick(edit, "性别", 0);
		tapAfterPause(edit, R.id.rl_customer_school);
		dialog("第一中学");
		tapAfterPause(edit, R.id.rl_customer_intention);
		pick(edit, "意向程度", 0);
		type(edit, R.id.et_customer, "英语口语");
		tapAfterPause(edit, R.id.tv_save);
		toast("保存成功 ");
		Activity again = openNext();
		waitFor(() -> "英语口语".equals(text(again, R.id.tv_customer_content)));
		assertEquals("男", text(again, R.id.tv_customer_gender));
		assertEquals("第一中学", text(again, R.id.tv_customer_school));
		assertEquals("高", text(again, R.id.tv_customer_intention));
		// Fields the edit did not touch, such as the channel detail, keep their values.
		assertEquals("400电话", text(again, R.id.tv_channel_info));

		Activity mine = open(tab(leads("13800000079"), 0), "黄小十");
		mine.findViewById(R.id.tv_edit).performClick();
		Activity edit2 = openNext();
		tapAfterPause(edit2, R.id.rl_customer_intention);
		// Intent item 2 reads back as 低, where item 0 read back as 高 above.
		pick(edit2, "意向程度", 2);
		tapAfterPause(edit2, R.id.tv_save);
		toast("保存成功 ");
		Activity again2 = openNext();
		waitFor(() -> "低".equals(text(again2, R.id.tv_customer_intention)));
	}

	@Test
	public void deleteLead() {
		Activity info = open(list(leads("13800000199")), "周小五");
		// For position 199 the delete icon is touched, and after the toast the list reopens
		// without the lead.
		touch(info.findViewById(R.id.iv_delete));
		toast("意向客户删除成功");
		assertEquals(Arrays.asList("李小四"), names(list(openNext())));

		Activity mine = open(tab(leads("13800000079"), 0), "黄小十");
		// For 79 the icon is clicked, and the counts fall to 0 and 9.
		mine.findViewById(R.id.iv_delete).performClick();
		toast("意向客户删除成功");
		Activity back = openNext();
		assertEquals(Arrays.asList("我的 (0)", "全部 (9)"), titles(back));
		assertEquals(9, tab(back, 1).getAdapter().getCount());
	}

	// ---- the rules the jobs rest on ----

	/** Save checks name, phone, grade, source, then details, in that order; the phone dialog refuses empty, short and used numbers. */
	@Test
	public void addChecksInOrderAndRefusesRepeatedPhone() {
		Activity own = leads("13800000040");
		own.findViewById(R.id.add_customer).performClick();
		Activity add = openNext();
		tapAfterPause(add, R.id.tv_save);
		toast("请填写客户姓名");
		tapAfterPause(add, R.id.rl_name);
		// An empty name is refused by the dialog itself with the same toast that save gives, and
		// the dialog stays open for the next entry.
		dialog("");
		toast("请填写客户姓名");
		dialog("郑测试");
		tapAfterPause(add, R.id.tv_save);
		toast("请填写电话号码");
		tapAfterPause(add, R.id.rl_phone);
		dialog("");
		toast("请填写电话号码");
		// Six digits are refused as too short, while the seven digits below are accepted.
		dialog("123456");
		toast("请填写正确电话号码");
		// A number another lead already has is refused and leaves the phone row empty, so the row
		// is reopened next.
		dialog("13500000003");
		toast("电话号码重复，需要重新输入");
		assertEquals("", text(add, R.id.tv_customer_phone));
		tapAfterPause(add, R.id.rl_phone);
		dialog("1391234");
		waitFor(() -> "1391234".equals(text(add, R.id.tv_customer_phone)));
		tapAfterPause(add, R.id.tv_save);
		toast("请填写年级");
		tapAfterPause(add, R.id.rl_grade);
		pick(add, "年级", 9);
		tapAfterPause(add, R.id.tv_save);
		toast("请填写渠道来源");
		tapAfterPause(add, R.id.rl_channel_from);
		pick(add, "渠道来源", 1);
		waitFor(() -> add.findViewById(R.id.rl_channel_info).getVisibility() == View.VISIBLE);
		tapAfterPause(add, R.id.tv_save);
		toast("请填写渠道详情");
		// Save never got past the checks, so the add screen is still open.
		assertTrue(!add.isFinishing());
	}

	/** 编辑 shows only on the owner's own lead: 79 sees it on 我的, not on another's lead under 全部. */
	@Test
	public void editOnlyForOwner() {
		Activity tabs = leads("13800000079");
		Activity mine = open(tab(tabs, 0), "黄小十");
		assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_edit).getVisibility());
		// 钱二's owner is 孙顾问 (see viewLeadAndCall), not 79, so 编辑 is hidden.
		Activity other = open(tab(tabs, 1), "钱二");
		assertEquals(View.GONE, other.findViewById(R.id.tv_edit).getVisibility());
	}

	/** A lead reached without a phone number gets a toast instead of the dialer. */
	@Test
	public void callWithoutPhoneToasts() {
		login("13800000199");
		// Opened directly with crmStudentId alone, so no list row supplies the lead.
		Activity info = open(new Intent(app, IntentionCustomerInfoActivity.class).putExtra("crmStudentId", "10025"));
		waitFor(() -> "周小五".equals(text(info, R.id.tv_customer_name)));
		info.findViewById(R.id.iv_appointment).performClick();
		toast("意向客户电话为空，请在YES系统中确认。");
		// No dial intent may have been started.
		assertNull(next());
	}
}
