/*
 * Stand-in for the app's backend API server (the JSON-over-HTTPS service at api.village.example and the older
 * api.*.example hosts), which can't be had. It serves the 55 paths of ../shared/API.md from in-memory state
 * (State) loaded from stubs/server/seed.json, over TLS on 127.0.0.1:443 with stubs/server/server.p12, and the plain
 * HTML pages the app's WebViews load from shop.example, store.example and api.village.example/html/ (page()).
 * Used by the tests in-process (ApiServer.start(), signIn(), state(), reset()) and runnable by itself (main).
 *
 * Envelope (API.md §3): always HTTP 200 and a flat JSON object; success carries no errcode/errmsg keys, an error is
 * {"errcode":"<code>","errmsg":"<message>"}. Requests may come to any host name; one server-side session
 * (user, selected zone) is found by the "sid" cookie, else the last logged-in session is used.
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.eclipse.jetty.http.HttpCookie;
import org.eclipse.jetty.http.HttpHeader;
import org.eclipse.jetty.io.Content;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.SslConnectionFactory;
import org.eclipse.jetty.util.Callback;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.util.thread.QueuedThreadPool;
import org.eclipse.jetty.util.thread.ScheduledExecutorScheduler;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import apistub.State.*;

public final class ApiServer {

	/** Base of the URLs handed out for uploaded files. */
	public static final String FILES_URL = "https://api.village.example/files/";

	private static ApiServer instance;

	private final Path dir;
	private final State st;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final SecureRandom rnd = new SecureRandom();
	private final boolean log = !"false".equals(System.getProperty("apistub.log"));
	private Server server;
	private byte[] placeholderJpeg;

	private ApiServer(Path dir) {
		this.dir = dir;
		this.st = State.load(dir.resolve("seed.json"), gson);
	}

	/** Starts the server once (later calls return the running one). */
	public static synchronized ApiServer start() {
		if (instance == null) {
			ApiServer a = new ApiServer(Path.of(System.getProperty("apistub.dir", "stubs/server")));
			try {
				a.listen(System.getProperty("apistub.host", "127.0.0.1"), Integer.getInteger("apistub.port", 443));
			} catch (Exception e) {
				throw new IllegalStateException("apistub: cannot start the API stand-in", e);
			}
			instance = a;
		}
		return instance;
	}

	public static void main(String[] a) throws Exception {
		ApiServer s = start();
		System.out.println("[apistub] serving https://" + System.getProperty("apistub.host", "127.0.0.1") + ":" + s.server.getURI().getPort() + "/ (seed " + s.dir.resolve("seed.json") + ")");
		s.server.join();
	}

	/**
	 * Test set-up: signs in the user with this mobile (created if new) in zone zid (0 for none) with the given
	 * role, as a login would, and returns the user JSON that auth/login answers.
	 */
	public synchronized String signIn(String mobile, int zid, int role) {
		synchronized (st) {
			User u = st.userByMobile(mobile);
			if (u == null) u = newUser(mobile);
			Zone z = st.zone(zid);
			u.zid = zid;
			u.ozid = role > 0 ? zid : 0;
			u.role = role;
			if (z != null) {
				u.zname = z.name;
				u.cid = z.cid;
				u.rid = z.rid;
			}
			Session s = newSession();
			s.uid = u.id;
			s.zid = zid;
			st.lastLogin = s;
			return gson.toJson(userJson(u));
		}
	}

	/** The live state; lock it (synchronized (state())) when changing it while the app may be calling. */
	public State state() {
		return st;
	}

	/** Drops everything the app created and reloads the seed (same State object). */
	public void reset() {
		State fresh = State.load(dir.resolve("seed.json"), gson);
		synchronized (st) {
			try {
				for (Field f : State.class.getFields())
					if (!Modifier.isStatic(f.getModifiers())) f.set(st, f.get(fresh));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Stops the server (tests normally leave it running for the whole JVM). */
	public synchronized void shutdown() throws Exception {
		if (server != null) server.stop();
		if (instance == this) instance = null;
	}

	private void listen(String host, int port) throws Exception {
		QueuedThreadPool pool = new QueuedThreadPool();
		pool.setName("apistub");
		pool.setDaemon(true);
		server = new Server(pool, new ScheduledExecutorScheduler("apistub-scheduler", true), null);
		SslContextFactory.Server ssl = new SslContextFactory.Server();
		ssl.setKeyStorePath(dir.resolve("server.p12").toAbsolutePath().toString());
		ssl.setKeyStorePassword("changeit");
		ssl.setKeyStoreType("PKCS12");
		HttpConfiguration cfg = new HttpConfiguration();
		cfg.setSendDateHeader(true);
		cfg.setSendServerVersion(false);
		cfg.addCustomizer(new SecureRequestCustomizer(false));
		ServerConnector c = new ServerConnector(server, new SslConnectionFactory(ssl, "http/1.1"), new HttpConnectionFactory(cfg));
		c.setHost(host);
		c.setPort(port);
		server.addConnector(c);
		server.setHandler(new Handler.Abstract() {
			@Override
			public boolean handle(Request req, Response res, Callback cb) {
				return ApiServer.this.handle(req, res, cb);
			}
		});
		server.start();
	}

	// ------------------------------------------------------------------ HTTP plumbing

	/** An error reply: {"errcode":code,"errmsg":msg}. */
	static final class ApiError extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final String code;

		ApiError(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** One request: its parameters (query + form/multipart), uploaded file, session and extra response headers. */
	final class Call {
		String method, path, sid;
		boolean post;
		final Map<String, String> params = new LinkedHashMap<>();
		byte[] file;
		Session session;
		final Map<String, String> headers = new LinkedHashMap<>();
		final List<String> cookies = new ArrayList<>();

		boolean has(String k) {
			return params.containsKey(k);
		}

		String p(String k) {
			String v = params.get(k);
			return v == null ? "" : v.trim();
		}

		int i(String k, int def) {
			try {
				return Integer.parseInt(p(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		double d(String k) {
			try {
				return Double.parseDouble(p(k));
			} catch (NumberFormatException e) {
				return Double.NaN;
			}
		}
	}

	private boolean handle(Request req, Response res, Callback cb) {
		String path = req.getHttpURI().getPath();
		if (path == null) path = "/";
		if (path.startsWith("/files/")) return serveFile(path.substring(7), res, cb);
		String html = page(path.replaceAll("^/+|/+$", ""), req.getHttpURI().getQuery());
		if (html != null) {
			if (log) System.out.println("[apistub] " + req.getMethod() + " " + req.getHttpURI().getPathQuery() + " -> page");
			res.setStatus(200);
			res.getHeaders().put(HttpHeader.CONTENT_TYPE, "text/html; charset=utf-8");
			res.write(true, ByteBuffer.wrap(html.getBytes(StandardCharsets.UTF_8)), cb);
			return true;
		}
		JsonObject out;
		Call c = new Call();
		try {
			c.method = req.getMethod();
			c.post = "POST".equalsIgnoreCase(c.method);
			c.path = path.replaceAll("^/+|/+$", "");
			parseForm(c.params, req.getHttpURI().getQuery());
			String ct = req.getHeaders().get(HttpHeader.CONTENT_TYPE);
			byte[] body = Content.Source.asInputStream(req).readAllBytes();
			if (ct != null && ct.toLowerCase().startsWith("multipart/")) parseMultipart(c, ct, body);
			else if (body.length > 0) parseForm(c.params, new String(body, StandardCharsets.UTF_8));
			for (HttpCookie k : Request.getCookies(req)) if ("sid".equals(k.getName())) c.sid = k.getValue();
			synchronized (st) {
				c.session = c.sid != null ? st.sessions.get(c.sid) : null;
				if (c.session == null) c.session = st.currentSession();
				try {
					out = dispatch(c);
				} catch (ApiError e) {
					out = new JsonObject();
					out.addProperty("errcode", e.code);
					out.addProperty("errmsg", e.getMessage());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			out = new JsonObject();
			out.addProperty("errcode", "500");
			out.addProperty("errmsg", "服务器内部错误");
		}
		String json = gson.toJson(out);
		if (log) {
			Map<String, String> shown = new LinkedHashMap<>(c.params);
			shown.remove("_xsrf");
			System.out.println("[apistub] " + c.method + " /" + c.path + " " + shown + (c.file != null ? " +file " + c.file.length + "B" : "")
					+ " -> " + (json.length() > 300 ? json.substring(0, 300) + "…" : json));
		}
		res.setStatus(200);
		res.getHeaders().put(HttpHeader.CONTENT_TYPE, "application/json; charset=utf-8");
		c.headers.forEach((k, v) -> res.getHeaders().add(k, v));
		for (String k : c.cookies) res.getHeaders().add(HttpHeader.SET_COOKIE, k);
		res.write(true, ByteBuffer.wrap(json.getBytes(StandardCharsets.UTF_8)), cb);
		return true;
	}

	private boolean serveFile(String name, Response res, Callback cb) {
		byte[] b;
		synchronized (st) {
			b = st.files.get(name);
		}
		if (b == null) b = placeholder(); // seed image URLs (zone backgrounds, goods, slides) get a plain picture
		res.setStatus(200);
		res.getHeaders().put(HttpHeader.CONTENT_TYPE, "image/jpeg");
		res.write(true, ByteBuffer.wrap(b), cb);
		return true;
	}

	private synchronized byte[] placeholder() {
		if (placeholderJpeg == null) {
			try {
				BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
				for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, 0x9ab0c8);
				ByteArrayOutputStream o = new ByteArrayOutputStream();
				ImageIO.write(img, "jpg", o);
				placeholderJpeg = o.toByteArray();
			} catch (Exception e) {
				placeholderJpeg = new byte[0];
			}
		}
		return placeholderJpeg;
	}

	private static void parseForm(Map<String, String> into, String s) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			if (kv.isEmpty()) continue;
			int eq = kv.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
			String v = eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8);
			into.putIfAbsent(k, v); // first value wins (_xsrf may come twice)
		}
	}

	/** multipart/form-data: text parts become params; the part named "file" (or any part with a filename) is the upload. */
	private static void parseMultipart(Call c, String contentType, byte[] body) {
		int bi = contentType.toLowerCase().indexOf("boundary=");
		if (bi < 0) return;
		String boundary = contentType.substring(bi + 9).split(";")[0].trim().replace("\"", "");
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0) break;
			int next = indexOf(body, delim, headEnd + 4);
			if (next < 0) break;
			int end = next - 2; // the CRLF before the delimiter
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
			String name = attr(head, "name"), filename = attr(head, "filename");
			if ("file".equals(name) || (filename != null && c.file == null)) c.file = data;
			else if (name != null) c.params.putIfAbsent(name, new String(data, StandardCharsets.UTF_8));
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ------------------------------------------------------------------ web pages

	/** The WebViews' plain pages: path -> title and a line of text. */
	private static final Map<String, String[]> PAGES = Map.of(
			"html/about.html", new String[] { "关于", "小区生活服务：邻里圈、物业公告、报修、缴费、跳蚤市场和小卖部。" },
			"html/introduce.html", new String[] { "功能介绍", "选好小区，就能看邻里圈和公告、在线报修、缴纳物业费。" },
			"html/certificate.html", new String[] { "资质证书", "本服务由小区物业授权运营，业主、家属和租户经短信验证完成认证。" },
			"html/release_goods_protocol.html", new String[] { "商品发布管理规定", "发布的商品须真实合法、图文相符，禁止发布违禁物品。" },
			"pharmacy", new String[] { "药店", "药房送药：常用药品送货上门，请致电药店下单。" },
			"merchant", new String[] { "商家列表", "周边商家正在入驻，敬请期待。" });

	/** The HTML page at this path (without slashes at its ends), or null for an API path. */
	private String page(String path, String query) {
		String[] t = PAGES.get(path);
		if (t != null) return html(t[0], "<p>" + esc(t[1]) + "</p>");
		Call q = new Call();
		parseForm(q.params, query);
		StringBuilder b = new StringBuilder();
		synchronized (st) {
			if (path.isEmpty()) { // the coins shop; the app opens its /detail/<id> links as goods pages
				for (Item g : st.coinGoods) b.append("<li><a href=\"/detail/").append(g.id).append("\">").append(esc(g.title)).append("</a> ").append(g.coins).append("社区币</li>");
				return html("积分商城", "<ul>" + b + "</ul>");
			}
			if (path.startsWith("detail/")) {
				Item g = st.coinGoods.stream().filter(x -> path.equals("detail/" + x.id)).findFirst().orElse(null);
				return g == null ? gone() : html(g.title, "<p>" + g.coins + "社区币</p><p>" + esc(g.descr) + "</p><img src=\"" + esc(g.img) + "\" alt=\"\">");
			}
			if (path.equals("fleamarket")) { // ?zid= | cid= | rid= and tags=<one tag> ("" or 全部 for all); reviewing goods too: nothing reviews them here
				int zid = q.i("zid", 0), cid = q.i("cid", 0), rid = q.i("rid", 0);
				String tag = q.p("tags");
				List<Item> l = where(st.items, i -> i.status <= 1 && (zid <= 0 || i.zid == zid) && (cid <= 0 || i.cid == cid) && (rid <= 0 || i.rid == rid)
						&& (tag.isEmpty() || tag.equals("全部") || i.tags.contains(tag)));
				l.sort(Comparator.comparingInt((Item i) -> i.id).reversed());
				for (Item i : l) b.append("<li><a href=\"/fleamarket/detail?id=").append(i.id).append("\">").append(esc(i.title)).append("</a> ").append(yuan(i.price)).append("</li>");
				return html("跳蚤市场", l.isEmpty() ? "<p>暂无商品</p>" : "<ul>" + b + "</ul>");
			}
			if (path.equals("fleamarket/detail")) {
				Item i = st.item(q.i("id", 0));
				if (i == null) return gone();
				for (Img m : i.imgs) b.append("<img src=\"").append(esc(m.url)).append("\" alt=\"\"><br>");
				return html(i.title, "<p>" + yuan(i.price) + "</p><p>" + esc(i.descr) + "</p>" + b + "<p>联系卖家：<a href=\"tel:" + esc(i.phone)
						+ "\" onclick=\"sqcSDK.callPhone(this.textContent); return false\">" + esc(i.phone) + "</a></p>");
			}
		}
		return null;
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head>\n<body><h1>" + esc(title) + "</h1>\n" + body + "\n</body></html>\n";
	}

	private static String gone() {
		return html("商品不存在", "<p>该商品不存在或已下架。</p>");
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	private static String yuan(int cents) {
		return String.format("¥%.2f", cents / 100.0);
	}

	// ------------------------------------------------------------------ routing

	private JsonObject dispatch(Call c) {
		switch (c.path) {
			// auth / util
			case "auth/init": return authInit(c);
			case "auth/login": return authLogin(c);
			case "auth/logout": return authLogout(c);
			case "util/smscode": return smscode(c);
			case "util/upload": return upload(c);
			case "util/region": return region(c);
			case "util/owcode": return owcode(c);
			// zone
			case "zone/list": return zoneList(c);
			case "zone/v2/list": return zoneNear(c);
			case "zone/search": return zoneSearch(c);
			case "zone/select": return zoneSelect(c);
			case "zone/info": return tree(zone(c));
			case "zone/contact": return zoneContact(c);
			// home / threads / comments / notices / messages
			case "app/home": return home(c);
			case "thread/list": return threadList(c);
			case "thread/info": return threadJson(thread(c.i("id", 0)));
			case "thread/like": return threadLike(c);
			case "thread/add": return threadAdd(c);
			case "comment/list": return commentList(c);
			case "comment/add": return commentAdd(c);
			case "notice/list": return noticeList(c);
			case "notice/one": return noticeOne(c);
			case "user/message": return userMessage(c);
			case "app/report": return report(c);
			// user / app
			case "user/save": return userSave(c);
			case "user/info": return userInfo(c);
			case "user/coins": return obj("coins", user(c).coins);
			case "user/verify": return userVerify(c);
			case "user/bindmob": return userBindmob(c);
			case "app/version": return tree(st.version);
			case "app/pushbind": return pushbind(c);
			case "app/feedback": return feedback(c);
			// repair
			case "repair/add": return repairAdd(c);
			case "repair/list": return repairList(c);
			case "repair/info": return tree(repair(c, false));
			case "repair/cancel": return repairMove(c, "1");
			case "repair/done": return repairMove(c, "3");
			// convenience store
			case "cvs/group": return cvsGroup(c);
			case "cvs/itemlist": return cvsItemlist(c);
			case "cvs/address": return c.post ? cvsAddressSave(c) : cvsAddress(c);
			case "cvs/order": return c.post ? cvsOrderAdd(c) : cvsOrderList(c);
			case "cvs/orderdtl": return cvsOrderdtl(c);
			case "cvs/courier": return cvsCourier(c);
			case "cvs/delorder": return cvsDelorder(c);
			// flea market
			case "item/tags": return obj("tags", st.tags);
			case "item/save": return itemSave(c);
			case "item/list": return itemList(c);
			case "item/info": return tree(item(c.i("id", 0)));
			case "item/remove": return itemRemove(c);
			case "item/delimg": return itemDelimg(c);
			// payments
			case "payment/list": return paymentList(c);
			case "qtpay/token": return qtToken(c);
			case "qtpay/preorder": return qtPreorder(c);
			case "paylog/list": return paylogList(c);
			default: throw new ApiError("404", "接口不存在");
		}
	}

	// ------------------------------------------------------------------ helpers

	private long now() {
		return System.currentTimeMillis();
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		rnd.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b) s.append(String.format("%02x", x));
		return s.toString();
	}

	private JsonObject tree(Object o) {
		return gson.toJsonTree(o).getAsJsonObject();
	}

	private JsonArray arr(List<?> l) {
		return gson.toJsonTree(l).getAsJsonArray();
	}

	/** {"k1": v1, "k2": v2, ...}; null values are left out. */
	private JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2)
			if (kv[i + 1] != null) o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
		return o;
	}

	private static <T> List<T> where(List<T> l, Predicate<T> p) {
		return l.stream().filter(p).collect(Collectors.toList());
	}

	private static <T> List<T> first(List<T> l, int n) {
		return l.size() <= n ? l : new ArrayList<>(l.subList(0, Math.max(0, n)));
	}

	private static List<String> csv(String s) {
		List<String> l = new ArrayList<>();
		for (String x : s.split(",")) if (!x.trim().isEmpty()) l.add(x.trim());
		return l;
	}

	private static void checkMobile(String m) {
		if (!m.matches("1\\d{10}")) throw new ApiError("2007", "手机号码格式不正确");
	}

	/** Checks (and uses up) the SMS code last sent to this mobile. */
	private void checkCode(String mobile, String code) {
		if (code.isEmpty()) throw new ApiError("2000", "请输入验证码");
		String want = st.smsCodes.get(mobile);
		if (want == null || !want.equals(code)) throw new ApiError("2001", "验证码错误");
		st.smsCodes.remove(mobile);
	}

	private void sendSms(String mobile) {
		// The six-digit code is only printed to standard output and kept in st.smsCodes for
		// checkCode; no text message reaches the phone as it would from a real SMS service.
		String code = String.valueOf(100000 + rnd.nextInt(900000));
		st.smsCodes.put(mobile, code);
		System.out.println("[apistub] SMS code for " + mobile + ": " + code);
	}

	private Session newSession() {
		Session s = new Session();
		s.sid = hex(16);
		s.xsrf = hex(16);
		s.created = now();
		st.sessions.put(s.sid, s);
		st.lastCreated = s;
		return s;
	}

	/** The logged-in user of this request's session, or an error. */
	private User user(Call c) {
		User u = c.session == null ? null : st.user(c.session.uid);
		if (u == null) throw new ApiError("1001", "请先登录");
		return u;
	}

	private User userOrNull(Call c) {
		return c.session == null ? null : st.user(c.session.uid);
	}

	/** The session's current zone (set by zone/select, else the user's zid), or an error. */
	private Zone zone(Call c) {
		int zid = 0;
		if (c.session != null) zid = c.session.zid;
		User u = userOrNull(c);
		if (zid <= 0 && u != null) zid = u.zid;
		Zone z = st.zone(zid);
		if (z == null) throw new ApiError("1002", "请先选择小区");
		return z;
	}

	private int unpaid(int zid) {
		return where(st.payments, p -> p.zid == zid && p.status == 0).size();
	}

	private JsonObject userJson(User u) {
		JsonObject o = tree(u);
		List<String> imgs = new ArrayList<>();
		for (Post p : sorted(where(st.threads, p -> p.uid == u.id), true)) imgs.addAll(csv(p.images));
		o.addProperty("thrimgs", String.join(",", first(imgs, 3)));
		o.addProperty("paycount", unpaid(u.zid));
		o.addProperty("time", now());
		return o;
	}

	private static List<Post> sorted(List<Post> l, boolean newestFirst) {
		l.sort(Comparator.comparingInt((Post p) -> p.id));
		if (newestFirst) java.util.Collections.reverse(l);
		return l;
	}

	private Post thread(int id) {
		Post p = st.thread(id);
		if (p == null) throw new ApiError("3100", "帖子不存在");
		return p;
	}

	private JsonObject threadJson(Post p) {
		return tree(p);
	}

	private void message(int touid, User from, Post p, int type) {
		if (touid <= 0 || touid == from.id) return;
		Message m = new Message();
		m.mid = st.next("message", 1);
		m.id = p.id;
		m.touid = touid;
		m.uid = from.id;
		m.nickname = from.nickname;
		m.headimg = from.headimg;
		m.type = type;
		m.content = p.content;
		m.image = csv(p.images).isEmpty() ? "" : csv(p.images).get(0);
		m.created = now();
		st.messages.add(m);
	}

	// ------------------------------------------------------------------ auth / util

	private JsonObject authInit(Call c) {
		Session s = c.sid != null ? st.sessions.get(c.sid) : null;
		if (s == null) s = newSession();
		c.headers.put("X-Xsrftoken", s.xsrf);
		c.cookies.add("sid=" + s.sid + "; Path=/");
		return new JsonObject();
	}

	private JsonObject authLogin(Call c) {
		Session s = c.sid != null ? st.sessions.get(c.sid) : null;
		if (s == null) s = st.lastCreated != null ? st.lastCreated : newSession();
		User u;
		long now = now();
		if (!c.p("wxcode").isEmpty()) {
			// Nothing goes to WeChat to exchange the code for an openid: a code listed in
			// st.wxcodes gives its stored openid, and any other code gives "openid-" plus the
			// code, so each unknown code signs up a new user.
			String openid = st.wxcodes.getOrDefault(c.p("wxcode"), "openid-" + c.p("wxcode"));
			u = st.users.stream().filter(x -> openid.equals(x.unionid)).findFirst().orElse(null);
			if (u == null) {
				u = newUser("");
				u.unionid = openid;
				u.nickname = "微信用户" + u.id;
			}
		} else {
			String mobile = c.p("mobile");
			if (mobile.isEmpty()) throw new ApiError("2009", "请输入手机号");
			checkMobile(mobile);
			if (c.p("smscode").isEmpty() && c.has("password")) throw new ApiError("2010", "请使用短信验证码登录");
			checkCode(mobile, c.p("smscode"));
			u = st.userByMobile(mobile);
			if (u == null) u = newUser(mobile);
		}
		u.lastip = "127.0.0.1";
		u.modified = now;
		s.uid = u.id;
		s.zid = u.zid;
		st.lastLogin = s;
		c.cookies.add("sid=" + s.sid + "; Path=/");
		return userJson(u);
	}

	private User newUser(String mobile) {
		User u = new User();
		u.id = st.next("user", 10001);
		u.mobile = mobile;
		u.nickname = mobile.length() >= 4 ? "用户" + mobile.substring(mobile.length() - 4) : "用户" + u.id;
		u.created = u.modified = now();
		st.users.add(u);
		return u;
	}

	private JsonObject authLogout(Call c) {
		Session s = c.session;
		if (s != null) {
			st.sessions.remove(s.sid);
			if (st.lastLogin == s) st.lastLogin = null;
			if (st.lastCreated == s) st.lastCreated = null;
		}
		if (!c.p("clientid").isEmpty()) st.pushbinds.removeIf(b -> b.clientid.equals(c.p("clientid")));
		c.cookies.add("sid=; Path=/; Expires=Thu, 01 Jan 1970 00:00:00 GMT; Max-Age=0");
		return obj("logout", true);
	}

	private JsonObject smscode(Call c) {
		String mobile = c.p("mobile");
		if (mobile.isEmpty()) throw new ApiError("2009", "请输入手机号");
		checkMobile(mobile);
		sendSms(mobile);
		return new JsonObject();
	}

	private JsonObject upload(Call c) {
		if (c.file == null || c.file.length == 0) throw new ApiError("2100", "上传文件为空");
		// Uploads stay only in memory in st.files, named by a counter plus ".jpg" whatever their
		// type, so reset() or a restart drops them where a real file store would keep them.
		String name = st.next("file", 1) + ".jpg";
		st.files.put(name, c.file);
		return obj("url", FILES_URL + name);
	}

	private JsonObject region(Call c) {
		List<Region> list;
		if (c.has("pid")) {
			int pid = c.i("pid", 0);
			list = where(st.regions, r -> r.pid == pid);
		} else if (c.p("type").equals("2")) {
			list = where(st.regions, r -> r.level == 2);
		} else {
			list = where(st.regions, r -> r.pid == 0);
		}
		// with "range" (the hometown picker) cities end the walk: province -> city; otherwise a region is a leaf when it has no children
		boolean ranged = !c.p("range").isEmpty();
		JsonArray a = new JsonArray();
		for (Region r : list) {
			boolean leaf = st.regions.stream().noneMatch(x -> x.pid == r.id) || (ranged && r.level >= 2);
			a.add(obj("id", r.id, "name", r.name, "isleaf", leaf));
		}
		JsonObject o = new JsonObject();
		o.add("regions", a);
		return o;
	}

	private JsonObject owcode(Call c) {
		User u = user(c);
		if (u.role != 1) throw new ApiError("3002", "只有认证业主才能获取验证码");
		for (Map.Entry<String, Integer> e : st.owcodes.entrySet())
			if (e.getValue() == u.id) return obj("code", e.getKey());
		String code;
		do code = String.valueOf(100000 + rnd.nextInt(900000)); while (st.owcodes.containsKey(code));
		st.owcodes.put(code, u.id);
		return obj("code", code);
	}

	// ------------------------------------------------------------------ zone

	private JsonObject zoneList(Call c) {
		int cid = c.i("cid", 0), rid = c.i("rid", 0);
		return obj("zones", where(st.zones, z -> (cid <= 0 || z.cid == cid) && (rid <= 0 || z.rid == rid)));
	}

	private JsonObject zoneNear(Call c) {
		double lng = c.d("lng"), lat = c.d("lat");
		List<Zone> l = new ArrayList<>(st.zones);
		if (!Double.isNaN(lng) && !Double.isNaN(lat))
			l.sort(Comparator.comparingDouble(z -> (z.lng - lng) * (z.lng - lng) + (z.lat - lat) * (z.lat - lat)));
		return obj("zones", l);
	}

	private JsonObject zoneSearch(Call c) {
		int cid = c.i("cid", 0);
		String kw = c.p("kw");
		return obj("zones", where(st.zones, z -> (cid <= 0 || z.cid == cid) && (kw.isEmpty() || z.name.contains(kw) || z.address.contains(kw))));
	}

	private JsonObject zoneSelect(Call c) {
		Zone z = st.zone(c.i("id", 0));
		if (z == null) throw new ApiError("3000", "小区不存在");
		if (c.session == null) c.session = newSession();
		c.session.zid = z.id;
		User u = userOrNull(c);
		if (u != null) {
			u.zid = z.id;
			u.zname = z.name;
			u.cid = z.cid;
			u.rid = z.rid;
			u.city = z.city;
			Region city = st.region(z.cid);
			Region prov = city == null ? null : st.region(city.pid);
			u.province = prov == null ? "" : prov.name;
			u.modified = now();
		}
		return tree(z);
	}

	private JsonObject zoneContact(Call c) {
		JsonObject k = st.contacts.get(zone(c).id);
		if (k == null) {
			k = new JsonObject();
			k.add("keys", new JsonArray());
		}
		JsonObject o = new JsonObject();
		o.add("contacts", k.deepCopy());
		return o;
	}

	// ------------------------------------------------------------------ home / threads / comments / notices

	private JsonObject home(Call c) {
		Zone z = zone(c);
		User u = userOrNull(c);
		JsonObject o = new JsonObject();
		o.addProperty("msgcount", u == null ? 0 : where(st.messages, m -> m.touid == u.id && !m.read).size());
		o.addProperty("paycount", unpaid(z.id));
		o.addProperty("coins", u == null ? 0 : u.coins);
		o.addProperty("storets", st.storets);
		o.addProperty("marketts", st.marketts);
		st.payments.stream().filter(p -> p.zid == z.id && p.status == 0).findFirst().ifPresent(p -> o.add("payment", tree(p)));
		zoneNotices(z.id).stream().findFirst().ifPresent(n -> o.add("notice", tree(n)));
		o.add("threads", arr(first(sorted(where(st.threads, p -> p.zid == z.id), true), 15)));
		o.add("slides", arr(st.slides.getOrDefault(z.id, List.of())));
		o.addProperty("time", now());
		return o;
	}

	private JsonObject threadList(Call c) {
		int length = c.i("length", 15);
		List<Post> l;
		if (c.p("scope").equals("2")) {
			int uid = c.i("uid", 0) > 0 ? c.i("uid", 0) : user(c).id;
			int lastid = c.i("lastid", 0);
			l = sorted(where(st.threads, p -> p.uid == uid && (lastid <= 0 || p.id < lastid)), true);
			int start = Math.min(Math.max(0, c.i("start", 0)), l.size());
			l = new ArrayList<>(l.subList(start, l.size()));
		} else {
			Zone z = zone(c);
			int lastid = c.i("lastid", 0);
			l = sorted(where(st.threads, p -> p.zid == z.id && (lastid <= 0 || p.id < lastid)), true);
		}
		return obj("threads", first(l, length), "time", now());
	}

	private JsonObject threadLike(Call c) {
		User u = user(c);
		Post p = thread(c.i("id", 0));
		if (p.likedBy.add(u.id)) {
			p.likes++;
			message(p.uid, u, p, 1);
		}
		return obj("id", p.id, "likes", p.likes);
	}

	private JsonObject threadAdd(Call c) {
		User u = user(c);
		Zone z = zone(c);
		String content = c.p("content"), images = String.join(",", csv(c.p("images")));
		if (content.isEmpty() && images.isEmpty()) throw new ApiError("3101", "内容不能为空");
		Post p = new Post();
		p.id = st.next("thread", 1);
		p.zid = z.id;
		p.uid = u.id;
		p.content = content;
		p.images = images;
		p.nickname = u.nickname;
		p.headimg = u.headimg;
		p.zname = z.name;
		p.created = p.modified = now();
		st.threads.add(p);
		return obj("thread", p, "coins", String.valueOf(u.coins));
	}

	private JsonObject commentList(Call c) {
		int target = c.i("target", 0), lastid = c.i("lastid", 0), length = c.i("length", 15);
		List<Comment> l = where(st.comments, k -> k.target == target && k.id > lastid);
		l.sort(Comparator.comparingInt(k -> k.id));
		return obj("comments", first(l, length));
	}

	private JsonObject commentAdd(Call c) {
		User u = user(c);
		Post p = thread(c.i("target", 0));
		String content = c.p("content");
		if (content.isEmpty()) throw new ApiError("3102", "评论内容不能为空");
		Comment k = new Comment();
		k.id = st.next("comment", 1);
		k.uid = u.id;
		k.target = p.id;
		k.content = content;
		k.refuid = c.i("refuid", 0);
		User ref = st.user(k.refuid);
		k.refnick = ref == null ? "" : ref.nickname;
		k.nickname = u.nickname;
		k.headimg = u.headimg;
		k.created = k.modified = now();
		st.comments.add(k);
		p.comments++;
		p.modified = k.created;
		message(p.uid, u, p, 2);
		if (k.refuid != p.uid) message(k.refuid, u, p, 2);
		return obj("comment", k);
	}

	private List<Notice> zoneNotices(int zid) {
		List<Notice> l = where(st.notices, n -> n.zid == zid);
		l.sort(Comparator.comparingLong((Notice n) -> n.created).reversed());
		return l;
	}

	private JsonObject noticeList(Call c) {
		return obj("notices", zoneNotices(zone(c).id));
	}

	private JsonObject noticeOne(Call c) {
		int id = c.i("id", 0);
		return tree(st.notices.stream().filter(n -> n.id == id).findFirst().orElseThrow(() -> new ApiError("3200", "公告不存在")));
	}

	private JsonObject userMessage(Call c) {
		User u = user(c);
		List<Message> l = where(st.messages, m -> m.touid == u.id);
		l.sort(Comparator.comparingInt((Message m) -> m.mid).reversed());
		for (Message m : l) {
			Post p = st.thread(m.id);
			if (p != null) {
				m.likes = p.likes;
				m.comments = p.comments;
			}
			m.read = true;
		}
		java.util.Set<Integer> posts = new java.util.HashSet<>();
		l.removeIf(m -> !posts.add(m.id)); // one entry a post: the app lists my posts with their counts
		return obj("total", l.size(), "messages", l);
	}

	private JsonObject report(Call c) {
		Report r = new Report();
		User u = userOrNull(c);
		r.uid = u == null ? 0 : u.id;
		r.type = c.p("type");
		r.target = c.p("target");
		r.code = c.p("code");
		r.content = c.p("content");
		r.created = now();
		st.reports.add(r);
		return new JsonObject();
	}

	// ------------------------------------------------------------------ user / app

	private JsonObject userSave(Call c) {
		User u = user(c);
		if (c.has("mobile")) {
			String m = c.p("mobile");
			checkMobile(m);
			User other = st.userByMobile(m);
			if (other != null && other != u) throw new ApiError("2003", "该手机号已被其他账号使用");
			checkCode(m, c.p("smscode"));
			u.mobile = m;
		}
		if (c.has("nickname")) {
			if (c.p("nickname").isEmpty()) throw new ApiError("2004", "昵称不能为空");
			u.nickname = c.p("nickname");
		}
		if (c.has("sex")) u.sex = c.i("sex", u.sex);
		if (c.has("name")) u.name = c.p("name");
		if (c.has("birthday")) u.birthday = c.p("birthday");
		if (c.has("headimg")) u.headimg = c.p("headimg");
		if (c.has("bgimg")) u.bgimg = c.p("bgimg");
		if (c.has("proverb")) u.proverb = c.p("proverb");
		if (c.has("hometown")) u.hometown = csv(c.p("hometown"));
		if (c.has("hobby")) u.hobby = csv(c.p("hobby"));
		if (c.has("career")) u.career = csv(c.p("career"));
		u.modified = now();
		return userJson(u);
	}

	private JsonObject userInfo(Call c) {
		User u = st.user(c.i("id", 0));
		if (u == null) throw new ApiError("2005", "用户不存在");
		return userJson(u);
	}

	private JsonObject userVerify(Call c) {
		User u = user(c);
		Zone z = zone(c);
		if (z.status == 0) throw new ApiError("3003", "该小区暂未开通认证");
		int role = c.i("role", 0);
		if (role < 1 || role > 3) throw new ApiError("2006", "请选择身份");
		String target = role == 1 ? c.p("owmob") : c.p("mobile");
		checkMobile(target);
		int owner = role == 1 ? u.id : 0;
		if (role == 2) {
			Integer o = st.owcodes.get(c.p("owcode"));
			User ou = o == null ? null : st.user(o);
			if (ou == null || ou.ozid != z.id) throw new ApiError("2008", "业主验证码错误");
			owner = ou.id;
		} else if (role == 3) {
			checkMobile(c.p("owmob"));
			User ou = st.userByMobile(c.p("owmob"));
			if (ou != null) owner = ou.id;
		}
		if (c.p("smscode").isEmpty()) {
			sendSms(target);
			return new JsonObject();
		}
		checkCode(target, c.p("smscode"));
		u.role = role;
		u.ozid = z.id;
		u.oid = owner;
		if (u.mobile.isEmpty()) u.mobile = target;
		u.modified = now();
		return obj("user", obj("coins", u.coins, "mobile", u.mobile, "modified", u.modified, "oid", u.oid, "role", u.role));
	}

	private JsonObject userBindmob(Call c) {
		User u = user(c);
		String m = c.p("mobile");
		checkMobile(m);
		User other = st.userByMobile(m);
		if (other != null && other != u) throw new ApiError("2003", "该手机号已被其他账号使用");
		checkCode(m, c.p("smscode"));
		u.mobile = m;
		u.modified = now();
		JsonObject o = new JsonObject();
		o.add("user", userJson(u));
		Zone z = st.zone(u.zid);
		if (z != null) o.add("zone", tree(z));
		return o;
	}

	private JsonObject pushbind(Call c) {
		String cid = c.p("clientid");
		if (cid.isEmpty()) throw new ApiError("2200", "clientid不能为空");
		st.pushbinds.removeIf(b -> b.clientid.equals(cid));
		PushBind b = new PushBind();
		User u = userOrNull(c);
		b.uid = u == null ? 0 : u.id;
		b.clientid = cid;
		b.platform = c.p("platform");
		b.deviceid = c.p("deviceid");
		b.created = now();
		st.pushbinds.add(b);
		return new JsonObject();
	}

	private JsonObject feedback(Call c) {
		if (c.p("content").isEmpty()) throw new ApiError("2300", "请输入反馈内容");
		Feedback f = new Feedback();
		User u = userOrNull(c);
		f.uid = u == null ? 0 : u.id;
		f.content = c.p("content");
		f.type = c.p("type").isEmpty() ? "1" : c.p("type");
		f.created = now();
		st.feedbacks.add(f);
		return new JsonObject();
	}

	// ------------------------------------------------------------------ repair

	private JsonObject repairAdd(Call c) {
		User u = user(c);
		Zone z = zone(c);
		if (z.status == 0 || z.phone.isEmpty()) throw new ApiError("3300", "本小区暂未开通报修服务");
		String images = String.join(",", csv(c.p("images")));
		if (c.p("content").isEmpty() && images.isEmpty()) throw new ApiError("3301", "请描述报修内容");
		Repair r = new Repair();
		r.id = st.next("repair", 1);
		r.zid = z.id;
		r.uid = u.id;
		r.type = c.p("type");
		r.content = c.p("content");
		r.images = images;
		r.image = images.isEmpty() ? "" : csv(images).get(0);
		r.created = r.modified = now();
		st.repairs.add(r);
		return tree(r);
	}

	private JsonObject repairList(Call c) {
		User u = user(c);
		int lastid = c.i("lastid", 0);
		List<Repair> l = where(st.repairs, r -> r.uid == u.id && (lastid <= 0 || r.id < lastid));
		l.sort(Comparator.comparingInt((Repair r) -> r.id).reversed());
		return obj("repairs", first(l, c.i("length", 20)));
	}

	private Repair repair(Call c, boolean mine) {
		Repair r = st.repair(c.i("id", 0));
		if (r == null || (mine && r.uid != user(c).id)) throw new ApiError("3302", "报修单不存在");
		return r;
	}

	/** repair/cancel (-> "1") and repair/done (-> "3"): only from "0" (new) or "2" (processing). */
	private JsonObject repairMove(Call c, String to) {
		Repair r = repair(c, true);
		if (!r.status.equals("0") && !r.status.equals("2"))
			throw new ApiError(to.equals("1") ? "3303" : "3304", to.equals("1") ? "当前状态不能取消" : "当前状态不能确认完成");
		r.status = to;
		r.modified = now();
		return new JsonObject();
	}

	// ------------------------------------------------------------------ convenience store

	private JsonObject cvsGroup(Call c) {
		return obj("id", st.shopGroups.getOrDefault(zone(c).id, 0));
	}

	private JsonObject cvsItemlist(Call c) {
		return obj("data", st.goods.getOrDefault(c.i("gid", 0), List.of()));
	}

	private JsonObject cvsAddress(Call c) {
		Address a = st.addresses.get(user(c).id);
		if (a == null) throw new ApiError("4000", "暂无地址");
		return tree(a);
	}

	private JsonObject cvsAddressSave(Call c) {
		User u = user(c);
		if (c.p("building").isEmpty() || c.p("room").isEmpty()) throw new ApiError("4002", "请填写楼号和房间号");
		Address old = st.addresses.get(u.id);
		Address a = new Address();
		a.building = c.p("building");
		a.unit = c.p("unit");
		a.room = c.p("room");
		a.mobile = !c.p("mobile").isEmpty() ? c.p("mobile") : old != null && !old.mobile.isEmpty() ? old.mobile : u.mobile;
		st.addresses.put(u.id, a);
		return new JsonObject();
	}

	private JsonObject cvsOrderAdd(Call c) {
		User u = user(c);
		Zone z = zone(c);
		Integer gid = st.shopGroups.get(z.id);
		if (gid == null || gid == 0) throw new ApiError("4003", "本小区暂未开通小卖部");
		Map<Integer, Integer> cart = parseCart(c.p("items"));
		if (cart.isEmpty()) throw new ApiError("4004", "购物车是空的");
		Address a = st.addresses.get(u.id);
		if (a == null) throw new ApiError("4001", "请先填写收货地址");
		Order o = new Order();
		for (Map.Entry<Integer, Integer> e : cart.entrySet()) {
			Good g = st.good(gid, e.getKey());
			if (g == null) throw new ApiError("4005", "商品不存在或已下架");
			OrderLine l = new OrderLine();
			l.id = g.id;
			l.title = g.title;
			l.img = g.img;
			l.amount = e.getValue();
			l.price = g.price;
			o.lines.add(l);
			o.titles.add(g.title);
			o.amount += l.amount;
			o.price += l.amount * g.price;
		}
		o.id = st.next("order", 1);
		o.uid = u.id;
		o.zid = z.id;
		o.created = o.modified = now();
		o.orderno = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(o.created)) + String.format("%06d", o.id);
		o.mobile = !c.p("mobile").isEmpty() ? c.p("mobile") : !a.mobile.isEmpty() ? a.mobile : u.mobile;
		o.descr = c.p("descr");
		o.address = a.building + "号楼" + (a.unit.isEmpty() ? "" : a.unit + "单元") + a.room + "室";
		o.courier_id = String.valueOf(st.shopCouriers.getOrDefault(gid, 1));
		st.orders.add(o);
		return tree(o);
	}

	/**
	 * The cart as item id -> count. Accepts a JSON array of objects with an id ("id"/"itemid"/"gid") and a count
	 * ("count"/"amount"/"num"/"quantity"/"number", default 1), an array of [id, count] pairs or of bare ids,
	 * a JSON object {"<id>": count} or {"items": [...]}, or plain "id:count,id:count".
	 */
	static Map<Integer, Integer> parseCart(String s) {
		Map<Integer, Integer> cart = new LinkedHashMap<>();
		if (s == null || s.isBlank()) return cart;
		try {
			addCart(cart, JsonParser.parseString(s));
		} catch (RuntimeException e) {
			cart.clear();
			for (String part : s.split("[,;]")) {
				String[] kv = part.trim().split("[:*x=]");
				try {
					cart.merge(Integer.parseInt(kv[0].trim()), kv.length > 1 ? Integer.parseInt(kv[1].trim()) : 1, Integer::sum);
				} catch (NumberFormatException ignored) {
				}
			}
		}
		cart.values().removeIf(n -> n <= 0);
		return cart;
	}

	private static void addCart(Map<Integer, Integer> cart, JsonElement e) {
		if (e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray()) {
				if (x.isJsonObject()) {
					JsonObject o = x.getAsJsonObject();
					JsonElement id = pick(o, "id", "itemid", "item_id", "gid");
					JsonElement n = pick(o, "count", "amount", "num", "quantity", "number", "cnt");
					if (id != null) cart.merge(id.getAsInt(), n == null ? 1 : n.getAsInt(), Integer::sum);
				} else if (x.isJsonArray() && x.getAsJsonArray().size() > 0) {
					JsonArray p = x.getAsJsonArray();
					cart.merge(p.get(0).getAsInt(), p.size() > 1 ? p.get(1).getAsInt() : 1, Integer::sum);
				} else if (x.isJsonPrimitive()) {
					cart.merge(x.getAsInt(), 1, Integer::sum);
				}
			}
		} else if (e.isJsonObject()) {
			JsonObject o = e.getAsJsonObject();
			if (o.has("items")) addCart(cart, o.get("items"));
			else for (Map.Entry<String, JsonElement> x : o.entrySet()) cart.merge(Integer.parseInt(x.getKey().trim()), x.getValue().getAsInt(), Integer::sum);
		} else if (e.isJsonPrimitive()) {
			throw new IllegalArgumentException("not a JSON cart");
		}
	}

	private static JsonElement pick(JsonObject o, String... keys) {
		for (String k : keys) if (o.has(k) && !o.get(k).isJsonNull()) return o.get(k);
		return null;
	}

	private JsonObject cvsOrderList(Call c) {
		User u = user(c);
		int lastid = c.i("lastid", 0);
		List<Order> l = where(st.orders, o -> o.uid == u.id && (lastid <= 0 || o.id < lastid));
		l.sort(Comparator.comparingInt((Order o) -> o.id).reversed());
		return obj("orders", first(l, c.i("length", 20)));
	}

	private JsonObject cvsOrderdtl(Call c) {
		Order o = st.order(c.p("orderno"));
		if (o == null) throw new ApiError("4006", "订单不存在");
		JsonArray a = new JsonArray();
		for (OrderLine l : o.lines) a.add(obj("id", l.id, "title", l.title, "amount", l.amount, "price", l.price, "img", l.img));
		JsonObject r = new JsonObject();
		r.add("items", a);
		return r;
	}

	private JsonObject cvsCourier(Call c) {
		Courier k = st.courier(c.i("id", 0));
		if (k == null) throw new ApiError("4007", "配送员不存在");
		return obj("mobile", k.mobile, "name", k.name);
	}

	private JsonObject cvsDelorder(Call c) {
		User u = user(c);
		int id = c.i("id", 0);
		Order o = st.orders.stream().filter(x -> x.id == id && x.uid == u.id).findFirst().orElseThrow(() -> new ApiError("4006", "订单不存在"));
		if (o.status == 3) throw new ApiError("4008", "订单已取消");
		if (o.status == 2) throw new ApiError("4009", "订单已送达，不能取消");
		o.status = 3;
		o.modified = now();
		return new JsonObject();
	}

	// ------------------------------------------------------------------ flea market

	private Item item(int id) {
		Item i = st.item(id);
		if (i == null) throw new ApiError("5001", "商品不存在");
		return i;
	}

	private Item myItem(Call c, int id) {
		Item i = item(id);
		if (i.uid != user(c).id) throw new ApiError("5001", "商品不存在");
		return i;
	}

	private JsonObject itemSave(Call c) {
		User u = user(c);
		boolean update = c.i("id", 0) > 0;
		Item i = update ? myItem(c, c.i("id", 0)) : new Item();
		if (!update) {
			Zone z = st.zone(c.session.zid > 0 ? c.session.zid : u.zid);
			i.id = st.next("item", 1);
			i.uid = u.id;
			i.zid = z == null ? 0 : z.id;
			i.cid = z == null ? 0 : z.cid;
			i.rid = z == null ? 0 : z.rid;
			i.created = now();
		}
		if (!update || c.has("title")) {
			if (c.p("title").isEmpty()) throw new ApiError("5002", "请输入商品标题");
			i.title = c.p("title");
		}
		if (c.has("descr")) i.descr = c.p("descr");
		if (c.has("phone")) i.phone = c.p("phone");
		if (c.has("price")) i.price = c.i("price", i.price);
		if (c.has("recency")) i.recency = c.i("recency", i.recency);
		if (c.has("equals")) i.equals = c.p("equals");
		if (c.has("tags")) i.tags = csv(c.p("tags"));
		for (String url : csv(c.p("imgs"))) {
			if (i.imgs.stream().anyMatch(m -> m.url.equals(url))) continue;
			Img m = new Img();
			m.id = st.next("img", 1);
			m.url = url;
			i.imgs.add(m);
		}
		i.img = i.imgs.isEmpty() ? "" : i.imgs.get(0).url;
		i.modified = st.marketts = now();
		if (!update) st.items.add(i);
		return tree(i);
	}

	private JsonObject itemList(Call c) {
		int lastid = c.i("lastid", 0), length = c.i("length", 20);
		List<Item> l;
		if (c.p("scope").equals("2")) {
			User u = user(c);
			l = where(st.items, i -> i.uid == u.id);
		} else {
			int zid = c.i("zid", 0), cid = c.i("cid", 0), rid = c.i("rid", 0);
			String tag = c.p("tag");
			l = where(st.items, i -> i.status == 1 && (zid <= 0 || i.zid == zid) && (cid <= 0 || i.cid == cid) && (rid <= 0 || i.rid == rid)
					&& (tag.isEmpty() || tag.equals("全部") || i.tags.contains(tag)));
		}
		l = where(l, i -> lastid <= 0 || i.id < lastid);
		l.sort(Comparator.comparingInt((Item i) -> i.id).reversed());
		return obj("items", first(l, length));
	}

	private JsonObject itemRemove(Call c) {
		st.items.remove(myItem(c, c.i("id", 0)));
		st.marketts = now();
		return new JsonObject();
	}

	private JsonObject itemDelimg(Call c) {
		User u = user(c);
		List<String> ids = csv(c.p("ids"));
		for (Item i : st.items) {
			if (i.uid != u.id) continue;
			if (i.imgs.removeIf(m -> ids.contains(String.valueOf(m.id)))) {
				i.img = i.imgs.isEmpty() ? "" : i.imgs.get(0).url;
				i.modified = now();
			}
		}
		return new JsonObject();
	}

	// ------------------------------------------------------------------ payments

	private JsonObject paymentList(Call c) {
		Zone z = zone(c);
		int type = c.i("type", 0);
		return obj("payments", where(st.payments, p -> p.zid == z.id && p.status == 0 && (type <= 0 || p.type == type)));
	}

	private JsonObject qtToken(Call c) {
		user(c);
		// The token is made here from random bytes and recorded in st.qtTokens, not obtained from
		// QFPay; qtPreorder checks only that it was issued, so the 7200 expiry is not enforced by
		// that check.
		String t = "qt" + hex(12);
		st.qtTokens.add(t);
		return obj("token", t, "expire", 7200);
	}

	private JsonObject qtPreorder(Call c) {
		User u = user(c);
		if (!st.qtTokens.contains(c.p("token"))) throw new ApiError("6001", "支付令牌无效");
		Payment p = st.payment(c.p("orderno"));
		if (p == null) throw new ApiError("6002", "账单不存在");
		if (p.status == 1) throw new ApiError("6003", "该账单已缴费");
		Preorder o = new Preorder();
		// The order token is random and known only here, with nothing registered at QFPay; the
		// bill keeps status 0, matching the cashier screen, which never takes a payment.
		o.order_token = "ot" + hex(12);
		o.token = c.p("token");
		o.orderno = p.orderno;
		o.uid = u.id;
		o.fee = p.fee;
		o.created = now();
		st.preorders.add(o);
		return obj("order_token", o.order_token, "expire", 1800);
	}

	private JsonObject paylogList(Call c) {
		User u = user(c);
		List<Paylog> l = where(st.paylogs, p -> p.uid == u.id);
		l.sort(Comparator.comparingLong((Paylog p) -> p.created).reversed());
		return obj("paylogs", first(l, c.i("length", 1000)));
	}
}
