/*
 * Checks what happens when a video purchase is confirmed by clicking the prompt's positive button
 * directly, without the harness's buyAndSettle. The expected result is the toast 支付尚未完成, a closed
 * dialog and no started activity.
 */
package com.garvonor.livestudent.ui.main;

import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.garvonor.livestudent.AppHarness;
import com.garvonor.livestudent.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PayHelperTest extends AppHarness {

    @Test
    public void unpaidPurchaseToastsServerMessageAndOpensNothing() throws Exception {
        login();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewGroup videos = (ViewGroup) activity.findViewById(R.id.ll_video_container);
        waitUntil(() -> videos.getChildCount() > 0);
        videos.getChildAt(0).performClick();
        waitForDialog("您还没有购买当前视频，请先购买！").getActionButton(DialogAction.POSITIVE).performClick();
        // The toast comes after a network reply, so the test polls for its exact text.
        waitUntil(() -> "支付尚未完成".equals(ShadowToast.getTextOfLatestToast()));
        // Runs the pending main-thread work so that the dialog has been dismissed before it is
        // checked.
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
