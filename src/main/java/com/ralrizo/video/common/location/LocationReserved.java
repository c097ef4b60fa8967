/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.ralrizo.video.common.location;

public class LocationReserved {}
