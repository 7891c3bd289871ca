/*
 * Holds the phone number for the phone-change success sheet; the number may be null.
 */
package ru.evtatia.sdk.auth.passport.presentation.bottomSheets

data class ChangePhoneSuccessBottomSheetData(
    val phone: String?
)
