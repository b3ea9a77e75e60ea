/*
 * Lets each build title a diary page from its training and food flags.
 */
package com.nornetia.whitelabel;

import com.nornetia.ui.base.BaseFragment;

public abstract class DiaryDefaultServices {

    public abstract void setTitle(boolean withTraining, boolean withFood, BaseFragment fragment);
}
