/*
 * Shows a paged list of teachers and opens a RongIM private chat with the one tapped. Pages come
 * from TeacherApi and are bound by the inner TeacherAdapter, which shows name, introduction and a
 * gender-based avatar. Before the chat starts, the teacher's username, name and airUrl go into
 * RongIM's user info cache, and the chat is addressed by that username.
 */
package com.garvonor.livestudent.ui.teacher;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvonor.livestudent.R;
import com.garvonor.livestudent.model.Teacher;
import com.garvonor.livestudent.net.TeacherApi;
import com.garvonor.livestudent.net.api.ApiException;
import com.garvonor.livestudent.ui.base.BaseRecyclerMoreFragment;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public class TeacherFragment extends BaseRecyclerMoreFragment<Teacher> {

    public static TeacherFragment newInstance() {
        return new TeacherFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_recycler, container, false);
        initView(view, inflater);
        return view;
    }

    @Override
    public List<Teacher> loadDataList(int targetPage) throws ApiException {
        // Fetches the requested page; network failures surface as ApiException rather than as an
        // empty list.
        return TeacherApi.getInstance(context).getTeacherList(targetPage);
    }

    @Override
    public BaseQuickAdapter<Teacher> getAdapter() {
        return new TeacherAdapter();
    }

    @Override
    public OnItemClickListener getItemClickListener() {
        return new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                Teacher teacher = TeacherFragment.this.adapter.getItem(position);
                // Rows with no teacher or an empty username are ignored, because the username is
                // the chat's target id.
                if (null != teacher && !TextUtils.isEmpty(teacher.username)) {
                    // Written before the chat opens, this pairs the username with the display name
                    // and with airUrl as the portrait URI.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(teacher.username, teacher.name, Uri.parse(teacher.airUrl)));
                    if (RongIM.getInstance() != null)
                        RongIM.getInstance().startPrivateChat(context, teacher.username, teacher.name);
                }
            }
        };
    }

    /**
     * This inner class reads no fragment state and binds each row only from its Teacher.
     */
    private class TeacherAdapter extends BaseQuickAdapter<Teacher> {

        public TeacherAdapter() {
            super(R.layout.row_teacher, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, Teacher teacher) {
            helper.setText(R.id.tv_title, teacher.name)
                    .setText(R.id.tv_subtitle, teacher.introduction);
            ImageView imgAvatar = (ImageView) helper.getView(R.id.img_avatar);
            // The avatar is a local drawable chosen by getGenderRes, not a downloaded picture.
            imgAvatar.setImageResource(teacher.getGenderRes());
        }

    }
}
