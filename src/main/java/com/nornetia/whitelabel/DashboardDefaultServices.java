/*
 * Lets each build decide whether the dashboard's notification and premium items show, given the
 * item, a walkthrough id and the fragment.
 */
package com.nornetia.whitelabel;

import android.view.View;

import com.nornetia.ui.base.BaseFragment;

public abstract class DashboardDefaultServices {

    public abstract void setNotificationMenuVisibility(View item, String walkthroughId, BaseFragment fragment);

    public abstract void setPremiumMenuVisibility(View item, String walkthroughId, BaseFragment fragment);
}
