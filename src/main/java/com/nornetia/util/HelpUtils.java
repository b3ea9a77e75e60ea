/*
 * Reads the device's ANDROID_ID through the application instance and parses booleans from strings.
 */
package com.nornetia.util;

import android.provider.Settings;

import com.nornetia.MyApplication;

public class HelpUtils {

    public static String getDeviceID() {
        // MyApplication.onCreate must have run first, or getInstance returns null.
        return Settings.Secure.getString(MyApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /** True only for "true", in any case. */
    public static boolean toBoolean(String value) {
        return Boolean.parseBoolean(value);
    }
}
