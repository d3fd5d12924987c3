/*
 * Opens the full video list through the intent that home's more-video link starts. It checks the
 * first row's title and price, and that the row image ends up as the ic_video resource rather than
 * some other drawable.
 */
package com.garvonor.livestudent.ui.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvonor.livestudent.AppHarness;
import com.garvonor.livestudent.R;
import com.garvonor.livestudent.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class VideoListMoreActivityTest extends AppHarness {

    @Test
    public void moreOnHomeShowsVideoRowsWithIconWhereNoThumbnailLoads() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.tv_more_video).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoListMoreActivity.class.getName(), intent.getComponent().getClassName());
        VideoListMoreActivity activity = Robolectric.buildActivity(VideoListMoreActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Ten rows and the load-more row.
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        // Idling lets the RecyclerView lay out its rows, so findViewByPosition(0) does not return
        // null.
        idle();
        final View row = list.getLayoutManager().findViewByPosition(0);
        final ImageView image = (ImageView) row.findViewById(R.id.img_video);
        // The image drawable can change after layout, so the test polls. The wait ends only when
        // the drawable was created from the ic_video resource.
        waitUntil(() -> {
            Drawable d = image.getDrawable();
            return d != null && shadowOf(d).getCreatedFromResId() == R.drawable.ic_video;
        });
        assertEquals("地理精讲视频1", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("6.25元", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
    }
}
