/*
 * Return-request screen: the user types a reason, attaches photos, and submits both with the order
 * id taken from the launching intent. Each photo, from the album or the camera, is decoded,
 * rotated by its stored orientation and uploaded at once. The server path in each reply is
 * appended to mImgData, which backs the grid adapter. Submitting joins those paths with commas
 * into imgstr and sends them with the reason. A success code opens a confirm dialog whose button 0
 * returns RESULT_OK with isUpdate set.
 */
package com.ellaza.xyj.app.activity.user;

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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.ellaza.xyj.app.activity.dialog.ConfirmDialog;
import com.ellaza.xyj.app.adapter.EditImgsAdapter;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.net.NetUtil;
import com.ellaza.xyj.app.util.GetPathFromUri;
import com.ellaza.xyj.app.util.ImageDispose;
import com.ellaza.xyj.app.util.ImageSUtil;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退货
 *
 */
public class RefundActivity extends BaseActivity {

	/**
	 * Request codes that onActivityResult uses to tell a camera result from an album pick.
	 */
	public static final int REQ_CAMERA = 1;
	public static final int REQ_ALBUM = 2;

	private EditText reasonEt;
	private GridView gridView;
	private TextView submitBtn;
	private ImageView addImage;

	private Uri mUri;
	private LoadingDialog mDialog;
	private ConfirmDialog mConfirm;
	/**
	 * Server paths of uploaded images in upload order, shared by the adapter, the delete callback
	 * and the submit join.
	 */
	private List<String> mImgData;
	private EditImgsAdapter mAdapter;
	/**
	 * Comma-joined image paths, rebuilt on every submit just before applyRefund reads them.
	 */
	private String imgstr;
	
