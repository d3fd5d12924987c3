/*
 * Opens a private chat conversation with the given user through the IM kit's conversation URI,
 * carrying the teacher id as an Intent extra, and seeds the kit's user-info cache with the display
 * name.
 */
package com.garvonor.livestudent.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class AirCourseLauncher {

    public static void launch(Context context, String username, String name, long teacherId) {

        // Fails before any Activity is started when the IM kit has no context.
        if (RongContext.getInstance() == null) {
            throw new ExceptionInInitializerError("RongCloud SDK not init");
        }

        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName)
                .buildUpon()
                .appendPath("conversation")
                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                .appendQueryParameter("targetId", username)
                .appendQueryParameter("title", name)
                .build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri).putExtra("teacherId", teacherId));
        // The cached user entry gets an empty portrait URI.
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(username, name, Uri.parse("")));
    }
}
