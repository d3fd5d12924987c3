/*
 * Opens AirCourseActivity from a chat-style view intent and checks that the teacher's stream plays
 * above the conversation, that the fullscreen and back controls work, and that leaving before the
 * stream URL arrives leaves the player empty.
 */
package com.garvonor.livestudent.ui.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.garvonor.livestudent.AppHarness;
import com.garvonor.livestudent.R;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AirCourseActivityTest extends AppHarness {

    /**
     * The title query parameter becomes the screen and chat title, and the teacherId extra selects
     * the teacher whose stream is fetched.
     */
    private final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
            "rong://com.garvonor.livestudent/conversation/private?targetId=teacher2&title=李强老师"))
            .putExtra("teacherId", 2L);

    @Test
    public void launcherIntentPlaysTeacherStreamWithChatBelow() throws Exception {
        // The manifest must resolve this URI to AirCourseActivity.
        assertEquals(AirCourseActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        AirCourseActivity activity = Robolectric.buildActivity(AirCourseActivity.class, intent).setup().get();
        PLVideoTextureView player = activity.findViewById(R.id.VideoView);
        // The stream path is set asynchronously, so the test polls for it.
        waitUntil(() -> player.getVideoPath() != null);
        assertEquals("http://live.example/teacher2.flv", player.getVideoPath());
        assertTrue(player.isPlaying());

        TextView chat = activity.findViewById(R.id.conversation);
        assertEquals("李强老师", chat.getText().toString());
        // The chat's top is at or below the player's bottom, so it sits beneath the video.
        assertTrue(player.getBottom() > 0 && chat.getTop() >= player.getBottom());
        assertEquals("李强老师", activity.getSupportActionBar().getTitle().toString());

        // The fullscreen button shows the vertical controller, whose back button then finishes the
        // screen.
        activity.findViewById(R.id.img_fullscreen).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_controller_vertical).getVisibility());
        activity.findViewById(R.id.img_back_vertical).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingBeforeTheStreamArrivesPlaysNothing() throws Exception {
        // A slow network: the app's serial task queue is held until the screen is gone.
        CountDownLatch network = new CountDownLatch(1);
        // AsyncTask.execute with a Runnable uses the serial executor, so the app's tasks queue
        // behind this one.
        AsyncTask.execute(() -> {
            try {
                network.await();
            } catch (InterruptedException ignored) {
            }
        });
        ActivityController<AirCourseActivity> controller =
                Robolectric.buildActivity(AirCourseActivity.class, intent).setup();
        PLVideoTextureView player = controller.get().findViewById(R.id.VideoView);
        // The screen is destroyed while its work is still queued.
        controller.pause().stop().destroy();
        network.countDown();
        waitForTasks();
        idle();
        // No path was ever set, so nothing played after the screen closed.
        assertNull(player.getVideoPath());
    }
}
