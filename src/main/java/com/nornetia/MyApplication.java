/*
 * Creates the app-wide DataHolder on start and exposes this instance statically, so code without a
 * Context can reach it.
 */
package com.nornetia;

import android.app.Application;

import com.nornetia.data.DataHolder;

public class MyApplication extends Application {

    /**
     * Null until onCreate runs.
     */
    private static MyApplication sInstance;
    private DataHolder mDataHolder;

    public static MyApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mDataHolder = new DataHolder(this);
    }

    public DataHolder getDataHolder() {
        return mDataHolder;
    }
}
