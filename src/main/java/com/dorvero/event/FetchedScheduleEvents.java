/*
 * Stores a list of schedule objects given at construction and returns that same list reference, so
 * changes made by a receiver show in the sender's list too.
 */
package com.dorvero.event;

import com.dorvero.object.ScheduleObject;

import java.util.ArrayList;

public class FetchedScheduleEvents {
    ArrayList<ScheduleObject> schedule_objects;

    public FetchedScheduleEvents(ArrayList<ScheduleObject> mschedule_objects) {
        schedule_objects=mschedule_objects;
    }

    public ArrayList<ScheduleObject> getSchedules(){
        return schedule_objects;
    }
}
