/*
 * What the sign-in screens build their scaffold from: the snackbar state and notice service, the
 * screen's background and the secondary text colour.
 */
package ru.evtatia.sdk.auth.acceptTerms.presentation

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.notice.NoticeService
import ru.evtatia.sdk.guiCompose.views.notice.rememberNoticeService

object SnackbarStateFactory {
    fun create() = SnackbarHostState()
}

object NoticeServiceFactory {
    @Composable
    fun create(snackbarHostState: SnackbarHostState): NoticeService = rememberNoticeService(snackbarHostState)
}

object ScreenBackground {
    @Composable
    fun create(theme: YooTheme): Color = theme.colors.themeColors.tintBg

    val color: Color @Composable get() = create(YooTheme)
}

object TextColor {
    @Composable
    fun create(theme: YooTheme): Color = theme.colors.text.secondary

    val current: Color @Composable get() = create(YooTheme)
}
