/*
 * Lists the videos the student has paid for, fetched from PayedApi.listPayedVideo, using the
 * air-course row layout. Tapping a row opens VideoDetailActivity with that row's asset.
 */
package com.garvonor.livestudent.ui.payed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvonor.livestudent.R;
import com.garvonor.livestudent.model.PayedVideo;
import com.garvonor.livestudent.net.PayedApi;
import com.garvonor.livestudent.net.api.ApiException;
import com.garvonor.livestudent.ui.base.BaseRecyclerFragment;
import com.garvonor.livestudent.ui.detail.VideoDetailActivity;

import java.util.List;

public class PayedVideoFragment extends BaseRecyclerFragment<PayedVideo> {


    public static PayedVideoFragment newInstance(){

        return new PayedVideoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_recycler, container, false);

        initView(view);

        return view;
    }

    @Override
    public List<PayedVideo> loadDataList() throws ApiException {

        return PayedApi.getInstance(context).listPayedVideo();
    }

    @Override
    public BaseQuickAdapter<PayedVideo> getAdapter() {

        return new VideoAdapter();
    }

    @Override
    public OnItemClickListener getItemClickListener() {

        return new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

                PayedVideo payedVideo = adapter.getItem(position);

                // Passes the whole asset, so the detail screen gets the same object the row was
                // drawn from.
                VideoDetailActivity.launch(context, payedVideo.asset);
            }
        };
    }

    private class VideoAdapter extends BaseQuickAdapter<PayedVideo>{

        VideoAdapter() {
            // Reuses the air-course row. Its tv_price view is hidden in convert because video rows
            // show no price.
            super(R.layout.row_air_course, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, PayedVideo item) {

            // Each item must carry an asset. Its title and detail fill the two text lines.
            helper
                    .setText(R.id.tv_title, item.asset.title)
                    .setText(R.id.tv_subtitle, item.asset.detail);
            // Without GONE, the row would show whatever tv_price holds in the layout, since
            // nothing else sets it here.
            helper.getView(R.id.tv_price).setVisibility(View.GONE);
        }
    }
}
