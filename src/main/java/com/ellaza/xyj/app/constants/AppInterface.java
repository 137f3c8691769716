package com.ellaza.xyj.app.constants;

/**
 * 功能:常量
 */
public class AppInterface {
	
	// 正式地址
	public  static final String APP_SERVER_ADDR = System.getProperty("app.server.addr", "http://api.shop.example/app");
	
	/** 检查 版本号 */
	public static final String version = APP_SERVER_ADDR + "/reqData?action=version";
	
	/** 种子用户app使用时间 */
	public static final String seedImei = APP_SERVER_ADDR + "/loginApp?action=uploadAdInfo";
	
	/** 图形验证码 */
	public static final String ImgCode = APP_SERVER_ADDR + "/checkCode";
	/** 发送验证码 */
	public static final String sendCode = APP_SERVER_ADDR + "/smsApp?action=sendCode";
	/** 验证 */
	public static final String judgeCode = APP_SERVER_ADDR + "/smsApp?action=judgeCode";
	/** 注册 */
	public static final String userReg = APP_SERVER_ADDR + "/loginApp?action=userReg";
	/** 登录 */
	public static final String userLogin = APP_SERVER_ADDR + "/loginApp?action=userLogin";
	/** 引导页登录 判断用户选择 */
	public static final String bindTele = APP_SERVER_ADDR + "/loginApp?action=bindTele";
	/** 第三方登录 */
	public static final String userThirdLogin = APP_SERVER_ADDR + "/loginThreeApp?action=userThirdLogin";
	/** 退出 */
	public static final String userLogout = APP_SERVER_ADDR + "/loginApp?action=userLogout";
	/** 验证帐号是否存在 */
	public static final String judgeTele = APP_SERVER_ADDR + "/loginApp?action=judgeTele";
	/** 忘记密码 */
	public static final String forgetPwd = APP_SERVER_ADDR + "/loginApp?action=forgetPwd";
	/** 修改用户密码 */
	public static final String userPwd = APP_SERVER_ADDR + "/loginApp?action=userPwd";
	

	/** 拿到客服联系方式 电话弹出框 */
	public static final String getServiceInfo = APP_SERVER_ADDR + "/loginApp?action=getServiceInfo";
	/** 获取用户信息 */
	public static final String getUserInfo = APP_SERVER_ADDR + "/loginApp?action=getUserInfo";
	/** 彩带 */
	public static final String caroList = APP_SERVER_ADDR + "/reqData?action=caroList";
	/** 商品分类列表 */
	public static final String prodCateList = APP_SERVER_ADDR + "/reqData?action=prodCateList";
	/** 商品分类详情 */
	public static final String prodHotCateList = APP_SERVER_ADDR + "/reqData?action=prodHotCateList";
	/** 首页商品信息 */
	public static final String hotCateList = APP_SERVER_ADDR + "/reqData?action=hotCateList";
	
	
	
	
	/** 同城好货推荐商品 */
	public static final String likeProdList = APP_SERVER_ADDR + "/reqData?action=likeProdList";
	/** 场景化选购商品列表 */
	public static final String sceneProductList = APP_SERVER_ADDR + "/reqData?action=sceneProductList";
	/** 热门品牌商品列表 */
	public static final String hotBrandList = APP_SERVER_ADDR + "/reqData?action=hotBrandList";
	/** 商品地址 */
	public static final String proAddress = APP_SERVER_ADDR + "/reqData?action=proAddress";

	
	/** 查看商品详情*/
	public static final String viewPro   = APP_SERVER_ADDR + "/reqData?action=viewPro";
	
