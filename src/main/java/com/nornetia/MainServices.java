/*
 * Defines the five bottom-bar pages of the main screen and maps menu item ids to their pager
 * positions. setupPages fills the adapter in a fixed order: dashboard, training, nutrition, stats,
 * then profile. convertPageIdToPageIndex must return the same positions so that a menu click
 * reaches the right page. The notifications badge goes on the dashboard item.
 */
package com.nornetia;

import com.nornetia.model.user.User;
import com.nornetia.ui.author.user.UserForm;
import com.nornetia.ui.author.user.body.BodyDataCategoriesFragment;
import com.nornetia.ui.base.BaseFragment;
import com.nornetia.ui.dashboard.DashboardListFragment;
import com.nornetia.ui.diary.DiaryFragment;
import com.nornetia.ui.main.MainActivity;
import com.nornetia.ui.widget.NoSwipePager;
import com.nornetia.util.UIUtils;
import com.nornetia.whitelabel.MainDefaultServices;

public class MainServices extends MainDefaultServices {

    @Override
    public void setupPages(MainActivity activity, NoSwipePager viewPager, MainActivity.BottomBarAdapter adapter, long from, long to) {
        // A fragment the pager's fragment manager already holds, such as after the activity is
        // recreated, is reused so that its state is kept; only a missing position gets a new
        // instance.
        BaseFragment dashboardFragment = (BaseFragment) UIUtils.getFragmentFromViewPager(activity.getSupportFragmentManager(),
                viewPager, 0);
        adapter.addFragments(dashboardFragment == null ?
                DashboardListFragment.newInstance() : dashboardFragment);

        BaseFragment trainingFragment = (BaseFragment) UIUtils.getFragmentFromViewPager(activity.getSupportFragmentManager(),
                viewPager, 1);
        // Positions 1 and 2 both show a diary that starts at from; the two flags pick training
        // (true, false) or nutrition (false, true).
        adapter.addFragments(trainingFragment == null ?
                DiaryFragment.newInstance(DiaryFragment.createBundle(from, true, false)) : trainingFragment);

        BaseFragment nutritionFragment = (BaseFragment) UIUtils.getFragmentFromViewPager(activity.getSupportFragmentManager(),
                viewPager, 2);
        adapter.addFragments(nutritionFragment == null ?
                DiaryFragment.newInstance(DiaryFragment.createBundle(from, false, true)) : nutritionFragment);

        BaseFragment statsFragment = (BaseFragment) UIUtils.getFragmentFromViewPager(activity.getSupportFragmentManager(),
                viewPager, 3);
        // Stats and profile are both built for the user who is logged in when the page is first
        // created.
        adapter.addFragments(statsFragment == null ?
                BodyDataCategoriesFragment.newInstance(BodyDataCategoriesFragment.createBundle(User.getLoggedUser())) : statsFragment);

        BaseFragment profileFragment = (BaseFragment) UIUtils.getFragmentFromViewPager(activity.getSupportFragmentManager(),
                viewPager, 4);
        adapter.addFragments(profileFragment == null ?
                UserForm.newInstance(UserForm.createBundle(User.getLoggedUser())) : profileFragment);
    }

    @Override
    public int convertPageIdToPageIndex(int pageId) {
        // Any id not listed here, zero included, falls back to index 0, the dashboard; for
        // example, navigation_stats gives 3.
        int pageIndex = 0;
        if (pageId == R.id.navigation_dashboard) {
            pageIndex = 0;
        } else if (pageId == R.id.navigation_training) {
            pageIndex = 1;
        } else if (pageId == R.id.navigation_nutrition) {
            pageIndex = 2;
        } else if (pageId == R.id.navigation_stats) {
            pageIndex = 3;
        } else if (pageId == R.id.navigation_profile) {
            pageIndex = 4;
        }
        return pageIndex;
    }

    @Override
    public int getPageIdForNotificationsBadge() {
        return R.id.navigation_dashboard;
    }

}
