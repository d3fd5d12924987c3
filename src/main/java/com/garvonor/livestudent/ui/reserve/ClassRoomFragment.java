/*
 * Shows a paged list of classrooms and, on a tap, asks the server whether the student already owns
 * the tapped classroom. Pages come from ClassroomApi through loadDataList and are bound by
 * ClassroomAdapter, and both are handed to the base fragment, which builds the list in initView.
 * The ownership check runs in a background task through StudentApi. Back on the UI thread the
 * result becomes an error toast, an already-purchased notice, or a purchase prompt whose confirm
 * button hands the classroom id to PayHelper.
 */
package com.garvonor.livestudent.ui.reserve;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvonor.livestudent.R;
import com.garvonor.livestudent.model.Classroom;
import com.garvonor.livestudent.net.ClassroomApi;
import com.garvonor.livestudent.net.StudentApi;
import com.garvonor.livestudent.net.api.ApiAsyncTask;
import com.garvonor.livestudent.net.api.ApiException;
import com.garvonor.livestudent.ui.base.BaseRecyclerMoreFragment;
import com.garvonor.livestudent.ui.main.PayHelper;
import com.garvonor.livestudent.utils.ToastHelper;

import java.util.List;

public class ClassRoomFragment extends BaseRecyclerMoreFragment<Classroom> {

    public static ClassRoomFragment newInstance() {
        return new ClassRoomFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to container itself;
        // attaching it here as well would add it twice.
        View view = inflater.inflate(R.layout.layout_recycler, container, false);
        initView(view, inflater);
        return view;
    }

    @Override
    public List<Classroom> loadDataList(int targetPage) throws ApiException {
        // Fetches the requested page synchronously, and failures reach the caller as ApiException
        // rather than as an empty list.
        return ClassroomApi.getInstance(context).getClassroomList(targetPage);
    }

    @Override
    public BaseQuickAdapter<Classroom> getAdapter() {
        return new ClassroomAdapter();
    }

    @Override
    public OnItemClickListener getItemClickListener() {
        return new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the fragment's typed adapter field instead of the raw-typed adapter
                // parameter, so no cast is needed.
                Classroom classroom = ClassRoomFragment.this.adapter.getItem(position);
                hasClassroom(classroom);
            }
        };
    }

    /**
     * Returns at once, and every outcome is handled later in onPostExecute; classroom is final so
     * both the task and the dialog callback can capture it.
     */
    private void hasClassroom(final Classroom classroom) {
        new ApiAsyncTask<Boolean>() {

            @Override
            protected Boolean doInBackground() throws ApiException {
                return StudentApi.getInstance(context).hasClassroom(classroom.id);
            }

            @Override
            protected void onPostExecute(Boolean hasClassroom) {
                super.onPostExecute(hasClassroom);
                // isError() and message come from the task's base class; on failure only the toast
                // is shown and the Boolean result is not read.
                if (isError()) {
                    ToastHelper.makeText(context, message);
                } else {
                    if (hasClassroom) {
                        new MaterialDialog.Builder(context)
                                .title("提示!").content("您已购买当前课程")
                                .positiveText("确定")
                                .build().show();
                    } else {
                        new MaterialDialog.Builder(context)
                                .title("提示!").content("您还没有购买当前课程，请先购买！")
                                .positiveText("购买")
                                .negativeText("取消")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog,
                                                        @NonNull DialogAction which) {
                                        // Starts payment for this classroom's id, then closes the
                                        // prompt.
                                        PayHelper.doPayClassroom(context, classroom.id, new PayHelper.OnPayListener() {
                                            @Override
                                            public void onPaySuccess() {

                                            }
                                        });
                                        dialog.dismiss();
                                    }
                                })
                                .build().show();
                    }
                }
            }
        }.execute();
    }

}
