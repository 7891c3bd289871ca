/*
 * Shows an image pager with a page indicator and a bookmark icon inside a card. Init styles the
 * card and inflates the layout, and the child view getters look up ids on every access, so they
 * work only after that inflation. The bookmark state is kept in the icon view's enabled flag.
 */
package ru.evtatia.sdk.gui.widgetV2.pager.image

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.getThemedColor
import ru.evtatia.sdk.gui.utils.extensions.setVisible
import ru.evtatia.sdk.gui.widget.BaseCardView
import ru.evtatia.sdk.gui.widget.pager.CirclePageIndicator
import ru.evtatia.sdk.gui.widgetV2.image.IconVectorSmallView

class ImageViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCardView(context, attrs, defStyleAttr) {

    var adapter: ImageViewPagerAdapterBase? = null
        set(value) {
            field = value
            // The adapter is set first so that the indicator is bound to a pager that already
            // holds it.
            viewPager.adapter = value
            pageIndicator.setViewPager(viewPager)
        }

    var bookmarkListener: ((Boolean) -> Unit)? = null
        set(value) {
            // A tap passes the current enabled state to the listener without changing it, and a
            // null listener leaves a click handler that does nothing.
            bookmarkIconLayout.setOnClickListener {
                if (value != null) {
                    bookmarkListener?.invoke(isBookmarkEnabled)
                }
            }
            field = value
        }

    var isBookmarkEnabled: Boolean
        get() = bookmarkIconView.isEnabled
        set(value) {
            if (value) {
                bookmarkIconView.contentDescription = context.getString(R.string.d)
            } else {
                bookmarkIconView.contentDescription = context.getString(R.string.c)
            }
            bookmarkIconView.isEnabled = value
        }

    private val viewPager: ViewPager2
        get() = findViewById(R.id.F)
    private val pageIndicator: CirclePageIndicator
        get() = findViewById(R.id.Q)
    private val bookmarkIconView: IconVectorSmallView
        get() = findViewById(R.id.l)
    private val bookmarkIconLayout: View
        get() = findViewById(R.id.k)

    init {
        applyCardStyle()
        View.inflate(context, R.layout.i, this)

        // Keeps two pages built on each side of the current one. This runs after inflation because
        // the getter needs the inflated pager.
        viewPager.offscreenPageLimit = 2
    }

    private fun applyCardStyle() {
        setCardBackgroundColor(context.getThemedColor(R.attr.c))
        cardElevation = 0f
        radius = context.resources.getDimension(R.dimen.C)
    }

    fun setPagerIndicatorVisible(isVisible: Boolean) {
        pageIndicator.setVisible(isVisible)
    }
}
