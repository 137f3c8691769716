// Stand-in for the Easemob chat SDK: the conversation with one user, kept in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private String userName;
	private List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unreadCount;

	EMConversation(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	public synchronized int getMsgCount() {
		return messages.size();
	}

	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public synchronized int getUnreadMsgCount() {
		return unreadCount;
	}

	/**
	 * Only resets the count here; the SDK also marks each stored message read.
	 */
	public synchronized void markAllMessagesAsRead() {
		unreadCount = 0;
	}

	synchronized void addMessage(EMMessage msg) {
		messages.add(msg);
		if (msg.direct == EMMessage.Direct.RECEIVE) {
			unreadCount++;
		}
	}
}
