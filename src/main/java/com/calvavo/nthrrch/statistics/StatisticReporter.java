/*
 * Interface for logging named events, with parameters or a type, and for setting user properties.
 */
package com.calvavo.nthrrch.statistics;

import java.util.Map;

public interface StatisticReporter
{
    void LogEvent(String eventName, Map<String, Object> eventParams);

    void LogEvent(String eventName, String eventType);

    void SetUserProperties(Map<String, Object> _properties);
}
