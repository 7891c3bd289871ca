package com.calvavo.nthrrch.statistics;

/**
 * Callback that receives the collected user properties as one string.
 */
public interface UserPropsReporter
{
    // UserProps send callback
    void reportUserPropertys(String userProps);
}
