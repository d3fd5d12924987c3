/*
 * Gives subclasses a context reference, an up arrow that finishes the screen, a login check
 * through TokenKeeper, and cancellation of registered tasks in onDestroy before the superclass
 * teardown.
 */
package com.garvonor.livestudent.ui.base;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.garvonor.livestudent.model.TokenKeeper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens. Tasks handed to setTask run on; those still running when the screen
 * is destroyed are cancelled.
 */
public class BaseActivity extends AppCompatActivity {

    protected Context context;
    private final List<AsyncTask> tasks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so context is non-null from the first callback onward.
        context = this;
        super.onCreate(savedInstanceState);
    }

    /**
     * Only records the task; the caller starts it. Tasks are never removed, so finished ones stay
     * listed and cancel is called on them again at destroy, where it has no effect.
     */
    protected void setTask(AsyncTask task) {
        tasks.add(task);
    }

    /**
     * Shows the up arrow, which closes the screen.
     */
    protected void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected boolean isLogin() {
        return TokenKeeper.isLogin(context);
    }

    @Override
    protected void onDestroy() {
        // cancel(true) also interrupts a running background thread, and onPostExecute is skipped
        // for cancelled tasks.
        for (AsyncTask task : tasks) {
            task.cancel(true);
        }
        super.onDestroy();
    }
}
