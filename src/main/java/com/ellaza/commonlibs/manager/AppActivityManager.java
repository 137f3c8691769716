/*
 * Lazily created process-wide registry of activities; callers add an activity and later remove and
 * finish it through the same instance.
 */
package com.ellaza.commonlibs.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AppActivityManager {
	private static AppActivityManager instance;
	private List<Activity> activities = new ArrayList<Activity>();

	public static AppActivityManager getAppActivityManager() {
		if (instance == null) {
			instance = new AppActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 从管理器中删除并关闭activity
	 */
	public void finishActivity(Activity activity) {
		// Removes only the first matching entry; finish is skipped when the activity is already
		// finishing, so a repeated call does not finish it twice.
		activities.remove(activity);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}
}
