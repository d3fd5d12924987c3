/*
 * Binds a Reserve to a row_reserve row: a title built from the teacher's name, specialty and
 * introduction, and a two-line subtitle with start and end times.
 */
package com.garvonor.livestudent.ui.reserve;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvonor.livestudent.R;
import com.garvonor.livestudent.model.Reserve;
import com.garvonor.livestudent.utils.TimeHelper;

import java.util.Locale;

public class ReserveAdapter extends BaseQuickAdapter<Reserve> {

    ReserveAdapter() {
        super(R.layout.row_reserve, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Reserve reserve) {
        helper.setText(R.id.tv_title, String.format(Locale.ENGLISH, "%1$s的%2$s %3$s", reserve.teacher.name, reserve.teacher.specialty, reserve.teacher.introduction))
                .setText(R.id.tv_subtitle, String.format(Locale.ENGLISH, "开始时间：%1$s\n结束时间：%2$s", TimeHelper.parseLongTime(reserve.fromDate), TimeHelper.parseLongTime(reserve.toDate)));
    }
}
