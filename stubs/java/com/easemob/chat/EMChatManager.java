// Stand-in for the Easemob chat SDK: a chat client kept on this device (no server; messages arrive only through receiveMessage).
package com.easemob.chat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

import android.text.TextUtils;

import com.easemob.EMCallBack;

public class EMChatManager {
	private static EMChatManager instance = new EMChatManager();
	private Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	private String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	/** 接受刚登录的商城账号，回调在后台线程 */
	public void login(final String user, String pwd, final EMCallBack cb) {
		// Ignores the password and accepts any non-empty user; Easemob's login checks both with
		// its server.
		new Thread() {
			public void run() {
				if (TextUtils.isEmpty(user)) {
					cb.onError(-1, "no user");
					return;
				}
				currentUser = user;
				cb.onSuccess();
			}
		}.start();
	}

	public void logout() {
		currentUser = null;
		conversations.clear();
	}

	/**
	 * Does nothing here; the SDK loads the stored conversations from its local database at this
	 * call.
	 */
	public void loadAllConversations() {
	}

	public Hashtable<String, EMConversation> getAllConversations() {
		return conversations;
	}

	public synchronized EMConversation getConversation(String username) {
		EMConversation conv = conversations.get(username);
		if (conv == null) {
			conv = new EMConversation(username);
			conversations.put(username, conv);
		}
		return conv;
	}

	/**
	 * Only files the message locally; the SDK also sends it through the chat server.
	 */
	public void sendMessage(EMMessage msg) {
		msg.setFrom(currentUser);
		getConversation(msg.getTo()).addMessage(msg);
	}

	/** 收到一条消息（本机没有对方，只由测试交给它） */
	public void receiveMessage(EMMessage msg) {
		getConversation(msg.getFrom()).addMessage(msg);
	}

	public int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conv : conversations.values()) {
			count += conv.getUnreadMsgCount();
		}
		return count;
	}

	public void downloadFile(final String remoteUrl, final String localUrl, final Map<String, String> headers, final EMCallBack cb) {
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(remoteUrl).openConnection();
					for (Map.Entry<String, String> e : headers.entrySet()) {
						conn.setRequestProperty(e.getKey(), e.getValue());
					}
					int code = conn.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK) {
						cb.onError(code, conn.getResponseMessage());
						return;
					}
					long total = conn.getContentLength();
					File file = new File(localUrl);
					file.getParentFile().mkdirs();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					long done = 0;
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						done += n;
						if (total > 0) {
							cb.onProgress((int) (done * 100 / total), null);
						}
					}
					out.close();
					in.close();
					cb.onSuccess();
				} catch (Exception e) {
					cb.onError(-1, e.toString());
				}
			}
		}.start();
	}
}
