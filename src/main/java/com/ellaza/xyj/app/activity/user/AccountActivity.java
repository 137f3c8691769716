/*
 * Lets the user view and edit their account: nickname and head icon, plus links to the
 * phone-binding, address and password screens. The profile is fetched again on every onResume and
 * fills the nickname field, the phone row and the head icon. An image picked from the album or the
 * camera is uploaded, and the returned path is then saved through addProfile. Pressing send or
 * Enter in the nickname field saves the typed name with the current logo. The logo field carries
 * the latest image URL between these calls, and mLoadingDialog is shared by all of the requests.
 */
package com.ellaza.xyj.app.activity.user;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.commonlibs.activity.BaseActivity;
import com.ellaza.commonlibs.dialog.LoadingDialog;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.util.ImageUtil;
import com.ellaza.commonlibs.util.ScreenUtil;
import com.ellaza.commonlibs.util.SharedPreferencesUtil;
import com.ellaza.commonlibs.widget.KeyValueRow;
import com.ellaza.commonlibs.widget.NavView;
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.bean.UserBean;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.constants.AppIntent;
import com.ellaza.xyj.app.net.NetUtil;
import com.easemob.applib.utils.HXPreferenceUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的帐户
 */
public class AccountActivity extends BaseActivity {
	private ImageView headIcon;
	private KeyValueRow teleRow;
	private EditText nickNameEt;
	
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	public final static int REQ_CAMERA = 1;
	public final static int REQ_ALBUM = 2;
	private LoadingDialog mLoadingDialog;
	/**
	 * Current head-icon URL. It is seeded from the stored user in initViews, replaced by
	 * loadProfile and by a successful upload, and sent with every nickname save.
	 */
	private String logo;
	private DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		NavView navView = (NavView)findViewById(R.id.Nav);
		navView.setOnNavClickListener(new NavView.OnNavClickListener() {
			@Override
			public void navClick(int which) {
				finish();
			}
		});
		initViews();
		// The default head icon is shown while loading, for an empty URL and on failure; images
		// are drawn rounded and cached both in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_head_icon).showImageOnLoading(R.drawable.default_head_icon)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(R.drawable.default_head_icon).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(200, 0)).build();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the profile after the user returns from
		// the bind-phone, address or password screens.
		initDatas();
	}
	
	@Override
	protected void initDatas() {
		// The profile request is skipped while MyApp.uid is null.
		if (MyApp.uid != null) {
		   loadProfile();
		}
	}


	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		// Reading the stored icon URL first means a nickname save made before loadProfile answers
		// still sends the existing icon.
		logo = MyApp.user.readUser(mContext).getImgUrl();
		headIcon = (ImageView)findViewById(R.id.ImageView_headIcon);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)headIcon.getLayoutParams();
		// Makes the icon square at one sixth of the screen width, e.g. 120 px on a 720 px wide
		// screen. The cast requires the icon's parent to be a LinearLayout.
		lp.width = ScreenUtil.getScreenWidth(mContext)/6;
		lp.height = lp.width;
		headIcon.setLayoutParams(lp);
		headIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectLoadImgActions();
			}
		});
		nickNameEt = (EditText)findViewById(R.id.EditText_name);
		nickNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false lets default editor handling continue.
				if ((actionId == EditorInfo.IME_ACTION_SEND)
						|| ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
					// Either the IME send action or an Enter key event saves the field's text
					// together with the current logo.
					String name = nickNameEt.getText().toString();
					addProfile(name,logo);
				}
				return false;
			}
		});
		teleRow = (KeyValueRow)findViewById(R.id.Row_phone);
		teleRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getBindPhoneActivity(mContext);
				startActivity(intent);
				
			}
		});
		findViewById(R.id.Row_address).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(AppIntent.getMyAddressActivity(mContext));
			}
		});
		findViewById(R.id.Row_password).setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				startActivity(AppIntent.getUpdatePwdActivity(mContext));
			}
		});
	}
	
	private void uploadHeadIcon(InputStream inputStream) {
		mLoadingDialog.show();
		NetUtil.getInstance(mContext).upload(inputStream, new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				// flag records that addProfile has taken over the shared dialog. The finally block
				// dismisses the dialog only when the upload did not lead on to addProfile, so it
				// stays up across both requests.
				boolean flag = false;
				try {
					JSONObject json = new JSONObject(response);
					if (json.getInt("code") == AppCode.CODE_SUCCESS) {
						logo = json.getString("path");
						ImageLoader.getInstance().displayImage(logo, headIcon, options);
						flag = true;
						// The new path is saved with the nickname held in MyApp.user, not with the
						// text currently in the field.
						addProfile(MyApp.user.getNickname(),logo);
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					if (!flag && mLoadingDialog != null) {
						mLoadingDialog.dismiss();
					}
				}
			}
			
			@Override
			public void onFail(int statusCode, String content) {
				super.onFail(statusCode, content);
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
			}
		});
	}
	

	private void selectLoadImgActions() {
		new AlertDialog.Builder(this).setTitle("选择方式")
		     .setItems(new String[]{"相册","拍照"}, new DialogInterface.OnClickListener() {			
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Item 0 is the album and item 1 the camera, matching the order of the array
					// above.
					if (which == 0) {
						loadImgFromAlbum();
					} else {
						loadImgFromCamera();
					}
				}
			}).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without an output URI the camera returns only a thumbnail Bitmap in the data extra. It
		// is uploaded as is, while album images are compressed first.
		if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) { // 相机
			Bundle bundle = data.getExtras();
			Bitmap bmp = (Bitmap) bundle.get("data");
			InputStream inputStream = ImageUtil.bitmapToInputStream(bmp);
			uploadHeadIcon(inputStream);
		} else if (requestCode == REQ_ALBUM && resultCode == RESULT_OK) { // 相册
			ContentResolver resolver = getContentResolver();
			Uri originalUri = data.getData();
			Bitmap bmp;
			try {
				// Loads the full image behind the chosen content URI. If it cannot be opened, the
				// exception is only logged and nothing is uploaded.
				bmp = MediaStore.Images.Media.getBitmap(resolver, originalUri);
				bmp = ImageUtil.compressBmpFromBmp(bmp);
				InputStream inputStream = ImageUtil.bitmapToInputStream(bmp);
				uploadHeadIcon(inputStream);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void loadImgFromAlbum() {
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setType("image/*");
		startActivityForResult(openAlbumIntent, REQ_ALBUM);
	}
	
	private void loadImgFromCamera() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, REQ_CAMERA);
	}
	
	
	private void loadProfile() {
		// Unlike the upload and save requests, this one does not call show() on mLoadingDialog
		// before starting.
		NetUtil.getInstance(mContext).loadProfile(new DefaultAsyncCallback(mContext,mLoadingDialog) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.getInt("code") == AppCode.CODE_SUCCESS) {
						JSONObject data = json.getJSONObject("data");
						UserBean userBean = new Gson().fromJson(data.getString("obj"), UserBean.class);
						// Updating logo here makes a later nickname save send the server's current
						// icon URL.
						logo = userBean.getImgUrl();
						nickNameEt.setText(userBean.getNickname());
						teleRow.setValue(userBean.getTelephone());
						ImageLoader.getInstance().displayImage(userBean.getImgUrl(), headIcon, options);
						
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void addProfile(String name,String imgUrl) {
		mLoadingDialog.show();
		NetUtil.getInstance(mContext).addProfile(name,imgUrl, new DefaultAsyncCallback(mContext,mLoadingDialog) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.getInt("code") == AppCode.CODE_SUCCESS) {
						JSONObject data = json.getJSONObject("data");
						UserBean userBean = new Gson().fromJson(data.getString("obj"), UserBean.class);
						// The profile echoed by the server is copied into the shared user and
						// persisted, and then the icon is redrawn from logo.
						MyApp.user.setImgUrl(userBean.getImgUrl());
						MyApp.user.setNickname(userBean.getNickname());
						MyApp.user.setTelephone(userBean.getTelephone());
						MyApp.user.writeUser(mContext);
						ImageLoader.getInstance().displayImage(logo, headIcon, options);
						// The chat library's nick and avatar are read from the NICK_NAME and
						// HEAD_ICON preferences after writeUser, so anything writeUser stores
						// under those keys is picked up.
						HXPreferenceUtils.getInstance().setCurrentUserNick(SharedPreferencesUtil.read(mContext, "NICK_NAME"));
						HXPreferenceUtils.getInstance().setCurrentUserAvatar(SharedPreferencesUtil.read(mContext, "HEAD_ICON"));
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
