// Stand-in for PagerBottomTabStrip (me.majiajie.pagerbottomtabstrip.PagerBottomTabLayout): a plain bottom tab bar.
package me.majiajie.pagerbottomtabstrip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectListener;

/**
 * A row of equal tabs, each a TextView with its icon above its title. The selected tab's text is
 * SELECTED_COLOR, the others' the default colour. The layout is its own Controller.
 */
public class PagerBottomTabLayout extends LinearLayout implements Controller {

    private static final int SELECTED_COLOR = 0xFF009688;

    private final List<OnTabItemSelectListener> listeners = new ArrayList<>();
    private int defaultColor = 0xFF888888;
    private int selected;

    public PagerBottomTabLayout(Context context) {
        this(context, null);
    }

    public PagerBottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Starts a new set of tabs, replacing any built before. */
    public Builder builder() {
        removeAllViews();
        return new Builder();
    }

    @Override
    public void setSelect(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            item.setSelected(i == index);
            item.setTextColor(i == index ? SELECTED_COLOR : defaultColor);
        }
    }

    @Override
    public void addTabItemClickListener(OnTabItemSelectListener listener) {
        listeners.add(listener);
    }

    private void onItemClick(int index) {
        boolean repeat = index == selected;
        setSelect(index);
        Object tag = getChildAt(index).getTag();
        for (OnTabItemSelectListener listener : listeners) {
            if (repeat) {
                listener.onRepeatClick(index, tag);
            } else {
                listener.onSelected(index, tag);
            }
        }
    }

    public class Builder {

        public Builder addTabItem(int drawableRes, String title) {
            final int index = getChildCount();
            TextView item = new TextView(getContext());
            item.setText(title);
            item.setTag(title);
            item.setGravity(Gravity.CENTER);
            item.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(index);
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            return this;
        }

        /** Text colour of the tabs that are not selected. */
        public Builder setDefaultColor(int color) {
            defaultColor = color;
            return this;
        }

        /** Selects the first tab and returns the controller. */
        public Controller build() {
            setSelect(0);
            return PagerBottomTabLayout.this;
        }
    }
}
