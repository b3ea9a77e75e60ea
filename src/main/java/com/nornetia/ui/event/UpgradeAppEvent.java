package com.nornetia.ui.event;

/**
 * Posted when the server asks for an app update; forced for "must", else a soft update.
 */
public class UpgradeAppEvent {

    private final boolean mForced;

    public UpgradeAppEvent(boolean forced) {
        mForced = forced;
    }

    public boolean isForced() {
        return mForced;
    }
}
