/*
 * Carries one explanation string for an email support bottom sheet.
 */
package ru.evtatia.sdk.auth.passport.presentation.bottomSheets

data class EmailTechnicalSupportBottomSheetData(
    val explanationText: String
)
