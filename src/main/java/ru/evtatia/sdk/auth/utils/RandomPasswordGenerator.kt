package ru.evtatia.sdk.auth.utils

import java.security.SecureRandom

/** Makes a password that keeps the create screen's rules: lower- and upper-case letters and a digit. */
object RandomPasswordGenerator {

    private val groups = listOf("abcdefghijkmnopqrstuvwxyz", "ABCDEFGHJKLMNPQRSTUVWXYZ", "23456789")
    private val random = SecureRandom()

    fun generate(length: Int): String {
        val chars = MutableList(length) { groups[it % groups.size].let { group -> group[random.checkedNextInt(0, group.length)] } }
        for (i in chars.indices.reversed()) {
            val j = random.checkedNextInt(0, i + 1)
            chars[i] = chars[j].also { chars[j] = chars[i] }
        }
        return chars.joinToString("")
    }
}
