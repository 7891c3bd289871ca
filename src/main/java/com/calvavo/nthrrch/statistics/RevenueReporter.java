/*
 * Takes ad details as JSON text alongside the revenue amount.
 */
package com.calvavo.nthrrch.statistics;

public interface RevenueReporter {
    void reportRevenue(String adInfoAsJSON, double revenue);
}
