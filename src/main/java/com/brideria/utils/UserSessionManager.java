/*
 * Reads the user id from the PREFER_NAME preferences and hands it out in a map keyed by
 * KEY_USERID.
 */
package com.brideria.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The signed-in user's session. The sign-in, which is outside this project, stores the user's id
 * under KEY_USERID in the PREFER_NAME preferences.
 */
public class UserSessionManager {
    public static final String PREFER_NAME = "UserSession";
    public static final String KEY_USERID = "userid";
    private SharedPreferences pref;

    public UserSessionManager(Context context) {
        pref = context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        // A missing id maps to null rather than leaving the key out, so get(KEY_USERID) returns
        // null in either case.
        user.put(KEY_USERID, pref.getString(KEY_USERID, null));
        return user;
    }
}
