// Stand-in backend: nearby shops (search, types, detail, comments, notices, products).
package com.ralralia.stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class ShopHandlers {
	static final int PAGE = 10;

	static void register(StubServer s) {
		try {
			JSONObject seed = s.seed("seed-part2.json"), names = seed.getJSONObject("names");
			List<JSONObject> shops = list(seed.getJSONArray("shops")), comments = new ArrayList<>(),
					notices = new ArrayList<>(), products = new ArrayList<>();
			for (JSONObject o : shops) {
				String b = o.getString("business_code"), a = b.substring(0, 9), ci = b.substring(0, 6), p = b.substring(0, 2) + "0000";
				o.put("business", names.getString(b)).put("area_code", a).put("area", names.getString(a)).put("city_code", ci)
						.put("city", names.getString(ci)).put("province_code", p).put("province", names.getString(p))
						.put("customer_id", o.getString("id")).put("parent_id", "0").put("email", "").put("customer_site", "")
						.put("top_image_address", s.picture("shop/" + o.getString("id") + ".png", o.getString("color"))).put("invest_sum", "0").put("pricie", "0").put("create_time", "2026-11-01 10:00:00");
			}
			for (JSONObject o : list(seed.getJSONArray("shopComments")))
				comments.add(0, new JSONObject().put("shop", o.getString("shop")).put("comment", o.getString("comment"))
						.put("player_nick", o.getString("nick")).put("player_id", "0").put("point", o.getInt("point"))
						.put("comment_time", o.getString("time")));
			int n = 0;
			for (JSONObject o : list(seed.getJSONArray("notices")))
				notices.add(0, new JSONObject().put("affiche_id", "" + ++n).put("content", o.getString("content")).put("creater_type", 1)
						.put("customer_id", o.getString("shop")).put("release_time", o.getString("time")));
			for (JSONObject o : list(seed.getJSONArray("products")))
				products.add(0, new JSONObject().put("product_id", "" + ++n).put("customer_id", o.getString("shop")).put("is_show", 1)
						.put("product_name", o.getString("name")).put("product_description", o.getString("description"))
						.put("product_price", o.getString("price")).put("product_image_address", find(shops, "id", o.getString("shop")).getString("top_image_address")).put("create_time", o.getString("time")));

			s.on("customer/type", c -> seed.getJSONArray("types"));
			s.on("customer/search", c -> {
				c.user();
				String kw = c.param("keyword"), type = c.param("customerType"), area = c.param("areaId"), biz = c.param("businessId"),
						city = c.param("city_code"), cursor = c.param("scopeId");
				double[] me = pos(c.param("player_x"), c.param("player_y"));
				List<JSONObject> r = new ArrayList<>();
				for (JSONObject o : shops) {
					double d = me == null ? 0 : dist(me[0], me[1], o.getDouble("position_x"), o.getDouble("position_y"));
					boolean anyBiz = empty(biz) || "0".equals(biz);
					if (!empty(city) && !city.equals(o.getString("city_code"))
							|| !empty(kw) && !(o.getString("name") + o.getString("description") + o.getString("address")).contains(kw)
							|| !empty(type) && !"0".equals(type) && !type.equals(o.getString("customer_type"))
							|| "-1".equals(area) && me != null && !empty(biz) && d > Double.parseDouble(biz)
							|| "-2".equals(area) && !anyBiz && !biz.equals(o.getString("business_code"))
							|| !empty(area) && !area.startsWith("-") && !(anyBiz ? area.equals(o.getString("area_code")) : biz.equals(o.getString("business_code"))))
						continue;
					r.add(stats(o, comments).put("distance", String.format(Locale.ROOT, "%.0f", d)));
				}
				Comparator<JSONObject> byDist = Comparator.comparingDouble(o -> Double.parseDouble(o.optString("distance")));
				if ("2".equals(c.param("sort_type")))
					r.sort(Comparator.<JSONObject>comparingDouble(o -> -Double.parseDouble(o.optString("point"))).thenComparing(byDist));
				else
					r.sort(byDist);
				return new JSONObject().put("pageSize", PAGE).put("list", StubServer.array(page(r, "id", cursor, 2, PAGE)));
			});
			s.on("common/Customer", c -> {
				c.user();
				String id = c.param("Customer_id");
				JSONObject o = find(shops, "id", id);
				if (o == null)
					return new JSONObject().put("customerDetail", new JSONObject());
				Object sms = route(c, "msg/CustomerSmsList", "customer_id", id, "timestamp", "");
				JSONArray l = sms instanceof JSONObject ? ((JSONObject) sms).optJSONArray("list") : null;
				List<JSONObject> shown = new ArrayList<>();
				for (JSONObject p : of(products, id))
					if (p.getInt("is_show") == 1)
						shown.add(p);
				return new JSONObject().put("customerDetail", stats(o, comments).put("show_product", first(shown))
						.put("newest_affiche", first(of(notices, id))).put("newest_message", l != null && l.length() > 0 ? l.get(0) : JSONObject.NULL));
			});
			s.on("common/CustomComment", c -> {
				Account u = c.user();
				String id = c.param("Customer_id");
				if (find(shops, "id", id) == null)
					throw new Fail(2, "商户不存在");
				comments.add(0, new JSONObject().put("shop", id).put("comment", c.param("Commnet")).put("player_nick", u.nick)
						.put("player_id", "" + u.id).put("point", c.intParam("Point", 0)).put("comment_time", StubServer.time(System.currentTimeMillis())));
				return null;
			});
			s.on("common/CustomCommentList", c -> {
				c.user();
				return new JSONObject().put("CommentList", StubServer.array(page(of(comments, c.param("Customer_id")), "comment_time",
						c.param("Timestamp"), c.intParam("UpDown", 2), PAGE)));
			});
			s.on("common/CustomerAfficheList", c -> {
				c.user();
				return new JSONObject().put("Result", StubServer.array(page(of(notices, c.param("Customer_id")), "affiche_id", c.param("Timestamp"), 2, PAGE)));
			});
			s.on("common/CustomerProductList", c -> {
				c.user();
				return new JSONObject().put("Result", StubServer.array(page(of(products, c.param("Customer_id")), "product_id", c.param("Timestamp"), 2, PAGE)));
			});
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A copy of shop o with its rating from its comments: point = average, good > 3, normal = 3, bad < 3. */
	private static JSONObject stats(JSONObject o, List<JSONObject> comments) throws Exception {
		int good = 0, normal = 0, bad = 0, sum = 0;
		for (JSONObject m : of(comments, o.getString("id"))) {
			int p = m.getInt("point");
			sum += p;
			if (p > 3)
				good++;
			else if (p == 3)
				normal++;
			else
				bad++;
		}
		int n = good + normal + bad;
		return new JSONObject(o.toString()).put("goodComment", "" + good).put("normalComment", "" + normal).put("badComment", "" + bad)
				.put("point", String.format(Locale.ROOT, "%.1f", n == 0 ? 0.0 : (double) sum / n));
	}

	/** Items of l belonging to shop id (key "shop" or "customer_id"). */
	private static List<JSONObject> of(List<JSONObject> l, String id) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject o : l)
			if (o.optString("shop", o.optString("customer_id")).equals(id))
				r.add(o);
		return r;
	}

	private static Object first(List<JSONObject> l) {
		return l.isEmpty() ? JSONObject.NULL : l.get(0);
	}

	/** Answers another route of the same server for the same caller, with the given form fields. */
	static Object route(Call c, String sub, String... kv) throws Exception {
		Handler h = c.server.routes.get(sub);
		if (h == null)
			return null;
		Call q = new Call(c.server);
		q.headers.putAll(c.headers);
		for (int i = 0; i < kv.length; i += 2)
			q.params.put(kv[i], kv[i + 1]);
		return h.handle(q);
	}

	static List<JSONObject> list(JSONArray a) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; i < a.length(); i++)
			l.add(a.getJSONObject(i));
		return l;
	}

	static JSONObject find(List<JSONObject> l, String key, String v) {
		for (JSONObject o : l)
			if (o.optString(key).equals(v))
				return o;
		return null;
	}

	/** Up to n items of l (newest first) after the one whose key is cursor (upDown 2), or before it (upDown 1). */
	static List<JSONObject> page(List<JSONObject> l, String key, String cursor, int upDown, int n) {
		int i = 0;
		if (!empty(cursor)) {
			while (i < l.size() && !l.get(i).optString(key).equals(cursor))
				i++;
			if (i == l.size())
				return new ArrayList<>();
			if (upDown == 1)
				return new ArrayList<>(l.subList(Math.max(0, i - n), i));
			i++;
		}
		return new ArrayList<>(l.subList(i, Math.min(i + n, l.size())));
	}

	static boolean empty(String v) {
		return v == null || v.isEmpty() || v.equals("null");
	}

	static double[] pos(String x, String y) {
		try {
			double[] p = { Double.parseDouble(x), Double.parseDouble(y) };
			return p[0] == 0 && p[1] == 0 ? null : p;
		} catch (Exception e) {
			return null;
		}
	}

	/** Metres between two latitude/longitude points. */
	static double dist(double x1, double y1, double x2, double y2) {
		double a = Math.pow(Math.sin(Math.toRadians(x2 - x1) / 2), 2)
				+ Math.cos(Math.toRadians(x1)) * Math.cos(Math.toRadians(x2)) * Math.pow(Math.sin(Math.toRadians(y2 - y1) / 2), 2);
		return 12742000 * Math.asin(Math.sqrt(a));
	}
}
