/*
 * Encodes a Palette as its light colors followed by its dark colors, each handled by
 * YooColorsParceler.
 */
package ru.evtatia.sdk.guiCompose.theme.style

import android.os.Parcel
import kotlinx.parcelize.Parceler
import ru.evtatia.sdk.guiCompose.theme.Palette

internal object PaletteParceler : Parceler<Palette> {

    override fun create(parcel: Parcel): Palette {
        return Palette(
            lightColors = with(YooColorsParceler) { create(parcel) },
            darkColors = with(YooColorsParceler) { create(parcel) },
        )
    }

    /**
     * Writes light before dark because create reads them in that order; reversing one side alone
     * swaps the themes.
     */
    override fun Palette.write(parcel: Parcel, flags: Int) {
        with(YooColorsParceler) { lightColors.write(parcel, flags) }
        with(YooColorsParceler) { darkColors.write(parcel, flags) }
    }
}
