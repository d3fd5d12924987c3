// Stand-in for the PLDroidPlayer SDK (com.pili.pldroid.player.PLMediaPlayer): listener types; decodes nothing.
package com.pili.pldroid.player;

public class PLMediaPlayer {

    /** 0, since nothing is decoded. */
    public int getVideoWidth() {
        return 0;
    }

    /** 0, since nothing is decoded. */
    public int getVideoHeight() {
        return 0;
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer mp);
    }
}
