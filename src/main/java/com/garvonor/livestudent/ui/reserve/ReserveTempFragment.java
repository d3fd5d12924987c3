/*
 * Shows temporary reservations as one list, fetched by ReserveApi.listTempReserve and bound by the
 * shared ReserveAdapter. The base fragment wires the list in initView and calls loadDataList and
 * getAdapter. Tapping a row passes that reservation's teacher to AirCourseLauncher.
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

public class ReserveTempFragment extends BaseRecyclerFragment<Reserve> {

    public static ReserveTempFragment newInstance() {
        return new ReserveTempFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_recycler, container, false);
        // Here too initView receives only the view, matching the unpaged base fragment.
        initView(view);
        return view;
    }

    @Override
    public List<Reserve> loadDataList() throws ApiException {
        // Requests one list with no page argument; an ApiException goes to the caller rather than
        // being caught here.
        return ReserveApi.getInstance(context).listTempReserve();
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
                // Expects the tapped Reserve to have a teacher, whose username, name and id are
                // passed to the launcher in that order.
                Teacher teacher = ReserveTempFragment.this.adapter.getItem(position).teacher;
                AirCourseLauncher.launch(context, teacher.username, teacher.name, teacher.id);
            }
        };
    }

}
