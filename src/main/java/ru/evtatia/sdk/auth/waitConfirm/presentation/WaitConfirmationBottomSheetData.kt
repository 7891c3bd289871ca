/*
 * Holds the estimated confirmation time passed to the wait-confirmation bottom sheet.
 */
package ru.evtatia.sdk.auth.waitConfirm.presentation

import org.threeten.bp.OffsetDateTime

internal data class WaitConfirmationBottomSheetData(val estimation: OffsetDateTime)
