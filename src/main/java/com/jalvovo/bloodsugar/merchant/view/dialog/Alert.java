/*
 * Shows short toast messages and does nothing when the context is null; resource ids are first
 * turned into text through the application instance.
 */
package com.jalvovo.bloodsugar.merchant.view.dialog;

import android.content.Context;
import android.widget.Toast;

import com.jalvovo.bloodsugar.merchant.IApplication;

public class Alert {
	public static void show(Context context, String msg) {
		if(context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	public static void show(Context context, int messageId) {
		show(context, IApplication.getInstance().getString(messageId));
	}
}
