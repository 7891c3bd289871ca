/*
 * Picks a secure random Int in [from, until): for [5, 10), nextInt(5) + 5 yields 5 to 9.
 */
package ru.evtatia.sdk.auth.utils

import java.security.SecureRandom

public fun SecureRandom.checkedNextInt(from: Int, until: Int): Int {
    require(until > from) { IllegalArgumentException("Random range is empty: [$from, $until).") }
    return nextInt(until - from) + from
}
