/*
 * Tests MainActivity's bottom tab bar and the fragments behind it. While logged out, tabs 2 to 4
 * open LoginActivity and leave home selected. After login, every tab opens with its title. Logging
 * out from tab 4 clears the token and returns to home. A recreated activity reuses the fragments
 * its FragmentManager restored instead of adding new ones. Fragments are found by tag, and the
 * tags used here equal the tab titles.
 */
package com.garvonor.livestudent.ui.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.garvonor.livestudent.AppHarness;
import com.garvonor.livestudent.R;
import com.garvonor.livestudent.model.TokenKeeper;
import com.garvonor.livestudent.service.AccountService;
import com.garvonor.livestudent.ui.account.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppHarness {

    /**
     * Each test sets this before it calls title(), exitVisibility() or tabFragments().
     */
    private MainActivity activity;

    private String title() {
        // Reads the framework id android.R.id.title, not an id from the app's R.
        return ((TextView) activity.findViewById(android.R.id.title)).getText().toString();
    }

    private int exitVisibility() {
        return activity.findViewById(R.id.tv_exit).getVisibility();
    }

    @Test
    public void loginTabsAskForLoginUntilLoggedInThenOpenWithTitle() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.tab_layout);
        // Tab 1 is not in this loop: only tabs 2 to 4 are expected to send a logged-out user to
        // login.
        for (int tab = 2; tab <= 4; tab++) {
            tapTab(activity, tab);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start caused by its own tap.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
            // Selection and title must stay on home, so a tab that asks for login must not switch
            // before the login screen opens.
            assertTrue(bar.getChildAt(0).isSelected());
            assertFalse(bar.getChildAt(tab).isSelected());
            assertEquals("首页", title());
        }

        login();
        String[] titles = {"预约上课", "已购视频", "陪伴学习", "我的"};
        for (int tab = 1; tab <= 4; tab++) {
            tapTab(activity, tab);
            assertEquals(titles[tab - 1], title());
            assertTrue(bar.getChildAt(tab).isSelected());
            // On every tab except 4 the exit button is INVISIBLE rather than GONE.
            assertEquals(tab == 4 ? View.VISIBLE : View.INVISIBLE, exitVisibility());
        }
        // Once logged in, no tab tap may start an activity, so nothing is left in the queue.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void logoutClearsSessionAndShowsHome() throws Exception {
        login();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapTab(activity, 4);
        activity.findViewById(R.id.tv_exit).performClick();
        waitForDialog("确定要退出登录吗？").getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        // Logout reaches AccountService through a service start, which Robolectric only records.
        // So the test builds the service and runs startCommand itself before it checks the token.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AccountService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(AccountService.class, service).create().startCommand(0, 1);
        assertFalse(TokenKeeper.isLogin(app));

        assertEquals("首页", title());
        assertEquals(View.INVISIBLE, exitVisibility());
        assertTrue(((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(0).isSelected());
        // Both fragments are still found by tag: logout hides the me fragment and shows home
        // rather than removing either.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("我的").isHidden());
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag("首页").isHidden());
    }

    @Test
    public void recreatedActivityReusesRestoredTabsAndShowsHome() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        tapTab(controller.get(), 1);
        // recreate() destroys the activity and rebuilds it from saved state, and the
        // FragmentManager restores the two fragments added before.
        activity = controller.recreate().get();
        idle();
        // Exactly two tab fragments after recreation, with home shown, means the activity added no
        // duplicates of the restored ones.
        assertEquals("[首页 shown, 预约上课]", tabFragments().toString());

        tapTab(activity, 1);
        // Tapping tab 1 shows the restored fragment instead of adding a third.
        assertEquals("[首页, 预约上课 shown]", tabFragments().toString());
    }

    /** The fragments in the tab area, in the order added, the visible ones marked. */
    private List<String> tabFragments() {
        List<String> tags = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.content_main) {
                tags.add(fragment.getTag() + (fragment.isHidden() ? "" : " shown"));
            }
        }
        return tags;
    }
}
