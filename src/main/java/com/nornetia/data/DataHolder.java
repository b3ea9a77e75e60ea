package com.nornetia.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.nornetia.model.user.User;
import com.nornetia.util.GsonUtils;

/**
 * The app's stored state, on its SharedPreferences.
 */
public class DataHolder {

    public static final String PREFERENCES_NAME = "data_holder";
    public static final String KEY_USER_ACCESS_TOKEN = "user_access_token";
    public static final String KEY_LOGGED_USER = "logged_user";
    private static final String KEY_CLUB_ATHLETE_VALIDATION = "club_athlete_validation";

    private final SharedPreferences mPreferences;

    public DataHolder(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** The stored token, empty when there is none. */
    public String getUserAccessToken() {
        return mPreferences.getString(KEY_USER_ACCESS_TOKEN, "");
    }

    public void setClubAthleteValidation(boolean clubAthleteValidation) {
        mPreferences.edit().putBoolean(KEY_CLUB_ATHLETE_VALIDATION, clubAthleteValidation).apply();
    }

    /** The app is off nominal mode while a club athlete validation is pending. */
    public boolean isAppOnNominalMode() {
        return !mPreferences.getBoolean(KEY_CLUB_ATHLETE_VALIDATION, false);
    }

    public User getLoggedUser() {
        String json = mPreferences.getString(KEY_LOGGED_USER, null);
        return json == null ? null : GsonUtils.createGsonBuilder(false).fromJson(json, User.class);
    }
}
