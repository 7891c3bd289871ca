/*
 * Trims strings and cuts off their last four characters.
 */
package ru.evtatia.sdk.guiCompose.views.util

fun String.withBulletPrefix(): String = "\u2022\u2022 ${this.trimAndDropLast()}"

/**
 * For example, "  abcdef " trims to "abcdef" and then becomes "ab". Shorter strings become empty.
 */
fun String.trimAndDropLast(): String = this.trim().dropLast(4)
