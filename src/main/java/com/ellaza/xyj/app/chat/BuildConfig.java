package com.ellaza.xyj.app.chat;

public class BuildConfig {
    public static final Boolean DEBUG = Boolean.valueOf(false);
}
