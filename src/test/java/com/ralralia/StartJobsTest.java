package com.ralralia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ralralia.config.Config;
import com.ralralia.http.downlaod.ApkDownload;
import com.ralralia.stubserver.Account;
import com.ralralia.stubserver.Handler;
import com.ralralia.stubserver.ProviderServer;
import com.ralralia.ui.share.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.ralralia.ui.MainTabActivity;
import com.ralralia.ui.SelectCityActivity;
import com.ralralia.ui.discover.DiscoverHomeActivity;
import com.ralralia.ui.hw.EverydayPreferential;
import com.ralralia.ui.income.IncomeHome;
import com.ralralia.ui.login.FindPassword;
import com.ralralia.ui.login.LoadingActivity;
import com.ralralia.ui.login.LoginActivity;
import com.ralralia.ui.login.NewGuideActivity;
import com.ralralia.ui.login.RegisterActivity;
import com.ralralia.ui.login.RegisterAgreement;
import com.ralralia.ui.near.NearByHome;
import com.ralralia.ui.personal.BaseInfoActivity;
import com.ralralia.ui.personal.MainPersonalSet;
import com.ralralia.view.dialog.DiscoverDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/** Start, guide, login, register, logout and the tabs, from the launcher activity. */
public class StartJobsTest extends AppTest {
	/** Runs the launcher's splash into the guide; the launcher then closes, as on a device. */
	private NewGuideActivity guide() {
		ActivityController<LoadingActivity> c = Robolectric.buildActivity(LoadingActivity.class).setup();
		NewGuideActivity g = next(c.get(), NewGuideActivity.class);
		c.pause().stop().destroy();
		return g;
	}

