/*
 * Builds a ViewPager whose adapter makes one child fragment per title, in TITLES order, so each
 * page and its tab title share an index.
 */
package com.garvonor.livestudent.ui.payed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvonor.livestudent.R;
import com.garvonor.livestudent.ui.base.BaseFragment;
import com.garvonor.livestudent.ui.reserve.ReserveMonthlyFragment;
import com.garvonor.livestudent.ui.reserve.ReserveTempFragment;

/**
 * The payed tab: bought videos, bought live courses, all broadcasts and the reservations, one
 * titled page each.
 */
public class PayedFragment extends BaseFragment {

    /**
     * Index-aligned with getItem: 0 bought videos, 1 bought live courses, 2 all courses, 3 monthly
     * reservations, 4 temporary reservations. Reordering one list without the other mislabels the
     * pages.
     */
    private static final String[] TITLES = new String[]{
            "已购视频", "已购直播", "全部课程", "包月预约", "临时预约"
    };

    public static PayedFragment newInstance() {
        return new PayedFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payed, container, false);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // The child fragment manager ties the pages to this fragment's lifecycle, not to the
        // activity's.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return PayedVideoFragment.newInstance();
                    case 1:
                        return PayedAirCourseFragment.newInstance();
                    case 2:
                        return MultiPayedFragment.newInstance();
                    case 3:
                        return ReserveMonthlyFragment.newInstance();
                    // Covers position 4 and any higher; with getCount equal to TITLES.length, 4 is
                    // the last position the pager asks for.
                    default:
                        return ReserveTempFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                // Adding a title without a matching case would send the new position to the
                // default branch and show temporary reservations there.
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        return view;
    }
}
