/*
 * Overrides the default dashboard menu rules: the notification item shows only when the fragment
 * was opened from the main activity, and the premium item is always hidden.
 */
package com.nornetia;

import android.view.View;

import com.nornetia.ui.base.BaseFragment;
import com.nornetia.whitelabel.DashboardDefaultServices;

public class DashboardServices extends DashboardDefaultServices {

    @Override
    public void setNotificationMenuVisibility(View item, String walkthroughId, BaseFragment fragment) {
        item.setVisibility(fragment.isFromMainActivity() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPremiumMenuVisibility(View item, String walkthroughId, BaseFragment fragment) {
        item.setVisibility(View.GONE);
    }
}
