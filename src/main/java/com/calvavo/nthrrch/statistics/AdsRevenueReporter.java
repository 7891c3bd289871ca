/*
 * Receives a single revenue amount as a double per report.
 */
package com.calvavo.nthrrch.statistics;

public interface AdsRevenueReporter
{
    void report(double revenue);
}
