/*
 * Bottom-anchored picker window for choosing a reason to cancel an order. onCreate reads the order
 * id from the launching intent, sizes the window, wires the picker and the done button, and then
 * requests the reason list. The loaded list fills the picker and seeds reasonStr with the current
 * selection. Tapping done sends the order id and reasonStr to the cancel call and, on a success
 * code, returns RESULT_OK with isUpdate set before closing.
 */
package com.ellaza.xyj.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.commonlibs.activity.BaseActivity;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.util.ScreenUtil;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.net.NetUtil;
import com.ellaza.xyj.app.widget.ScrollPickerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefunReasonActivity extends BaseActivity {

	/**
	 * Intent extra holding the id of the order to cancel; it is read once in onCreate.
	 */
	public static final String KEY_ORDER_ID="KEY_ORDER_ID";
	
	private ScrollPickerView spv;
	private TextView doneBtn; 
	/**
	 * reasonStr stays null until the list loads or the user scrolls, so a tap on done before then
	 * sends a null reason.
	 */
	private String reasonStr,orderId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund);
		orderId=getIntent().getStringExtra(KEY_ORDER_ID);
		Window window=getWindow(); 
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		// The window height scales with screen width, not height: a 1080-pixel-wide screen gives
		// 1080*3/5 = 648 pixels.
		wl.height = ScreenUtil.getScreenWidth(this)*3/5 ;
		window.setAttributes(wl);

		initViews();
		initDatas();
	}
	
	@Override
	protected void initDatas() {
		loadReason();
	}

	@Override
	protected void initViews() {
		 doneBtn=(TextView)findViewById(R.id.Btn_done);
		 doneBtn.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View v) {
				cancelOrder();
			}
		});
		spv = (ScrollPickerView) findViewById(R.id.spv_reason);
		spv.setSelected(3);
		spv.setOnSelectListener(new ScrollPickerView.onSelectListener(){
			@Override
            public void onSelect(String text){	
				reasonStr=text;
            }        
        });
		ViewGroup.LayoutParams spvlayout=spv.getLayoutParams();
		spvlayout.width=ViewGroup.LayoutParams.MATCH_PARENT;
		// The picker height is 2/5 of the screen width, which is 432 of the 648-pixel window on a
		// 1080-wide screen.
		spvlayout.height=ScreenUtil.getScreenWidth(this)*2/5;
		spv.setLayoutParams(spvlayout);
	}

	private void loadReason(){
		NetUtil.getInstance(mContext).getReasonList("1", new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject json=new JSONObject(t);
					if (json.getInt("code")==AppCode.CODE_SUCCESS) {
						List<String> reasonlist=new ArrayList<String>();
						JSONArray items=json.getJSONObject("data").getJSONArray("items");
						for (int i = 0; i < items.length(); i++) {
							reasonlist.add(items.getJSONObject(i).getString("reason"));
						}
						for (int i = 0; i < items.length(); i++) {
			            	reasonlist.add(items.getJSONObject(i).getString("reason"));
			            }
						spv.setData(reasonlist);
						// Seeds reasonStr from the picker's current row, so a reason is set even
						// if the user never scrolls.
						reasonStr=spv.getSelectedStr();
					}
				} catch (JSONException e) {}									
			}			
		} );
	}
	
	private void cancelOrder(){
		NetUtil.getInstance(mContext).cancelOrder(orderId, reasonStr, "1", new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);				
				try {
					JSONObject json=new JSONObject(t);
					if (json.getInt("code")==AppCode.CODE_SUCCESS) {
						Intent intent=getIntent();
						intent.putExtra("isUpdate", true);
						// The launching intent is reused as the result, so the caller receives
						// isUpdate=true together with RESULT_OK.
						setResult(RESULT_OK,intent);
					}else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_LONG).show();
					}
					// Runs for both outcomes, so a server error shows its msg and still closes the
					// window; only a JSON parse failure keeps it open.
					finish();
				} catch (JSONException e) {}							
			}
		});
	}
	
}
