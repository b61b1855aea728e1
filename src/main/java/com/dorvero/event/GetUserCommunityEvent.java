/*
 * Holds five strings, status, name, tpid, email and from, set once in the constructor and returned
 * by getters.
 */
package com.dorvero.event;

public class GetUserCommunityEvent {
    String name= "", tpid= "", email= "", status= "",from = "";

    /**
     * Status comes first in the argument list although name is declared first; callers must follow
     * the parameter order.
     */
    public GetUserCommunityEvent(String status, String name, String tpid, String email, String from) {
        this.name=name;
        this.tpid=tpid;
        this.email=email;
        this.status=status;
        this.from=from;
    }

    public String getName() {
        return name;
    }

    public String getTpid() {
        return tpid;
    }

    public String getEmail() {
        return email;
    }

    public String getStatus() {
        return status;
    }
    public String getFrom() {
        return from;
    }
}
