/*
 * Holds two trip role flags, one for car owner and one for passenger, plus a car owner fuel
 * integer and a migrated flag. All four are set in the constructor and each has a setter, so a
 * receiver can change them after the event is built.
 */
package com.dorvero.event;

public class MigrationEvent {

    boolean trip_car_owner, trip_passenger;
    int car_owner_fuel;
    /**
     * The false initializer is always replaced by the constructor argument.
     */
    boolean isMigrated=false;
    /**
     * Parameter order is owner flag, passenger flag, fuel, then migrated; the two leading booleans
     * can be swapped without a compile error.
     */
    public MigrationEvent(boolean trip_car_owner, boolean trip_passenger, int car_owner_fuel,boolean isMigrated) {
        this.car_owner_fuel=car_owner_fuel;
        this.isMigrated = isMigrated;
        this.trip_car_owner = trip_car_owner;
        this.trip_passenger = trip_passenger;
    }

    public boolean isTrip_car_owner() {
        return trip_car_owner;
    }

    public void setTrip_car_owner(boolean trip_car_owner) {
        this.trip_car_owner = trip_car_owner;
    }

    public boolean isTrip_passenger() {
        return trip_passenger;
    }

    public void setTrip_passenger(boolean trip_passenger) {
        this.trip_passenger = trip_passenger;
    }

    public int getCar_owner_fuel() {
        return car_owner_fuel;
    }

    public void setCar_owner_fuel(int car_owner_fuel) {
        this.car_owner_fuel = car_owner_fuel;
    }

    public boolean isMigrated() {
        return isMigrated;
    }

    public void setMigrated(boolean migrated) {
        isMigrated = migrated;
    }
}
