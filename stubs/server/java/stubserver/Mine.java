// Stand-in for the shop app's backend: a user's addresses, collections, follows, messages and money.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Mine extends Api {
	Mine(State st) { super(st); }

	@Override
	Map<String, Object> handle(String route, Req r) {
		switch (route) {
			case "reqData/addressList": {
				State.User u = user(r);
				List<Object> l = new ArrayList<>();
				for (State.Address a : st.addresses) if (a.uid.equals(u.uid)) l.add(addressBean(a));
				return ok("获取成功", "items", l);
			}
			case "reqData/addAddress": {
				State.User u = user(r);
				String consignee = need(r, "consignee", "请输入收货人姓名");
				String tel = phone(r, "telephone");
				String address = need(r, "address", "请输入详细地址");
				String idNumber = need(r, "IDNumber", "请输入身份证号");
				if (!idNumber.matches("\\d{17}[\\dXx]|\\d{15}")) throw fail("身份证号格式不正确");
				String pos = need(r, "positiveID", "请上传身份证正面照片");
				String neg = need(r, "negativeID", "请上传身份证反面照片");
				State.Address a;
				if (r.s("addressId") != null) {
					a = address(u, r);
				} else {
					a = new State.Address();
					a.addressId = st.nextId();
					a.uid = u.uid;
					a.status = st.defaultAddress(u.uid) == null ? 1 : 0;
					st.addresses.add(a);
				}
				a.consignee = consignee;
				a.telephone = tel;
				a.address = address;
				a.idNumber = idNumber;
				a.posPath = pos;
				a.negPath = neg;
				return ok("保存成功");
			}
			case "reqData/defaAddress": {
				State.User u = user(r);
				State.Address a = address(u, r);
				for (State.Address x : st.addresses) if (x.uid.equals(u.uid)) x.status = x == a ? 1 : 0;
				return ok("已设为默认地址");
			}
			case "reqData/proAddress":
				return ok("获取成功", "obj", addressBean(address(user(r), r)));
			case "reqData/addCollect": {
				State.User u = user(r);
				State.Product p = product(r);
				if (st.collect(u.uid, p.id) != null) throw fail("您已收藏过该商品");
				State.Collect c = new State.Collect();
				c.collectId = st.nextId();
				c.uid = u.uid;
				c.productId = p.id;
				st.collections.add(c);
				return ok("收藏成功");
			}
			case "reqData/collectList": {
				State.User u = user(r);
				List<Object> l = new ArrayList<>();
				for (int i = st.collections.size() - 1; i >= 0; i--) {
					State.Collect c = st.collections.get(i);
					if (!c.uid.equals(u.uid)) continue;
					State.Product p = st.product(String.valueOf(c.productId));
					State.Seller s = st.sellerOf(p);
					l.add(map("collectId", String.valueOf(c.collectId), "productId", String.valueOf(p.id), "sellerId", String.valueOf(s.id), "liveId", String.valueOf(p.liveId),
							"sellerName", s.name, "presPrice", State.fmt(p.pres), "title", p.title, "lnkUrl", shareUrl("product", p.id), "logoUrl", st.img(s.logo), "images", images(p)));
				}
				return ok("获取成功", "totalNum", l.size(), "items", page(l, num(r, "pgnm", 1)));
			}
			case "reqData/delCollect": {
				State.User u = user(r);
				for (State.Collect c : st.collections) {
					if (c.uid.equals(u.uid) && String.valueOf(c.collectId).equals(r.s("collectId"))) {
						st.collections.remove(c);
						return ok("已取消收藏");
					}
				}
				throw fail("收藏不存在");
			}
			case "reqData/addAtten": {
				State.User u = user(r);
				State.Seller s = seller(r.s("sellerId"));
				if (st.follow(u.uid, s.id) != null) throw fail("您已关注该商家");
				State.Follow f = new State.Follow();
				f.uid = u.uid;
				f.sellerId = s.id;
				st.follows.add(f);
				return ok("关注成功");
			}
			case "reqData/delAtten": {
				State.User u = user(r);
				State.Follow f = st.follow(u.uid, seller(r.s("sellerId")).id);
				if (f == null) throw fail("您未关注该商家");
				st.follows.remove(f);
				return ok("已取消关注");
			}
			case "reqData/attenList": {
				State.User u = user(r);
				List<Object> l = new ArrayList<>();
				for (State.Follow f : st.follows) {
					if (!f.uid.equals(u.uid)) continue;
					State.Seller s = st.seller(f.sellerId);
					State.Live live = st.currentLive(s);
					int stock = 0, collects = 0;
					for (State.Product p : st.productsOf(live)) stock += p.stock;
					for (State.Collect c : st.collections) if (st.sellerOf(st.product(String.valueOf(c.productId))) == s) collects++;
					l.add(map("sellerId", String.valueOf(s.id), "sellerName", s.name, "sellerBrand", s.brand, "logoUrl", st.img(s.logo),
							"imgAdUrl", st.img(st.country(s.countryId).img), "liveTime", live.end, "liveSta", st.isLive(live) ? "1" : "0",
							"saleNum", String.valueOf(st.sales(s)), "liveNum", String.valueOf(st.liveCount(s)), "fansNum", String.valueOf(st.fans(s)),
							"surpNumber", String.valueOf(stock), "collectNum", String.valueOf(collects)));
				}
				return ok("获取成功", "totalNum", l.size(), "items", l);
			}
			case "reqData/addMessage": {
				State.User u = user(r);
				State.Product p = product(r);
				State.Message m = new State.Message();
				m.messageCon = need(r, "messageCon", "请输入留言内容");
				m.messageId = st.nextId();
				m.uid = u.uid;
				m.productId = p.id;
				m.sellerId = st.sellerOf(p).id;
				m.time = State.now();
				st.messages.add(m);
				return ok("留言成功");
			}
			case "reqData/messageList": {
				State.User u = user(r);
				List<Object> l = new ArrayList<>();
				for (int i = st.messages.size() - 1; i >= 0; i--) {
					State.Message m = st.messages.get(i);
					if (!m.uid.equals(u.uid)) continue;
					State.Seller s = st.seller(m.sellerId);
					l.add(map("productId", String.valueOf(m.productId), "messageCon", m.messageCon, "logoUrl", st.img(s.logo), "sellerName", s.name));
				}
				return ok("获取成功", "totalNum", l.size(), "items", page(l, num(r, "pgnm", 1)));
			}
			case "reqData/getAccoBalan":
				return ok("获取成功", "obj", map("userAccBalan", State.money(user(r).balance)));
			case "reqData/addCash": {
				State.User u = user(r);
				double money = amount(need(r, "money", "请输入提现金额"), "请输入正确的金额");
				if (money <= 0) throw fail("请输入正确的金额");
				if (money > u.balance + 0.001) throw fail("提现金额超出账户余额");
				State.Withdrawal w = new State.Withdrawal();
				w.receivables = need(r, "receivables", "请输入收款账号");
				w.account = need(r, "account", "请输入收款人姓名");
				w.accountType = need(r, "accountType", "请选择提现方式");
				if (!w.accountType.matches("[012]")) throw fail("请选择提现方式");
				if (w.accountType.equals("1")) {
					w.accountName = need(r, "accountName", "请输入开户银行");
					w.accountCity = need(r, "accountCity", "请输入开户行所在地");
				}
				w.uid = u.uid;
				w.cashMoney = State.money(money);
				w.cashTime = State.now();
				u.balance -= money;
				st.withdrawals.add(w);
				return ok("提现申请已提交");
			}
			case "reqData/cashList": {
				State.User u = user(r);
				List<State.Withdrawal> all = new ArrayList<>();
				for (int i = st.withdrawals.size() - 1; i >= 0; i--) if (st.withdrawals.get(i).uid.equals(u.uid)) all.add(st.withdrawals.get(i));
				List<Object> l = new ArrayList<>();
				for (State.Withdrawal w : page(all, num(r, "pgnm", 1))) l.add(map("cashSta", w.cashSta, "cashTime", w.cashTime, "cashMoney", w.cashMoney));
				return ok("获取成功", "totalNum", all.size(), "items", l);
			}
			default:
				return null;
		}
	}

	private State.Address address(State.User u, Req r) {
		for (State.Address a : st.addresses) if (a.uid.equals(u.uid) && String.valueOf(a.addressId).equals(r.s("addressId"))) return a;
		throw fail("收货地址不存在");
	}

	static Map<String, Object> addressBean(State.Address a) {
		return map("addressId", String.valueOf(a.addressId), "consignee", a.consignee, "address", a.address, "telephone", a.telephone, "status", a.status,
				"ID", a.idNumber, "posPath", a.posPath, "negPath", a.negPath);
	}
}
