/*
 * Pairs a list of notification objects with an integer type code, both stored as given; the list
 * comes back from a getter named getChats.
 */
package com.dorvero.event;

import com.dorvero.object.NotificationObjet;

import java.util.ArrayList;

public class FetchedNotificationEvents {
    ArrayList<NotificationObjet> not_objects;
    int type;
    public FetchedNotificationEvents(ArrayList<NotificationObjet> mnot_objects, int mtype) {
        not_objects=mnot_objects;
        type=mtype;
    }

    public ArrayList<NotificationObjet> getChats(){
        return not_objects;
    }
    public int getType(){
        return type;
    }
}
