/*
 * Lets the user type feedback and send it to the server, and lists contact entries fetched from
 * the server, each with an icon, its text and a copy button. onCreate builds the views first, then
 * initDatas sets up image options and loads contacts, which needs the loading dialog and the
 * contact container created by initViews. A successful submission closes the screen, and the
 * server's msg is toasted for any reply that parses.
 */
package com.ellaza.xyj.app.activity.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.commonlibs.activity.BaseActivity;
import com.ellaza.commonlibs.dialog.LoadingDialog;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.util.TextUtil;
import com.ellaza.commonlibs.widget.NavView;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.net.NetUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {

	private EditText contentEt;

	private LoadingDialog mLoadingDialog;

	private LinearLayout contanierContact;
	/**
	 * Filled by Gson from each element of data.items, so the JSON keys must match the field names
	 * content and imgUrl.
	 */
	class ContactBean {
		private String content;
		private String imgUrl;
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getImgUrl() {
			return imgUrl;
		}
		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
		
	}
	
	private DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		NavView navView = (NavView) findViewById(R.id.Nav);
		navView.setOnNavClickListener(new NavView.OnNavClickListener() {

			@Override
			public void navClick(int which) {
				finish();
			}
		});

		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
		// Icons load rounded, with the default head icon standing in while loading, for an empty
		// URL and on failure. RGB_565 uses half the memory per pixel of ARGB_8888, and results are
		// cached both in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(
				R.drawable.default_head_icon)
				.showImageOnLoading(R.drawable.default_head_icon)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(R.drawable.default_head_icon)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(200))
				.build();
		
		loadContacts();
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		mLoadingDialog.setMessage("loading...");

		contentEt = (EditText) findViewById(R.id.EditText_content);

		findViewById(R.id.Btn_submit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Blank text is rejected with a toast before any request. Only then is the
						// dialog shown, and the callback is given that same dialog.
						String con = contentEt.getText().toString();
						if (TextUtil.isEmpty(con)) {
							Toast.makeText(mContext, "请输入反馈内容！",
									Toast.LENGTH_SHORT).show();
						} else {
							mLoadingDialog.show();
							addFeedback(con);
						}
					}
				});
		
		contanierContact = (LinearLayout) findViewById(R.id.Contanier_contact);
	}

	private void addFeedback(String con) {
		NetUtil.getInstance(mContext).addFeedback(con,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							// The msg toast also shows on success, after finish is called, so the
							// user sees the server's reply in both cases.
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								finish();
							}
							Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	private void loadContacts() {
		// The dialog shown here is the one created in initViews, which is why onCreate calls
		// initViews before initDatas.
		mLoadingDialog.show();
		NetUtil.getInstance(mContext).contMode(new DefaultAsyncCallback(mContext, mLoadingDialog) {

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					if (json.getInt("code") == AppCode.CODE_SUCCESS) {
						 // items is read as a JSON string and parsed into a typed list through a
						 // TypeToken, which keeps the list's element type for Gson. Entries are
						 // added in the order returned, and any other code adds nothing.
						 String items = json.getJSONObject("data").getString("items");
						 
						 Type typeOfT = new TypeToken<List<ContactBean>>() {}.getType();
	                     List<ContactBean> temp = new Gson().fromJson(items, typeOfT);

	                     for (ContactBean d : temp) {
	                    	 createContactItem(d);
	                     }
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void createContactItem(final ContactBean d) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.view_feedback_contact_item, null);
		
		ImageView icon = (ImageView) v.findViewById(R.id.ImageView_item_icon);
		TextView content = (TextView) v.findViewById(R.id.TextView_item_content);
		
		ImageLoader.getInstance().displayImage(d.getImgUrl(), icon, options);
		// Each full-width colon gets a line break after it so the label and the value sit on
		// separate lines: "A：B" becomes "A：" over "B". The copy button copies the unmodified text.
		content.setText(d.getContent().replace("：", "：\n"));
		
		v.findViewById(R.id.Btn_item_copy).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				copy.setText(d.getContent());
				
				Toast.makeText(mContext, "复制成功！", Toast.LENGTH_SHORT).show();
			}
		});
		
		contanierContact.addView(v);
	}
}
