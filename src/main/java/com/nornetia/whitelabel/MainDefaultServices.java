/*
 * Lets each build fill the main pager for a time range, map a bar item id to a page index, and
 * choose the badge item.
 */
package com.nornetia.whitelabel;

import com.nornetia.ui.main.MainActivity;
import com.nornetia.ui.widget.NoSwipePager;

public abstract class MainDefaultServices {

    public abstract void setupPages(MainActivity activity, NoSwipePager viewPager, MainActivity.BottomBarAdapter adapter, long from, long to);

    public abstract int convertPageIdToPageIndex(int pageId);

    public abstract int getPageIdForNotificationsBadge();
}
