// Stand-in for the shop app's backend: home, categories, brands, search, footprints, product and seller pages.
package stubserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class Catalog extends Api {
	Catalog(State st) { super(st); }

	@Override
	Map<String, Object> handle(String route, Req r) {
		switch (route) {
			case "reqData/caroList": {
				List<Object> l = new ArrayList<>();
				for (State.Ad a : st.ads) l.add(map("imgUrl", st.img(a.img), "linkType", a.linkType, "productId", a.productId, "linkUrl", a.page == null ? null : st.page(a.page)));
				return ok("获取成功", "usersw", st.usersw, "items", l);
			}
			case "reqData/purcList": {
				List<Object> l = new ArrayList<>();
				for (State.Product p : st.products) if (p.mustBuy) l.add(productBean(p));
				return ok("获取成功", "items", l);
			}
			case "reqData/sceneProductList": {
				State.Seller s = null;
				for (State.Seller x : st.sellers) if (s == null && x.spot) s = x;
				if (s == null) throw fail("暂无现场商家");
				List<Object> l = new ArrayList<>();
				for (State.Product p : st.productsOf(st.currentLive(s))) l.add(map("productId", String.valueOf(p.id), "imgUrl", st.img(p.imgs.get(0)), "title", p.title, "presPrice", State.fmt(p.pres)));
				State.Country c = st.country(s.countryId);
				return ok("获取成功", "obj", map("sellerId", String.valueOf(s.id), "sellerName", s.name, "sellerBrand", s.brand, "logoUrl", st.img(s.logo), "nationalUrl", st.img(c.flag), "items", l));
			}
			case "reqData/likeProdList":
				return ok("获取成功", "pageSize", State.PAGE, "items", beans(page(st.products, num(r, "pgnm", 1))));
			case "reqData/prodCateList": {
				List<Object> l = new ArrayList<>();
				for (State.Category c : st.categories) l.add(map("prodCateId", String.valueOf(c.id), "title", c.title, "imgUrl", st.img(c.img)));
				return ok("获取成功", "items", l);
			}
			case "reqData/hotCateList": {
				State.Category c = category(r.s("prodCateId"));
				List<Object> l = new ArrayList<>();
				for (State.Sub s : c.subs) l.add(map("hotCateId", String.valueOf(s.id), "title", s.title, "imgUrl", st.img(s.img)));
				return ok("获取成功", "items", l);
			}
			case "reqData/prodHotCateList": {
				List<State.Product> all = new ArrayList<>();
				if (r.s("hotCateId") != null) {
					for (State.Product p : st.products) if (String.valueOf(p.subId).equals(r.s("hotCateId"))) all.add(p);
				} else if (r.s("prodCateId") != null) {
					State.Category c = category(r.s("prodCateId"));
					for (State.Product p : st.products) if (st.categoryOf(p) == c) all.add(p);
				} else {
					throw fail("请选择分类");
				}
				return ok("获取成功", "totalNum", all.size(), "items", beans(page(all, num(r, "pgnm", 1))));
			}
			case "reqData/hotBrandList": {
				List<Object> l = new ArrayList<>();
				for (State.Brand b : st.brands) l.add(map("imgUrl", st.img(b.img), "title", b.title));
				return ok("获取成功", "items", l);
			}
			case "reqData/productSearchList": {
				String k = need(r, "keyword", "请输入搜索关键字").toLowerCase();
				List<State.Product> all = new ArrayList<>();
				for (State.Product p : st.products) if (p.title.toLowerCase().contains(k) || st.brand(p.brandId).title.toLowerCase().contains(k)) all.add(p);
				return ok("获取成功", "totalNum", all.size(), "items", beans(page(all, num(r, "pgnm", 1))));
			}
			case "reqData/footPrintList": {
				State.User u = userOrNull(r);
				List<State.Product> all = new ArrayList<>();
				if (u != null) for (State.Footprint f : st.footprints) if (f.uid.equals(u.uid)) all.add(st.product(String.valueOf(f.productId)));
				List<Object> l = new ArrayList<>();
				for (State.Product p : page(all, num(r, "pgnm", 1))) l.add(map("productId", String.valueOf(p.id), "imgUrl", st.img(p.imgs.get(0)), "title", p.title, "presPrice", State.fmt(p.pres)));
				return ok("获取成功", "pageSize", State.PAGE, "items", l);
			}
			case "reqData/viewPro":
				return viewPro(r);
			case "reqData/sellerProductList": {
				int country = num(r, "countryType", 0);
				State.User u = userOrNull(r);
				List<State.Seller> all = new ArrayList<>();
				for (State.Seller s : st.sellers) if (country == 0 || s.countryId == country) all.add(s);
				List<Object> l = new ArrayList<>();
				for (State.Seller s : page(all, num(r, "pgnm", 1))) l.add(sellerBean(s, u));
				return ok("获取成功", "totalNum", all.size(), "pageSize", State.PAGE, "items", l);
			}
			case "reqData/sellerProductInfo":
				return sellerInfo(r);
			default:
				return null;
		}
	}

	private State.Category category(String id) {
		for (State.Category c : st.categories) if (String.valueOf(c.id).equals(id)) return c;
		throw fail("分类不存在");
	}

	private List<Object> beans(List<State.Product> ps) {
		List<Object> l = new ArrayList<>();
		for (State.Product p : ps) l.add(productBean(p));
		return l;
	}

	private Map<String, Object> viewPro(Req r) {
		State.Product p = product(r);
		State.User u = userOrNull(r);
		if (u != null) {
			for (Iterator<State.Footprint> it = st.footprints.iterator(); it.hasNext(); ) {
				State.Footprint f = it.next();
				if (f.uid.equals(u.uid) && f.productId == p.id) it.remove();
			}
			State.Footprint f = new State.Footprint();
			f.uid = u.uid;
			f.productId = p.id;
			f.time = State.now();
			st.footprints.add(0, f);
		}
		State.Seller s = st.sellerOf(p);
		State.Country c = st.country(s.countryId);
		Map<String, Object> obj = map("productId", String.valueOf(p.id), "sellerId", String.valueOf(s.id), "sellerName", s.name, "sellerBrand", s.brand,
				"un", s.chatId, "logoUrl", st.img(s.logo), "lnkUrl", shareUrl("product", p.id), "collectSta", u != null && st.collect(u.uid, p.id) != null ? 1 : 0,
				"presPrice", State.fmt(p.pres), "origPrice", State.fmt(p.orig), "nationality", c.name, "flagUrl", st.img(c.flag), "title", p.title,
				"imgUrl", st.img(p.imgs.get(0)), "content", p.content, "freeShipping", p.freeShipping, "freeTax", p.freeTax, "freight", State.fmt(p.freight),
				"tax", State.fmt(p.tax), "noReasonDays", p.noReasonDays);
		List<Object> msgs = new ArrayList<>();
		for (int i = st.messages.size() - 1; i >= 0; i--) {
			State.Message m = st.messages.get(i);
			if (m.productId != p.id) continue;
			State.User w = st.user(m.uid);
			msgs.add(map("name", w == null ? "" : st.displayName(w), "messContent", m.messageCon, "time", m.time, "imglogoUrl", w == null ? null : w.imgUrl, "replyItems", m.replies));
		}
		List<Object> likes = new ArrayList<>();
		for (State.Product q : st.products) {
			if (q == p || st.categoryOf(q) != st.categoryOf(p) || likes.size() >= 6) continue;
			likes.add(map("productId", String.valueOf(q.id), "likeTitle", q.title, "likeContent", q.content, "likeDiscount", discount(q), "likeImgUrl", st.img(q.imgs.get(0)),
					"likePresPrice", State.fmt(q.pres), "likeOrigPrice", State.fmt(q.orig), "likeNationality", st.nationality(st.sellerOf(q))));
		}
		return ok("获取成功", "obj", obj, "imgItems", images(p), "messItems", msgs, "likeItems", likes);
	}

	private Map<String, Object> sellerBean(State.Seller s, State.User u) {
		State.Live l = st.currentLive(s);
		State.Country c = st.country(s.countryId);
		List<Object> items = new ArrayList<>();
		for (State.Product p : st.productsOf(l)) items.add(map("productId", String.valueOf(p.id), "presPrice", State.fmt(p.pres), "imgUrl", st.img(p.imgs.get(0))));
		long left = hoursLeft(l);
		return map("sellerId", String.valueOf(s.id), "sellerName", s.name, "sellerBrand", s.brand, "sellerAddr", s.addr, "logoUrl", st.img(s.logo),
				"nationality", c.name, "nationaFlag", st.img(c.flag), "fansNum", String.valueOf(st.fans(s)), "attenSta", u != null && st.follow(u.uid, s.id) != null ? "1" : "0",
				"liveId", String.valueOf(l.id), "liveTitle", l.title, "liveTime", l.end, "systemTime", State.now(), "keepTime", left > 0 ? "剩余" + left + "小时" : "已结束",
				"lnkSellerUrl", shareUrl("seller", s.id), "items", items);
	}

	private static long hoursLeft(State.Live l) {
		try {
			long end = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(l.end).getTime();
			return (long) Math.ceil((end - System.currentTimeMillis()) / 3600_000.0);
		} catch (java.text.ParseException e) {
			return 0;
		}
	}

	private Map<String, Object> sellerInfo(Req r) {
		State.User u = userOrNull(r);
		boolean old = "1".equals(r.s("liveType"));
		State.Live l;
		State.Seller s;
		if (old) {
			l = st.live(num(r, "sellerId", 0));
			if (l == null) throw fail("直播不存在");
			s = st.seller(l.sellerId);
		} else {
			s = seller(r.s("sellerId"));
			l = r.s("liveId") == null ? st.currentLive(s) : st.live(num(r, "liveId", 0));
			if (l == null || l.sellerId != s.id) throw fail("直播不存在");
		}
		String[] sc = st.scores(s);
		Map<String, Object> head = map("sellerId", s.id, "sellerName", s.name, "sellerBrand", s.brand, "sellerAddr", l.addr, "logoUrl", st.img(s.logo),
				"imgAdUrl", st.img(st.country(s.countryId).img), "lnkSellerUrl", shareUrl("seller", s.id), "liveTitle", l.title, "liveStartTime", l.start,
				"liveTime", l.end, "systemTime", State.now(), "saleNum", String.valueOf(st.sales(s)), "liveNum", String.valueOf(st.liveCount(s)),
				"fansNum", String.valueOf(st.fans(s)), "serviceScore", sc[0], "speedScore", sc[1], "describeScore", sc[2],
				"attenSta", u != null && st.follow(u.uid, s.id) != null ? 1 : 0);
		List<State.Product> all = st.productsOf(l);
		List<Object> items = new ArrayList<>();
		for (State.Product p : page(all, num(r, "pgnm", 1))) {
			State.Collect col = u == null ? null : st.collect(u.uid, p.id);
			items.add(map("productId", String.valueOf(p.id), "title", p.title, "content", p.content, "presPrice", State.fmt(p.pres), "surpNumber", String.valueOf(p.stock),
					"noReasonDays", p.noReasonDays, "freeShipping", p.freeShipping, "freeTax", p.freeTax, "collectSta", col == null ? 0 : 1,
					"collectId", col == null ? null : String.valueOf(col.collectId), "lnkUrl", shareUrl("product", p.id), "images", images(p)));
		}
		Map<String, Object> data = map("obj", head, "totalNum", all.size(), "items", items);
		if (!old) {
			List<Object> olds = new ArrayList<>();
			for (State.Live o : st.lives) {
				if (o.sellerId != s.id || o == l || st.isLive(o)) continue;
				List<Object> imgs = new ArrayList<>();
				for (State.Product p : st.productsOf(o)) if (imgs.size() < 3) imgs.add(map("bigImgUrl", st.img(p.imgs.get(0)), "smallImgUrl", st.img(p.imgs.get(0)), "dpri", State.fmt(p.pres)));
				olds.add(map("oldSellerId", o.id, "oldLiveTitle", o.title, "oldLiveAddr", o.addr, "oldLiveBrand", s.brand, "oldLiveTimeStr", o.start.substring(0, 10), "images", imgs));
			}
			data.put("oldItems", olds);
		}
		Map<String, Object> env = ok("获取成功");
		env.put("data", data);
		return env;
	}
}
