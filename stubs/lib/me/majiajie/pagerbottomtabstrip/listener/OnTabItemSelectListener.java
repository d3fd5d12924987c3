// Stand-in for PagerBottomTabStrip (me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectListener): tab tap callbacks.
package me.majiajie.pagerbottomtabstrip.listener;

/**
 * tag is the tapped tab's title.
 */
public interface OnTabItemSelectListener {

    /** A tab other than the selected one was tapped; it is now selected. */
    void onSelected(int index, Object tag);

    /** The selected tab was tapped again. */
    void onRepeatClick(int index, Object tag);
}
