package com.ralralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralralia.bean.CityBean;
import com.ralralia.db.DataManager;
import com.ralralia.stubserver.Account;
import com.ralralia.ui.MainTabActivity;
import com.ralralia.ui.SelectCityActivity;
import com.ralralia.ui.clippicture.ClipPictureActivity;
import com.ralralia.ui.hw.EverydayPreferential;
import com.ralralia.ui.income.UseHelpActivity;
import com.ralralia.ui.login.LoadingActivity;
import com.ralralia.ui.login.LoginActivity;
import com.ralralia.ui.login.NewGuideActivity;
import com.ralralia.ui.login.RegisterActivity;
import com.ralralia.ui.personal.About;
import com.ralralia.ui.personal.BaseInfoActivity;
import com.ralralia.ui.personal.MainPersonalSet;
import com.ralralia.ui.personal.ModifyPwdActivity;
import com.ralralia.ui.personal.NewRightList;
import com.ralralia.ui.personal.SetTag;
import com.ralralia.ui.personal.SuggestBack;
import com.ralralia.utils.FileUtils;
import com.ralralia.view.dialog.DiscoverDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The personal tab: profile, avatar, city, password, settings, about and update, suggestion, rating, help and tags. */
@Config(shadows = { TabHostShadows.Host.class, TabHostShadows.Spec.class, TabHostShadows.Group.class, TabHostShadows.Tabs.class, TabHostShadows.Manager.class })
public class PersonalJobsTest extends AppTest {

	Account me() {
		for (Account a : server.accounts())
			if (a.mobile.equals("13800000000"))
				return a;
		return null;
	}

	MainPersonalSet personal(MainTabActivity tabs) {
		click(tabs, R.id.radio_btn_myincome);
		return (MainPersonalSet) tabs.getCurrentActivity();
	}

	Intent started(Activity from, Class<?> c) {
		Intent[] got = new Intent[1];
		waitFor(() -> (got[0] = shadowOf(from).getNextStartedActivity()) != null && got[0].getComponent() != null
				&& got[0].getComponent().getClassName().equals(c.getName()));
		return got[0];
	}

	ActivityController<BaseInfoActivity> profile() {
		MainPersonalSet p = personal(login());
		click(p, R.id.is_login);
		return Robolectric.buildActivity(BaseInfoActivity.class, started(p, BaseInfoActivity.class)).setup();
	}

	@Test
	public void summaryShowsMeAndMyCounts() {
		MainPersonalSet p = personal(login());
		waitFor(() -> p.findViewById(R.id.is_login).getVisibility() == View.VISIBLE && !text(p, R.id.inbox).equals("0"));
		assertEquals(View.GONE, p.findViewById(R.id.no_login).getVisibility());
		assertEquals("你好，" + me().nick, text(p, R.id.name));
		assertEquals("城市：" + me().city_name, text(p, R.id.address));
		assertEquals("" + me().discoveries, text(p, R.id.declared));
		assertEquals("" + me().favorites.size(), text(p, R.id.collect));
	}

