package com.ralralia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.ralralia.bean.Comment;
import com.ralralia.bean.ComplexStaffItem;
import com.ralralia.bean.Customer;
import com.ralralia.bean.CustomerNotice;
import com.ralralia.bean.CustomerProduct;
import com.ralralia.bean.MessageInfo;
import com.ralralia.ui.MainTabActivity;
import com.ralralia.ui.inbox.information.InfDetailActivity;
import com.ralralia.ui.near.ChangeLocalCityActivity;
import com.ralralia.ui.near.CustomerMessageInfoActivity;
import com.ralralia.ui.near.CustomerNoticeActivity;
import com.ralralia.ui.near.CustomerProductActivity;
import com.ralralia.ui.near.LocateShop;
import com.ralralia.ui.near.NearByHome;
import com.ralralia.ui.near.RoutePlan;
import com.ralralia.ui.near.RoutePlanDetail;
import com.ralralia.ui.near.ShopDetail;
import com.ralralia.ui.personal.Feedback;
import com.ralralia.service.TreeService;
import com.ralralia.stubserver.Account;
import com.ralralia.stubserver.Handler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class NearbyJobsTest extends AppTest {
	/** Logs in, opens the nearby tab (Robolectric's TabHost only records its intent) and waits for the first page. */
	private NearByHome nearby() {
		MainTabActivity tabs = login();
		click(tabs, R.id.radio_btn_local);
		NearByHome n = launch(NearByHome.class, shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
		waitFor(() -> items(n, R.id.ShopListView).size() > 0);
		return n;
	}

	/** The rows a list shows, without its header and footer. */
	private static List<Object> items(android.app.Activity a, int id) {
		ListAdapter l = ((ListView) a.findViewById(id)).getAdapter();
		if (l instanceof HeaderViewListAdapter)
			l = ((HeaderViewListAdapter) l).getWrappedAdapter();
		List<Object> r = new ArrayList<>();
		for (int i = 0; i < l.getCount(); i++)
			r.add(l.getItem(i));
		return r;
	}

	private static List<String> shops(NearByHome n) {
		List<String> r = new ArrayList<>();
		for (Object o : items(n, R.id.ShopListView))
			r.add(((Customer) o).getName());
		return r;
	}

	/** Taps the load-more footer of a list, if it shows. */
	private boolean more(android.app.Activity a, int id) {
		View f = a.findViewById(id).findViewById(R.id.xlistview_footer_content);
		if (f.getVisibility() != View.VISIBLE)
			return false;
		f.performClick();
		settle();
		return true;
	}

	/** Taps the view showing text under root. */
	private static boolean clickText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root.performClick();
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				if (clickText(((ViewGroup) root).getChildAt(i), text))
					return true;
		return false;
	}

	private void search(NearByHome n, String kw) {
		type(n, R.id.search_edit, kw);
		n.findViewById(R.id.search_edit).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		settle();
	}

	@Test
	public void findsShopsNearMe() {
		NearByHome n = nearby();
		assertEquals("北京", text(n, R.id.left_city));
		assertEquals("北京市东城区", text(n, R.id.local_name));
		List<String> s = shops(n);
		assertEquals(10, s.size());
		assertEquals("东方便利超市", s.get(0));
		// A page that fails changes nothing; the next try brings it.
		Handler page = server.on("customer/search", c -> {
			throw new Exception("down");
		});
		assertTrue(more(n, R.id.ShopListView));
		server.on("customer/search", page);
		assertEquals(10, shops(n).size());
		assertTrue(more(n, R.id.ShopListView));
		assertEquals(11, shops(n).size());
		assertFalse(more(n, R.id.ShopListView));
	}

	@Test
	public void filtersAndSortsShops() {
		NearByHome n = nearby();
		// area: 东城区 / 王府井
		click(n, R.id.Shoplist_nearby);
		ListView one = n.findViewById(R.id.Shoplist_onelist), two = n.findViewById(R.id.Shoplist_twolist);
		one.performItemClick(null, 4, 0);
		two.performItemClick(null, 0, 0);
		settle();
		assertEquals("王府井", text(n, R.id.Shoplist_nearby));
		assertEquals(7, shops(n).size());
		// category
		click(n, R.id.Shoplist_kind);
		settle();
		assertTrue(clickText(n.findViewById(R.id.table_Layout), "超市"));
		settle();
		assertEquals(List.of("东方便利超市"), shops(n));
		assertTrue(clickText(n.findViewById(R.id.table_Layout), "全部"));
		// back to nearby 5000 m, sorted by rating
		click(n, R.id.Shoplist_nearby);
		one.performItemClick(null, 0, 0);
		two.performItemClick(null, 3, 0);
		settle();
		click(n, R.id.Shoplist_search);
		((ListView) n.findViewById(R.id.zhineng_search)).performItemClick(null, 1, 0);
		settle();
		assertEquals(List.of("国贸生鲜超市", "老码头火锅"), shops(n).subList(0, 2));
		// keyword
		search(n, "火锅");
		assertEquals(List.of("老码头火锅"), shops(n));
		assertEquals(View.GONE, n.findViewById(R.id.nodate_text).getVisibility());
		search(n, "没有这家店");
		assertEquals(0, shops(n).size());
		assertEquals(View.VISIBLE, n.findViewById(R.id.nodate_text).getVisibility());
	}

	@Test
	public void seesShopsOnMap() {
		NearByHome n = nearby();
		click(n, R.id.right);
		settle();
		MapView m = n.findViewById(R.id.bmapView);
		assertEquals(View.VISIBLE, m.getVisibility());
		assertEquals("第1-10家商户", text(n, R.id.show_count));
		click(n, R.id.next_count);
		settle();
		assertEquals("第11-11家商户", text(n, R.id.show_count));
		click(n, R.id.next_count);
		settle();
		assertFalse(n.findViewById(R.id.next_count).isClickable());
		click(n, R.id.pre_count);
		assertEquals("第1-10家商户", text(n, R.id.show_count));
		// back to my position
		click(n, R.id.dingwei_btn);
		Point me = m.getMap().getProjection().toScreenLocation(new LatLng(39.915, 116.404));
		assertEquals(new Point(m.getWidth() / 2, m.getHeight() / 2), me);
		// a marker, then its info window, opens the shop
		Customer c = (Customer) items(n, R.id.ShopListView).get(0);
		Point p = m.getMap().getProjection().toScreenLocation(new LatLng(c.getPosition_x(), c.getPosition_y()));
		tap(m, p.x, p.y - 2);
		tap(m, p.x, p.y - 42);
		assertEquals(c.getId(), ((Customer) next(n, ShopDetail.class).getIntent().getSerializableExtra(Customer.TAG)).getId());
		// and back to the list
		click(n, R.id.right);
		assertEquals(View.GONE, m.getVisibility());
		assertEquals(View.VISIBLE, n.findViewById(R.id.ShopListView).getVisibility());
	}

	@Test
	public void changesCity() {
		NearByHome n = nearby();
		click(n, R.id.left_city);
		ChangeLocalCityActivity c = next(n, ChangeLocalCityActivity.class);
		assertEquals(List.of("北京", "上海"), cities(c));
		// the A–Z bar
		View bar = c.findViewById(R.id.myletterlistview);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 19.5f / 27, 0));
		assertEquals("S", overlay());
		// search by pinyin, then by name
		type(c, R.id.search_edit, "shang");
		click(c, R.id.search_btn);
		assertEquals(List.of("上海"), cities(c));
		type(c, R.id.search_edit, "上");
		click(c, R.id.search_btn);
		ListView l = c.findViewById(R.id.list_view);
		l.getAdapter().getView(0, null, l).findViewById(R.id.name).performClick();
		settle();
		assertTrue(c.isFinishing());
		shadowOf(n).receiveResult(c.getIntent(), shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		settle();
		assertEquals("上海", text(n, R.id.left_city));
		assertEquals(java.util.Set.of("陆家嘴观光厅", "南京路汽车服务中心"), new java.util.HashSet<>(shops(n)));
	}

	private static List<String> cities(ChangeLocalCityActivity c) {
		List<String> r = new ArrayList<>();
		for (Object o : items(c, R.id.list_view))
			r.add(((ComplexStaffItem) o).getStaff().getCity_name());
		return r;
	}

	/** The text of the letter overlay window that ChangeLocalCityActivity shows. */
	private static String overlay() {
		WindowManagerGlobal g = WindowManagerGlobal.getInstance();
		for (String name : g.getViewRootNames()) {
			View v = g.getRootView(name);
			if (v instanceof TextView && v.getVisibility() == View.VISIBLE)
				return ((TextView) v).getText().toString();
		}
		return null;
	}

	/** Finds 老码头火锅 by keyword and opens it. */
	private ShopDetail shop1() {
		NearByHome n = nearby();
		search(n, "火锅");
		((ListView) n.findViewById(R.id.ShopListView)).performItemClick(null, 1, 0);
		ShopDetail d = next(n, ShopDetail.class);
		waitFor(() -> !text(d, R.id.titles).isEmpty());
		return d;
	}

	@Test
	public void seesShopDetails() {
		ShopDetail d = shop1();
		assertEquals("老码头火锅", text(d, R.id.titles));
		assertEquals("重庆风味老火锅，牛油锅底现炒。", text(d, R.id.content));
		assertTrue(text(d, R.id.address).contains("三里屯路19号"));
		assertTrue(text(d, R.id.contact).contains("010-65001234"));
		assertEquals(View.VISIBLE, d.findViewById(R.id.title_iamge).getVisibility());
		assertEquals("元旦期间营业至凌晨一点。", text(d, R.id.item_one_text));
		assertEquals("每日现切，七上八下。", text(d, R.id.item_two_text));
		assertEquals("火锅套餐双人仅需88元", text(d, R.id.item2_title));
		// comments, newest first; loading more adds none twice
		assertTrue(more(d, R.id.listView));
		assertEquals(List.of("周末排队太久", "锅底很香，毛肚新鲜"), comments(d));
		more(d, R.id.listView);
		assertEquals(2, comments(d).size());
	}

	private static List<String> comments(ShopDetail d) {
		List<String> r = new ArrayList<>();
		for (Object o : items(d, R.id.listView))
			r.add(((Comment) o).getContent());
		return r;
	}

	@Test
	public void shopWithoutExtrasHidesThem() {
		NearByHome n = nearby();
		search(n, "便利");
		((ListView) n.findViewById(R.id.ShopListView)).performItemClick(null, 1, 0);
		ShopDetail d = next(n, ShopDetail.class);
		waitFor(() -> !text(d, R.id.titles).isEmpty());
		for (int id : new int[] { R.id.contact, R.id.lin_one, R.id.lin_two, R.id.itemthree })
			assertEquals(View.GONE, d.findViewById(id).getVisibility());
	}

	@Test
	public void readsNotices() {
		ShopDetail d = shop1();
		click(d, R.id.item_one);
		CustomerNoticeActivity a = next(d, CustomerNoticeActivity.class);
		waitFor(() -> items(a, R.id.listView).size() == 2);
		assertEquals("元旦期间营业至凌晨一点。", ((CustomerNotice) items(a, R.id.listView).get(0)).getContent());
		assertTrue(more(a, R.id.listView));
		assertEquals(2, items(a, R.id.listView).size());
		assertFalse(more(a, R.id.listView));
	}

	@Test
	public void browsesProducts() {
		ShopDetail d = shop1();
		click(d, R.id.item_two);
		CustomerProductActivity a = next(d, CustomerProductActivity.class);
		waitFor(() -> items(a, R.id.listView).size() == 2);
		assertEquals("每日现切，七上八下。", ((CustomerProduct) items(a, R.id.listView).get(0)).getProduct_description());
		assertTrue(more(a, R.id.listView));
		assertFalse(more(a, R.id.listView));
	}

	@Test
	public void browsesOffers() {
		ShopDetail d = shop1();
		click(d, R.id.item_three);
		CustomerMessageInfoActivity a = next(d, CustomerMessageInfoActivity.class);
		waitFor(() -> items(a, R.id.listView).size() == 1);
		assertEquals("火锅套餐双人仅需88元", ((MessageInfo) items(a, R.id.listView).get(0)).getTitle());
		ListView l = a.findViewById(R.id.listView);
		l.performItemClick(null, 1, 0);
		assertEquals(InfDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		pop(l, R.id.like);
		assertEquals("成功", toast());
		assertEquals(Integer.valueOf(1), me().likes.get("101"));
		pop(l, R.id.collect);
		assertTrue(me().favorites.contains("101"));
		pop(l, R.id.dislike);
		assertEquals(Integer.valueOf(2), me().likes.get("101"));
		assertEquals(0, items(a, R.id.listView).size());
	}

	/** Opens the first row's action pop-up and taps one of its buttons. */
	private void pop(ListView l, int button) {
		View row = ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getView(0, null, l);
		row.findViewById(R.id.item2_collect).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
		settle();
	}

	private Account me() {
		for (Account a : server.accounts())
			if (a.mobile.equals("13800000000"))
				return a;
		throw new AssertionError();
	}

	@Test
	public void commentsOnShop() {
		ShopDetail d = shop1();
		click(d, R.id.image_btn);
		Feedback f = next(d, Feedback.class);
		click(f, R.id.image_btn);
		assertEquals("请输评论信息", toast());
		type(f, R.id.feedtv, "味道正宗");
		((RatingBar) f.findViewById(R.id.room_ratingbar)).setRating(4);
		click(f, R.id.image_btn);
		waitFor(f::isFinishing);
		more(d, R.id.listView);
		assertEquals("味道正宗", comments(d).get(0));
		assertEquals(4, ((Comment) items(d, R.id.listView).get(0)).getPoint());
	}

	@Test
	public void plansRouteToShop() {
		ShopDetail d = shop1();
		// not located yet: the search fails
		click(d, R.id.local_show);
		LocateShop s = next(d, LocateShop.class);
		click(s, R.id.button_navigation);
		RoutePlanDetail r = next(s, RoutePlanDetail.class);
		settle();
		assertEquals("抱歉，未找到结果", toast());
		assertEquals(0, r.<ListView>findViewById(R.id.listview).getAdapter().getCount());
		// the service started at login locates me
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildService(TreeService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
		waitFor(() -> MyApplication.get().getUserPosition().getPosition_x() != 0);
		click(s, R.id.button_navigation);
		r = next(s, RoutePlanDetail.class);
		settle();
		ListView l = r.findViewById(R.id.listview);
		assertEquals("老码头火锅", text(r, R.id.to_local));
		assertTrue(row(l, R.id.title).contains("向东步行"));
		click(r, R.id.car_text);
		settle();
		assertTrue(row(l, R.id.title).contains("向东行驶"));
		click(r, R.id.bus_text);
		settle();
		assertEquals("1路", row(l, R.id.title));
		// swap the direction
		click(r, R.id.change_checkbox);
		settle();
		assertEquals(View.VISIBLE, r.findViewById(R.id.change_rel).getVisibility());
		click(r, R.id.walk_text);
		settle();
		assertTrue(row(l, R.id.title).contains("向西步行"));
		l.performItemClick(null, 0, 0);
		RoutePlan p = next(r, RoutePlan.class);
		assertTrue(row(p.findViewById(R.id.listview), R.id.route_text).contains("向西步行"));
	}

	/** The text the first row of a list shows in view id. */
	private static String row(ListView l, int id) {
		return ((TextView) l.getAdapter().getView(0, null, l).findViewById(id)).getText().toString();
	}

	private static void tap(View v, int x, int y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}
}
