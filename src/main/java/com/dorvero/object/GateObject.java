/*
 * Holds one gate string; the synchronized getInstance still builds a fresh object on each call, so
 * nothing is shared.
 */
package com.dorvero.object;

public class GateObject {

    String gate;

    public static synchronized GateObject getInstance() {
        return new GateObject();
    }

    public String getGate() {
        return gate;
    }

    public void setGate(String gate) {
        this.gate = gate;
    }
}
