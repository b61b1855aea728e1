/*
 * Declares an event type with no fields or methods, so only its class carries meaning.
 */
package com.dorvero.event;

public class CountryCodeEvent {

}
