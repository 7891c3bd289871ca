/*
 * Wraps a Palette so it can travel as a Parcelable, handing the Palette's own encoding to
 * PaletteParceler.
 */
package ru.evtatia.sdk.guiCompose.theme.style

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import ru.evtatia.sdk.guiCompose.theme.Palette

@Parcelize
@TypeParceler<Palette, PaletteParceler>()
public data class PaletteParcelable(public val value: Palette) : Parcelable
