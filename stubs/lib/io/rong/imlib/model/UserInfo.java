// Stand-in for the RongCloud IMLib SDK (io.rong.imlib.model.UserInfo): a chat user; only the id is kept.
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {

    private final String userId;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
