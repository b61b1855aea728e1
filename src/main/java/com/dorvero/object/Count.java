/*
 * Carries one match count as a string; @Expose keeps it under exposed-only Gson.
 */
package com.dorvero.object;

import com.google.gson.annotations.Expose;

public class Count {

    @Expose
    private String matchcount;

    public String getMatchcount() {
        return matchcount;
    }

    public void setMatchcount(String matchcount) {
        this.matchcount = matchcount;
    }
}
