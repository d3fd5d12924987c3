/*
 * Keeps the login session: a token, its id, the user id, an expiry date string and the Student.
 * These live in the private token preferences file, while keep, read and clear also call the
 * matching Student methods for the student file. isLogin checks only stored values. isSessionValid
 * also requires that the expiry day has not yet begun.
 */
package com.garvonor.livestudent.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garvonor.livestudent.app.Constant;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TokenKeeper {
    private static final String SP_FILE = Constant.SPFILENAME.TOKEN;
    private static final String SP_KEY_ID = "id";
    private static final String SP_KEY_TOKEN = "token";
    private static final String SP_KEY_USER_ID = "user_id";
    private static final String SP_KEY_EXPIRE_DATE = "expire_date";

    public long id;
    public String token = "";
    public long userId;
    public Student user;
    public String expireDate;

    /**
     * Only the first ten characters are used, the yyyy-MM-dd part, taken as midnight in the
     * default zone. An empty string yields the current instant. A shorter non-empty string throws
     * StringIndexOutOfBoundsException.
     */
    public DateTime getExpireAt() {
        return TextUtils.isEmpty(expireDate) ? DateTime.now() : new DateTime(expireDate.substring(0, 10),
                DateTimeZone.getDefault());
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && !getExpireAt().isBeforeNow();
    }

    public static boolean isLogin(Context context) {
        TokenKeeper token = read(context);
        // read never returns null. Since -1 is read's default for a missing user id, this is true
        // only once a non-empty token and a real user id have been stored.
        return token != null && !TextUtils.isEmpty(token.token) && token.userId != -1;
    }


    public static void keep(Context context, TokenKeeper token) {
        SharedPreferences sp = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putLong(SP_KEY_ID, token.id);
        editor.putString(SP_KEY_TOKEN, token.token);
        editor.putLong(SP_KEY_USER_ID, token.userId);
        editor.putString(SP_KEY_EXPIRE_DATE, token.expireDate);

        // token.user must be non-null. The Student file is written before this editor is applied.
        Student.keep(context, token.user);

        editor.apply();
    }

    public static TokenKeeper read(Context context) {
        TokenKeeper token = new TokenKeeper();
        SharedPreferences sp = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);

        token.id = sp.getLong(SP_KEY_ID, -1);
        token.token = sp.getString(SP_KEY_TOKEN, "");
        token.userId = sp.getLong(SP_KEY_USER_ID, -1);
        token.expireDate = sp.getString(SP_KEY_EXPIRE_DATE, "");

        token.user = Student.read(context);

        return token;
    }

    public static void clear(Context context) {
        SharedPreferences pref = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.apply();

        Student.clear(context);
    }
}
