package com.nornetia.ui.event;

/**
 * Posted when the server asks the user to validate their club athlete account.
 */
public class ClubAthleteValidationEvent {
}
