// Stand-in for PagerBottomTabStrip (me.majiajie.pagerbottomtabstrip.Controller): drives a built tab bar.
package me.majiajie.pagerbottomtabstrip;

import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectListener;

public interface Controller {

    /** Moves the highlight to the tab at index; calls no listener. */
    void setSelect(int index);

    void addTabItemClickListener(OnTabItemSelectListener listener);
}
