/*
 * A list row that shows a title, a subtitle and two icons, each icon inside its own container and
 * able to carry a badge and a notify badge. Construction inflates the layout, then builds both
 * icon views through overridable factories and adds them to their containers. It then reads the
 * XML attributes and pushes each one through the public property setters. The lazy view lookups
 * need the inflated layout, and the icon setters need the lateinit image views, so these steps
 * must run in that order. Subclasses can swap the icon views or the layout by overriding the
 * factories and protected init steps.
 */
package ru.evtatia.sdk.gui.widgetV2.list.item_icon

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.applyText
import ru.evtatia.sdk.gui.utils.extensions.getDrawableCompat
import ru.evtatia.sdk.gui.utils.extensions.setVisible
import ru.evtatia.sdk.gui.utils.properties.TextAppearanceProperty
import ru.evtatia.sdk.gui.widget.text.TextBodyView
import ru.evtatia.sdk.gui.widget.text.TextCaption1View
import ru.evtatia.sdk.gui.widgetV2.image.AbstractIconImageView
import ru.evtatia.sdk.gui.widgetV2.image.IconImageRoundView
import ru.evtatia.sdk.gui.widgetV2.image.SmallIconImageView
import ru.evtatia.sdk.gui.widgetV2.list.item_modifier.HasLeftImageWithBadge
import ru.evtatia.sdk.gui.widgetV2.list.item_modifier.HasRightImageWithBadge
import ru.evtatia.sdk.gui.widgetV2.list.item_modifier.HasSubTitle
import ru.evtatia.sdk.gui.widgetV2.list.item_modifier.HasTitle

/**
 * Item с двумя изображениями (leftImage + rightImage).
 */
