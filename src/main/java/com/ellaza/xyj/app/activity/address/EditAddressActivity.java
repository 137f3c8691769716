/*
 * Edits one address record fetched by id: a name, phone, address, ID number and photos of both
 * sides of an ID card. It then submits the record back to the server. On start the record is
 * loaded, and its fields and both image paths fill the form. Tapping either card slot sets
 * identifyCode and offers album or camera; the picture comes back through onActivityResult, is
 * turned upright, shrunk and uploaded, and the returned server path is stored in posId or negId.
 * Submit checks every field and both paths before sending them together with aid.
 */
package com.ellaza.xyj.app.activity.address;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ellaza.commonlibs.activity.BaseActivity;
import com.ellaza.commonlibs.dialog.LoadingDialog;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.util.ImageUtil;
import com.ellaza.commonlibs.util.ScreenUtil;
import com.ellaza.commonlibs.util.TextUtil;
import com.ellaza.commonlibs.widget.NavView;
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.bean.AddressBean;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.net.NetUtil;
import com.ellaza.xyj.app.util.GetPathFromUri;
import com.ellaza.xyj.app.util.ImageDispose;
import com.ellaza.xyj.app.util.ImageSUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressActivity extends BaseActivity {

	/**
	 * Intent extra key under which the caller passes the address id; it is read once, in
	 * initDatas.
	 */
	public static final String KEY_ID = "KEY_ID";

	/**
	 * Id of the address being edited; it is sent again with the save request so the server updates
	 * that record.
	 */
	private String					aid;
	private LoadingDialog			mLoadingDialog;

	private EditText				nameEt;
	private EditText				addrEt;
	private EditText				phoneEt;
	private EditText				IdEt;

	/**
	 * Server paths of the uploaded front and back card images, filled by loadData or
	 * uploadIdentify; both must be non-empty before save is called.
	 */
	private String posId;
	private String negId;

	private ImageView				posIdImage;
	private ImageView				negIdImage;

	// 0: front side of the ID card, 1: back side
	private int						identifyCode	= 0;

	/**
	 * Display settings shared by both card images: the placeholder shows while an image loads,
	 * when its uri is empty and when it fails, and results are cached in memory and on disk.
	 */
	private DisplayImageOptions	options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// the camera may outlive this screen: its file and the side it fills come back here
		if (savedInstanceState != null) {
			mUri = savedInstanceState.getParcelable("mUri");
			identifyCode = savedInstanceState.getInt("identifyCode");
		}
		setContentView(R.layout.activity_edit_address);
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(MyApp.imageLoadingRes).showImageOnLoading(MyApp.imageLoadingRes).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).showImageOnFail(MyApp.imageLoadingRes).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();
		NavView navView = (NavView) findViewById(R.id.Nav);
		navView.setOnNavClickListener(new NavView.OnNavClickListener() {
			@Override
			public void navClick(int which) {
				finish();
			}
		});
		// initViews must run before initDatas, because loadData shows mLoadingDialog and writes
		// into the views that initViews looks up.
		initViews();
		initDatas();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mUri", mUri);
		outState.putInt("identifyCode", identifyCode);
	}

	@Override
	protected void initDatas() {
		aid = getIntent().getStringExtra(KEY_ID);
		loadData(aid);
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		mLoadingDialog.setMessage("loading...");

		nameEt = (EditText) findViewById(R.id.EditText_name);
		addrEt = (EditText) findViewById(R.id.EditText_addr);
		phoneEt = (EditText) findViewById(R.id.EditText_phone);
		IdEt = (EditText) findViewById(R.id.EditText_identify);

		findViewById(R.id.Btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String name = nameEt.getText().toString();
				String addr = addrEt.getText().toString();
				String phone = phoneEt.getText().toString();
				String idcode = IdEt.getText().toString();
				collapseSoftInputMethod(nameEt);
				collapseSoftInputMethod(addrEt);
				collapseSoftInputMethod(phoneEt);
				collapseSoftInputMethod(IdEt);
				// Checks run in a fixed order (name, phone, address, ID number, front image, back
				// image); only the first empty one is reported, and nothing is sent until all are
				// present.
				if (TextUtil.isEmpty(name)) {
					Toast.makeText(mContext, "请输入用户名！", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(phone)) {
					Toast.makeText(mContext, "请输入电话！", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(addr)) {
					Toast.makeText(mContext, "请输入地址！", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(idcode)) {
					Toast.makeText(mContext, "请输入身份证号！", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(posId)) {
					Toast.makeText(mContext, "请上传身份证正面！", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(negId)) {
					Toast.makeText(mContext, "请上传身份证背面！", Toast.LENGTH_SHORT).show();
				} else {
					mLoadingDialog.show();
					save(aid, name, addr, phone, idcode);
				}
			}
		});

		// Each card slot takes half of the screen width left after a 34-unit margin, and its
		// height is 236/313 of that width; for example, a 1080-pixel screen where getPixel returns
		// 102 gives w = 489 and h = 489*236/313 = 368 after integer division.
		final int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 34)) / 2;
		final int h = w * 236 / 313;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		RelativeLayout identifyPosLayout = (RelativeLayout) findViewById(R.id.identify_pos_btn);
		identifyPosLayout.setLayoutParams(lp);
		RelativeLayout identifyNegLayout = (RelativeLayout) findViewById(R.id.identify_neg_btn);
		identifyNegLayout.setLayoutParams(lp);

		identifyPosLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records which side the next upload fills; uploadIdentify reads this field when
				// the server replies, not when the picture is chosen.
				identifyCode = 0;
				selectLoadImgActions();
			}
		});

		identifyNegLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				identifyCode = 1;
				selectLoadImgActions();
			}
		});

		// Both image views share one params object that is 2 pixels smaller than the slot each
		// way, 487 by 366 in the example above.
		RelativeLayout.LayoutParams imglp = new RelativeLayout.LayoutParams(w - 2, h - 2);
		posIdImage = (ImageView) findViewById(R.id.identify_pos);
		posIdImage.setLayoutParams(imglp);
		negIdImage = (ImageView) findViewById(R.id.identify_neg);
		negIdImage.setLayoutParams(imglp);
	}

	/**
	 * Item 0 of the dialog opens the album picker, and any other item opens the camera.
	 */
	private void selectLoadImgActions() {
		new AlertDialog.Builder(this).setTitle("选择方式").setItems(new String[] { "相册", "拍照" }, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					loadImgFromAlbum();
				} else {
					loadRealImgFromCamera();
				}
			}
		}).show();
	}

	/**
	 * Request codes that onActivityResult uses to tell a camera result from an album result.
	 */
	public static final int	REQ_CAMERA	= 1;
	public static final int	REQ_ALBUM	= 2;

	private Uri				mUri;

	/**
	 * The output file is fixed under the app's cache directory and mUri is created only once, so
	 * every capture writes to the same cameraImg.jpg; onActivityResult reads it back through mUri,
	 * not through the returned intent.
	 */
	private void loadRealImgFromCamera() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		final File file = StorageUtils.getOwnCacheDirectory(getApplicationContext(), MyApp.imgCacheFile);
		if (mUri == null) {
			mUri = Uri.fromFile(new File(file, "cameraImg.jpg"));
		}
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
		startActivityForResult(cameraIntent, REQ_CAMERA);
	}

	private void loadImgFromAlbum() {
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setType("image/*");
		startActivityForResult(openAlbumIntent, REQ_ALBUM);
	}

	private void loadImgFromCamera() {
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(i, REQ_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera results are read from the file at mUri and album results from the uri in the
		// returned intent; any other request code or a cancelled result is ignored.
		if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {
			try {
				// The stored rotation angle is read first, so the decoded, size-limited bytes can
				// be turned upright before upload.
				int degree = ImageDispose.readPictureDegree(GetPathFromUri.getPath(mContext, mUri));
				Bitmap pic = ImageDispose.rotaingImageView(degree,
						BitmapFactory.decodeByteArray(ImageSUtil.decodeBitmap(GetPathFromUri.getPath(mContext, mUri), degree, 600), 0, ImageSUtil.decodeBitmap(GetPathFromUri.getPath(mContext, mUri), degree, 600).length));
				InputStream is = ImageUtil.bitmapToInputStream(pic);

				uploadIdentify(is);
				pic.recycle();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		} else if (requestCode == REQ_ALBUM && resultCode == RESULT_OK) {
			Uri originalUri = data.getData();
			try {
				int degree = ImageDispose.readPictureDegree(GetPathFromUri.getPath(mContext, originalUri));
				System.out.println("Degree:" + degree + " Path:" + GetPathFromUri.getPath(mContext, originalUri));
				Bitmap pic = ImageDispose.rotaingImageView(degree, BitmapFactory.decodeByteArray(ImageSUtil.decodeBitmap(GetPathFromUri.getPath(mContext, originalUri), degree, 600), 0, ImageSUtil.decodeBitmap(GetPathFromUri.getPath(mContext, originalUri), degree, 600).length));
				InputStream is = ImageUtil.bitmapToInputStream(pic);

				uploadIdentify(is);
				pic.recycle();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows the loading dialog and uploads one image stream. On a success code it stores the
	 * returned path for the side held in identifyCode and shows it in that slot; any other code
	 * toasts the server message.
	 */
	private void uploadIdentify(InputStream is) {
		mLoadingDialog.show();
		NetUtil.getInstance(mContext).upload(is, new DefaultAsyncCallback(mContext, mLoadingDialog) {

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					if (json.getInt("code") == AppCode.CODE_SUCCESS) {
						if (identifyCode == 0) {
							posId = json.getString("path");
							ImageLoader.getInstance().displayImage(posId, posIdImage, options);
						} else if (identifyCode == 1) {
							negId = json.getString("path");
							ImageLoader.getInstance().displayImage(negId, negIdImage, options);
						}
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					if (null != mLoadingDialog) {
						mLoadingDialog.dismiss();
					}
				}
			}

			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				if (null != mLoadingDialog) {
					mLoadingDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Sends the form fields plus the two stored image paths. The server message is toasted on
	 * success and on an error code, and on success the screen is finished first.
	 */
	private void save(String aid, String name, String address, String phone, String idCode) {
		NetUtil.getInstance(mContext).addAddress(aid, name, phone, address, idCode, posId, negId, new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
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

	/**
	 * Loads the record for aid and fills the form; posId and negId take the saved paths, so the
	 * user can submit again without uploading either image a second time.
	 */
	private void loadData(String aid) {
		mLoadingDialog.show();
		NetUtil.getInstance(mContext).getAddress(aid, new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					if (json.getInt("code") == AppCode.CODE_SUCCESS) {
						JSONObject data = json.getJSONObject("data");
						String obj = data.getString("obj");
						// The record arrives as a JSON string inside data.obj, so it is parsed a
						// second time, with Gson, into an AddressBean.
						AddressBean d = new Gson().fromJson(obj, AddressBean.class);
						nameEt.setText(d.getConsignee());
						addrEt.setText(d.getAddress());
						phoneEt.setText(d.getTelephone());
						IdEt.setText(d.getID());
						posId = d.getPosPath();
						negId = d.getNegPath();
						ImageLoader.getInstance().displayImage(posId, posIdImage, options);
						ImageLoader.getInstance().displayImage(negId, negIdImage, options);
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
