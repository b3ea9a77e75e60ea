package com.nornetia.network.retrofit;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Applies to every request the header changes made after the shared client was built.
 */
public class DynamicHeadersInterceptor implements Interceptor {

    /** Header name to value; an empty value means the header is removed. */
    private final Map<String, String> mHeaders = new ConcurrentHashMap<>();

    public void setHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    public void removeHeader(String name) {
        mHeaders.put(name, "");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            builder.removeHeader(header.getKey());
            if (!header.getValue().isEmpty()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        return chain.proceed(builder.build());
    }
}
