// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library): a small list adapter written for this app.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds each item of a list to a row inflated from one layout through convert. With load-more
 * open, a list of at least pageSize items ends with the loading view as a footer row; binding that
 * row asks the load-more listener once, and again only after loadComplete.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int LOADING_VIEW = Integer.MIN_VALUE;

    /** The context of the RecyclerView, set when the first row is created. */
    protected Context mContext;

    private final int layoutResId;
    private List<T> data;
    private boolean loadMoreOpen;
    private int pageSize;
    private boolean loading;
    private View loadingView;
    private RequestLoadMoreListener loadMoreListener;

    /** data may be null, meaning an empty list. */
    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    public T getItem(int position) {
        return data.get(position);
    }

    /** The items shown, without the footer row. */
    public List<T> getData() {
        return data;
    }

    /** Replaces the items; null means an empty list. */
    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        notifyDataSetChanged();
    }

    /** Appends the items after the current ones. */
    public void addData(List<T> newData) {
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public void openLoadMore(int pageSize) {
        this.pageSize = pageSize;
        loadMoreOpen = true;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Ends the current load-more, so the listener may be asked again. */
    public void loadComplete() {
        loading = false;
    }

    private boolean hasFooter() {
        return loadMoreOpen && loadingView != null && data.size() >= pageSize;
    }

    @Override
    public int getItemCount() {
        return data.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? itemType(data.get(position)) : LOADING_VIEW;
    }

    /** View type of an item row; the multi-type adapter overrides it. */
    int itemType(T item) {
        return 0;
    }

    /** Row layout for a view type; the multi-type adapter overrides it. */
    int layoutFor(int viewType) {
        return layoutResId;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == LOADING_VIEW) {
            return new BaseViewHolder(loadingView);
        }
        return new BaseViewHolder(
                LayoutInflater.from(mContext).inflate(layoutFor(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < data.size()) {
            convert(holder, data.get(position));
        } else if (!loading && loadMoreListener != null) {
            loading = true;
            loadMoreListener.onLoadMoreRequested();
        }
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
