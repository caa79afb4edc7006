/*
 * The tabs are TextViews inside one horizontal LinearLayout, which is the scroll view's only
 * child. addTab appends a tab, and a click on it is reported to the listener given to
 * setOnTabClickListener. setTabSelected restyles every tab, so at most one looks selected. A click
 * does not change the selection by itself, so the listener has to call setTabSelected.
 */
package com.msl.demo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlarel.mosaicphotoeffects.R;
import com.ixlarel.mosaicphotoeffects.blureffects.DrawerCircleView;

/**
 * A scrollable row of text tabs. Tabs are numbered from 0 in the order of the addTab calls; a
 * click reports the tab's position and title, and the selected tab is drawn inverted.
 */
public class TabHost extends HorizontalScrollView {

    public interface TabClickListener {
        void onTabClick(int position, String title);
    }

    private final LinearLayout tabStrip;
    private TabClickListener tabClickListener;

    public TabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        // HorizontalScrollView takes a single direct child, so the tabs go into this strip and not
        // into the scroll view.
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void addTab(final String title) {
        // The position is the child count taken before this tab is added, so the first tab gets 0
        // and the third gets 2. This class never removes tabs, so positions stay equal to child
        // indexes.
        final int position = tabStrip.getChildCount();
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tab_text_size));
        int padding = DrawerCircleView.dpToPx(getContext(), 12);
        tab.setPadding(padding, 0, padding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a listener is set are dropped.
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(position, title);
                }
            }
        });
        tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // A new tab starts unselected, and adding it does not restyle the other tabs.
        styleTab(tab, false);
    }

    public void setOnTabClickListener(TabClickListener listener) {
        tabClickListener = listener;
    }

    public void setTabSelected(int position) {
        // A position outside 0..count-1 leaves every tab unselected.
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            styleTab((TextView) tabStrip.getChildAt(i), i == position);
        }
    }

    private void styleTab(TextView tab, boolean selected) {
        // Besides the explicit colours set next, this also sets the view's own selected state.
        tab.setSelected(selected);
        tab.setTextColor(getResources().getColor(selected ? R.color.tab_selected_text : R.color.tab_text));
        tab.setBackgroundColor(selected ? getResources().getColor(R.color.tab_selected_bg) : Color.TRANSPARENT);
    }
}
