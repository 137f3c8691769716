/*
 * Wraps the app's server endpoints so each call builds a RequestParams from its arguments and
 * hands it, with the caller's DefaultAsyncCallback, to the inherited client under a URL constant
 * from AppInterface. No method returns a result; each reply reaches the caller only through the
 * callback it passed in. Most requests also carry the current user id, read from the static
 * MyApp.uid at the moment of the call. The two login calls read the static BDPushReceiver.Token in
 * the same way, so these fields must hold their values before the matching request is made.
 * Callers share one instance from getInstance, which is rebuilt whenever it or the inherited
 * client is null.
 */
package com.ellaza.xyj.app.net;

import android.content.Context;

import com.ellaza.commonlibs.net.AsyncHttpClientUtil;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.util.TextUtil;
import com.ellaza.xyj.app.constants.AppInterface;
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.receiver.BDPushReceiver;
import com.loopj.android.http.RequestParams;

import java.io.InputStream;

/**
 * Extends AsyncHttpClientUtil so every method can reach the inherited client field; the private
 * constructor forces callers through getInstance.
 */
public class NetUtil extends AsyncHttpClientUtil {

	/**
	 * Shared instance handed out by getInstance; it is public and not final, so code elsewhere can
	 * also replace or clear it.
	 */
	public static NetUtil instance;

	/**
	 * Returns the shared instance and creates it on first use; while an instance exists, the
	 * context passed on later calls is not used.
	 */
	public static NetUtil getInstance(Context context) {
		// Checking client as well as instance means a null client forces a new NetUtil, and so a
		// fresh run of the parent constructor with this context, instead of handing back an object
		// whose requests would call a method on null.
		if (instance == null || client == null) {
			instance = new NetUtil(context);
		}
		return instance;
	}

	/**
	 * Private so instances come only from getInstance; all setup is left to the
	 * AsyncHttpClientUtil constructor.
	 */
	private NetUtil(Context context) {
		super(context);
	}

	/**
	 * 用户是否已经存在
	 * 
	 * @param un
	 *            手机号码
	 * @param type
	 * @param asyncCallback
	 */
	public void judgeTele(String un, int type, DefaultAsyncCallback asyncCallback) {
		// No uid is sent here, only the phone number and the type, so this check does not depend
		// on MyApp.uid.
		RequestParams params = new RequestParams();
		params.put("un", un);
		// The int type goes out as text, e.g. 1 becomes "1".
		params.put("type", String.valueOf(type));
		client.get(AppInterface.judgeTele, params, asyncCallback);
	}

	/**
	 * 用户注册
	 * 
	 * @param asyncCallback
	 */
	public void userReg(String un, String pwd, String mcode, String nickname, DefaultAsyncCallback asyncCallback) {
		// Registration sends its four strings as given with no uid, and it uses POST where
		// judgeTele uses GET.
		RequestParams params = new RequestParams();
		params.put("un", un);
		params.put("pwd", pwd);
		params.put("mcode", mcode);
		params.put("nickname", nickname);
		client.post(AppInterface.userReg, params, asyncCallback);
	}

	/***
	 * 忘记密码
	 * 
	 * @param un
	 * @param pwd
	 * @param mcode
	 *            短信验证码
	 * @param asyncCallback
	 */
	public void forgetPwd(String un, String pwd, String mcode, DefaultAsyncCallback asyncCallback) {
		// Uses the same keys as userReg minus nickname: the new password goes under "pwd" and the
		// SMS code under "mcode".
		RequestParams params = new RequestParams();
		params.put("un", un);
		params.put("pwd", pwd);
		params.put("mcode", mcode);
		client.post(AppInterface.forgetPwd, params, asyncCallback);
	}

	/**
	 * 验证短信验证码
	 * 
	 * @param un
	 *            手机号码
	 * @param mcode
	 *            短信验证码
	 * @param asyncCallback
	 */
	public void judgeCode(String un, String mcode, DefaultAsyncCallback asyncCallback) {
		// Checks an SMS code for a phone number without any password or uid.
		RequestParams params = new RequestParams();
		params.put("un", un);
		params.put("mcode", mcode);
		client.post(AppInterface.judgeCode, params, asyncCallback);
	}

