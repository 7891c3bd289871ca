package ru.evtatia.sdk.guiCompose.theme.style

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Style parameters for user Jetpack Compose views.
 *
 * @property darkTheme The flag defines the colors of the system theme.
 * @property palette The palette used for the theme.
 * @property fontResources The list of fonts used for the theme.
 */
@Parcelize
public class ComposeStyle public constructor(
    public val darkTheme: Boolean = false,
    public val palette: PaletteParcelable? = null,
    public val fontResources: List<FontResource>? = null
) : Parcelable {

    /**
     * palette and fontResources may be null, and two nulls compare equal. fontResources is
     * compared element by element through FontResource.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComposeStyle) return false

        if (darkTheme != other.darkTheme) return false
        if (palette != other.palette) return false
        if (fontResources != other.fontResources) return false

        return true
    }

    /**
     * A null palette or fontResources adds 0, in line with the null-safe comparison in equals.
     */
    override fun hashCode(): Int {
        var result = darkTheme.hashCode()
        result = 31 * result + (palette?.hashCode() ?: 0)
        result = 31 * result + (fontResources?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ComposeStyle(" +
            "darkTheme=$darkTheme, " +
            "palette=$palette, " +
            "fontResources=$fontResources" +
            ")"
    }
}
