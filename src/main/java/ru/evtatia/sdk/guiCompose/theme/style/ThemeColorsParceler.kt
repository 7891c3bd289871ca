/*
 * Converts a ThemeColors value, including its nested ButtonColors and IconColors groups, to and
 * from a Parcel for kotlinx.parcelize. The parcel stores no field names or count, only 22 color
 * entries in a fixed order: the seven top-level colors, then seven button colors, then eight icon
 * colors. create consumes them in that same order, so adding, removing or reordering any field
 * must change both methods together. YooColorsParceler also relies on this object reading exactly
 * as many entries as it writes.
 */
package ru.evtatia.sdk.guiCompose.theme.style

import android.os.Parcel
import androidx.compose.ui.graphics.Color
import kotlinx.parcelize.Parceler
import ru.evtatia.sdk.guiCompose.theme.ThemeColors
import ru.evtatia.sdk.guiCompose.theme.colors.ButtonColors
import ru.evtatia.sdk.guiCompose.theme.colors.IconColors

/**
 * Holds no state, so one shared instance serves every parcel.
 */
internal object ThemeColorsParceler : Parceler<ThemeColors> {
    /**
     * Reads by position: each readColor call takes the next entry. Kotlin evaluates named
     * arguments in the order they are written, so the ButtonColors and IconColors groups are built
     * after the seven top-level colors.
     */
    override fun create(parcel: Parcel) = ThemeColors(
        primary = Color(parcel.readColor()),
        secondary = Color(parcel.readColor()),
        ghost = Color(parcel.readColor()),
        tintBg = Color(parcel.readColor()),
        success = Color(parcel.readColor()),
        alert = Color(parcel.readColor()),
        black = Color(parcel.readColor()),
        button = ButtonColors(
            surfaceTint = Color(parcel.readColor()),
            surfaceFade = Color(parcel.readColor()),
            surfaceGhost = Color(parcel.readColor()),
            surfaceInverse = Color(parcel.readColor()),
            textAction = Color(parcel.readColor()),
            textInverse = Color(parcel.readColor()),
            textLink = Color(parcel.readColor()),
        ),
        icon = IconColors(
            surfaceTint = Color(parcel.readColor()),
            surfaceFade = Color(parcel.readColor()),
            surfaceGhost = Color(parcel.readColor()),
            surfaceInverse = Color(parcel.readColor()),
            symbolDefault = Color(parcel.readColor()),
            symbolTint = Color(parcel.readColor()),
            symbolFade = Color(parcel.readColor()),
            symbolInverse = Color(parcel.readColor()),
        )
    )

    /**
     * Writes each color's value in its string form and ignores flags. The nested groups are
     * flattened, so button.surfaceTint is the eighth entry and icon.surfaceTint is the fifteenth.
     */
    override fun ThemeColors.write(parcel: Parcel, flags: Int) {
        parcel.writeString(primary.value.toString())
        parcel.writeString(secondary.value.toString())
        parcel.writeString(ghost.value.toString())
        parcel.writeString(tintBg.value.toString())
        parcel.writeString(success.value.toString())
        parcel.writeString(alert.value.toString())
        parcel.writeString(black.value.toString())
        parcel.writeString(button.surfaceTint.value.toString())
        parcel.writeString(button.surfaceFade.value.toString())
        parcel.writeString(button.surfaceGhost.value.toString())
        parcel.writeString(button.surfaceInverse.value.toString())
        parcel.writeString(button.textAction.value.toString())
        parcel.writeString(button.textInverse.value.toString())
        parcel.writeString(button.textLink.value.toString())
        parcel.writeString(icon.surfaceTint.value.toString())
        parcel.writeString(icon.surfaceFade.value.toString())
        parcel.writeString(icon.surfaceGhost.value.toString())
        parcel.writeString(icon.surfaceInverse.value.toString())
        parcel.writeString(icon.symbolDefault.value.toString())
        parcel.writeString(icon.symbolTint.value.toString())
        parcel.writeString(icon.symbolFade.value.toString())
        parcel.writeString(icon.symbolInverse.value.toString())
    }
}