	/**
	 * 获取验证码
	 * 
	 * @param un
	 *            注册手机号码
	 * @param type
	 *            为"1"时附带图片验证码
	 * @param icode
	 *            验证码
	 * @param asyncCallback
	 */
	public void sendCode(String un, String type, String icode, DefaultAsyncCallback asyncCallback) {
		// Here type is a String, not an int as in judgeTele, so callers pass the text directly.
		RequestParams params = new RequestParams();
		params.put("un", un);
		params.put("type", type);
		// The image code is added only when type equals "1". For example, type "1" with icode
		// "ab12" sends un, type and imgCode, while type "0" sends just un and type and icode is
		// dropped. A null type does not throw, because equals is called on the literal.
		if ("1".equals(type)) {
			params.put("imgCode", icode);
		}
		client.get(AppInterface.sendCode, params, asyncCallback);
	}

	/**
	 * 绑定手机
	 * 
	 * @param un
	 * @param phone
	 * @param mcode
	 * @param asyncCallback
	 */
	public void bindTele(String un, String phone, String mcode, DefaultAsyncCallback asyncCallback) {
		// The phone being bound goes under "telephone", separate from the account name sent as
		// "un".
		RequestParams params = new RequestParams();
		params.put("un", un);
		params.put("telephone", phone);
		params.put("mcode", mcode);
		client.post(AppInterface.bindTele, params, asyncCallback);
	}

	/**
	 * 用户登录
	 * 
	 * @param un
	 * @param pwd
	 * @param asyncCallback
	 */
	public void userLogin(String un, String pwd, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("un", un);
		params.put("pwd", pwd);
		// The literal "2" for machineType is the same value sent by userThirdLogin and seedImei,
		// and checkVersion sends it as equiType, so these stay in step only if they are edited
		// together.
		params.put("machineType", "2");
		// The token is read from the static field when the request is built, so a login sent
		// before that field is set carries whatever value it held then.
		params.put("token", BDPushReceiver.Token); // 百度推送给用户的唯一标识
		client.post(AppInterface.userLogin, params, asyncCallback);
	}

	/**
	 * 第三方登录
	 * 
	 * @param nickname
	 * @param profileImage
	 * @param uid
	 * @param loginType
	 * @param asyncCallback
	 */
	public void userThirdLogin(String nickname, String profileImage, String uid, int loginType, DefaultAsyncCallback asyncCallback) {
		// Unlike userLogin, no password is sent and the request is a GET. Here uid is the argument
		// passed in, not MyApp.uid.
		RequestParams params = new RequestParams();
		params.put("nickname", nickname);
		params.put("profileImage", profileImage);
		params.put("uid", uid);
		// The int loginType goes out as text, e.g. 3 becomes "3".
		params.put("loginType", String.valueOf(loginType));
		params.put("machineType", "2");
		params.put("token", BDPushReceiver.Token); // 百度推送给用户的唯一标识
		client.get(AppInterface.userThirdLogin, params, asyncCallback);
	}

	/***
	 * 用户退出
	 * 
	 * @param asyncCallback
	 */
	public void userLogout(DefaultAsyncCallback asyncCallback) {
		// Only the current MyApp.uid is sent, so it must still be set when logout is called.
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		client.get(AppInterface.userLogout, params, asyncCallback);
	}

	/***
	 * 关于我们
	 * 
	 * @param asyncCallback
	 */
	public void loadAboutUs(DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// The endpoint constant is AppInterface.contact, whose name does not match the method
		// name.
		client.get(AppInterface.contact, params, asyncCallback);
	}

	/**
	 * 常见问题
	 * 
	 * @param asyncCallback
	 */
	public void loadComProblem(DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		client.get(AppInterface.comProblem, params, asyncCallback);
	}

	/**
	 * 轮播列表
	 * 
	 * @param asyncCallback
	 */
	public void loadCaroList(DefaultAsyncCallback asyncCallback) {
		// Follows the same pattern as loadAboutUs, with only uid sent, so what comes back depends
		// wholly on the endpoint constant.
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		client.get(AppInterface.caroList, params, asyncCallback);
	}

	/**
	 * 采购列表
	 * 
	 * @param asyncCallback
	 */
	public void loadPurcList(DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		client.get(AppInterface.purcList, params, asyncCallback);
	}

	/**
	 * 场景类型列表
	 * 
	 * @param asyncCallback
	 */
	public void loadSceneProductList(DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		client.get(AppInterface.sceneProductList, params, asyncCallback);
	}

