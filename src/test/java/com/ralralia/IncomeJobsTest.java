package com.ralralia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralralia.bean.MessageInfo;
import com.ralralia.stubserver.Account;
import com.ralralia.stubserver.Handler;
import com.ralralia.ui.inbox.information.InfDetailActivity;
import com.ralralia.ui.MainTabActivity;
import com.ralralia.ui.income.ApplyIncome;
import com.ralralia.ui.income.CashIncomActivity;
import com.ralralia.ui.income.DetailGuizeActivity;
import com.ralralia.ui.income.EditIncomeAcount;
import com.ralralia.ui.income.IncomeHome;
import com.ralralia.ui.income.IncomeShareActivity;
import com.ralralia.ui.income.UseHelpActivity;
import com.ralralia.ui.personal.AddIncomeAcountActivity;
import com.ralralia.ui.personal.RecommendActivity;
import com.ralralia.ui.personal.SetIncomeAcountActivity;
import com.ralralia.ui.share.ShareActivity;
import com.ralralia.ui.share.ShareWeiboActivity;
import com.ralralia.ui.vegas.AddContracts;
import com.ralralia.ui.vegas.InviteFriends;
import com.ralralia.ui.vegas.ScanningActivity;
import com.ralralia.ui.vegas.ScanningResult;
import com.ralralia.wxapi.WXEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IncomeJobsTest extends AppTest {
	private ActivityController<IncomeHome> home;

	private Account me() {
		return server.accounts().get(0);
	}

	/** Logs in and opens the income tab once its figures are in. */
	private IncomeHome income() {
		return income(login());
	}

	private IncomeHome income(MainTabActivity tabs) {
		click(tabs, R.id.radio_btn_show);
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(((ShadowTabHost) Shadow.extract(tabs.getTabHost())).getCurrentTabSpec());
		home = Robolectric.buildActivity(IncomeHome.class, spec.getContentAsIntent()).setup();
		IncomeHome h = home.get();
		waitFor(() -> !"-".equals(text(h, R.id.rank)));
		return h;
	}

	/** Waits for the intent of the screen that from starts next. */
	private Intent started(Activity from, Class<?> c) {
		Intent[] got = new Intent[1];
		waitFor(() -> (got[0] = shadowOf(from).getNextStartedActivity()) != null
				&& got[0].getComponent().getClassName().equals(c.getName()));
		return got[0];
	}

	private <T extends Activity> ActivityController<T> open(Activity from, Class<T> c) {
		return Robolectric.buildActivity(c, started(from, c)).setup();
	}

	/** Closes a screen that from started for a result and hands the result back. */
	private void result(Activity from, Intent req, Activity done) {
		assertTrue(done.isFinishing());
		shadowOf(from).receiveResult(req, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** The income tab's menu, 收益账户: the payout accounts screen. */
	private SetIncomeAcountActivity accounts(IncomeHome h) {
		click(h, R.id.right);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.income_inf).performClick();
		return open(h, SetIncomeAcountActivity.class).get();
	}

	/** Chooses the second of the five banks in the add-account screen's drop-down. */
	private void pickSecondBank(AddIncomeAcountActivity add) {
		click(add, R.id.linear);
		ListView banks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		waitFor(() -> rows(banks) == 5);
		banks.performItemClick(null, 1, 1);
	}

	private void cashAccount(Account a, String no, String holder, boolean def) throws Exception {
		a.cashAccounts.add(new JSONObject().put("id", "" + server.nextId()).put("bank_account", no).put("bank_type", 1)
				.put("contact", holder).put("is_default", def));
	}

	private static int rows(ListView l) {
		return l.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getCount()
				: l.getAdapter() == null ? 0 : l.getAdapter().getCount();
	}

	/** The text a row shows: that of its visible views. */
	private static String shown(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return "";
		if (v instanceof TextView)
			return ((TextView) v).getText() + " ";
		String t = "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			t += shown(((ViewGroup) v).getChildAt(i));
		return t;
	}

	private static boolean isDefault(JSONObject o) {
		return o.optBoolean("is_default");
	}

	private String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void seesIncomeAndBanner() throws Exception {
		// The server lists the banners last first; the app shows them by their sort.
		Handler rolls = server.on("common/RollPhoto", null);
		server.on("common/RollPhoto", c -> {
			JSONArray r = (JSONArray) rolls.handle(c), back = new JSONArray();
			for (int i = r.length() - 1; i >= 0; i--)
				back.put(r.get(i));
			return back;
		});
		IncomeHome h = income();
		assertEquals("23.50", text(h, R.id.now_income));
		assertEquals("56.80", text(h, R.id.total_income));
		assertEquals("2", text(h, R.id.rank));
		ViewPager pager = h.findViewById(R.id.myImageScrollView);
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
		pager.setCurrentItem(0);
		pager.getChildAt(0).performClick();
		started(h, InviteFriends.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(1, pager.getCurrentItem());
		pager.getChildAt(0).performClick();
		UseHelpActivity help = next(h, UseHelpActivity.class);
		assertEquals(str(R.string.fabuzhushou), text(help, R.id.title));
		click(h, R.id.help);
		assertEquals(2, started(h, UseHelpActivity.class).getIntExtra("type", 0));
		home.pause().stop().destroy();
		assertTrue("the closed tab takes no more broadcasts", shadowOf(h.getApplication()).getRegisteredReceivers().stream()
				.noneMatch(r -> r.broadcastReceiver instanceof IncomeHome.MessageReceiver));
	}

	@Test
	public void browsesIncomeRecords() throws Exception {
		IncomeHome h = income();
		click(h, R.id.income_cash_income);
		next(h, CashIncomActivity.class);
		waitFor(() -> str(R.string.no_data).equals(toast()));
		for (int i = 1; i <= 12; i++)
			server.earn(me(), new JSONObject().put("title", "收益" + i).put("create_time", "2026-12-20 10:00:00"), 10);
		click(h, R.id.income_cash_income);
		CashIncomActivity c = next(h, CashIncomActivity.class);
		ListView l = c.findViewById(R.id.listView);
		waitFor(() -> rows(l) == 10);
		View more = l.findViewById(R.id.xlistview_footer_content);
		more.performClick();
		waitFor(() -> rows(l) == 12);
		more.performClick();
		waitFor(() -> "已是最后一条".equals(toast()));
		assertEquals(View.GONE, more.getVisibility());
		// A tap on the first entry opens its message.
		l.performItemClick(null, 1, 0);
		Intent open = shadowOf(c).getNextStartedActivity();
		assertEquals(InfDetailActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(((MessageInfo) open.getSerializableExtra("info")).getTitle().startsWith("收益"));
	}

	@Test
	public void withdrawsCash() throws Exception {
		IncomeHome h = income();
		click(h, R.id.income_apply);
		ApplyIncome a = next(h, ApplyIncome.class);
		waitFor(() -> "未添加体现账号".equals(toast()));
		type(a, R.id.apply_num, "10");
		type(a, R.id.count_pwd, "123456");
		click(a, R.id.apply_btn);
		waitFor(() -> "没有可提现的账号".equals(toast()));

		cashAccount(me(), "6222000011112222", "小明", true);
		click(h, R.id.income_apply);
		a = next(h, ApplyIncome.class);
		ListView l = a.findViewById(R.id.listview);
		waitFor(() -> rows(l) == 1);
		assertEquals("23.50", text(a, R.id.money_num));
		type(a, R.id.apply_num, "");
		click(a, R.id.apply_btn);
		assertEquals("请输入提现金额", toast());
		type(a, R.id.apply_num, "10");
		click(a, R.id.apply_btn);
		assertEquals("密码不为空", toast());
		type(a, R.id.count_pwd, "654321");
		click(a, R.id.apply_btn);
		waitFor(() -> "登录密码错误".equals(toast()));
		type(a, R.id.count_pwd, "123456");
		type(a, R.id.apply_num, "30");
		click(a, R.id.apply_btn);
		waitFor(() -> "余额不足".equals(toast()));
		type(a, R.id.apply_num, "10");
		click(a, R.id.apply_btn);
		waitFor(() -> "体现成功".equals(toast()));
		assertEquals(1350, me().balance);
		home.pause().resume();
		waitFor(() -> text(h, R.id.now_income).equals("13.50"));

		// A QQ, Weibo or WeChat user has no password: the provider confirms them instead.
		install("com.tencent.mm");
		String[] keys = { "QQ:", "WEIBO:", "WEIXIN:" };
		int[] ids = { R.id.qq_btn, R.id.weibo_btn, R.id.weixin_btn };
		for (int i = 0; i < ids.length; i++) {
			IncomeHome q = income(signIn(ids[i]));
			String key = keys[i];
			Account u = server.accounts().stream().filter(x -> x.third.startsWith(key)).findFirst().get();
			u.balance = 2000;
			SetIncomeAcountActivity set = accounts(q);
			click(set, R.id.add_btn);
			AddIncomeAcountActivity add = launch(AddIncomeAcountActivity.class, started(set, AddIncomeAcountActivity.class));
			assertEquals(View.GONE, add.findViewById(R.id.pwd_lin).getVisibility());
			pickSecondBank(add);
			type(add, R.id.input_name, "小红");
			type(add, R.id.input_acount, "6222000055556666");
			click(add, R.id.submit);
			waitFor(() -> add.isFinishing() && u.cashAccounts.size() == 1);
			click(q, R.id.income_apply);
			ActivityController<ApplyIncome> bc = open(q, ApplyIncome.class);
			ApplyIncome b = bc.get();
			waitFor(() -> rows(b.findViewById(R.id.listview)) == 1);
			assertEquals(View.GONE, b.findViewById(R.id.pwd_lin).getVisibility());
			type(b, R.id.apply_num, "10");
			click(b, R.id.apply_btn);
			if (ids[i] == R.id.weixin_btn) {
				next(b, WXEntryActivity.class);
				bc.pause().resume();
			}
			waitFor(() -> u.balance == 1000);
			settle();
			assertEquals("体现成功", toast());
		}
	}

	@Test
	public void choosesDefaultAccount() throws Exception {
		cashAccount(me(), "6222000011112222", "小明", true);
		cashAccount(me(), "6222000033334444", "小明妈妈", false);
		IncomeHome h = income();
		click(h, R.id.income_apply);
		ApplyIncome a = next(h, ApplyIncome.class);
		ListView l = a.findViewById(R.id.listview);
		waitFor(() -> rows(l) == 2);
		assertEquals("小明 默认 6222000011112222 ", shown(l.getChildAt(0)));
		assertEquals("小明妈妈 6222000033334444 ", shown(l.getChildAt(1)));
		l.getChildAt(1).findViewById(R.id.item2).performClick();
		waitFor(() -> "设置成功".equals(toast()));
		assertFalse(isDefault(me().cashAccounts.get(0)));
		assertTrue(isDefault(me().cashAccounts.get(1)));
		type(a, R.id.apply_num, "10");
		type(a, R.id.count_pwd, "123456");
		click(a, R.id.apply_btn);
		waitFor(() -> "体现成功".equals(toast()));

		// a later visit pays to the default account, which the server lists first
		IncomeHome h2 = income();
		click(h2, R.id.income_apply);
		ApplyIncome b = next(h2, ApplyIncome.class);
		waitFor(() -> rows(b.findViewById(R.id.listview)) == 2);
		type(b, R.id.apply_num, "10");
		type(b, R.id.count_pwd, "123456");
		click(b, R.id.apply_btn);
		settle();
		assertEquals("体现成功", toast());
		assertEquals(350, me().balance);
	}

	@Test
	public void addsPayoutAccount() {
		IncomeHome h = income();
		SetIncomeAcountActivity set = accounts(h);
		click(set, R.id.add_btn);
		Intent req = started(set, AddIncomeAcountActivity.class);
		AddIncomeAcountActivity add = launch(AddIncomeAcountActivity.class, req);
		click(add, R.id.submit);
		assertEquals("账户类型不能为空", toast());
		pickSecondBank(add);
		assertEquals("中国建设银行", text(add, R.id.acount_type));
		click(add, R.id.submit);
		assertEquals("持卡人/联系人不能为空", toast());
		type(add, R.id.input_name, "小明");
		click(add, R.id.submit);
		assertEquals("卡号/账号不能为空", toast());
		type(add, R.id.input_acount, "6217000055556666");
		click(add, R.id.submit);
		assertEquals("登录密码不能为空", toast());
		type(add, R.id.input_pwd, "111111");
		click(add, R.id.submit);
		waitFor(() -> "登录密码错误".equals(toast()));
		type(add, R.id.input_pwd, "123456");
		click(add, R.id.submit);
		waitFor(() -> add.isFinishing());
		assertEquals(str(R.string.success), toast());
		result(set, req, add);
		ListView l = set.findViewById(R.id.listview);
		waitFor(() -> rows(l) == 1);
		assertEquals("小明", ((android.widget.TextView) l.getChildAt(0).findViewById(R.id.count)).getText().toString());
		assertEquals(2, me().cashAccounts.get(0).optInt("bank_type"));
		assertTrue(isDefault(me().cashAccounts.get(0)));
	}

	@Test
	public void deletesPayoutAccount() throws Exception {
		cashAccount(me(), "6222000011112222", "小明", true);
		cashAccount(me(), "6222000033334444", "小明妈妈", false);
		IncomeHome h = income();
		SetIncomeAcountActivity set = accounts(h);
		ListView accounts = set.findViewById(R.id.listview);
		waitFor(() -> rows(accounts) == 2);
		click(set, R.id.right);
		Intent req = started(set, EditIncomeAcount.class);
		EditIncomeAcount e = launch(EditIncomeAcount.class, req);
		ListView l = e.findViewById(R.id.listView);
		waitFor(() -> rows(l) == 1);
		assertEquals(View.VISIBLE, e.findViewById(R.id.one).getVisibility());
		assertEquals("小明", ((android.widget.TextView) e.findViewById(R.id.one).findViewById(R.id.count)).getText().toString());
		assertNull(e.findViewById(R.id.one).findViewById(R.id.delete));
		l.getChildAt(0).findViewById(R.id.delete).performClick();
		waitFor(() -> rows(l) == 0);
		assertEquals(str(R.string.success), toast());
		assertEquals(1, me().cashAccounts.size());
		assertEquals("小明", me().cashAccounts.get(0).optString("contact"));
		click(e, R.id.left);
		result(set, req, e);
		waitFor(() -> rows(accounts) == 1);
	}

	@Test
	public void sharesAppForReward() {
		install("com.tencent.mm");
		IncomeHome h = income();
		click(h, R.id.share_money);
		ActivityController<IncomeShareActivity> sc = open(h, IncomeShareActivity.class);
		IncomeShareActivity s = sc.get();
		View banner = s.findViewById(R.id.imageView2);
		assertEquals(View.GONE, s.findViewById(R.id.r1).getVisibility());
		click(s, R.id.right);
		started(s, DetailGuizeActivity.class);
		click(s, R.id.tell_friend);
		ShadowDialog.getLatestDialog().findViewById(R.id.weixin).performClick();
		WXEntryActivity wx = next(s, WXEntryActivity.class);
		assertEquals("分享成功", toast());
		assertTrue(wx.isFinishing());
		sc.pause().resume();
		waitFor(() -> shadowOf(banner).getAnimations().size() == 1);
		assertEquals(2400, me().balance);

		click(s, R.id.tell_friend);
		ShadowDialog.getLatestDialog().findViewById(R.id.xinlang).performClick();
		// Without the Weibo client the share is posted through the Weibo web API.
		ActivityController<ShareActivity> wb = open(s, ShareActivity.class);
		Intent req = started(wb.get(), ShareWeiboActivity.class);
		ShareWeiboActivity post = Robolectric.buildActivity(ShareWeiboActivity.class, req).setup().get();
		click(post, R.id.sharebtn);
		waitFor(() -> post.isFinishing());
		assertEquals("分享成功", toast());
		result(wb.get(), req, post);
		assertTrue(wb.get().isFinishing());
		sc.pause().resume();
		waitFor(() -> shadowOf(banner).getAnimations().size() == 2);
		assertEquals(2450, me().balance);
		click(s, R.id.tell_friend);
		ShadowDialog.getLatestDialog().findViewById(R.id.weixin).performClick();
		next(s, WXEntryActivity.class);
		sc.pause().resume();
		settle();
		assertEquals("a channel pays once a day", 2450, me().balance);
		assertEquals(2, shadowOf(banner).getAnimations().size());
	}

	/** The phone's contacts, as the contacts provider serves them. */
	public static class PhoneContacts extends Contacts {
		Object[][] rows(Uri uri) {
			return new Object[][] { { "张三", "13900000001", 1, "zhang san" }, { "李四", "13900000002", 2, "li si" } };
		}
	}

	@Test
	public void recommendsFriends() {
		Robolectric.setupContentProvider(PhoneContacts.class, "com.android.contacts");
		IncomeHome h = income();
		click(h, R.id.share_money);
		IncomeShareActivity s = next(h, IncomeShareActivity.class);
		click(s, R.id.send);
		AddContracts a = next(s, AddContracts.class);
		waitFor(() -> a.findViewById(R.id.share_lin).getVisibility() == View.VISIBLE);
		assertEquals("小明邀请您一起领优惠、赚零钱", text(a, R.id.share_text));
		type(a, R.id.phone_num, "139-0000 0002");
		click(a, R.id.queren_btn);
		waitFor(() -> "已向1位好友发送邀请".equals(toast()));
		assertEquals("", text(a, R.id.phone_num));

		// Without the list of friends already asked, a send chooses nobody.
		Handler asked = server.on("user/hasRecommended", c -> {
			throw new Exception("down");
		});
		click(a, R.id.add);
		RecommendActivity none = launch(RecommendActivity.class, started(a, RecommendActivity.class));
		settle();
		click(none, R.id.right);
		assertEquals(str(R.string.phone_zero), toast());
		server.on("user/hasRecommended", asked);

		click(a, R.id.add);
		Intent req = started(a, RecommendActivity.class);
		RecommendActivity r = launch(RecommendActivity.class, req);
		ListView l = r.findViewById(R.id.personal_recommend_contact_lv);
		waitFor(() -> l.getChildCount() == 2);
		android.widget.CheckBox li = l.getChildAt(0).findViewById(R.id.personal_recommend_contact_checkbox);
		assertTrue("already asked", li.isChecked() && !li.isEnabled());
		View reused = l.getAdapter().getView(1, l.getChildAt(0), l);
		assertTrue("a reused row", reused.findViewById(R.id.personal_recommend_contact_checkbox).isEnabled());
		click(r, R.id.right);
		assertEquals(str(R.string.phone_zero), toast());
		l.getChildAt(1).findViewById(R.id.personal_recommend_contact_checkbox).performClick();
		click(r, R.id.right);
		result(a, req, r);
		assertEquals("13900000001", text(a, R.id.phone_num));
		click(a, R.id.queren_btn);
		waitFor(() -> me().friends.contains("13900000001"));
		assertEquals(2, me().friends.size());
	}

	@Test
	public void showsInvitationQrCode() {
		IncomeHome h = income();
		click(h, R.id.share_money);
		IncomeShareActivity s = next(h, IncomeShareActivity.class);
		click(s, R.id.scan);
		ScanningActivity scan = next(s, ScanningActivity.class);
		ScanningResult r = next(scan, ScanningResult.class);
		assertTrue(scan.isFinishing());
		assertEquals("13800000000", text(r, R.id.phone_num));
		ImageView qr = r.findViewById(R.id.erweima_scanning);
		waitFor(() -> qr.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() == 240);
	}

	@Test
	public void invitesFromWebPage() throws Exception {
		install("com.tencent.mm");
		IncomeHome h = income();
		click(h, R.id.invite_member);
		ActivityController<InviteFriends> ic = open(h, InviteFriends.class);
		WebView web = ic.get().findViewById(R.id.web);
		String page = shadowOf(web).getLastLoadedUrl();
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://outside.example/");
		assertEquals("an outside link opens in the browser", "http://outside.example/", shadowOf(ic.get()).getNextStartedActivity().getDataString());
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		String html;
		try (InputStream in = new URL(page).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(html.contains("TtyhShareFriendClient"));
		Matcher m = Pattern.compile("var share = (\\{.*?\\});").matcher(html);
		assertTrue(m.find());
		Object bridge = shadowOf(web).getJavascriptInterface("android");
		java.lang.reflect.Method share = bridge.getClass().getMethod("TtyhShareFriendClient", String.class);
		share.setAccessible(true);
		share.invoke(bridge, m.group(1));
		next(ic.get(), WXEntryActivity.class);
		ic.pause().resume();
		assertEquals("javascript:TtyhShareCallbackSuccess()", shadowOf(web).getLastLoadedUrl());
	}
}
