/*
 * Builds a new Gson on each call, writing null fields as JSON nulls only when serializeNulls is
 * true.
 */
package com.nornetia.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {

    public static Gson createGsonBuilder(boolean serializeNulls) {
        GsonBuilder builder = new GsonBuilder();
        if (serializeNulls) {
            builder.serializeNulls();
        }
        return builder.create();
    }
}