	@Test
	public void editProfile() {
		BaseInfoActivity b = profile().get();
		type(b, R.id.person_base_nick, "小明");
		click(b, R.id.girl);
		click(b, R.id.person_base_rili);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) d.findViewById(R.id.DatePicker)).updateDate(1990, 4, 3);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(b, R.id.person_base_birth).equals("1990-05-03"));
		click(b, R.id.right);
		waitFor(() -> "资料保存成功".equals(toast()));
		assertEquals("小明", me().nick);
		assertEquals(0, me().sex);
		assertEquals("1990-05-03", me().birthday);
		MainPersonalSet p = launch(MainPersonalSet.class);
		waitFor(() -> text(p, R.id.name).equals("你好，小明"));
		// the server refuses an empty nick, and the screen says so
		type(b, R.id.person_base_nick, " ");
		click(b, R.id.right);
		waitFor(() -> "昵称不能为空".equals(toast()));
	}

	@Test
	public void changeAvatar() throws Exception {
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(80, 60, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
		BaseInfoActivity b = profile().get();
		click(b, R.id.change_image);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(View.GONE, pop.findViewById(R.id.upload_again).getVisibility());
		pop.findViewById(R.id.btn_pick_photo).performClick();
		Intent clipIntent = started(b, ClipPictureActivity.class);
		ClipPictureActivity clip = launch(ClipPictureActivity.class, clipIntent);
		Intent pick = shadowOf(clip).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(clip).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		click(clip, R.id.sure);
		assertTrue(clip.isFinishing());
		shadowOf(b).receiveResult(clipIntent, 10, new Intent());
		waitFor(() -> "资料保存成功".equals(toast()));
		assertTrue(me().head_img.startsWith(server.baseUrl() + "img/"));
		Bitmap shown = ((BitmapDrawable) ((android.widget.ImageView) b.findViewById(R.id.head_image)).getDrawable()).getBitmap();
		assertEquals(150, shown.getWidth());
		click(b, R.id.head_image);
		Dialog big = ShadowDialog.getLatestDialog();
		assertTrue(big.isShowing());
		assertEquals(View.VISIBLE, big.findViewById(R.id.big_image_view).getVisibility());
	}

	@Test
	public void changeCity() {
		ActivityController<BaseInfoActivity> c = profile();
		click(c.get(), R.id.set_change_city);
		Intent i = started(c.get(), SelectCityActivity.class);
		assertTrue(i.getBooleanExtra("is_set", false));
		SelectCityActivity s = launch(SelectCityActivity.class, i);
		ListView list = s.findViewById(R.id.list_view);
		int at = 0;
		while (!list.getAdapter().getItem(at).equals("上海"))
			at++;
		list.performItemClick(null, at, at);
		waitFor(s::isFinishing);
		assertEquals("310100", me().city_code);
		c.pause().resume();
		assertEquals("上海", text(c.get(), R.id.city_name));
	}

	@Test
	public void changePassword() {
		BaseInfoActivity b = profile().get();
		click(b, R.id.set_editpwd);
		ModifyPwdActivity m = launch(ModifyPwdActivity.class, started(b, ModifyPwdActivity.class));
		type(m, R.id.person_modify_orginpwd, "123");
		click(m, R.id.right);
		assertEquals("原密码须为6到20位", toast());
		type(m, R.id.person_modify_orginpwd, "111111");
		type(m, R.id.person_modify_newpwd, "654321");
		type(m, R.id.person_modify_sure, "654320");
		click(m, R.id.right);
		assertEquals("新密码,确认密码不一致", toast());
		type(m, R.id.person_modify_sure, "654321");
		click(m, R.id.right);
		waitFor(() -> "原密码错误".equals(toast()));
		type(m, R.id.person_modify_orginpwd, "123456");
		click(m, R.id.right);
		waitFor(() -> "密码修改成功".equals(toast()));
		assertTrue(m.isFinishing());
		assertEquals("654321", me().password);
		assertNotNull(login("13800000000", "654321"));
	}

	/** The first-run guide, at its last page. */
	NewGuideActivity guide() {
		ActivityController<LoadingActivity> c = Robolectric.buildActivity(LoadingActivity.class).setup();
		NewGuideActivity g = next(c.get(), NewGuideActivity.class);
		c.pause().stop().destroy();
		((ViewPager) g.findViewById(R.id.viewpager)).setCurrentItem(2, false);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return g;
	}

	@Test
	public void thirdPartyUserCannotChangePassword() {
		NewGuideActivity g = guide();
		click(g, R.id.login);
		LoginActivity l = next(g, LoginActivity.class);
		click(l, R.id.weibo_btn);
		MainTabActivity tabs = next(l, MainTabActivity.class);
		MainPersonalSet p = personal(tabs);
		click(p, R.id.is_login);
		BaseInfoActivity b = launch(BaseInfoActivity.class, started(p, BaseInfoActivity.class));
		click(b, R.id.set_editpwd);
		assertEquals("快速登录不可修改密码", toast());
		assertEquals(null, shadowOf(b).getNextStartedActivity());
	}

	/** A guest (the guide's 立即体验) comes to the tabs. */
	MainTabActivity guest() {
		NewGuideActivity g = guide();
		click(g, R.id.go);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DiscoverDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.image_view_fabu).performClick();
		return next(g, MainTabActivity.class);
	}

	@Test
	public void guestSeesLoginPanel() {
		MainPersonalSet p = personal(guest());
		settle();
		assertEquals(View.GONE, p.findViewById(R.id.is_login).getVisibility());
		assertEquals(View.VISIBLE, p.findViewById(R.id.no_login).getVisibility());
		click(p, R.id.register);
		started(p, RegisterActivity.class);
	}

	@Test
	public void guestSignsInAndComesBackToHisTab() {
		MainTabActivity tabs = guest();
		MainPersonalSet p = personal(tabs);
		settle();
		click(p, R.id.login);
		LoginActivity l = next(p, LoginActivity.class);
		assertEquals(View.VISIBLE, l.findViewById(R.id.left).getVisibility());
		type(l, R.id.userName, "13800000000");
		type(l, R.id.userPassword, "123456");
		click(l, R.id.loginBtn);
		waitFor(l::isFinishing);
		assertEquals(null, shadowOf(l).getNextStartedActivity());
		resume(tabs);
		waitFor(() -> text(p, R.id.name).equals("你好，" + me().nick));
	}

	@Test
	public void settings() {
		MainPersonalSet p = personal(login());
		click(p, R.id.rights);
		NewRightList s = next(p, NewRightList.class);
		assertTrue(((ToggleButton) s.findViewById(R.id.set_send)).isChecked());
		click(s, R.id.set_send);
		waitFor(() -> "设置成功".equals(toast()));
		assertEquals(0, me().allow_position_push);
		assertFalse(MyApplication.get().getUser_2().getAllow_position_push());
		assertTrue(((ToggleButton) s.findViewById(R.id.set_shake)).isChecked() && MyApplication.get().isShake());
		click(s, R.id.set_shake);
		assertFalse(MyApplication.get().isShake());
		s.finish();
		click(p, R.id.rights);
		NewRightList again = next(p, NewRightList.class);
		assertFalse(((ToggleButton) again.findViewById(R.id.set_shake)).isChecked());
	}

	@Test
	public void aboutAndUpdate() throws Exception {
		MainPersonalSet p = personal(login());
		click(p, R.id.rights);
		NewRightList s = next(p, NewRightList.class);
		click(s, R.id.set_about);
		About a = next(s, About.class);
		settle();
		assertEquals("1.0", text(a, R.id.now_version));
		assertEquals(View.GONE, a.findViewById(R.id.updata_btn).getVisibility());
		click(a, R.id.contact);
		assertEquals("tel:400-000-0000", shadowOf(a).getNextStartedActivity().getDataString());
		click(a, R.id.lin_net);
		assertEquals(text(a, R.id.net), shadowOf(a).getNextStartedActivity().getDataString());
		// the server publishes a newer version
		server.seed("seed.json").getJSONObject("version").put("version", "1.1");
		click(s, R.id.set_about);
		About b = next(s, About.class);
		waitFor(() -> b.findViewById(R.id.updata_btn).getVisibility() == View.VISIBLE);
		// Large enough that a progress update comes after the download has finished.
		server.serve("download/app-1.1.apk", new byte[64 * 1024]);
		click(b, R.id.updata_btn);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		NotificationManager nm = (NotificationManager) b.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getNotification(0) != null);
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals(R.layout.download_notification_layout, n.contentView.getLayoutId());
		n.contentView.apply(b, new FrameLayout(b));
		waitFor(() -> shadowOf(nm).getNotification(0).contentView == null);
		settle();
		assertNull(shadowOf(nm).getNotification(0).contentView);
		assertEquals(64 * 1024, new File(FileUtils.APP, "1.1.apk").length());
	}

	@Test
	public void suggestion() {
		MainPersonalSet p = personal(login());
		click(p, R.id.suggest);
		SuggestBack s = next(p, SuggestBack.class);
		click(s, R.id.image_btn);
		assertEquals("请输评论信息", toast());
		type(s, R.id.feedtv, "希望多些美食优惠");
		click(s, R.id.image_btn);
		waitFor(() -> "您的建议已发送成功".equals(toast()));
		assertTrue(s.isFinishing());
	}

	@Test
	public void rateAndHelp() {
		MainPersonalSet p = personal(login());
		click(p, R.id.go_good);
		Intent market = shadowOf(p).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.ralralia", market.getDataString());
		click(p, R.id.help);
		UseHelpActivity h = next(p, UseHelpActivity.class);
		assertEquals("使用帮助", text(h, R.id.title));
		assertNotNull(((ImageView) h.findViewById(R.id.image)).getDrawable());
	}

	static View chip(ViewGroup g, String name) {
		for (int i = 0; i < g.getChildCount(); i++)
			if (((CheckBox) g.getChildAt(i)).getText().toString().equals(name))
				return g.getChildAt(i);
		throw new AssertionError(name);
	}

	static String row(ViewGroup g) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < g.getChildCount(); i++)
			b.append(((TextView) g.getChildAt(i)).getText()).append(' ');
		return b.toString().trim();
	}

	@Test
	public void chooseTags() {
		EverydayPreferential home = (EverydayPreferential) login().getCurrentActivity();
		ViewGroup tagRow = home.findViewById(R.id.ll_scrollview);
		waitFor(() -> row(tagRow).equals("推荐 美食 购物"));
		click(home, R.id.add_btn);
		Intent i = started(home, SetTag.class);
		SetTag t = launch(SetTag.class, i);
		ViewGroup tags = t.findViewById(R.id.layout1), cities = t.findViewById(R.id.layout2), sub = t.findViewById(R.id.layout3);
		waitFor(() -> tags.getChildCount() == 6 && sub.getChildCount() > 0);
		assertTrue(((CheckBox) chip(tags, "美食")).isChecked());
		chip(tags, "推荐").performClick();
		assertEquals("默认标签不可取消", toast());
		chip(tags, "娱乐").performClick();
		waitFor(() -> me().tags.contains("4"));
		chip(tags, "美食").performClick();
		waitFor(() -> !me().tags.contains("2"));
		chip(cities, "上海市").performClick();
		settle();
		CityBean city = DataManager.get().queryOneCity();
		assertEquals("上海市", city.getCity_name());
		chip(sub, "旅游").performClick();
		settle();
		assertEquals("5", DataManager.get().queryAllCategorys(city).get(0).getId());
		t.finish();
		shadowOf(home).receiveResult(i, Activity.RESULT_CANCELED, null);
		waitFor(() -> row(tagRow).equals("推荐 上海市 购物 娱乐"));
	}
}
