/*
 * Shows a small centred confirmation window for one order whose ID arrives as an intent extra.
 * Confirming sends that ID to the server and closes the window, and cancelling just closes it. On
 * a success code the launching intent is returned as the result with RESULT_OK and an isUpdate
 * flag, so the caller can tell a confirmed order from a cancelled one, which sets no result here.
 */
package com.ellaza.xyj.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmActivity extends BaseActivity {
    /**订单ID*/
    public static final String KEY_ORDER_ID = "KEY_ORDER_ID";
    
    private TextView              tipsTE;
    private TextView              messageTE;
    private TextView                confirmBtn;
    private TextView                cancelBtn;
    
    
    private String                  orderId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_confirm);
        
        orderId = getIntent().getStringExtra(KEY_ORDER_ID);
        
        Window dialogWindow = getWindow();

        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is half the screen width and height is one third of it, both taken from the width
        // so the box keeps a 3:2 shape. Multiplying before dividing keeps integer precision: a
        // 1080 px wide screen gives 540 by 360.
        lp.width = ScreenUtil.getScreenWidth(this)/2;
        lp.height = ScreenUtil.getScreenWidth(this)*6/18;
        dialogWindow.setAttributes(lp);
        
        initViews();
        initDatas();
    }
    
    @Override
    protected void initDatas() {
    }
    
    @Override
    protected void initViews() {
        tipsTE = (TextView) findViewById(R.id.Text_tips);
        messageTE = (TextView) findViewById(R.id.Text_message);
        confirmBtn = (TextView) findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                confirmOrder();
            }
        });
        cancelBtn = (TextView) findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    private void confirmOrder() {
        NetUtil.getInstance(mContext).confirmOrder(orderId, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    // Any other code shows the server's msg. Either way the window then closes,
                    // while a reply that is not valid JSON leaves it open.
                    if (json.getInt("code") == AppCode.CODE_SUCCESS) {
                        // Reusing the launching intent returns its extras, including the order ID,
                        // along with isUpdate.
                        Intent data = getIntent();
                        data.putExtra("isUpdate", true);
                        setResult(RESULT_OK, data);
                    }
                    else {
                        Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                    finish();
                }
                catch (JSONException e) {
                }
            }
        });
    }
}
