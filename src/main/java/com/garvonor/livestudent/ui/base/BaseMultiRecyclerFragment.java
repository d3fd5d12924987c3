/*
 * Gives a fragment a pull-to-refresh list whose rows are MultiItemEntity items of mixed types,
 * shown through an adapter the subclass builds. initView finds the refresh layout and
 * RecyclerView, attaches optional item listeners and the adapter, then starts the first load. The
 * first load and every pull both go through doLoadData, which runs loadDataList inside an
 * ApiAsyncTask and puts the result into the adapter. The adapter and swipeRefreshLayout fields
 * must be set before that task finishes, because its callback uses both.
 */
package com.garvonor.livestudent.ui.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.garvonor.livestudent.R;
import com.garvonor.livestudent.net.api.ApiAsyncTask;
import com.garvonor.livestudent.net.api.ApiException;
import com.garvonor.livestudent.utils.ToastHelper;

import java.util.List;

public abstract class BaseMultiRecyclerFragment<Data extends MultiItemEntity> extends BaseFragment {

    protected BaseMultiItemQuickAdapter<Data> adapter;
    protected SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Hook for subclasses; the default null means initView attaches no click listener.
     */
    public OnItemClickListener getItemClickListener() {
        return null;
    }

    public OnItemLongClickListener getItemLongClickListener() {
        return null;
    }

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
        // Each listener is added as an item touch listener, so clicks are caught by the
        // RecyclerView, not by the adapter.
        if (getItemClickListener() != null) {
            recyclerView.addOnItemTouchListener(getItemClickListener());
        }
        if (getItemLongClickListener() != null) {
            recyclerView.addOnItemTouchListener(getItemLongClickListener());
        }
        // Stored in the field before loading starts, because onPostExecute writes the loaded list
        // into this same adapter.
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
                // The spinner is stopped before the error check, so it stops on failure as well as
                // on success.
                swipeRefreshLayout.setRefreshing(false);
                // On failure the task's message is shown and the rows already on screen stay
                // unchanged.
                if (isError()) {
                    ToastHelper.makeText(BaseMultiRecyclerFragment.this.context, message);
                    return;
                }
                // The whole list is replaced on each load, since this class keeps no paging state.
                adapter.setNewData(dataList);
            }
        }.execute());
    }

    public abstract BaseMultiItemQuickAdapter<Data> getAdapter();

    /**
     * Called from the task's doInBackground on every load and every pull; it may throw
     * ApiException.
     */
    public abstract List<Data> loadDataList() throws ApiException;
}
