/*
 * Holds the application ID as a fixed compile-time string.
 */
package com.calvavo.nthrrch;

public class BuildConfigManual {
    public static final String APPLICATION_ID = "com.calvavo.nthrrch";
}
