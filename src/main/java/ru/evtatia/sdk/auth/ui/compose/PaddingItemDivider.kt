package ru.evtatia.sdk.auth.ui.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/** A thin line between list rows, inset like the rows' text. */
@Composable
fun PaddingItemDivider(color: Color) {
    Divider(modifier = Modifier.padding(horizontal = YooTheme.dimens.spaceM), color = color)
}
