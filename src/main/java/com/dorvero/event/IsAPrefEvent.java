/*
 * Pairs a result string, which starts as "false" before the constructor overwrites it, with a
 * position string.
 */
package com.dorvero.event;

public class IsAPrefEvent {
    String result = "false", position;

    public IsAPrefEvent(String result,String position) {
        this.result = result;
        this.position=position;
    }

    public String getResult() {
        return result;
    }
    public String getPosition() {
        return position;
    }

}
