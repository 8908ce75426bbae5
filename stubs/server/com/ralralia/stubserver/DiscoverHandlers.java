// Stand-in backend: the user's own ads (discoveries) and recruitment requests.
package com.ralralia.stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class DiscoverHandlers {
	/** audit_status: -1 draft, 0 in review (DiscoverAdapter, DiscoverActivity); publish_type: 1 simple, 2 full, 3 recruitment. */
	private static final String[] FIELDS = { "title", "discount_desc", "discount_exp", "prove_img", "customer_name",
			"customer_address", "customer_mobile", "customer_email", "validateStartDate", "validateEndDate" };

	static void register(StubServer s) {
		try {
			List<JSONObject> ads = s.ads, recruits = ShopHandlers.list(s.seed("seed-part2.json").getJSONArray("recruits"));
			for (JSONObject r : recruits)
				r.put("creator_id", "0").put("create_time", "2026-12-01 10:00:00").put("status", "ON").put("auditor_id", "0")
						.put("audit_time", "2026-12-02 10:00:00").put("top_image_address", s.picture("recruit/" + r.getString("id") + ".png", "#ff9800"));

			s.on("msg/submitDiscovery", c -> save(s, ads, c, 2));
			s.on("msg/recruitDiscovery", c -> {
				String rid = c.param("recruit_id");
				if (!ShopHandlers.empty(rid) && ShopHandlers.find(recruits, "id", rid) == null)
					return new JSONObject().put("content_id", 0);
				return new JSONObject().put("content_id", save(s, ads, c, 3).put("recruit_id", ShopHandlers.empty(rid) ? "" : rid).getInt("content_id"));
			});
			s.on("msg/simpleDiscovery", c -> {
				String text = c.param("discount_desc");
				c.params.put("title", text.length() > 20 ? text.substring(0, 20) : text);
				c.params.put("discount_exp", text);
				c.params.put("submitType", "2");
				c.params.remove("content_id");
				return new JSONObject().put("content_id", save(s, ads, c, 1).getInt("content_id"));
			});
			s.on("msg/getDiscovery", c -> own(ads, c.user(), c.param("Content_id")));
			s.on("msg/PlayerSmsList", c -> {
				Account u = c.user();
				List<JSONObject> mine = new ArrayList<>();
				for (JSONObject o : ads)
					if (o.getInt("owner") == u.id)
						mine.add(o);
				return new JSONObject().put("list", StubServer.array(ShopHandlers.page(mine, "timestamp", c.param("timestamp"), 2, 6)));
			});
			s.on("msg/delDiscovery", c -> {
				Account u = c.user();
				JSONObject o = own(ads, u, c.param("Content_id"));
				if (o.getInt("audit_status") >= 0)
					throw new Fail(2, "审核中或已发布的发现不能删除");
				ads.remove(o);
				u.discoveries--;
				return null;
			});
			s.on("common/Recruit", c -> {
				c.user();
				double[] me = ShopHandlers.pos(c.param("player_x"), c.param("player_y"));
				List<JSONObject> r = new ArrayList<>();
				for (JSONObject o : recruits) {
					double d = me == null ? 0 : ShopHandlers.dist(me[0], me[1], o.getDouble("position_x"), o.getDouble("position_y"));
					if (d <= 50000)
						r.add(new JSONObject(o.toString()).put("distance", String.format(Locale.ROOT, "%.0f", d)));
				}
				r.sort(Comparator.comparingDouble(o -> Double.parseDouble(o.optString("distance"))));
				return StubServer.array(ShopHandlers.page(r, "id", c.param("timestamp"), 2, 10));
			});
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Creates (content_id 0) or rewrites a draft or rejected ad from the form; submitType 1 keeps it a draft, 2 sends it to review. */
	private static JSONObject save(StubServer s, List<JSONObject> ads, Call c, int type) throws Exception {
		Account u = c.user();
		String id = c.param("content_id");
		JSONObject o;
		if (ShopHandlers.empty(id) || id.equals("0")) {
			id = "" + s.nextId();
			o = new JSONObject().put("content_id", id).put("timestamp", id).put("owner", u.id).put("publish_type", type)
					.put("price", "0").put("address", "").put("outer_address", "").put("outer_address_on_title", false).put("is_like", 0)
					.put("position_x", "" + u.x).put("position_y", "" + u.y).put("favorite", false).put("commentCount", 0)
					.put("goodCommentCount", 0).put("normalCommentCount", 0).put("badCommentCount", 0).put("up", 0).put("down", 0)
					.put("footAction", -1).put("auth_time", "").put("err_msg", "").put("recruit_id", "");
			ads.add(0, o);
			u.discoveries++;
		} else if ((o = own(ads, u, id)).getInt("audit_status") >= 0)
			throw new Fail(2, "审核中或已发布的发现不能修改");
		for (String k : FIELDS)
			o.put(k, ShopHandlers.empty(c.param(k)) ? "" : c.param(k));
		JSONArray thum = urls(c.param("thum_imgs")), desc = urls(c.param("desc_imgs"));
		return o.put("thum_imgs", thum).put("desc_imgs", desc).put("img_arr", thum.length() > 0 ? thum : desc)
				.put("custormer", o.getString("customer_name")).put("validDateToggle", "true".equals(c.param("validDateToggle")))
				.put("create_time", StubServer.time(System.currentTimeMillis())).put("audit_status", c.intParam("submitType", 2) == 1 ? -1 : 0);
	}

	private static JSONObject own(List<JSONObject> ads, Account u, String id) throws Exception {
		JSONObject o = ShopHandlers.find(ads, "content_id", id);
		if (o == null || o.getInt("owner") != u.id)
			throw new Fail(2, "该发现不存在");
		return o;
	}

	private static JSONArray urls(String v) {
		JSONArray a = new JSONArray();
		if (!ShopHandlers.empty(v))
			for (String u : v.split(","))
				if (!ShopHandlers.empty(u.trim()))
					a.put(u.trim());
		return a;
	}
}
