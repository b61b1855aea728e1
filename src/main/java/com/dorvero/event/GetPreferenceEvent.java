/*
 * Holds a select id, three title strings, a community string, a from string and a flag string, all
 * set once in the constructor and exposed only through getters.
 */
package com.dorvero.event;

public class GetPreferenceEvent {
    /**
     * The empty-string initializers are always overwritten by the constructor, so a null argument
     * still leaves its field null.
     */
    String selectid = "",title1="", title2="", title3 ="" ,community="",from="";
    String isCharity;
    public GetPreferenceEvent(String isSuccess,String selectid, String title1, String title2, String title3, String community, String from) {
        // The constructor's first argument, named isSuccess, is the value getIsCharity returns.
        this.isCharity=isSuccess;
        this.selectid=selectid;
        this.title1=title1;
        this.title2=title2;
        this.title3=title3;
        this.community=community;
        this.from=from;
    }

    public String getIsCharity() {
        return isCharity;
    }

    public String getSelectid() {
        return selectid;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public String getTitle3() {
        return title3;
    }

    public String getCommunity() {
        return community;
    }
    public String getFrom() {
        return from;
    }
}
