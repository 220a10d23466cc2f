package com.jaltero.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jaltero.bean.AuthUser;

/**
 * 当前登录用户，登录时保存，保存在SharedPreferences中
 */
public class AuthUserHelper {
    private static final String PREFERENCES = "auth_user";
    private static final String KEY_USER = "user";
    private static AuthUser sAuthUser;

    /**
     * 当前登录用户，未登录时返回空的AuthUser
     */
    public static synchronized AuthUser getAuthUser(Context context) {
        if (sAuthUser == null) {
            String json = preferences(context).getString(KEY_USER, null);
            // With nothing stored, or JSON that parses to null, an empty AuthUser is cached
            // instead, so this never returns null.
            sAuthUser = json == null ? null : new Gson().fromJson(json, AuthUser.class);
            if (sAuthUser == null) {
                sAuthUser = new AuthUser();
            }
        }
        return sAuthUser;
    }

    public static synchronized void setAuthUser(Context context, AuthUser authUser) {
        sAuthUser = authUser;
        // The in-memory copy is set first; apply() writes asynchronously, and reads in this
        // process see the new user at once.
        preferences(context).edit().putString(KEY_USER, new Gson().toJson(authUser)).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
