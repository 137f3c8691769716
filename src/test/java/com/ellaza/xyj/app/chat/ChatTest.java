package com.ellaza.xyj.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.chat.activity.ChatActivity;
import com.ellaza.xyj.app.chat.activity.ChatListActivity;
import com.ellaza.xyj.app.chat.activity.ShowNormalFileActivity;

import com.ellaza.xyj.app.activity.MainActivity;
import com.ellaza.xyj.app.testing.Accounts;
import com.ellaza.xyj.app.testing.AppTestRunner;
import com.ellaza.xyj.app.testing.Wait;

import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class ChatTest {

	/**
	 * Robolectric setup() runs create, start and resume, so the chat's list is already filled from
	 * stored messages when this returns.
	 */
	private static ChatActivity openChat(String userId) {
		Intent intent = new Intent().putExtra("userId", userId);
		return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
	}

	private static void send(Activity chat, String text) {
		((EditText) chat.findViewById(R.id.EditText_content)).setText(text);
		chat.findViewById(R.id.Btn_send).performClick();
	}

	private static View row(Activity a, int pos) {
		ListView list = (ListView) a.findViewById(R.id.ListView);
		// Builds a fresh row view from the adapter, so it reflects the adapter's current data
		// rather than what has been laid out on screen.
		return list.getAdapter().getView(pos, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** 会话列表中该用户所在行，没有则为 -1 */
	private static int rowOf(Activity list, String userId) {
		ListView lv = (ListView) list.findViewById(R.id.ListView);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Matches on the row's name text, so a conversation is found only while its name shows
			// the bare user id.
			if (userId.equals(text(row(list, i), R.id.TextView_item_name))) return i;
		}
		return -1;
	}

	@Test
	public void sentMessagesShowInChatAndList() {
		ChatActivity chat = openChat("seller_a");
		send(chat, "你好");
		send(chat, "在吗");
		ListView lv = (ListView) chat.findViewById(R.id.ListView);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("你好", text(row(chat, 0), R.id.TextView_item_content));
		assertEquals("在吗", text(row(chat, 1), R.id.TextView_item_content));
		// A successful send clears the input field.
		assertEquals("", ((EditText) chat.findViewById(R.id.EditText_content)).getText().toString());

		ChatListActivity list = Robolectric.buildActivity(ChatListActivity.class).setup().get();
		// The new conversation is the top row, and its preview shows the last message sent.
		assertEquals(0, rowOf(list, "seller_a"));
		assertEquals("在吗", text(row(list, 0), R.id.TextView_item_content));
		// 重新打开仍在
		assertEquals(2, ((ListView) openChat("seller_a").findViewById(R.id.ListView)).getAdapter().getCount());
	}

	@Test
	public void emptyMessageIsNotSent() {
		ChatActivity chat = openChat("seller_b");
		// Text of only spaces counts as empty: no message is added, a toast is shown, and no
		// conversation appears in the list.
		send(chat, "  ");
		assertEquals(0, ((ListView) chat.findViewById(R.id.ListView)).getAdapter().getCount());
		assertEquals(chat.getString(R.string.chat_empty_msg), ShadowToast.getTextOfLatestToast());
		ChatListActivity list = Robolectric.buildActivity(ChatListActivity.class).setup().get();
		assertEquals(-1, rowOf(list, "seller_b"));
	}

	@Test
	public void arrivedMessageIsUnreadOnListAndHomeUntilOpened() {
		Accounts.loggedIn();
		EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		msg.setFrom("seller_c");
		msg.addBody(new TextMessageBody("发货了"));
		EMChatManager.getInstance().receiveMessage(msg);

		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		TextView badge = (TextView) main.get().findViewById(R.id.Nav_Chat_Quantity_home);
		assertEquals(View.VISIBLE, badge.getVisibility());
		// The home chat badge counts the single unread message.
		assertEquals("1", badge.getText().toString());
		main.get().findViewById(R.id.Nav_chat).performClick();
		Intent open = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(ChatListActivity.class.getName(), open.getComponent().getClassName());

		ActivityController<ChatListActivity> ctrl = Robolectric.buildActivity(ChatListActivity.class, open).setup();
		ChatListActivity list = ctrl.get();
		int pos = rowOf(list, "seller_c");
		View r = row(list, pos);
		assertEquals("发货了", text(r, R.id.TextView_item_content));
		assertEquals("1", text(r, R.id.TextView_item_unread));
		assertEquals(View.VISIBLE, r.findViewById(R.id.TextView_item_unread).getVisibility());

		((ListView) list.findViewById(R.id.ListView)).performItemClick(r, pos, pos);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("seller_c", next.getStringExtra("userId"));
		// Opening the chat is what marks the message read.
		Robolectric.buildActivity(ChatActivity.class, next).setup();

		// The list only re-reads unread counts when it resumes, so it is paused and resumed here.
		ctrl.pause().resume();
		r = row(list, rowOf(list, "seller_c"));
		assertEquals(View.GONE, r.findViewById(R.id.TextView_item_unread).getVisibility());
		main.pause().resume();
		// With nothing unread the badge becomes INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, badge.getVisibility());
	}

	@Test
	public void arrivedFileIsDownloadedAndOpened() throws Exception {
		StubServer server = AppTestRunner.server;
		// The stub server's state is shared with its own thread, so writes hold its monitor.
		synchronized (server.state) {
			server.state.uploads.put("note.txt", "file content".getBytes("UTF-8"));
		}
		File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chat/note.txt");
		String url = server.baseUrl() + "/files/note.txt";
		EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.FILE);
		msg.setFrom("seller_d");
		// The body carries both the remote url and the local path the download is expected to land
		// at.
		msg.addBody(new FileMessageBody("note.txt", url, local.getPath()));
		EMChatManager.getInstance().receiveMessage(msg);
		ChatActivity chat = openChat("seller_d");

		View r = row(chat, 0);
		assertEquals("[文件] note.txt", text(r, R.id.TextView_item_content));
		((ListView) chat.findViewById(R.id.ListView)).performItemClick(r, 0, 0);
		Intent next = shadowOf(chat).getNextStartedActivity();
		assertEquals(ShowNormalFileActivity.class.getName(), next.getComponent().getClassName());

		final ShowNormalFileActivity show = Robolectric.buildActivity(ShowNormalFileActivity.class, next).setup().get();
		final Intent[] view = new Intent[1];
		// The download runs off the main thread, so this polls for the VIEW intent. A one-element
		// array holds it because the lambda can only capture effectively final locals.
		Wait.until(() -> (view[0] = shadowOf(show).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, view[0].getAction());
		assertEquals(local.getPath(), view[0].getData().getPath());
		assertEquals("file content", new String(Files.readAllBytes(local.toPath()), "UTF-8"));
		// The file screen finishes itself once it has handed the file to a viewer.
		assertTrue(show.isFinishing());
	}
}
