/*
 * Logs in, opens the reserve tab and checks the first classroom row's title. It then buys that
 * classroom once and checks that tapping it again shows the already-bought dialog instead of a new
 * purchase prompt.
 */
package com.garvonor.livestudent.ui.reserve;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garvonor.livestudent.AppHarness;
import com.garvonor.livestudent.R;
import com.garvonor.livestudent.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class ClassRoomFragmentTest extends AppHarness {

    @Test
    public void reserveTabListsClassroomsAndSellsOneOnce() throws Exception {
        login();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapTab(activity, 1);
        final RecyclerView list = (RecyclerView) activity.getSupportFragmentManager()
                .findFragmentByTag("预约上课").getView().findViewById(R.id.recycler_view);
        // Ten rows and the load-more row.
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        // Idling lets the list lay out row 0 before findViewByPosition reads it.
        idle();
        assertEquals("老师：黄磊老师 2年地理教学经验，讲解清晰。", ((TextView) list.getLayoutManager()
                .findViewByPosition(0).findViewById(R.id.tv_title)).getText().toString());
        tapRow(list, 0);
        buyAndSettle(waitForDialog("您还没有购买当前课程，请先购买！"));
        tapRow(list, 0);
        waitForDialog("您已购买当前课程");
    }
}
