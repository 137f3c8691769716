/*
 * Downloads the attachment of a chat file message passed in the intent extra "msgbody", shows the
 * download progress, and then either opens the file or reports the failure, closing the screen in
 * both cases. onCreate builds a header map and passes it to the chat manager's downloadFile with
 * the message's remote and local paths. The map carries the message secret under "share-secret"
 * only when that secret is non-empty. The download callbacks may arrive off the main thread, so
 * each one posts its view work through runOnUiThread.
 */
package com.ellaza.xyj.app.chat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ellaza.xyj.app.R;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载非图片，语音，视频等文件
 *
 */
public class ShowNormalFileActivity extends BaseActivity {
	private ProgressBar progressBar;
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_file);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		FileMessageBody fileMessageBody = (FileMessageBody) getIntent().getParcelableExtra("msgbody");
		// Kept as a field so that the callbacks can open the finished file or remove a partial
		// one.
		file = new File(fileMessageBody.getLocalUrl());
		Map<String, String> maps = new HashMap<String, String>();
		if (!TextUtils.isEmpty(fileMessageBody.getSecret())) {
			maps.put("share-secret", fileMessageBody.getSecret());
		}
		EMChatManager.getInstance().downloadFile(fileMessageBody.getRemoteUrl(), fileMessageBody.getLocalUrl(),maps, new EMCallBack() {
			
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						FileUtils.openFile(file, ShowNormalFileActivity.this);
						 finish();
					}
				});
			}
			
			@Override
			public void onProgress(final int progress, String status) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						progressBar.setProgress(progress);
					}
				});
			}
			
			@Override
			public void onError(int error, String msg) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// On error, a partial file may remain at the local path, and it is deleted
						// before the toast.
						if(file != null && file.exists() && file.isFile())
							file.delete();
						String st1 = getResources().getString(R.string.Failed_to_download_file);
						Toast.makeText(ShowNormalFileActivity.this, st1+msg, Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			}
		});
	}
}
