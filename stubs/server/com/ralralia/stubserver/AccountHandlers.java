// Stand-in backend: accounts, profile, telemetry, tags and income requests.
package com.ralralia.stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

class AccountHandlers {
	final StubServer s;
	final JSONObject seed;
	final JSONArray areas = new JSONArray(), rolls = new JSONArray();
	final java.util.Map<String, String> captchas = new java.util.HashMap<>();
	final List<JSONObject> feedback = new ArrayList<>(), actions = new ArrayList<>(), cashApplies = new ArrayList<>();
	final Random random = new Random();
	String apk;

	AccountHandlers(StubServer s) {
		this.s = s;
		seed = s.seed("seed.json");
		try {
			JSONArray a = seed.getJSONArray("areas");
			for (int i = 0; i < a.length(); i++)
				areas.put(area(a.getJSONObject(i), ""));
			a = seed.getJSONArray("rollPhotos");
			for (int i = 0; i < a.length(); i++) {
				JSONObject r = a.getJSONObject(i);
				String path = "img/roll" + (i + 1) + ".png";
				rolls.put(new JSONObject().put("id", i + 1).put("path", path).put("sort", i + 1)
						.put("title", r.getString("title")).put("url", s.picture(path, r.getString("color"))));
			}
			a = seed.getJSONArray("accounts");
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				Account u = create(1, o.getString("city"));
				u.mobile = o.getString("mobile");
				u.password = o.getString("password");
				u.nick = o.getString("nick");
				u.balance = o.getLong("balance");
				u.total_income = o.getLong("total_income");
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		s.on("common/GetSoftVersion", this::version);
		s.on("user/AutoLogin", c -> {
			String key = c.param("keychainTocken"), hid = c.header("Hid");
			if (key == null || key.isEmpty())
				throw new Fail(2, "设备信息缺失");
			for (Account a : s.accounts())
				if (!a.hid.isEmpty() && a.hid.equals(hid))
					return login(c, a);
			for (Account a : s.accounts())
				if (a.device.equals(key))
					return login(c, a);
			Account a = create(3, seed.getString("defaultCity"));
			a.device = key;
			a.nick = "游客" + a.id;
			return login(c, a);
		});
		s.on("user/Login", c -> {
			Account a = find(c.param("MobileOrNick"));
			if (a == null || a.register_type == 3 || !a.password.equals(c.param("Password")))
				throw new Fail(2, "用户名或密码错误");
			return login(c, a);
		});
		s.on("user/ThirdPlatformLogin", c -> {
			String platform = c.param("platform"), openid;
			try {
				openid = new JSONObject(c.param("thirdPlatformParams")).getString("openid");
			} catch (Exception e) {
				throw new Fail(2, "第三方登录信息无效");
			}
			String key = platform + ":" + openid;
			for (Account a : s.accounts())
				if (a.third.equals(key))
					return login(c, a);
			Account a = create(4, seed.getString("defaultCity"));
			a.third = key;
			a.nick = platform + "用户" + a.id;
			return login(c, a);
		});
		s.on("msg/getCaptcha", c -> {
			String mobile = c.param("mobile");
			boolean ok = mobile != null && mobile.matches("1\\d{10}");
			if (ok) {
				captchas.put(mobile, String.valueOf(100000 + random.nextInt(900000)));
				System.out.println("SMS to " + mobile + ": " + captchas.get(mobile));
			}
			return new JSONObject().put("Result", new JSONObject().put("result", ok ? "success" : "fail").put("status", ok ? 0 : 1));
		});
		s.on("user/Register", c -> {
			String mobile = c.param("MobileOrNick"), code = captchas.get(mobile);
			if (mobile == null || !mobile.matches("1\\d{10}"))
				throw new Fail(2, "手机号格式不正确");
			if (find(mobile) != null)
				throw new Fail(2, "该手机号已注册");
			if (code == null || !code.equals(c.param("VerifyCode")))
				throw new Fail(2, "验证码错误");
			if (c.param("Password") == null || c.param("Password").length() < 6)
				throw new Fail(2, "密码至少6位");
			captchas.remove(mobile);
			Account a = create(1, seed.getString("defaultCity"));
			a.mobile = mobile;
			a.password = c.param("Password");
			a.email = c.param("Email") == null ? "" : c.param("Email");
			a.nick = "用户" + mobile.substring(7);
			return null;
		});
		s.on("user/ForgetPassApply", c -> {
			Account a = find(c.param("MobileOrNick"));
			if (a == null || a.email.isEmpty() || !a.email.equalsIgnoreCase(c.param("Email")))
				throw new Fail(2, "账号与邮箱不匹配");
			a.password = String.valueOf(100000 + random.nextInt(900000));
			System.out.println("Mail to " + a.email + ": new password " + a.password);
			return "新密码已发送到您的邮箱";
		});
		s.on("user/Logout", c -> {
			c.user().hid = "";
			s.logout(c);
			return null;
		});
		s.on("user/GetUserInfo", c -> new JSONObject().put("userInfo", user(c.user())));
		s.on("user/GetUserStatsInfo", c -> {
			Account a = c.user();
			return new JSONObject().put("statsInfo", new JSONObject().put("inbox_count", "" + s.msgs.inbox(a).size())
					.put("favorite_count", "" + a.favorites.size()).put("discovery_count", "" + a.discoveries));
		});
		s.on("user/ClientConfig", this::config);
		s.on("user/ClientUploadImage", c -> {
			c.user();
			if (c.parts.isEmpty())
				throw new Fail(2, "没有收到图片");
			JSONArray r = new JSONArray();
			for (String name : c.parts.keySet())
				r.put(new JSONObject().put("image_name", name).put("image_http_path", s.saveImage(c.part(name))));
			return new JSONObject().put("Result", r);
		});
		s.on("user/setArea", c -> {
			Account a = c.user();
			setCity(a, c.param("City_Code"));
			return null;
		});
		s.on("user/PlayerReback", c -> {
			Account a = c.user();
			String text = c.param("Content");
			if (text == null || text.trim().isEmpty())
				throw new Fail(2, "反馈内容不能为空");
			feedback.add(new JSONObject().put("player_id", a.id).put("content", text).put("time", StubServer.time(System.currentTimeMillis())));
			return null;
		});
		s.on("common/PlayerPositionSubmit", c -> {
			Account a = c.user();
			JSONArray list = actions(c);
			if (list.length() > 0) {
				JSONObject p = list.getJSONObject(list.length() - 1);
				a.x = p.getDouble("position_x");
				a.y = p.getDouble("position_y");
			}
			return null;
		});
		s.on("common/PlayerActionSubmit", c -> {
			Account a = c.user();
			JSONArray list = actions(c);
			for (int i = 0; i < list.length(); i++)
				actions.add(list.getJSONObject(i).put("player_id", a.id));
			return null;
		});
		s.on("download/areaTree", c -> {
			c.user();
			return areas;
		});
		s.on("common/UploadNotifyTocken", c -> {
			c.user().push_token = c.param("tocken");
			return null;
		});
		s.on("user/hasRecommended", c -> StubServer.array(c.user().friends));
		s.on("user/recommendQRcode", c -> {
			Account a = c.user();
			BitMatrix m = new QRCodeWriter().encode(invite(a) + "?mobile=" + c.param("mobile"), BarcodeFormat.QR_CODE, 240, 240);
			java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 240; x++)
				for (int y = 0; y < 240; y++)
					img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
			return new JSONObject().put("Result", s.saveImage(StubServer.png(img)));
		});
		s.on("user/Friend_push", c -> {
			Account a = c.user();
			int n = 0;
			for (String f : (c.param("Friends") == null ? "" : c.param("Friends")).split(",")) {
				f = (f.trim().startsWith("+") ? "+" : "") + f.replaceAll("\\D", "");
				if (f.matches("\\+?\\d{5,}") && a.friends.add(f))
					n++;
			}
			if (n == 0)
				throw new Fail(2, "没有可邀请的新号码");
			return new JSONObject().put("res", "已向" + n + "位好友发送邀请");
		});
		s.on("user/GetTags", c -> {
			Account a = c.user();
			JSONArray mine = new JSONArray(), all = seed.getJSONArray("tags");
			for (int i = 0; i < all.length(); i++)
				if (a.tags.contains(all.getJSONObject(i).getString("id")))
					mine.put(tag(all.getJSONObject(i)));
			JSONArray sys = new JSONArray();
			for (int i = 0; i < all.length(); i++)
				sys.put(tag(all.getJSONObject(i)));
			return new JSONObject().put("category_list", mine).put("system_category_list", sys);
		});
		s.on("user/SetTags", c -> {
			Account a = c.user();
			JSONObject t = tag(c.param("Categorys"));
			if (!a.tags.contains(t.getString("id")) && a.tags.size() >= 6)
				throw new Fail(2, "最多订阅6个标签");
			a.tags.add(t.getString("id"));
			return null;
		});
		s.on("user/DeleteTags", c -> {
			Account a = c.user();
			JSONObject t = tag(c.param("Categorys"));
			if (t.optBoolean("must_setting"))
				throw new Fail(2, "默认标签不可取消");
			a.tags.remove(t.getString("id"));
			return null;
		});
		s.on("common/getAddressTag", c -> {
			c.user();
			JSONArray r = new JSONArray();
			for (int i = 0; i < areas.length(); i++)
				r.put(new JSONObject().put("city_code", areas.getJSONObject(i).getString("code")).put("city_name", areas.getJSONObject(i).getString("name")));
			return r;
		});
		s.on("user/GetCityChildTags", c -> {
			c.user();
			JSONArray all = seed.getJSONArray("tags"), r = new JSONArray();
			for (int i = 0; i < all.length(); i++)
				if (!all.getJSONObject(i).optBoolean("must_setting"))
					r.put(new JSONObject().put("id", all.getJSONObject(i).getString("id")).put("name", all.getJSONObject(i).getString("name")).put("tag_type", all.getJSONObject(i).getInt("tag_type")));
			return new JSONObject().put("category_list", r).put("system_category_list", r);
		});
		s.on("common/RollPhoto", c -> {
			c.user();
			return rolls;
		});
		s.on("user/BankList", c -> {
			c.user();
			return new JSONObject().put("bankList", seed.getJSONArray("banks"));
		});
		s.on("user/BankAccountList", c -> {
			List<JSONObject> list = new ArrayList<>(c.user().cashAccounts);
			list.sort(Comparator.comparing((JSONObject o) -> !o.optBoolean("is_default")));
			return new JSONObject().put("accountList", StubServer.array(list));
		});
		s.on("user/BankAccountBind", c -> {
			Account a = c.user();
			password(a, c);
			bank(c.intParam("Bank_id", 0));
			String no = c.param("Bank_account"), name = c.param("Contact");
			if (no == null || no.trim().isEmpty() || name == null || name.trim().isEmpty())
				throw new Fail(2, "请填写账号和开户人");
			a.cashAccounts.add(new JSONObject().put("id", "" + s.nextId()).put("bank_account", no.trim()).put("bank_type", c.intParam("Bank_id", 0))
					.put("contact", name.trim()).put("is_default", a.cashAccounts.isEmpty()));
			return null;
		});
		s.on("user/DeleteAccount", c -> {
			Account a = c.user();
			JSONObject o = cashAccount(a, c.param("Account"));
			a.cashAccounts.remove(o);
			if (o.getBoolean("is_default") && !a.cashAccounts.isEmpty())
				a.cashAccounts.get(0).put("is_default", true);
			return null;
		});
		s.on("user/SetDefaultAccount", c -> {
			Account a = c.user();
			JSONObject o = cashAccount(a, c.param("Bank_id"));
			for (JSONObject x : a.cashAccounts)
				x.put("is_default", x == o);
			return null;
		});
		s.on("user/CouldGetCash", c -> new JSONObject().put("couldGetCash", c.user().balance >= seed.getLong("minCash")));
		s.on("user/GetCashApply", c -> {
			Account a = c.user();
			password(a, c);
			JSONObject o = cashAccount(a, c.param("Bank_Account_id"));
			long fen;
			try {
				fen = Math.round(Double.parseDouble(c.param("Cash_count")) * 100);
			} catch (Exception e) {
				throw new Fail(2, "提现金额不正确");
			}
			if (fen < seed.getLong("minCash"))
				throw new Fail(2, "提现金额不能少于" + Account.yuan(seed.getLong("minCash")) + "元");
			if (fen > a.balance)
				throw new Fail(2, "余额不足");
			a.balance -= fen;
			cashApplies.add(new JSONObject().put("player_id", a.id).put("account", o).put("amount", fen).put("time", StubServer.time(System.currentTimeMillis())));
			return null;
		});
		s.on("common/UserIncomeSort", c -> {
			c.user();
			List<Account> list = new ArrayList<>(s.accounts());
			list.sort(Comparator.comparingLong((Account a) -> -a.total_income));
			JSONArray r = new JSONArray();
			for (Account a : list.subList(0, Math.min(10, list.size())))
				r.put(new JSONObject().put("nick", a.nick).put("history_income", Account.li(a.total_income)));
			return new JSONObject().put("userIncomeSortList", r);
		});
	}

