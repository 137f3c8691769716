/*
 * Collects three scores for an order — shipping speed, service attitude and match to description —
 * and submits them. The order id arrives in the KEY_ORDER_ID extra. A successful submit returns
 * RESULT_OK with isUpdate=true to the caller and closes the screen.
 */
package com.ellaza.xyj.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.commonlibs.activity.BaseActivity;
import com.ellaza.commonlibs.dialog.LoadingDialog;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.widget.NavView;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.net.NetUtil;
import com.ellaza.xyj.app.widget.TouchGradeView;

import org.json.JSONException;
import org.json.JSONObject;

public class AppraiseActivity extends BaseActivity {

	/**
	 * Intent extra key the caller sets. If it is missing, orderId stays null and is passed to the
	 * request unchanged.
	 */
	public static final String KEY_ORDER_ID="KEY_ORDER_ID";
	private LoadingDialog mLoadingDlg;
	private TouchGradeView rateView,serviceView,realView;
	private TextView submitBtn; 
	private String orderId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appraise);
		orderId = getIntent().getStringExtra(KEY_ORDER_ID);
		NavView navView = (NavView)findViewById(R.id.Nav);
		navView.setOnNavClickListener(new NavView.OnNavClickListener() {
			@Override
			public void navClick(int which) {
				finish();
			}
		});
		initViews();
	}


	@Override
	protected void initDatas() {

	}


	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		rateView = (TouchGradeView)findViewById(R.id.Grade_rate);
		serviceView = (TouchGradeView)findViewById(R.id.Grade_service);
		realView = (TouchGradeView)findViewById(R.id.Grade_real);
		submitBtn = (TextView)findViewById(R.id.btn_submit);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float rateScore = rateView.getScore();
				float serviceScore = serviceView.getScore();
				float realScore = realView.getScore();
				// A score of 0 means that row is unrated. The checks stop at the first unrated
				// row, so only one prompt appears per tap.
				if (rateScore == 0) {
					Toast.makeText(mContext, "请评价发货速度！",Toast.LENGTH_LONG).show();
				} else if (serviceScore == 0) {
					Toast.makeText(mContext, "请评价服务态度！",Toast.LENGTH_LONG).show();
				}else if (realScore == 0) {
					Toast.makeText(mContext, "请评价描述相符！",Toast.LENGTH_LONG).show();
				} else {
					mLoadingDlg.show();
					// Scores are sent as text, e.g. 4.0f becomes "4.0".
					commentOrder(String.valueOf(rateScore),String.valueOf(serviceScore),String.valueOf(realScore));
				}
			}
		});
	}
	
	private void commentOrder(String rate,String service,String real) {
		NetUtil.getInstance(mContext).commenOrder(orderId, rate, service, real, new DefaultAsyncCallback(AppraiseActivity.this,mLoadingDlg) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.getInt("code") == AppCode.CODE_SUCCESS) {
						// The launching intent is reused, so the caller gets back its own extras
						// plus isUpdate.
						Intent intent = getIntent();
						intent.putExtra("isUpdate", true);
						setResult(RESULT_OK,intent);
						finish();
					}
					// This runs for both success and failure, showing the server's msg either way.
					Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
