package com.ralralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ralralia.bean.Customer;
import com.ralralia.bean.MessageInfo;
import com.ralralia.bean.Supplement;
import com.ralralia.config.Config;
import com.ralralia.stubserver.Account;
import com.ralralia.ui.MainTabActivity;
import com.ralralia.ui.clippicture.ClipPictureActivity;
import com.ralralia.ui.collect.CollectListActivity;
import com.ralralia.ui.discover.DiscoverActivity;
import com.ralralia.ui.hw.EverydayPreferential;
import com.ralralia.ui.hw.SearchInfoActivity;
import com.ralralia.ui.inbox.InboxActivity;
import com.ralralia.ui.inbox.information.InfDetailActivity;
import com.ralralia.ui.inbox.information.StandardImageXML;
import com.ralralia.ui.inbox.information.SupplyMsg;
import com.ralralia.ui.near.ChangeLocalCityActivity;
import com.ralralia.ui.near.ShopDetail;
import com.ralralia.ui.personal.Feedback;
import com.ralralia.ui.personal.MainPersonalSet;
import com.ralralia.ui.share.ShareActivity;
import com.ralralia.utils.FileUtils;
import com.ralralia.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home feed, search, push, inbox, favourites and a message's detail. */
public class FeedJobsTest extends AppTest {
	final Application app = RuntimeEnvironment.getApplication();

	Account me() {
		return server.accounts().stream().filter(a -> a.mobile.equals("13800000000")).findFirst().get();
	}

	/** Logs in and waits for the home tab's feed. */
	EverydayPreferential home() throws Exception {
		EverydayPreferential h = (EverydayPreferential) tab(login());
		waitFor(() -> titles(h, R.id.listView).size() == 6);
		return h;
	}

	/** Logs in and opens the personal tab. */
	MainPersonalSet personal() throws Exception {
		MainTabActivity tabs = login();
		click(tabs, R.id.radio_btn_myincome);
		return (MainPersonalSet) tab(tabs);
	}

	static List<MessageInfo> rows(Activity a, int list) {
		ListView l = a.findViewById(list);
		List<MessageInfo> r = new ArrayList<>();
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (l.getAdapter().getItem(i) instanceof MessageInfo)
				r.add((MessageInfo) l.getAdapter().getItem(i));
		return r;
	}

	static List<String> titles(Activity a, int list) {
		List<String> r = new ArrayList<>();
		for (MessageInfo m : rows(a, list))
			r.add(m.getTitle());
		return r;
	}

	/** Taps row's 更多 button, then button (like, dislike or collect) in its popup. */
	void react(Activity a, int list, int row, int button) {
		ListView l = a.findViewById(list);
		l.getAdapter().getView(row, null, l).findViewById(R.id.item2_collect).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(button).performClick();
	}

	InfDetailActivity open(Activity a, int list, int row) {
		ListView l = a.findViewById(list);
		l.performItemClick(null, row, row);
		return next(a, InfDetailActivity.class);
	}

	/** Hands to's result back to from, which started it. */
	void returned(Activity from, Activity to) {
		assertTrue(to.isFinishing());
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
	}

