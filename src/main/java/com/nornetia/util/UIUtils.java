package com.nornetia.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

public class UIUtils {

    /**
     * The fragment the manager holds for that pager position, by FragmentPagerAdapter's tag, or null.
     */
    public static Fragment getFragmentFromViewPager(FragmentManager fragmentManager, ViewPager viewPager, int position) {
        return fragmentManager.findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + position);
    }
}
