/*
 * Medium product or service card that inflates its layout into a ShoppingCardBaseMedium and
 * exposes title, value, image, bookmark, advertising text and three sticker flags as properties
 * whose setters write straight to child views. Child views are looked up by id on each access, so
 * the setters work only once init has inflated the layout. The null and false initializers store
 * into backing fields without running setters, so construction does not touch views before
 * inflation. The image and isLink properties drive the same photo and placeholder views, so
 * whichever is set last decides what shows.
 */
package ru.evtatia.sdk.gui.widgetV2.shopping.card

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.getColorCompat
import ru.evtatia.sdk.gui.utils.extensions.getDrawable
import ru.evtatia.sdk.gui.utils.extensions.gone
import ru.evtatia.sdk.gui.utils.extensions.setStroke
import ru.evtatia.sdk.gui.utils.extensions.show
import ru.evtatia.sdk.gui.widget.text.TextCaption1View
import ru.evtatia.sdk.gui.widget.text.TextCaption2View
import ru.evtatia.sdk.gui.widgetV2.sticker.StickerView

/** Компонент карточки товара/услуги. */
class ShoppingCardMedium @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShoppingCardBaseMedium(context, attrs, defStyleAttr) {

    /** Заголовок карточки. */
    var title: String? = null
        set(value) {
            field = value
            titleTextView.text = value
        }

    /** Значение. */
    var value: String? = null
        set(value) {
            field = value
            valueTextView.text = value
        }

    /** Изображение товара/услуги. */
    var image: Drawable? = null
        set(value) {
            field = value
            photoImageView.setImageDrawable(value)
            // A null image hides the photo and shows the placeholder with drawable h, while a
            // non-null one hides the placeholder. Neither branch checks isLink, so assigning an
            // image after isLink = true shows the photo again.
            if (value != null) {
                photoImageView.show()
                photoPlaceholderImageView.gone()
            } else {
                photoImageView.gone()
                photoPlaceholderImageView.apply {
                    setImageDrawable(
                        AppCompatResources.getDrawable(context, R.drawable.h)
                    )
                    show()
                }
            }
        }

    /** Слушатель нажатия на букмарк. */
    var bookmarkListener: ((Boolean) -> Unit)? = null
        set(value) {
            // The click handler is installed even when null is assigned, and then it does nothing.
            // Otherwise it invokes the current field with the bookmark state as it is at click
            // time and does not toggle it, so callers update isBookmarkEnabled themselves.
            bookmarkLayout.setOnClickListener {
                if (value != null) bookmarkListener?.invoke(isBookmarkEnabled)
            }
            field = value
        }

    /** Текст рекламы. */
    var advertisingText: String? = null
        set(value) {
            field = value
            advertisingTextView.text = value
        }

    /** Слушатель нажатия на рекламный текст. */
    var advertisingListener: (() -> Unit)? = null
        set(value) {
            // The text is made clickable on every assignment, including null, when the handler
            // does nothing.
            advertisingTextView.run {
                isClickable = true
                setOnClickListener {
                    if (value != null) advertisingListener?.invoke()
                }
            }
            field = value
        }

    /** Включен ли букмарк. */
    var isBookmarkEnabled: Boolean
        get() = bookmarkImageView.isEnabled
        set(value) {
            // Backed by the bookmark image's enabled flag rather than a field, so the getter
            // returns whatever that view holds. The accessibility description switches between
            // strings d and c together with the flag.
            if (value) {
                bookmarkImageView.contentDescription = context.getString(R.string.d)
            } else {
                bookmarkImageView.contentDescription = context.getString(R.string.c)
            }
            bookmarkImageView.isEnabled = value
        }

    /** Нужно ли показывать стикер предложения. */
    var isOfferVisible: Boolean = false
        set(value) {
            field = value
            offerStickerView.apply {
                if (value) {
                    show()
                } else {
                    gone()
                }
            }
        }

    /** Нужно ли показывать стикер кредита. */
    var isCreditVisible: Boolean = false
        set(value) {
            field = value
            creditStickerView.apply {
                if (value) {
                    show()
                } else {
                    gone()
                }
            }
        }

    /** Нужно ли показывать стикер процента. */
    var isPercentVisible: Boolean = false
        set(value) {
            field = value
            percentStickerView.apply {
                if (value) {
                    show()
                } else {
                    gone()
                }
            }
        }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        setBookmarkVisible(enabled)
        // A disabled card is drawn at 30% opacity, and re-enabling it restores alpha 1.
        alpha = if (enabled) 1f else 0.3f
    }

    /** Нужно ли стилизовать карточку под ссылочный вид */
    var isLink: Boolean = false
        set(value) {
            field = value
            // Link mode hides the photo, tints the value text and the placeholder with theme
            // attribute b, and shows drawable j in the placeholder.
            if (value) {
                photoImageView.gone()
                valueTextView.setTextColor(context.getColorCompat(R.attr.b))
                photoPlaceholderImageView.apply {
                    setImageDrawable(
                        AppCompatResources.getDrawable(context, R.drawable.j)
                    )
                    setColorFilter(context.getColorCompat(R.attr.b))
                    show()
                }
            } else {
                // Leaving link mode clears the tint and restores color m. The placeholder is
                // hidden only if an image is set; otherwise it stays visible with drawable h. The
                // photo view is shown in both cases, even when there is no image.
                photoImageView.show()
                valueTextView.setTextColor(ContextCompat.getColor(context, R.color.m))
                photoPlaceholderImageView.apply {
                    colorFilter = null
                    if (image != null) {
                        gone()
                    } else {
                        setImageDrawable(
                            AppCompatResources.getDrawable(context, R.drawable.h)
                        )
                    }
                }
            }
        }

    /**
     * Each getter below calls findViewById on every read, so the views resolve only after init has
     * inflated layout n.
     */
    private val titleTextView
        get() = findViewById<TextCaption1View>(R.id.k0)

    private val valueTextView
        get() = findViewById<TextCaption1View>(R.id.o0)

    private val photoImageView
        get() = findViewById<AppCompatImageView>(R.id.S)

    private val photoPlaceholderImageView
        get() = findViewById<AppCompatImageView>(R.id.T)

    private val bookmarkImageView
        get() = findViewById<AppCompatImageView>(R.id.i)

    private val advertisingTextView
        get() = findViewById<TextCaption2View>(R.id.c)

    private val offerStickerView
        get() = findViewById<StickerView>(R.id.P)

    private val creditStickerView
        get() = findViewById<StickerView>(R.id.v)

    private val percentStickerView
        get() = findViewById<StickerView>(R.id.R)

    init {
        // Inflation comes first because the setters called by applyAttributes look up child views
        // by id.
        inflate(context, R.layout.n, this)
        setCardBackgroundColor(context.getColorCompat(R.attr.c))
        setStroke(ContextCompat.getColor(context, R.color.e))
        // The TypedArray is recycled right after applyAttributes has read it, and it must not be
        // read after that.
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.v4,
            defStyleAttr,
            0
        ).apply {
            applyAttributes(this)
            recycle()
        }
    }

    private fun applyAttributes(typedArray: TypedArray) {
        // A missing attribute yields null, so a card with no image attribute ends up showing the
        // placeholder through the image setter.
        title = typedArray.getString(R.styleable.z4)
        value = typedArray.getString(R.styleable.A4)
        image = typedArray.getDrawable(context, R.styleable.y4)
    }
}
