/*
 * Gives an activity a paged list with pull-to-refresh and a load-more footer. initView sets up the
 * refresh layout, RecyclerView and adapter, then loads page 1. A pull reloads page 1, and the
 * adapter's load-more callback asks for currentPage + 1. Each request runs loadDataList(page) in
 * an ApiAsyncTask. Its callback replaces the rows for page 1 and appends them for later pages.
 * currentPage is the only paging state, and it moves only when a page comes back non-empty.
 */
package com.garvonor.livestudent.ui.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.garvonor.livestudent.R;
import com.garvonor.livestudent.app.Constant;
import com.garvonor.livestudent.net.api.ApiAsyncTask;
import com.garvonor.livestudent.net.api.ApiException;
import com.garvonor.livestudent.utils.ToastHelper;

import java.util.List;

public abstract class BaseRecyclerMoreActivity<Data> extends BaseActivity {

    protected BaseQuickAdapter<Data> adapter;
    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Last page that returned rows; it starts at 1 to match the first load in initView.
     */
    protected int currentPage = 1;

    public OnItemClickListener getItemClickListener() {
        return null;
    }

    public OnItemLongClickListener getItemLongClickListener() {
        return null;
    }

    /**
     * Passed to openLoadMore; override to page by a size other than Constant.PAGE_SIZE.
     */
    public int getPageSize() {
        return Constant.PAGE_SIZE;
    }

    protected void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doLoadData(1);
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
        adapter = getAdapter();
        // Load-more is switched on before the loading view and listener are set, and before the
        // adapter is attached to the RecyclerView.
        adapter.openLoadMore(getPageSize());
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against recyclerView with attachToRoot false, so the footer gets list layout
        // params without being added to the list directly.
        adapter.setLoadingView(inflater.inflate(R.layout.layout_load_more, recyclerView, false));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the last one that returned rows; for example, with
                // currentPage 2 this requests page 3.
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
                // Only page 1 shows the top spinner; later pages show the load-more footer
                // instead.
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
                // Called on every outcome, errors included, so the adapter leaves its loading
                // state and can request more again.
                adapter.loadComplete();
                if (isError()) {
                    ToastHelper.makeText(BaseRecyclerMoreActivity.this.context, message);
                    return;
                }
                // An empty or null page leaves both currentPage and the rows untouched. For
                // example, if currentPage is 2 and page 3 comes back empty, it stays 2, so the
                // next load-more asks for page 3 again. A page-1 refresh that returns nothing also
                // keeps the old rows.
                if (dataList == null || dataList.isEmpty()) {
                    return;
                }
                currentPage = targetPage;
                // Page 1 replaces all rows, which covers pull-to-refresh; higher pages are
                // appended after the existing rows.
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
     * page counts from 1; the method runs in the task's doInBackground and may throw ApiException.
     */
    public abstract List<Data> loadDataList(int page) throws ApiException;
}
