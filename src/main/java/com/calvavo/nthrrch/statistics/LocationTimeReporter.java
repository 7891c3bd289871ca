/*
 * Takes an old session count plus a map of named double values.
 */
package com.calvavo.nthrrch.statistics;

import java.util.Map;

public interface LocationTimeReporter {
    void report(int oldSessionCount, Map<String, Double> dictParams);
}
