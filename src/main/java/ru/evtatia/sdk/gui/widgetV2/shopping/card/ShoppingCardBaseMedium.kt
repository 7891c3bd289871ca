/*
 * Provides the medium shop card frame with zero elevation, a fixed corner radius and a height
 * derived from the width. It also offers a bookmark container that is looked up by id in whatever
 * layout subclasses inflate.
 */
package ru.evtatia.sdk.gui.widgetV2.shopping.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.setVisible
import ru.evtatia.sdk.gui.widget.BaseCardView

/**
 * ShopCard base class - medium cardView, the card height is 1.72 of its width.
 * Width is a parent container width.
 */
open class ShoppingCardBaseMedium @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseCardView(context, attrs, defStyleAttr) {

    protected val bookmarkLayout: FrameLayout
        get() = findViewById(R.id.j)

    init {
        cardElevation = 0f
        radius = context.resources.getDimension(R.dimen.r)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height keeps the width's mode and is 1.72 times its size, truncated: a 250 px width
        // gives 430 px, and a 201 px width gives 345 px.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
            (View.MeasureSpec.getSize(widthMeasureSpec) * 1.72).toInt(), View.MeasureSpec.getMode(widthMeasureSpec)))
    }

    /*Set bookmark visibility*/
    fun setBookmarkVisible(value: Boolean) {
        bookmarkLayout.setVisible(value)
    }

    companion object
}
