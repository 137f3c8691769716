// Stand-in for the Easemob chat SDK: one chat message (sent or received) with a text or file body.
package com.easemob.chat;

public class EMMessage {
	/**
	 * Only two types here; the SDK also has image, voice, video, location and command messages.
	 */
	public enum Type { TXT, FILE }
	public enum Direct { SEND, RECEIVE }

	private static long lastTime;

	public Direct direct;
	private Type type;
	private String from, to;
	private MessageBody body;
	private long msgTime;

	private EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
		// 时间严格递增，便于按最新排序
		synchronized (EMMessage.class) {
			lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
			msgTime = lastTime;
		}
	}

	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(type, Direct.SEND);
	}

	public static EMMessage createReceiveMessage(Type type) {
		return new EMMessage(type, Direct.RECEIVE);
	}

	public Type getType() {
		return type;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getFrom() {
		return from;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public String getTo() {
		return to;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
