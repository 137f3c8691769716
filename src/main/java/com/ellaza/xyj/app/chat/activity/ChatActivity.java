/*
 * Shows one conversation and sends text messages in it. onCreate takes the peer name from the
 * intent and fetches its conversation from the chat manager. onResume marks all messages read and
 * reloads, and sending reloads again. mData is a snapshot of the conversation that refresh
 * rebuilds and the adapter reads. getContent is also used by the conversation list for its
 * last-message preview.
 */
package com.ellaza.xyj.app.chat.activity;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.applib.utils.HXPreferenceUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.ellaza.commonlibs.widget.NavView;
import com.ellaza.xyj.app.R;

/**
 * 与一个用户的聊天，extra "userId" 为对方的环信用户名
 */
public class ChatActivity extends BaseActivity {
	/**
	 * The peer's chat user name; it is also the screen title and the recipient of every sent
	 * message.
	 */
	private String toChatUsername;
	private EMConversation conversation;
	/**
	 * Copy of the conversation's messages, replaced wholesale by refresh; the adapter and the
	 * click handler both index into it.
	 */
	private List<EMMessage> mData = new ArrayList<EMMessage>();
	private MessageAdapter mAdapter;
	private ListView listView;
	private EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		toChatUsername = getIntent().getStringExtra("userId");
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);

		NavView navView = (NavView) findViewById(R.id.Nav);
		navView.setNavTitle(toChatUsername);
		navView.setOnNavClickListener(new NavView.OnNavClickListener() {

			@Override
			public void navClick(int which) {
				finish();
			}
		});

		listView = (ListView) findViewById(R.id.ListView);
		contentEdit = (EditText) findViewById(R.id.EditText_content);
		mAdapter = new MessageAdapter(this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions match mData because the adapter counts and reads the same list.
				EMMessage msg = mData.get(position);
				// 文件消息：下载并打开
				if (msg.getBody() instanceof FileMessageBody) {
					Intent intent = new Intent(ChatActivity.this, ShowNormalFileActivity.class);
					// The body travels as an intent extra, so it must be Parcelable or
					// Serializable for this putExtra call.
					intent.putExtra("msgbody", (FileMessageBody) msg.getBody());
					startActivity(intent);
				}
			}
		});
		findViewById(R.id.Btn_send).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendText(contentEdit.getText().toString());
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 打开会话即为已读
		conversation.markAllMessagesAsRead();
		refresh();
	}

	private void sendText(String content) {
		// Blank or whitespace-only input is rejected, but a non-blank message is sent untrimmed,
		// e.g. "  hi " keeps its spaces.
		if (TextUtils.isEmpty(content.trim())) {
			Toast.makeText(this, R.string.chat_empty_msg, Toast.LENGTH_SHORT).show();
			return;
		}
		EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
		msg.setReceipt(toChatUsername);
		msg.addBody(new TextMessageBody(content));
		EMChatManager.getInstance().sendMessage(msg);
		contentEdit.setText("");
		refresh();
	}

	private void refresh() {
		// Clearing first avoids duplicates, since the whole conversation is re-added on every
		// call.
		mData.clear();
		mData.addAll(conversation.getAllMessages());
		mAdapter.notifyDataSetChanged();
		listView.setSelection(mData.size() - 1);
	}

	private class MessageAdapter extends BaseAdapter {
		private Context mContext;

		MessageAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are inflated once and then reused; every field is set on each call, so a
				// reused row carries no stale text.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_chat_msg_item, parent, false);
			}
			EMMessage msg = mData.get(position);
			TextView nameTxt = (TextView) convertView.findViewById(R.id.TextView_item_name);
			TextView contentTxt = (TextView) convertView.findViewById(R.id.TextView_item_content);
			// Direction decides the name, bubble and alignment. Sent messages align right and show
			// the current user's nickname, or the chat_me string when that nickname is empty.
			// Received messages align left and show the sender's name.
			boolean isSend = msg.direct == EMMessage.Direct.SEND;
			String nick = HXPreferenceUtils.getInstance().getCurrentUserNick();
			nameTxt.setText(isSend ? (TextUtils.isEmpty(nick) ? getString(R.string.chat_me) : nick) : msg.getFrom());
			contentTxt.setText(getContent(mContext, msg));
			contentTxt.setBackgroundResource(isSend ? R.drawable.chat_send_bg : R.drawable.chat_receive_bg);
			((LinearLayout) convertView).setGravity(isSend ? Gravity.RIGHT : Gravity.LEFT);
			return convertView;
		}
	}

	/** 消息的显示文字 */
	static String getContent(Context context, EMMessage msg) {
		// File bodies render as the chat_file_msg string with the file name filled in; any other
		// body is cast to a text body and shown as its message.
		if (msg.getBody() instanceof FileMessageBody) {
			return context.getString(R.string.chat_file_msg, ((FileMessageBody) msg.getBody()).getFileName());
		}
		return ((TextMessageBody) msg.getBody()).getMessage();
	}
}