	public static final String KEY_ORDER_ID="KEY_ORDER_ID";
	private String orderId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund_money);

		NavView navView = (NavView) findViewById(R.id.Nav);
		navView.setOnNavClickListener(new NavView.OnNavClickListener() {
			@Override
			public void navClick(int which) {
				finish();
			}
		});
		orderId=getIntent().getStringExtra(KEY_ORDER_ID);
		initViews();
	}

	@Override
	protected void initDatas() {
	}

	@Override
	protected void initViews() {
		mDialog = new LoadingDialog(mContext);
		mDialog.setMessage("正在保存");
		mConfirm = new ConfirmDialog(mContext, new ConfirmDialog.OnCustomDialogListener() {
			@Override
			public void back(int num) {
				// Only button 0 closes the screen with a result; any other value leaves the screen
				// open.
				if (num == 0) {
					Intent intent=getIntent();
					intent.putExtra("isUpdate", true);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

		reasonEt=(EditText) findViewById(R.id.EditText_money);

		submitBtn = (TextView) findViewById(R.id.Btn_refund_submit);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String reason = reasonEt.getText().toString();
				if (!TextUtil.isEmpty(reason)) {
					// Appends a comma after each path and then cuts the last one: ["a","b"] gives
					// "a,b," and then "a,b". With no images the string stays empty, and the guard
					// keeps substring(0, -1) from throwing.
					imgstr = "";
					for (int i = 0; i < mImgData.size(); i++) {
						imgstr += mImgData.get(i) + ",";
					}
					if (!TextUtil.isEmpty(imgstr)) {
						imgstr = imgstr.substring(0, imgstr.length() - 1);
					}
					applyRefund(reason);
				} else {
					Toast.makeText(mContext, "请输入退货原因！", Toast.LENGTH_LONG).show();
				}
			}
		});

		addImage = (ImageView) findViewById(R.id.Btn_add);
		addImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectLoadImgActions();
			}
		});

		gridView = (GridView) findViewById(R.id.gridview);
		// The grid is one cell high: the screen width minus a margin of 54 (converted by
		// getPixel), split into four.
		int wh = (ScreenUtil.getScreenWidth(this) - ScreenUtil.getPixel(this, 54)) / 4;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView.getLayoutParams();
		lp.height = wh;
		gridView.setLayoutParams(lp);
		// Column width uses a margin of 74 instead, the same value changeImgsContaners uses when
		// it sizes the grid's width.
		gridView.setColumnWidth((ScreenUtil.getScreenWidth(this) - ScreenUtil.getPixel(this, 74)) / 4);
		mImgData = new ArrayList<String>();
		mAdapter = new EditImgsAdapter(this, mImgData);
		mAdapter.setOnDelImgClickListener(new EditImgsAdapter.OnDelImgClickListener() {
			@Override
			public void del(int position) {
				String path = mImgData.get(position);
				File file = new File(path);
				file.delete();
				// After the entry is removed, changeImgsContaners resets the column count and
				// notifies the adapter, so the grid shrinks to match.
				mImgData.remove(position);
				changeImgsContaners();
			}
		});
		gridView.setAdapter(mAdapter);
	}

	private void changeImgsContaners() {
		// There is one column per image, so all images sit in a single row.
		gridView.setNumColumns(mImgData.size());
		mAdapter.notifyDataSetChanged();
		int wh = (ScreenUtil.getScreenWidth(this) - ScreenUtil.getPixel(this, 74)) / 4;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView.getLayoutParams();
		// Width is n cells plus a gap of 10 between each pair: with wh = 214 and getPixel(10) =
		// 30, three images give 3*214 + 30*2 = 702. Math.max keeps the gap term at 0 when the list
		// is empty.
		lp.width = (mImgData.size()) * wh + ScreenUtil.getPixel(this, 10) * Math.max(0, mImgData.size() - 1);
		gridView.setLayoutParams(lp);
	}

	private void selectLoadImgActions() {
		final String[] actions = new String[] { "相册", "拍照" };
		new AlertDialog.Builder(this).setTitle("选择方式")
				.setItems(actions, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Item order matches actions: 0 opens the album and 1 opens the camera.
						switch (which) {
						case 0:
							loadImgFromAlbum();
							break;
						case 1:
							loadRealImgFromCamera();
							break;
						}
					}

				}).show();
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

	private void loadRealImgFromCamera() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File nail = StorageUtils.getOwnCacheDirectory(getApplicationContext(), MyApp.imgCacheFile);
		// The Uri is created once and reused, so each capture overwrites cameraImg.jpg in the
		// cache directory, and onActivityResult reads the photo back through the same mUri.
		if (mUri == null) {
			mUri = Uri.fromFile(new File(nail, "cameraImg.jpg"));
		}
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
		startActivityForResult(cameraIntent, REQ_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera shots are decoded with a bound of 1000 and album picks with 300, as passed to
		// ImageSUtil.decodeBitmap, then rotated by the angle read from the file before upload.
		if ((requestCode == REQ_CAMERA) && (resultCode == RESULT_OK)) {
			try {
				int degree = ImageDispose.readPictureDegree(GetPathFromUri.getPath(mContext, mUri));// 图片旋转角度
				Bitmap mBitmap = ImageDispose.rotaingImageView(degree,
						BitmapFactory.decodeByteArray(
								ImageSUtil.decodeBitmap(GetPathFromUri.getPath(mContext, mUri), degree, 1000), 0,
								ImageSUtil.decodeBitmap(GetPathFromUri.getPath(mContext, mUri), degree, 1000).length));
				InputStream is=ImageUtil.bitmapToInputStream(mBitmap);
				uploadImg(is);
				// The stream is built before the bitmap is recycled; an OutOfMemoryError during
				// decoding is logged and no upload starts.
				mBitmap.recycle();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		} else if ((requestCode == REQ_ALBUM) && (resultCode == RESULT_OK)) {
			// The album result carries the picked image in data, while the camera branch reads the
			// photo back through mUri.
			Uri originalUri = data.getData();
			try {
				int degree = ImageDispose.readPictureDegree(GetPathFromUri.getPath(mContext, originalUri));// 图片旋转角度
				System.out.println("Degree:" + degree + " Path:" + GetPathFromUri.getPath(mContext, originalUri));
				Bitmap mBitmap = ImageDispose.rotaingImageView(degree,
						BitmapFactory.decodeByteArray(ImageSUtil
								.decodeBitmap(GetPathFromUri.getPath(mContext, originalUri), degree, 300), 0,
								ImageSUtil.decodeBitmap(GetPathFromUri.getPath(mContext, originalUri), degree, 300).length));
				InputStream is=ImageUtil.bitmapToInputStream(mBitmap);
				uploadImg(is);
				mBitmap.recycle();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Shows the loading dialog and uploads the stream; a success reply's path becomes a new grid
	 * entry, and a non-success code shows msg and adds nothing.
	 */
	private void uploadImg(InputStream is){
		mDialog.setMessage("上传中...");
		mDialog.show();
		NetUtil.getInstance(mContext).upload(is, new DefaultAsyncCallback(mContext,mDialog){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject json=new JSONObject(t);
					if (json.getInt("code")==AppCode.CODE_SUCCESS) {
						mImgData.add(json.getString("path"));
						changeImgsContaners();
					}else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}					
				} catch (JSONException e) {e.printStackTrace();}				
			}			
		});
	}
	
	private void applyRefund(String rson){
		mDialog.setMessage("提交申请中...");
		mDialog.show();
		NetUtil.getInstance(mContext).refundMoney(orderId, rson, imgstr,  new DefaultAsyncCallback(mContext,mDialog){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject json=new JSONObject(t);
					if (json.getInt("code")==AppCode.CODE_SUCCESS) {
						// The confirm dialog is shown with its cancel button hidden, and its
						// listener's back(0) is what sets the result and finishes the screen.
						mConfirm.show();
						mConfirm.setCancelBtnVisible(false);
						mConfirm.setTitle("申请已提交！");
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {e.printStackTrace();}
			}			
		});
	}
}
