/*
 * In-memory state of the stand-in API server (see ApiServer): the seed data (stubs/server/seed.json) plus whatever
 * the app creates while it runs. Tests read and change these public fields directly; lock on the State object
 * (synchronized (state) { ... }) when changing them while the app may be calling the server.
 * Field names of the record classes are the JSON keys the server sends (Gson), transient fields are not sent.
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class State {

	// ---- records (JSON keys = field names) ----

	public static class User {
		public int id;
		public String nickname = "", headimg = "", name = "", zname = "", bgimg = "", mobile = "", city = "", province = "";
		public int role, zid, ozid, oid, sex, coins, cid, rid, status = 1;
		public String lastlng = "", lastlat = "", lastip = "", unionid = "", birthday = "", proverb = "", thrimgs = "";
		public List<String> hometown = new ArrayList<>(), career = new ArrayList<>(), hobby = new ArrayList<>();
		public long created, modified;
		public String url = "", code = "";
		public boolean finish;
	}

	/** A login session; sid is the value of the "sid" cookie, xsrf the X-Xsrftoken handed out by auth/init. */
	public static class Session {
		public String sid, xsrf;
		public int uid, zid;
		public long created;
	}

	public static class Region {
		public int id, pid, level; // level 1 province, 2 city, 3 district
		public String name;
	}

	public static class Zone {
		public int id, cid, rid, status;
		public String name = "", city = "", region = "", address = "", bgimg = "", phone = "";
		public double lng, lat;
	}

	public static class Notice {
		public int id, fid, zid, type, status;
		public String zname = "", title = "", content = "";
		public long created, modified, stime, etime;
	}

	/** A neighbourhood thread (thread/*). */
	public static class Post {
		public int id, zid, uid, type, status = 1, likes, comments;
		public String title = "", content = "", images = "", nickname = "", headimg = "", zname = "";
		public long created, modified;
		public transient Set<Integer> likedBy = new HashSet<>();
	}

	public static class Comment {
		public int id, uid, target, type = 1, refuid, status = 1;
		public String content = "", refnick = "", headimg = "", nickname = "";
		public long created, modified;
	}

	/** A notification for user touid: type 1 = like, 2 = comment; id is the thread id, content and image the thread's text and first picture. */
	public static class Message {
		public int mid, id, touid, uid, type, likes, comments;
		public String nickname = "", headimg = "", content = "", image = "";
		public long created;
		public transient boolean read;
	}

	public static class Repair {
		public int id, zid, uid;
		public String type = "", content = "", images = "", image = "", status = "0", name = "", mobile = "", reason = "";
		public long created, modified;
	}

	public static class Address {
		public String building = "", unit = "", room = "", mobile = "";
	}

	public static class Good {
		public int id, price;
		public String title = "", img = "";
	}

	public static class GoodGroup {
		public String name = "";
		public List<Good> items = new ArrayList<>();
	}

	public static class Courier {
		public int id;
		public String name = "", mobile = "";
	}

	public static class OrderLine {
		public int id, amount, price; // price = unit price in cents
		public String title = "", img = "";
	}

	public static class Order {
		public int id, uid, zid, amount, status; // status 0 not sent, 1 sending, 2 sent, 3 cancelled
		public int price; // cents
		public String orderno = "", descr = "", mobile = "", address = "", shiptime = "", rcvtime = "", courier_id = "";
		public List<String> titles = new ArrayList<>();
		public long created, modified;
		public transient List<OrderLine> lines = new ArrayList<>();
	}

	public static class Img {
		public int id;
		public String url = "";
	}

	/** A flea-market item; status 0 reviewing, 1 approved, 2 rejected, 3 offline. */
	public static class Item {
		public int id, uid, zid, cid, rid, type = 1, status, price, recency, sales, coins, amount = 1;
		public String title = "", descr = "", phone = "", equals = "", img = "";
		public List<String> tags = new ArrayList<>();
		public List<Img> imgs = new ArrayList<>();
		public long created, modified;
	}

	/** A fee bill; type 1 property, 2 heating, 3 parking; status 0 unpaid, 1 paid. */
	public static class Payment {
		public int id, uid, zid, opid, type, fee, propfee, builarea, status;
		public String building = "", unit = "", room = "", uname = "", mobile = "", orderno = "";
		public long stime, etime, created, modified;
	}

	public static class Paylog extends Payment {
		public int paytype = 1;
	}

	public static class Preorder {
		public String order_token, token, orderno;
		public int uid, fee;
		public long created;
		public boolean paid;
	}

	public static class PushBind {
		public int uid;
		public String clientid = "", platform = "", deviceid = "";
		public long created;
	}

	public static class Feedback {
		public int uid;
		public String content = "", type = "";
		public long created;
	}

	public static class Report {
		public int uid;
		public String type = "", target = "", code = "", content = "";
		public long created;
	}

	public static class Version {
		public String version = "", change = "", url = "";
		public int status = 1;
	}

	public static class Slide {
		public String title = "", url = "", img = "";
	}

	// ---- seed data ----
	public List<Region> regions = new ArrayList<>();
	public List<Zone> zones = new ArrayList<>();
	/** zone id -> zone/contact "contacts" object ({"keys":[...], "<key>":[{title,phone,type}]}). */
	public Map<Integer, JsonObject> contacts = new HashMap<>();
	public List<Notice> notices = new ArrayList<>();
	public List<Payment> payments = new ArrayList<>();
	/** zone id -> shop group id (cvs/group). */
	public Map<Integer, Integer> shopGroups = new HashMap<>();
	/** shop group id -> goods (cvs/itemlist). */
	public Map<Integer, List<GoodGroup>> goods = new HashMap<>();
	public List<Courier> couriers = new ArrayList<>();
	/** shop group id -> courier id given to new orders. */
	public Map<Integer, Integer> shopCouriers = new HashMap<>();
	public List<String> tags = new ArrayList<>();
	/** coins-shop goods (shop.example/ and /detail/<id>): id, title, coins, descr, img. */
	public List<Item> coinGoods = new ArrayList<>();
	public Version version = new Version();
	/** zone id -> app/home slides. */
	public Map<Integer, List<Slide>> slides = new HashMap<>();

	// ---- runtime data ----
	/** mobile -> last SMS code sent (util/smscode, user/verify); the code is also printed to System.out. */
	public Map<String, String> smsCodes = new HashMap<>();
	/** WeChat code -> openid; a code not in here maps to "openid-" + code (same code, same user). */
	public Map<String, String> wxcodes = new HashMap<>();
	public List<User> users = new ArrayList<>();
	public Map<String, Session> sessions = new LinkedHashMap<>();
	/** The session a request without a (known) sid cookie falls back to: the last logged in, else the last created. */
	public Session lastLogin, lastCreated;
	public List<Post> threads = new ArrayList<>();
	public List<Comment> comments = new ArrayList<>();
	public List<Message> messages = new ArrayList<>();
	public List<Repair> repairs = new ArrayList<>();
	/** uid -> saved shop address. */
	public Map<Integer, Address> addresses = new HashMap<>();
	public List<Order> orders = new ArrayList<>();
	public List<Item> items = new ArrayList<>();
	public List<Paylog> paylogs = new ArrayList<>();
	public List<String> qtTokens = new ArrayList<>();
	public List<Preorder> preorders = new ArrayList<>();
	public List<PushBind> pushbinds = new ArrayList<>();
	public List<Feedback> feedbacks = new ArrayList<>();
	public List<Report> reports = new ArrayList<>();
	/** owner code (util/owcode) -> owner uid. */
	public Map<String, Integer> owcodes = new HashMap<>();
	/** uploaded files: name ("3.jpg") -> bytes, served at /files/<name>. */
	public Map<String, byte[]> files = new HashMap<>();
	/** app/home timestamps of the last shop / flea-market change. */
	public long storets, marketts;
	/** id counters. */
	public Map<String, Integer> seqs = new HashMap<>();

	/** Loads the seed file into a fresh State. */
	public static State load(Path seed, Gson gson) {
		try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
			State s = gson.fromJson(r, State.class);
			s.storets = s.marketts = System.currentTimeMillis();
			return s;
		} catch (Exception e) {
			throw new IllegalStateException("cannot read seed " + seed.toAbsolutePath(), e);
		}
	}

	// ---- look-ups ----

	public synchronized int next(String kind, int first) {
		int v = seqs.getOrDefault(kind, first);
		seqs.put(kind, v + 1);
		return v;
	}

	public User user(int id) {
		for (User u : users) if (u.id == id) return u;
		return null;
	}

	public User userByMobile(String mobile) {
		for (User u : users) if (!u.mobile.isEmpty() && u.mobile.equals(mobile)) return u;
		return null;
	}

	public Zone zone(int id) {
		for (Zone z : zones) if (z.id == id) return z;
		return null;
	}

	public Region region(int id) {
		for (Region r : regions) if (r.id == id) return r;
		return null;
	}

	public Post thread(int id) {
		for (Post p : threads) if (p.id == id) return p;
		return null;
	}

	public Repair repair(int id) {
		for (Repair r : repairs) if (r.id == id) return r;
		return null;
	}

	public Order order(String orderno) {
		for (Order o : orders) if (o.orderno.equals(orderno)) return o;
		return null;
	}

	public Item item(int id) {
		for (Item i : items) if (i.id == id) return i;
		return null;
	}

	public Payment payment(String orderno) {
		for (Payment p : payments) if (p.orderno.equals(orderno) || String.valueOf(p.id).equals(orderno)) return p;
		return null;
	}

	public Good good(int gid, int id) {
		for (GoodGroup g : goods.getOrDefault(gid, List.of())) for (Good it : g.items) if (it.id == id) return it;
		return null;
	}

	public Courier courier(int id) {
		for (Courier c : couriers) if (c.id == id) return c;
		return null;
	}

	/** The session a test's app is using: the last logged-in one, else the last created one (may be null). */
	public Session currentSession() {
		return lastLogin != null ? lastLogin : lastCreated;
	}

	/** The logged-in user of currentSession(), or null. */
	public User currentUser() {
		Session s = currentSession();
		return s == null ? null : user(s.uid);
	}

	public String lastSmsCode(String mobile) {
		return smsCodes.get(mobile);
	}
}
