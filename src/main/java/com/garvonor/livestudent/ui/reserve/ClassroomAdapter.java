/*
 * Binds one Classroom to a row_classroom row: five text fields, each a coloured label followed by
 * its value, plus a cover image loaded by Glide. The price is formatted to two decimals and both
 * dates go through TimeHelper.parseLongTime.
 */
package com.garvonor.livestudent.ui.reserve;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvonor.livestudent.R;
import com.garvonor.livestudent.model.Classroom;
import com.garvonor.livestudent.utils.TimeHelper;

import java.util.Locale;

public class ClassroomAdapter extends BaseQuickAdapter<Classroom> {

    ClassroomAdapter() {
        // A null data list starts the adapter with no items.
        super(R.layout.row_classroom, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Classroom classroom) {
        // The title joins the teacher's name and introduction with a space, and the description
        // joins title, grade and intro the same way. Locale.ENGLISH keeps a dot as the decimal
        // separator, so a price of 12.5 becomes "12.50".
        helper.setText(R.id.tv_title, getSpannable("老师：", classroom.teacher.name + " " + classroom.teacher.introduction))
                .setText(R.id.tv_price, getSpannable("价格：", String.format(Locale.ENGLISH, "%.2f", classroom.price)))
                .setText(R.id.tv_start_date, getSpannable("开始时间：", TimeHelper.parseLongTime(classroom.fromDate)))
                .setText(R.id.tv_end_date, getSpannable("结束时间：", TimeHelper.parseLongTime(classroom.endDate)))
                .setText(R.id.tv_desc, getSpannable("描述：", classroom.title + " " + classroom.grade + " " + classroom.intro));
        // ic_video is both the placeholder and the error image, so a failed load looks the same as
        // one still in progress.
        Glide.with(mContext)
                .load(classroom.imgUrl)
                .crossFade()
                .placeholder(R.drawable.ic_video)
                .error(R.drawable.ic_video)
                .into((ImageView) helper.getView(R.id.img_video));
    }

    /**
     * Only the label is coloured, over [0, label.length()). For "价格：" that is characters 0 to 2.
     * With EXCLUSIVE_EXCLUSIVE, text inserted at either edge does not take the colour.
     */
    private SpannableStringBuilder getSpannable(String label, String value) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(label + value);
        spannable.setSpan(new ForegroundColorSpan(0xFF727272), 0, label.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
