package ru.evtatia.sdk.gui.widgetV2.card

import android.graphics.drawable.Drawable

/**
 * View model for card UI component
 *
 * @param background card background, may be any subtype of [Drawable]
 * @param cardNumber card number row content
 * @param cardExpiryDate card expiry date row content
 * @param bankLogo bank logo
 * @param shade component shading mode
 */

data class CardDetailsModel(
    val background: Drawable,
    val showContactlessIcon:Boolean = false,
    val cardNumber: String? = null,
    val cardExpiryDate: String? = null,
    val bankLogo: Drawable? = null,
    val shade: BackgroundType = BackgroundType.DARK,
    val frontImage: ImageModel? = null,
    val backImage: ImageModel? = null,
    val fullExpiryDateString: String? = null
)
