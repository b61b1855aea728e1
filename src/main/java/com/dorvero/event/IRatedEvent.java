/*
 * Holds two lists of People, those the user rated and those who rated the user, each with a getter
 * and a setter.
 */
package com.dorvero.event;

import com.dorvero.object.People;

import java.util.ArrayList;

public class IRatedEvent {
    /**
     * These empty lists are replaced by the constructor's arguments, so passing null leaves a
     * field null rather than empty.
     */
    ArrayList<People> peopleiratedlist =new ArrayList<>();
    ArrayList<People> ratedmepeoplelist =new ArrayList<>();

    /**
     * Parameter order is the rated-me list first, then the I-rated list, the reverse of the field
     * declaration order.
     */
    public IRatedEvent(ArrayList<People> rateme,ArrayList<People> irated) {
        this.peopleiratedlist = irated;
        this.ratedmepeoplelist = rateme;
    }

    public ArrayList<People> getPeopleiratedlist() {
        return peopleiratedlist;
    }

    public void setPeopleiratedlist(ArrayList<People> peopleiratedlist) {
        this.peopleiratedlist = peopleiratedlist;
    }

    public ArrayList<People> getRatedmepeoplelist() {
        return ratedmepeoplelist;
    }

    public void setRatedmepeoplelist(ArrayList<People> ratedmepeoplelist) {
        this.ratedmepeoplelist = ratedmepeoplelist;
    }
}
