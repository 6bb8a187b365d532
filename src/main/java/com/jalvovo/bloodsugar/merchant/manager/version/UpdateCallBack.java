/*
 * Callback hook that UpdateManager runs when its update flow ends without installing.
 */
package com.jalvovo.bloodsugar.merchant.manager.version;

public interface UpdateCallBack {
	public void doAfterUpdate();
}
