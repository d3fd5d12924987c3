/*
 * Drives LoginActivity through its form: a wrong password keeps the screen open with a failure
 * toast, the right one stores the session, connects chat as student1 and finishes, and invalid
 * input shows field errors without logging in.
 */
package com.garvonor.livestudent.ui.account;

import android.view.View;
import android.widget.EditText;

import com.garvonor.livestudent.AppHarness;
import com.garvonor.livestudent.R;
import com.garvonor.livestudent.model.TokenKeeper;
import com.garvonor.livestudent.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppHarness {

    private LoginActivity activity;

    /**
     * Sets both fields, then taps login; the result arrives asynchronously, so callers wait or
     * idle afterwards.
     */
    private void submit(String account, String password) {
        ((EditText) activity.findViewById(R.id.ed_account)).setText(account);
        ((EditText) activity.findViewById(R.id.ed_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    private CharSequence error(int field) {
        return ((EditText) activity.findViewById(field)).getError();
    }

    @Test
    public void loginTellsOutcomeAndConnectsChatOnSuccess() throws Exception {
        // Cleared first, so the later user id check can only pass if the login set it.
        RongIM.getInstance().setCurrentUserInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        submit("student1", "654321");
        // Wrong password: a failure toast, the form still shown, no session kept.
        waitUntil(() -> ShadowToast.showedToast("登录失败！"));
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_form).getVisibility());
        assertFalse(TokenKeeper.isLogin(app));

        submit("student1", "123456");
        // A successful login finishes the screen.
        waitUntil(activity::isFinishing);
        assertTrue(ShadowToast.showedToast("登录成功！"));
        assertTrue(TokenKeeper.isLogin(app));
        assertEquals("student1", RongIM.getInstance().getCurrentUserInfo().getUserId());
    }

    @Test
    public void emptyOrShortFieldsShowErrorsAndSendNothing() throws Exception {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each row holds the account, the password, the expected account error and the expected
        // password error; null means no error on that field.
        String[][] cases = {
                {"", "", "请输入账号", "请输入密码"},
                {"s", "123456", "请输入有效的账号", null},
                {"student1", "  12345 ", null, "请输入有效的密码"},
        };
        for (String[] c : cases) {
            submit(c[0], c[1]);
            assertEquals(c[2], error(R.id.ed_account) == null ? null : error(R.id.ed_account).toString());
            assertEquals(c[3], error(R.id.ed_password) == null ? null : error(R.id.ed_password).toString());
            // The progress view staying hidden shows that no login request was started.
            assertEquals(View.GONE, activity.findViewById(R.id.login_progress).getVisibility());
        }
        // Lets anything posted to the main looper run before checking that nothing logged in.
        idle();
        assertFalse(activity.isFinishing());
        assertFalse(TokenKeeper.isLogin(app));
    }
}
