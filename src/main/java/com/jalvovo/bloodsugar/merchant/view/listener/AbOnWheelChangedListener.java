/*
 * Callback that receives a wheel view's old and new value when it changes.
 */
package com.jalvovo.bloodsugar.merchant.view.listener;

import com.jalvovo.bloodsugar.merchant.view.AbWheelView;

public interface AbOnWheelChangedListener {
	void onChanged(AbWheelView wheel, int oldValue, int newValue);
}
