package com.dranorio.vr.sdk.player;

import android.support.design.widget.bu;
import android.support.design.widget.bz;
import android.support.v4.view.ViewPager;

/**
 * Handles onClick for TabView buttons
 */
final class TabSelectListener implements bu {

    final MainActivity activity;
    final ViewPager pager;

    TabSelectListener(MainActivity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    public final void a(bz tab) {
        pager.setCurrentItem(tab.c());
        // When tab.c() is 1, the pager goes back to page 0 and the file picker opens instead of
        // showing page 1.
        if ((tab.c()) == 1) {
            pager.setCurrentItem(0);
            activity.openFilePicker();
        }
    }
}
