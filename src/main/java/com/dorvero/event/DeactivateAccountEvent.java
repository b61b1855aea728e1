/*
 * Holds a pcid and a success flag for account deactivation. Both fields have setters, so a holder
 * can change them after construction; the getters return whatever was set last.
 */
package com.dorvero.event;

public class DeactivateAccountEvent {

    String pcid;
    boolean isSuccess;

    public DeactivateAccountEvent(String pcid,boolean isSuccess){
        this.pcid=pcid;
        this.isSuccess=isSuccess;
    }

    public String getPcid() {
        return pcid;
    }

    public void setPcid(String pcid) {
        this.pcid = pcid;
    }

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
