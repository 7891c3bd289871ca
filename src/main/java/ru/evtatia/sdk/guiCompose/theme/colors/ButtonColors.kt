/*
 * Holds the seven colors a button draws with, as one immutable value with two ready-made presets
 * in its companion. surfaceFade and surfaceGhost default from surfaceTint unless passed in, which
 * works because both are declared after it. equals, hashCode and toString all cover the same seven
 * fields in the same order, so two instances built from equal colors compare and hash alike.
 */
package ru.evtatia.sdk.guiCompose.theme.colors

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import ru.evtatia.sdk.guiCompose.theme.fadeOf

/**
 * Colors for the Button display.
 *
 * @property surfaceFade the color of fade button.
 * @property surfaceGhost the color of ghost button.
 * @property surfaceInverse the inverse color of all buttons.
 * @property surfaceTint the color of default and primary buttons.
 */
@Immutable
public class ButtonColors(
    public val surfaceTint: Color = Color.Black,
    public val surfaceFade: Color = surfaceTint.fadeOf(),
    public val surfaceGhost: Color = surfaceTint.copy(alpha = 0.15f),
    public val surfaceInverse: Color = Color.White,
    public val textAction: Color = Color.Black,
    public val textInverse: Color = Color.White,
    public val textLink: Color = Color.Black
) {

    /**
     * Each preset is built once, when the companion is first loaded, and passes all seven colors
     * explicitly, so the defaults derived from surfaceTint are not used for them.
     */
    companion object {
        val primary = ButtonColors(
            surfaceTint = Color(0xFF8B3FFD),
            surfaceFade = Color(0xFFB08EE4),
            surfaceGhost = Color(0x268B3FFD),
            surfaceInverse = Color(0xFFFFFFFF),
            textAction = Color(0xFF8B3FFD),
            textInverse = Color(0xFFFFFFFF),
            textLink = Color(0xFF8B3FFD)
        )

        /**
         * secondary is built from the same seven values as primary, so secondary == primary is
         * true through equals.
         */
        val secondary = ButtonColors(
            surfaceTint = Color(0xFF8B3FFD),
            surfaceFade = Color(0xFFB08EE4),
            surfaceGhost = Color(0x268B3FFD),
            surfaceInverse = Color(0xFFFFFFFF),
            textAction = Color(0xFF8B3FFD),
            textInverse = Color(0xFFFFFFFF),
            textLink = Color(0xFF8B3FFD)
        )
    }

    /**
     * Compares field by field instead of by identity, since this is a plain class and not a data
     * class; the first differing color returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ButtonColors) return false

        if (surfaceTint != other.surfaceTint) return false
        if (surfaceFade != other.surfaceFade) return false
        if (surfaceGhost != other.surfaceGhost) return false
        if (surfaceInverse != other.surfaceInverse) return false
        if (textAction != other.textAction) return false
        if (textInverse != other.textInverse) return false
        if (textLink != other.textLink) return false

        return true
    }

    /**
     * Folds each field into the running hash as 31 * result + field, in the same order as equals;
     * Int overflow wraps without error.
     */
    override fun hashCode(): Int {
        var result = surfaceTint.hashCode()
        result = 31 * result + surfaceFade.hashCode()
        result = 31 * result + surfaceGhost.hashCode()
        result = 31 * result + surfaceInverse.hashCode()
        result = 31 * result + textAction.hashCode()
        result = 31 * result + textInverse.hashCode()
        result = 31 * result + textLink.hashCode()
        return result
    }

    override fun toString(): String {
        return "ButtonColors(" +
            "surfaceTint=$surfaceTint, " +
            "surfaceFade=$surfaceFade, " +
            "surfaceGhost=$surfaceGhost, " +
            "surfaceInverse=$surfaceInverse, " +
            "textAction=$textAction, " +
            "textInverse=$textInverse, " +
            "textLink=$textLink)"
    }
}
