package com.dranorio.vr.sdk.player;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

/**
 * Handles onClick for TabView buttons
 */
final class TabSelectListener implements TabLayout.OnTabSelectedListener {

    final MainActivity activity;
    final ViewPager pager;

    TabSelectListener(MainActivity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        pager.setCurrentItem(tab.getPosition());
        // When the position is 1, the pager goes back to page 0 and the file picker opens instead of
        // showing page 1.
        if ((tab.getPosition()) == 1) {
            pager.setCurrentItem(0);
            activity.openFilePicker();
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
