/*
 * Holds three invite figures as strings, invites sent, invites accepted and a total score; they
 * are set together in the constructor and each can be replaced later through its setter.
 */
package com.dorvero.event;

public class InviteCountEvent {
    /**
     * Kept as strings, so no numeric range is enforced; the empty defaults are overwritten by the
     * constructor, even with null.
     */
    String invitesent= "", invitesaccepted= "", totalscore= "";

    public InviteCountEvent(String invitesent, String invitesaccepted, String totalscore) {
    this.invitesaccepted=invitesaccepted;
        this.invitesent=invitesent;
        this.totalscore=totalscore;
    }

    public String getInvitesent() {
        return invitesent;
    }

    public void setInvitesent(String invitesent) {
        this.invitesent = invitesent;
    }

    public String getInvitesaccepted() {
        return invitesaccepted;
    }

    public void setInvitesaccepted(String invitesaccepted) {
        this.invitesaccepted = invitesaccepted;
    }

    public String getTotalscore() {
        return totalscore;
    }

    public void setTotalscore(String totalscore) {
        this.totalscore = totalscore;
    }
}
