/*
 * Builds the User-Agent from the app id, a slash and the version name, followed by the Android
 * release in parentheses.
 */
package com.nornetia.util;

import android.os.Build;

import com.nornetia.BuildConfig;

public class NetworkUtils {

    public static String getUserAgent() {
        return BuildConfig.APPLICATION_ID + "/" + BuildConfig.VERSION_NAME + " (Android " + Build.VERSION.RELEASE + ")";
    }
}
