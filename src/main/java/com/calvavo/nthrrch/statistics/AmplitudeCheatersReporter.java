/*
 * Reports whether the device was found rooted and whether it is an emulator.
 */
package com.calvavo.nthrrch.statistics;

public interface AmplitudeCheatersReporter
{
    void reportCheater(boolean rooted, boolean emulator);
}
