/*
 * Holds an invite code given at construction and returns it unchanged from getInvitecode.
 */
package com.dorvero.event;

public class InviteFriendEvent {

    String response, invitecode;

    public InviteFriendEvent(String invitecode) {
        this.response = response;
        this.invitecode = invitecode;

    }

    public String getResponse() {
        return response;
    }

    public String getInvitecode() {
        return invitecode;
    }
}
