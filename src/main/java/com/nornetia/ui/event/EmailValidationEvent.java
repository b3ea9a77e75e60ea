package com.nornetia.ui.event;

/**
 * Posted when the server asks for the email to be validated, mandatory for "must".
 */
public class EmailValidationEvent {

    private final boolean mMandatory;

    public EmailValidationEvent(boolean mandatory) {
        mMandatory = mandatory;
    }

    public boolean isMandatory() {
        return mMandatory;
    }
}
