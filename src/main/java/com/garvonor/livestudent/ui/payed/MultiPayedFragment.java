/*
 * Lists a student's purchased broadcasts of several kinds in one recycler, giving each kind its
 * own row layout. The overrides hand the base class the rows from PayedApi.listStudentBroadcasts,
 * a multi-type adapter and a tap handler. onCreateView only inflates the shared recycler layout
 * and passes it to initView. Tapping any row, whatever its kind, opens the live course screen for
 * that row's teacher, using the teacher fields carried on the item.
 */
package com.garvonor.livestudent.ui.payed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvonor.livestudent.R;
import com.garvonor.livestudent.model.StudentBroadcast;
import com.garvonor.livestudent.net.PayedApi;
import com.garvonor.livestudent.net.api.ApiException;
import com.garvonor.livestudent.ui.base.BaseMultiRecyclerFragment;
import com.garvonor.livestudent.ui.detail.AirCourseLauncher;
import com.garvonor.livestudent.utils.TimeHelper;

import java.util.List;
import java.util.Locale;

public class MultiPayedFragment extends BaseMultiRecyclerFragment<StudentBroadcast> {

    public static MultiPayedFragment newInstance(){

        return new MultiPayedFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.layout_recycler, container, false);

        initView(view);

        return view;
    }

    @Override
    public List<StudentBroadcast> loadDataList() throws ApiException {

        return PayedApi.getInstance(context).listStudentBroadcasts();
    }

    @Override
    public BaseMultiItemQuickAdapter<StudentBroadcast> getAdapter() {

        return new MultiPayedAdapter();
    }

    @Override
    public OnItemClickListener getItemClickListener() {

        return new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

                // adapter is the base class's adapter. The position indexes its current data.
                StudentBroadcast item = adapter.getItem(position);

                AirCourseLauncher.launch(context, item.teacher_huanxing_username, item.teacher_name, item.teacher_id);
            }
        };
    }

    private class MultiPayedAdapter extends BaseMultiItemQuickAdapter<StudentBroadcast>{

        MultiPayedAdapter() {
            // Starts with no data. Rows are added once the list is loaded.
            super(null);

            // 1: 直播, 2: 课程, 3: 付费预约, 4: 免费预约
            addItemType(StudentBroadcast.TYPE_INT_AIR_COURSE, R.layout.row_air_course);
            // Each item's type picks both its layout here and its branch in convert.
            addItemType(StudentBroadcast.TYPE_INT_CLASSROOM, R.layout.row_classroom);
            // The two reservation types share a layout and a convert branch.
            addItemType(StudentBroadcast.TYPE_INT_MONTHLY_RESERVATION, R.layout.row_reserve);
            addItemType(StudentBroadcast.TYPE_INT_TEMP_RESERVATION, R.layout.row_reserve);
        }

        @Override
        protected void convert(BaseViewHolder helper, StudentBroadcast item) {

            // Switches on the view type registered above, so a row's layout and the views set on
            // it always match.
            switch (helper.getItemViewType()){

                case StudentBroadcast.TYPE_INT_AIR_COURSE:
                    helper
                            .setText(R.id.tv_title, item.title)
                            .setText(R.id.tv_subtitle,item.teacher_name)
                            .setText(R.id.tv_price, "开始时间：" + TimeHelper.parseLongTime(item.start_time));
                    break;

                case StudentBroadcast.TYPE_INT_CLASSROOM:

                    helper
                            .setText(R.id.tv_title, item.title)
                            .setText(R.id.tv_desc, item.desc)
                            .setText(R.id.tv_start_date,
                                    String.format(Locale.ENGLISH, "开始时间：%1$s", TimeHelper.parseLongTime(item.start_time)))
                            .setText(R.id.tv_end_date,
                                    String.format(Locale.ENGLISH, "结束时间：%1$s", TimeHelper.parseLongTime(item.end_time)));

                    // Classroom rows show no price, so tv_price is removed from the layout with
                    // GONE.
                    helper.getView(R.id.tv_price).setVisibility(View.GONE);

                    break;

                case StudentBroadcast.TYPE_INT_MONTHLY_RESERVATION:
                case StudentBroadcast.TYPE_INT_TEMP_RESERVATION:

                    helper
                            .setText(R.id.tv_title, item.teacher_name + " 的课")
                            .setText(R.id.tv_subtitle, String.format(Locale.ENGLISH, "开始时间：%1$s\n结束时间：%2$s", TimeHelper.parseLongTime(item.start_time), TimeHelper.parseLongTime(item.end_time)));

                    break;
            }
        }
    }
}
