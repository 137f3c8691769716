/*
 * Defines shared string constants: names for special list items and for message attributes.
 */
package com.ellaza.xyj.app.chat;

public class Constant {

    /**
     * These compile-time constants are inlined into the classes that reference them, so changing a
     * value requires recompiling those classes.
     */
    public static final String GROUP_USERNAME        = "item_groups";
    public static final String CHAT_ROOM             = "item_chatroom";
    public static final String CHAT_ROBOT            = "item_robots";
    public static final String NEW_FRIENDS_USERNAME  = "item_new_friends";
    public static final String ACCOUNT_REMOVED       = "account_removed";

    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

}
