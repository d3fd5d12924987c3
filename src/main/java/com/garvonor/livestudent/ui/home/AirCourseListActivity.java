/*
 * Pages through air courses in a recycler list and puts each behind an ownership check. The base
 * activity asks for pages through loadDataList with a page number and binds them with
 * OnlineAdapter. It routes taps to the listener from getItemClickListener. A tap asks StudentApi
 * whether the student owns the course. If so, the course opens with its teacher's username, name
 * and id; if not, a dialog offers to buy it through PayHelper.
 */
package com.garvonor.livestudent.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvonor.livestudent.R;
import com.garvonor.livestudent.model.AirCourse;
import com.garvonor.livestudent.net.AirCourseApi;
import com.garvonor.livestudent.net.StudentApi;
import com.garvonor.livestudent.net.api.ApiAsyncTask;
import com.garvonor.livestudent.net.api.ApiException;
import com.garvonor.livestudent.ui.base.BaseRecyclerMoreActivity;
import com.garvonor.livestudent.ui.detail.AirCourseLauncher;
import com.garvonor.livestudent.ui.main.PayHelper;
import com.garvonor.livestudent.utils.ToastHelper;

import java.util.List;
import java.util.Locale;

public class AirCourseListActivity extends BaseRecyclerMoreActivity<AirCourse> {

    /**
     * No extras are put on the intent, so the screen starts without arguments.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AirCourseListActivity.class);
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
    public List<AirCourse> loadDataList(int targetPage) throws ApiException {
        // A failing call is not handled here; ApiException propagates to the base class.
        return AirCourseApi.getInstance(context).getAirCoursesByPage(targetPage);
    }

    @Override
    public BaseQuickAdapter<AirCourse> getAdapter() {
        return new OnlineAdapter();
    }

    @Override
    public OnItemClickListener getItemClickListener() {
        return new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The row position indexes the adapter's current data, so the course passed on is
                // the one shown in the tapped row.
                hasPayAirCourse(adapter.getItem(position));
            }
        };
    }

    private class OnlineAdapter extends BaseQuickAdapter<AirCourse> {

        public OnlineAdapter() {
            // No initial data list is given; HomeFragment and VideoListMoreActivity reuse the same
            // row layout.
            super(R.layout.row_air_course, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, AirCourse item) {
            // The subtitle repeats the title. Locale.ENGLISH pins a dot as the decimal separator
            // whatever the device locale, so a price of 9.5 shows as 9.50元.
            helper.setText(R.id.tv_title, item.title)
                    .setText(R.id.tv_subtitle, item.title)
                    .setText(R.id.tv_price,
                            String.format(Locale.ENGLISH, "%.2f元", item.price));
        }
    }

    private void hasPayAirCourse(final AirCourse airCourse) {
        // execute() is called first and its result is handed to setTask.
        setTask(new ApiAsyncTask<Boolean>() {
            @Override
            protected Boolean doInBackground() throws ApiException {
                return StudentApi.getInstance(context).hasAirCourse(airCourse.id);
            }

            @Override
            protected void onPostExecute(Boolean hasAirCourse) {
                super.onPostExecute(hasAirCourse);
                // hasAirCourse is unboxed only when no error is reported. Unboxing a null Boolean
                // would throw.
                if (isError()) {
                    ToastHelper.makeText(context, message);
                } else {
                    if (hasAirCourse) {
                        // Requires airCourse.teacher to be non-null; its username, name and id are
                        // what the launcher receives.
                        AirCourseLauncher.launch(context,
                                airCourse.teacher.username,
                                airCourse.teacher.name,
                                airCourse.teacher.id
                                );
                    } else {
                        // Only the positive button has a callback; the negative button attaches
                        // nothing.
                        new MaterialDialog.Builder(context)
                                .title("提示!")
                                .content("您还没有购买当前直播，请先购买！")
                                .positiveText("购买")
                                .negativeText("取消")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // The success listener is empty, so a completed payment
                                        // opens nothing here. The course is reached by tapping it
                                        // again, once the ownership check returns true.
                                        PayHelper.doPayAirCourse(context, airCourse.id, new PayHelper.OnPayListener() {
                                            @Override
                                            public void onPaySuccess() {

                                            }
                                        });
                                        // The dialog is dismissed after doPayAirCourse returns.
                                        dialog.dismiss();
                                    }
                                }).build().show();
                    }
                }
            }
        }.execute());
    }
}
