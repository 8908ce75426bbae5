// Stand-in backend: offers feed, comments, favourites, shares and income list requests.
package com.ralralia.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

class MsgHandlers {
	static final int PAGE = 10;
	final StubServer s;
	final Map<String, JSONObject> msgs = new LinkedHashMap<>();
	final Map<String, List<JSONObject>> comments = new HashMap<>(), bugs = new HashMap<>();
	long lastIncome;

	MsgHandlers(StubServer s) {
		this.s = s;
		try {
			JSONObject seed = s.seed("seed.json");
			JSONArray a = seed.getJSONArray("messages");
			for (int i = 0; i < a.length(); i++)
				add(a.getJSONObject(i));
			a = seed.getJSONArray("comments");
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				comment("" + o.getInt("msg"), o.getString("nick"), o.getString("comment"), o.getInt("point"), o.getString("time"), "");
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		s.on("msg/IndexList", this::index);
		s.on("msg/InboxList", c -> list(page(inbox(c.user()), "timestamp", c.param("timestamp"), 2, PAGE)));
		s.on("msg/FavoriteList", c -> {
			Account a = c.user();
			return list(page(items(a, m -> a.favorites.contains(m.optString("content_id"))), "timestamp", c.param("timestamp"), 2, 6));
		});
		s.on("msg/SearchSms", c -> {
			Account a = c.user();
			String k = c.param("keyword") == null ? "" : c.param("keyword").trim();
			if (k.isEmpty())
				throw new Fail(2, "请输入关键字");
			return StubServer.array(page(items(a, m -> (m.optString("title") + m.optString("custormer") + m.optString("content")).contains(k)),
					"timestamp", c.param("scope_timestamp"), 2, PAGE));
		});
		s.on("msg/LoveMsg", c -> {
			c.user().likes.put(id(msg(c.param("Msg_id"))), 1);
			return null;
		});
		s.on("msg/HateMsg", c -> {
			c.user().likes.put(id(msg(c.param("Msg_id"))), 2);
			return null;
		});
		s.on("msg/SetInFavorite", c -> {
			Account a = c.user();
			String id = id(msg(c.param("Msg_id")));
			if (!a.favorites.remove(id))
				a.favorites.add(id);
			return null;
		});
		s.on("msg/SmsFootAction", c -> {
			Account a = c.user();
			JSONObject m = msg(c.param("Msg_id"));
			int t = c.intParam("Foot_type", 0);
			if (t != 1 && t != 2)
				throw new Fail(2, "参数错误");
			if (a.foot.containsKey(id(m)))
				throw new Fail(2, "您已经评价过了");
			a.foot.put(id(m), t);
			String k = t == 1 ? "up" : "down";
			m.put(k, m.getInt(k) + 1);
			return null;
		});
		s.on("msg/CommentList", c -> {
			c.user();
			List<JSONObject> l = new ArrayList<>(comments(id(msg(c.param("Content_id")))));
			l.sort((x, y) -> Long.compare(y.optLong("id"), x.optLong("id")));
			return new JSONObject().put("CommentList", StubServer.array(page(l, "id", c.param("timestamp"), 2, PAGE)));
		});
		s.on("msg/smsComment", c -> {
			Account a = c.user();
			String text = c.param("Comment_content");
			if (text == null || text.trim().isEmpty())
				throw new Fail(2, "评论内容不能为空");
			comment(id(msg(c.param("Content_id"))), a.nick, text.trim(), Math.max(0, Math.min(5, c.intParam("Point", 5))),
					StubServer.time(System.currentTimeMillis()), "");
			return null;
		});
		s.on("msg/replyComment", c -> {
			Account a = c.user();
			String text = c.param("reply_content"), to = c.param("replied_id");
			if (text == null || text.trim().isEmpty())
				throw new Fail(2, "回复内容不能为空");
			for (Map.Entry<String, List<JSONObject>> e : comments.entrySet())
				for (JSONObject o : e.getValue())
					if (o.getString("id").equals(to)) {
						o.put("is_reply", 1);
						comment(e.getKey(), a.nick, text.trim(), 0, StubServer.time(System.currentTimeMillis()), to);
						return new JSONObject().put("Result", "回复成功");
					}
			throw new Fail(2, "评论不存在");
		});
		s.on("msg/bugMsgList", c -> {
			c.user();
			return new JSONObject().put("bugList", StubServer.array(bugs.getOrDefault(id(msg(c.param("Msg_id"))), new ArrayList<>())));
		});
		s.on("msg/bugMsgSubmit", c -> {
			Account a = c.user();
			String id = id(msg(c.param("Msg_id"))), text = c.param("Content");
			if (text == null || text.trim().isEmpty())
				throw new Fail(2, "补充内容不能为空");
			bugs.computeIfAbsent(id, k -> new ArrayList<>()).add(0, new JSONObject().put("content", text.trim()).put("content_id", id)
					.put("create_time", StubServer.time(System.currentTimeMillis())).put("player_id", "" + a.id)
					.put("player_nick", a.nick).put("prove_img", c.param("Prove_img") == null ? "" : c.param("Prove_img")));
			return null;
		});
		s.on("msg/GetShare", this::share);
		s.on("user/CheckShareMsg", c -> {
			Account a = c.user();
			if (!Arrays.asList("1", "2", "3").contains(c.param("Channel_id")))
				throw new Fail(2, "分享渠道错误");
			long fen = 0;
			String app = "app" + c.param("Channel_id");
			if (app.equals(a.lastShare) && a.rewarded.add(app + StubServer.time(System.currentTimeMillis()).substring(0, 10))) {
				fen = s.seed("seed.json").getLong("shareReward");
				earn(a, new JSONObject().put("title", "分享应用奖励").put("create_time", StubServer.time(System.currentTimeMillis())), fen);
			} else if (msgs.containsKey(a.lastShare) && a.rewarded.add(a.lastShare)) {
				JSONObject m = msgs.get(a.lastShare);
				fen = Math.round(Double.parseDouble(m.getString("price")) * 100);
				earn(a, item(a, m), fen);
			}
			a.lastShare = null;
			return new JSONObject().put("income_price", Account.li(fen));
		});
		s.on("msg/IncomeList", c -> list(page(c.user().incomes, "timestamp", c.param("timestamp"), 2, PAGE)));
		s.on("msg/CustomerSmsList", c -> {
			Account a = c.user();
			String shop = c.param("customer_id");
			List<JSONObject> l = items(a, m -> m.optString("customer_id").equals(shop));
			l.sort((x, y) -> Long.compare(y.optLong("content_id"), x.optLong("content_id")));
			return list(page(l, "content_id", c.param("timestamp"), 2, PAGE));
		});
	}

	void add(JSONObject o) throws Exception {
		String id = "" + o.getInt("id");
		JSONObject m = new JSONObject().put("content_id", id).put("title", o.getString("title")).put("create_time", o.getString("time"))
				.put("price", o.getString("price")).put("timestamp", "" + StubServer.millis(o.getString("time")))
				.put("img_arr", new JSONArray().put(s.picture("img/m" + id + ".png", o.getString("color"))))
				.put("custormer", o.getString("custormer")).put("outer_address", o.optString("outer_address"))
				.put("outer_address_on_title", false).put("position_x", "" + o.getDouble("x")).put("position_y", "" + o.getDouble("y"))
				.put("source", o.optInt("source", 1)).put("customer_id", o.getString("customer_id")).put("tag_id", o.getString("tag_id"))
				.put("hot", o.optBoolean("hot")).put("up", 0).put("down", 0).put("city_code", o.getString("city"))
				.put("content", o.getString("content"));
		String html = "<html><head><meta charset=\"utf-8\"><title>" + esc(m.getString("title")) + "</title></head><body><h2>"
				+ esc(m.getString("title")) + "</h2><img src=\"" + m.getJSONArray("img_arr").getString(0) + "\" width=\"100%\"/><p>"
				+ esc(m.getString("content")) + "</p><p>" + esc(m.getString("custormer")) + " · " + m.getString("create_time") + "</p></body></html>";
		m.put("address", s.serve("page/" + id + ".html", html.getBytes(StandardCharsets.UTF_8)));
		msgs.put(id, m);
	}

	static String esc(String t) {
		return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	void comment(String msg, String nick, String text, int point, String time, String replied) throws Exception {
		comments.computeIfAbsent(msg, k -> new ArrayList<>()).add(new JSONObject().put("id", "" + s.nextId()).put("comment", text)
				.put("player_nick", nick).put("comment_time", time).put("point", point).put("replied_id", replied)
				.put("is_reply", replied.isEmpty() ? 0 : 1));
	}

	List<JSONObject> comments(String msg) {
		return comments.getOrDefault(msg, new ArrayList<>());
	}

	static String id(JSONObject m) throws Exception {
		return m.getString("content_id");
	}

	/** An offer, or a user's ad once reviewed (audit_status 3), which then takes comments and reactions too. */
	JSONObject msg(String id) throws Fail {
		JSONObject m = msgs.get(id);
		if (m == null && (m = ShopHandlers.find(s.ads, "content_id", id)) != null && m.optInt("audit_status") != 3)
			m = null;
		if (m == null)
			throw new Fail(2, "信息不存在");
		return m;
	}

	JSONObject item(Account a, JSONObject m) throws Exception {
		String id = id(m);
		int good = 0, normal = 0, bad = 0;
		for (JSONObject o : comments(id))
			if (o.getString("replied_id").isEmpty()) {
				int p = o.getInt("point");
				if (p >= 4)
					good++;
				else if (p == 3)
					normal++;
				else
					bad++;
			}
		return new JSONObject(m.toString()).put("is_like", a.likes.getOrDefault(id, 0)).put("favorite", a.favorites.contains(id))
				.put("is_favorite", a.favorites.contains(id) ? 1 : 0).put("footAction", a.foot.getOrDefault(id, -1))
				.put("commentCount", comments(id).size()).put("goodCommentCount", good).put("normalCommentCount", normal)
				.put("badCommentCount", bad);
	}

	/** The offers a has not disliked that match p, newest first. */
	List<JSONObject> items(Account a, Predicate<JSONObject> p) throws Exception {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject m : msgs.values())
			if (a.likes.getOrDefault(id(m), 0) != 2 && p.test(m))
				r.add(item(a, m));
		r.sort((x, y) -> Long.compare(y.optLong("timestamp"), x.optLong("timestamp")));
		return r;
	}

	List<JSONObject> items(Account a) throws Exception {
		return items(a, m -> true);
	}

	List<JSONObject> inbox(Account a) throws Exception {
		return items(a, m -> m.optString("city_code").equals(a.city_code) && a.tags.contains(m.optString("tag_id")));
	}

	/** Items newer (updown 1) or older (2) than cursor by key; the newest ones when cursor is "". */
	static List<JSONObject> page(List<JSONObject> newestFirst, String key, String cursor, int updown, int size) {
		List<JSONObject> r = new ArrayList<>();
		long at;
		try {
			at = Long.parseLong(cursor.trim());
		} catch (Exception e) {
			at = -1;
		}
		for (JSONObject o : newestFirst)
			if (at < 0 || (updown == 1 ? o.optLong(key) > at : o.optLong(key) < at))
				r.add(o);
		return updown == 1 && at >= 0 ? r : r.subList(0, Math.min(size, r.size()));
	}

	static JSONObject list(List<JSONObject> l) throws Exception {
		return new JSONObject().put("list", StubServer.array(l));
	}

	Object index(Call c) throws Exception {
		Account a = c.user();
		int city = c.intParam("city_code", 0), updown = c.intParam("updown", 2);
		String tag = c.param("tag_id") == null ? "" : c.param("tag_id");
		List<String> tags = Arrays.asList(tag.split(","));
		List<JSONObject> l = items(a, m -> city != 0 ? m.optString("city_code").equals("" + city)
				&& (tag.equals("0") || tags.contains(m.optString("tag_id")))
				: m.optString("city_code").equals(a.city_code) && (tag.equals("1") || tags.contains(m.optString("tag_id"))));
		String cursor = updown == 3 ? "" : c.param("timestamp");
		List<JSONObject> r = page(l, "timestamp", cursor, updown, PAGE);
		boolean clear = updown != 2 && (r.size() > PAGE || cursor == null || cursor.isEmpty());
		if (r.size() > PAGE)
			r = r.subList(0, PAGE);
		return list(r).put("clearTableCash", clear);
	}

	Object share(Call c) throws Exception {
		Account a = c.user();
		String type = c.param("Share_type"), id = c.param("Share_id");
		JSONObject info = new JSONObject().put("player_nick", a.nick);
		if ("1".equals(type)) {
			JSONObject m = msg(id);
			int times = 0;
			for (Account o : s.accounts())
				if (o.rewarded.contains(id))
					times++;
			a.lastShare = id;
			info.put("content", m.getString("title")).put("description", m.getString("content")).put("read_url", m.getString("address"))
					.put("shareIncome", a.rewarded.contains(id) ? "0.00" : m.getString("price")).put("shareTimes", "" + times)
					.put("images", m.getJSONArray("img_arr"));
		} else if ("4".equals(type)) {
			a.lastShare = "app" + id;
			info.put("content", a.nick + "邀请您一起领优惠、赚零钱").put("description", "注册时填写邀请码 " + a.id)
					.put("read_url", s.acc.invite(a)).put("shareIncome", "0.00").put("shareTimes", "" + a.friends.size())
					.put("images", new JSONArray().put(s.picture("img/invite.png", "#e8554e")));
		} else
			throw new Fail(2, "分享类型错误");
		return new JSONObject().put("shareInfo", info);
	}

	void earn(Account a, JSONObject item, long fen) throws Exception {
		JSONObject r = new JSONObject().put("content_id", "0").put("title", "").put("create_time", "").put("img_arr", new JSONArray())
				.put("custormer", "").put("address", "").put("outer_address", "").put("outer_address_on_title", false).put("is_like", 0)
				.put("position_x", "0").put("position_y", "0").put("favorite", false).put("commentCount", 0).put("source", 1);
		for (java.util.Iterator<String> i = item.keys(); i.hasNext();) {
			String k = i.next();
			r.put(k, item.get(k));
		}
		long now = lastIncome = Math.max(System.currentTimeMillis(), lastIncome + 1);
		a.incomes.add(0, r.put("price", Account.li(fen)).put("timestamp", "" + now).put("tag_id", item.optString("tag_id", "0")));
		a.balance += fen;
		a.total_income += fen;
		a.last_income_time = StubServer.time(now);
	}
}
