/*
 * Lets each build set the visibility of the user form's plus item from the white-label flag.
 */
package com.nornetia.whitelabel;

import android.view.MenuItem;

import com.nornetia.ui.base.BaseFragment;

public abstract class UserFormDefaultServices {

    public abstract void setPlusMenuVisibility(MenuItem item, boolean isWhiteLabel, BaseFragment fragment);
}