	/**
	 * 猜你喜欢
	 * 
	 * @param pgnm
	 * @param asyncCallback
	 */
	public void loadLikeProdList(int pgnm, DefaultAsyncCallback asyncCallback) {
		// pgnm is a page number turned into text, e.g. page 2 becomes "2". It is not range-checked
		// here, so 0 or a negative value is sent as given.
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("pgnm", String.valueOf(pgnm));
		client.get(AppInterface.likeProdList, params, asyncCallback);
	}

	/**
	 * 产品分类
	 * 
	 * @param asyncCallback
	 */
	public void loadProdCateList(DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		client.get(AppInterface.prodCateList, params, asyncCallback);
	}

	/**
	 * 热门知名品牌列表
	 * 
	 * @param asyncCallback
	 */
	public void loadHotBrandList(DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		client.get(AppInterface.hotBrandList, params, asyncCallback);
	}

	/**
	 * 足迹列表
	 * 
	 * @param asyncCallback
	 */
	public void loadFootPrintList(int pgnm, DefaultAsyncCallback asyncCallback) {
		// Pages the same way as loadLikeProdList, with the page number converted to text and sent
		// next to uid.
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("pgnm", String.valueOf(pgnm));
		client.get(AppInterface.footPrintList, params, asyncCallback);
	}

	/**
	 * 商品推荐列表
	 * 
	 * @param pgnm
	 * @param countryType
	 *            国家类型
	 * @param asyncCallback
	 */
	public void loadSellerList(int countryType, int pgnm, DefaultAsyncCallback asyncCallback) {
		// The parameters run countryType first and pgnm second, so loadSellerList(1, 3, cb) asks
		// for page 3 of country type 1. Swapping the two arguments still compiles, because both
		// are int.
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("pgnm", String.valueOf(pgnm));
		params.put("countryType", String.valueOf(countryType));
		client.get(AppInterface.sellerProductList, params, asyncCallback);
	}

	/***
	 * 搜索产品并显示列表
	 * 
	 * @param keyword
	 *            关键字
	 * @param pgnm
	 * @param asyncCallback
	 */
	public void loadProductSearchList(String keyword, int pgnm, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("pgnm", String.valueOf(pgnm));
		// The keyword is sent exactly as given; it is not trimmed or checked for emptiness here.
		params.put("keyword", keyword);
		client.get(AppInterface.productSearchList, params, asyncCallback);

	}

	/**
	 * 产品详细信息
	 * 
	 * @param productId
	 * @param asyncCallback
	 */
	public void loadProductDetail(String productId, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("productId", productId);
		// The endpoint is AppInterface.viewPro, and the product id goes under "productId".
		client.get(AppInterface.viewPro, params, asyncCallback);

	}

	/**
	 * 订单详情
	 * 
	 * @param orderId
	 * @param asyncCallback
	 */
	public void loadOrderDetail(String orderId, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("orderId", orderId);
		// The endpoint is AppInterface.viewOrd, keyed by uid and orderId.
		client.get(AppInterface.viewOrd, params, asyncCallback);

	}

	/**
	 * 版本
	 * 
	 * @param version
	 * @param asyncCallback
	 */
	public void checkVersion(String version, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// version is already a String, so String.valueOf changes nothing except a null version,
		// which it turns into the text "null" instead of leaving the value null.
		params.put("version", String.valueOf(version));
		// equiType carries the same "2" that the login calls send as machineType.
		params.put("equiType", "2");
		client.get(AppInterface.version, params, asyncCallback);
	}

	/***
	 * 联系模式
	 */
	public void contMode(DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		client.get(AppInterface.contMode, params, asyncCallback);
	}

	/***
	 * 添加反馈
	 * 
	 * @param backCon
	 * @param asyncCallback
	 */
	public void addFeedback(String backCon, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// The feedback text goes out as a GET parameter under "backCon".
		params.put("backCon", backCon);
		client.get(AppInterface.addFeedback, params, asyncCallback);
	}

	/***
	 * 留言列表
	 * 
	 * @param pgnm
	 * @param asyncCallback
	 */
	public void loadMessageList(int pgnm, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("pgnm", String.valueOf(pgnm));
		client.get(AppInterface.messageList, params, asyncCallback);

	}

