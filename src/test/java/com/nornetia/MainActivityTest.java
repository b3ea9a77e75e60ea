/*
 * Robolectric tests of the main screen as the build's MainServices assembles it: the five pages
 * and their arguments, page reuse after recreation, navigation by the bar with swiping disabled,
 * the badge, and how each page behaves inside and outside MainActivity. The helpers reach the
 * pager, its pages and the bar, and select drains the main looper so the effects of a selection
 * are in place before any assertion.
 */
package com.nornetia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nornetia.data.DataHolder;
import com.nornetia.ui.author.user.UserForm;
import com.nornetia.ui.author.user.body.BodyDataCategoriesFragment;
import com.nornetia.ui.dashboard.DashboardListFragment;
import com.nornetia.ui.diary.DiaryFragment;
import com.nornetia.ui.main.MainActivity;
import com.nornetia.ui.widget.NoSwipePager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.ZoneId;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Bar item ids in page order, so ITEM_IDS[i] is expected to show page i.
     */
    private static final int[] ITEM_IDS = {R.id.navigation_dashboard, R.id.navigation_training,
            R.id.navigation_nutrition, R.id.navigation_stats, R.id.navigation_profile};

    private static Fragment page(MainActivity activity, int index) {
        // Calls getItem directly and gets the adapter's stored instance; requireView on it works
        // only after the pager has shown that page.
        return ((MainActivity.BottomBarAdapter) pager(activity).getAdapter()).getItem(index);
    }

    private static NoSwipePager pager(MainActivity activity) {
        return activity.findViewById(R.id.pager);
    }

    private static BottomNavigationView navigation(MainActivity activity) {
        return activity.findViewById(R.id.navigation);
    }

    private static MainActivity select(MainActivity activity, int itemId) {
        navigation(activity).setSelectedItemId(itemId);
        // Fragment transactions and lifecycle changes triggered by the selection wait on the main
        // looper, and idle runs them.
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    /**
     * Hosting in a plain FragmentActivity makes isFromMainActivity false; commitNow runs the
     * fragment's lifecycle synchronously up to the host's resumed state.
     */
    private static Fragment hostOutsideMainActivity(Fragment fragment) {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void startOpensMainActivityWithItsFivePages() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // Expected page order: dashboard, training diary, nutrition diary, body data, user form.
        assertEquals(5, pager(activity).getAdapter().getCount());
        assertTrue(page(activity, 0) instanceof DashboardListFragment);
        for (int i = 1; i <= 2; i++) {
            // Both diary pages must start at today's local midnight; page 1 is for training only
            // and page 2 for food only.
            assertEquals(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                    page(activity, i).requireArguments().getLong("from"));
            assertEquals(i == 1, page(activity, i).requireArguments().getBoolean("with_training"));
            assertEquals(i == 2, page(activity, i).requireArguments().getBoolean("with_food"));
        }
        assertTrue(page(activity, 3) instanceof BodyDataCategoriesFragment);
        assertTrue(page(activity, 4) instanceof UserForm);
    }

    @Test
    public void recreatedActivityReusesThePagesTheFragmentManagerHolds() {
        // Selecting every item instantiates all five pages; pages that go offscreen are detached
        // but stay in the FragmentManager, so all of them are restored on recreate.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (int itemId : ITEM_IDS) {
            select(controller.get(), itemId);
        }
        MainActivity activity = controller.recreate().get();
        for (int i = 0; i < 5; i++) {
            // After recreation, the adapter must return the very instances restored under
            // FragmentPagerAdapter's tag, not new copies.
            assertSame(activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i),
                    page(activity, i));
        }
    }

    @Test
    public void eachItemShowsItsPageAndASwipeChangesNone() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Counting down checks each mapping without relying on the pager starting at page 0.
        for (int i = 4; i >= 0; i--) {
            assertEquals(i, pager(select(activity, ITEM_IDS[i])).getCurrentItem());
        }
        // An unknown id such as View.NO_ID falls back to the first page.
        assertEquals(0, new MainServices().convertPageIdToPageIndex(View.NO_ID));
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 100, 0);
        // Neither handler may take a touch-down, so no swipe can begin.
        assertFalse(pager(activity).onInterceptTouchEvent(down) || pager(activity).onTouchEvent(down));
    }

    @Test
    public void notificationsBadgeShowsOnTheDashboardItem() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.setNotificationsBadge(3);
        assertEquals(3, navigation(activity).getBadge(R.id.navigation_dashboard).getNumber());
    }

    @Test
    public void dashboardShowsNotificationsOnlyInMainActivityAndNeverPremium() {
        // Page 0 is current after setup, so its view already exists.
        View view = page(Robolectric.setupActivity(MainActivity.class), 0).requireView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.notification_item).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.premium_item).getVisibility());
        View elsewhere = hostOutsideMainActivity(DashboardListFragment.newInstance()).requireView();
        // The same fragment in another host must hide the notification item.
        assertEquals(View.GONE, elsewhere.findViewById(R.id.notification_item).getVisibility());
    }

    @Test
    public void diaryPagesTitleTheMainScreenOnly() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Each select resumes the newly current diary, which sets the activity title; checking
        // nutrition first shows that the title changes in both directions.
        assertEquals("Nutrition", select(activity, R.id.navigation_nutrition).getTitle());
        assertEquals("Training", select(activity, R.id.navigation_training).getTitle());
        Fragment elsewhere = hostOutsideMainActivity(DiaryFragment.newInstance(DiaryFragment.createBundle(0, true, false)));
        // A diary in another host must leave that host's title at the expected string instead of
        // setting a diary title.
        assertEquals("Fitcoach", elsewhere.requireActivity().getTitle());
    }

    @Test
    public void profilePlusItemIsVisibleForTheWhiteLabelBuild() {
        MainActivity activity = select(Robolectric.setupActivity(MainActivity.class), R.id.navigation_profile);
        // Rebuilding the menu after the profile page is shown lets UserForm add its items; idle
        // runs that rebuild.
        activity.invalidateOptionsMenu();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(BuildConfig.IS_WHITE_LABEL, shadowOf(activity).getOptionsMenu().findItem(R.id.action_plus).isVisible());
    }

    @Test
    public void statsAndProfileShowTheLoggedUser() {
        MainActivity nobody = select(Robolectric.setupActivity(MainActivity.class), R.id.navigation_profile);
        assertEquals("", ((TextView) page(nobody, 4).requireView()).getText());
        // commit writes synchronously, so the activity created next reads this user through
        // DataHolder.
        RuntimeEnvironment.getApplication().getSharedPreferences(DataHolder.PREFERENCES_NAME, 0).edit()
                .putString(DataHolder.KEY_LOGGED_USER, "{\"name\":\"Ada\"}").commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        for (int i = 3; i <= 4; i++) {
            // The stats page (3) and the profile page (4) must both show the stored name once they
            // are selected.
            assertEquals("Ada", ((TextView) page(select(activity, ITEM_IDS[i]), i).requireView()).getText());
        }
    }
}
