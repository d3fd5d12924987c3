/*
 * Shows monthly reservations as one list, fetched by ReserveApi.listMonthlyReserve and bound by
 * ReserveAdapter, and both are handed to the base fragment, which sets up the list in initView.
 * Tapping a row passes that reservation's teacher to AirCourseLauncher.
 */
package com.garvonor.livestudent.ui.reserve;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvonor.livestudent.R;
import com.garvonor.livestudent.model.Reserve;
import com.garvonor.livestudent.model.Teacher;
import com.garvonor.livestudent.net.ReserveApi;
import com.garvonor.livestudent.net.api.ApiException;
import com.garvonor.livestudent.ui.base.BaseRecyclerFragment;
import com.garvonor.livestudent.ui.detail.AirCourseLauncher;

import java.util.List;

public class ReserveMonthlyFragment extends BaseRecyclerFragment<Reserve> {

    public static ReserveMonthlyFragment newInstance() {
        return new ReserveMonthlyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_recycler, container, false);
        // Unlike the paged fragments, this one calls initView with only the view and no inflater.
        initView(view);
        return view;
    }

    @Override
    public List<Reserve> loadDataList() throws ApiException {
        // loadDataList takes no page number, so this fragment requests a single list instead of
        // numbered pages; errors propagate as ApiException.
        return ReserveApi.getInstance(context).listMonthlyReserve();
    }

    @Override
    public BaseQuickAdapter<Reserve> getAdapter() {
        return new ReserveAdapter();
    }

    @Override
    public OnItemClickListener getItemClickListener() {
        return new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Expects the tapped Reserve to carry a teacher, whose username, name and id are
                // passed in that order.
                Teacher teacher = ReserveMonthlyFragment.this.adapter.getItem(position).teacher;
                AirCourseLauncher.launch(context, teacher.username, teacher.name, teacher.id);
            }
        };
    }

}
