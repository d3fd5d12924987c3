/*
 * Runs the live-stream screen for one teacher on behalf of a host Activity, which must call
 * initView first and then forward its pause, resume and destroy callbacks. initView wires the back
 * and fullscreen buttons of both controller bars, starts a background request for the teacher's
 * stream, and builds the player controller. A successful request hands the stream's hdl address to
 * the controller. Once the player is prepared, the video's size is used to push the chat pane and
 * the fullscreen button down below the picture.
 */
package com.garvonor.livestudent.ui.detail;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.garvonor.livestudent.R;
import com.garvonor.livestudent.model.AirPlay;
import com.garvonor.livestudent.net.TeacherApi;
import com.garvonor.livestudent.net.api.ApiAsyncTask;
import com.garvonor.livestudent.net.api.ApiException;
import com.garvonor.livestudent.utils.ToastHelper;

public class AirCourseDetail implements View.OnClickListener {
    private Activity activity;
    private View rlControllerHorizontal;
    private View rlControllerVertical;
    private View imgFullscreen;
    private View contentChat;
    private VideoTextureController controller;
    /**
     * Kept only so onDestroy can cancel the pending stream request.
     */
    private AsyncTask airPlayTask;

    public void initView(final Activity activity, final long teacherId) {
        this.activity = activity;

        activity.findViewById(R.id.img_back).setOnClickListener(this);
        activity.findViewById(R.id.img_back_vertical).setOnClickListener(this);
        imgFullscreen = activity.findViewById(R.id.img_fullscreen);
        imgFullscreen.setOnClickListener(this);
        activity.findViewById(R.id.img_fullscreen_vertical).setOnClickListener(this);
        rlControllerHorizontal = activity.findViewById(R.id.rl_controller_horizontal);
        rlControllerVertical = activity.findViewById(R.id.rl_controller_vertical);
        contentChat = activity.findViewById(R.id.conversation);

        // The request starts before controller is assigned, and only its completion callback reads
        // controller.
        loadAirPlay(teacherId);

        controller = new VideoTextureController(activity, activity.findViewById(R.id.root),
                new VideoTextureController.PlayerListener() {
                    @Override
                    public void onPrepare(int width, int height) {
                        resetPlayerHeight(width, height);
                    }
                });
    }

    private void initView() {
    }

    @Override
    public void onClick(View v) {
        // Both controller bars carry their own back and fullscreen buttons, and each pair acts the
        // same.
        switch (v.getId()) {
            case R.id.img_back:
            case R.id.img_back_vertical:
                activity.finish();
                break;
            case R.id.img_fullscreen:
            case R.id.img_fullscreen_vertical:
                setFullScreen();
                break;
        }
    }

    private void setFullScreen() {
        // Visibility is decided from the flag before fillScreen flips it: when not fullscreen, the
        // horizontal bar is hidden and the vertical bar shown, then the flag becomes true.
        rlControllerHorizontal.setVisibility(controller.isFullScreen() ? View.VISIBLE : View.GONE);
        rlControllerVertical.setVisibility(controller.isFullScreen() ? View.GONE : View.VISIBLE);
        controller.fillScreen();
    }

    /**
     * Places the chat pane and the fullscreen button one icon height above the bottom edge of the
     * video, as drawn at full screen width. Example: screen width 1080 and video 640x360 give rate
     * 0.5625 and a video height of 607.5; with a 144 px icon size the margin is 463.5, truncated
     * to 463.
     */
    private void resetPlayerHeight(int width, int height) {
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        float rate = (float) height / (float) width;

        float marginTop = screenWidth * rate - activity.getResources()
                .getDimensionPixelSize(android.R.dimen.app_icon_size);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentChat.getLayoutParams();
        params.setMargins(0, (int) marginTop, 0, 0);
        contentChat.setLayoutParams(params);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgFullscreen.getLayoutParams();
        layoutParams.setMargins(0, (int) marginTop, 0, 0);
        imgFullscreen.setLayoutParams(layoutParams);
    }

    private void loadAirPlay(final long teacherId) {
        airPlayTask = new ApiAsyncTask<AirPlay>() {
            @Override protected AirPlay doInBackground() throws ApiException {

                return TeacherApi.getInstance(activity).getTeacherAirPlay(teacherId);
            }

            @Override protected void onPostExecute(AirPlay airPlay) {
                super.onPostExecute(airPlay);
                // On failure only the task's message is toasted, and nothing is played.
                if (isError()) {
                    ToastHelper.makeText(activity, message);
                } else {
                    controller.start(airPlay.hdl);
                }
            }
        }.execute();
    }

    public void onPause() {
        controller.onPause();
    }

    public void onResume() {
        controller.onResume();
    }

    /**
     * Also cancels the stream request, so an answer that comes after this starts nothing.
     */
    public void onDestroy() {
        airPlayTask.cancel(true);
        controller.onDestroy();
    }
}
