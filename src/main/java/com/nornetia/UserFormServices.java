/*
 * Shows the plus menu item in the user form only when isWhiteLabel is true, whatever the fragment.
 */
package com.nornetia;

import android.view.MenuItem;

import com.nornetia.ui.base.BaseFragment;
import com.nornetia.whitelabel.UserFormDefaultServices;

public class UserFormServices extends UserFormDefaultServices {

    @Override
    public void setPlusMenuVisibility(MenuItem item, boolean isWhiteLabel, BaseFragment fragment) {
        item.setVisible(isWhiteLabel);
    }

}
