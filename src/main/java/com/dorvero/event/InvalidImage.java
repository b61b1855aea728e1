/*
 * Declares a class with no fields or methods, so an instance holds no data.
 */
package com.dorvero.event;

public class InvalidImage {
}
