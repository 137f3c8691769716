/*
 * Factory methods that each build an explicit Intent naming one activity class of the app, so
 * callers reach screens through these methods rather than naming the classes themselves. Every
 * method takes only a Context and returns a new Intent with no extras, action or flags set.
 * Callers add whatever extras the target screen needs and then pass the Intent to startActivity. A
 * fresh Intent is created on each call, so changing one never affects later calls.
 */
package com.ellaza.xyj.app.constants;

import android.content.Context;
import android.content.Intent;

import com.ellaza.xyj.app.activity.InnerWebActivity;
import com.ellaza.xyj.app.activity.MainActivity;
import com.ellaza.xyj.app.activity.address.AddAddressActivity;
import com.ellaza.xyj.app.activity.address.EditAddressActivity;
import com.ellaza.xyj.app.activity.address.MyAddressActivity;
import com.ellaza.xyj.app.activity.search.HotCateActivity;
import com.ellaza.xyj.app.activity.search.HotProductListActivity;
import com.ellaza.xyj.app.activity.search.SearchActivity;
import com.ellaza.xyj.app.activity.seller.AddMessageActivity;
import com.ellaza.xyj.app.activity.seller.OrderActivity;
import com.ellaza.xyj.app.activity.seller.ProductDetailActivity;
import com.ellaza.xyj.app.activity.seller.SellerDetailActivity;
import com.ellaza.xyj.app.activity.seller.SubmitOrderActivity;
import com.ellaza.xyj.app.activity.user.AboutUsActivity;
import com.ellaza.xyj.app.activity.user.AccountActivity;
import com.ellaza.xyj.app.activity.user.AppraiseActivity;
import com.ellaza.xyj.app.activity.user.BindPhoneActivity;
import com.ellaza.xyj.app.activity.user.ConfirmActivity;
import com.ellaza.xyj.app.activity.user.FeedbackActivity;
import com.ellaza.xyj.app.activity.user.FindPwd1Activity;
import com.ellaza.xyj.app.activity.user.FindPwd2Activity;
import com.ellaza.xyj.app.activity.user.FindPwd3Activity;
import com.ellaza.xyj.app.activity.user.FocusSellerActivity;
import com.ellaza.xyj.app.activity.user.LoginActivity;
import com.ellaza.xyj.app.activity.user.MyCollectActivity;
import com.ellaza.xyj.app.activity.user.MyMessageActivity;
import com.ellaza.xyj.app.activity.user.MyMoneyActivity;
import com.ellaza.xyj.app.activity.user.MyOrderActivity;
import com.ellaza.xyj.app.activity.user.OrderDetailActivity;
import com.ellaza.xyj.app.activity.user.QuestionsActivity;
import com.ellaza.xyj.app.activity.user.RefunReasonActivity;
import com.ellaza.xyj.app.activity.user.RefundActivity;
import com.ellaza.xyj.app.activity.user.RefundRecordActivity;
import com.ellaza.xyj.app.activity.user.RegActivity;
import com.ellaza.xyj.app.activity.user.RegPhoneActivity;
import com.ellaza.xyj.app.activity.user.UpdatePwdActivity;

/**
 * Has no fields and only static methods, so calls share no state.
 */
public class AppIntent {
	
	/**首页*/
	public static Intent getMainActivity(Context context){
		// The context supplies the package for the component, and the target activity must be
		// declared in the manifest for startActivity to resolve it.
		return new Intent(context, MainActivity.class);
	}
	
	/** 找回密码-步骤1 */
	public static Intent getFindPwd1Activity(Context context) {
		return new Intent(context, FindPwd1Activity.class);
	}

	/** 找回密码-步骤2 */
	public static Intent getFindPwd2Activity(Context context) {
		return new Intent(context, FindPwd2Activity.class);
	}

	/**
	 * 重置密码
	 * @param context
	 * @return
	 */
	public static Intent getFindPwd3Activity(Context context) {
		// Third step of password recovery, following FindPwd1Activity and FindPwd2Activity.
		return new Intent(context, FindPwd3Activity.class);
	}
	
	/**
	 * 网页显示
	 * @param context
	 * @return
	 */
	public static Intent getInnerWebActivity(Context context){
		// The page or URL to display is not set here and must be added by the caller as an extra.
		return new Intent(context, InnerWebActivity.class);
	}
	
	/**
	 * 绑定手机号
	 * @param context
	 * @return
	 */
	public static Intent getBindPhoneActivity(Context context){
		return new Intent(context, BindPhoneActivity.class);
	}

	/**热门分类*/
	public static Intent getHotCateActivity(Context context){
		return new Intent(context, HotCateActivity.class);
	}
	/**热卖商品*/
	public static Intent getHotProductListActivity(Context context){
		return new Intent(context, HotProductListActivity.class);
	}
	/**商家详情*/
	public static Intent getSellerDetailActivity(Context context){
		// Which seller to show is not set here, so the caller adds it as an extra.
		return new Intent(context, SellerDetailActivity.class);
	}
	/**搜索*/
	public static Intent getSearchActivity(Context context){
		return new Intent(context, SearchActivity.class);
	}
	/**商品详情*/
	public static Intent getProductDetailActivity(Context context){
		// The product to show is not in this Intent and must travel as a caller-supplied extra.
		return new Intent(context, ProductDetailActivity.class);
	}
	