	/***
	 * 添加留言
	 * 
	 * @param sellerId
	 *            : 线下商家ID
	 * @param productId
	 *            : 产品ID
	 * @param messageCon
	 *            : 留言主题
	 * @param asyncCallback
	 */
	public void addMessage(String sellerId, String productId, String messageCon, DefaultAsyncCallback asyncCallback) {
		// Each id and the message text are sent as given; none of them is checked here.
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("messageCon", messageCon);
		params.put("productId", productId);
		params.put("sellerId", sellerId);
		client.get(AppInterface.addMessage, params, asyncCallback);
	}

	/***
	 * 收藏列表
	 * 
	 * @param pgnm
	 * @param asyncCallback
	 */
	public void loadCollectList(int pgnm, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("pgnm", String.valueOf(pgnm));
		client.get(AppInterface.collectList, params, asyncCallback);

	}

	/**
	 * 订单列表
	 * 
	 * @param orderType
	 * @param pgnm
	 */
	public void loadOrdList(int orderType, int pgnm, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// Both ints become text, e.g. orderType 2 and page 1 give orderType "2" and pgnm "1".
		params.put("orderType", String.valueOf(orderType));
		params.put("pgnm", String.valueOf(pgnm));
		client.get(AppInterface.listOrd, params, asyncCallback);
	}

	/**
	 * 生成订单
	 * 
	 * @param addressId
	 * @param asyncCallback
	 */
	public void addOrd(String addressId, String total, String message, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("addressId", addressId);
		// total arrives as a string already formatted by the caller and is passed on unchanged;
		// the message argument goes under the key "remarks".
		params.put("total", total);
		params.put("remarks", message);
		client.get(AppInterface.addOrd, params, asyncCallback);
	}

	/**
	 * 支付
	 * 
	 * @param orderId
	 * @param asyncCallback
	 */
	public void payOrder(String orderId, int payType, String total, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("orderId", orderId);
		// payType is converted to text while total is passed through as the caller's string.
		params.put("payType", String.valueOf(payType));
		params.put("total", total);
		client.get(AppInterface.payOrd, params, asyncCallback);
	}

	/**
	 * 支付回调接口
	 * 
	 * @param orderId
	 * @param asyncCallback
	 */
	public void payOrdCallback(String orderId, int paySta, String payMoney, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("orderId", orderId);
		// paySta is converted to text, e.g. 1 becomes "1", and payMoney is sent as the caller's
		// string.
		params.put("paySta", String.valueOf(paySta));
		params.put("payMoney", payMoney);
		client.get(AppInterface.payOrdCallback, params, asyncCallback);

	}

	/***
	 * 获取账户余额
	 * 
	 * @param asyncCallback
	 */
	public void getAccoBalan(DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		client.get(AppInterface.getAccoBalan, params, asyncCallback);
	}

	/***
	 * 提现
	 * 
	 * @param money
	 *            当前提现金额
	 * @param receivables
	 *            收款方
	 * @param uname
	 *            帐号
	 * @param wdtype
	 *            1 银行卡
	 * @param bankname
	 *            银行卡名称
	 * @param bankplace
	 *            银行卡所在地
	 * @param asyncCallback
	 */
	public void addCash(String money, String receivables, String uname, int wdtype, String bankname, String bankplace, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("money", money);
		params.put("receivables", receivables);
		// The uname argument is sent under "account", and wdtype is sent as text under
		// "accountType".
		params.put("account", uname);
		params.put("accountType", String.valueOf(wdtype));
		// The bank fields are added only when wdtype is 1. For example, wdtype 1 sends accountName
		// and accountCity, while wdtype 2 leaves both keys out and ignores bankname and bankplace.
		if (wdtype == 1) {
			params.put("accountName", bankname);
			params.put("accountCity", bankplace);
		}
		// Sent as POST, like registration and the password changes.
		client.post(AppInterface.addCash, params, asyncCallback);
	}

	/***
	 * 提现列表
	 * 
	 * @param pgnm
	 * @param asyncCallback
	 */
	public void loadCashList(int pgnm, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("pgnm", String.valueOf(pgnm));
		// The page number is converted to text, as in the other paged lists.
		client.get(AppInterface.cashList, params, asyncCallback);
	}

	/***
	 * 产品热门分类
	 * 
	 * @param asyncCallback
	 */
	public void loadHotCateList(String prodCateId, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// The same "prodCateId" key is sent by loadProdHotCateList together with hotCateId.
		params.put("prodCateId", prodCateId);
		client.get(AppInterface.hotCateList, params, asyncCallback);
	}

