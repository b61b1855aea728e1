/*
 * Carries one text string, set at construction and returned unchanged by getText.
 */
package com.dorvero.event;

public class InvilelabelEvent {
    String text;

    public InvilelabelEvent(String text) {
        this.text=text;
    }

    public String getText() {
        return text;
    }
}
