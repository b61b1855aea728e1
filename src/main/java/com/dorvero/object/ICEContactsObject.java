/*
 * Holds a primary and a secondary contact, each a name and a number.
 */
package com.dorvero.object;

public class ICEContactsObject {
    /**
     * All four start as empty strings, so the getters return an empty string rather than null
     * until set; the setters store whatever they are given, null included.
     */
    String primary_name = "", primary_number = "", secondary_name = "", secondary_number = "";

    public String getPrimary_name() {
        return primary_name;
    }

    public void setPrimary_name(String primary_name) {
        this.primary_name = primary_name;
    }

    public String getPrimary_number() {
        return primary_number;
    }

    public void setPrimary_number(String primary_number) {
        this.primary_number = primary_number;
    }

    public String getSecondary_name() {
        return secondary_name;
    }

    public void setSecondary_name(String secondary_name) {
        this.secondary_name = secondary_name;
    }

    public String getSecondary_number() {
        return secondary_number;
    }

    public void setSecondary_number(String secondary_number) {
        this.secondary_number = secondary_number;
    }
}