	/**
	 * 产品热门分类列表
	 * 
	 * @param pgnm
	 * @param prodCateId
	 *            大分类Id
	 * @param hotCateId
	 *            热门分类Id
	 * @param asyncCallback
	 */
	public void loadProdHotCateList(int pgnm, String prodCateId, String hotCateId, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("prodCateId", prodCateId);
		params.put("hotCateId", hotCateId);
		// Sends the big category id, the hot category id and the page, so a caller needs both ids
		// before it can page this list.
		params.put("pgnm", String.valueOf(pgnm));
		client.get(AppInterface.prodHotCateList, params, asyncCallback);
	}

	/***
	 * 商品代购列表
	 * 
	 */
	public void loadSellerProductInfo(int pgnm, String sellerId, String liveId, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("sellerId", sellerId);
		// Sends a liveId, while loadSellerOldProductInfo, which uses the same endpoint, sends
		// liveType "1" instead.
		params.put("liveId", liveId);
		params.put("pgnm", String.valueOf(pgnm));
		client.get(AppInterface.sellerProductInfo, params, asyncCallback);
	}

	/**
	 * Uses the same endpoint and keys as loadSellerProductInfo, except that the fixed liveType "1"
	 * replaces liveId; the two requests differ only in that key.
	 */
	public void loadSellerOldProductInfo(int pgnm, String sellerId, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("sellerId", sellerId);
		params.put("liveType", "1");
		params.put("pgnm", String.valueOf(pgnm));
		client.get(AppInterface.sellerProductInfo, params, asyncCallback);
	}

	/***
	 * 添加购物车
	 * 
	 * @param sellerId
	 * @param productId
	 * @param asyncCallback
	 */
	public void addShopTrolley(String sellerId, String productId, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("productId", productId);
		params.put("sellerId", sellerId);
		// No quantity is sent, only the seller and product ids next to uid.
		client.get(AppInterface.addShopTrolley, params, asyncCallback);
	}

	/***
	 * 购物车列表
	 * 
	 * @param asyncCallback
	 */
	public void loadShopTrolleyList(DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		client.get(AppInterface.shopTrolleyList, params, asyncCallback);
	}

	/***
	 * 全部删除
	 * 
	 * @param asyncCallback
	 */
	public void delAllPro(DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// Only uid is sent, so the request names no seller or product and applies to the user as a
		// whole.
		client.get(AppInterface.delAllPro, params, asyncCallback);
	}

	/***
	 * 商家全部删除
	 * 
	 * @param sellerId
	 * @param asyncCallback
	 */
	public void delsellerPro(String sellerId, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("sellerId", sellerId);
		// Narrows the deletion to one seller by adding sellerId next to uid.
		client.get(AppInterface.delsellerPro, params, asyncCallback);
	}

	/***
	 * 单个商品删除
	 * 
	 * @param productId
	 * @param asyncCallback
	 */
	public void delPro(String productId, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("productId", productId);
		// Keyed by productId alone; proItemDel sends the same keys to the separate endpoint
		// AppInterface.removePro.
		client.get(AppInterface.delPro, params, asyncCallback);
	}

	/***
	 * 商品结算
	 * 
	 * @param asyncCallback
	 */
	public void settlProdcut(DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// Only uid is sent; the request carries no list of items or amounts.
		client.get(AppInterface.settlProdcut, params, asyncCallback);
	}

	/***
	 * 获取地址列表
	 * 
	 * @param asyncCallback
	 */
	public void getAddressList(DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		client.get(AppInterface.addressList, params, asyncCallback);
	}

	/**
	 * 添加地址
	 * 
	 * @param addressId
	 * @param consignee
	 * @param telephone
	 * @param address
	 * @param idCode
	 * @param asyncCallback
	 */
	public void addAddress(String addressId, String consignee, String telephone, String address, String idCode, String posPath, String negPath, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		// addressId is sent along with the address fields, and the request goes out as POST.
		params.put("addressId", addressId);
		params.put("uid", MyApp.uid);
		params.put("consignee", consignee);
		params.put("telephone", telephone);
		params.put("address", address);
		// posPath and negPath are put as plain strings under positiveID and negativeID, not as
		// file parts, and idCode goes under IDNumber.
		params.put("positiveID", posPath);
		params.put("negativeID", negPath);
		params.put("IDNumber", idCode);
		client.post(AppInterface.addAddress, params, asyncCallback);
	}

