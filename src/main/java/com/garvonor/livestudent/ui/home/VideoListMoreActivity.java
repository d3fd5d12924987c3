/*
 * Pages through video assets in a recycler list, built like the course list screen. The base
 * activity requests pages through loadDataList, and VideoAdapter binds each asset along with its
 * thumbnail. A tap checks ownership through StudentApi. An owned asset opens VideoDetailActivity;
 * otherwise a dialog offers to buy it through PayHelper.
 */
package com.garvonor.livestudent.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvonor.livestudent.R;
import com.garvonor.livestudent.model.Asset;
import com.garvonor.livestudent.net.AssetApi;
import com.garvonor.livestudent.net.StudentApi;
import com.garvonor.livestudent.net.api.ApiAsyncTask;
import com.garvonor.livestudent.net.api.ApiException;
import com.garvonor.livestudent.ui.base.BaseRecyclerMoreActivity;
import com.garvonor.livestudent.ui.detail.VideoDetailActivity;
import com.garvonor.livestudent.ui.main.PayHelper;
import com.garvonor.livestudent.utils.ToastHelper;

import java.util.List;
import java.util.Locale;

public class VideoListMoreActivity extends BaseRecyclerMoreActivity<Asset> {

    /**
     * No extras are put on the intent, so the screen starts without arguments.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, VideoListMoreActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setupActionBar runs before the layout is set, and initView runs last, once
        // layout_recycler is in place.
        super.onCreate(savedInstanceState);
        setupActionBar();
        setContentView(R.layout.layout_recycler);
        initView();
    }

    @Override
    public List<Asset> loadDataList(int targetPage) throws ApiException {
        // Errors are not caught here; ApiException propagates to the base class.
        return AssetApi.getInstance(context).listAssetsByPage(targetPage);
    }

    @Override
    public BaseQuickAdapter<Asset> getAdapter() {
        return new VideoAdapter();
    }

    @Override
    public OnItemClickListener getItemClickListener() {
        return new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The row position indexes the adapter's current data, so the asset passed on is
                // the one shown in the tapped row.
                hasPayAsset(adapter.getItem(position));
            }
        };
    }

    private void hasPayAsset(final Asset asset) {
        // execute() is called first and its result is handed to setTask.
        setTask(new ApiAsyncTask<Boolean>() {
            @Override
            protected Boolean doInBackground() throws ApiException {
                return StudentApi.getInstance(context).hasAsset(asset.assetId);
            }

            @Override
            protected void onPostExecute(Boolean hasAsset) {
                super.onPostExecute(hasAsset);
                // hasAsset is unboxed only when no error is reported. A null Boolean would throw.
                if (isError()) {
                    ToastHelper.makeText(context, message);
                } else {
                    if (hasAsset) {
                        // The whole asset is passed to the detail screen.
                        VideoDetailActivity.launch(context, asset);
                    } else {
                        // Only the positive button has a callback; the negative button attaches
                        // nothing.
                        new MaterialDialog.Builder(context)
                                .title("提示!")
                                .content("您还没有购买当前视频，请先购买！")
                                .positiveText("购买")
                                .negativeText("取消")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // The success listener is empty, so unlike HomeFragment
                                        // the video is not opened after paying; the row must be
                                        // tapped again.
                                        PayHelper.doPayAsset(context, asset.assetId, new PayHelper.OnPayListener() {
                                            @Override
                                            public void onPaySuccess() {

                                            }
                                        });
                                        // The dialog is dismissed after doPayAsset returns.
                                        dialog.dismiss();
                                    }
                                }).build().show();
                    }
                }
            }
        }.execute());
    }

    private class VideoAdapter extends BaseQuickAdapter<Asset> {

        VideoAdapter() {
            // No initial data list is given. The course row layout is reused, so it must contain
            // img_video for convert to bind the thumbnail.
            super(R.layout.row_air_course, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, Asset asset) {
            // The subtitle shows asset.detail. Locale.ENGLISH pins a dot as the decimal separator,
            // so a price of 3 shows as 3.00元.
            helper.setText(R.id.tv_title, asset.title)
                    .setText(R.id.tv_subtitle, asset.detail)
                    .setText(R.id.tv_price, String.format(Locale.ENGLISH, "%.2f元", asset.price));
            // Uses the enclosing activity's context. ic_video is shown if the thumbnail fails to
            // load, and into() on a recycled row's ImageView replaces that view's earlier request.
            Glide.with(VideoListMoreActivity.this.context)
                    .load(asset.thumbnailUrl)
                    .crossFade()
                    .error(R.drawable.ic_video)
                    .into((ImageView) helper.getView(R.id.img_video));
        }
    }

}
