/*
 * Shows link text with an optional tag button inside an inflated layout, configured from XML style
 * attributes. The layout is inflated before the attributes are read, because every property
 * reaches its child view through findViewById. A single two-method listener receives link clicks
 * from the whole view and tag clicks from the tag button.
 */
package ru.evtatia.sdk.gui.widget.headline

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat

import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.hide
import ru.evtatia.sdk.gui.utils.extensions.show
import ru.evtatia.sdk.gui.widget.button.TagButtonView

open class HeadlinePrimaryLinkTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.headlinePrimaryLinkTagViewStyle
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up on every access, so whatever layout inflateLayout adds must contain a child with
     * this id.
     */
    private val linkView: AppCompatTextView
        get() = findViewById(R.id.headlinePrimaryLinkView_link)

    private val tagView: TagButtonView
        get() = findViewById(R.id.headlinePrimaryLinkTagView_tag)

    var link: CharSequence
        get() = linkView.text
        set(value) {
            linkView.text = value
        }

    /**
     * The getter returns the tag view's text rather than the stored field, and setting null calls
     * hide() without clearing that text.
     */
    var tagText: CharSequence? = null
        get() = tagView.text
        set(value) {
            field = value
            tagView.apply {
                value?.let {
                    show()
                    text = it
                } ?: run {
                    hide()
                }
            }
        }

    init {
        inflateLayout()
        context.theme.obtainStyledAttributes(attrs, R.styleable.HeadlinePrimaryLinkTagView, defStyleAttr, 0)
            .run {
                // A zero or absent value keeps the layout's own minimum height, and the same holds
                // for the link text appearance below.
                getDimensionPixelSize(R.styleable.HeadlinePrimaryLinkTagView_android_minHeight, 0)
                    .takeIf { it > 0 }
                    ?.run { minHeight = this }

                getResourceId(R.styleable.HeadlinePrimaryLinkTagView_linkTextAppearance, 0)
                    .takeIf { it != 0 }
                    ?.run { TextViewCompat.setTextAppearance(linkView, this) }

                // A missing link attribute keeps the layout's text, but tagText is always
                // assigned, so a missing tag attribute hides the tag.
                getString(R.styleable.HeadlinePrimaryLinkTagView_link)?.let { link = it }

                tagText = getString(R.styleable.HeadlinePrimaryLinkTagView_tag)

                // Defaults to Int.MAX_VALUE, so there is no line limit unless the attribute is
                // set.
                linkView.maxLines = getInteger(R.styleable.HeadlinePrimaryLinkTagView_maxLines, Int.MAX_VALUE)

                recycle()
            }
    }

    protected open fun inflateLayout() {
        inflate(context, R.layout.component_headline_primary_link_tag, this)
    }

    fun setOnClickListener(listener: OnClickListener) {
        // The nested interface has two methods, so this lambda binds to View's own click setter
        // instead.
        setOnClickListener { dispatchLinkClick(listener, it) }
        tagView.setOnClickListener { dispatchTagClick(listener, it) }
    }

    private fun dispatchLinkClick(listener: OnClickListener, view: View) {
        listener.onLinkClick()
    }

    private fun dispatchTagClick(listener: OnClickListener, view: View) {
        listener.onTagClick()
    }

    interface OnClickListener {

        fun onLinkClick()

        fun onTagClick()
    }
}
