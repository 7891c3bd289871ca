/*
 * Lets the Parcelize plugin store a BackgroundColors in an Android Parcel by writing its sixteen
 * colors one after another and reading them back in that same order to rebuild the object.
 */
package ru.evtatia.sdk.guiCompose.theme.style

import android.os.Parcel
import androidx.compose.ui.graphics.Color
import kotlinx.parcelize.Parceler
import ru.evtatia.sdk.guiCompose.theme.BackgroundColors

/**
 * Stateless object, so one instance serves every read and write.
 */
internal object BackgroundColorsParceler : Parceler<BackgroundColors> {
    /**
     * Named arguments fix which field each value lands in, but the reads run in the textual order
     * written here, which must match the order of the writes below; swapping two lines on one side
     * swaps those colors after a round trip.
     */
    override fun create(parcel: Parcel): BackgroundColors {
        return BackgroundColors(
            bgAlways = Color(parcel.readColorValue()),
            bgCam = Color(parcel.readColorValue()),
            bgGhost = Color(parcel.readColorValue()),
            bgGhostHover = Color(parcel.readColorValue()),
            bgGhostPress = Color(parcel.readColorValue()),
            bgHover = Color(parcel.readColorValue()),
            bgInverse = Color(parcel.readColorValue()),
            bgPop = Color(parcel.readColorValue()),
            bgPress = Color(parcel.readColorValue()),
            bgPrimary = Color(parcel.readColorValue()),
            bgPrimaryHover = Color(parcel.readColorValue()),
            bgPrimaryPress = Color(parcel.readColorValue()),
            bgPrimaryTint = Color(parcel.readColorValue()),
            bgSecondary = Color(parcel.readColorValue()),
            bgSecondaryHover = Color(parcel.readColorValue()),
            bgSecondaryPress = Color(parcel.readColorValue())
        )
    }

    // Each color value is written as an unsigned decimal string.
    override fun BackgroundColors.write(parcel: Parcel, flags: Int) {
        // A Parcel carries no field names, so this exact sequence from bgAlways to
        // bgSecondaryPress is the only thing that ties each written value to its field.
        parcel.writeString(bgAlways.value.toString())
        parcel.writeString(bgCam.value.toString())
        parcel.writeString(bgGhost.value.toString())
        parcel.writeString(bgGhostHover.value.toString())
        parcel.writeString(bgGhostPress.value.toString())
        parcel.writeString(bgHover.value.toString())
        parcel.writeString(bgInverse.value.toString())
        parcel.writeString(bgPop.value.toString())
        parcel.writeString(bgPress.value.toString())
        parcel.writeString(bgPrimary.value.toString())
        parcel.writeString(bgPrimaryHover.value.toString())
        parcel.writeString(bgPrimaryPress.value.toString())
        parcel.writeString(bgPrimaryTint.value.toString())
        parcel.writeString(bgSecondary.value.toString())
        parcel.writeString(bgSecondaryHover.value.toString())
        parcel.writeString(bgSecondaryPress.value.toString())
    }
}
