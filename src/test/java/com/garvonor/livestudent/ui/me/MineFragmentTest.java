/*
 * Logs in, opens tab 4 and checks the exact URL that the tab's WebView was told to load.
 */
package com.garvonor.livestudent.ui.me;

import android.webkit.WebView;

import com.garvonor.livestudent.AppHarness;
import com.garvonor.livestudent.R;
import com.garvonor.livestudent.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends AppHarness {

    @Test
    public void meTabLoadsStudentPage() throws Exception {
        login();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapTab(activity, 4);
        WebView webView = (WebView) activity.findViewById(R.id.web_view);
        // Robolectric's WebView shadow records the URL passed to it and does not fetch the page.
        assertEquals("https://www.edu-app.example/edu/index.html#/mobile/1", shadowOf(webView).getLastLoadedUrl());
    }
}
