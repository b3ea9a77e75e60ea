/*
 * Attaches a logging interceptor to an OkHttp client builder and sends each logged line to
 * Android's debug log under this class's tag.
 */
package com.nornetia.network;

import com.nornetia.util.LogUtils;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class NetworkLogWrapper {

    private static final String TAG = LogUtils.makeLogTag(NetworkLogWrapper.class);

    /** Logs each request and response line through LogUtils. */
    public static void addNetworkInterceptor(OkHttpClient.Builder builder) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> LogUtils.LOGD(TAG, message));
        // BASIC logs request and response lines only, without headers or bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addNetworkInterceptor(interceptor);
    }
}
