/*
 * Sets the diary title only when the fragment comes from the main activity; a training diary gets
 * the training title, and any other gets the nutrition title, even when withFood is false.
 */
package com.nornetia;

import com.nornetia.ui.base.BaseFragment;
import com.nornetia.whitelabel.DiaryDefaultServices;

public class DiaryServices extends DiaryDefaultServices {

    @Override
    public void setTitle(boolean withTraining, boolean withFood, BaseFragment fragment) {
        if (fragment.isFromMainActivity()) {
            String title = withTraining ? fragment.getString(R.string.main_menu_item_training) :
                    fragment.getString(R.string.main_menu_item_nutrition);
            fragment.setTitle(title);
        }
    }
}
