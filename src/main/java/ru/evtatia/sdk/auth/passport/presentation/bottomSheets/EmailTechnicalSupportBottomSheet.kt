/*
 * Shows a modal bottom sheet with an explanation text and one support button. Pressing the button
 * calls onDismiss, then starts an ACTION_VIEW intent for the feedback form address built from
 * baseHost. If no activity can handle that intent, the failure is reported as an error Notice sent
 * into the caller's channel instead of being thrown. The caller owns the sheet state and decides
 * in onDismiss how the sheet is hidden. The preview shows that wiring with a remembered visibility
 * flag.
 */
package ru.evtatia.sdk.auth.passport.presentation.bottomSheets

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.acceptTerms.presentation.ScreenBackground
import ru.evtatia.sdk.auth.acceptTerms.presentation.TextColor
import ru.evtatia.sdk.auth.baseHost
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.theme.contentPadding
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.dismiss
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.ymModalBottomSheet
import ru.evtatia.sdk.guiCompose.views.buttons.ActionButton
import ru.evtatia.sdk.guiCompose.views.notice.Notice

@Composable
internal fun EmailTechnicalSupportBottomSheet(
    data: EmailTechnicalSupportBottomSheetData,
    sheetState: SheetState,
    notices: Channel<Notice>,
    onDismiss: () -> Unit
) {
    // The context is read here during composition and captured by the click lambda, because
    // LocalContext cannot be read inside the non-composable onClick callback.
    val context = LocalContext.current

    ymModalBottomSheet(
        sheetState = sheetState,
        onDismiss = onDismiss,
    ) {
        // This text is padded on all four sides, while the button below has no top padding, so the
        // gap between them comes only from this bottom padding.
        Text(
            text = data.explanationText,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = YooTheme.dimens.spaceM,
                    top = YooTheme.dimens.spaceM,
                    end = YooTheme.dimens.spaceM,
                    bottom = YooTheme.dimens.spaceM,
                ),
            style = YooTheme.typography.body
                .copy(color = TextColor.create(YooTheme)),
        )

        ActionButton(
            text = stringResource(id = R.string.auth_email_confirm_support_button),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = YooTheme.dimens.spaceM,
                    end = YooTheme.dimens.spaceM,
                    bottom = YooTheme.dimens.spaceM,
                ),
            onClick = {
                // Close the sheet, then open the feedback form in a browser
                onDismiss()
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data =
                        Uri.parse(FEEDBACK_URL)
                    // startActivity throws ActivityNotFoundException when no installed app handles
                    // ACTION_VIEW for this URI, and the catch below turns that into an error
                    // notice.
                    context.startActivity(intent)
                } catch (ex: ActivityNotFoundException) {
                    val message = context.getString(R.string.auth_error_no_browser)
                    // trySend does not suspend, so it can be called from the plain click callback;
                    // its returned result is not checked.
                    notices.trySend(
                        Notice.error(message)
                    )
                }
            }
        )
    }
}

//region preview
@Preview
@Composable
private fun EmailTechnicalSupportBottomSheetPreview() {
    var showState by remember { mutableStateOf(false) }
    val sheetState = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()
    // remember keeps one Channel across recompositions, so every send from the sheet goes to the
    // same instance.
    val notices = remember { Channel<Notice>() }

    YooTheme(darkTheme = false) {
        Scaffold { paddings ->
            Box(
                modifier = Modifier
                    .padding(paddings)
                    .fillMaxSize()
                    .background(YooTheme.ScreenBackground),
                contentAlignment = Alignment.Center
            ) {
                ActionButton(
                    text = "Показать штору",
                    onClick = {
                        showState = true
                    }
                )
            }
        }

        // The sheet is composed only while showState is true; clearing the flag removes it from
        // composition.
        if (showState) {
            val data = EmailTechnicalSupportBottomSheetData(
                explanationText = stringResource(id = R.string.auth_password_recovery_dialog_title)
            )
            EmailTechnicalSupportBottomSheet(
                data = data,
                sheetState = sheetState,
                notices = notices,
                onDismiss = {
                    dismiss(sheetState, scope) {
                        // This lambda is passed to dismiss together with sheetState and scope;
                        // flipping the flag is what removes the sheet through the check above.
                        showState = false
                    }
                },
            )
        }
    }
}
//endregion

private val FEEDBACK_URL = "https://forms.$baseHost/form/novyj-centr-avtorizacii-reshenie-problem"
