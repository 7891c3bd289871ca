/*
 * Declares an empty class with no fields or methods.
 */
package com.calvavo.nthrrch.statistics;

public class StatisticsSelector
{
}