	/***
	 * 设置为默认地址
	 * 
	 * @param addressId
	 * @param asyncCallback
	 */

	public void defaAddress(String addressId, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("addressId", addressId);
		// Sends uid and addressId with a GET to AppInterface.defaAddress.
		client.get(AppInterface.defaAddress, params, asyncCallback);
	}

	/**
	 * 地址
	 * 
	 * @param addressId
	 * @param asyncCallback
	 */
	public void getAddress(String addressId, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("addressId", addressId);
		// The endpoint constant is AppInterface.proAddress, keyed by uid and addressId.
		client.get(AppInterface.proAddress, params, asyncCallback);
	}

	/**
	 * 地址删除
	 * 
	 * @param addressId
	 * @param asyncCallback
	 */
	public void delAddress(String addressId, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("addressId", addressId);
		// Deletion is keyed by addressId with uid, just like defaAddress and getAddress.
		client.get(AppInterface.delAddress, params, asyncCallback);
	}

	/***
	 * 产品收藏
	 * 
	 * @param productId
	 * @param asyncCallback
	 */
	public void addCollect(String productId, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// Saving is keyed by productId, while delCollect takes a collectId, so removing an entry
		// needs the saved entry's id rather than the product id.
		params.put("productId", productId);
		client.get(AppInterface.addCollect, params, asyncCallback);
	}

	/**
	 * 商家收藏
	 * 
	 * @param sellerId
	 * @param asyncCallback
	 */
	public void addAtten(String sellerId, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// addAtten and delAtten send the same uid and sellerId pair, so the same seller id both
		// adds and removes.
		params.put("sellerId", sellerId);
		client.get(AppInterface.addAtten, params, asyncCallback);
	}

	/**
	 * 商家删除收藏
	 * 
	 * @param sellerId
	 * @param asyncCallback
	 */
	public void delAtten(String sellerId, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("sellerId", sellerId);
		client.get(AppInterface.delAtten, params, asyncCallback);
	}

	/**
	 * 产品删除收藏
	 * 
	 * @param collectId
	 * @param asyncCallback
	 */
	public void delCollect(String collectId, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// Sends collectId, not productId, unlike addCollect.
		params.put("collectId", collectId);
		client.get(AppInterface.delCollect, params, asyncCallback);
	}

	/***
	 * 文件上传
	 * 
	 * @param asyncCallback
	 */
	public void upload(InputStream is, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// The stream becomes a file part named from the uid followed by the current milliseconds,
		// e.g. uid "7" at 123456 ms gives "7123456". Two uploads by one user in the same
		// millisecond get the same name. The stream is not closed here.
		params.put("file", is, MyApp.uid + System.currentTimeMillis());
		// Sent as POST, since the request carries a stream.
		client.post(AppInterface.upfile, params, asyncCallback);
	}

	/**
	 * 个人信息
	 * 
	 * @param asyncCallback
	 */
	public void loadProfile(DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// Only uid is sent to fetch the profile.
		client.get(AppInterface.profile, params, asyncCallback);
	}

	/***
	 * 添加个人信息
	 * 
	 * @param nickname
	 * @param urlPath
	 * @param asyncCallback
	 */
	public void addProfile(String nickname, String urlPath, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("nickname", nickname);
		// The urlPath argument goes under "logoUrl" as a string, and the change is sent as a GET.
		params.put("logoUrl", urlPath);
		client.get(AppInterface.addProfile, params, asyncCallback);
	}

	/***
	 * 修改密码
	 * 
	 * @param ori
	 * @param pwd
	 * @param repwd
	 * @param asyncCallback
	 */
	public void userPwd(String ori, String pwd, String repwd, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// The first argument, the current password, goes under "password", the new one under "pwd"
		// and its repeat under "repwd". pwd and repwd are not compared here.
		params.put("password", ori);
		params.put("pwd", pwd);
		params.put("repwd", repwd);
		client.post(AppInterface.userPwd, params, asyncCallback);
	}

	/***
	 * 我关注的商家
	 * 
	 * @param asyncCallback
	 */
	public void focusSeller(DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// The endpoint is AppInterface.attenList, which lists the same seller follows that
		// addAtten and delAtten change.
		client.get(AppInterface.attenList, params, asyncCallback);
	}

