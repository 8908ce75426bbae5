// Stand-in for the sign-in providers' web APIs (WeChat, QQ, Weibo) that the app calls over https: an
// HTTPS server on this machine's loopback at port 443. The hosts file stubs/hosts points the providers'
// host names here; the certificate the build makes with keytool (system property provider.keystore) is
// the test JVM's trust store. Answers are computed from what the SDK stand-ins issued.
package com.ralralia.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class ProviderServer {
	private static HttpsServer https;
	/** WeChat: codes already exchanged, and openid by access token and by refresh token. */
	private final Set<String> usedCodes = new HashSet<>();
	private final Map<String, String> tokens = new HashMap<>(), refreshTokens = new HashMap<>();

	/** Starts the stand-in once per JVM; a copy already listening (another class loader's) serves as well. */
	public static synchronized void start() throws Exception {
		if (https != null)
			return;
		char[] pass = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("provider.keystore"))) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		try {
			https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
		} catch (BindException e) {
			return;
		}
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		ProviderServer p = new ProviderServer();
		https.createContext("/", p::serve);
		https.start();
	}

	/** Stops the stand-in, as when the providers cannot be reached; start() brings it back. */
	public static synchronized void stop() {
		if (https != null)
			https.stop(0);
		https = null;
	}

	private void serve(HttpExchange x) {
		try {
			Map<String, String> q = new HashMap<>();
			String query = x.getRequestURI().getRawQuery(), body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String kv : ((query == null ? "" : query) + "&" + body).split("&")) {
				int i = kv.indexOf('=');
				if (i > 0)
					q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
			byte[] out;
			synchronized (this) {
				out = answer(x.getRequestURI().getPath(), q).toString().getBytes(StandardCharsets.UTF_8);
			}
			x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			x.sendResponseHeaders(200, out.length);
			try (OutputStream o = x.getResponseBody()) {
				o.write(out);
			}
		} catch (Exception e) {
			x.close();
		}
	}

	private JSONObject answer(String path, Map<String, String> q) throws Exception {
		String token = q.getOrDefault("access_token", ""), openid = q.getOrDefault("openid", "");
		switch (path) {
		case "/sns/oauth2/access_token": {
			// The WeChat stand-in's code is "<openid>.<nonce>"; each code is taken once.
			String code = q.getOrDefault("code", "");
			int dot = code.indexOf('.');
			if (dot <= 0 || !usedCodes.add(code))
				return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
			return wechatToken(code.substring(0, dot));
		}
		case "/sns/oauth2/refresh_token": {
			String id = refreshTokens.get(q.getOrDefault("refresh_token", ""));
			if (id == null)
				return new JSONObject().put("errcode", 40030).put("errmsg", "invalid refresh_token");
			return wechatToken(id);
		}
		case "/sns/userinfo":
			if (!openid.equals(tokens.get(token)))
				return new JSONObject().put("errcode", 40001).put("errmsg", "invalid credential, access_token is invalid");
			return new JSONObject().put("openid", openid).put("nickname", "微信用户").put("sex", 0)
					.put("headimgurl", "").put("unionid", openid);
		case "/user/get_user_info":
			// The QQ stand-in's token is "<app id>-<openid>".
			if (openid.isEmpty() || !token.equals(q.get("oauth_consumer_key") + "-" + openid))
				return new JSONObject().put("ret", 100016).put("msg", "access token check failed");
			return new JSONObject().put("ret", 0).put("msg", "").put("nickname", "QQ用户").put("figureurl", "")
					.put("figureurl_qq_1", "").put("figureurl_qq_2", "");
		case "/2/users/show.json":
		case "/2/statuses/upload.json": {
			// The Weibo stand-in's token is "<app key>-<uid>".
			String uid = token.substring(token.lastIndexOf('-') + 1);
			if (token.indexOf('-') <= 0 || uid.isEmpty() || path.startsWith("/2/users") && !uid.equals(q.get("uid")))
				return new JSONObject().put("error_code", 21332).put("error", "invalid_access_token");
			if (path.startsWith("/2/users"))
				return new JSONObject().put("id", Long.parseLong(uid)).put("idstr", uid).put("screen_name", "微博用户" + uid)
						.put("name", "微博用户" + uid);
			return new JSONObject().put("created_at", new java.util.Date().toString())
					.put("id", System.currentTimeMillis()).put("text", q.getOrDefault("status", ""));
		}
		default:
			return new JSONObject().put("errcode", 404).put("errmsg", "unknown api " + path);
		}
	}

	private JSONObject wechatToken(String openid) throws Exception {
		String token = UUID.randomUUID().toString().replace("-", ""), refresh = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, openid);
		refreshTokens.put(refresh, openid);
		return new JSONObject().put("access_token", token).put("expires_in", 7200).put("refresh_token", refresh)
				.put("openid", openid).put("scope", "snsapi_userinfo");
	}
}
