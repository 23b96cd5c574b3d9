/*
 * Puts a user id where the session manager reads it, so screens started afterwards see that user
 * signed in.
 */
package com.brideria;

import android.content.Context;

import com.brideria.utils.UserSessionManager;

/**
 * Stand-in for the sign-in, which is outside this project: stores the user's id in the session
 * preferences, where UserSessionManager reads it, as a sign-in would.
 */
public class SignInStandIn {

    public static void signIn(Context context, String userId) {
        // commit() stores the id before returning.
        context.getSharedPreferences(UserSessionManager.PREFER_NAME, Context.MODE_PRIVATE).edit()
                .putString(UserSessionManager.KEY_USERID, userId).commit();
    }
}
