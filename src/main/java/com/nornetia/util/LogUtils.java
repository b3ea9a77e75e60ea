/*
 * Builds log tags from a build-set prefix plus a class's simple name, cut to a length Android
 * accepts, and writes debug lines.
 */
package com.nornetia.util;

import android.util.Log;

import com.nornetia.BuildConfig;

public class LogUtils {

    /** Android refuses longer log tags. */
    private static final int MAX_LOG_TAG_LENGTH = 23;

    public static String makeLogTag(Class<?> cls) {
        String tag = BuildConfig.LOGGER_TAG_NAME + cls.getSimpleName();
        // For example, a 30-character tag keeps only its first 23 characters.
        return tag.length() > MAX_LOG_TAG_LENGTH ? tag.substring(0, MAX_LOG_TAG_LENGTH) : tag;
    }

    public static void LOGD(String tag, String message) {
        Log.d(tag, message);
    }
}
