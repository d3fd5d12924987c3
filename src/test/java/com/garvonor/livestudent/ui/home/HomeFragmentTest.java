package com.garvonor.livestudent.ui.home;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvonor.livestudent.AppHarness;
import com.garvonor.livestudent.R;
import com.garvonor.livestudent.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class HomeFragmentTest extends AppHarness {

    @Test
    public void startOpensHomeWithCarouselAndRecommendedRows() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewGroup courses = (ViewGroup) activity.findViewById(R.id.ll_air_course_container);
        final ViewGroup videos = (ViewGroup) activity.findViewById(R.id.ll_video_container);
        waitUntil(() -> courses.getChildCount() > 0 && videos.getChildCount() > 0);

        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(5, courses.getChildCount());
        assertEquals("12.50元", ((TextView) courses.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        // The asset asked for by id comes first.
        assertEquals(12, videos.getChildCount());
        assertEquals("编程精讲视频5", ((TextView) videos.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }
}
