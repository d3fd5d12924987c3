// Stand-in for the RongCloud IMKit SDK (io.rong.imkit.RongContext): only tells whether RongIM.init ran.
package io.rong.imkit;

public class RongContext {

    private static RongContext instance;

    /** Null until RongIM.init was called. */
    public static RongContext getInstance() {
        return instance;
    }

    static void init() {
        if (instance == null) {
            instance = new RongContext();
        }
    }
}
