/*
 * Concrete tip card that creates one icon view per side in setupViews and adds each to its
 * container. Before the base attributes are read, it loads both icons from XML. Setting an icon to
 * null hides its container, and a non-null icon shows it. Subclasses change the icon view type by
 * overriding the two factory methods, which run during base construction. The enabled state is
 * forwarded to both icon views.
 */
package ru.evtatia.sdk.gui.widgetV2.tip

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.CheckResult
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.setVisible
import ru.evtatia.sdk.gui.widgetV2.image.AbstractIconImageView
import ru.evtatia.sdk.gui.widgetV2.image.IconImageView

/**
 * ViewGroup which contains two customizable icons in both horizontal sides, text message
 * between icons, and background.
 *
 * Use corresponding listeners for click actions: `setLeftIconClickListener` and `setRightIconClickListener`.
 *
 * @see getMessage
 * @see setMessage
 * @see TipMarketingDoubleImageView
 */
open class TipDoubleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.r1
) : AbstractTipDoubleImageView(context, attrs, defStyleAttr) {

    /**
     * These are assigned in setupViews during base init; touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var leftImageView: AbstractIconImageView
    private lateinit var rightImageView: AbstractIconImageView

    var leftIcon: Drawable?
        get() = leftImageView.image
        set(value) {
            // Visibility follows nullity: a missing XML icon gives null, which hides that side's
            // container.
            leftIconContainer.setVisible(value != null)
            leftImageView.image = value
        }
    var rightIcon: Drawable?
        get() = rightImageView.image
        set(value) {
            rightIconContainer.setVisible(value != null)
            rightImageView.image = value
        }

    override fun applyAttributes(attributes: TypedArray) {
        // getDrawable returns null when the attribute is absent, so that side stays hidden.
        leftIcon = attributes.getDrawable(R.styleable.P4)
        rightIcon = attributes.getDrawable(R.styleable.T4)
        super.applyAttributes(attributes)
    }

    /**
     * Runs from the base init after inflation, so both containers can already be found.
     */
    override fun setupViews() {
        super.setupViews()
        leftImageView = createLeftImageView()
        rightImageView = createRightImageView()
        leftIconContainer.addView(leftImageView)
        rightIconContainer.addView(rightImageView)
    }

    /**
     * Creates the image view of left icon.
     */
    @CheckResult
    protected open fun createLeftImageView(): AbstractIconImageView {
        return IconImageView(context)
    }

    /**
     * Creates the image view of right icon.
     */
    @CheckResult
    protected open fun createRightImageView(): AbstractIconImageView {
        return IconImageView(context)
    }

    /**
     * Calls super first so the message view updates, then forwards the state to both icons.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        leftImageView.isEnabled = enabled
        rightImageView.isEnabled = enabled
    }
}
