/*
 * Declares a class whose only constructor does nothing, so instances carry no data.
 */
package com.dorvero.event;

public class LogoutEvent {
    public LogoutEvent() {

    }
}
