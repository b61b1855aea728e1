/*
 * Reports the outcome of an image request: a file name, a success flag, and the category and type
 * strings from the request, all fixed at construction since there are no setters.
 */
package com.dorvero.event;

public class ImageEvent {

    private String fileName, catogery, type;
    private boolean success;

    public ImageEvent(String fn, boolean suc, String reqCategory, String reqType) {
        success = suc;
        fileName = fn;
        catogery = reqCategory;
        type = reqType;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getCatogery() {
        return catogery;
    }

    public String getType() {
        return type;
    }

}
