// Stand-in backend: shake (solo, group, room), groups and rooms.
package com.ralralia.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class ShakeHandlers {
	static final class Group {
		int id, owner, limit, times;
		String name;
		boolean allow;
		long income;
		final Map<Integer, Long> members = new LinkedHashMap<>();
	}

	static final class Room {
		JSONObject o;
		String answer;
		long open, close, fen;
		final Set<Integer> players = new HashSet<>(), answered = new HashSet<>();
	}

	static void register(StubServer s) {
		try {
			List<Group> groups = new ArrayList<>();
			List<Room> rooms = new ArrayList<>();
			Map<Integer, Room> locked = new HashMap<>();
			Map<Integer, Set<String>> drawn = new HashMap<>();
			long now = System.currentTimeMillis();
			for (JSONObject o : ShopHandlers.list(s.seed("seed-part2.json").getJSONArray("rooms"))) {
				Room r = new Room();
				r.o = o;
				r.open = now + ((Number) o.remove("open")).longValue() * 3600000;
				r.close = now + ((Number) o.remove("close")).longValue() * 3600000;
				r.answer = (String) o.remove("answer");
				String id = o.getString("id"), pic = s.picture("room/" + id + ".png", new String[] { "#e8554e", "#3b8fd9", "#4caf50" }[rooms.size() % 3]);
				StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><script>function SUBMIT_QUESTION_ANSWER(n){"
						+ "var a=document.querySelector('input[name=a]:checked');injectedObject.submit(a?a.value:'');}</script></head><body><h3>")
						.append(o.getString("name")).append("</h3><p>").append(o.getString("description")).append("</p><p>")
						.append(o.has("question") ? o.remove("question") : "").append("</p>");
				JSONArray opts = (JSONArray) o.remove("options");
				for (int i = 0; opts != null && i < opts.length(); i++)
					h.append("<label><input type=\"radio\" name=\"a\" value=\"").append(opts.getString(i)).append("\">").append(opts.getString(i)).append("</label><br>");
				o.put("id", id).put("timestamp", id).put("allow_city", o.optString("allow_city")).put("allow_province", o.optString("allow_province"))
						.put("icon", pic).put("backgroud_pic", pic).put("open_time", StubServer.time(r.open)).put("close_time", StubServer.time(r.close))
						.put("need_answer", r.answer != null).put("validHTML", s.serve("room/" + id + ".html", h.append("</body></html>").toString().getBytes("UTF-8")));
				rooms.add(0, r);
			}
			for (JSONObject o : ShopHandlers.list(s.seed("seed-part2.json").getJSONArray("groups"))) {
				Group g = new Group();
				g.id = s.nextId();
				g.name = o.getString("name");
				g.limit = o.getInt("limit");
				g.allow = o.getBoolean("allow");
				g.times = o.getInt("times");
				g.income = o.getLong("income");
				for (int i = 0; i < o.getJSONArray("members").length(); i++)
					for (Account a : s.accounts())
						if (a.mobile.equals(o.getJSONArray("members").getString(i)))
							g.members.put(a.id, now);
				g.owner = g.members.keySet().iterator().next();
				groups.add(0, g);
			}

			s.on("shake/RoomList", c -> {
				Account u = c.user();
				List<JSONObject> l = new ArrayList<>();
				for (Room r : rooms)
					if (r.o.getString("allow_city").isEmpty() || r.o.getString("allow_city").equals(u.city_name))
						l.add(new JSONObject(r.o.toString()).put("room_players", r.players.size()).put("total_shake_reward", Account.yuan(r.fen)));
				return new JSONObject().put("roomList", StubServer.array(ShopHandlers.page(l, "timestamp", c.param("timestamp"), c.intParam("upDown", 2), 10)));
			});
			s.on("shake/LockInRoom", c -> {
				Account u = c.user();
				Room r = room(rooms, c.param("Room_id"));
				long t = System.currentTimeMillis();
				if (t < r.open || t > r.close)
					throw new Fail(2, t < r.open ? "房间尚未开放" : "房间已关闭");
				if (!r.o.getString("allow_city").isEmpty() && !r.o.getString("allow_city").equals(u.city_name))
					throw new Fail(2, "你所在的城市不能进入该房间");
				locked.put(u.id, r);
				r.players.add(u.id);
				return new JSONObject().put("validHTML", r.o.getString("validHTML"))
						.put("hasAnswered", r.answer != null && !r.answered.contains(u.id));
			});
			s.on("shake/submitAnswer", c -> {
				Account u = c.user();
				Room r = locked.get(u.id);
				if (r == null)
					throw new Fail(2, "请先进入房间");
				if (r.answer != null && !r.answer.equals(c.param("anwers")))
					throw new Fail(2, "回答错误，请再试一次");
				r.answered.add(u.id);
				return null;
			});
			s.on("shake/justShake", c -> {
				Account u = c.user();
				int roomId = c.intParam("Room_id", 0), groupId = c.intParam("Group_id", 0);
				Room r = null;
				Group g = null;
				if (roomId != 0) {
					r = room(rooms, "" + roomId);
					long t = System.currentTimeMillis();
					if (locked.get(u.id) != r)
						throw new Fail(2, "请先进入房间");
					if (t < r.open || t > r.close)
						throw new Fail(2, "房间已关闭");
					if (r.answer != null && !r.answered.contains(u.id))
						throw new Fail(2, "请先回答房间的问题");
				} else if (groupId != 0 && ((g = group(groups, "" + groupId)) == null || !g.members.containsKey(u.id)))
					throw new Fail(2, "你不是该群成员");
				List<JSONObject> l = new ArrayList<>();
				for (JSONObject m : s.messages(u))
					if (m.optString("city_code").equals(u.city_code))
						l.add(m);
				if (l.isEmpty())
					l = s.messages(u);
				if (l.isEmpty())
					throw new Fail(2, "暂时没有可摇的消息");
				Set<String> seen = drawn.computeIfAbsent(u.id, k -> new HashSet<>());
				JSONObject m = l.get(seen.size() % l.size());
				for (JSONObject x : l)
					if (!seen.contains(x.getString("content_id"))) {
						m = x;
						break;
					}
				long fen = seen.add(m.getString("content_id")) ? Math.round(Double.parseDouble(m.getString("price")) * 100) : 0;
				if (fen > 0) {
					s.earn(u, m, fen);
					if (r != null)
						r.fen += fen;
					if (g != null) {
						g.times++;
						g.income += fen;
					}
				}
				m.put("price", Account.li(fen)).put("source", 2);
				return new JSONObject().put("normalMsg", m).put("rewardMsg", fen > 0 ? m : null);
			});

			s.on("shake/GroupList", c -> {
				Account u = c.user();
				String name = c.param("Name");
				List<JSONObject> l = new ArrayList<>();
				for (Group g : groups)
					if (ShopHandlers.empty(name) || g.name.contains(name))
						l.add(new JSONObject().put("timestamp", "" + g.id).put("name", g.name).put("group_count", g.members.size())
								.put("about_me", g.members.containsKey(u.id) ? 1 : 0).put("shake_rewarded_times", g.times)
								.put("player_id", g.owner).put("isMine", g.owner == u.id));
				return new JSONObject().put("groupList", StubServer.array(ShopHandlers.page(l, "timestamp", c.param("timestamp"), c.intParam("upDown", 2), 10)));
			});
			s.on("shake/CreatGroup", c -> {
				Account u = c.user();
				String name = c.param("Group_name");
				for (Group g : groups)
					if (g.name.equals(name))
						return new JSONObject().put("created_group_id", -1);
				Group g = new Group();
				g.id = s.nextId();
				g.owner = u.id;
				g.name = name;
				g.limit = c.intParam("Group_limit", 100);
				g.allow = "true".equals(c.param("friendallow"));
				g.members.put(u.id, System.currentTimeMillis());
				groups.add(0, g);
				return new JSONObject().put("created_group_id", g.id);
			});
			s.on("shake/JoinGroup", c -> {
				Account u = c.user();
				Group g = group(groups, c.param("Group_id"));
				if (g == null)
					throw new Fail(2, "该群不存在");
				if (!g.members.containsKey(u.id)) {
					if (!g.allow)
						throw new Fail(2, "该群只能由群成员邀请加入");
					if (g.members.size() >= g.limit)
						throw new Fail(2, "该群人数已满");
					g.members.put(u.id, System.currentTimeMillis());
				}
				return null;
			});
			s.on("shake/GroupMemberList", c -> {
				c.user();
				Group g = group(groups, c.param("GroupId"));
				if (g == null)
					throw new Fail(2, "该群不存在");
				JSONArray a = new JSONArray();
				for (Map.Entry<Integer, Long> e : g.members.entrySet())
					a.put(new JSONObject().put("player_id", "" + e.getKey()).put("player_nick", s.account(e.getKey()).nick)
							.put("join_time", StubServer.time(e.getValue())).put("timestamp", "" + e.getValue()));
				return new JSONObject().put("groupMemList", a);
			});
			s.on("shake/KickOutGroup", c -> {
				Account u = c.user();
				Group g = group(groups, c.param("Group_id"));
				if (g == null || g.owner != u.id)
					throw new Fail(2, "只有群主可以移除成员");
				g.members.remove(c.intParam("Player_id", 0));
				return null;
			});
			s.on("shake/InviteMember", c -> {
				Account u = c.user();
				Group g = group(groups, c.param("Group_id"));
				if (g == null || !g.members.containsKey(u.id))
					throw new Fail(2, "你不是该群成员");
				JSONArray ok = new JSONArray(), fail = new JSONArray();
				for (String n : c.param("Members").split(",")) {
					Account a = null;
					for (Account x : s.accounts())
						if (x.mobile.equals(n.trim()))
							a = x;
					String msg = a == null ? "该号码尚未注册" : g.members.containsKey(a.id) ? "已是群成员" : g.members.size() >= g.limit ? "群人数已满" : null;
					if (msg != null)
						fail.put(new JSONObject().put("mobile", n.trim()).put("msg", msg));
					else {
						g.members.put(a.id, System.currentTimeMillis());
						ok.put(n.trim());
					}
				}
				return new JSONObject().put("successAdded", ok).put("failAdded", fail);
			});
			s.on("common/GroupIncomeSort", c -> {
				c.user();
				List<Group> l = new ArrayList<>(groups);
				l.sort((x, y) -> Long.compare(y.income, x.income));
				JSONArray a = new JSONArray();
				for (Group g : l.subList(0, Math.min(10, l.size())))
					a.put(new JSONObject().put("name", g.name).put("income_count", Account.li(g.income)));
				return new JSONObject().put("groupIncomeSortList", a);
			});
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Room room(List<Room> rooms, String id) throws Fail {
		for (Room r : rooms)
			if (r.o.optString("id").equals(id))
				return r;
		throw new Fail(2, "房间不存在");
	}

	private static Group group(List<Group> groups, String id) {
		for (Group g : groups)
			if (("" + g.id).equals(id))
				return g;
		return null;
	}
}
