package com.ralralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralralia.stubserver.Account;
import com.ralralia.ui.MainTabActivity;
import com.ralralia.ui.inbox.information.InfDetailActivity;
import com.ralralia.ui.vegas.CreateGroup;
import com.ralralia.ui.vegas.EditMember;
import com.ralralia.ui.vegas.InShowActivity;
import com.ralralia.ui.vegas.IncomeRanking;
import com.ralralia.ui.vegas.InviteMember;
import com.ralralia.ui.vegas.MyGroup;
import com.ralralia.ui.vegas.ShakeActivity;
import com.ralralia.ui.vegas.ShakeSingleActivity;
import com.ralralia.ui.vegas.Show;
import com.ralralia.ui.vegas.SlotMachine;
import com.ralralia.ui.vegas.VegasHome;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

@Config(shadows = { TabHostShadows.Host.class, TabHostShadows.Spec.class, TabHostShadows.Group.class, TabHostShadows.Tabs.class, TabHostShadows.Manager.class })
public class ShakeJobsTest extends AppTest {
	/** The phone's and the SIM's contacts by authority. */
	public static class PhoneAndSimContacts extends Contacts {
		Object[][] rows(Uri uri) {
			return uri.getAuthority().equals("icc") ? new Object[][] { { "阿强", "+86 136 0000 0002", 1, "阿强" } }
					: new Object[][] { { "小红", "136 0000 0001", 1, "小红" }, { "快递", "010-62001234", 1, "快递" },
							{ "老王", "13900009999", 1, "老王" } };
		}
	}

	private <T extends Activity> T fromPersonal(int item, Class<T> c) {
		MainTabActivity tabs = login();
		click(tabs, R.id.radio_btn_myincome);
		Activity personal = tabs.getCurrentActivity();
		click(personal, item);
		return next(personal, c);
	}

	private <T extends Activity> T fromVegas(int item, Class<T> c) {
		VegasHome home = fromPersonal(R.id.set_main_shake, VegasHome.class);
		click(home, item);
		return next(home, c);
	}

	/** The list's row at position (headers count), laid out as on screen. */
	private View row(Activity a, int list, int position) {
		ListView l = a.findViewById(list);
		waitFor(() -> l.getCount() - l.getFooterViewsCount() > position && l.getChildCount() > position);
		return l.getChildAt(position);
	}

	private void tapRow(Activity a, int list, int position) {
		ListView l = a.findViewById(list);
		waitFor(() -> l.getCount() - l.getFooterViewsCount() > position);
		l.performItemClick(l.getChildAt(position - l.getFirstVisiblePosition()), position, 0);
	}

	private String rowText(Activity a, int list, int position, int id) {
		return ((TextView) row(a, list, position).findViewById(id)).getText().toString();
	}

