/*
 * Inflates the dashboard layout and, once the view exists, lets the white-label services set the
 * visibility of its notification and premium items.
 */
package com.nornetia.ui.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornetia.DashboardServices;
import com.nornetia.R;
import com.nornetia.ui.base.BaseFragment;
import com.nornetia.whitelabel.DashboardDefaultServices;

public class DashboardListFragment extends BaseFragment {

    /** The walkthrough the dashboard's items belong to. */
    private static final String WALKTHROUGH_ID = "dashboard";

    private final DashboardDefaultServices mServices = new DashboardServices();

    public static DashboardListFragment newInstance() {
        return new DashboardListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here so the inflated items can be found; both calls get the same walkthrough id and
        // this fragment, so the result can depend on the host activity.
        mServices.setNotificationMenuVisibility(view.findViewById(R.id.notification_item), WALKTHROUGH_ID, this);
        mServices.setPremiumMenuVisibility(view.findViewById(R.id.premium_item), WALKTHROUGH_ID, this);
    }
}
