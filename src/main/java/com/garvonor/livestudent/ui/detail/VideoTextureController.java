/*
 * Wraps a PLVideoTextureView found under a given root view. The constructor configures playback
 * options and registers completion, error, prepared and touch listeners. start sets a path and
 * begins playback, and the lifecycle methods pause, resume or stop the view. The rest keeps
 * display state: a rotation step, a cycled aspect-ratio mode and a fullscreen flag. Prepared
 * events pass the video size to the caller's PlayerListener. Any player error shows a message and
 * finishes the owning Activity.
 */
package com.garvonor.livestudent.ui.detail;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.garvonor.livestudent.R;
import com.garvonor.livestudent.utils.ToastHelper;

public class VideoTextureController {
    private PLVideoTextureView mVideoView;

    /**
     * Rotation in degrees, stepped by onClickRotate through 0, 90, 180 and 270.
     */
    private int mRotation = 0;
    /**
     * Current mode index for onClickSwitchScreen to step from.
     */
    private int mDisplayAspectRatio = PLVideoTextureView.ASPECT_RATIO_FIT_PARENT;
    /**
     * Toggled only by fillScreen, and read by callers to decide which controller bar to show.
     */
    private boolean isFullScreen = false;

    // 1 -> hw codec enable, 0 -> disable
    private  static final int CODEC = 1;
    private static final int IS_LIVE_STREAMING = 1;
    private PlayerListener listener;
    private Activity activity;

    public VideoTextureController(final Activity activity, View root, final PlayerListener listener) {
        this.activity = activity;
        this.listener = listener;

        mVideoView = (PLVideoTextureView) root.findViewById(R.id.VideoView);
        View loadingView = root.findViewById(R.id.LoadingView);

        mVideoView.setBufferingIndicator(loadingView);

        AVOptions options = new AVOptions();

        // Both timeouts are ten seconds.
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("get-av-frame-timeout", 10 * 1000);

        // the unit of timeout is ms
        // whether to start playing automatically after prepared
        options.setInteger("start-on-prepared", 0);
        // Flags the source as a live stream to the player.
        options.setInteger("live-streaming", IS_LIVE_STREAMING);

        // delay optimization
        options.setInteger("delay-optimization", 1);

        options.setInteger("mediacodec", CODEC);

        mVideoView.setAVOptions(options);

        mVideoView.setOnCompletionListener(
                new PLMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(PLMediaPlayer mp) {
                        // The completion toast is posted to the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.makeText(activity, "播放完毕!");
                            }
                        });
                    }
                });
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setOnPreparedListener(
                new PLMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(PLMediaPlayer mp) {
                        // listener must not be null, or the prepared callback fails.
                        listener.onPrepare(mp.getVideoWidth(), mp.getVideoHeight());
                    }
                });

        // swallow touches so the player view ignores them
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch keeps the player view from reacting to it.
                return true;
            }
        });


    }

    /**
     * The path can be any string the player accepts; an unusable one reaches the error listener.
     */
    public void start(String videoPath) {
        mVideoView.setVideoPath(videoPath);
        mVideoView.start();
    }

    /**
     * Each listed code gets its own toast and any other code gets a generic one. The Activity is
     * then finished whatever the code. Returning true marks the error as handled.
     */
    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int errorCode) {
            switch (errorCode) {
                case -2:
                    ToastHelper.makeText(activity, "Invalid URL !");
                    break;
                case -875574520:
                    ToastHelper.makeText(activity, "404 resource not found !");
                    break;
                case -111:
                    ToastHelper.makeText(activity, "Connection refused !");
                    break;
                case -110:
                    ToastHelper.makeText(activity, "Connection timeout !");
                    break;
                case -541478725:
                    ToastHelper.makeText(activity, "Empty playlist !");
                    break;
                case -11:
                    ToastHelper.makeText(activity, "Stream disconnected !");
                    break;
                case -5:
                    ToastHelper.makeText(activity, "Network IO Error !");
                    break;
                case -825242872:
                    ToastHelper.makeText(activity, "Unauthorized Error !");
                    break;
                case -2001:
                    ToastHelper.makeText(activity, "Prepare timeout !");
                    break;
                case -2002:
                    ToastHelper.makeText(activity, "Read frame timeout !");
                    break;
                default:
                    ToastHelper.makeText(activity, "unknown error !");
                    break;
            }
            activity.finish();
            return true;
        }
    };

    public void onPause() {
        mVideoView.pause();
    }

    public void onResume() {
        // Resuming reuses start on the path already set.
        mVideoView.start();
    }

    public void onDestroy() {
        mVideoView.stopPlayback();
    }

    public void onClickRotate() {
        // Example: 270 + 90 = 360, and 360 % 360 wraps back to 0.
        mRotation = (mRotation + 90) % 360;
        mVideoView.setDisplayOrientation(mRotation);
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * When not fullscreen, sets orientation 270 with paved-parent scaling; when fullscreen,
     * restores 0 with fit-parent scaling. The flag flips last, so both ternaries read the old
     * state. mRotation and mDisplayAspectRatio are left unchanged, so the other two display
     * controls later continue from their own stored values.
     */
    public void fillScreen() {
        Log.d("devuser", "isFullScreen before: " + isFullScreen);
        Log.d("devuser", "getDisplayOrientation before: " + mVideoView.getDisplayOrientation());
        mVideoView.setDisplayOrientation(isFullScreen ? 0 : 270);
        Log.d("devuser", "getDisplayOrientation after: " + mVideoView.getDisplayOrientation());
        mVideoView.setDisplayAspectRatio(isFullScreen ? PLVideoTextureView.ASPECT_RATIO_FIT_PARENT : PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT);
        isFullScreen = !isFullScreen;
    }

    public void onClickSwitchScreen() {
        // Steps the stored mode by one and wraps at 5. The toast reports the mode the view reads
        // back, and a value matching none of the five cases shows no toast.
        mDisplayAspectRatio = (mDisplayAspectRatio + 1) % 5;
        mVideoView.setDisplayAspectRatio(mDisplayAspectRatio);
        switch (mVideoView.getDisplayAspectRatio()) {
            case PLVideoTextureView.ASPECT_RATIO_ORIGIN:
                ToastHelper.makeText(activity, "Origin mode");
                break;
            case PLVideoTextureView.ASPECT_RATIO_FIT_PARENT:
                ToastHelper.makeText(activity, "Fit parent !");
                break;
            case PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT:
                ToastHelper.makeText(activity, "Paved parent !");
                break;
            case PLVideoTextureView.ASPECT_RATIO_16_9:
                ToastHelper.makeText(activity, "16 : 9 !");
                break;
            case PLVideoTextureView.ASPECT_RATIO_4_3:
                ToastHelper.makeText(activity, "4 : 3 !");
                break;
        }
    }

    /**
     * Called once the player is prepared, with the video width and height as the player reports
     * them.
     */
    public interface PlayerListener {
        void onPrepare(int width, int height);
    }
}
