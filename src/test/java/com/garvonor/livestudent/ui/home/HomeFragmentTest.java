/*
 * Tests the home tab in MainActivity. One test checks what home fills in without a login: the
 * carousel and the two recommended lists. The other tests log in and check the buy flow for a live
 * course and for a video. Each buy test taps a row and passes the purchase prompt to the harness's
 * buyAndSettle. It then checks the started intent: a chat view for the course's teacher, or
 * VideoDetailActivity carrying asset 5. homeRows and started wait for loads and activity starts
 * that finish after the tap.
 */
package com.garvonor.livestudent.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.garvonor.livestudent.AppHarness;
import com.garvonor.livestudent.R;
import com.garvonor.livestudent.model.Asset;
import com.garvonor.livestudent.ui.detail.VideoDetailActivity;
import com.garvonor.livestudent.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppHarness {

    @Test
    public void startOpensHomeWithCarouselAndRecommendedRows() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewGroup courses = (ViewGroup) activity.findViewById(R.id.ll_air_course_container);
        final ViewGroup videos = (ViewGroup) activity.findViewById(R.id.ll_video_container);
        // The two containers are filled by separate loads, so the test waits for both before
        // counting.
        waitUntil(() -> courses.getChildCount() > 0 && videos.getChildCount() > 0);

        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(5, courses.getChildCount());
        assertEquals("12.50元", ((TextView) courses.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        // The asset asked for by id comes first.
        assertEquals(12, videos.getChildCount());
        assertEquals("编程精讲视频5", ((TextView) videos.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    /** Logs in, starts home and returns the list container once it has rows. */
    private ViewGroup homeRows(int id) throws Exception {
        // Logs in before MainActivity is built, so the activity starts in the logged-in state.
        login();
        final ViewGroup rows = (ViewGroup) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(id);
        waitUntil(() -> rows.getChildCount() > 0);
        return rows;
    }

    private Intent started() throws Exception {
        // Peeks first so that the wait does not consume the intent. getNextStartedActivity then
        // removes it, so a later call sees only later starts.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertOpensVideo5() throws Exception {
        Intent intent = started();
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The asset arrives as a Parcelable extra named asset, not as an id extra.
        assertEquals(5, ((Asset) intent.getParcelableExtra("asset")).assetId);
    }

    @Test
    public void liveCourseIsSoldThenOpensTeacherConversation() throws Exception {
        ViewGroup courses = homeRows(R.id.ll_air_course_container);
        courses.getChildAt(0).performClick();
        buyAndSettle(waitForDialog("您还没有购买当前直播，请先购买！"));
        // The second tap comes only after the dialog titled with the course name appears, so it
        // runs after the buy flow has finished.
        waitForDialog("生物直播课第1讲");
        courses.getChildAt(0).performClick();
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("rong://com.garvonor.livestudent/conversation/private?targetId=teacher6&title="
                + Uri.encode("杨帆老师"), intent.getDataString());
        assertEquals(6L, intent.getLongExtra("teacherId", 0));
    }

    @Test
    public void videoIsSoldThenOpensVideoScreen() throws Exception {
        ViewGroup videos = homeRows(R.id.ll_video_container);
        videos.getChildAt(0).performClick();
        buyAndSettle(waitForDialog("您还没有购买当前视频，请先购买！"));
        // For a video, the positive button of the dialog titled with the video's name is what
        // opens the video screen.
        waitForDialog("编程精讲视频5").getActionButton(DialogAction.POSITIVE).performClick();
        assertOpensVideo5();
        // Owned now: a tap opens it straight away.
        videos.getChildAt(0).performClick();
        assertOpensVideo5();
    }
}
