// Stand-in for the app's HTTP backend: a small in-memory server speaking the app's protocol.
package com.ralralia.stubserver;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {
	final Map<String, Handler> routes = new HashMap<>();
	final Map<String, Account> sessions = new HashMap<>();
	final List<Account> accounts = new ArrayList<>();
	final Map<String, Object[]> files = new HashMap<>();
	final List<JSONObject> ads = new ArrayList<>();
	private final Map<String, JSONObject> seeds = new HashMap<>();
	private ServerSocket socket;
	private String base;
	int seq = 1000;

	AccountHandlers acc;
	MsgHandlers msgs;

	StubServer(String baseUrl) {
		URI u = URI.create(baseUrl);
		base = "http://" + u.getHost() + ":" + u.getPort() + "/";
		acc = new AccountHandlers(this);
		msgs = new MsgHandlers(this);
		ShopHandlers.register(this);
		DiscoverHandlers.register(this);
		ShakeHandlers.register(this);
	}

	public static StubServer start(String baseUrl) throws Exception {
		StubServer s = new StubServer(baseUrl);
		URI u = URI.create(baseUrl);
		s.socket = new ServerSocket();
		s.socket.setReuseAddress(true);
		s.socket.bind(new InetSocketAddress(InetAddress.getByName(u.getHost()), u.getPort()));
		Thread t = new Thread(s::accept, "stub-server");
		t.setDaemon(true);
		t.start();
		return s;
	}

	public void stop() {
		try {
			socket.close();
		} catch (Exception e) {
		}
	}

	public String baseUrl() {
		return base;
	}

	/** Answers subUrl with h; returns the handler it replaces. */
	public synchronized Handler on(String subUrl, Handler h) {
		return routes.put(subUrl, h);
	}

	public synchronized Account account(int id) {
		for (Account a : accounts)
			if (a.id == id)
				return a;
		return null;
	}

	public synchronized List<Account> accounts() {
		return accounts;
	}

	/** Every user's own ads (msg/submitDiscovery etc.), newest first; a test plays the reviewer by setting audit_status. */
	public synchronized List<JSONObject> ads() {
		return ads;
	}

	/** The captcha last texted to mobile (the server prints it too). */
	public synchronized String captcha(String mobile) {
		return acc.captchas.get(mobile);
	}

	public synchronized int nextId() {
		return ++seq;
	}

	public synchronized JSONObject seed(String file) {
		return seeds.computeIfAbsent(file, f -> {
			try (InputStream in = StubServer.class.getResourceAsStream(f)) {
				return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			} catch (Exception e) {
				throw new IllegalStateException(f, e);
			}
		});
	}

	public String saveImage(byte[] data) {
		return serve("img/" + nextId() + (data.length > 1 && data[0] == (byte) 0x89 ? ".png" : ".jpg"), data);
	}

	/** Serves data by GET at path; returns its URL. */
	public synchronized String serve(String path, byte[] data) {
		String type = path.endsWith(".html") ? "text/html; charset=utf-8" : path.endsWith(".png") ? "image/png"
				: path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg";
		files.put("/" + path, new Object[] { type, data });
		return base + path;
	}

	/** Opens a session for a; its id goes back in the APP_SESSION response header. */
	public synchronized void login(Call c, Account a) {
		c.session = "S" + nextId() + Long.toHexString(System.nanoTime());
		sessions.put(c.session, a);
	}

	public synchronized void logout(Call c) {
		sessions.remove(c.header("APP_SESSION"));
	}

	private void accept() {
		while (!socket.isClosed()) {
			try {
				Socket k = socket.accept();
				Thread t = new Thread(() -> serve(k));
				t.setDaemon(true);
				t.start();
			} catch (Exception e) {
			}
		}
	}

	private void serve(Socket k) {
		try (Socket s = k) {
			InputStream in = new BufferedInputStream(s.getInputStream());
			String[] line = readLine(in).split(" ");
			Call c = new Call(this);
			for (String h; !(h = readLine(in)).isEmpty();) {
				int i = h.indexOf(':');
				c.headers.put(h.substring(0, i).trim().toLowerCase(), h.substring(i + 1).trim());
			}
			byte[] body = body(in, c);
			String path = line[1].replaceAll("/+", "/"), type = c.header("Content-Type");
			int q = path.indexOf('?');
			if (q >= 0) {
				form(c, path.substring(q + 1));
				path = path.substring(0, q);
			}
			if (type != null && type.startsWith("multipart/"))
				multipart(c, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
			else
				form(c, new String(body, StandardCharsets.UTF_8));
			Object[] f;
			synchronized (this) {
				f = files.get(path);
			}
			if (f != null)
				reply(s.getOutputStream(), (String) f[0], (byte[]) f[1], null);
			else
				reply(s.getOutputStream(), "application/json; charset=utf-8", answer(c, path.substring(1)), c.session);
		} catch (Exception e) {
		}
	}

	private byte[] answer(Call c, String sub) throws Exception {
		Handler h = routes.get(sub);
		int code = 0;
		Object msg;
		try {
			if (h == null)
				throw new Fail(2, "未知请求: " + sub);
			synchronized (this) {
				msg = h.handle(c);
			}
		} catch (Fail e) {
			code = e.code;
			msg = e.getMessage();
		} catch (Exception e) {
			code = 6;
			msg = "服务器错误: " + e;
		}
		String ver = c.header("Ver");
		return new JSONObject().put("Code", code).put("Ver", ver == null ? "" : ver)
				.put("Timesatamp", System.currentTimeMillis()).put("Message", msg == null ? JSONObject.NULL : msg)
				.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static void reply(OutputStream out, String type, byte[] data, String session) throws Exception {
		String h = "HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + data.length
				+ "\r\nConnection: close\r\n" + (session == null ? "" : "APP_SESSION: " + session + "\r\n") + "\r\n";
		out.write(h.getBytes(StandardCharsets.UTF_8));
		out.write(data);
		out.flush();
	}

	private static String readLine(InputStream in) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int ch; (ch = in.read()) != '\n';) {
			if (ch < 0)
				break;
			if (ch != '\r')
				b.write(ch);
		}
		return b.toString(StandardCharsets.UTF_8);
	}

	private static byte[] body(InputStream in, Call c) throws Exception {
		String len = c.header("Content-Length");
		if (len != null)
			return in.readNBytes(Integer.parseInt(len));
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase(c.header("Transfer-Encoding")))
			for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in))
				b.write(in.readNBytes(n));
		return b.toByteArray();
	}

	private static void form(Call c, String s) throws Exception {
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				c.params.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	private static void multipart(Call c, byte[] body, String boundary) {
		String s = new String(body, StandardCharsets.ISO_8859_1), sep = "--" + boundary;
		for (String p : s.split(sep)) {
			int e = p.indexOf("\r\n\r\n"), n = p.indexOf("name=\"");
			if (e < 0 || n < 0 || n > e)
				continue;
			String name = p.substring(n + 6, p.indexOf('"', n + 6));
			byte[] v = p.substring(e + 4, p.endsWith("\r\n") ? p.length() - 2 : p.length()).getBytes(StandardCharsets.ISO_8859_1);
			if (p.substring(0, e).contains("filename="))
				c.parts.put(name, v);
			else
				c.params.put(name, new String(v, StandardCharsets.UTF_8));
		}
	}

	/** Offers in the feed as the user a sees them (all list keys). */
	public synchronized List<JSONObject> messages(Account a) throws Exception {
		return msgs.items(a);
	}

	/** Publishes offer o (the fields of seed.json's "messages") to the feed. */
	public synchronized void publish(JSONObject o) throws Exception {
		msgs.add(o);
	}

	/** Credits a with fen for the offer item; it then shows in msg/IncomeList. */
	public synchronized void earn(Account a, JSONObject item, long fen) throws Exception {
		msgs.earn(a, item, fen);
	}

	static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	static long millis(String time) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
	}

	static byte[] png(BufferedImage img) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, "png", b);
		return b.toByteArray();
	}

	/** Serves a plain picture of the colour hex (#rrggbb) at path. */
	String picture(String path, String hex) throws Exception {
		BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
		int rgb = Integer.parseInt(hex.substring(1), 16);
		for (int x = 0; x < 320; x++)
			for (int y = 0; y < 200; y++)
				img.setRGB(x, y, (x / 40 + y / 40) % 2 == 0 ? rgb : (rgb & 0xfefefe) >> 1);
		return serve(path, png(img));
	}

	static JSONArray array(Iterable<?> items) {
		JSONArray a = new JSONArray();
		for (Object o : items)
			a.put(o);
		return a;
	}
}
