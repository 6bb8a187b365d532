/*
 * Callback pair marking when a wheel view starts and finishes scrolling.
 */
package com.jalvovo.bloodsugar.merchant.view.listener;

import com.jalvovo.bloodsugar.merchant.view.AbWheelView;

public interface AbOnWheelScrollListener {
   
    void onScrollingStarted(AbWheelView wheel);
   
    void onScrollingFinished(AbWheelView wheel);
}
