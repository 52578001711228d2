/*
 * Supplies the two tab pages to a FragmentStatePagerAdapter, building a new fragment each time
 * getItem is asked for a page.
 */
package com.dranorio.vr.sdk.player;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Displays the license info fragment and file selection fragment in TabView
 */
final class MainPagerAdapter extends FragmentStatePagerAdapter {

    final MainActivity activity;

    MainPagerAdapter(MainActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new LicenseFragment();
            case 1:
                return new FileFragment();
        }
        // Any position other than 0 or 1 yields null; a getCount of 2 keeps the pager within those
        // two.
        return null;
    }
}