	/***
	 * 获取用户信息
	 * 
	 * @param asyncCallback
	 */
	public void getUserInfo(String un, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		// Keyed by the account name un rather than MyApp.uid, so this call does not depend on the
		// stored uid.
		params.put("un", un);
		client.get(AppInterface.getUserInfo, params, asyncCallback);
	}

	/***
	 * 客服服务信息
	 * 
	 * @param asyncCallback
	 */
	public void getServiceInfo(DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		// An empty RequestParams is sent, with no uid or other user data.
		client.get(AppInterface.getServiceInfo, params, asyncCallback);
	}

	/***
	 * 购物车中删除该商品（整行）
	 * 
	 * @param productId
	 * @param asyncCallback
	 */
	public void proItemDel(String productId, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("productId", productId);
		client.get(AppInterface.removePro, params, asyncCallback);
	}

	/***
	 * 取消缘由列表
	 * 
	 * @param type
	 * @param asyncCallback
	 */
	public void getReasonList(String type, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		// Sends only userType, with no uid.
		params.put("userType", type);
		client.get(AppInterface.ReasonList, params, asyncCallback);
	}

	/***
	 * 取消订单
	 * 
	 * @param oid
	 * @param reason
	 * @param type
	 * @param asyncCallback
	 */
	public void cancelOrder(String oid, String reason, String type, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("orderId", oid);
		params.put("reason", reason);
		// type is sent under "userType", the same key getReasonList uses, so one value can serve
		// both the reason list and the cancel.
		params.put("userType", type);
		client.get(AppInterface.calOrd, params, asyncCallback);
	}

	/***
	 * 确认收货
	 * 
	 * @param oid
	 * @param asyncCallback
	 */
	public void confirmOrder(String oid, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("orderId", oid);
		// Sends uid and orderId only, with a GET to AppInterface.receiptOrder.
		client.get(AppInterface.receiptOrder, params, asyncCallback);
	}

	/***
	 * 退款申请
	 * 
	 * @param oid
	 * @param reason
	 * @param imgstr
	 * @param asyncCallback
	 */
	public void refundMoney(String oid, String reason, String imgstr, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("orderId", oid);
		params.put("reason", reason);
		// imgItems is added only when TextUtil.isEmpty reports imgstr as not empty, e.g. an empty
		// string leaves the key out and the refund is sent without images.
		if (!TextUtil.isEmpty(imgstr))
			params.put("imgItems", imgstr);
		client.get(AppInterface.refundMoney, params, asyncCallback);
	}

	/***
	 * 订单评论
	 * 
	 * @param oid
	 * @param rate
	 * @param service
	 * @param real
	 * @param asyncCallback
	 */
	public void commenOrder(String oid, String rate, String service, String real, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("orderId", oid);
		// The three scores are sent as the caller's strings: rate as speedScore, service as
		// serviceScore and real as describeScore. None is range-checked here.
		params.put("speedScore", rate);
		params.put("serviceScore", service);
		params.put("describeScore", real);
		client.get(AppInterface.commenOrder, params, asyncCallback);
	}

	/***
	 * 退款记录
	 * 
	 * @param oid
	 * @param asyncCallback
	 */
	public void refundList(String oid, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("orderId", oid);
		// Sends uid and orderId to fetch the refund records of one order.
		client.get(AppInterface.refundList, params, asyncCallback);
	}

	/***
	 * 提交退款说明
	 * 
	 * @param oid
	 * @param reason
	 * @param type
	 * @param asyncCallback
	 */
	public void refundComm(String oid, String reason, String type, DefaultAsyncCallback asyncCallback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("orderId", oid);
		params.put("reason", reason);
		params.put("userType", type);
		// Sends the same four keys as cancelOrder, including userType, but to the endpoint
		// AppInterface.refundComm.
		client.get(AppInterface.refundComm, params, asyncCallback);
	}

	
	/***
	 * 上传设备标识和机型
	 * @param imei
	 * @param asyncCallback
	 */
	public void seedImei(String imei,DefaultAsyncCallback asyncCallback){
		// No uid is sent; the device identifier goes under "token", the same key userLogin fills
		// with the push token, next to the same machineType "2".
		RequestParams params = new RequestParams();
		params.put("machineType", "2");
		params.put("token", imei);
		client.get(AppInterface.seedImei, params, asyncCallback);
	}
}
