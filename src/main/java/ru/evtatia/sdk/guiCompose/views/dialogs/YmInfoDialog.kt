/*
 * Builds two info dialogs shown in a modal bottom sheet, one with a primary-style action button
 * and one with a secondary-style one. Each public function remembers a coroutine scope, passes the
 * sheet state to YmInfoDialog and draws the shared private content, which differs only by
 * isPrimary. The close icon hides the sheet through that scope. The action button only calls the
 * caller's onAction, so the caller decides whether the sheet closes after an action.
 */
package ru.evtatia.sdk.guiCompose.views.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import kotlinx.coroutines.launch
import ru.evtatia.sdk.guiCompose.R
import ru.evtatia.sdk.guiCompose.theme.RippleType
import ru.evtatia.sdk.guiCompose.theme.RippleTheme
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.buttons.PrimaryButton
import ru.evtatia.sdk.guiCompose.views.buttons.SecondaryButton

@ExperimentalMaterialApi
@Composable
fun YmInfoDialogPrimary(
    state: ModalBottomSheetState,
    title: String,
    message: String,
    actionText: String,
    onAction: () -> Unit,
) {
    // hide() on ModalBottomSheetState is a suspend call, so it cannot run directly in a click
    // callback. This scope is tied to the composition and cancels a pending hide if the dialog
    // leaves it.
    val scope = rememberCoroutineScope()

    // Hides the bottom sheet
    fun onDismiss() {
        // The launch is not awaited, so onClose returns at once while the sheet animates away.
        scope.launch { state.hide() }
    }

    YmInfoDialog(state = state) {
        // Passing isPrimary = true selects PrimaryButton below, and onAction is forwarded without
        // hiding the sheet.
        YmInfoDialogContent(
            isPrimary = true,
            title = title,
            message = message,
            actionText = actionText,
            onAction = { onAction() },
            onClose = { onDismiss() }
        )
    }
}

@ExperimentalMaterialApi
@Composable
fun YmInfoDialogSecondary(
    state: ModalBottomSheetState,
    title: String,
    message: String,
    actionText: String,
    onAction: () -> Unit,
) {
    val scope = rememberCoroutineScope()

    // Hides the bottom sheet
    fun onDismiss() = scope.launch { state.hide() }

    // Follows the same flow as the primary variant, except that isPrimary = false selects
    // SecondaryButton.
    YmInfoDialog(state = state) {
        YmInfoDialogContent(
            isPrimary = false,
            title = title,
            message = message,
            actionText = actionText,
            onAction = { onAction() },
            onClose = { onDismiss() }
        )
    }
}

@Suppress("LongParameterList")
@Composable
private fun YmInfoDialogContent(
    isPrimary: Boolean,
    title: String,
    message: String,
    actionText: String,
    onAction: () -> Unit,
    onClose: () -> Unit,
) {
    RippleTheme(rippleType = RippleType.Colored) {
        // Modifier order matters here. Padding comes first, so it acts as an outer margin around
        // the card. Shadow and background then use the same rounded shape, so the shadow and the
        // surface colour share the same corners.
        Column(
            modifier = Modifier
                .padding(YooTheme.dimens.spacingMedium)
                .shadow(
                    elevation = YooTheme.dimens.elevation,
                    shape = RoundedCornerShape(size = YooTheme.dimens.cornerRadius),
                )
                .background(
                    color = YooTheme.colors.background.surface,
                    shape = RoundedCornerShape(size = YooTheme.dimens.cornerRadius)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The source is remembered so the same instance survives recomposition and the icon's
            // press state for the ripple is not lost.
            val interactionSource = remember { MutableInteractionSource() }
            // The icon has no content description, so tests find it through its test tag. The
            // unbounded ripple lets the press effect spread past the icon's small bounds.
            Icon(
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = null,
                modifier = Modifier
                    .testTag(YmInfoDialogTestTags.ActionClose)
                    .padding(start = YooTheme.dimens.spacingSmall, top = YooTheme.dimens.spacingMedium)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = ripple(bounded = false),
                        onClick = onClose
                    ),
                tint = YooTheme.colors.background.tint,
            )
            // Title and message use the same large start and end insets so their text lines up.
            // The icon above uses only a small start inset.
            Text(
                text = title,
                modifier = Modifier
                    .testTag(YmInfoDialogTestTags.Title)
                    .padding(
                        start = YooTheme.dimens.spacingLarge,
                        top = YooTheme.dimens.spacingMedium,
                        end = YooTheme.dimens.spacingLarge,
                    ),
                style = YooTheme.typography.title
            )
            Text(
                text = message,
                modifier = Modifier
                    .testTag(YmInfoDialogTestTags.Message)
                    .padding(
                        start = YooTheme.dimens.spacingLarge,
                        top = YooTheme.dimens.spacingMedium,
                        end = YooTheme.dimens.spacingLarge,
                    ),
                style = YooTheme.typography.body,
                color = YooTheme.colors.text.secondary,
            )
            // isPrimary is the only input that differs between the two public dialogs, and both
            // buttons fill the width with the same padding.
            if (isPrimary) {
                PrimaryButton(
                    text = actionText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(YooTheme.dimens.spacingLarge),
                    onClick = onAction
                )
            } else {
                SecondaryButton(
                    text = actionText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(YooTheme.dimens.spacingLarge),
                    onClick = onAction
                )
            }
        }
    }
}
