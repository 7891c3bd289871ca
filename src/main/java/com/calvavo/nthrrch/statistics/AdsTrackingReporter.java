/*
 * Takes an ads request type and a tracking request type as ints.
 */
package com.calvavo.nthrrch.statistics;

public interface AdsTrackingReporter
{
    void ReportGDPRRequest(int iAdsRequestType, int iTrackingRequestType);
}
