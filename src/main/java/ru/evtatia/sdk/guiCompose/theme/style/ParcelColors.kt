package ru.evtatia.sdk.guiCompose.theme.style

import android.os.Parcel

/** Reads a colour written by the parcelers as the decimal string of its packed `Color.value`. */
internal fun Parcel.readColor(): ULong = requireNotNull(readString()).toULong()

internal fun Parcel.readColorValue(): ULong = readColor()
