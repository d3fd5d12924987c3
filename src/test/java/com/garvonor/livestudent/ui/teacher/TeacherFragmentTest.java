package com.garvonor.livestudent.ui.teacher;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvonor.livestudent.AppHarness;
import com.garvonor.livestudent.R;
import com.garvonor.livestudent.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TeacherFragmentTest extends AppHarness {

    @Test
    public void teacherTabListsTeachersWithAvatarAndOpensChat() throws Exception {
        login();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapTab(activity, 3);
        final RecyclerView list = (RecyclerView) activity.getSupportFragmentManager()
                .findFragmentByTag("陪伴学习").getView().findViewById(R.id.recycler_view);
        final BaseQuickAdapter<?> adapter = (BaseQuickAdapter<?>) list.getAdapter();
        // Waits for any data and then asserts exactly ten, so a wrong row count fails the
        // assertion instead of leaving the test waiting.
        waitUntil(() -> adapter.getData().size() > 0);
        idle();

        assertEquals(10, adapter.getData().size());
        String[] names = {"王丽老师", "李强老师"};
        // Each avatar is checked by the resource it was created from: ic_female for the first row
        // and ic_male for the second.
        int[] avatars = {R.drawable.ic_female, R.drawable.ic_male};
        for (int i = 0; i < 2; i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            // getCreatedFromResId comes from Robolectric's drawable shadow and reports the
            // resource id the drawable was created from.
            assertEquals(avatars[i], shadowOf(((ImageView) row.findViewById(R.id.img_avatar)).getDrawable())
                    .getCreatedFromResId());
        }

        tapRow(list, 1);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("rong://com.garvonor.livestudent/conversation/private?targetId=teacher2&title="
                + Uri.encode("李强老师"), chat.getData().toString());
    }
}
