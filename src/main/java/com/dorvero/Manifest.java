/*
 * Holds the app's custom permission names as string constants.
 */
package com.dorvero;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dorvero.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.dorvero.permission.MAPS_RECEIVE";
    }
}
