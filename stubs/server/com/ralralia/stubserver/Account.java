// Stand-in backend: one user account held in memory.
package com.ralralia.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class Account {
	public int id;
	public String mobile = "", password = "", nick = "", head_img = "", city_name, city_code;
	public String email = "", birthday = "", device = "", third = "", hid = "", last_income_time = "";
	public int sex, register_type, login_times, allow_push = 1, allow_position_push = 1, province_code;
	/** in fen (1/100 yuan) */
	public long balance, total_income;
	public double x, y;
	public Set<String> tags = new LinkedHashSet<>(), favorites = new LinkedHashSet<>();
	public String push_token = "", lastShare;
	/** own ads published (DiscoverHandlers counts them) */
	public int discoveries;
	public Set<String> friends = new LinkedHashSet<>(), rewarded = new LinkedHashSet<>();
	public Map<String, Integer> likes = new HashMap<>(), foot = new HashMap<>();
	public List<JSONObject> cashAccounts = new ArrayList<>(), incomes = new ArrayList<>();

	public JSONObject json() throws Exception {
		return new JSONObject().put("id", id).put("email", email).put("contact_way", mobile).put("id_code", "")
				.put("mobile", mobile).put("icon", head_img).put("sex", sex).put("birthday", birthday).put("nick", nick)
				.put("balence", li(balance)).put("login_times", login_times).put("history_income", li(total_income))
				.put("last_income_time", last_income_time).put("rank", 0).put("allow_push", allow_push)
				.put("allow_position_push", allow_position_push).put("province_code", province_code)
				.put("city_code", Integer.parseInt(city_code)).put("city_name", city_name).put("head_img", head_img)
				.put("registered_type", register_type);
	}

	/** in li (1/1000 yuan), as the app divides amounts by 1000 */
	public static String li(long fen) {
		return "" + fen * 10;
	}

	public static String yuan(long fen) {
		return String.format(java.util.Locale.ROOT, "%.2f", fen / 100.0);
	}
}
