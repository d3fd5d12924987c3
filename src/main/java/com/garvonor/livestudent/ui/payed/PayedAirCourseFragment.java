/*
 * Lists the live courses the student has paid for, fetched from PayedApi.listPayAirCourse. Each
 * row uses the air-course layout to show title, teacher name and price. Tapping a row opens the
 * live course screen for that course's teacher.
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
import com.garvonor.livestudent.model.PayedAirCourse;
import com.garvonor.livestudent.model.Teacher;
import com.garvonor.livestudent.net.PayedApi;
import com.garvonor.livestudent.net.api.ApiException;
import com.garvonor.livestudent.ui.base.BaseRecyclerFragment;
import com.garvonor.livestudent.ui.detail.AirCourseLauncher;

import java.util.List;
import java.util.Locale;

public class PayedAirCourseFragment extends BaseRecyclerFragment<PayedAirCourse> {

    public static PayedAirCourseFragment newInstance(){

        return new PayedAirCourseFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_recycler, container, false);

        initView(view);

        return view;
    }

    @Override
    public List<PayedAirCourse> loadDataList() throws ApiException {

        return PayedApi.getInstance(context).listPayAirCourse();
    }

    @Override
    public BaseQuickAdapter<PayedAirCourse> getAdapter() {

        return new PayedAdapter();
    }

    @Override
    public OnItemClickListener getItemClickListener() {

        return new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

                PayedAirCourse payedAirCourse = adapter.getItem(position);
                // Each item must carry both airCourse and its teacher. A null in either would
                // throw here and also in convert.
                Teacher teacher = payedAirCourse.airCourse.teacher;

                // Passes the teacher's username, name and id, in the order used by
                // MultiPayedFragment for the same launcher.
                AirCourseLauncher.launch(context, teacher.username, teacher.name, teacher.id);
            }
        };
    }

    private class PayedAdapter extends BaseQuickAdapter<PayedAirCourse>{

        PayedAdapter() {
            // Binds every row to row_air_course and starts with no data until the list loads.
            super(R.layout.row_air_course, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, PayedAirCourse item) {

            helper
                    .setText(R.id.tv_title, item.airCourse.title)
                    .setText(R.id.tv_subtitle, item.airCourse.teacher.name)
                    .setText(R.id.tv_price, String.format(Locale.ENGLISH, "%.2f元", item.airCourse.price));
        }
    }
}
