/*
 * Builds the main screen: a pager whose pages come from the white-label services, and a bottom bar
 * that switches pages. The start and end of today are computed once in epoch milliseconds and
 * passed to setupPages, which fills the adapter before the adapter is attached to the pager.
 * Selecting a bar item turns its id into a page index through the services.
 */
package com.nornetia.ui.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nornetia.MainServices;
import com.nornetia.R;
import com.nornetia.ui.base.BaseFragment;
import com.nornetia.ui.widget.NoSwipePager;
import com.nornetia.whitelabel.MainDefaultServices;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher screen: the white-label pages, one per bottom-bar item.
 */
public class MainActivity extends AppCompatActivity {

    private final MainDefaultServices mServices = new MainServices();
    private BottomNavigationView mNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        NoSwipePager viewPager = findViewById(R.id.pager);
        mNavigation = findViewById(R.id.navigation);

        // Today, from its first to its last millisecond.
        ZonedDateTime today = LocalDate.now().atStartOfDay(ZoneId.systemDefault());
        long from = today.toInstant().toEpochMilli();
        // plusDays on the zoned value handles days of 23 or 25 hours around a clock change, so to
        // is not always from plus 86,399,999.
        long to = today.plusDays(1).toInstant().toEpochMilli() - 1;

        BottomBarAdapter adapter = new BottomBarAdapter(getSupportFragmentManager());
        mServices.setupPages(this, viewPager, adapter, from, to);
        // setupPages fills the adapter first, so the pager gets the full page count when the
        // adapter is set and no later count change has to be announced.
        viewPager.setAdapter(adapter);

        mNavigation.setOnNavigationItemSelectedListener(item -> {
            // false switches pages without a smooth scroll.
            viewPager.setCurrentItem(mServices.convertPageIdToPageIndex(item.getItemId()), false);
            return true;
        });
    }

    /** Shows the count of notifications as a badge on the item the white-label build names. */
    public void setNotificationsBadge(int count) {
        // mNavigation must already be set by onCreate; the badge is created on first use, and
        // later calls replace its number.
        mNavigation.getOrCreateBadge(mServices.getPageIdForNotificationsBadge()).setNumber(count);
    }

    /** The main screen's pages, in the order they were added; only the shown page is resumed. */
    public static class BottomBarAdapter extends FragmentPagerAdapter {

        private final List<BaseFragment> mFragments = new ArrayList<>();

        public BottomBarAdapter(FragmentManager fragmentManager) {
            // With this mode, an offscreen neighbour page never resumes, so it cannot overwrite
            // the title that DiaryFragment sets in onResume.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public void addFragments(BaseFragment fragment) {
            mFragments.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment
            // under that position's tag.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
