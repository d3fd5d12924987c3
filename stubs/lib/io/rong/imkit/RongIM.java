// Stand-in for the RongCloud IMKit SDK (io.rong.imkit.RongIM): no chat service, it keeps the current user.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * getInstance() always answers, init only makes RongContext available. connect takes the token as
 * the user id.
 */
public class RongIM {

    private static final RongIM INSTANCE = new RongIM();

    private UserInfo currentUserInfo;

    public static void init(Context context) {
        RongContext.init();
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Answers at once: onTokenIncorrect for an empty token, else onSuccess(token). */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            callback.onTokenIncorrect();
        } else {
            callback.onSuccess(token);
        }
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    /** Taken and not used: the stand-in sends no messages. */
    public void setMessageAttachedUserInfo(boolean attached) {
    }

    /** Taken and not used: the stand-in's conversation shows the title from its intent. */
    public void refreshUserInfoCache(UserInfo userInfo) {
    }

    /** Opens rong://<package>/conversation/private?targetId=...&title=... with ACTION_VIEW. */
    public void startPrivateChat(Context context, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName)
                .buildUpon()
                .appendPath("conversation")
                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
