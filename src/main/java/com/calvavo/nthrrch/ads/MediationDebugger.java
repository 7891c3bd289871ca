/*
 * Declares one show operation that implementations supply, taking no arguments.
 */
package com.calvavo.nthrrch.ads;

public interface MediationDebugger {
    void show();
}
