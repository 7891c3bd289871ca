/*
 * Shows typed messages in a snackbar: NoticeService saves the notice in Compose state and then
 * shows its text, and NoticeSnackbarHost reads that saved notice to pick the snackbar's colour. A
 * screen remembers one service per SnackbarHostState, places the host and calls show from a
 * coroutine, which suspends until the snackbar leaves. The colour follows whichever notice was
 * passed to show last.
 */
package ru.evtatia.sdk.guiCompose.views.notice

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/** A short message for the user: an error or a success. */
class Notice private constructor(val text: String, val type: Type) {

    enum class Type { ERROR, SUCCESS }

    /** Shows this notice through [service] and returns once it is dismissed. */
    suspend fun show(service: NoticeService) = service.show(this)

    companion object {
        // The constructor is private, so every notice comes from these two functions and has one
        // of the two types.
        fun error(text: String) = Notice(text, Type.ERROR)
        fun success(text: String) = Notice(text, Type.SUCCESS)
    }
}

/** Shows notices one after another in a snackbar host. */
class NoticeService(private val snackbarHostState: SnackbarHostState) {

    internal var current by mutableStateOf<Notice?>(null)
        private set

    suspend fun show(notice: Notice) {
        // This is set before showSnackbar, so the host already has the right colour when the
        // snackbar appears; nothing here clears it.
        current = notice
        snackbarHostState.showSnackbar(notice.text, duration = SnackbarDuration.Short)
    }
}

/**
 * Keyed on the host state: a new SnackbarHostState gives a new service, and recompositions keep
 * the old one.
 */
@Composable
fun rememberNoticeService(snackbarHostState: SnackbarHostState): NoticeService =
    remember(snackbarHostState) { NoticeService(snackbarHostState) }

/** The snackbar host for notices: errors in the alert colour, successes in the success colour. */
@Composable
fun NoticeSnackbarHost(hostState: SnackbarHostState, noticeService: NoticeService, modifier: Modifier = Modifier) {
    SnackbarHost(hostState = hostState, modifier = modifier) { data ->
        val color = when (noticeService.current?.type) {
            // ERROR and a null current both fall to the alert colour.
            Notice.Type.SUCCESS -> YooTheme.colors.typeColors.success
            else -> YooTheme.colors.typeColors.alert
        }
        Snackbar(
            modifier = Modifier.fillMaxWidth().padding(YooTheme.dimens.spaceM),
            backgroundColor = color,
            contentColor = YooTheme.colors.typeColors.inverse,
            shape = RoundedCornerShape(YooTheme.dimens.buttonCorner),
        ) {
            Text(text = data.message, style = YooTheme.typography.subhead)
        }
    }
}

@Composable
fun NoticeCommon(snackbarHostState: SnackbarHostState, noticeService: NoticeService, modifier: Modifier = Modifier) =
    NoticeSnackbarHost(snackbarHostState, noticeService, modifier)
