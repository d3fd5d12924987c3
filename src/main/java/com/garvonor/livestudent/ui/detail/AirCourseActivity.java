/*
 * Sets the title from the intent URI's title query parameter and hands the layout work to an
 * AirCourseDetail, forwarding pause, resume and destroy to it after the matching superclass call.
 */
package com.garvonor.livestudent.ui.detail;

import android.os.Bundle;

import com.garvonor.livestudent.R;
import com.garvonor.livestudent.ui.base.BaseActivity;

/**
 * The live-course screen that AirCourseLauncher and chat links open: the teacher's stream on top,
 * the conversation below.
 */
public class AirCourseActivity extends BaseActivity {

    private AirCourseDetail airCourseDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_course);
        setupActionBar();
        setTitle(getIntent().getData().getQueryParameter("title"));

        airCourseDetail = new AirCourseDetail();
        // teacherId defaults to -1 when the intent carries no such long extra.
        airCourseDetail.initView(this, getIntent().getLongExtra("teacherId", -1));
    }

    @Override
    protected void onPause() {
        super.onPause();
        airCourseDetail.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        airCourseDetail.onResume();
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, cancelling tasks registered through setTask before the
        // detail is torn down.
        super.onDestroy();
        airCourseDetail.onDestroy();
    }
}
