/*
 * Fetches the address of the common-questions page from the server and opens it in a WebView with
 * JavaScript enabled. onCreate calls initViews and then loadData directly, so the empty initDatas
 * plays no part.
 */
package com.ellaza.xyj.app.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import com.ellaza.commonlibs.activity.BaseActivity;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.widget.NavView;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.net.NetUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常见问题
 * @ClassNmae：com.ellaza.xyj.app.activity.user.QuestionsActivity
 */
@SuppressLint("SetJavaScriptEnabled")
public class QuestionsActivity extends BaseActivity {
	
	private WebView mWebView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questions);
		
		NavView navView = (NavView) findViewById(R.id.Nav);
		navView.setOnNavClickListener(new NavView.OnNavClickListener() {
			
			@Override
			public void navClick(int which) {
				finish();
			}
		});
		
		initViews();
		// loadData uses mWebView in its callback, so the view must be looked up first.
		loadData();
	}
	
	@Override
	protected void initDatas() {
		
	}
	
	@Override
	protected void initViews(){
		
		mWebView = (WebView) findViewById(R.id.WebView);
		mWebView.getSettings().setJavaScriptEnabled(true);
	}
	
	private void loadData() {
		NetUtil.getInstance(mContext).loadComProblem(new DefaultAsyncCallback(this) {
			
			
			@Override
			public void onSuccess(String response) {	
				super.onSuccess(response);
				try {
					JSONObject json = new JSONObject(response);
					int code = json.getInt("code");
					// On any other code, or on unparsable JSON, the WebView is left blank.
					if(code == AppCode.CODE_SUCCESS){
						JSONObject data = json.getJSONObject("data");
						String obj = data.getString("obj");
						// Gson fills problemUrl from the field of the same name in the data.obj
						// JSON.
						QuestionBean questionBean = new Gson().fromJson(obj, QuestionBean.class);
						//加载常见问题页面
						mWebView.loadUrl(questionBean.getProblemUrl());
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	
	/**
	 * Holds the one value read from the response, the URL that the WebView loads.
	 */
	class QuestionBean {
		
		private String problemUrl;

		public String getContactUrl() {
			return problemUrl;
		}

		public String getProblemUrl() {
			return problemUrl;
		}
		
		public void setProblemUrl(String problemUrl){
			this.problemUrl = problemUrl;
		}
	}
	
}