	Object version(Call c) throws Exception {
		JSONObject v = new JSONObject(seed.getJSONObject("version").toString());
		if (apk == null || !apk.endsWith("/app-" + v.getString("version") + ".apk")) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			try (ZipOutputStream z = new ZipOutputStream(b)) {
				z.putNextEntry(new ZipEntry("version.txt"));
				z.write(v.toString().getBytes(StandardCharsets.UTF_8));
			}
			apk = s.serve("download/app-" + v.getString("version") + ".apk", b.toByteArray());
		}
		return new JSONObject().put("VersionUpdate", v.put("url", apk));
	}

	Object config(Call c) throws Exception {
		Account a = c.user();
		if (c.param("Nick") != null) {
			if (c.param("Nick").trim().isEmpty())
				throw new Fail(2, "昵称不能为空");
			for (Account o : s.accounts())
				if (o != a && o.nick.equals(c.param("Nick").trim()))
					throw new Fail(2, "昵称已被使用");
			a.nick = c.param("Nick").trim();
			a.sex = c.intParam("Sex", a.sex);
			a.birthday = c.param("BirthDay") == null ? a.birthday : c.param("BirthDay");
		} else if (c.param("New_password") != null) {
			if (!a.password.equals(c.param("Old_password")))
				throw new Fail(2, "原密码错误");
			if (c.param("New_password").length() < 6)
				throw new Fail(2, "密码至少6位");
			a.password = c.param("New_password");
		} else if (c.param("Allow_position_push") != null) {
			if (c.param("Allow_push") != null)
				a.allow_push = flag(c.param("Allow_push"));
			a.allow_position_push = flag(c.param("Allow_position_push"));
		} else if (c.param("Head_img") != null) {
			a.head_img = c.param("Head_img");
		} else
			throw new Fail(2, "参数错误");
		return null;
	}

	static int flag(String v) {
		return v.equals("1") || v.equals("true") ? 1 : 0;
	}

	JSONObject login(Call c, Account a) throws Exception {
		a.login_times++;
		a.hid = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
		s.login(c, a);
		JSONObject sys = new JSONObject(seed.getJSONObject("sysInfo").toString());
		java.net.URI u = java.net.URI.create(s.baseUrl());
		sys.put("serverIp", u.getHost()).put("serverPort", "" + u.getPort()).put("SHARE_URL", invite(a));
		return new JSONObject().put("sysInfo", sys).put("needValid", false).put("nextHid", a.hid)
				.put("user_token", Long.toHexString(random.nextLong())).put("userInfo", user(a));
	}

	/** a's profile, ranked by total income among all accounts */
	JSONObject user(Account a) throws Exception {
		int rank = 1;
		for (Account o : s.accounts())
			if (o.total_income > a.total_income)
				rank++;
		return a.json().put("rank", rank);
	}

	/** The invite page; its buttons share through the app's "android" bridge, which calls back the result. */
	String invite(Account a) throws Exception {
		JSONObject share = new JSONObject().put("title", a.nick + "邀请您一起领优惠、赚零钱").put("content", "注册时填写邀请码 " + a.id)
				.put("img", s.picture("img/invite.png", "#e8554e")).put("url", s.baseUrl() + "share/" + a.id + ".html");
		String text = "<html><head><meta charset=\"utf-8\"><title>邀请</title></head><body><h2>" + a.nick
				+ " 邀请您一起领优惠、赚零钱</h2><p>邀请码：" + a.id + "</p>"
				+ "<button onclick=\"android.TtyhShareFriendClient(JSON.stringify(share))\">分享给微信好友</button>"
				+ "<button onclick=\"android.TtyhTimeLineClient(JSON.stringify(share))\">分享到朋友圈</button><p id=\"r\"></p><script>var share = "
				+ share + ";function TtyhShareCallbackSuccess(){r.innerHTML='分享成功'}function TtyhShareCallbackFailed(){r.innerHTML='分享未完成'}</script></body></html>";
		return s.serve("share/" + a.id + ".html", text.getBytes(StandardCharsets.UTF_8));
	}

	Account create(int type, String city) throws Exception {
		Account a = new Account();
		a.id = s.nextId();
		a.register_type = type;
		setCity(a, city);
		JSONArray t = seed.getJSONArray("defaultTags");
		for (int i = 0; i < t.length(); i++)
			a.tags.add(t.getString(i));
		s.accounts().add(a);
		return a;
	}

	void setCity(Account a, String code) throws Exception {
		for (int i = 0; i < areas.length(); i++)
			if (areas.getJSONObject(i).getString("code").equals(code)) {
				a.city_code = code;
				a.city_name = areas.getJSONObject(i).getString("name");
				a.province_code = Integer.parseInt(code.substring(0, 2) + "0000");
				return;
			}
		throw new Fail(2, "城市不存在");
	}

	Account find(String mobileOrNick) {
		for (Account a : s.accounts())
			if (a.register_type != 3 && (a.mobile.equals(mobileOrNick) || a.nick.equals(mobileOrNick)))
				return a;
		return null;
	}

	static JSONObject area(JSONObject o, String parent) throws Exception {
		JSONObject r = new JSONObject().put("code", o.getString("code")).put("hot", o.optBoolean("hot"))
				.put("name", o.getString("name")).put("parentCode", parent);
		JSONArray ch = o.optJSONArray("children");
		if (ch != null) {
			JSONArray k = new JSONArray();
			for (int i = 0; i < ch.length(); i++)
				k.put(area(ch.getJSONObject(i), o.getString("code")));
			r.put("children", k);
		}
		return r;
	}

	static JSONObject tag(JSONObject t) throws Exception {
		return new JSONObject().put("id", t.getString("id")).put("name", t.getString("name"))
				.put("tag_type", t.getInt("tag_type")).put("must_setting", t.optBoolean("must_setting"));
	}

	JSONObject tag(String id) throws Exception {
		JSONArray all = seed.getJSONArray("tags");
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getString("id").equals(id))
				return all.getJSONObject(i);
		throw new Fail(2, "标签不存在");
	}

	JSONObject bank(int id) throws Exception {
		JSONArray b = seed.getJSONArray("banks");
		for (int i = 0; i < b.length(); i++)
			if (b.getJSONObject(i).getInt("id") == id)
				return b.getJSONObject(i);
		throw new Fail(2, "请选择银行");
	}

	static JSONObject cashAccount(Account a, String id) throws Fail {
		for (JSONObject o : a.cashAccounts)
			if (o.optString("id").equals(id))
				return o;
		throw new Fail(2, "提现账户不存在");
	}

	static void password(Account a, Call c) throws Fail {
		if (!a.password.equals(c.param("Password")))
			throw new Fail(2, "登录密码错误");
	}

	static JSONArray actions(Call c) throws Fail {
		try {
			return new JSONArray(c.param("Action"));
		} catch (Exception e) {
			throw new Fail(2, "数据格式错误");
		}
	}
}
