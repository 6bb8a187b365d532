/*
 * Handles JPush broadcasts. A registration id is rebroadcast with the action "Path". A custom
 * message goes to MainActivity while it is in front. It also goes to the chat screen in
 * ConsultActivity.callBack when its extras carry a live_id. All other actions are ignored.
 */
package com.jalvovo.bloodsugar.merchant.ui.path;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.jalvovo.bloodsugar.merchant.ui.consult.ConsultActivity;
import com.jalvovo.bloodsugar.merchant.ui.main.MainActivity;
import com.jalvovo.bloodsugar.merchant.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送自定义接收器：注册ID交给MainActivity（"Path"），自定义消息交给MainActivity和打开的咨询页
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Logger.i("接收Registration Id : %s", regId);
			Intent path = new Intent("Path");
			path.putExtra("RegistrationID", regId);
			context.sendBroadcast(path);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			processCustomMessage(context, bundle);
		}
	}

	// 自定义消息：MainActivity在前台时发给它；聊天消息（extras含live_id）交给打开的咨询页
	private void processCustomMessage(Context context, Bundle bundle) {
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		// Both routes can fire for the same message. The MainActivity broadcast is sent only while
		// isForeground is set.
		if (MainActivity.isForeground) {
			Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
			msgIntent.putExtra(MainActivity.KEY_MESSAGE, message);
			if (!ExampleUtil.isEmpty(extras)) {
				msgIntent.putExtra(MainActivity.KEY_EXTRAS, extras);
			}
			context.sendBroadcast(msgIntent);
		}
		// callBack is set only while a chat screen is resumed, so a message that arrives at any
		// other time reaches no chat screen.
		if (ConsultActivity.callBack != null && !ExampleUtil.isEmpty(extras)) {
			try {
				JSONObject json = new JSONObject(extras);
				if (json.has("live_id")) {
					// optString returns an empty string for a missing key, and the has check
					// guarantees live_id exists. The chat screen then drops the message unless
					// live_id matches its patient.
					ConsultActivity.callBack.doAfterReceived(context, json.optString("typeflag"), message,
							json.optString("voiceurl"), json.optString("url"), json.getString("live_id"));
				}
			} catch (JSONException e) {
				// Extras that are not valid JSON are logged and skipped.
				Logger.e("推送消息解析失败:%s", extras);
			}
		}
	}
}
