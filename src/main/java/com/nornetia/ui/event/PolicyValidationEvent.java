package com.nornetia.ui.event;

/**
 * Posted when the server asks for the policy to be accepted, mandatory for "must".
 */
public class PolicyValidationEvent {

    private final boolean mMandatory;

    public PolicyValidationEvent(boolean mandatory) {
        mMandatory = mandatory;
    }

    public boolean isMandatory() {
        return mMandatory;
    }
}
