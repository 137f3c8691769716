/*
 * Collects a new delivery address made of a name, phone, address, ID number and photos of the
 * front and back of an ID card, then submits it. Tapping a card tile sets identifyCode and offers
 * album or camera. onActivityResult decodes and rotates the chosen picture and uploads it, and the
 * upload callback stores the returned path in posId or negId. The save button checks every field
 * and both paths before calling addAddress, and the screen closes only when the server reports
 * success. mUri, identifyCode, posId and negId pass through the saved state, so a recreated screen
 * carries on where it stopped.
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
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.net.NetUtil;
import com.ellaza.xyj.app.util.GetPathFromUri;
import com.ellaza.xyj.app.util.ImageDispose;
import com.ellaza.xyj.app.util.ImageSUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【新增收货地址】
 */
public class AddAddressActivity extends BaseActivity {
	
	private EditText nameEt;
	private EditText addrEt;
	private EditText phoneEt;
	private EditText IdEt;
	private ImageView posIdImage;
	private ImageView negIdImage;
	/**
	 * File Uri the camera writes into; built once and then reused, so each new photo overwrites
	 * the same cameraImg.jpg in the cache directory.
	 */
	private Uri mUri;
	/**
	 * 0 routes the next uploaded path to the front (posId, posIdImage) and 1 to the back; it is
	 * read only when the upload answers, so the tile tapped last decides the side.
	 */
	private int identifyCode = 0;
	/**
	 * Server paths returned by uploads, not card numbers; they are shown through ImageLoader and
	 * sent with the address, and while either is empty saving is refused.
	 */
	private String posId;
	private String negId;
	private LoadingDialog mLoadingDialog;
    private DisplayImageOptions options;
    
