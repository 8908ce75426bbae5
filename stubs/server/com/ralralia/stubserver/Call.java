// Stand-in backend: one received request (form fields, multipart parts, headers, session).
package com.ralralia.stubserver;

import java.util.HashMap;
import java.util.Map;

public class Call {
	public final StubServer server;
	final Map<String, String> headers = new HashMap<>();
	final Map<String, String> params = new HashMap<>();
	final Map<String, byte[]> parts = new HashMap<>();
	String session;

	Call(StubServer server) {
		this.server = server;
	}

	public String param(String name) {
		return params.get(name);
	}

	public int intParam(String name, int def) {
		try {
			return (int) Double.parseDouble(param(name).trim());
		} catch (Exception e) {
			return def;
		}
	}

	public byte[] part(String name) {
		return parts.get(name);
	}

	public String header(String name) {
		return headers.get(name.toLowerCase());
	}

	public Account user() throws Fail {
		Account a = server.sessions.get(header("APP_SESSION"));
		if (a == null)
			throw new Fail(3, "登录已失效，请重新登录");
		return a;
	}
}
