package com.garvonor.livestudent.ui.base;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's fragments. context is the hosting activity; tasks handed to setTask run on,
 * and those still running when the fragment is destroyed are cancelled.
 */
public class BaseFragment extends Fragment {

    protected Context context;
    private final List<AsyncTask> tasks = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = getActivity();
    }

    protected void setTask(AsyncTask task) {
        tasks.add(task);
    }

    @Override
    public void onDestroy() {
        for (AsyncTask task : tasks) {
            task.cancel(true);
        }
        super.onDestroy();
    }
}
