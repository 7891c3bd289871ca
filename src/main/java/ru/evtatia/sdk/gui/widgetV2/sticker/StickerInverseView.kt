/*
 * Shows a sticker drawable chosen once, at construction, from an integer style attribute and the
 * language of the first configured locale. The init block reads the style and passes it through
 * getStickerResource to pick the image.
 */
package ru.evtatia.sdk.gui.widgetV2.sticker

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.ConfigurationCompat
import ru.evtatia.sdk.gui.gui.R

class StickerInverseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        val typedArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.I4, defStyleAttr, 0)
        // The style defaults to 0, which is the CASHBACK ordinal, so a view with no style
        // attribute shows the cashback sticker.
        val styleType = typedArray.getInt(R.styleable.J4, 0)
        typedArray.recycle()
        setImageResource(getStickerResource(styleType))
    }

    @DrawableRes
    private fun getStickerResource(style: Int): Int {
        val language = ConfigurationCompat.getLocales(resources.configuration).get(0).language
        // Style values are compared with StickerViewType ordinals, so reordering that enum changes
        // which drawable each value picks; unknown values fall back to R.drawable.n.
        return when (style) {
            // Languages other than en and ru get the en drawable, so de yields R.drawable.n.
            StickerViewType.CASHBACK.ordinal ->
                when (language) {
                    "en" -> R.drawable.n
                    "ru" -> R.drawable.o
                    else -> R.drawable.n
                }
            StickerViewType.OFFER.ordinal ->
                when (language) {
                    "en" -> R.drawable.t
                    "ru" -> R.drawable.u
                    else -> R.drawable.t
                }
            StickerViewType.CREDIT.ordinal ->
                R.drawable.r
            StickerViewType.PERCENT.ordinal ->
                R.drawable.x
            else ->
                R.drawable.n
        }
    }
}