	private Sensor accelerometer() {
		Sensor s = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).addSensor(s);
		return s;
	}

	/** Moves the phone with this force (m/s²) on x. */
	private void move(Sensor s, float x) {
		shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
				.sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, new float[] { x, 0, 9.8f }).setTimestamp(1).build());
	}

	/** Lets the screen's 3 s between shakes pass (it reads the real clock). */
	private void pause() {
		long end = System.currentTimeMillis() + 3000;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	private Vibrator vibrator() {
		return (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
	}

	private Account me() {
		return server.accounts().get(0);
	}

	@Test
	public void shakesAlone() {
		Sensor s = accelerometer();
		ShakeSingleActivity a = fromVegas(R.id.single_item, ShakeSingleActivity.class);
		assertEquals(View.INVISIBLE, a.findViewById(R.id.right).getVisibility());
		long before = me().total_income;
		click(a, R.id.iamge_view);
		String first = rowText(a, R.id.listView, 0, R.id.item2_title);
		assertTrue(me().total_income > before);
		pause();
		move(s, 20);
		waitFor(() -> ((ListView) a.findViewById(R.id.listView)).getCount() == 2);
		assertEquals(200, shadowOf(vibrator()).getMilliseconds());
		assertFalse(first.equals(rowText(a, R.id.listView, 1, R.id.item2_title)));

		row(a, R.id.listView, 0).findViewById(R.id.item2_collect).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.collect).performClick();
		waitFor(() -> "成功".equals(toast()));
		assertEquals(1, me().favorites.size());
		row(a, R.id.listView, 0).findViewById(R.id.absolute).performClick();
		next(a, InfDetailActivity.class);
	}

	@Test
	public void shakeRules() {
		Sensor s = accelerometer();
		MyApplication.get().setShake(false);
		ShakeSingleActivity a = fromVegas(R.id.single_item, ShakeSingleActivity.class);
		ListView l = a.findViewById(R.id.listView);
		pause();
		move(s, 12);
		settle();
		assertEquals("a light move is no shake", 0, l.getCount());
		move(s, 20);
		waitFor(() -> l.getCount() == 1);
		assertFalse("no vibration with the setting off", shadowOf(vibrator()).isVibrating());
		move(s, 20);
		settle();
		assertEquals("a second shake within 3 s is dropped", 1, l.getCount());
	}

	@Test
	public void findsJoinsAndShakesAsGroup() {
		SlotMachine slot = fromVegas(R.id.many_item, SlotMachine.class);
		assertEquals("小明的摇友群", rowText(slot, R.id.listView, 1, R.id.group_name));
		click(slot, R.id.search_btn);
		assertEquals("请输入查询内容", toast());
		type(slot, R.id.search_edit, "私密");
		click(slot, R.id.search_btn);
		waitFor(() -> ((ListView) slot.findViewById(R.id.listView)).getCount() == 3);
		tapRow(slot, R.id.listView, 1);
		Dialog join = ShadowDialog.getLatestDialog();
		join.findViewById(R.id.button2).performClick();
		waitFor(() -> "该群只能由群成员邀请加入".equals(toast()));

		type(slot, R.id.search_edit, "吃货");
		click(slot, R.id.search_btn);
		waitFor(() -> "北京吃货群".equals(rowText(slot, R.id.listView, 1, R.id.group_name)));
		tapRow(slot, R.id.listView, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		ShakeSingleActivity shake = next(slot, ShakeSingleActivity.class);
		click(shake, R.id.iamge_view);
		rowText(shake, R.id.listView, 0, R.id.item2_title);
		assertEquals(View.VISIBLE, shake.findViewById(R.id.right).getVisibility());
		click(shake, R.id.right);
		MyGroup group = next(shake, MyGroup.class);
		assertEquals("北京吃货群", text(group, R.id.group_name));
		assertEquals("小明", rowText(group, R.id.my_group_lv, 1, R.id.my_group_member_name));
	}

	@Test
	public void createsGroup() {
		SlotMachine slot = fromVegas(R.id.many_item, SlotMachine.class);
		ListView l = slot.findViewById(R.id.listView);
		waitFor(() -> l.getCount() > 3);
		int rows = l.getCount();
		click(slot, R.id.right);
		CreateGroup c = next(slot, CreateGroup.class);
		click(c, R.id.create);
		assertEquals("名字不能为空", toast());
		type(c, R.id.edit_name, "小明的摇友群");
		type(c, R.id.edit_limit, "1001");
		click(c, R.id.create);
		assertEquals("限制人数过大,不能超过1000", toast());
		type(c, R.id.edit_limit, "");
		click(c, R.id.create);
		waitFor(() -> "群组创建失败".equals(toast()));
		type(c, R.id.edit_name, "周末摇友");
		click(c, R.id.toggleButton);
		click(c, R.id.create);
		MyGroup g = next(c, MyGroup.class);
		assertEquals("群组创建成功", toast());
		assertEquals("周末摇友", text(g, R.id.group_name));
		assertEquals("小明", rowText(g, R.id.my_group_lv, 0, R.id.my_group_member_name));

		// Back on the list: the new group on top, each group once, with its rewarded shakes.
		leave(g);
		click(c, R.id.left);
		shadowOf(slot).receiveResult(c.getIntent(), shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		settle();
		assertEquals(rows + 1, l.getCount());
		assertEquals("周末摇友", rowText(slot, R.id.listView, 1, R.id.group_name));
		assertEquals("1次", rowText(slot, R.id.listView, 2, R.id.rank));
	}

	/** The user's own group's member screen (SlotMachine → manage → MyGroup → edit). */
	private EditMember ownMembers() {
		SlotMachine slot = fromVegas(R.id.many_item, SlotMachine.class);
		row(slot, R.id.listView, 1).findViewById(R.id.btn).performClick();
		MyGroup g = next(slot, MyGroup.class);
		click(g, R.id.edit);
		EditMember e = next(g, EditMember.class);
		waitFor(() -> ((ListView) e.findViewById(R.id.my_group_lv)).getCount() == 2);
		return e;
	}

	@Test
	public void removesMember() {
		EditMember e = ownMembers();
		assertEquals("阿强", rowText(e, R.id.my_group_lv, 1, R.id.name));
		assertEquals(View.GONE, row(e, R.id.my_group_lv, 1).findViewById(R.id.delete).getVisibility());
		click(e, R.id.right);
		row(e, R.id.my_group_lv, 1).findViewById(R.id.delete).performClick();
		waitFor(() -> ((ListView) e.findViewById(R.id.my_group_lv)).getCount() == 1);
		click(e, R.id.left);
		assertTrue(e.isFinishing());
	}

	@Test
	public void invitesContacts() {
		Robolectric.setupContentProvider(PhoneAndSimContacts.class, "com.android.contacts");
		Robolectric.setupContentProvider(PhoneAndSimContacts.class, "icc");
		EditMember e = ownMembers();
		click(e, R.id.invite_add);
		Intent asked = shadowOf(e).peekNextStartedActivityForResult().intent;
		InviteMember inv = next(e, InviteMember.class);
		ListView l = inv.findViewById(R.id.personal_recommend_contact_lv);
		waitFor(() -> l.getAdapter() != null && l.getCount() == 4);
		click(inv, R.id.right);
		assertEquals("请至少选择一个联系人", toast());
		for (int i = 0; i < 4; i++)
			row(inv, R.id.personal_recommend_contact_lv, i).findViewById(R.id.personal_recommend_contact_checkbox).performClick();
		waitFor(() -> text(inv, R.id.right).equals("发送(4)"));
		click(inv, R.id.right);
		waitFor(inv::isFinishing);
		shadowOf(e).receiveResult(asked, shadowOf(inv).getResultCode(), shadowOf(inv).getResultIntent());
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("13600000001", ((TextView) d.findViewById(R.id.success)).getText().toString());
		assertEquals("010-62001234", ((TextView) d.findViewById(R.id.illegal)).getText().toString());
		String back = ((TextView) d.findViewById(R.id.back)).getText().toString();
		assertTrue(back, back.contains("13600000002: 已是群成员") && back.contains("13900009999: 该号码尚未注册"));
		waitFor(() -> ((ListView) e.findViewById(R.id.my_group_lv)).getCount() == 3);
	}

	@Test
	public void showsLeaderboards() {
		IncomeRanking r = fromVegas(R.id.income_item, IncomeRanking.class);
		assertEquals("小红", rowText(r, R.id.listview1, 0, R.id.name));
		assertEquals("91.00", rowText(r, R.id.listview1, 0, R.id.count));
		assertEquals("小明", rowText(r, R.id.listview1, 1, R.id.name));
		click(r, R.id.radio_button1);
		assertEquals("北京吃货群", rowText(r, R.id.listview2, 0, R.id.name));
		assertEquals("3.20", rowText(r, R.id.listview2, 0, R.id.count));
	}

	@Test
	public void entersRoomAnswersAndShakes() {
		Show show = fromPersonal(R.id.set_show, Show.class);
		assertEquals("周末狂欢房", rowText(show, R.id.listView, 1, R.id.show_name));
		tapRow(show, R.id.listView, 1);
		waitFor(() -> "房间尚未开放".equals(toast()));
		tapRow(show, R.id.listView, 3);
		InShowActivity in = next(show, InShowActivity.class);
		WebView web = in.findViewById(R.id.web);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("room/1.html"));
		click(in, R.id.web_submit);
		assertEquals("javascript:SUBMIT_QUESTION_ANSWER(1)", shadowOf(web).getLastLoadedUrl());
		answer(web, "积分");
		settle();
		assertFalse("a wrong answer stays on the page", in.isFinishing());
		answer(web, "余额");
		ShakeActivity room = next(in, ShakeActivity.class);
		assertEquals("新年红包房", text(room, R.id.title));
		long before = me().total_income;
		click(room, R.id.iamge_view);
		rowText(room, R.id.listView, 0, R.id.item2_title);
		assertTrue(me().total_income > before);

		tapRow(show, R.id.listView, 2);
		assertEquals("美食专场", text(next(show, ShakeActivity.class), R.id.title));
	}

	/** What the page's script does: injectedObject.submit(the checked option). */
	private void answer(WebView web, String option) {
		Object js = shadowOf(web).getJavascriptInterface("injectedObject");
		try {
			java.lang.reflect.Method m = js.getClass().getMethod("submit", String.class);
			m.setAccessible(true);
			m.invoke(js, option);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
