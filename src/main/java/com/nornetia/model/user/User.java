package com.nornetia.model.user;

import com.google.gson.annotations.SerializedName;
import com.nornetia.MyApplication;

import java.io.Serializable;

public class User implements Serializable {

    @SerializedName("name")
    private String mName;

    public String getName() {
        return mName;
    }

    /** The user the app has stored as logged in, null when nobody is. */
    public static User getLoggedUser() {
        return MyApplication.getInstance().getDataHolder().getLoggedUser();
    }
}
