package com.dorvero.util;

import android.os.Build;

/**
 * Compares the running device's SDK_INT, so answers differ per device, not per build.
 */
public  class APIVersionChecker {

    //Returns true if version is Honeycomb +
    public static boolean isHoneyCombCompatible() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
    //Returns true if version is Ice Cream Sandwich +
    public static boolean isIceCreamSandwichCompatible() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

}