	/** 购物车物品列表  */
	public static final String shopTrolleyList   = APP_SERVER_ADDR + "/reqData?action=shopTrolleyList";
	/** 添加到购物车物品列表 */
	public static final String addShopTrolley   = APP_SERVER_ADDR + "/reqData?action=addShopTrolley";
	/** 删除购物车物品列表   */
	public static final String delPro   = APP_SERVER_ADDR + "/reqData?action=delPro";
	/** 删除多个购物车物品列表  */
	public static final String delAllPro   = APP_SERVER_ADDR + "/reqData?action=delAllPro";
	/** 从购物车物品列表移到收藏夹 */
	public static final String removePro   = APP_SERVER_ADDR + "/reqData?action=removePro";
	/** 删除买家所有产品 */
	public static final String delsellerPro   = APP_SERVER_ADDR + "/reqData?action=delsellerPro";
	/** 结算提交微信支付宝快递价格 */
	public static final String calOrd   = APP_SERVER_ADDR + "/reqData?action=calOrd";
	/**提交订单 */
	public static final String addOrd   = APP_SERVER_ADDR + "/reqData?action=addOrd";
	/**订单列表 */
	public static final String listOrd   = APP_SERVER_ADDR + "/reqData?action=listOrd";
	/**提交反馈 */
	public static final String addFeedback   = APP_SERVER_ADDR + "/reqData?action=addFeedback";
	/**添加留言 */
	public static final String addMessage   = APP_SERVER_ADDR + "/reqData?action=addMessage";
	/**查看订单 */
	public static final String viewOrd   = APP_SERVER_ADDR + "/reqData?action=viewOrd";
	/**支付前订单结算 */
	public static final String settlProdcut   = APP_SERVER_ADDR + "/reqData?action=settlProdcut";
	
	
	/** 用户信息 */
	public static final String profile   = APP_SERVER_ADDR + "/reqData?action=profile";
	/** 添加收藏 */
	public static final String addCollect   = APP_SERVER_ADDR + "/reqData?action=addCollect";
	/** 查看收藏 */
	public static final String collectList   = APP_SERVER_ADDR + "/reqData?action=collectList";
	/** 删除收藏 */
	public static final String delCollect    = APP_SERVER_ADDR + "/reqData?action=delCollect";
	/** 取消关注 */
	public static final String delAtten    = APP_SERVER_ADDR + "/reqData?action=delAtten";
	/** 查看关注列表 */
	public static final String attenList    = APP_SERVER_ADDR + "/reqData?action=attenList";
	/** 添加关注列表 */
	public static final String addAtten    = APP_SERVER_ADDR + "/reqData?action=addAtten";
	/** 查看足迹列表 */
	public static final String footPrintList    = APP_SERVER_ADDR + "/reqData?action=footPrintList";
	/** 联系我们 */
	public static final String contact    = APP_SERVER_ADDR + "/reqData?action=contact";
	/** 查看联系方式 */
	public static final String contMode    = APP_SERVER_ADDR + "/reqData?action=contMode";
	/** 收货地址列表(添加地址) */
	public static final String addressList    = APP_SERVER_ADDR + "/reqData?action=addressList";
	/** 添加地址 */
	public static final String addAddress    = APP_SERVER_ADDR + "/reqData?action=addAddress";
	/** 默认地址 */
	public static final String defaAddress    = APP_SERVER_ADDR + "/reqData?action=defaAddress";
	/** 删除地址 */
	public static final String delAddress    = APP_SERVER_ADDR + "/reqData?action=delAddress";
	/** 我要购买 */
	public static final String purcList    = APP_SERVER_ADDR + "/reqData?action=purcList";
	/** 查看提现 */
	public static final String cashList    = APP_SERVER_ADDR + "/reqData?action=cashList";
	
	/** 添加提现 */
	public static final String addCash    = APP_SERVER_ADDR + "/reqData?action=addCash";
	/** 获取用户余额 */
	public static final String getAccoBalan    = APP_SERVER_ADDR + "/reqData?action=getAccoBalan";
	

	
	
	
	/** 查看退款 */
	public static final String refundList    = APP_SERVER_ADDR + "/reqData?action=refundList";
	
	
	/*------------- 更新用户信息 -----------------*/

	/** 保存用户信息 */
	public static final String addProfile = APP_SERVER_ADDR
	        + "/reqData?action=addProfile";
	/** 上传文件 */
	public static final String upfile = APP_SERVER_ADDR + "/upData?action=upfile";

	
	
	/** 支付 调用接口*/
	public static final String payOrd = APP_SERVER_ADDR + "/reqData?action=payOrd";
	/** 支付回调 调用接口 */
	public static final String payOrdCallback = APP_SERVER_ADDR + "/reqData?action=payOrdCallback";
	
	
	/** 我的订单列表 商品评论 */
	public static final String comProblem = APP_SERVER_ADDR + "/reqData?action=comProblem";
	/**	get评论列表 */
	public static final String commenOrder = APP_SERVER_ADDR + "/reqData?action=commOrder";
	/** 我的订单列表 确认收货*/
	public static final String receiptOrder = APP_SERVER_ADDR + "/reqData?action=receipt";
	/*get 原因获取列表*/
	public static final String ReasonList = APP_SERVER_ADDR + "/reqData?action=reasonList";
	/*退款 */
	public static final String refundMoney = APP_SERVER_ADDR + "/reqData?action=refund";
	/*商品退款 */
	public static final String refundComm = APP_SERVER_ADDR + "/reqData?action=refundComm";
	/*查看消息 */
	public static final String messageList = APP_SERVER_ADDR + "/reqData?action=messageList";
	/*搜索商品 */
	public static final String productSearchList = APP_SERVER_ADDR + "/reqData?action=productSearchList";
	
	
	/*卖家商品列表*/
	public static final String sellerProductList = APP_SERVER_ADDR + "/reqData?action=sellerProductList";
	/*卖家商品详情*/
	public static final String sellerProductInfo = APP_SERVER_ADDR + "/reqData?action=sellerProductInfo";
	
	
	
}
