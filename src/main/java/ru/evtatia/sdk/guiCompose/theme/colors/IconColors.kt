/*
 * Holds the eight colors an icon draws with, in a surface group and a symbol group, plus two
 * presets in the companion. surfaceFade and surfaceGhost default from surfaceTint, and symbolFade
 * from symbolTint, which works only because each is declared after the parameter it reads. equals,
 * hashCode and toString all cover the same eight fields in constructor order.
 */
package ru.evtatia.sdk.guiCompose.theme.colors

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import ru.evtatia.sdk.guiCompose.theme.fadeOf

/**
 * Colors for the Icon display.
 *
 * @property surfaceInverse the inverse color of all icons.
 * @property symbolDefault the color of default icon.
 * @property symbolTint the color of default, primary and outlines icons.
 * @property symbolFade the lighter color of Icon.
 * @property surfaceFade the color of fade icons.
 * @property surfaceGhost the color of ghost icons.
 * @property surfaceTint the color of default and primary icons.
 */
@Immutable
public class IconColors(
    public val surfaceTint: Color = Color.Black,
    public val surfaceFade: Color = surfaceTint.fadeOf(),
    public val surfaceGhost: Color = surfaceTint.copy(alpha = 0.15f),
    public val surfaceInverse: Color = Color.White,
    public val symbolDefault: Color = Color.Black,
    public val symbolTint: Color = Color.Black,
    public val symbolFade: Color = symbolTint.fadeOf(),
    public val symbolInverse: Color = Color.White
) {

    /**
     * Each preset passes all eight colors explicitly, so none of the defaults derived from
     * surfaceTint or symbolTint apply to them.
     */
    companion object {
        public val primary: IconColors = IconColors(
            surfaceTint = Color(0xFF8B3FFD),
            surfaceFade = Color(0xFFB08EE4),
            surfaceGhost = Color(0x268B3FFD),
            surfaceInverse = Color(0xFFFFFFFF),
            symbolDefault = Color(0xFF8B3FFD),
            symbolTint = Color(0xFF8B3FFD),
            symbolFade = Color(0xFFB08EE4),
            symbolInverse = Color(0xFFFFFFFF)
        )

        /**
         * secondary repeats primary's eight values, so the two compare equal and share a hash
         * code.
         */
        public val secondary: IconColors = IconColors(
            surfaceTint = Color(0xFF8B3FFD),
            surfaceFade = Color(0xFFB08EE4),
            surfaceGhost = Color(0x268B3FFD),
            surfaceInverse = Color(0xFFFFFFFF),
            symbolDefault = Color(0xFF8B3FFD),
            symbolTint = Color(0xFF8B3FFD),
            symbolFade = Color(0xFFB08EE4),
            symbolInverse = Color(0xFFFFFFFF)
        )
    }

    /**
     * Field-by-field comparison; a constructor field added without a check here and a term in
     * hashCode would let instances that differ in it compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IconColors) return false

        if (surfaceTint != other.surfaceTint) return false
        if (surfaceFade != other.surfaceFade) return false
        if (surfaceGhost != other.surfaceGhost) return false
        if (surfaceInverse != other.surfaceInverse) return false
        if (symbolDefault != other.symbolDefault) return false
        if (symbolTint != other.symbolTint) return false
        if (symbolFade != other.symbolFade) return false
        if (symbolInverse != other.symbolInverse) return false

        return true
    }

    /**
     * With two fields a and b the fold yields 31 * a.hashCode() + b.hashCode(); here it runs over
     * all eight fields in constructor order, matching equals.
     */
    override fun hashCode(): Int {
        var result = surfaceTint.hashCode()
        result = 31 * result + surfaceFade.hashCode()
        result = 31 * result + surfaceGhost.hashCode()
        result = 31 * result + surfaceInverse.hashCode()
        result = 31 * result + symbolDefault.hashCode()
        result = 31 * result + symbolTint.hashCode()
        result = 31 * result + symbolFade.hashCode()
        result = 31 * result + symbolInverse.hashCode()
        return result
    }

    /**
     * Prints every field as name=value in constructor order, each Color rendered by its own
     * toString.
     */
    override fun toString(): String {
        return "IconColors(" +
            "surfaceTint=$surfaceTint, " +
            "surfaceFade=$surfaceFade, " +
            "surfaceGhost=$surfaceGhost, " +
            "surfaceInverse=$surfaceInverse, " +
            "symbolDefault=$symbolDefault, " +
            "symbolTint=$symbolTint, " +
            "symbolFade=$symbolFade, " +
            "symbolInverse=$symbolInverse)"
    }
}
