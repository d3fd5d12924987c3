/*
 * Builds the home screen. It shows a swipeable banner of three bundled images with a page
 * indicator, and two short lists, one of air courses and one of video assets, each with a link to
 * its full paged list. onCreateView binds the views and calls refreshData, which starts two
 * network tasks. Each task fills its LinearLayout container when it succeeds or shows a toast on
 * error. Rows are inflated by hand rather than through a recycler. Tapping a row first checks
 * ownership through StudentApi, then either opens the content or offers to buy it. A paid video
 * opens right away; a paid course does not.
 */
package com.garvonor.livestudent.ui.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garvonor.livestudent.R;
import com.garvonor.livestudent.model.AirCourse;
import com.garvonor.livestudent.model.Asset;
import com.garvonor.livestudent.net.AirCourseApi;
import com.garvonor.livestudent.net.AssetApi;
import com.garvonor.livestudent.net.StudentApi;
import com.garvonor.livestudent.net.api.ApiAsyncTask;
import com.garvonor.livestudent.net.api.ApiException;
import com.garvonor.livestudent.ui.base.BaseFragment;
import com.garvonor.livestudent.ui.detail.AirCourseLauncher;
import com.garvonor.livestudent.ui.detail.VideoDetailActivity;
import com.garvonor.livestudent.ui.main.PayHelper;
import com.garvonor.livestudent.utils.ToastHelper;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeFragment extends BaseFragment {
    /**
     * Drawable resources for the banner in page order; the pager's page count is this array's
     * length.
     */
    private static final int[] AD_LIST = new int[]{
            R.drawable.bg_ad1,
            R.drawable.bg_ad2,
            R.drawable.bg_ad3,
    };
    /**
     * Both containers are assigned in onCreateView and written by setAirCourses and setAssetData.
     * Those methods therefore depend on the view having been created first.
     */
    private LinearLayout llAirCourseContainer;
    /**
     * Bound to ll_video_container; asset rows are added here.
     */
    private LinearLayout llAssetContainer;

    /**
     * Every page view is built once in the constructor and kept for the adapter's life, so swiping
     * moves the same ImageView objects in and out of the pager.
     */
    private class PageAdapter extends PagerAdapter {
        private List<ImageView> images = new ArrayList<>();

        /**
         * Uses getContext(), so the adapter has to be built while the fragment is attached, as it
         * is in onCreateView.
         */
        PageAdapter() {
            for (int id : AD_LIST) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(id);
                images.add(imageView);
            }
        }

        @Override
        public int getCount() {
            return AD_LIST.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the cached view; it stays in images, and instantiateItem adds it back
            // when the page returns.
            container.removeView(images.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(images.get(position));
            return images.get(position);
        }
    }


    public HomeFragment() {
        // Required empty public constructor
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        CirclePageIndicator indicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
        viewPager.setAdapter(new PageAdapter());
        // The indicator is linked after the adapter is set; ViewPagerIndicator rejects a pager
        // that has no adapter.
        indicator.setViewPager(viewPager);

        llAirCourseContainer = (LinearLayout) rootView.findViewById(R.id.ll_air_course_container);
        llAssetContainer = (LinearLayout) rootView.findViewById(R.id.ll_video_container);

        rootView.findViewById(R.id.tv_more_online).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AirCourseListActivity.launch(context);
            }
        });

        rootView.findViewById(R.id.tv_more_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoListMoreActivity.launch(context);
            }
        });

        // Loading starts only after both containers are found, because the task callbacks write
        // into them.
        refreshData();
        return rootView;
    }

    /**
     * Two separate tasks are started, each passed to setTask in turn, and each result is handled
     * on its own.
     */
    private void refreshData() {
        loadAirCourses();
        loadAssets();
    }

    private void setAirCourses(List<AirCourse> airCourses) {
        // Old rows are cleared first, so a repeated load replaces the section rather than
        // appending. A null or empty result leaves the section empty.
        llAirCourseContainer.removeAllViews();
        if (airCourses == null || airCourses.size() == 0) return;
        for (final AirCourse airCourse : airCourses) {
            // With a null parent, the row root's own layout params are not applied, so each row
            // takes the container's defaults when added.
            View airCourseView = LayoutInflater.from(context).inflate(R.layout.row_air_course, null);
            TextView tvTitle = (TextView) airCourseView.findViewById(R.id.tv_title);
            TextView tvSubtitle = (TextView) airCourseView.findViewById(R.id.tv_subtitle);
            TextView tvPrice = (TextView) airCourseView.findViewById(R.id.tv_price);

            tvTitle.setText(airCourse.title);
            // The subtitle repeats the course title, as in AirCourseListActivity.
            tvSubtitle.setText(airCourse.title);
            // Locale.ENGLISH keeps a dot as the decimal separator, so a price of 12 shows as
            // 12.00元.
            tvPrice.setText(String.format(Locale.ENGLISH, "%.2f元", airCourse.price));
            airCourseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The loop variable is final, so each listener captures its own course.
                    hasPayAirCourse(airCourse);
                }
            });
            llAirCourseContainer.addView(airCourseView);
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
                // hasAirCourse is read only on the non-error path. Unboxing a null Boolean would
                // throw.
                if (isError()) {
                    ToastHelper.makeText(context, message);
                } else {
                    if (hasAirCourse) {
                        // Requires airCourse.teacher to be non-null.
                        AirCourseLauncher.launch(context,
                                airCourse.teacher.username,
                                airCourse.teacher.name,
                                airCourse.teacher.id
                        );
                    } else {
                        new MaterialDialog.Builder(context)
                                .title("提示!")
                                .content("您还没有购买当前直播，请先购买！")
                                .positiveText("购买")
                                .negativeText("取消")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // The success listener is empty, so the course is not
                                        // opened after paying; the row must be tapped again.
                                        PayHelper.doPayAirCourse(context, airCourse.id, new PayHelper.OnPayListener() {
                                            @Override
                                            public void onPaySuccess() {

                                            }
                                        });
                                        dialog.dismiss();
                                    }
                                }).build().show();
                    }
                }
            }
        }.execute());
    }

    private void setAssetData(List<Asset> assets) {
        llAssetContainer.removeAllViews();
        if (assets == null || assets.size() == 0) return;
        for (final Asset asset : assets) {
            // Asset rows reuse the course row layout; here the subtitle shows asset.detail rather
            // than repeating the title.
            View assetView = LayoutInflater.from(context).inflate(R.layout.row_air_course, null);
            TextView tvTitle = (TextView) assetView.findViewById(R.id.tv_title);
            TextView tvSubtitle = (TextView) assetView.findViewById(R.id.tv_subtitle);
            TextView tvPrice = (TextView) assetView.findViewById(R.id.tv_price);
            tvTitle.setText(asset.title);
            tvSubtitle.setText(asset.detail);
            tvPrice.setText(String.format(Locale.ENGLISH, "%.2f元", asset.price));
            assetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hasPayAsset(asset);
                }
            });
            llAssetContainer.addView(assetView);
        }
    }

    private void hasPayAsset(final Asset asset) {
        setTask(new ApiAsyncTask<Boolean>() {
            @Override
            protected Boolean doInBackground() throws ApiException {
                return StudentApi.getInstance(context).hasAsset(asset.assetId);
            }

            @Override
            protected void onPostExecute(Boolean hasAsset) {
                super.onPostExecute(hasAsset);
                // On error, the toast shows the task's message and hasAsset is never read.
                if (isError()) {
                    ToastHelper.makeText(context, message);
                } else {
                    if (hasAsset) {
                        VideoDetailActivity.launch(context, asset);
                    } else {
                        // Only the positive button starts a purchase; the negative button attaches
                        // no callback.
                        new MaterialDialog.Builder(context)
                                .title("提示!")
                                .content("您还没有购买当前视频，请先购买！")
                                .positiveText("购买")
                                .negativeText("取消")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        PayHelper.doPayAsset(context, asset.assetId, new PayHelper.OnPayListener() {
                                            @Override
                                            public void onPaySuccess() {
                                                // Unlike the course path, a successful video payment
                                                // opens the same asset's detail screen at once.
                                                VideoDetailActivity.launch(context, asset);
                                            }
                                        });
                                        // The dialog is dismissed after doPayAsset returns.
                                        dialog.dismiss();
                                    }
                                }).build().show();
                    }
                }
            }
        }.execute());
    }


    private void loadAirCourses() {
        setTask(new ApiAsyncTask<List<AirCourse>>() {
            @Override
            protected List<AirCourse> doInBackground() throws ApiException {
                // An unpaged call, unlike the list screen's getAirCoursesByPage, so every course
                // returned is inflated into the home section.
                return AirCourseApi.getInstance(context).getAirCourses();
            }

            @Override
            protected void onPostExecute(List<AirCourse> airCourses) {
                super.onPostExecute(airCourses);
                if (isError()) {
                    ToastHelper.makeText(context, message);
                } else {
                    // A null list reaching here is handled by setAirCourses, which leaves the
                    // section empty.
                    setAirCourses(airCourses);
                }
            }
        }.execute());
    }

    private void loadAssets() {
        setTask(new ApiAsyncTask<List<Asset>>() {
            @Override
            protected List<Asset> doInBackground() throws ApiException {
                // An unpaged call; VideoListMoreActivity uses listAssetsByPage instead.
                return AssetApi.getInstance(context).listAssets();
            }

            @Override
            protected void onPostExecute(List<Asset> assets) {
                super.onPostExecute(assets);
                if (isError()) {
                    ToastHelper.makeText(context, message);
                } else {
                    // As with courses, a null or empty list leaves the video section empty.
                    setAssetData(assets);
                }
            }
        }.execute());
    }
}
