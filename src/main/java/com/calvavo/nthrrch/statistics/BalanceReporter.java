/*
 * Reports a numeric balance value and, separately, a string tag.
 */
package com.calvavo.nthrrch.statistics;

public interface BalanceReporter
{
    void reportBalance(double value);
    void reportBalanceTag(String tag);
}
