/*
 * Declares a class with no fields or methods, so an instance carries no data beyond its type.
 */
package com.dorvero.event;

public class FetchedCircleEvents {
}
