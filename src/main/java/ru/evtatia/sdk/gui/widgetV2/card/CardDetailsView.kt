/*
 * Draws a payment card at a fixed size, with its number, expiry date, bank logo and a loading
 * spinner laid over the background. Each overlay is a child view created on first use and found
 * again by its string tag, so repeated updates reuse one view, and the view is removed when its
 * value becomes null. setCardViewModel sets the shade and the full expiry text before the text
 * fields, because those setters read both when they build their views and labels. Text color and a
 * placeholder background from the front image are applied last, so they act on the views and
 * background already in place.
 */
package ru.evtatia.sdk.gui.widgetV2.card

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.cardview.widget.CardView
import androidx.core.widget.TextViewCompat

import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.dimen
import ru.evtatia.sdk.gui.utils.extensions.setVisible
import ru.evtatia.sdk.gui.widget.text.TextBodyView

/**
 * UI component for render pre-defined card layout
 */
class CardDetailsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CardView(context, attrs, defStyleAttr) {

    /**
     * onMeasure forces this width and the height below exactly, whatever the parent offers.
     */
    private val imageWidth: Int = resources.getDimensionPixelSize(R.dimen.card_details_image_width)
    private val imageHeight: Int = resources.getDimensionPixelSize(R.dimen.card_details_image_height)
    private val bankLogoHeight: Int = resources.getDimensionPixelSize(R.dimen.card_details_bank_logo_height)
    /**
     * Read only when a text view is first created, so changing it later does not restyle existing
     * number or expiry views.
     */
    private var shade: BackgroundType
    /**
     * Feeds the expiry date's accessibility label, so it has to be set before cardExpiryDate.
     */
    private var fullExpiryDate: String? = null

    var cardNumber: CharSequence? = null
        set(value) {
            field = value
            if (value != null) {
                // Reuses the tagged view if one exists; otherwise it builds one styled for the
                // current shade, with LIGHT choosing the inverse appearance.
                val view = findViewWithTag<TextBodyView>(CARD_NUMBER_TAG) ?: TextBodyView(context).apply {
                    tag = CARD_NUMBER_TAG
                    if (shade == BackgroundType.LIGHT) {
                        TextViewCompat.setTextAppearance(this, R.style.Widget_GUI_TextBody_Primary_Inverse)
                    } else {
                        TextViewCompat.setTextAppearance(this, R.style.Widget_GUI_TextBody_Primary)
                    }
                    val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // Sits at the end edge, centered vertically, with a margin only on the right.
                    params.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    params.setMargins(0, 0, dimen(R.dimen.card_details_text_margin), 0)
                    addView(this, params)
                }
                view.text = MoneySourceFormatter.maskedCardNumber(value.toString())
                // The label joins the elements of MoneySourceFormatter.lastDigits with single
                // spaces, so a result of "1234" becomes "1 2 3 4".
                view.contentDescription = view.context.getString(
                    R.string.card_details_view_card_number_accessibility,
                    MoneySourceFormatter.lastDigits(value.toString()).toList().joinToString(" ")
                )
                // Returning here skips the removal below, which only runs for null.
                return
            }
            removeView(findViewWithTag(CARD_NUMBER_TAG))
        }

    var cardExpiryDate: String? = null
        set(value) {
            field = value
            if (value != null) {
                val view = findViewWithTag<TextBodyView>(CARD_EXPIRY_DATE_TAG) ?: TextBodyView(context).apply {
                    tag = CARD_EXPIRY_DATE_TAG
                    if (shade == BackgroundType.LIGHT) {
                        TextViewCompat.setTextAppearance(this, R.style.Widget_GUI_TextBody_Primary_Inverse)
                    } else {
                        TextViewCompat.setTextAppearance(this, R.style.Widget_GUI_TextBody_Primary)
                    }
                    // Set after the text appearance, so this pixel size overrides the size the
                    // appearance gives.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.text_size_card_expiry_date).toFloat())
                    val margin = dimen(R.dimen.card_details_text_margin)
                    // Only vertical gravity is given, so the view lands in the bottom-start
                    // corner, inset by the left and bottom margins.
                    val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
                    params.setMargins(margin, 0, 0, margin)
                    addView(this, params)
                }
                view.text = value
                // Uses fullExpiryDate rather than value, so the spoken label can differ from the
                // displayed text.
                view.contentDescription = view.context.getString(R.string.card_details_view_expiry_accessibility, fullExpiryDate)
                return
            }
            removeView(findViewWithTag(CARD_EXPIRY_DATE_TAG))
        }

