/*
 * Parcels a whole YooColors by running the three group parcelers one after another over the same
 * Parcel: type colors, then background colors, then theme colors.
 */
package ru.evtatia.sdk.guiCompose.theme.style

import android.os.Parcel
import kotlinx.parcelize.Parceler
import ru.evtatia.sdk.guiCompose.theme.YooColors

object YooColorsParceler : Parceler<YooColors> {
    /**
     * The with blocks bring each parceler's member extension write into scope. The group order
     * here must match create below, because the parcel has no markers between groups.
     */
    override fun YooColors.write(parcel: Parcel, flags: Int) {
        with(TypeColorsParceler) {
            typeColors.write(parcel, flags)
        }
        with(BackgroundColorsParceler) {
            backgroundColors.write(parcel, flags)
        }
        with(ThemeColorsParceler) {
            themeColors.write(parcel, flags)
        }
    }

    override fun create(parcel: Parcel) = YooColors(
        typeColors = TypeColorsParceler.create(parcel),
        backgroundColors = BackgroundColorsParceler.create(parcel),
        themeColors = ThemeColorsParceler.create(parcel),
    )
}
