/*
 * Declares reports for daily bonus days, notifications being enabled, best age and job records,
 * and the initial launch.
 */
package com.calvavo.nthrrch.statistics;

public interface Reporter {
    void reportDailyBonus(int daysCount);
    void reportNotificationsEnabled(boolean enabled);
    void reportCharacterMaxAge(int age);
    void reportCharacterBestJob(String job);
    void reportInitialLaunch();
}
