// Stand-in for the shop app's backend: request, envelope and paging helpers shared by the stub server's areas.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

abstract class Api {
	final State st;

	Api(State st) { this.st = st; }

	/** The answer to "servlet/action", or null when the route is not of this area. */
	abstract Map<String, Object> handle(String route, Req r);

	static class Req {
		final Map<String, String> p = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();
		String sid;

		String s(String k) {
			String v = p.get(k);
			return v == null || v.trim().isEmpty() ? null : v.trim();
		}
	}

	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static Fail fail(String msg) { return new Fail(400, msg); }

	static Map<String, Object> ok(String msg, Object... kv) {
		Map<String, Object> env = new LinkedHashMap<>();
		env.put("code", 200);
		env.put("msg", msg);
		env.put("data", map(kv));
		return env;
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static String need(Req r, String k, String msg) {
		String v = r.s(k);
		if (v == null) throw fail(msg);
		return v;
	}

	static int num(Req r, String k, int def) {
		try {
			return r.s(k) == null ? def : Integer.parseInt(r.s(k));
		} catch (NumberFormatException e) {
			throw fail("参数错误：" + k);
		}
	}

	static double amount(String s, String msg) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			throw fail(msg);
		}
	}

	static boolean same(double a, double b) { return Math.abs(a - b) < 0.005; }

	static String phone(Req r, String k) {
		String v = need(r, k, "请输入手机号");
		if (!v.matches("1\\d{10}")) throw fail("请输入正确的手机号");
		return v;
	}

	State.User user(Req r) {
		State.User u = userOrNull(r);
		if (u == null) throw new Fail(401, "请先登录");
		return u;
	}

	State.User userOrNull(Req r) { return r.s("uid") == null ? null : st.user(r.s("uid")); }

	State.Product product(Req r) {
		State.Product p = st.product(r.s("productId"));
		if (p == null) throw fail("商品不存在");
		return p;
	}

	State.Seller seller(String id) {
		try {
			State.Seller s = st.seller(Integer.parseInt(id));
			if (s != null) return s;
		} catch (NumberFormatException e) {
			// falls through
		}
		throw fail("商家不存在");
	}

	static <T> List<T> page(List<T> all, int pgnm) {
		int from = Math.max(0, (Math.max(pgnm, 1) - 1) * State.PAGE);
		return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + State.PAGE)));
	}

	List<Map<String, Object>> images(State.Product p) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (String i : p.imgs) l.add(map("imgAhUrl", st.img(i), "imgBigUrl", st.img(i)));
		return l;
	}

	Map<String, Object> productBean(State.Product p) {
		return map("productId", String.valueOf(p.id), "imgUrl", st.img(p.imgs.get(0)), "title", p.title, "presPrice", State.fmt(p.pres),
				"origPrice", State.fmt(p.orig), "nationality", st.nationality(st.sellerOf(p)), "discount", discount(p));
	}

	static String discount(State.Product p) { return String.format("%.1f折", p.pres * 10 / p.orig); }

	String shareUrl(String kind, int id) { return st.page("share") + "?" + kind + "=" + id; }
}
