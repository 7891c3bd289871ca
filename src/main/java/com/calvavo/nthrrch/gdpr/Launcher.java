/*
 * Declares a public class with no fields, methods or constructors.
 */
package com.calvavo.nthrrch.gdpr;

public class Launcher {
}
