package com.jalvovo.bloodsugar.merchant.manager;

import android.provider.Settings;

import com.jalvovo.bloodsugar.merchant.IApplication;

public class CkNumberManager {

    /** Chinese mobile number: 11 digits, 1[3-9]xxxxxxxxx. */
    public boolean isPhoneNumber(String number) {
        return number != null && number.matches("1[3-9]\\d{9}");
    }

    /** Id of this device. */
    public String getSoleKnow() {
        return Settings.Secure.getString(IApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
