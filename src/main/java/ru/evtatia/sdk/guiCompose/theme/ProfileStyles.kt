/*
 * More names the account screens read the theme under: the larger titles, the secondary text and
 * screen colours and the sheets' paddings.
 */
package ru.evtatia.sdk.guiCompose.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

val YooTypography.title1: TextStyle get() = title
val YooTypography.title2: TextStyle get() = headline
val YooColors.textSecondary: Color get() = typeColors.secondary
val YooColors.primaryBackground: Color get() = backgroundColors.bgPrimary
val YooDimens.sizeL0: Dp get() = spaceM
val YooDimens.sizeL1: Dp get() = spaceS
val YooDimens.defaultPadding: Dp get() = spaceM
val YooDimens.contentPadding: Dp get() = spaceM
val YooDimens.textPadding: Dp get() = spaceS