	/** Taps the list's 加载更多 footer. */
	static void more(ListView l) {
		((ViewGroup) l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l)).getChildAt(0).performClick();
	}

	static void enter(EditText e) {
		e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	/** Rows of the list, without its header and footer. */
	static int count(Activity a, int list) {
		ListAdapter l = ((ListView) a.findViewById(list)).getAdapter();
		return l instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) l).getWrappedAdapter().getCount() : l.getCount();
	}

	@Test
	public void browsesFeedByTag() throws Exception {
		EverydayPreferential home = home();
		LinearLayout tags = home.findViewById(R.id.ll_scrollview);
		assertEquals(3, tags.getChildCount());
		assertEquals("推荐", ((TextView) tags.getChildAt(0)).getText());
		assertEquals("洗衣服务满100减30", titles(home, R.id.listView).get(0));
		tags.getChildAt(1).performClick();
		waitFor(() -> titles(home, R.id.listView).equals(Arrays.asList("咖啡第二杯半价", "火锅套餐双人仅需88元")));

		JSONObject seed = server.seed("seed.json").getJSONArray("messages").getJSONObject(0);
		server.publish(new JSONObject(seed.toString()).put("id", 120).put("title", "烤鸭半价").put("time", "2026-12-16 20:00:00"));
		ListView list = home.findViewById(R.id.listView);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 500, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 500, 0));
		waitFor(() -> titles(home, R.id.listView).size() == 3);
		assertEquals("烤鸭半价", titles(home, R.id.listView).get(0));
		TextView banner = home.findViewById(R.id.refresh_count);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals("发现1条更新", banner.getText().toString());
		waitFor(() -> banner.getVisibility() == View.GONE);

		more(list);
		waitFor(() -> "无数据返回".equals(toast()));
		assertEquals(3, titles(home, R.id.listView).size());
		InfDetailActivity d = open(home, R.id.listView, 1);
		assertEquals(server.baseUrl() + "page/120.html", shadowOf((WebView) d.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	@Test
	public void likesDislikesCollectsFromPopup() throws Exception {
		EverydayPreferential home = home();
		react(home, R.id.listView, 1, R.id.like);
		waitFor(() -> "成功".equals(toast()));
		assertEquals(1, (int) me().likes.get("106"));
		react(home, R.id.listView, 1, R.id.collect);
		waitFor(() -> rows(home, R.id.listView).get(0).isCollect());
		assertTrue(me().favorites.contains("106"));
		react(home, R.id.listView, 1, R.id.dislike);
		waitFor(() -> titles(home, R.id.listView).size() == 5);
		assertFalse(titles(home, R.id.listView).contains("洗衣服务满100减30"));
		assertEquals(2, (int) me().likes.get("106"));
		// A liked row's popup offers no second like.
		react(home, R.id.listView, 1, R.id.like);
		waitFor(() -> rows(home, R.id.listView).get(0).getInf_status() == 1);
		assertTrue(me().likes.containsKey("105"));
		ListView l = home.findViewById(R.id.listView);
		l.getAdapter().getView(1, null, l).findViewById(R.id.item2_collect).performClick();
		assertFalse(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.like).isEnabled());
	}

	@Test
	public void searchesWithHistory() throws Exception {
		EverydayPreferential home = home();
		click(home, R.id.search);
		SearchInfoActivity s = next(home, SearchInfoActivity.class);
		EditText e = s.findViewById(R.id.search_edit);
		e.setText("  ");
		enter(e);
		assertEquals("搜索信息不能为空", toast());
		e.setText("咖啡");
		enter(e);
		waitFor(() -> titles(s, R.id.listview).size() == 1);
		assertEquals("咖啡第二杯半价", titles(s, R.id.listview).get(0));
		assertEquals(View.VISIBLE, s.findViewById(R.id.listview).getVisibility());
		click(s, R.id.left_city);
		ChangeLocalCityActivity city = next(s, ChangeLocalCityActivity.class);
		ListView cities = city.findViewById(R.id.list_view);
		cities.getAdapter().getView(1, null, cities).findViewById(R.id.name).performClick();
		waitFor(city::isFinishing);
		returned(s, city);
		assertEquals("上海", text(s, R.id.left_city));

		s.finish();
		click(home, R.id.search);
		SearchInfoActivity again = next(home, SearchInfoActivity.class);
		ListView history = again.findViewById(R.id.search_list);
		assertEquals(1, history.getAdapter().getCount());
		// another word, then the history's 咖啡: load-more pages 咖啡, which has no older offer
		EditText e2 = again.findViewById(R.id.search_edit);
		e2.setText("火锅");
		enter(e2);
		waitFor(() -> titles(again, R.id.listview).equals(Arrays.asList("火锅套餐双人仅需88元")));
		e2.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		e2.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		View word = history.getAdapter().getView(0, null, history).findViewById(R.id.history_name);
		assertTrue(history.isShown());
		assertEquals("咖啡", ((TextView) word).getText().toString());
		word.performClick();
		waitFor(() -> titles(again, R.id.listview).equals(Arrays.asList("咖啡第二杯半价")));
		more(again.findViewById(R.id.listview));
		settle();
		assertEquals(Arrays.asList("咖啡第二杯半价"), titles(again, R.id.listview));
		click(again, R.id.clear_history);
		assertEquals(View.GONE, again.findViewById(R.id.lin_history).getVisibility());
		again.finish();
		click(home, R.id.search);
		assertEquals(0, ((ListView) next(home, SearchInfoActivity.class).findViewById(R.id.search_list)).getAdapter().getCount());
	}

	@Test
	public void receivesAndOpensPush() throws Exception {
		MainTabActivity tabs = login();
		Activity feed = tab(tabs);
		waitFor(() -> !me().push_token.isEmpty());
		assertEquals(FileUtils.MD5.getMD5(Config.imei), me().push_token);
		click(tabs, R.id.radio_btn_myincome);
		Activity set = tab(tabs);
		JPushInterface.deliver(app, JPushInterface.ACTION_MESSAGE_RECEIVED, "今晚上新", null);
		settle();
		assertEquals("message : 今晚上新\n", toast());
		leave(feed);
		leave(set);
		assertTrue("closed tabs take no more broadcasts", shadowOf(app).getRegisteredReceivers().stream().noneMatch(r ->
				r.broadcastReceiver instanceof EverydayPreferential.MessageReceiver || r.broadcastReceiver instanceof MainPersonalSet.MessageReceiver));

		JPushInterface.deliver(app, JPushInterface.ACTION_NOTIFICATION_RECEIVED, "新优惠", "{\"pageId\":\"0\"}");
		settle();
		assertEquals(1, MyApplication.get().getJPush_count());
		JPushInterface.deliver(app, JPushInterface.ACTION_NOTIFICATION_OPENED, "新优惠", "{\"pageId\":\"0\"}");
		Activity home = tab(next(tabs, MainTabActivity.class));
		InboxActivity inbox = next(home, InboxActivity.class);
		assertEquals(0, MyApplication.get().getJPush_count());
		waitFor(() -> titles(inbox, R.id.listview).size() == 3);

		JPushInterface.deliver(app, JPushInterface.ACTION_NOTIFICATION_OPENED, "火锅", "{\"pageId\":\"101\",\"pageTimestamp\":\"101\",\"pageUrl\":\""
				+ server.baseUrl() + "page/101.html\"}");
		InfDetailActivity d = next(tab(next(tabs, MainTabActivity.class)), InfDetailActivity.class);
		assertEquals(server.baseUrl() + "page/101.html", shadowOf((WebView) d.findViewById(R.id.web_view)).getLastLoadedUrl());
		waitFor(() -> count(d, R.id.listView) == 2);
	}

	@Test
	public void readsInbox() throws Exception {
		MainPersonalSet p = personal();
		click(p, R.id.set_inbox);
		InboxActivity inbox = next(p, InboxActivity.class);
		waitFor(() -> titles(inbox, R.id.listview).equals(Arrays.asList("咖啡第二杯半价", "商场冬季服饰全场五折起", "火锅套餐双人仅需88元")));
		more(inbox.findViewById(R.id.listview));
		waitFor(() -> "暂无数据".equals(toast()));
		InfDetailActivity d = open(inbox, R.id.listview, 2);
		WebView web = d.findViewById(R.id.web_view);
		String page = shadowOf(web).getLastLoadedUrl();
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://outside.example/");
		assertEquals("an outside link opens in the browser", "http://outside.example/", shadowOf(d).getNextStartedActivity().getDataString());
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		click(d, R.id.collect);
		waitFor(() -> "收藏成功".equals(toast()));
		d.onBackPressed();
		returned(inbox, d);
		assertTrue(rows(inbox, R.id.listview).get(1).isCollect());
		react(inbox, R.id.listview, 1, R.id.dislike);
		waitFor(() -> titles(inbox, R.id.listview).size() == 2);
	}

	@Test
	public void browsesFavourites() throws Exception {
		me().favorites.addAll(Arrays.asList("101", "102", "103", "104", "105", "106", "107", "108"));
		MainPersonalSet p = personal();
		click(p, R.id.set_collect);
		CollectListActivity c = next(p, CollectListActivity.class);
		waitFor(() -> titles(c, R.id.list).size() == 6);
		more(c.findViewById(R.id.list));
		waitFor(() -> titles(c, R.id.list).size() == 8);
		assertEquals(Arrays.asList("商场冬季服饰全场五折起", "火锅套餐双人仅需88元"), titles(c, R.id.list).subList(6, 8));
		react(c, R.id.list, 1, R.id.collect);
		waitFor(() -> titles(c, R.id.list).size() == 7);
		assertFalse(me().favorites.contains("108"));
		InfDetailActivity d = open(c, R.id.list, 1);
		click(d, R.id.support_btn);
		waitFor(() -> "1".equals(text(d, R.id.support_btn)));
		assertEquals(1, (int) me().foot.get("107"));
		click(d, R.id.collect);
		waitFor(() -> "取消收藏".equals(toast()));
		d.onBackPressed();
		returned(c, d);
		assertEquals(6, titles(c, R.id.list).size());
		assertFalse(me().favorites.contains("107"));
	}

	@Test
	public void readsMessageInFull() throws Exception {
		EverydayPreferential home = home();
		InfDetailActivity d = open(home, R.id.listView, 6);
		ShadowWebView web = shadowOf((WebView) d.findViewById(R.id.web_view));
		assertEquals(server.baseUrl() + "page/101.html", web.getLastLoadedUrl());
		waitFor(() -> count(d, R.id.listView) == 2);
		assertEquals("2", text(d, R.id.dis_count));
		assertEquals("1", text(d, R.id.good_dis_count));
		assertEquals("1", text(d, R.id.mid_dis_count));
		assertEquals(0, count(d, R.id.div_listview));

		// The page's script hands a tapped picture to the app, which shows it zoomable.
		web.getWebViewClient().onPageFinished(d.findViewById(R.id.web_view), web.getLastLoadedUrl());
		assertTrue(web.getLastLoadedUrl().startsWith("javascript:"));
		Object js = web.getJavascriptInterface("obj");
		Method m = js.getClass().getMethod("openImage", String.class);
		m.setAccessible(true);
		m.invoke(js, server.baseUrl() + "img/m101.png");
		StandardImageXML big = next(d, StandardImageXML.class);
		waitFor(() -> ((ImageView) big.findViewById(R.id.image)).getDrawable() != null);
		click(big, R.id.image);
		assertTrue(big.isFinishing());

		assertEquals(View.VISIBLE, d.findViewById(R.id.goShop).getVisibility());
		click(d, R.id.goShop);
		assertEquals("1", ((Customer) next(d, ShopDetail.class).getIntent().getSerializableExtra(Customer.TAG)).getId());
	}

	@Test
	public void supportsOpposesCollects() throws Exception {
		EverydayPreferential home = home();
		InfDetailActivity d = open(home, R.id.listView, 1);
		click(d, R.id.support_btn);
		waitFor(() -> "1".equals(text(d, R.id.support_btn)));
		assertEquals(1, (int) me().foot.get("106"));
		click(d, R.id.support_btn);
		assertEquals("您已赞过", toast());
		click(d, R.id.bad_btn);
		assertEquals("您已赞过", toast());
		click(d, R.id.collect);
		waitFor(() -> "收藏成功".equals(toast()));
		assertTrue(me().favorites.contains("106"));
		click(d, R.id.collect);
		waitFor(() -> "取消收藏".equals(toast()));
		assertFalse(me().favorites.contains("106"));
		d.onBackPressed();
		returned(home, d);

		InfDetailActivity d2 = open(home, R.id.listView, 2);
		click(d2, R.id.bad_btn);
		waitFor(() -> "1".equals(text(d2, R.id.bad_btn)));
		assertEquals(2, (int) me().foot.get("105"));
		click(d2, R.id.support_btn);
		assertEquals("您已踩过", toast());
	}

	/** Comments on message 101 from its detail with stars and a face; returns the detail. */
	InfDetailActivity comment(Activity from, int list, int row, float stars) {
		InfDetailActivity d = open(from, list, row);
		settle();
		click(d, R.id.discuss_btn);
		Feedback f = next(d, Feedback.class);
		click(f, R.id.image_btn);
		assertEquals("请输评论信息", toast());
		((RatingBar) f.findViewById(R.id.room_ratingbar)).setRating(stars);
		type(f, R.id.feedtv, "不错");
		click(f, R.id.biao_qing);
		GridView faces = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.grid_view);
		assertEquals(24, faces.getAdapter().getCount());
		faces.performItemClick(null, 0, 0);
		assertEquals("不错f000", text(f, R.id.feedtv));
		click(f, R.id.image_btn);
		waitFor(f::isFinishing);
		assertEquals("评论成功", toast());
		returned(d, f);
		return d;
	}

	@Test
	public void commentsWithStars() throws Exception {
		EverydayPreferential home = home();
		InfDetailActivity d = comment(home, R.id.listView, 6, 2);
		assertEquals("3", text(d, R.id.dis_count));
		assertEquals("1", text(d, R.id.bad_dis_count));
		waitFor(() -> count(d, R.id.listView) == 3);
		ListView l = d.findViewById(R.id.listView);
		assertEquals("不错f000", ((TextView) l.getAdapter().getView(0, null, l).findViewById(R.id.comment)).getText().toString());
		assertEquals(View.GONE, l.getAdapter().getView(0, null, l).findViewById(R.id.replay_btn).getVisibility());
	}

	@Test
	public void repliesToComment() throws Exception {
		JSONObject ad = new JSONObject(server.messages(me()).get(0).toString()).put("content_id", "" + server.nextId())
				.put("owner", me().id).put("publish_type", 1).put("audit_status", 3).put("title", "我的小店开业");
		server.ads().add(ad);
		MainPersonalSet p = personal();
		click(p, R.id.set_my_declare);
		DiscoverActivity mine = next(p, DiscoverActivity.class);
		waitFor(() -> count(mine, R.id.example_lv_list) == 1);
		InfDetailActivity d = comment(mine, R.id.example_lv_list, 0, 5);
		waitFor(() -> count(d, R.id.listView) == 1);
		ListView l = d.findViewById(R.id.listView);
		l.getAdapter().getView(0, null, l).findViewById(R.id.replay_btn).performClick();
		Feedback f = next(d, Feedback.class);
		assertFalse(f.findViewById(R.id.room_ratingbar).isShown());
		assertTrue(f.findViewById(R.id.image_btn).isShown());
		type(f, R.id.feedtv, "谢谢支持");
		click(f, R.id.image_btn);
		waitFor(f::isFinishing);
		assertEquals("回复成功", toast());
		returned(d, f);
		waitFor(() -> count(d, R.id.listView) == 2);
		assertEquals(View.GONE, l.getAdapter().getView(1, null, l).findViewById(R.id.replay_btn).getVisibility());
	}

	@Test
	public void addsSupplementWithPhoto() throws Exception {
		EverydayPreferential home = home();
		InfDetailActivity d = open(home, R.id.listView, 6);
		click(d, R.id.bu_btn);
		SupplyMsg s = next(d, SupplyMsg.class);
		click(s, R.id.image_btn);
		assertEquals("评论内容不为空", toast());
		click(s, R.id.photo);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
		ClipPictureActivity clip = next(s, ClipPictureActivity.class);
		Bitmap photo = Bitmap.createBitmap(200, 280, Bitmap.Config.ARGB_8888);
		shadowOf(clip).receiveResult(shadowOf(clip).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", photo));
		click(clip, R.id.sure);
		returned(s, clip);
		type(s, R.id.feedtv, "周末也能用");
		click(s, R.id.image_btn);
		waitFor(s::isFinishing);
		assertEquals("提交成功", toast());
		returned(d, s);
		waitFor(() -> count(d, R.id.div_listview) == 1);
		ListView l = d.findViewById(R.id.div_listview);
		assertEquals("周末也能用", ((TextView) l.getAdapter().getView(0, null, l).findViewById(R.id.div_content)).getText().toString());
		assertTrue(((Supplement) l.getAdapter().getItem(0)).getProve_img().startsWith(server.baseUrl() + "img/"));
	}

	@Test
	public void sharesMessage() throws Exception {
		EverydayPreferential home = home();
		InfDetailActivity d = open(home, R.id.listView, 1);
		click(d, R.id.share);
		ShadowDialog.getLatestDialog().findViewById(R.id.weixin).performClick();
		waitFor(() -> "未安装微信客户端！".equals(toast()));

		install("com.tencent.mm", "com.sina.weibo");
		click(d, R.id.share);
		ShadowDialog.getLatestDialog().findViewById(R.id.weixin).performClick();
		WXEntryActivity entry = next(d, WXEntryActivity.class);
		assertEquals("分享成功", toast());
		assertTrue(entry.isFinishing());
		assertEquals("洗衣服务满100减30", ((SendMessageToWX.Req) WXAPIFactory.lastReq).message.title);

		click(d, R.id.share);
		ShadowDialog.getLatestDialog().findViewById(R.id.xinlang).performClick();
		Intent[] got = new Intent[1];
		waitFor(() -> (got[0] = shadowOf(d).getNextStartedActivity()) != null);
		ActivityController<ShareActivity> wb = Robolectric.buildActivity(ShareActivity.class, got[0]).setup();
		waitFor(() -> (got[0] = shadowOf(wb.get()).getNextStartedActivity()) != null);
		wb.newIntent(got[0]);
		assertTrue(wb.get().isFinishing());
		assertEquals("分享成功", toast());
		assertTrue(shadowOf(wb.get()).getResultIntent().getBooleanExtra("isShow", false));
	}
}
