/*
 * Holds six strings, status, message and two email and number pairs, fixed at construction with
 * getters only.
 */
package com.dorvero.event;

public class IsAPayTmevent {
    String number= "", email= "", status= "",message= "",eemail= "",nnumber= "";

    /**
     * Email comes before number here, and the last two arguments fill eemail and nnumber, which
     * have their own getters apart from email and number.
     */
    public IsAPayTmevent(String email, String number, String status, String message, String eemail, String nnumber) {
        this.number=number;
        this.message=message;
        this.email=email;
        this.status=status;
        this.eemail=eemail;
        this.nnumber=nnumber;
    }

    public String getNumber() {
        return number;
    }

    public String getMessage() {
        return message;
    }

    public String getEmail() {
        return email;
    }

    public String getStatus() {
        return status;
    }

    public String getEemail() {
        return eemail;
    }

    public String getNnumber() {
        return nnumber;
    }
}
