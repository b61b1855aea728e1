/*
 * Wraps a raw, untyped ArrayList, so its element type is unchecked and left to the receiver.
 */
package com.dorvero.event;

import java.util.ArrayList;

public class GateEvent {

    ArrayList gate;

    public GateEvent(ArrayList gate) {
        this.gate = gate;
    }

    public ArrayList getGate() {
        return gate;
    }
}
