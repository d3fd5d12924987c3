/*
 * Gives a fragment a paged list with pull-to-refresh and a load-more footer at the list end.
 * initView takes the fragment's root view and the inflater, wires the refresh layout, RecyclerView
 * and adapter, and then loads page 1. A pull requests page 1 again, and the adapter's load-more
 * callback requests the page after currentPage. doLoadData runs loadDataList(page) in an
 * ApiAsyncTask. The result replaces the rows for page 1 and is appended for any higher page.
 * currentPage advances only when a page returns rows.
 */
package com.garvonor.livestudent.ui.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.garvonor.livestudent.R;
import com.garvonor.livestudent.app.Constant;
import com.garvonor.livestudent.net.api.ApiAsyncTask;
import com.garvonor.livestudent.net.api.ApiException;
import com.garvonor.livestudent.utils.ToastHelper;

import java.util.List;

public abstract class BaseRecyclerMoreFragment<Data> extends BaseFragment {

    protected BaseQuickAdapter<Data> adapter;
    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Highest page successfully shown; starts at 1 because initView's first request is page 1.
     */
    protected int currentPage = 1;

    public OnItemClickListener getItemClickListener() {
        return null;
    }

    public OnItemLongClickListener getItemLongClickListener() {
        return null;
    }

    /**
     * Page size handed to openLoadMore; subclasses may override Constant.PAGE_SIZE.
     */
    public int getPageSize() {
        return Constant.PAGE_SIZE;
    }

    /**
     * The caller passes the inflater, which is used for the load-more footer. view must contain
     * swipe_refresh and recycler_view.
     */
    protected void initView(View view, LayoutInflater inflater) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doLoadData(1);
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
        adapter = getAdapter();
        // Enabled before the footer and listener are set, all before the adapter is attached to
        // the list.
        adapter.openLoadMore(getPageSize());
        // attachToRoot is false, so the footer takes recyclerView's layout params but is added by
        // the adapter, not by the inflater.
        adapter.setLoadingView(inflater.inflate(R.layout.layout_load_more, recyclerView, false));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: currentPage 4 makes this request page 5.
                doLoadData(currentPage + 1);
            }
        });
        recyclerView.setAdapter(adapter);
        doLoadData(1);
    }

    protected void doLoadData(final int targetPage) {
        setTask(new ApiAsyncTask<List<Data>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The top spinner is shown only for page 1; the footer covers later pages.
                if (targetPage == 1)
                    swipeRefreshLayout.setRefreshing(true);
            }

            @Override
            protected List<Data> doInBackground() throws ApiException {
                return loadDataList(targetPage);
            }

            @Override
            protected void onPostExecute(List<Data> dataList) {
                super.onPostExecute(dataList);
                swipeRefreshLayout.setRefreshing(false);
                // Runs even when the load failed, so the load-more state is always released and
                // the footer can fire again.
                adapter.loadComplete();
                if (isError()) {
                    ToastHelper.makeText(BaseRecyclerMoreFragment.this.context, message);
                    return;
                }
                // Nothing changes on an empty or null page. With currentPage 4 and an empty page
                // 5, currentPage stays 4, so the next scroll to the end asks for page 5 again. An
                // empty page-1 refresh keeps the old rows.
                if (dataList == null || dataList.isEmpty()) {
                    return;
                }
                currentPage = targetPage;
                // Pages above 1 append to the rows already shown; page 1 replaces them all.
                if (targetPage > 1) {
                    adapter.addData(dataList);
                } else {
                    adapter.setNewData(dataList);
                }
            }
        }.execute());
    }

    public abstract BaseQuickAdapter<Data> getAdapter();

    /**
     * Receives the 1-based page number; runs in the task's doInBackground and may throw
     * ApiException.
     */
    public abstract List<Data> loadDataList(int page) throws ApiException;
}
