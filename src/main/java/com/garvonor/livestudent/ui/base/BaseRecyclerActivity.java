/*
 * Gives an activity a pull-to-refresh list without paging, fed by an adapter the subclass
 * supplies. initView looks up swipe_refresh and recycler_view in the activity's layout, so
 * setContentView must already have run. It then attaches the listener hooks and the adapter, and
 * triggers the first load. doLoadData wraps loadDataList in an ApiAsyncTask and hands the task to
 * setTask. The task's callback clears the refresh state and then shows either an error toast or
 * the new rows.
 */
package com.garvonor.livestudent.ui.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.garvonor.livestudent.R;
import com.garvonor.livestudent.net.api.ApiAsyncTask;
import com.garvonor.livestudent.net.api.ApiException;
import com.garvonor.livestudent.utils.ToastHelper;

import java.util.List;

public abstract class BaseRecyclerActivity<Data> extends BaseActivity {

    protected BaseQuickAdapter<Data> adapter;
    protected SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Returns null unless a subclass overrides it; initView checks for null before attaching.
     */
    public OnItemClickListener getItemClickListener() {
        return null;
    }

    public OnItemLongClickListener getItemLongClickListener() {
        return null;
    }

    protected void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull repeats the same full load as the first one in initView.
                doLoadData();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        if (getItemClickListener() != null) {
            recyclerView.addOnItemTouchListener(getItemClickListener());
        }
        if (getItemLongClickListener() != null) {
            recyclerView.addOnItemTouchListener(getItemLongClickListener());
        }
        // getAdapter is called once here, and the field keeps that instance for every later load.
        adapter = getAdapter();
        recyclerView.setAdapter(adapter);
        doLoadData();
    }

    protected void doLoadData() {
        setTask(new ApiAsyncTask<List<Data>>() {
            @Override
            protected List<Data> doInBackground() throws ApiException {
                return loadDataList();
            }

            @Override
            protected void onPostExecute(List<Data> dataList) {
                super.onPostExecute(dataList);
                // Runs before the error branch, so a failed load still ends the refresh animation.
                swipeRefreshLayout.setRefreshing(false);
                if (isError()) {
                    // On error, only a toast appears; the previous rows remain in the adapter.
                    ToastHelper.makeText(BaseRecyclerActivity.this.context, message);
                    return;
                }
                // The adapter's data is swapped for the fresh list each time.
                adapter.setNewData(dataList);
            }
        }.execute());
    }

    public abstract BaseQuickAdapter<Data> getAdapter();

    /**
     * Must return the full list; it runs in the task's doInBackground and may throw ApiException.
     */
    public abstract List<Data> loadDataList() throws ApiException;
}
