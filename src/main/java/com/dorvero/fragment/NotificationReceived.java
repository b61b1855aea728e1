package com.dorvero.fragment;

/**
 * Fieldless marker. NotificationFragment's handler takes
 * com.dorvero.event.NotificationReceived, not this class.
 */
public class NotificationReceived {
    public NotificationReceived() {

    }
}
