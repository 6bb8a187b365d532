/*
 * Two small helpers: a regex check for 11-digit mobile numbers, and a lookup of this device's
 * Android ID through the application's content resolver.
 */
package com.jalvovo.bloodsugar.merchant.manager;

import android.provider.Settings;

import com.jalvovo.bloodsugar.merchant.IApplication;

public class CkNumberManager {

    /** 手机号码：11位，1[3-9]开头 */
    public boolean isPhoneNumber(String number) {
        // matches needs the whole string to fit, so 13912345678 passes while 12912345678, or a
        // number with spaces or a +86 prefix, fails; null gives false.
        return number != null && number.matches("1[3-9]\\d{9}");
    }

    /** 本机设备号 */
    public String getSoleKnow() {
        return Settings.Secure.getString(IApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