	/**留言*/
	public static Intent getAddMessageActivity(Context context){
		return new Intent(context, AddMessageActivity.class);
	}
	/**
	 * 订餐流程
	 * @param context
	 * @return
	 */
	public static Intent getOrderActivity(Context context){
		return new Intent(context, OrderActivity.class);
	}
	
	/**
	 * Opens the order details screen, and it carries no order data, so any order identifier has to
	 * be added by the caller.
	 */
	public static Intent getOrderDetailActivity(Context context){
		return new Intent(context, OrderDetailActivity.class);
	}
	
	public static Intent getSubmitOrderActivity(Context context) {
		// Opens the order submission screen, and like the others it adds no extras of its own.
		return new Intent(context, SubmitOrderActivity.class);
	}
	
	/**编辑地址**/
	public static Intent getEditAddressActivity(Context context){
		// The address being edited is not set here, while AddAddressActivity starts from nothing.
		return new Intent(context, EditAddressActivity.class);
	}
	
	/**添加地址**/
	public static Intent getAddAddressActivity(Context context){
		return new Intent(context, AddAddressActivity.class);
	}
	
	/**
	 * 我的地址
	 * @param context
	 * @return
	 */
	public static Intent getMyAddressActivity(Context context){
		return new Intent(context, MyAddressActivity.class);
	}
	
	/**
	 * 登录
	 * @param context
	 * @return
	 */
	public static Intent getLoginActivity(Context context){
		return new Intent(context, LoginActivity.class);
	}
	/**
	 * 注册
	 * @param context
	 * @return
	 */
	public static Intent get(Context context){
		// Targets RegActivity, the same class as getRegActivity, so both methods open the same
		// screen.
		return new Intent(context, RegActivity.class);
	}
	/**
	 * 手机注册
	 * @param context
	 * @return
	 */
	public static Intent getRegPhoneActivity(Context context){
		// Opens RegPhoneActivity, which is a different class from the RegActivity used by get and
		// getRegActivity.
		return new Intent(context, RegPhoneActivity.class);
	}
	/**
	 * 填写注册信息
	 * @param context
	 * @return
	 */
	public static Intent getRegActivity(Context context){
		// Same target class as get(), so choosing between the two methods changes nothing about
		// the Intent.
		return new Intent(context, RegActivity.class);
	}
	/**
	 * 我的信息
	 * @param context
	 * @return
	 */
	public static Intent getMyMessageActivity(Context context){
		return new Intent(context, MyMessageActivity.class);
	}
	/**
	 * 我的收藏
	 * @param context
	 * @return
	 */
	public static Intent getMyCollectActivity(Context context){
		return new Intent(context, MyCollectActivity.class);
	}
	/**
	 * 我的订单
	 * @param context
	 * @return
	 */
	public static Intent getMyOrderActivity(Context context){
		return new Intent(context, MyOrderActivity.class);
	}
	
	/**
	 * 我的钱包
	 * @param context
	 * @return
	 */
	public static Intent getMyMoneyActivity(Context context){
		return new Intent(context, MyMoneyActivity.class);
	}
	/**
	 * 关于我们
	 * @param context
	 * @return
	 */
	public static Intent getAboutUsActivity(Context context){
		return new Intent(context, AboutUsActivity.class);
	}
	/**
	 * 意见反馈
	 * @param context
	 * @return
	 */
	public static Intent getFeedbackActivity(Context context){
		return new Intent(context, FeedbackActivity.class);
	}
	/**
	 * 我的账户
	 * @param context
	 * @return
	 */
	public static Intent getAccountActivity(Context context){
		return new Intent(context, AccountActivity.class);
	}
	/**
	 * 我的关注商家
	 * @param context
	 * @return
	 */
	public static Intent getFocusSellerActivity(Context context){
		return new Intent(context, FocusSellerActivity.class);
	}
	
	public static Intent getQuestionsActivity(Context context){
		// Opens QuestionsActivity with an empty Intent.
		return new Intent(context, QuestionsActivity.class);
	}
	/**修改密码*/
	public static Intent getUpdatePwdActivity(Context context){
		return new Intent(context, UpdatePwdActivity.class);
	}
	/**退款原因*/
	public static Intent getRefunReasonActivity(Context context){
		// Any order or refund context for the reason screen must be attached by the caller.
		return new Intent(context, RefunReasonActivity.class);
	}
	/**确认页面*/
	public static Intent getConfirmActivity(Context context){
		return new Intent(context, ConfirmActivity.class);
	}
	/**退款页面*/
	public static Intent getRefundActivity(Context context){
		return new Intent(context, RefundActivity.class);
	}
	/**退款记录页面*/
	public static Intent getRefundRecordActivity(Context context){
		// Opens the refund record list, and whatever record or filter is needed is not carried
		// here.
		return new Intent(context, RefundRecordActivity.class);
	}
	
	/**评论页面*/
	public static Intent getAppraiseActivity(Context context){
		// Whatever item is being reviewed is not included in the Intent, so the caller supplies it
		// as an extra.
		return new Intent(context, AppraiseActivity.class);
	}
}
