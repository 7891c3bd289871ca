/*
 * Holds the title and action text for a social account binding bottom sheet.
 */
package ru.evtatia.sdk.auth.passport.presentation.bottomSheets

data class SocialAccountBindingBottomSheetData(
    val title: String,
    val actionText: String
)
