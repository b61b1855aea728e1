/*
 * Holds a status string, a status description, an integer status code and an email, all set at
 * construction with getters only.
 */
package com.dorvero.event;

public class MkwikExistEvent {
    String status= "",statusdescription="",email="";
    int statuscode=0;
    public MkwikExistEvent(String status,String statusdescription,int statuscode, String email) {
      this.status=status;
      this.statusdescription=statusdescription;
      this.statuscode=statuscode;
      this.email=email;
       // Prints each value to standard output with the same prefix, in the order description,
       // email, code, status, so the printed lines are told apart only by that order.
       System.out.println("status is"+statusdescription);
        System.out.println("status is"+email);
        System.out.println("status is"+statuscode);
        System.out.println("status is"+status);
    }

    public String getStatus() {
        return status;
    }

    public String getStatusdescription() {
        return statusdescription;
    }

    public int getStatuscode() {
        return statuscode;
    }

    public String getEmail() {
        return email;
    }
}
