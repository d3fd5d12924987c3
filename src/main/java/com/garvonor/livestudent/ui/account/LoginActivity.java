/*
 * Login screen that validates the trimmed account and password when the button or the keyboard
 * action is used. When both pass, the form is swapped for a progress view and an ApiAsyncTask
 * calls AccountApi.login on a worker thread. Back on the UI thread, the task either toasts the
 * error message and restores the form, or toasts success and closes the activity.
 */
package com.garvonor.livestudent.ui.account;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvonor.livestudent.R;
import com.garvonor.livestudent.net.AccountApi;
import com.garvonor.livestudent.net.api.ApiAsyncTask;
import com.garvonor.livestudent.net.api.ApiException;
import com.garvonor.livestudent.ui.base.BaseActivity;
import com.garvonor.livestudent.utils.ToastHelper;

public class LoginActivity extends BaseActivity {

    private EditText edAccount;
    private EditText edPassword;
    private View loginFormView;
    private View progressView;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        setupActionBar();

        // Set up the login form.
        edAccount = (EditText) findViewById(R.id.ed_account);
        // Both fields share one watcher, so typing in either clears the error markers on both.
        edAccount.addTextChangedListener(textWatcher);
        edPassword = (EditText) findViewById(R.id.ed_password);
        edPassword.addTextChangedListener(textWatcher);

        edPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Matches the action id equal to R.id.login, or IME_NULL, which an Enter key
                // sends. Returning true consumes the event.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        Button btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

        loginFormView = findViewById(R.id.login_form);
        progressView = findViewById(R.id.login_progress);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            edAccount.setError(null);
            edPassword.setError(null);
        }
    };

    /**
     * Errors are cleared first so a field fixed since the last attempt loses its old message. The
     * password is checked before the account and focusView is overwritten, so both errors show
     * when both fail. For example, with account "a" and password "12345", focus goes to the
     * account field.
     */
    private void attemptLogin() {
        edAccount.setError(null);
        edPassword.setError(null);

        // Trimming means leading and trailing spaces neither count toward the length limits nor
        // reach doLogin.
        String account = edAccount.getText().toString().trim();
        String password = edPassword.getText().toString().trim();

        View focusView = null;
        // Check for a valid password
        if (TextUtils.isEmpty(password)) {
            edPassword.setError("请输入密码");
            focusView = edPassword;
        } else if (!isPasswordValid(password)) {
            edPassword.setError("请输入有效的密码");
            focusView = edPassword;
        }

        // Check for a valid account.
        if (TextUtils.isEmpty(account)) {
            edAccount.setError("请输入账号");
            focusView = edAccount;
        } else if (!isAccountValid(account)) {
            edAccount.setError("请输入有效的账号");
            focusView = edAccount;
        }

        if (focusView != null) {
            focusView.requestFocus();
        } else {
            // Shown before the task starts. The task's onPostExecute or onCancelled hides it
            // again.
            showProgress(true);
            doLogin(account, password);
        }
    }

    /**
     * Only length is checked: two characters or more after trimming.
     */
    private boolean isAccountValid(String account) {
        return account.length() >= 2;
    }

    /**
     * Six characters or more after trimming. The content itself is not inspected.
     */
    private boolean isPasswordValid(String password) {
        return password.length() >= 6;
    }

    private void doLogin(final String username, final String password) {
        // Built with the no-argument constructor, so ApiAsyncTask shows no dialog of its own. This
        // screen's progress view is used instead.
        ApiAsyncTask<Void> loginTask = new ApiAsyncTask<Void>() {
            @Override
            protected Void doInBackground() throws ApiException {
                AccountApi.getInstance(LoginActivity.this.context).login(username, password);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // After super, isError is true when doInBackground stored a non-empty exception
                // message, and that message is what the toast shows.
                super.onPostExecute(aVoid);
                showProgress(false);
                if (isError()) {
                    ToastHelper.makeText(LoginActivity.this.context, message);
                } else {
                    ToastHelper.makeText(LoginActivity.this.context, "登录成功！");
                    finish();
                }
            }

            // Runs instead of onPostExecute when the task is cancelled, so the form must be
            // restored here too.
            @Override
            protected void onCancelled() {
                showProgress(false);
            }
        };

        setTask(loginTask.execute());
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        // On API 13 and up, the form and progress view cross-fade over the platform's short
        // animation time, and each listener sets the final visibility again when its fade ends.
        // Older versions just toggle visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            loginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
            loginFormView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    loginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            loginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }
}
