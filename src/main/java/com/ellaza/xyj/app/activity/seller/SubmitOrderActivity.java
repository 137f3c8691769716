/*
 * Lets a user pick one of three payment channels for an order passed in by intent, asks the server
 * to prepare that payment, hands the returned data to the matching payment SDK, and reports the
 * outcome back to the server. The chosen channel is the payType code (0, 1 or 2) that the buttons
 * set and submitOrder sends. Results return by three routes: a handler message from a background
 * Alipay thread, onActivityResult for UnionPay, and a broadcast for WeChat. Each route that
 * reports ends in payOrderCallback with status 1 or 0. The isWXPay and isCallBack flags link the
 * WeChat broadcast to onResume, so that returning from WeChat without a broadcast is treated as
 * failure.
 */
package com.ellaza.xyj.app.activity.seller;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ellaza.commonlibs.activity.BaseActivity;
import com.ellaza.commonlibs.dialog.LoadingDialog;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.widget.NavView;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.bean.OrderBean;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.constants.AppIntent;
import com.ellaza.xyj.app.net.NetUtil;
import com.ellaza.xyj.app.pay.Result;
import com.ellaza.xyj.app.pay.ZfbPayUtil;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitOrderActivity extends BaseActivity{

	/**
	 * Order read from the KEY_DATA extra in initDatas; its order id and total go with every server
	 * request, and its total feeds the analytics event values.
	 */
	private OrderBean mData;
	private TextView totalPriceTxt;
	
	/**
	 * Set by MsgScoreReceiver when a WeChat result broadcast arrives and cleared by onResume; it
	 * tells onResume whether the return from WeChat came with a result.
	 */
	private Boolean isCallBack = false;
	/**
	 * True from the moment the server returns WeChat pay parameters until the next onResume, which
	 * then checks isCallBack.
	 */
	private Boolean isWXPay = false;
	
	/**
	 * Shown when the submit button is pressed and passed to each DefaultAsyncCallback; this class
	 * itself dismisses it only on the WeChat paths in onResume and the receiver.
	 */
	private LoadingDialog mLoadingDialog;
	
	/**
	 * Channel code sent to the server: 0 for Btn_zfb (Alipay), 1 for Btn_yl (UnionPay), 2 for
	 * Btn_wx (WeChat). It starts at 0, so submitting without tapping a button uses code 0.
	 */
	private int payType;
	
	/**
	 * Message code the Alipay thread sets on its result; mHandler does not check it.
	 */
	private final int RQF_PAY = 1;
	
	/**
	 * Intent extra key under which the caller must put a serializable OrderBean; initDatas reads
	 * it at once, so the extra must be present.
	 */
	public static final String KEY_DATA = "KEY_DATA";
	
	/**
	 * Broadcast action MsgScoreReceiver listens for; the WeChat result must be sent as an intent
	 * with this action and an int KEY_RESULT extra.
	 */
	public static final String KEY_LOCATION = "com.ellaza.xyj.app.wxpayMsgService";
	//定义对应的Key
	public static final String KEY_RESULT = "KEY_RESULT";
	
	/**
	 * Target type for Gson when parsing the server's data.obj string; Gson matches fields by name,
	 * so field names must equal the JSON keys. Only the Alipay path and the UnionPay tn read from
	 * it.
	 */
	public class PayBean {
		private String partner;
		private String seller_id;
		private String out_trade_no;
		private String subject;
		private String body;
		private String total_fee;
		private String notifyurl;
		private String _input_charset;
		private String rsa_private;
		private String privateKey;
		private String tn;
		
		/**
		 * Accessor names differ from field names (setTotalfee for total_fee and so on); Gson
		 * ignores them and writes the fields directly.
		 */
		public void setTotalfee(String fee) {
			this.total_fee = fee;
		}

		public String getTotalfee() {
			return this.total_fee;
		}			
		
		public void setBody(String body) {
			this.body = body;
		}

		public String getBody() {
			return this.body;
		}
		
		public void setSubject(String subject) {
			this.subject = subject;
		}

		public String getSubject() {
			return this.subject;
		}
		
		public void setTradeNo(String trade_no) {
			this.out_trade_no = trade_no;
		}

		public String getTradeNo() {
			return this.out_trade_no;
		}
		
		public void setInputCharset(String input) {
			this._input_charset = input;
		}

		public String getInputCharset() {
			return this._input_charset;
		}

		public void setSeller(String seller) {
			seller_id = seller;
		}

		public String getSeller() {
			return this.seller_id;
		}
	
		public void setPrivate(String priva) {
			rsa_private = priva;
		}

		public String getPrivate() {
			return this.rsa_private;
		}

		public String getNotifyurl() {
			return notifyurl;
		}

		public void setNotifyurl(String notifyurl) {
			this.notifyurl = notifyurl;
		}

		public String getPartner() {
			return partner;
		}

		public void setPartner(String partner) {
			this.partner = partner;
		}

		public String getPrivateKey() {
			return privateKey;
		}

		public void setPrivateKey(String privateKey) {
			this.privateKey = privateKey;
		}

		public String getTn() {
			return tn;
		}

		public void setTn(String tn) {
			this.tn = tn;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_order);
		NavView nav = (NavView) findViewById(R.id.Nav);
		// Any nav click, whatever its index, closes the screen.
		nav.setOnNavClickListener(new NavView.OnNavClickListener() {
			
			@Override
			public void navClick(int which) {
				SubmitOrderActivity.this.finish();
			}
		});
		// initViews must run first, because initDatas writes to totalPriceTxt, which initViews
		// looks up.
		initViews();
		initDatas();
	}
	
	@Override
	protected void initViews() {
		// Created here, before any click can call show() on it.
		mLoadingDialog = new LoadingDialog(mContext);
		totalPriceTxt = (TextView)findViewById(R.id.TextView_totalPrice);
		// Local views captured by the click listeners below; each listener marks its own icon
		// selected and the other two unselected.
		ImageView zfbImg = (ImageView)findViewById(R.id.ImageView_zfb);
		ImageView ylImg = (ImageView)findViewById(R.id.ImageView_yl);
		
		ImageView wxImg = (ImageView)findViewById(R.id.ImageView_wx);
		
		findViewById(R.id.Btn_zfb).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				zfbImg.setImageResource(R.drawable.select_icon);
				wxImg.setImageResource(R.drawable.unselect_icon);
				ylImg.setImageResource(R.drawable.unselect_icon);
				payType = 0;
			}
		});
		
		findViewById(R.id.Btn_wx).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				zfbImg.setImageResource(R.drawable.unselect_icon);
				wxImg.setImageResource(R.drawable.select_icon);
				ylImg.setImageResource(R.drawable.unselect_icon);
				payType = 2;
			}
		});
	
		findViewById(R.id.Btn_yl).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				ylImg.setImageResource(R.drawable.select_icon);
				wxImg.setImageResource(R.drawable.unselect_icon);
				zfbImg.setImageResource(R.drawable.unselect_icon);
				payType = 1;
			}
		});
		
		findViewById(R.id.Btn_submitOrder).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The dialog is shown before the request starts and is handed to the request's
				// callback.
				mLoadingDialog.show();
				submitOrder(payType);
			}
		});
	}

	@Override
	protected void initDatas() {
		// If the extra is absent this yields null and the next line throws NullPointerException.
		mData = (OrderBean) getIntent().getSerializableExtra(KEY_DATA);
		
		// Shows the total as a yen string, e.g. total "12.80" displays as ￥12.80.
		totalPriceTxt.setText("￥" + mData.getTotal());
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SubmitOrderActivity"); //统计页面
	    MobclickAgent.onResume(mContext);          //统计时长
		
		// On return from WeChat, if the result broadcast arrived first, isCallBack is true and is
		// just reset; otherwise the return counts as failure, so the dialog closes and a failure
		// toast shows. isWXPay is cleared either way so later resumes skip this check.
		if (isWXPay) {
			if(!isCallBack) {
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				Toast.makeText(this, "支付失败！", Toast.LENGTH_LONG).show();
			} else {
				isCallBack = false;
			}
			isWXPay = false;
		}
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Registers the WeChat result receiver each time the screen starts.
		initRegister();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver held in msgReceiver; it is null only if onStart never ran.
		if(msgReceiver != null) {
			unregisterReceiver(msgReceiver);
		}
	}
	
	private void initRegister() {
		//注册一个广播
		msgReceiver = new MsgScoreReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(KEY_LOCATION);
		// From API 33 (TIRAMISU) an export flag must be given; RECEIVER_NOT_EXPORTED limits
		// delivery to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(msgReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(msgReceiver, intentFilter);
		}
	}
	
	private void submitOrder(final int payType) {
		// Asks the server to prepare payment for the order with the chosen channel and total; the
		// callback then launches the matching client.
		NetUtil.getInstance(mContext).payOrder(mData.getOrderId(), payType, mData.getTotal(), new DefaultAsyncCallback(mContext, mLoadingDialog){
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject result = new JSONObject(response);
					// A missing "code", "data" or "msg" key throws JSONException, which is caught
					// below and only printed.
					if(result.getInt("code") == AppCode.CODE_SUCCESS) {
						JSONObject data = result.getJSONObject("data");
						// WeChat: the six fields from weixinObj go straight into a PayReq. isWXPay
						// is set before launch so onResume can detect a return without a result.
						if (payType == 2) {
							JSONObject wxObj = data.getJSONObject("weixinObj");
							String partnerid = wxObj.getString("partnerid");
							String prepayid = wxObj.getString("prepayid");
							String noncestr = wxObj.getString("noncestr");
							String timestamp = wxObj.getString("timestamp");
							String packagevalue = wxObj.getString("package");
							String sign = wxObj.getString("sign");
							isWXPay = true;
							startWXPay(partnerid, prepayid, noncestr, timestamp, packagevalue, sign);
						} else {
							// Alipay and UnionPay: data.obj holds a JSON string rather than an
							// object, so it is parsed a second time into PayBean.
							String str = data.getString("obj");
							Gson gson = new Gson();
							PayBean d = gson.fromJson(str, PayBean.class);
							if(payType == 0) {
								startZfbClient(d);
							} else if (payType == 1){
								// Starts UnionPay with the tn as returned and mode "00"; its
								// result comes back through onActivityResult.
								UPPayAssistEx.startPayByJAR(SubmitOrderActivity.this, PayActivity.class,
										null, null, d.getTn(), "00");
							}
						}				
					} 
					// The server's msg is shown whether or not code matched CODE_SUCCESS.
					Toast.makeText(SubmitOrderActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	/**
	 * 起微信支付
	 * @param partnerid
	 * @param prepayid
	 * @param noncestr
	 * @param timestamp
	 * @param packagevalue
	 * @param sign
	 */
	private void startWXPay(String partnerid, String prepayid, String noncestr,
			String timestamp, String packagevalue, String sign) {
		
		// The API is created and registered on each call; the same app id goes into req.appId
		// below.
		IWXAPI mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);	//微信主API
		mWxApi.registerApp("YOUR_WX_APP_ID");
		
    	//判断是否安装了微信客户端
		if (!mWxApi.isWXAppInstalled()) {
			Toast toast = Toast.makeText(this, "没有安装微信", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);  
			toast.show();
			return ;
		}

		// 判断当前版本是否支持微信支付API
		if (!mWxApi.isWXAppSupportAPI()) {
			Toast toast = Toast.makeText(this, "当前版本不支持支付功能", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);  
			toast.show();
			return ;
		}

		// The values come from the server unchanged; sendReq hands the request to the WeChat app,
		// whose result arrives later as the KEY_LOCATION broadcast.
		PayReq req = new PayReq();

		req.appId = "YOUR_WX_APP_ID";
		req.partnerId = partnerid;
		req.prepayId = prepayid;
		req.packageValue = packagevalue;
		req.nonceStr = noncestr;
		req.timeStamp = timestamp;
		req.sign = sign;
		mWxApi.sendReq(req);
	}
	
	private void startYlClient(String tn) {
		
		// The tn must hold two parts separated by "@@", the trade number and the mode: "123@@00"
		// gives tn1 "123" and md "00". Without the separator arr[1] throws
		// ArrayIndexOutOfBoundsException.
		String[] arr = tn.split("@@");
		String tn1 = arr[0].trim();
		String md = arr[1].trim();
		int mode = UPPayAssistEx.startPay(this, null, null, tn1, md);
		// -1：未安装银联支付插件
		if (mode == -1){
			//对话框也可以自己选择，为了方便直接调用银联的对话框
	        UPPayAssistEx.installUPPayPlugin(this);
	    }
	}
	
	/**
	 * 起支付宝客户端
	 * @param d
	 */
	private void startZfbClient(PayBean d) {
		// total_fee is parsed as a float, so it must be a decimal string such as "12.80"; the
		// order string is built on the calling thread before the pay thread starts.
		final String orderInfo = ZfbPayUtil.getOrderInfo(d.getPartner(), d.getNotifyurl(), Float.parseFloat(d.getTotalfee()), 
				d.getTradeNo(), d.getSubject(), d.getBody(), null, d.getPrivate(), d.getSeller());
		Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the payment ends; its result string is handed to
                // mHandler so it is handled on the main thread.
                PayTask alipay = new PayTask(SubmitOrderActivity.this);
                String result = alipay.pay(orderInfo);

                Message msg = new Message();
                msg.what = RQF_PAY;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
		};
            // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
	}
	
	/**
	 * Reports the outcome to the server: 1 after a successful payment, 0 after failure or
	 * cancellation. Only a confirmed status 1 moves on: the order list opens with KEY_PAY_STATUS
	 * true and KEY_INDEX 2, and this screen finishes; a confirmed 0 does nothing further.
	 */
	private void payOrderCallback(final int paySta) {
		NetUtil.getInstance(mContext).payOrdCallback(mData.getOrderId(), paySta, mData.getTotal(), new DefaultAsyncCallback(mContext, mLoadingDialog){
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject result = new JSONObject(response);
					if(result.getInt("code") == AppCode.CODE_SUCCESS) {
						
						if (paySta == 1) {
							Intent i = AppIntent.getMyOrderActivity(mContext);
							i.putExtra("KEY_PAY_STATUS", true);
							i.putExtra("KEY_INDEX", 2);
							startActivity(i);
							SubmitOrderActivity.this.finish();
							Toast.makeText(SubmitOrderActivity.this, "支付成功！", Toast.LENGTH_LONG).show();
						}
					} else {
						// A non-success code shows the server's message and leaves the user on
						// this screen.
						Toast.makeText(SubmitOrderActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there; every
	 * message is treated as an Alipay result string.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Result resultObj = new Result((String)msg.obj);
                resultObj.parseResult();
                // Only resultCode "9000" counts as success; any other value reports status 0.
                if("9000".equals(resultObj.resultCode)) {
                	payOrderCallback(1);
                	Map<String, String> ZFBm = new HashMap<String, String>();  
					ZFBm.put("zhifubaoPay", "zhifubaoPay");	
					// The event value is the total truncated to an int, e.g. "12.80" becomes 12.
					MobclickAgent.onEventValue(mContext, "zhifubaoPay",  //支付宝
							ZFBm, (int)Double.parseDouble(mData.getTotal()));
					Map<String, String> m = new HashMap<String, String>();  
					m.put("zhifubao", "zhifubao");	
					MobclickAgent.onEventValue(mContext, "Amount",  
							m, (int)Double.parseDouble(mData.getTotal()));
                } else {
                	payOrderCallback(0);
                }
                // Shows resultStatus from Result for both outcomes.
                Toast.makeText(SubmitOrderActivity.this, resultObj.resultStatus, Toast.LENGTH_SHORT).show();
            }
    };

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null data intent ends here with no server report and no toast.
		if (data == null) {
			return;
		}
		String msg = "";
		// 取出银联返回的支付结果
		String str = data.getExtras().getString("pay_result");
		// pay_result is matched ignoring case; a value other than success, fail or cancel shows an
		// empty toast and reports nothing.
		if (str.equalsIgnoreCase("success")) {
			msg = "支付成功！";
			payOrderCallback(1);
			Map<String, String> YLm = new HashMap<String, String>();  
			YLm.put("yinlianPay", "yinlianPay");	
			MobclickAgent.onEventValue(mContext, "yinlianPay",  //银联
					YLm, (int)Double.parseDouble(mData.getTotal()));
			Map<String, String> m = new HashMap<String, String>();  
			m.put("yinlian", "yinlian");	
			MobclickAgent.onEventValue(mContext, "Amount",  
					m, (int)Double.parseDouble(mData.getTotal()));

			
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
			payOrderCallback(0);
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
			// Cancellation is reported to the server as status 0, the same as failure.
			payOrderCallback(0);
		}
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();	
	}

	/**
	 * Set by initRegister; onDestroy unregisters it.
	 */
	private MsgScoreReceiver msgReceiver;
	/**
    *广播接收，接收微信支付结果
    */
   public class MsgScoreReceiver extends BroadcastReceiver{
       @Override
       public void onReceive(Context context, Intent intent) {
           // Intents with another action are ignored; the result defaults to 0 when KEY_RESULT is
           // missing, which counts as success.
           if(intent != null && KEY_LOCATION.equals(intent.getAction())) {
               int result = intent.getIntExtra(KEY_RESULT, 0);
               Log.v("onReceive", "The Result is "+ result);
               // Set before any branch so onResume knows a result arrived, whatever the outcome.
               isCallBack = true;
              
               // 0 is success: report status 1 and log the analytics events. Failure and cancel
               // only show a message and close the dialog; no status 0 is sent to the server on
               // this path.
               if(result == 0) {
            	   payOrderCallback(1);
            	   Map<String, String> WXm = new HashMap<String, String>();  
            	   WXm.put("weixinPay", "weixinPay");	
            	   MobclickAgent.onEventValue(mContext, "weixinPay",  //微信
            			   WXm, (int)Double.parseDouble(mData.getTotal()));
            	   Map<String, String> m = new HashMap<String, String>();  
            	   m.put("weixin", "weixin");	
            	   MobclickAgent.onEventValue(mContext, "Amount",  
            			   m, (int)Double.parseDouble(mData.getTotal()));
               } else {
            	   String Msg = "";
            	   // -2 and -1 get messages; any other non-zero code shows an empty toast.
            	   if(result == -2) {
            		   Msg = "用户取消了支付";
            	   } else if (result == -1) {
            		   Msg = "支付失败！";
            	   } 
            	   Toast.makeText(mContext, Msg, Toast.LENGTH_SHORT).show();
            	   mLoadingDialog.dismiss();
            	   Log.v("onReceive2222", "The Result is "+ result);
               }
           }
       }
       
   }

   @Override
   protected void onPause() {
   	super.onPause();
   	// Ends the page and session timing started in onResume.
   	MobclickAgent.onPageEnd("SubmitOrderActivity");
   	MobclickAgent.onPause(mContext);
   }
}
