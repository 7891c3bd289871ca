/*
 * Card view base that holds a message text view between a left and a right icon container.
 * Background and ripple colors, message text appearance, message text, max lines and enabled state
 * can be set from XML or from code. Construction calls inflateLayout, setupViews and
 * readAttributes in that order, so subclass hooks can count on the inflated children being
 * present. These hooks run inside the base init, before any subclass property initializers, so
 * state that a subclass assigns in them must be lateinit or have no initializer. Child views are
 * found by id lazily, on first access.
 */
package ru.evtatia.sdk.gui.widgetV2.tip

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.applyRippleColor
import ru.evtatia.sdk.gui.utils.extensions.getThemeColor
import ru.evtatia.sdk.gui.widget.BaseCardView
import ru.evtatia.sdk.gui.widget.text.TextBodyView

abstract class AbstractTipDoubleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCardView(context, attrs, defStyleAttr) {

    /**
     * The lookup happens on first access, so it has to come after inflateLayout has added the
     * layout to this view.
     */
    private val messageViewLazy = lazy { findViewById<TextBodyView>(R.id.N) }
    private val messageView: TextBodyView by messageViewLazy

    private val leftIconContainerLazy =
        lazy { findViewById<FrameLayout>(R.id.J) }
    protected val leftIconContainer: FrameLayout by leftIconContainerLazy

    private val rightIconContainerLazy =
        lazy { findViewById<FrameLayout>(R.id.Y) }
    protected val rightIconContainer: FrameLayout by rightIconContainerLazy

    /**
     * Starts at the theme color R.attr.c, the same color applyAttributes falls back to for the
     * card.
     */
    private var background: Int = context.getThemeColor(R.attr.c)
    private var messageAppearance: Int =
        R.style.e

    init {
        // The children must exist before setupViews adds icons to them and before readAttributes
        // writes to the message view.
        inflateLayout()
        setupViews()
        readAttributes(attrs, defStyleAttr)
    }

    protected open fun inflateLayout() {
        View.inflate(context, R.layout.Z, this)
    }

    protected open fun setupViews() {}

    /**
     * Reads two styleable groups in turn and recycles each TypedArray right after use. Max lines
     * defaults to Int.MAX_VALUE, which means no line limit when the attribute is absent.
     */
    protected open fun readAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        var attributesArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.L4,
            defStyleAttr,
            0
        )
        applyAttributes(attributesArray)
        attributesArray.recycle()

        attributesArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.t1,
            defStyleAttr,
            0
        )
        messageView.maxLines =
            attributesArray.getInt(R.styleable.v1, Int.MAX_VALUE)
        attributesArray.recycle()
    }

    protected open fun applyAttributes(attributes: TypedArray) {
        setCardColors(
            bg = attributes.getColor(
                R.styleable.M4,
                context.getThemeColor(R.attr.c)
            ),
            ripple = attributes.getColor(
                R.styleable.N4,
                ContextCompat.getColor(context, R.color.e)
            )
        )
        // getResourceId returns 0 when the attribute is absent, and setMessageAppearance ignores
        // 0, so the initial R.style.e stays in effect.
        setMessageAppearance(attributes.getResourceId(R.styleable.S4, 0))
        setMessage(attributes.getString(R.styleable.R4))
        // Goes through the overridden setEnabled, so the message view, and any views a subclass
        // forwards to, follow the card.
        isEnabled = attributes.getBoolean(R.styleable.O4, true)
    }

    /**
     * Get background color of view
     */
    fun getBackgroundColor(): Int {
        return background
    }

    /**
     * Set background color of view
     */
    fun setBackground(value: Int) {
        // The ripple resets to the R.color.e default, so a ripple color from XML is replaced.
        background = value
        setCardColors(
            bg = value,
            ripple = ContextCompat.getColor(context, R.color.e)
        )
    }

    /**
     * Add left icon click listener
     */
    fun setLeftIconClickListener(listener: () -> Unit) {
        leftIconContainer.setOnClickListener {
            listener.invoke()
        }
    }

    /**
     * Add right icon click listener
     */
    fun setRightIconClickListener(listener: () -> Unit) {
        rightIconContainer.setOnClickListener {
            listener.invoke()
        }
    }

    /**
     * Get current message text
     */
    fun getMessage(): CharSequence? {
        return messageView.text
    }

    /**
     * Set message text
     */
    fun setMessage(value: CharSequence?) {
        messageView.text = value
    }

    /**
     * Get current message style
     */
    fun getMessageAppearance(): Int {
        return messageAppearance
    }

    /**
     * Set message style
     */
    fun setMessageAppearance(@StyleRes value: Int) {
        // A value of 0 means no style: both the stored value and the text view stay unchanged.
        if (value != 0) {
            messageAppearance = value
            TextViewCompat.setTextAppearance(messageView, value)
        }
    }

    /**
     * Passes the state on to the message view so its enabled-state styling matches the card.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        messageView.isEnabled = enabled
    }

    private fun setCardColors(bg: Int, ripple: Int) {
        setCardBackgroundColor(bg)
        applyRippleColor(ripple)
    }
}