    /**
     * Request codes that let onActivityResult tell a camera result from an album result.
     */
    public static final int REQ_CAMERA = 1;
    public static final int REQ_ALBUM = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// the camera may outlive this screen: its file, the side it fills and the photos already
		// uploaded come back here
		if (savedInstanceState != null) {
			mUri = savedInstanceState.getParcelable("mUri");
			identifyCode = savedInstanceState.getInt("identifyCode");
			posId = savedInstanceState.getString("posId");
			negId = savedInstanceState.getString("negId");
		}
		setContentView(R.layout.activity_add_address);
		// Shows the loading image while loading, for an empty URI and on failure; RGB_565 uses two
		// bytes per pixel, and the 300 ms fade runs only for images loaded from the network, not
		// from disk or memory cache.
		options = new DisplayImageOptions.Builder()
				 .showImageForEmptyUri(MyApp.imageLoadingRes)
				 .showImageOnLoading(MyApp.imageLoadingRes) 
	             .imageScaleType(ImageScaleType.EXACTLY)
	             .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
			     .showImageOnFail(MyApp.imageLoadingRes)
			     .cacheOnDisk(true)
			     .displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();
		NavView navView = (NavView) findViewById(R.id.Nav);
		navView.setOnNavClickListener(new NavView.OnNavClickListener() {
			@Override
			public void navClick(int which) {
				finish();
			}
		});
		// initViews must run first because initDatas draws into the ImageViews it looks up.
		initViews();
		initDatas();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mUri", mUri);
		outState.putInt("identifyCode", identifyCode);
		outState.putString("posId", posId);
		outState.putString("negId", negId);
	}
	
	@Override
	protected void initDatas() {
		// On a fresh start both paths are null and nothing loads; after recreation the photos
		// already uploaded are shown again.
		if (posId != null) {
			ImageLoader.getInstance().displayImage(posId, posIdImage, options);
		}
		if (negId != null) {
			ImageLoader.getInstance().displayImage(negId, negIdImage, options);
		}
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		mLoadingDialog.setMessage("loading...");
		nameEt = (EditText) findViewById(R.id.EditText_name);
		addrEt = (EditText) findViewById(R.id.EditText_addr);
		phoneEt = (EditText) findViewById(R.id.EditText_phone);
		IdEt = (EditText) findViewById(R.id.EditText_identify);
		findViewById(R.id.Btn_save).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String name = nameEt.getText().toString();
				String addr = addrEt.getText().toString();
				String phone = phoneEt.getText().toString();
				String idcode = IdEt.getText().toString();
				// Hides the keyboard for each field so the toast below is not covered.
				collapseSoftInputMethod(nameEt);
				collapseSoftInputMethod(addrEt);
				collapseSoftInputMethod(phoneEt);
				collapseSoftInputMethod(IdEt);
				// Checks run in this order and only the first missing item is reported; the last
				// two pass only after both uploads have succeeded.
				if (TextUtil.isEmpty(name)) {
					Toast.makeText(mContext, "请输入用户名！", Toast.LENGTH_SHORT)
							.show();
				} else if (TextUtil.isEmpty(phone)) {
					Toast.makeText(mContext, "请输入电话！", Toast.LENGTH_SHORT)
									.show();
				} else if (TextUtil.isEmpty(addr)) {
					Toast.makeText(mContext, "请输入地址！", Toast.LENGTH_SHORT)
									.show();
				} else if (TextUtil.isEmpty(idcode)) {
					Toast.makeText(mContext, "请输入身份证号！", Toast.LENGTH_SHORT)
									.show();
				} else if (TextUtil.isEmpty(posId)) {
					Toast.makeText(mContext, "请上传身份证正面！", Toast.LENGTH_SHORT)
									.show();
				} else if (TextUtil.isEmpty(negId)) {
					Toast.makeText(mContext, "请上传身份证背面！", Toast.LENGTH_SHORT)
									.show();
				} else {
					// The same dialog is handed to the save callback through DefaultAsyncCallback.
					mLoadingDialog.show();
					save(name, addr, phone, idcode);
				}
			}
		});
		
		// Each tile takes half of the screen width left after subtracting getPixel's value for 34,
		// and the height keeps a 313:236 ratio; for a 1080 px screen where getPixel gives 102, w =
		// 489 and h = 489 * 236 / 313 = 368.
		int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 34)) / 2;
		int h = w * 236 / 313;
		// One params object is shared by both tiles, so they always have the same size.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		RelativeLayout identifyPosLayout = (RelativeLayout) findViewById(R.id.identify_pos_btn);
		identifyPosLayout.setLayoutParams(lp);
		RelativeLayout identifyNegLayout = (RelativeLayout) findViewById(R.id.identify_neg_btn);
		identifyNegLayout.setLayoutParams(lp);
		identifyPosLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
		// Each picture is 2 px smaller than its tile in both directions, 487 by 366 in the example
		// above.
		RelativeLayout.LayoutParams imglp = new RelativeLayout.LayoutParams(w - 2, h - 2);
		posIdImage = (ImageView) findViewById(R.id.identify_pos);
		posIdImage.setLayoutParams(imglp);
		negIdImage = (ImageView) findViewById(R.id.identify_neg);
		negIdImage.setLayoutParams(imglp);
	}
	
	private void selectLoadImgActions() {
		new AlertDialog.Builder(AddAddressActivity.this)
		.setTitle("选择方式")
		.setItems(new String[]{"相册", "拍照"}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 is the album, item 1 the camera.
				if (which == 0) {
					loadImgFromAlbum();
				} else {
					loadRealImgFromCamera();
				}
			}
		}).show();
	}
	
	/**
	 * 打开相机进行拍照
	 */
	private void loadRealImgFromCamera() {
		Intent cameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		File file = StorageUtils.getOwnCacheDirectory(getApplicationContext(), MyApp.imgCacheFile);//图片存储路径
		 // Reuses the Uri restored from saved state, so the result handler reads the same file the
		 // camera was told to fill.
		 if (mUri == null) {
			 mUri = Uri.fromFile(new File(file, "cameraImg.jpg"));
		}
		// With EXTRA_OUTPUT the camera writes the photo to mUri instead of returning it in the
		// result Intent, which is why the camera branch reads the file and ignores data.
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
		startActivityForResult(cameraIntent, REQ_CAMERA);
	}
	
	/**
	 * 打开相册
	 */
	private void loadImgFromAlbum() {
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setType("image/*");
		startActivityForResult(openAlbumIntent, REQ_ALBUM);
	}
	
	

	/**
	 * 打开相机
	 */
	private void loadImgFromCamera() {
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(i, REQ_CAMERA);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks fall through both branches, leaving any photo already uploaded
		// in place.
		if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {
			try {
				// The angle is read from the file path and the same angle is passed both to
				// decodeBitmap and to rotaingImageView, which turns the decoded bitmap by it.
				int degree = ImageDispose.readPictureDegree(GetPathFromUri.getPath(
						mContext, mUri)); // 读取图片角度
				Bitmap pic = ImageDispose.rotaingImageView(
						degree,
						BitmapFactory.decodeByteArray(ImageSUtil
								.decodeBitmap(
										GetPathFromUri.getPath(mContext, mUri),
										degree, 600), 0,
								ImageSUtil.decodeBitmap(
										GetPathFromUri.getPath(mContext, mUri),
										degree, 600).length));
				// The bitmap is turned into a stream for the upload; an OutOfMemoryError anywhere
				// in this block is only logged, so that picture is simply not uploaded.
				InputStream is = ImageUtil.bitmapToInputStream(pic);
				uploadIdentify(is); // 上传图片
				pic.recycle();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		} else if (requestCode == REQ_ALBUM && resultCode == RESULT_OK) {
			// An album pick returns its image as a content Uri in the result Intent, which
			// GetPathFromUri resolves to a path before the same decode, rotate and upload steps as
			// the camera branch.
			Uri originalUri = data.getData(); // 获得图片的uri
			try {
				InputStream is;
				Bitmap pic;
				int degree = ImageDispose.readPictureDegree(GetPathFromUri.getPath(
					 				mContext, originalUri)); // 读取图片角度
				System.out.println("Degree:" + degree + " Path:" + GetPathFromUri.getPath(
		 				mContext, originalUri));
				pic = ImageDispose.rotaingImageView(
							degree,
							BitmapFactory.decodeByteArray(ImageSUtil
									.decodeBitmap(
											GetPathFromUri.getPath(mContext, originalUri),
											degree, 600), 0,
									ImageSUtil.decodeBitmap(
											GetPathFromUri.getPath(mContext, originalUri),
											degree, 600).length));
				
				is = ImageUtil.bitmapToInputStream(pic);
				
				uploadIdentify(is); // 上传图片
				pic.recycle();
			} catch (OutOfMemoryError e) {
			e.printStackTrace();
			}
		}
	}
	
	private void uploadIdentify(InputStream is) {
		// The dialog stays up while uploading and is dismissed in both callbacks.
		mLoadingDialog.show();
		NetUtil.getInstance(mContext).upload(is,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {

					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject json = new JSONObject(t);
							// On a success code the returned path goes to the side chosen by
							// identifyCode and is displayed; otherwise the server's msg is shown
							// and both sides keep their previous paths.
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								if (identifyCode == 0) {
									posId = json.getString("path");
									ImageLoader.getInstance().displayImage(posId, posIdImage, options);
								} else if (identifyCode == 1) {
									negId = json.getString("path");
									ImageLoader.getInstance().displayImage(negId, negIdImage, options);
								}
							} else {
								Toast.makeText(mContext, json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// Placed in finally so the dialog closes even when the response is not
							// valid JSON.
							if (mLoadingDialog != null) {
								mLoadingDialog.dismiss();
							}
						}

					}

					@Override
					public void onFail(int errorNo, String strMsg) {
						super.onFail(errorNo, strMsg);
						if (mLoadingDialog != null) {
							mLoadingDialog.dismiss();
						}
					}

				});
	}

	private void save(String name, String addr, String phone, String idCode) {
		// Sends the form fields together with the two uploaded paths as strings.
		NetUtil.getInstance(mContext).addAddress(null, name, phone, addr, idCode, posId, negId, 
				new DefaultAsyncCallback(mContext, mLoadingDialog) {

					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							// The screen closes only on a success code, but the server's msg is
							// shown in either case.
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								AddAddressActivity.this.finish();
							}
							Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
		});
	}

}
