package com.ellaza.xyj.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ellaza.commonlibs.activity.BaseActivity;
import com.ellaza.commonlibs.widget.NavView;
import com.ellaza.xyj.app.R;

public class FindPwd2Activity extends BaseActivity {

	private EditText acodeEt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd2);
		
		NavView navView = (NavView) findViewById(R.id.Nav);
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
		acodeEt = (EditText) findViewById(R.id.EditText_acode);
		
		findViewById(R.id.Btn_submit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				String mcode = getIntent().getStringExtra(FindPwd3Activity.KEY_MCODE);
				String acode = acodeEt.getText().toString();
				if (mcode.equals(acode)) {
					Intent data = getIntent();
					data.setClass(mContext, FindPwd3Activity.class);
					startActivity(data);
					finish();
				}
				else {
					Toast.makeText(mContext, "验证码不正确！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
