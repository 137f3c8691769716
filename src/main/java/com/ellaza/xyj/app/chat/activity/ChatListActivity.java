/*
 * Lists every conversation that has at least one message, newest first, and opens ChatActivity for
 * the tapped one. onResume rebuilds mData from the chat manager each time the screen returns, so
 * unread counts and previews reflect a chat just viewed. Each row shows the peer name, a preview
 * from ChatActivity.getContent and an unread badge.
 */
package com.ellaza.xyj.app.chat.activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.ellaza.commonlibs.widget.NavView;
import com.ellaza.xyj.app.R;

/**
 * 会话列表，最新的在前
 */
public class ChatListActivity extends BaseActivity {
	/**
	 * Snapshot of the non-empty conversations, sorted in onResume and indexed by both the adapter
	 * and the click handler.
	 */
	private List<EMConversation> mData = new ArrayList<EMConversation>();
	private ConversationAdapter mAdapter;
	private View emptyTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_list);

		NavView navView = (NavView) findViewById(R.id.Nav);
		navView.setOnNavClickListener(new NavView.OnNavClickListener() {

			@Override
			public void navClick(int which) {
				finish();
			}
		});

		ListView listView = (ListView) findViewById(R.id.ListView);
		emptyTxt = findViewById(R.id.TextView_empty);
		mAdapter = new ConversationAdapter(this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ChatListActivity.this, ChatActivity.class);
				// Passes the peer name under the "userId" key that ChatActivity reads.
				intent.putExtra("userId", mData.get(position).getUserName());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mData.clear();
		for (EMConversation conv : EMChatManager.getInstance().getAllConversations().values()) {
			// Empty conversations are skipped; the sort and the adapter both read the last message
			// of each conversation that is kept.
			if (conv.getMsgCount() > 0) {
				mData.add(conv);
			}
		}
		Collections.sort(mData, new Comparator<EMConversation>() {

			@Override
			public int compare(EMConversation a, EMConversation b) {
				long ta = a.getLastMessage().getMsgTime();
				long tb = b.getLastMessage().getMsgTime();
				// Sorts by last message time, descending. With a at 200 and b at 100 the result is
				// -1, so a comes first; equal times give 0. Comparing explicitly instead of
				// subtracting avoids a long-to-int overflow.
				return ta == tb ? 0 : (ta > tb ? -1 : 1);
			}
		});
		mAdapter.notifyDataSetChanged();
		// The empty hint appears only when no conversation passed the filter.
		emptyTxt.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private class ConversationAdapter extends BaseAdapter {
		private Context mContext;

		ConversationAdapter(Context context) {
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
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_chat_list_item, parent, false);
			}
			EMConversation conv = mData.get(position);
			((TextView) convertView.findViewById(R.id.TextView_item_name)).setText(conv.getUserName());
			((TextView) convertView.findViewById(R.id.TextView_item_content))
					.setText(ChatActivity.getContent(mContext, conv.getLastMessage()));
			TextView unreadTxt = (TextView) convertView.findViewById(R.id.TextView_item_unread);
			int unread = conv.getUnreadMsgCount();
			unreadTxt.setText(String.valueOf(unread));
			// The badge is hidden at zero unread; its text is still set, so a reused row never
			// shows an old count.
			unreadTxt.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
