/*
 * Converts TypeColors to and from a Parcel as ten color entries in a fixed field order, with no
 * names or count stored, in the same way as the theme color parceler.
 */
package ru.evtatia.sdk.guiCompose.theme.style

import android.os.Parcel
import androidx.compose.ui.graphics.Color
import kotlinx.parcelize.Parceler
import ru.evtatia.sdk.guiCompose.theme.TypeColors

internal object TypeColorsParceler : Parceler<TypeColors> {
    /**
     * The read order must mirror write, from primary first to disable tenth. A mismatch would
     * shift every later color, and inside YooColors it would also shift the background and theme
     * groups that follow.
     */
    override fun create(parcel: Parcel) = TypeColors(
        primary = Color(parcel.readColor()),
        secondary = Color(parcel.readColor()),
        ghost = Color(parcel.readColor()),
        inverse = Color(parcel.readColor()),
        secondaryInverse = Color(parcel.readColor()),
        ghostInverse = Color(parcel.readColor()),
        success = Color(parcel.readColor()),
        alert = Color(parcel.readColor()),
        black = Color(parcel.readColor()),
        disable = Color(parcel.readColor()),
    )

    /**
     * Writes each color's value as a string in the order create reads them; flags is not used.
     */
    override fun TypeColors.write(parcel: Parcel, flags: Int) {
        parcel.writeString(primary.value.toString())
        parcel.writeString(secondary.value.toString())
        parcel.writeString(ghost.value.toString())
        parcel.writeString(inverse.value.toString())
        parcel.writeString(secondaryInverse.value.toString())
        parcel.writeString(ghostInverse.value.toString())
        parcel.writeString(success.value.toString())
        parcel.writeString(alert.value.toString())
        parcel.writeString(black.value.toString())
        parcel.writeString(disable.value.toString())
    }
}