    var progress: Boolean = false
        set(value) {
            field = value
            // The spinner is created on the first assignment even when the value is false, and
            // after that only its visibility follows the value.
            val progressBar = findViewWithTag<ProgressBar>(PROGRESS_TAG) ?: ProgressBar(context).apply {
                tag = PROGRESS_TAG
                isIndeterminate = true
                addView(this, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
                ))
            }
            progressBar.setVisible(value)
        }

    var textColor: Int? = null
        set(value) {
            field = value
            // Applies only to number and expiry views that exist at this moment. A null value
            // changes nothing, and views created later keep the color from their text appearance.
            value?.let {
                (findViewWithTag<View>(CARD_NUMBER_TAG) as? TextBodyView)?.apply {
                    setTextColor(it)
                }
                (findViewWithTag<View>(CARD_EXPIRY_DATE_TAG) as? TextBodyView)?.apply {
                    setTextColor(it)
                }
            }
        }

    init {
        // Flat, transparent and rounded by default until a model supplies a background.
        cardElevation = 0f
        background = ColorDrawable(Color.TRANSPARENT)
        radius = context.resources.getDimension(R.dimen.CornerRadiusLarge)
        shade = BackgroundType.DARK
    }

    /**
     * Parent constraints are ignored, so width and height are always exactly imageWidth and
     * imageHeight.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY)
        )
    }

    /**
     * Assigns view model [model] to view
     */
    fun setCardViewModel(model: CardDetailsModel) {
        // Sets shade and fullExpiryDate first, because the cardNumber and cardExpiryDate setters
        // below read them.
        shade = model.shade
        fullExpiryDate = model.fullExpiryDateString
        cardNumber = model.cardNumber
        cardExpiryDate = model.cardExpiryDate
        setBankLogoImage(model.bankLogo)
        // Replaces the transparent default, and a front image placeholder color may replace it
        // again below.
        background = model.background
        model.frontImage?.let{
            // Set after the text fields so the color reaches the views they just created; the step
            // is skipped when frontImage is null.
            textColor = it.textColor
            it.loadingPlaceholderColor?.let { placeholderColor ->
                val gradientDrawable = GradientDrawable()
                gradientDrawable.setColor(placeholderColor)
                gradientDrawable.shape = GradientDrawable.RECTANGLE
                gradientDrawable.cornerRadius = resources.getDimension(R.dimen.CornerRadiusLarge)
                background = gradientDrawable
            }
        }
    }


    /**
     * Follows the same create-or-reuse-by-tag pattern as the text fields: a fixed-height logo
     * anchored top-start with equal top and left margins, removed when the value is null.
     */
    private fun setBankLogoImage(value: Drawable?) {
        if (value != null) {
            val view = findViewWithTag<ImageView>(BANK_LOGO_TAG) ?: ImageView(context).apply {
                tag = BANK_LOGO_TAG
                scaleType = ImageView.ScaleType.FIT_START
                val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, bankLogoHeight, Gravity.START or Gravity.TOP)
                val margin = resources.getDimensionPixelOffset(R.dimen.spacing_large)
                params.setMargins(margin, margin, 0, 0)
                addView(this, params)
            }
            view.setImageDrawable(value)
            return
        }
        removeView(findViewWithTag(BANK_LOGO_TAG))
    }

    companion object {
        /**
         * findViewWithTag compares tags by equality, so each of these strings must stay distinct
         * from the others.
         */
        private const val CARD_NUMBER_TAG = "TAG.CARD_NUMBER_TEXT"
        private const val CARD_EXPIRY_DATE_TAG = "TAG.CARD_EXPIRY_DATE"
        private const val BANK_LOGO_TAG = "TAG.BANK_LOGO_ICON"
        private const val PROGRESS_TAG = "TAG.PROGRESS"

    }
}
