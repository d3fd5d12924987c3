/*
 * Starts the video detail screen with only a videoId extra of 4 and checks three things: that the
 * player gets the asset4 URL and is playing, that the two fullscreen buttons swap which controller
 * bar is visible, and that the back button finishes the activity.
 */
package com.garvonor.livestudent.ui.detail;

import android.content.Intent;
import android.view.View;

import com.garvonor.livestudent.AppHarness;
import com.garvonor.livestudent.R;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VideoDetailActivityTest extends AppHarness {

    @Test
    public void videoIdPlaysFirstRelatedUrlAndTogglesFullscreen() throws Exception {
        Intent intent = new Intent(app, VideoDetailActivity.class).putExtra("videoId", 4L);
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        PLVideoTextureView player = activity.findViewById(R.id.VideoView);
        // The player path may still be null when setup() returns, so the test polls with the
        // harness's waitUntil before comparing it.
        waitUntil(() -> player.getVideoPath() != null);
        assertEquals("http://video.example/asset4.mp4", player.getVideoPath());
        assertTrue(player.isPlaying());

        View horizontal = activity.findViewById(R.id.rl_controller_horizontal);
        View vertical = activity.findViewById(R.id.rl_controller_vertical);
        // After each click the test checks both bars, so a swap that shows or hides only one of
        // them fails.
        activity.findViewById(R.id.img_fullscreen).performClick();
        assertEquals(View.GONE, horizontal.getVisibility());
        assertEquals(View.VISIBLE, vertical.getVisibility());
        activity.findViewById(R.id.img_fullscreen_vertical).performClick();
        assertEquals(View.VISIBLE, horizontal.getVisibility());
        assertEquals(View.GONE, vertical.getVisibility());

        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
