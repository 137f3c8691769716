/*
 * Shows a withdrawal form that loads the account balance and submits a cash request for one of
 * three payout types. The three image listeners set the shared wdType and show only the matching
 * input container. The submit button reads wdType to decide which fields to validate and send.
 * initViews must run before initDatas, because initDatas writes into views that initViews looks
 * up. After the server accepts a request, the form is cleared and the hosting activity is told to
 * switch to the record list.
 */
package com.ellaza.xyj.app.fragment.money;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.commonlibs.dialog.LoadingDialog;
import com.ellaza.commonlibs.fragment.BaseFragment;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.util.TextUtil;
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.user.MyMoneyActivity;
import com.ellaza.xyj.app.bean.MoneyBean;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.net.NetUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * title:我的钱包提现布局
 */
public class MoneyFragment extends BaseFragment {

	/**
	 * Shared by both requests: it is shown before each call and handed to that call's callback.
	 */
	private LoadingDialog mLoadingDialog;
	//账号名称、可提现金额、提现金额
	private TextView nameTxt,moneyTxt;
	/**
	 * Amount text read on submit and cleared by setAllTonormal after a successful request.
	 */
	private EditText moneyEt;
	//提现账号信息
	private View zfbView,ylView,wxView;
	//提现账号类型
	private ImageView zfbImg,ylImg,wxImg;

	
	//当前提现类型(支付宝/银联/微信）
	private int wdType=0;//默认支付宝
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_money, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The order matters: initDatas sets text on nameTxt and moneyTxt, which are only assigned
		// in initViews.
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
		// Reads MyApp.user directly, so the user must already be set when this fragment starts.
		nameTxt.setText("欢迎您，"+MyApp.user.getNickname());	
		// Placeholder until getAccoBalan's response replaces it; it stays at 0.00 on an error code
		// or an empty balance.
		moneyTxt.setText("0.00");	
		getAccoBalan();
	}

	/**
	 * Input fields for each payout type; submit reads only the group matching wdType, but
	 * setAllTonormal clears all of them.
	 */
	private EditText zfbUEt,zfbAccount,
					wxUEt,wxAccount,
					ylUEt,ylBankEt,ylAccount,ylAccPlace;

	@Override
	protected void initViews() {
		
		mLoadingDialog=new LoadingDialog(mContext);
		mLoadingDialog.setMessage("loading...");
		
		nameTxt=(TextView)findViewById(R.id.TextView_name);
		moneyTxt=(TextView)findViewById(R.id.TextView_money);
		moneyEt=(EditText)findViewById(R.id.EditText_money);
		
		zfbView=findViewById(R.id.container_zfb);
		ylView=findViewById(R.id.container_yl);
		wxView=findViewById(R.id.container_wx);
		zfbImg=(ImageView)findViewById(R.id.withdraw_zfb);
		ylImg=(ImageView)findViewById(R.id.withdraw_yl);
		wxImg=(ImageView)findViewById(R.id.withdraw_wx);
		
		// Starting state matches wdType's default of 0: the zfb container is visible and its icon
		// is selected.
		zfbView.setVisibility(View.VISIBLE);
		zfbImg.setImageResource(R.drawable.icon_withdraw_select);
		
		zfbUEt=(EditText)findViewById(R.id.EditText_account_name);
		zfbAccount=(EditText)findViewById(R.id.EditText_account_num);
		wxUEt=(EditText)findViewById(R.id.EditText_account_wxname);
		wxAccount=(EditText)findViewById(R.id.EditText_account_wxnum);
		ylUEt=(EditText)findViewById(R.id.EditText_account_ylname);
		ylBankEt=(EditText)findViewById(R.id.EditText_account_bankname);
		ylAccount=(EditText)findViewById(R.id.EditText_account_ylnum);
		ylAccPlace=(EditText)findViewById(R.id.EditText_account_bankwhere);
		
		//支付宝
		zfbImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type codes used by submit are 0 for zfb, 1 for yl and 2 for wx. Each listener
				// shows exactly one container, so the visible form always matches wdType.
				wdType=0;
				zfbView.setVisibility(View.VISIBLE);
				zfbImg.setImageResource(R.drawable.icon_withdraw_select);
				
				ylView.setVisibility(View.GONE);
				ylImg.setImageResource(R.drawable.icon_withdraw_normal);

				wxView.setVisibility(View.GONE);
				wxImg.setImageResource(R.drawable.icon_withdraw_normal);
			}
		});
		//微信
		wxImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wdType=2;
				wxView.setVisibility(View.VISIBLE);
				wxImg.setImageResource(R.drawable.icon_withdraw_select);
				
				zfbView.setVisibility(View.GONE);
				zfbImg.setImageResource(R.drawable.icon_withdraw_normal);

				ylView.setVisibility(View.GONE);
				ylImg.setImageResource(R.drawable.icon_withdraw_normal);
			}
		});
		//银联
		ylImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wdType=1;
				ylView.setVisibility(View.VISIBLE);
				ylImg.setImageResource(R.drawable.icon_withdraw_select);
				
				zfbView.setVisibility(View.GONE);
				zfbImg.setImageResource(R.drawable.icon_withdraw_normal);

				wxView.setVisibility(View.GONE);
				wxImg.setImageResource(R.drawable.icon_withdraw_normal);
			}
		});
		
		// Checks run in order: amount; then, for type 1 only, bank name and bank place; then name
		// and account for every type. The first empty field shows a toast and returns, so no
		// request is sent.
		findViewById(R.id.Btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fields that the chosen type does not use stay empty strings, so types 0 and 2
				// send an empty bank name and bank place.
				String userName="";    //姓名
				String account="";       //账号
				String bankName="";     //开户行
				String bankPlace="";    //所在省市
				
				String money=moneyEt.getText().toString();    //金额
				// Only emptiness is checked here; the amount text is passed on exactly as typed.
				if(TextUtil.isEmpty(money)){
					Toast.makeText(mContext, "请输入提现金额！", Toast.LENGTH_SHORT).show();
					return;
				}
				if(wdType==0){
					userName=zfbUEt.getText().toString();
					account=zfbAccount.getText().toString();
				}else if(wdType==1){
					userName=ylUEt.getText().toString();
					account=ylAccount.getText().toString();
					bankName=ylBankEt.getText().toString();
					bankPlace=ylAccPlace.getText().toString();
					if(TextUtil.isEmpty(bankName)){
						Toast.makeText(mContext, "请输入开户行名称！", Toast.LENGTH_SHORT).show();
						return;
					}
					if(TextUtil.isEmpty(bankPlace)){
						Toast.makeText(mContext, "请输入开户行所在省市！", Toast.LENGTH_SHORT).show();
						return;
					}
				}else if(wdType==2){
					userName=wxUEt.getText().toString();
					account=wxAccount.getText().toString();
				}
				
				if(TextUtil.isEmpty(userName)){
					Toast.makeText(mContext, "请输入姓名！", Toast.LENGTH_SHORT).show();
					return;
				}
				if(TextUtil.isEmpty(account)){
					Toast.makeText(mContext, "请输入提现账号！", Toast.LENGTH_SHORT).show();
					return;
				}
				
				mLoadingDialog.show();
				submit(money, account, userName, wdType, bankName, bankPlace);
				
			}
		});
		
	}
	
	
    // 提现提交
 	private void submit(String money,String number,String uname,int type,String whickbank,String bankCity){
 		// wdType arrives here as type, and the loading dialog is passed to the callback together
 		// with the activity.
 		NetUtil.getInstance(mContext).addCash(money, number, uname, type, whickbank, bankCity,new DefaultAsyncCallback(getActivity(),mLoadingDialog) {
 			@Override
 			public void onSuccess(String s) {
 				super.onSuccess(s);
 				try {
 					JSONObject json=new JSONObject(s);
 					// The cast requires the host activity to be MyMoneyActivity; on success the
 					// form is reset before the host switches views.
 					if(json.getInt("code")==AppCode.CODE_SUCCESS){
 						setAllTonormal();
 						((MyMoneyActivity) getActivity()).successToList();
 					}
 			    	// The server's msg is shown for both the success code and failure codes.
 			    	Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
 				} catch (JSONException e) {
 					// If the response cannot be parsed, the error is only logged and the form
 					// keeps its input.
 					e.printStackTrace();
 				}
 			}
 		});
 	}
 	//获取账户余额
 	private void getAccoBalan(){
 		mLoadingDialog.show();
 		NetUtil.getInstance(mContext).getAccoBalan(new DefaultAsyncCallback(getActivity(),mLoadingDialog) {
 			@Override
 			public void onSuccess(String s) {
 				super.onSuccess(s);
 				try {
 					JSONObject json=new JSONObject(s);
 					if(json.getInt("code")==AppCode.CODE_SUCCESS){
 						JSONObject jObj=json.getJSONObject("data");
 						// data.obj is read as a string and then parsed a second time by Gson into
 						// MoneyBean.
 						String  obj=jObj.getString("obj");
   						MoneyBean d=new Gson().fromJson(obj,MoneyBean.class);
   						// If the balance is empty, the 0.00 set in initDatas is left in place.
   						if(!TextUtil.isEmpty(d.getUserAccBalan())){
   							moneyTxt.setText(d.getUserAccBalan());
   						}
 					}else{
 						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
 					}
 				} catch (JSONException e) {
 					e.printStackTrace();
 				}
 			}
 		});
 	}
    /**
     * 成功后恢复状态
     */
	private void setAllTonormal() {
		// Clears every type's fields, but wdType and the visible container stay as they were.
		moneyEt.setText(null);
		zfbUEt.setText(null);
		zfbAccount.setText(null);
		wxUEt.setText(null);
		wxAccount.setText(null);
		ylUEt.setText(null);
		ylBankEt.setText(null);
		ylAccount.setText(null);
		ylAccPlace.setText(null);
	}
}
