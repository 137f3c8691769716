// Stand-in for the shop app's backend: cart, settlement, orders, payment data, reviews and refunds.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class Shop extends Api {
	private final Random rnd = new SecureRandom();
	private String rsaKey;

	Shop(State st) { super(st); }

	@Override
	Map<String, Object> handle(String route, Req r) {
		switch (route) {
			case "reqData/addShopTrolley": {
				State.User u = user(r);
				State.Product p = product(r);
				if (r.s("sellerId") != null && !r.s("sellerId").equals(String.valueOf(st.sellerOf(p).id))) throw fail("商品不属于该商家");
				State.CartLine c = line(u, p.id);
				if ((c == null ? 0 : c.number) >= p.stock) throw fail("商品库存不足");
				if (c == null) {
					c = new State.CartLine();
					c.uid = u.uid;
					c.productId = p.id;
					c.sellerId = st.sellerOf(p).id;
					st.cart.add(c);
				}
				c.number++;
				return ok("已加入购物车");
			}
			case "reqData/shopTrolleyList": {
				State.User u = user(r);
				List<Object> l = new ArrayList<>();
				for (Map.Entry<State.Seller, List<State.CartLine>> e : cartBySeller(u).entrySet()) {
					List<Object> ps = new ArrayList<>();
					for (State.CartLine c : e.getValue()) {
						State.Product p = st.product(String.valueOf(c.productId));
						ps.add(map("productId", String.valueOf(p.id), "sellerId", String.valueOf(c.sellerId), "title", p.title, "nationality", st.nationality(e.getKey()),
								"presPrice", State.fmt(p.pres), "number", c.number, "imgUrl", st.img(p.imgs.get(0))));
					}
					State.Seller s = e.getKey();
					l.add(map("sellerId", String.valueOf(s.id), "sellerName", s.name, "logoUrl", st.img(s.logo), "itemsPro", ps));
				}
				return ok("获取成功", "items", l);
			}
			case "reqData/delPro":
			case "reqData/removePro": {
				State.User u = user(r);
				State.CartLine c = line(u, product(r).id);
				if (c == null) throw fail("购物车中没有该商品");
				// delPro takes one piece off (the line goes at 0), removePro the whole line
				if (route.equals("reqData/removePro") || --c.number == 0) st.cart.remove(c);
				return ok("删除成功");
			}
			case "reqData/delsellerPro": {
				State.User u = user(r);
				State.Seller s = seller(r.s("sellerId"));
				if (!st.cart.removeIf(c -> c.uid.equals(u.uid) && c.sellerId == s.id)) throw fail("购物车中没有该商家的商品");
				return ok("删除成功");
			}
			case "reqData/delAllPro": {
				State.User u = user(r);
				st.cart.removeIf(c -> c.uid.equals(u.uid));
				return ok("购物车已清空");
			}
			case "reqData/settlProdcut": {
				State.User u = user(r);
				Map<State.Seller, List<State.CartLine>> bySeller = cartBySeller(u);
				if (bySeller.isEmpty()) throw fail("购物车是空的");
				State.Address a = st.defaultAddress(u.uid);
				if (a == null) throw fail("请先设置默认收货地址");
				List<Object> l = new ArrayList<>();
				double total = 0;
				for (Map.Entry<State.Seller, List<State.CartLine>> e : bySeller.entrySet()) {
					double[] t = totals(e.getValue());
					total += t[0] + t[1] + t[2];
					List<Object> ps = new ArrayList<>();
					for (State.CartLine c : e.getValue()) {
						State.Product p = st.product(String.valueOf(c.productId));
						ps.add(map("productId", String.valueOf(p.id), "totalPro", State.fmt(p.pres * c.number), "title", p.title, "nationality", st.nationality(e.getKey()),
								"presPrice", State.fmt(p.pres), "number", c.number, "imgUrl", st.img(p.imgs.get(0))));
					}
					State.Seller s = e.getKey();
					l.add(map("sellerId", String.valueOf(s.id), "sellerName", s.name, "emchatId", s.chatId, "totalFreight", State.fmt(t[1]), "totalTax", State.fmt(t[2]), "itemsPro", ps));
				}
				return ok("获取成功", "obj", map("addressId", String.valueOf(a.addressId), "consignee", a.consignee, "address", a.address, "telephone", a.telephone,
						"total", State.fmt(total)), "items", l);
			}
			case "reqData/addOrd":
				return addOrd(r);
			case "reqData/payOrd":
				return payOrd(r);
			case "reqData/payOrdCallback": {
				State.User u = user(r);
				List<State.Order> os = orders(u, r);
				if (!"1".equals(r.s("paySta"))) return ok("支付未完成");
				if (r.s("payMoney") != null && !same(sum(os), amount(r.s("payMoney"), "支付金额有误"))) throw fail("支付金额有误");
				for (State.Order o : os) {
					o.orderSta = 3;
					o.payTime = State.now();
				}
				return ok("支付成功");
			}
			case "reqData/listOrd": {
				State.User u = user(r);
				int type = num(r, "orderType", 0);
				List<State.Order> all = new ArrayList<>();
				int[] count = new int[10];
				for (int i = st.orders.size() - 1; i >= 0; i--) {
					State.Order o = st.orders.get(i);
					if (!o.uid.equals(u.uid)) continue;
					count[o.orderSta]++;
					if (type == 0 || o.orderSta == type) all.add(o);
				}
				List<Object> l = new ArrayList<>();
				for (State.Order o : page(all, num(r, "pgnm", 1))) l.add(orderBean(o));
				return ok("获取成功", "totalNum", all.size(), "refundNum", String.valueOf(count[7]), "unPayNum", String.valueOf(count[1]),
						"unDeliveryNum", String.valueOf(count[3]), "unReceiptNum", String.valueOf(count[4]), "unRefundNum", String.valueOf(count[7]), "sellerItems", l);
			}
			case "reqData/viewOrd":
				return ok("获取成功", "obj", detailBean(order(user(r), r)));
			case "reqData/reasonList": {
				List<Object> l = new ArrayList<>();
				for (String s : st.cancelReasons) l.add(map("reason", s));
				return ok("获取成功", "items", l);
			}
			case "reqData/calOrd": {
				State.Order o = order(user(r), r);
				if (o.orderSta != 1) throw fail("该订单不能取消");
				o.orderSta = 6;
				o.cancelReason = r.s("reason");
				for (State.OrderLine l : o.items) st.product(String.valueOf(l.productId)).stock += l.number;
				return ok("订单已取消");
			}
			case "reqData/receipt": {
				State.Order o = order(user(r), r);
				if (o.orderSta != 4) throw fail("该订单不能确认收货");
				o.orderSta = 5;
				return ok("已确认收货");
			}
			case "reqData/commOrder": {
				State.Order o = order(user(r), r);
				if (o.orderSta != 5) throw fail("该订单不能评价");
				if (!"0".equals(o.commSta)) throw fail("您已评价过该订单");
				String[] s = {score(r, "serviceScore"), score(r, "speedScore"), score(r, "describeScore")};
				o.serviceScore = s[0];
				o.speedScore = s[1];
				o.describeScore = s[2];
				o.commSta = "1";
				return ok("评价成功");
			}
			case "reqData/refund": {
				State.User u = user(r);
				State.Order o = order(u, r);
				if (o.orderSta != 3 && o.orderSta != 4) throw fail("该订单不能申请退款");
				State.Refund f = new State.Refund();
				f.reason = need(r, "reason", "请填写退款原因");
				f.orderId = o.orderId;
				f.uid = u.uid;
				f.imageItems = r.s("imgItems");
				f.createTime = State.now();
				st.refunds.remove(st.refund(o.orderId));
				st.refunds.add(f);
				o.orderSta = 7;
				return ok("退款申请已提交");
			}
			case "reqData/refundList": {
				State.User u = user(r);
				State.Order o = order(u, r);
				State.Refund f = st.refund(o.orderId);
				if (f == null) throw fail("该订单没有退款记录");
				return ok("获取成功", "obj", map("imageItems", f.imageItems, "createTime", f.createTime, "reason", f.reason, "sellerName", st.seller(o.sellerId).name,
						"userName", st.displayName(u), "refundSta", f.refundSta), "items", f.replies);
			}
			case "reqData/refundComm": {
				State.User u = user(r);
				State.Order o = order(u, r);
				State.Refund f = st.refund(o.orderId);
				if (f == null) throw fail("该订单没有退款记录");
				State.RefundReply reply = new State.RefundReply();
				reply.content = need(r, "reason", "请输入回复内容");
				reply.name = st.displayName(u);
				reply.toName = st.seller(o.sellerId).name;
				reply.createDate = State.now();
				f.replies.add(reply);
				return ok("回复成功");
			}
			default:
				return null;
		}
	}

	private State.CartLine line(State.User u, int productId) {
		for (State.CartLine c : st.cart) if (c.uid.equals(u.uid) && c.productId == productId) return c;
		return null;
	}

	private Map<State.Seller, List<State.CartLine>> cartBySeller(State.User u) {
		Map<State.Seller, List<State.CartLine>> m = new LinkedHashMap<>();
		for (State.CartLine c : st.cart) if (c.uid.equals(u.uid)) m.computeIfAbsent(st.seller(c.sellerId), k -> new ArrayList<>()).add(c);
		return m;
	}

	/** Goods, freight and tax of one seller's lines. */
	private double[] totals(List<State.CartLine> lines) {
		double[] t = new double[3];
		for (State.CartLine c : lines) {
			State.Product p = st.product(String.valueOf(c.productId));
			t[0] += p.pres * c.number;
			if (!"1".equals(p.freeShipping)) t[1] += p.freight;
			if (!"1".equals(p.freeTax)) t[2] += p.tax * c.number;
		}
		return t;
	}

	private Map<String, Object> addOrd(Req r) {
		State.User u = user(r);
		State.Address a = null;
		for (State.Address x : st.addresses) if (x.uid.equals(u.uid) && String.valueOf(x.addressId).equals(r.s("addressId"))) a = x;
		if (a == null) throw fail("收货地址不存在");
		Map<State.Seller, List<State.CartLine>> bySeller = cartBySeller(u);
		if (bySeller.isEmpty()) throw fail("购物车是空的");
		Map<String, String> remarks = new HashMap<>();
		try {
			List<Map<String, Object>> l = new Gson().fromJson(r.s("remarks"), new TypeToken<List<Map<String, Object>>>() {}.getType());
			if (l != null) for (Map<String, Object> m : l) remarks.put(String.valueOf(((Number) m.get("sellerId")).intValue()), (String) m.get("remark"));
		} catch (RuntimeException e) {
			throw fail("留言格式有误");
		}
		double total = 0;
		for (Map.Entry<State.Seller, List<State.CartLine>> e : bySeller.entrySet()) {
			double[] t = totals(e.getValue());
			total += t[0] + t[1] + t[2];
			for (State.CartLine c : e.getValue()) {
				State.Product p = st.product(String.valueOf(c.productId));
				if (c.number > p.stock) throw fail("商品“" + p.title + "”库存不足");
			}
		}
		if (!same(total, amount(need(r, "total", "订单金额有误"), "订单金额有误"))) throw fail("订单金额有误，请重新结算");
		List<String> ids = new ArrayList<>();
		int units = 0;
		for (Map.Entry<State.Seller, List<State.CartLine>> e : bySeller.entrySet()) {
			double[] t = totals(e.getValue());
			State.Order o = new State.Order();
			o.orderId = st.nextId();
			o.orderNum = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + o.orderId;
			o.orderTime = State.now();
			o.uid = u.uid;
			o.sellerId = e.getKey().id;
			o.consignee = a.consignee;
			o.address = a.address;
			o.telephone = a.telephone;
			o.remark = remarks.get(String.valueOf(o.sellerId));
			o.totalPro = t[0];
			o.totalFreight = t[1];
			o.totalTax = t[2];
			o.total = t[0] + t[1] + t[2];
			for (State.CartLine c : e.getValue()) {
				State.Product p = st.product(String.valueOf(c.productId));
				State.OrderLine l = new State.OrderLine();
				l.productId = p.id;
				l.number = c.number;
				l.title = p.title;
				l.img = p.imgs.get(0);
				l.price = p.pres;
				o.items.add(l);
				p.stock -= c.number;
				units += c.number;
			}
			st.orders.add(o);
			ids.add(String.valueOf(o.orderId));
		}
		st.cart.removeIf(c -> c.uid.equals(u.uid));
		return ok("订单已提交", "obj", map("orderId", String.join(",", ids), "total", State.fmt(total), "orderNumber", String.valueOf(units)));
	}

	private Map<String, Object> payOrd(Req r) {
		State.User u = user(r);
		List<State.Order> os = orders(u, r);
		int type = num(r, "payType", 0);
		if (type < 0 || type > 2) throw fail("不支持的支付方式");
		double total = sum(os);
		if (!same(total, amount(need(r, "total", "支付金额有误"), "支付金额有误"))) throw fail("支付金额有误");
		String tradeNo = os.get(0).orderNum;
		for (State.Order o : os) {
			o.payType = type;
			o.tradeNo = tradeNo;
		}
		if (type == 2) {
			String nonce = Long.toHexString(rnd.nextLong()), prepay = "wx" + Long.toHexString(rnd.nextLong()), ts = String.valueOf(System.currentTimeMillis() / 1000);
			// The prepay id and signature are made up here. WeChat Pay accepts only a prepay id
			// that its own order API has issued, so this answer cannot start a real payment.
			String sign = md5("noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109&prepayid=" + prepay + "&timestamp=" + ts).toUpperCase();
			return ok("正在发起微信支付", "weixinObj", map("partnerid", "1900000109", "prepayid", prepay, "noncestr", nonce, "timestamp", ts, "package", "Sign=WXPay", "sign", sign));
		}
		String body = "";
		for (State.Order o : os) for (State.OrderLine l : o.items) body += (body.isEmpty() ? "" : ",") + l.title;
		String key = rsaKey();
		String tn = type == 1 ? String.valueOf(100000000000L + (rnd.nextLong() & 0xffffffffffL)) : null;
		return ok(type == 1 ? "正在发起银联支付" : "正在发起支付宝支付", "obj", map("partner", "2088000000000000", "seller_id", "pay@shop.example", "out_trade_no", tradeNo,
				"subject", "订单" + os.get(0).orderNum, "body", body, "total_fee", State.money(total), "notifyurl", st.base + "/reqData?action=payOrdCallback",
				"_input_charset", "utf-8", "rsa_private", key, "privateKey", key, "tn", tn));
	}

	private String rsaKey() {
		if (rsaKey == null) {
			try {
				KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
				g.initialize(1024);
				rsaKey = Base64.getEncoder().encodeToString(g.generateKeyPair().getPrivate().getEncoded());
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
		}
		return rsaKey;
	}

	private static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The orders named by orderId (ids joined by "," for a multi-seller checkout), all awaiting payment. */
	private List<State.Order> orders(State.User u, Req r) {
		List<State.Order> os = new ArrayList<>();
		for (String id : need(r, "orderId", "订单不存在").split(",")) {
			State.Order o = st.order(u.uid, id.trim());
			if (o == null) throw fail("订单不存在");
			if (o.orderSta != 1) throw fail("该订单不是待付款状态");
			os.add(o);
		}
		return os;
	}

	private static double sum(List<State.Order> os) {
		double t = 0;
		for (State.Order o : os) t += o.total;
		return t;
	}

	private State.Order order(State.User u, Req r) {
		State.Order o = st.order(u.uid, r.s("orderId"));
		if (o == null) throw fail("订单不存在");
		return o;
	}

	private static String score(Req r, String k) {
		double d = amount(r.s(k), "请为订单评分");
		if (d <= 0 || d > 5) throw fail("请为订单评分");
		return String.valueOf(d);
	}

	private Map<String, Object> orderBean(State.Order o) {
		State.Seller s = st.seller(o.sellerId);
		State.Refund f = st.refund(o.orderId);
		List<Object> items = new ArrayList<>();
		int units = 0;
		for (State.OrderLine l : o.items) {
			items.add(map("productId", l.productId, "proNumber", String.valueOf(l.number), "payable", State.fmt(l.price * l.number), "imgUrl", st.img(l.img),
					"title", l.title, "presPrice", State.fmt(l.price)));
			units += l.number;
		}
		return map("orderId", o.orderId, "sellerId", o.sellerId, "sellerName", s.name, "orderTime", o.orderTime, "imgUrl", st.img(s.logo), "number", units,
				"payMoney", o.total, "orderSta", String.valueOf(o.orderSta), "orderUserSta", "", "refundSta", f == null ? null : f.refundSta,
				"refundCount", f == null ? 0 : f.replies.size(), "commSta", o.commSta, "emchatId", s.chatId, "items", items);
	}

	private Map<String, Object> detailBean(State.Order o) {
		State.Seller s = st.seller(o.sellerId);
		List<Object> items = new ArrayList<>();
		int units = 0;
		for (State.OrderLine l : o.items) {
			items.add(map("imgUrl", st.img(l.img), "title", l.title, "presPrice", State.fmt(l.price), "proNumber", l.number, "productId", l.productId));
			units += l.number;
		}
		return map("orderNum", o.orderNum, "total", State.fmt(o.total), "payMoney", State.fmt(o.total), "totalPro", State.fmt(o.totalPro),
				"totalFreight", State.fmt(o.totalFreight), "totalTax", State.fmt(o.totalTax), "consignee", o.consignee, "adress", o.address,
				"telephone", o.telephone, "sellerName", s.name, "sellerId", s.id, "logoImgUrl", st.img(s.logo), "orderTime", o.orderTime,
				"remark", o.remark, "orderSta", o.orderSta, "number", units, "items", items);
	}
}