	/** Swipes to the guide's last page and taps its button id. */
	private void lastPage(NewGuideActivity g, int id) {
		((ViewPager) g.findViewById(R.id.viewpager)).setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		click(g, id);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Dialog discover() {
		Dialog d = null;
		for (Dialog x : ShadowDialog.getShownDialogs())
			if (x instanceof DiscoverDialog)
				d = x;
		return d;
	}

	private AlertDialog alert(AlertDialog old) {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != old && ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private Account account(String mobileOrThird) {
		for (Account a : server.accounts())
			if (a.mobile.equals(mobileOrThird) || a.third.startsWith(mobileOrThird))
				return a;
		return null;
	}

	private void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String str(int id) {
		return MyApplication.get().getString(id);
	}

	private void toast(String expected) {
		waitFor(() -> expected.equals(toast()));
	}

	@Test
	public void updateOfferDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
		server.seed("seed.json").getJSONObject("version").put("version", "2.0");
		LoadingActivity a = launch(LoadingActivity.class);
		AlertDialog d = alert(null);
		assertTrue(shadowOf(d).getMessage().toString().startsWith("最新版本2.0"));
		press(d, DialogInterface.BUTTON_POSITIVE);
		Intent[] got = new Intent[1];
		waitFor(() -> (got[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, got[0].getAction());
		assertEquals("application/vnd.android.package-archive", got[0].getType());
		assertTrue(got[0].getData().getPath().endsWith("/app/app-2.0.apk"));
		assertEquals("PK", new String(Files.readAllBytes(new File(got[0].getData().getPath()).toPath()), 0, 2, "ISO-8859-1"));
		toast("已下载完毕");
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.stream(t.getStackTrace())
				.anyMatch(f -> f.getClassName().startsWith(ApkDownload.class.getName()))));
	}

	@Test
	public void interruptedUpdateDownloadResumesWhereItStopped() throws Exception {
		byte[] apk = new byte[64 * 1024];
		new Random(1).nextBytes(apk);
		// The update's host drops each connection after a quarter of the file; a Range request resumes.
		ServerSocket host = new ServerSocket(0);
		Thread t = new Thread(() -> {
			while (true) {
				try (Socket s = host.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
					int from = 0;
					for (String h; !(h = in.readLine()).isEmpty();)
						if (h.toLowerCase().startsWith("range: bytes="))
							from = Integer.parseInt(h.substring(13, h.indexOf('-')));
					String head = (from == 0 ? "HTTP/1.1 200 OK" : "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + from + "-"
							+ (apk.length - 1) + "/" + apk.length) + "\r\nContent-Length: " + (apk.length - from) + "\r\nConnection: close\r\n\r\n";
					s.getOutputStream().write(head.getBytes(StandardCharsets.ISO_8859_1));
					s.getOutputStream().write(apk, from, Math.min(apk.length / 4, apk.length - from));
				} catch (Exception e) {
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
		try {
			server.seed("seed.json").getJSONObject("version").put("version", "2.0");
			Handler[] version = new Handler[1];
			version[0] = server.on("common/GetSoftVersion", c -> {
				JSONObject o = (JSONObject) version[0].handle(c);
				o.getJSONObject("VersionUpdate").put("url", "http://localhost:" + host.getLocalPort() + "/download/app-2.0.apk");
				return o;
			});
			LoadingActivity a = launch(LoadingActivity.class);
			press(alert(null), DialogInterface.BUTTON_POSITIVE);
			Intent[] got = new Intent[1];
			waitFor(() -> (got[0] = shadowOf(a).getNextStartedActivity()) != null);
			assertArrayEquals(apk, Files.readAllBytes(new File(got[0].getData().getPath()).toPath()));
		} finally {
			host.close();
		}
	}

	@Test
	public void refusedUpdateGoesOnUnlessForced() throws Exception {
		server.seed("seed.json").getJSONObject("version").put("version", "2.0");
		LoadingActivity a = launch(LoadingActivity.class);
		AlertDialog d = alert(null);
		press(d, DialogInterface.BUTTON_NEGATIVE);
		next(a, NewGuideActivity.class);
		server.seed("seed.json").getJSONObject("version").put("mustUpdate", true);
		LoadingActivity b = launch(LoadingActivity.class);
		press(alert(d), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(b.isFinishing());
		assertNull(shadowOf(b).getNextStartedActivity());
	}

	@Test
	public void failedVersionCheckIsRetried() throws Exception {
		Handler version = server.on("common/GetSoftVersion", c -> {
			throw new Exception("down");
		});
		LoadingActivity a = launch(LoadingActivity.class);
		AlertDialog d = alert(null);
		assertEquals("网络异常请重试", shadowOf(d).getMessage());
		server.on("common/GetSoftVersion", version);
		press(d, DialogInterface.BUTTON_POSITIVE);
		next(a, NewGuideActivity.class);
	}

	@Test
	public void firstRunGuideEntersAsGuest() throws Exception {
		NewGuideActivity g = guide();
		lastPage(g, R.id.go);
		Dialog d = discover();
		assertTrue(d instanceof DiscoverDialog && d.isShowing());
		d.findViewById(R.id.image_view_fabu).performClick();
		assertEquals(EverydayPreferential.class, tab(next(g, MainTabActivity.class)).getClass());
		Account guest = server.accounts().get(server.accounts().size() - 1);
		assertEquals(3, guest.register_type);
		assertEquals(1, guest.login_times);
	}

	@Test
	public void laterLaunchSignsInByItself() throws Exception {
		LoginActivity l = toLogin();
		click(l, R.id.qq_btn);
		next(l, MainTabActivity.class);
		assertTrue("the area tree was loaded first", l.isFinishing());
		ProviderServer.stop();
		LoadingActivity down = launch(LoadingActivity.class);
		AlertDialog d = alert(null);
		assertEquals("网络异常请重试", shadowOf(d).getMessage());
		ProviderServer.start();
		press(d, DialogInterface.BUTTON_POSITIVE);
		next(down, MainTabActivity.class);
		// The provider no longer knows the saved token: the launch leads to the login screen.
		Oauth2AccessToken t = AccessTokenKeeper.readQuickLoginAccessToken(l, "QQ");
		t.setToken("unknown");
		AccessTokenKeeper.writeAccessTokenQuickLogin(l, t, "QQ");
		login(next(launch(LoadingActivity.class), LoginActivity.class), "13800000000", "123456");
		Account a = account("13800000000");
		next(launch(LoadingActivity.class), MainTabActivity.class);
		assertEquals(2, a.login_times);
	}

	@Test
	public void loginChecksFieldsThenLandsOnCityChoiceAndTabs() {
		LoginActivity l = toLogin();
		type(l, R.id.userName, "1380000");
		click(l, R.id.loginBtn);
		assertEquals(str(R.string.user_name) + str(R.string.unavailable), toast());
		type(l, R.id.userName, "13800000000");
		click(l, R.id.loginBtn);
		assertEquals(str(R.string.user_password) + str(R.string.unavailable), toast());
		type(l, R.id.userPassword, "654321");
		click(l, R.id.loginBtn);
		toast("用户名或密码错误");
		Account a = account("13800000000");
		a.city_code = "0";
		type(l, R.id.userPassword, "123456");
		click(l, R.id.loginBtn);
		SelectCityActivity city = next(l, SelectCityActivity.class);
		ListView list = (ListView) city.findViewById(R.id.list_view);
		assertFalse(city.findViewById(R.id.search_edit).isShown());
		Set<Object> names = new HashSet<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			assertTrue(names.add(list.getAdapter().getItem(i)));
		shadowOf(list).performItemClick(0);
		next(city, MainTabActivity.class);
		assertEquals("110100", a.city_code);
	}

	@Test
	public void providerSignInThenLaterLaunchSignsInThroughTheProvider() {
		LoginActivity l = toLogin();
		click(l, R.id.other_btn);
		shadowOf(MyApplication.get()).getLatestPopupWindow().getContentView().findViewById(R.id.weixin_btn).performClick();
		assertEquals("未安装微信客户端！", toast());
		install("com.tencent.mm");
		String[] keys = { "QQ:", "WEIBO:", "WEIXIN:", "QQ:" };
		int[] ids = { R.id.qq_btn, R.id.weibo_btn, R.id.weixin_btn, R.id.qq_btn };
		for (int i = 0; i < ids.length; i++) {
			signIn(ids[i]);
			Account a = account(keys[i]);
			assertEquals(4, a.register_type);
			int times = a.login_times;
			next(launch(LoadingActivity.class), MainTabActivity.class);
			assertEquals(times + 1, a.login_times);
		}
		assertEquals(3, server.accounts().stream().filter(a -> a.register_type == 4).count());
	}

	@Test
	public void registerWithCaptchaAndAgreementThenLogsIn() {
		LoginActivity l = toLogin();
		click(l, R.id.right);
		RegisterActivity r = next(l, RegisterActivity.class);
		click(r, R.id.read_lin);
		assertTrue(text(next(r, RegisterAgreement.class), R.id.context).startsWith("用户协议"));
		type(r, R.id.userTel, "1390000");
		click(r, R.id.getVer);
		assertEquals(str(R.string.log_reg_tel) + str(R.string.unavailable), toast());
		String mobile = "13900000001";
		type(r, R.id.userTel, mobile);
		click(r, R.id.getVer);
		toast("发送成功");
		assertTrue(text(r, R.id.getVer).endsWith("秒后重发"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(str(R.string.pwd_getyanzheng), text(r, R.id.getVer));
		type(r, R.id.userSetPwd, "12345");
		click(r, R.id.registerBtn);
		assertEquals(str(R.string.log_reg_setpwd) + str(R.string._6_20_), toast());
		type(r, R.id.userSetPwd, "abc123");
		type(r, R.id.ver, server.captcha(mobile));
		type(r, R.id.email, "new@mail");
		click(r, R.id.registerBtn);
		assertEquals(str(R.string.error_email_format), toast());
		type(r, R.id.email, "new@mail.example");
		assertTrue(((CheckBox) r.findViewById(R.id.log_reg_agree)).isChecked());
		click(r, R.id.registerBtn);
		next(r, MainTabActivity.class);
		Account a = account(mobile);
		assertEquals("new@mail.example", a.email);
		assertEquals(1, a.login_times);
	}

	@Test
	public void forgottenPasswordIsMailed() {
		Account a = account("13800000000");
		a.email = "xm@mail.example";
		LoginActivity l = toLogin();
		click(l, R.id.log_login_findforget);
		FindPassword f = next(l, FindPassword.class);
		click(f, R.id.submit);
		assertEquals(str(R.string.no_num_log), toast());
		type(f, R.id.phone_num, "1380000");
		assertEquals(f.findViewById(R.id.phone_num).getParent(), f.findViewById(R.id.clear_btn).getParent());
		click(f, R.id.clear_btn);
		assertEquals("", text(f, R.id.phone_num));
		type(f, R.id.phone_num, "13800000000");
		click(f, R.id.submit);
		assertEquals(str(R.string.no_true_email), toast());
		type(f, R.id.ver, "xm@mail");
		click(f, R.id.submit);
		assertEquals(str(R.string.no_true_email), toast());
		type(f, R.id.ver, "other@mail.example");
		click(f, R.id.submit);
		toast("账号与邮箱不匹配");
		type(f, R.id.ver, "xm@mail.example");
		click(f, R.id.submit);
		toast("新的密码已发入你的密保邮箱，请注意查收");
		assertTrue(f.isFinishing());
		assertNotEquals("123456", a.password);
	}

	@Test
	public void logoutFromProfileReturnsToLogin() throws Exception {
		MainTabActivity tabs = login();
		click(tabs, R.id.radio_btn_myincome);
		Activity set = tab(tabs);
		click(set, R.id.is_login);
		BaseInfoActivity info = next(set, BaseInfoActivity.class);
		click(info, R.id.exit);
		next(info, LoginActivity.class);
		assertEquals("", account("13800000000").hid);
		assertNull(MyApplication.get().getUser_2());
	}

	@Test
	public void backTwiceOnATabQuits() throws Exception {
		Activity home = tab(login());
		settle();
		home.onBackPressed();
		assertEquals(str(R.string.click_2), toast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
		assertNull(MyApplication.get().getUser_2());
	}

	@Test
	public void tabsSwitchAndTheGoExtraPicksOne() throws Exception {
		MainTabActivity tabs = login();
		assertEquals(EverydayPreferential.class, tab(tabs).getClass());
		int[] ids = { R.id.radio_btn_shake, R.id.radio_btn_show, R.id.radio_btn_local, R.id.radio_btn_myincome, R.id.radio_btn_home };
		Class<?>[] screens = { DiscoverHomeActivity.class, IncomeHome.class, NearByHome.class, MainPersonalSet.class, EverydayPreferential.class };
		for (int i = 0; i < ids.length; i++) {
			click(tabs, ids[i]);
			assertEquals(screens[i], tab(tabs).getClass());
		}
		new Instrumentation().callActivityOnNewIntent(tabs, new Intent().putExtra("GO", 163));
		assertEquals(NearByHome.class, tab(tabs).getClass());
	}

	@Test
	public void homeTabShowsTheGuidePictureAfterInstallAndUpgrade() throws Exception {
		tab(login());
		Dialog d = discover();
		assertTrue(d instanceof DiscoverDialog && d.isShowing());
		d.findViewById(R.id.image_view_fabu).performClick();
		assertFalse(d.isShowing());
		// A newer version is offered, downloaded and installed.
		server.seed("seed.json").getJSONObject("version").put("version", "2.0");
		LoadingActivity offer = launch(LoadingActivity.class);
		press(alert(null), DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> shadowOf(offer).getNextStartedActivity() != null);
		Config.c_v = "2.0";
		tab(next(launch(LoadingActivity.class), MainTabActivity.class));
		Dialog upgraded = discover();
		assertNotEquals(d, upgraded);
		upgraded.findViewById(R.id.image_view_fabu).performClick();
		assertTrue(upgraded.isShowing());
	}
}
