// Stand-in for the Umeng analytics SDK com.umeng.analytics.MobclickAgent (no registry serves it): logs only.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	/**
	 * This only logs; the Umeng SDK records a session here for its analytics.
	 */
	public static void onResume(Context context) {
		Log.d("MobclickAgent", "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d("MobclickAgent", "onPause " + context.getClass().getSimpleName());
	}
}
