// Stand-in for the JPush SDK cn.jpush.android.api.JPushInterface (no registry serves it); it reports the registration as the push service does, and delivers no pushes.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
	private static final String TAG = "JPush";
	private static final String PREFS = "jpush_standin";
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Registers once: the registration id is made on the first init and kept for the app (init does not undo stopPush). */
	public static void init(Context context) {
		SharedPreferences p = prefs(context);
		if (!p.contains("registrationId")) {
			p.edit().putString("registrationId", UUID.randomUUID().toString().replace("-", "").substring(0, 19)).commit();
		}
		Log.i(TAG, "init, registrationId " + getRegistrationID(context) + (p.getBoolean("stopped", false) ? " (stopped)" : ""));
		if (!p.getBoolean("stopped", false)) { // the running service reports the id to the app's receiver
			Intent registered = new Intent(ACTION_REGISTRATION_ID);
			registered.addCategory(context.getPackageName());
			registered.setPackage(context.getPackageName());
			registered.putExtra(EXTRA_REGISTRATION_ID, getRegistrationID(context));
			context.sendBroadcast(registered);
		}
	}

	/** The id from the first init, or "" while the app has never registered. */
	public static String getRegistrationID(Context context) {
		return prefs(context).getString("registrationId", "");
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause");
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean("stopped", true).commit();
		Log.i(TAG, "push stopped");
	}
}
