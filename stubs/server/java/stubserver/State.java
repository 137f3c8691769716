// Stand-in for the shop app's backend: the stub server's in-memory state, started from seed.json.
package stubserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {
	public static final int PAGE = 10;

	// seed catalog
	public List<Country> countries;
	public List<Category> categories;
	public List<Brand> brands;
	public List<Seller> sellers;
	public List<Live> lives;
	public List<Product> products;
	public List<Ad> ads;
	public List<ContMode> contModes;
	public List<String> cancelReasons;
	public Map<String, String> pages;
	public String usersw;
	public String latestVersion;

	// what the app's users do
	public final List<User> users = new ArrayList<>();
	public final List<Address> addresses = new ArrayList<>();
	public final List<CartLine> cart = new ArrayList<>();
	public final List<Order> orders = new ArrayList<>();
	public final List<Refund> refunds = new ArrayList<>();
	public final List<Collect> collections = new ArrayList<>();
	public final List<Follow> follows = new ArrayList<>();
	public final List<Message> messages = new ArrayList<>();
	public final List<Withdrawal> withdrawals = new ArrayList<>();
	public final List<Feedback> feedbacks = new ArrayList<>();
	public final List<Footprint> footprints = new ArrayList<>();
	public final Map<String, byte[]> uploads = new LinkedHashMap<>();
	public final Map<String, String> smsCodes = new HashMap<>();
	/** The address of every request, query string included, in the order they came. */
	public final List<String> urls = new ArrayList<>();
	final Map<String, String> captchas = new HashMap<>();
	String lastCaptcha;
	String base;
	int nextId = 1000;

	public static class Country { public int id; public String name, flag, img; }
	public static class Category { public int id; public String title, img; public List<Sub> subs; }
	public static class Sub { public int id; public String title, img; }
	public static class Brand { public int id; public String title, img; }
	public static class Seller { public int id, countryId, fans, sales; public String name, brand, addr, logo, chatId; public String[] scores; public boolean spot; }
	public static class Live { public int id, sellerId, hours; public String title, addr, start, end; }
	public static class Product {
		public int id, liveId, subId, brandId, stock, noReasonDays;
		public double pres, orig, freight, tax;
		public String title, content, freeShipping, freeTax;
		public List<String> imgs;
		public boolean mustBuy;
	}
	public static class Ad { public int linkType; public String img, productId, page; }
	public static class ContMode { public String content, img; }

	public static class User { public String uid, un, pwd, nickname, imgUrl, telephone, token, openId; public int loginType; public double balance; }
	public static class Address { public int addressId, status; public String uid, consignee, telephone, address, idNumber, posPath, negPath; }
	public static class CartLine { public String uid; public int productId, sellerId, number; }
	public static class Order {
		public int orderId, sellerId, orderSta = 1, payType = -1;
		public String uid, orderNum, orderTime, payTime, consignee, address, telephone, remark, cancelReason, tradeNo;
		public String commSta = "0", speedScore, serviceScore, describeScore;
		public double totalPro, totalFreight, totalTax, total;
		public final List<OrderLine> items = new ArrayList<>();
	}
	public static class OrderLine { public int productId, number; public String title, img; public double price; }
	public static class Refund { public int orderId; public String uid, reason, imageItems, createTime, refundSta = "0"; public final List<RefundReply> replies = new ArrayList<>(); }
	public static class RefundReply { public String content, name, toName, createDate; }
	public static class Collect { public int collectId, productId; public String uid; }
	public static class Follow { public String uid; public int sellerId; }
	public static class Message { public int messageId, productId, sellerId; public String uid, messageCon, time; public final List<MessageReply> replies = new ArrayList<>(); }
	public static class MessageReply { public String name, messContent, time; }
	public static class Withdrawal { public int cashSta; public String uid, cashTime, cashMoney, receivables, account, accountType, accountName, accountCity; }
	public static class Feedback { public String uid, backCon, time; }
	public static class Footprint { public String uid, time; public int productId; }

	static State load() {
		State s = new Gson().fromJson(new InputStreamReader(State.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8), State.class);
		long t = System.currentTimeMillis();
		for (Live l : s.lives) {
			if (l.hours > 0) {
				l.start = time(t - 2 * 3600_000L);
				l.end = time(t + l.hours * 3600_000L);
			}
		}
		return s;
	}

	/** The SMS code last sent to this phone and not yet used, or null. */
	public String lastSmsCode(String phone) { return smsCodes.get(phone); }

	/** The digits of the captcha image last served. */
	public String lastCaptcha() { return lastCaptcha; }

	int nextId() { return ++nextId; }

	static String time(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }
	static String now() { return time(System.currentTimeMillis()); }
	static String fmt(double d) { return d == Math.rint(d) ? String.valueOf((long) d) : String.format("%.2f", d); }
	static String money(double d) { return String.format("%.2f", d); }

	String img(String name) { return name == null ? null : base + "/img/" + name + ".png"; }
	String page(String name) { return base + "/page/" + name + ".html"; }

	User user(String uid) { for (User u : users) if (u.uid.equals(uid)) return u; return null; }
	User userByPhone(String un) { for (User u : users) if (un.equals(u.un) || un.equals(u.telephone)) return u; return null; }
	Product product(String id) { for (Product p : products) if (String.valueOf(p.id).equals(id)) return p; return null; }
	Seller seller(int id) { for (Seller x : sellers) if (x.id == id) return x; return null; }
	Live live(int id) { for (Live l : lives) if (l.id == id) return l; return null; }
	Country country(int id) { for (Country c : countries) if (c.id == id) return c; return null; }
	Seller sellerOf(Product p) { return seller(live(p.liveId).sellerId); }
	Category categoryOf(Product p) { for (Category c : categories) for (Sub s : c.subs) if (s.id == p.subId) return c; return null; }
	Brand brand(int id) { for (Brand b : brands) if (b.id == id) return b; return null; }
	String nationality(Seller s) { return country(s.countryId).name; }
	boolean isLive(Live l) { return l.end.compareTo(now()) > 0; }

	Live currentLive(Seller s) {
		Live best = null;
		for (Live l : lives) if (l.sellerId == s.id && (best == null || l.start.compareTo(best.start) > 0)) best = l;
		return best;
	}

	List<Product> productsOf(Live l) {
		List<Product> r = new ArrayList<>();
		for (Product p : products) if (p.liveId == l.id) r.add(p);
		return r;
	}

	Order order(String uid, String id) {
		for (Order o : orders) if (o.uid.equals(uid) && String.valueOf(o.orderId).equals(id)) return o;
		return null;
	}

	Address defaultAddress(String uid) { for (Address a : addresses) if (a.uid.equals(uid) && a.status == 1) return a; return null; }

	Refund refund(int orderId) { for (Refund r : refunds) if (r.orderId == orderId) return r; return null; }

	Collect collect(String uid, int productId) {
		for (Collect c : collections) if (c.uid.equals(uid) && c.productId == productId) return c;
		return null;
	}

	Follow follow(String uid, int sellerId) {
		for (Follow f : follows) if (f.uid.equals(uid) && f.sellerId == sellerId) return f;
		return null;
	}

	int fans(Seller s) {
		int n = s.fans;
		for (Follow f : follows) if (f.sellerId == s.id) n++;
		return n;
	}

	int sales(Seller s) {
		int n = s.sales;
		for (Order o : orders) if (o.sellerId == s.id && o.orderSta >= 3 && o.orderSta != 6 && o.orderSta != 9) for (OrderLine l : o.items) n += l.number;
		return n;
	}

	int liveCount(Seller s) {
		int n = 0;
		for (Live l : lives) if (l.sellerId == s.id) n++;
		return n;
	}

	/** Seller scores (service, speed, describe): the average of reviews, or the seed's. */
	String[] scores(Seller s) {
		double[] sum = new double[3];
		int n = 0;
		for (Order o : orders) {
			if (o.sellerId == s.id && "1".equals(o.commSta) && o.serviceScore != null) {
				sum[0] += Double.parseDouble(o.serviceScore);
				sum[1] += Double.parseDouble(o.speedScore);
				sum[2] += Double.parseDouble(o.describeScore);
				n++;
			}
		}
		if (n == 0) return s.scores;
		return new String[] {String.format("%.1f", sum[0] / n), String.format("%.1f", sum[1] / n), String.format("%.1f", sum[2] / n)};
	}

	String displayName(User u) { return u.nickname == null || u.nickname.isEmpty() ? u.un : u.nickname; }
}
