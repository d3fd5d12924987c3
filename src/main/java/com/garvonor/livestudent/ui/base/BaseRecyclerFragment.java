/*
 * Gives a fragment a pull-to-refresh list without paging, using an adapter built by the subclass.
 * initView takes the fragment's root view, finds the refresh layout and RecyclerView in it,
 * attaches optional listeners and the adapter, then starts loading. Both that first load and each
 * pull call doLoadData, which runs loadDataList in an ApiAsyncTask registered through setTask.
 * When the task completes, the refresh spinner is cleared and the rows are replaced, unless the
 * task reports an error.
 */
package com.garvonor.livestudent.ui.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.garvonor.livestudent.R;
import com.garvonor.livestudent.net.api.ApiAsyncTask;
import com.garvonor.livestudent.net.api.ApiException;
import com.garvonor.livestudent.utils.ToastHelper;

import java.util.List;

public abstract class BaseRecyclerFragment<Data> extends BaseFragment {

    protected BaseQuickAdapter<Data> adapter;
    protected SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Default of null leaves the list without a click listener; override to supply one.
     */
    public OnItemClickListener getItemClickListener() {
        return null;
    }

    public OnItemLongClickListener getItemLongClickListener() {
        return null;
    }

    /**
     * The view argument must be the inflated root containing swipe_refresh and recycler_view, or
     * the casts below fail.
     */
    protected void initView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doLoadData();
            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        if (getItemClickListener() != null) {
            recyclerView.addOnItemTouchListener(getItemClickListener());
        }
        if (getItemLongClickListener() != null) {
            recyclerView.addOnItemTouchListener(getItemLongClickListener());
        }
        // Assigned before doLoadData runs, since the completion callback writes into this field.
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
                // Cleared first so the spinner stops whatever the outcome.
                swipeRefreshLayout.setRefreshing(false);
                // A failed load shows the task's message and keeps the current rows.
                if (isError()) {
                    ToastHelper.makeText(BaseRecyclerFragment.this.context, message);
                    return;
                }
                // Each successful load replaces every row.
                adapter.setNewData(dataList);
            }
        }.execute());
    }

    public abstract BaseQuickAdapter<Data> getAdapter();

    /**
     * Runs inside the task's doInBackground; its whole list becomes the adapter's content.
     */
    public abstract List<Data> loadDataList() throws ApiException;
}