open class ItemDoubleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.z0
) : ConstraintLayout(context, attrs, defStyleAttr), HasTitle, HasSubTitle, HasLeftImageWithBadge, HasRightImageWithBadge {

    /**
     * Looked up on first access, so it must not be read before inflateLayout has added the layout
     * to this view.
     */
    private val titleView: TextBodyView by lazy { findViewById<TextBodyView>(R.id.j0) }
    private val subTitleView: TextCaption1View by lazy { findViewById<TextCaption1View>(R.id.e0) }
    protected val leftIconContainer: FrameLayout by lazy { findViewById<FrameLayout>(R.id.K) }
    protected val rightIconContainer: FrameLayout by lazy { findViewById<FrameLayout>(R.id.Z) }

    /**
     * Assigned only in createImageViews; every icon, badge, tint and click setter below reads
     * these fields, so calling any of them before that step throws.
     */
    private lateinit var leftImageView: AbstractIconImageView
    private lateinit var rightImageView: AbstractIconImageView

    /** Функция создания левого ImageView. Переопределяется для специализации. */
    open fun createLeftImageView(): AbstractIconImageView = IconImageRoundView(context)

    /** Функция создания правого ImageView. Переопределяется для специализации. */
    open fun createRightImageView(): AbstractIconImageView = SmallIconImageView(context)

    /**
     * Zero or a negative value removes the line limit: 0 becomes Int.MAX_VALUE on the view, while
     * the property itself keeps 0.
     */
    var titleMaxLines: Int = 2
        set(value) {
            titleView.maxLines = if (value <= 0) Int.MAX_VALUE else value
            field = value
        }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Only the two text views fade to 0.3 when disabled; both icons keep full alpha.
        val alpha = if (enabled) 1f else 0.3f
        titleView.alpha = alpha
        subTitleView.alpha = alpha
    }

    // -----------------------------------------------
    // Text properties
    // -----------------------------------------------

    override var title: CharSequence?
        get() = titleView.text
        set(value) {
            titleView.text = value
        }

    override var subTitle: CharSequence?
        get() = subTitleView.text
        set(value) {
            subTitleView.applyText(value)
        }

    override var titleAppearance: Int by TextAppearanceProperty { titleView }

    open var subtitleAppearance: Int by TextAppearanceProperty { subTitleView }

    // -----------------------------------------------
    // Left icon
    // -----------------------------------------------

    override var leftImage: Drawable?
        get() = leftImageView.image
        set(value) {
            // A null drawable hides the whole left container, not just the image inside it.
            leftIconContainer.setVisible(value != null)
            leftImageView.image = value
        }

    /**
     * The getter returns this cached field, not a value read back from the image view.
     */
    override var badge: Drawable? = null
        set(value) {
            field = value
            leftImageView.setBadge(value)
        }

    open var leftNotifyBadge: Drawable? = null
        set(value) {
            field = value
            leftImageView.setNotifyBadge(value)
        }

    // -----------------------------------------------
    // Right icon
    // -----------------------------------------------

    open var rightImage: Drawable?
        get() = rightImageView.image
        set(value) {
            rightIconContainer.setVisible(value != null)
            rightImageView.image = value
        }

    open var rightBadge: Drawable? = null
        set(value) {
            field = value
            rightImageView.setBadge(value)
        }

    open var rightNotifyBadge: Drawable? = null
        set(value) {
            field = value
            rightImageView.setNotifyBadge(value)
        }

    /**
     * The initial null is already passed to the right image view in createImageViews; the XML
     * value arrives later through applyAttributes.
     */
    open var rightIconTint: ColorStateList? = null
        set(value) {
            field = value
            rightImageView.setImageTintColor(rightIconTint)
        }

    // -----------------------------------------------
    // Click listeners
    // -----------------------------------------------

    fun setLeftIconClickListener(listener: () -> Unit) {
        // Each call replaces the previous listener, and it is set on the image view rather than on
        // its container.
        leftImageView.setOnClickListener { listener.invoke() }
    }

    fun setRightIconClickListener(listener: () -> Unit) {
        rightImageView.setOnClickListener { listener.invoke() }
    }

    // -----------------------------------------------
    // Init
    // -----------------------------------------------

    init {
        // Overridden steps run inside this constructor, before a subclass's own properties are
        // initialized, so overrides must not rely on subclass state.
        inflateLayout()
        createImageViews()
        readAttributes(attrs, defStyleAttr)
    }

    protected open fun inflateLayout() {
        inflate(context, R.layout.O, this)
    }

    protected open fun readAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        // Replaces any existing layout params with full width and content height.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        minHeight = resources.getDimensionPixelSize(R.dimen.j)

        // defStyleRes is 0, so defaults come only from the XML and the theme style named by
        // defStyleAttr; the array is recycled right after the values are applied.
        context.theme.obtainStyledAttributes(attrs, R.styleable.n3, defStyleAttr, 0).apply {
            applyAttributes(this)
        }.recycle()
    }

    protected open fun applyAttributes(typedArray: TypedArray) = typedArray.run {
        // Missing attributes fall back to -1 for both appearances, 2 for max lines, null for text,
        // drawables and tint, and true for enabled.
        titleAppearance = getResourceId(R.styleable.r3, -1)
        subtitleAppearance = getResourceId(R.styleable.o3, -1)
        titleMaxLines = getInt(R.styleable.T3, 2)
        title = getText(R.styleable.R3)
        subTitle = getText(R.styleable.N3)
        leftImage = getDrawableCompat(context, R.styleable.C3)
        badge = getDrawableCompat(context, R.styleable.t3)
        leftNotifyBadge = getDrawableCompat(context, R.styleable.H3)
        rightImage = getDrawableCompat(context, R.styleable.J3)
        rightIconTint = getColorStateList(R.styleable.L3)
        rightBadge = getDrawableCompat(context, R.styleable.M3)
        rightNotifyBadge = getDrawableCompat(context, R.styleable.I3)
        isEnabled = getBoolean(R.styleable.B3, true)
    }

    protected open fun createImageViews() {
        createLeftImageView().also {
            leftImageView = it
            leftIconContainer.addView(it)
        }

        createRightImageView().also {
            rightImageView = it
            // This sets the tint as it stands during construction, which is null; the XML tint is
            // applied later when applyAttributes assigns rightIconTint.
            it.setImageTintColor(rightIconTint)
            rightIconContainer.addView(it)
        }
    }
}
