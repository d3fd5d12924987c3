/*
 * Tests the paged live-course list that the home screen's more link opens. The list is opened with
 * the intent home actually starts. The tests check the first page of ten rows, loading the next
 * page on scroll, and the reset to ten rows on refresh. They also check that an empty page or a
 * failed page leaves both the rows and the activity's currentPage unchanged. To know when a load
 * is done, the helpers read the adapter's data, and they read the activity's private tasks list by
 * reflection.
 */
package com.garvonor.livestudent.ui.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvonor.livestudent.AppHarness;
import com.garvonor.livestudent.R;
import com.garvonor.livestudent.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AirCourseListActivityTest extends AppHarness {

    /**
     * Set by open(), so each test must call open() before it uses the helpers.
     */
    private AirCourseListActivity activity;
    private RecyclerView list;

    /**
     * Counts the adapter's data items rather than its item count, so the load-more footer is not
     * included.
     */
    private int rows() {
        return ((BaseQuickAdapter<?>) list.getAdapter()).getData().size();
    }

    /**
     * findViewByPosition returns null for a row that is not laid out, so callers scroll to the
     * position and idle before they call this.
     */
    private String text(int position, int id) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    /** Opens the list from "more" on home and waits for page 1. */
    private void open() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.tv_more_online).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AirCourseListActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(AirCourseListActivity.class, intent).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Waits until page 1 holds ten items, then idles so the rows are laid out before their
        // views are read.
        waitUntil(() -> rows() == 10);
        idle();
    }

    /** Scrolls up and down to the footer row and waits until the load it asks for has finished. */
    private void scrollToEnd() throws Exception {
        // The activity keeps its AsyncTasks in a private field named tasks. Taking the size before
        // scrolling lets the wait below notice the task that this scroll starts.
        final List<AsyncTask<?, ?, ?>> tasks = ReflectionHelpers.getField(activity, "tasks");
        final int before = tasks.size();
        // Scrolling far up and then far down brings the footer back into view, so a new load
        // starts even if the list was already at its end.
        list.scrollBy(0, -100000);
        idle();
        list.scrollBy(0, 100000);
        // AsyncTask reports FINISHED only after onPostExecute has run, so the rows and the page
        // number from this load are already applied when the wait ends.
        waitUntil(() -> tasks.size() > before
                && tasks.get(tasks.size() - 1).getStatus() == AsyncTask.Status.FINISHED);
        idle();
    }

    @Test
    public void moreOnHomeShowsPagedCoursesLoadingOnScrollAndRefresh() throws Exception {
        open();
        assertEquals("生物直播课第1讲", text(0, R.id.tv_title));
        assertEquals("12.50元", text(0, R.id.tv_price));
        // Position 10 is the footer after ten rows. Bringing it on screen asks for the next page,
        // which the test expects to grow the list to 12 items.
        list.scrollToPosition(10);
        waitUntil(() -> rows() == 12);
        list.scrollToPosition(11);
        idle();
        assertEquals("数学直播课第12讲", text(11, R.id.tv_title));
        // A pull to refresh starts at the top, where the load-more row is out of sight.
        list.scrollToPosition(0);
        idle();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // Dropping back to ten items shows that refresh replaces the list with page 1 instead of
        // appending to it.
        waitUntil(() -> rows() == 10);
    }

    @Test
    public void pageMovesOnlyOnRowsAndKeepsListOnEmptyOrFailedPage() throws Exception {
        open();
        scrollToEnd();
        // Page 3 is empty.
        scrollToEnd();
        // The list still has 12 rows and currentPage is still 2 after the empty page, which shows
        // the page number moves only when a load returns rows.
        assertEquals(12, rows());
        assertEquals(2, (int) ReflectionHelpers.getField(activity, "currentPage"));
        // Points the API root at port 1 on the local host so that the next load fails to connect.
        // The test then expects the app's generic error string as the toast.
        System.setProperty("livestudent.api.root", "http://127.0.0.1:1/");
        scrollToEnd();
        assertEquals(12, rows());
        assertEquals(2, (int) ReflectionHelpers.getField(activity, "currentPage"));
        assertEquals(app.getString(R.string.error_message_99999), ShadowToast.getTextOfLatestToast());
    }
}
