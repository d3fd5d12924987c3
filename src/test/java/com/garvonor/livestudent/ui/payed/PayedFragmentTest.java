/*
 * Tests the purchases tab after the harness's paySettled completes three purchases made through
 * PayConfirmApi: video 4, live course 3 and classroom 1. Each of the five pager pages must show
 * its expected rows. Tapping a row must open either VideoDetailActivity with the asset or a chat
 * view for the teacher. The fields hold the tab fragment and its ViewPager, so page() can switch
 * pages and find each page's fragment in the child FragmentManager.
 */
package com.garvonor.livestudent.ui.payed;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garvonor.livestudent.AppHarness;
import com.garvonor.livestudent.R;
import com.garvonor.livestudent.model.Asset;
import com.garvonor.livestudent.net.PayConfirmApi;
import com.garvonor.livestudent.ui.detail.VideoDetailActivity;
import com.garvonor.livestudent.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PayedFragmentTest extends AppHarness {

    private ViewPager pager;
    private Fragment payed;

    @Test
    public void payedPagesListPurchasesAndReservationsAndOpenThem() throws Exception {
        login();
        PayConfirmApi pay = PayConfirmApi.getInstance(app);
        // MainActivity is built after these purchases, so its pages load with them in place.
        paySettled(pay.toPayVideo(4), pay.toPayAirCourse(3), pay.toPayClassroom(1));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapTab(activity, 2);
        payed = activity.getSupportFragmentManager().findFragmentByTag("已购视频");
        pager = payed.getView().findViewById(R.id.view_pager);

        RecyclerView list = page(0, "已购视频", 1);
        assertEquals("化学精讲视频4", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        tapRow(list, 0);
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(4, ((Asset) video.getParcelableExtra("asset")).assetId);

        list = page(1, "已购直播", 1);
        assertEquals("物理直播课第3讲", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        tapRow(list, 0);
        assertLiveCourse("teacher4", "刘洋老师", 4);

        // The all-courses page mixes item kinds. The view types are checked row by row, so row
        // order is part of the expected result.
        list = page(2, "全部课程", 5);
        int[] types = {1, 2, 3, 3, 4};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], list.getAdapter().getItemViewType(i));
        }
        tapRow(list, 1);
        assertLiveCourse("teacher8", "黄磊老师", 8);

        // Page 3 should hold two monthly reservations and page 4 one temporary reservation; the
        // second and first rows are tapped respectively.
        tapRow(page(3, "包月预约", 2), 1);
        assertLiveCourse("teacher5", "陈静老师", 5);
        tapRow(page(4, "临时预约", 1), 0);
        assertLiveCourse("teacher8", "黄磊老师", 8);
    }

    /** Shows page i, checks its title and waits for its rows. */
    private RecyclerView page(int i, String title, int rows) throws Exception {
        pager.setCurrentItem(i);
        assertEquals(title, pager.getAdapter().getPageTitle(i));
        String tag = "android:switcher:" + R.id.view_pager + ":" + i;
        waitUntil(() -> payed.getChildFragmentManager().findFragmentByTag(tag) != null);
        RecyclerView list = payed.getChildFragmentManager().findFragmentByTag(tag).getView()
                .findViewById(R.id.recycler_view);
        // Waits for both the item count and laid-out children, because callers read getChildAt(0)
        // straight after.
        waitUntil(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
        return list;
    }

    /**
     * Consumes the next started intent. It reads targetId and title as decoded query parameters,
     * so the check does not depend on how the title was encoded.
     */
    private void assertLiveCourse(String username, String name, long teacherId) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(username, intent.getData().getQueryParameter("targetId"));
        assertEquals(name, intent.getData().getQueryParameter("title"));
        assertEquals(teacherId, intent.getLongExtra("teacherId", -1));
    }
}
