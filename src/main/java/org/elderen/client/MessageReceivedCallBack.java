/*
 * Callback receiving a message's context, type flag, text, voice URL, URL and live id.
 */
package org.elderen.client;

import android.content.Context;

public interface MessageReceivedCallBack {
	/**接受到消息后的反应
	 * 
	 * @param mContext
	 **/
	public void doAfterReceived(Context mContext,String typeflag,String textmessages,String voiceurl,String url,String live_id);
}
