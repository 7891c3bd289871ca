/*
 * Draws the two list variants used inside the popup's scrolling column. Each draws nothing for a
 * null or empty list. Otherwise it adds a top gap and one padded row per item with an icon and
 * text. Text that is not already an AnnotatedString is turned into plain annotated text with
 * toString. Taps are mapped to a character offset through the text layout saved from onTextLayout
 * into remembered state, and the offset is passed to the item's optional click callback. This lets
 * callers react to a tap on a given span.
 */
package ru.evtatia.sdk.guiCompose.views.dialogs

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult

import ru.evtatia.sdk.guiCompose.R
import ru.evtatia.sdk.guiCompose.theme.YooTheme

// region ListContent
@Composable
@Suppress("LongMethod")
internal fun drawListContent(list: List<PopupContent.ListItem>?) {
    // isNullOrEmpty also smart-casts list to non-null for the loop below.
    if (!list.isNullOrEmpty()) {
        Spacer(modifier = Modifier.height(YooTheme.dimens.contentPadding))
        // Each item gets its own remembered layout holder, matched to the item by its position in
        // the loop.
        list.forEach { item ->
            val listValueLayoutResult: MutableState<TextLayoutResult?> = remember { mutableStateOf(null) }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = YooTheme.dimens.contentPadding, vertical = YooTheme.dimens.itemSpacing)
            ) {
                // The marker is the same drawable for every row, tinted with the tertiary text
                // colour.
                Icon(
                    painter = painterResource(id = R.drawable.ic_list_marker),
                    contentDescription = null,
                    tint = YooTheme.colors.text.tertiary
                )
                // Only a value passed in as an AnnotatedString keeps its spans; anything else
                // becomes unstyled text.
                val text = if (item.value is AnnotatedString) item.value else AnnotatedString(item.value.toString())
                BasicText(
                    text = text,
                    modifier = Modifier
                        .testTag("PopupDialog.listItemValue")
                        .pointerInput(item) {
                            // pointerInput(item) restarts this block for a changed item; it reads the
                            // layout through the state holder at tap time to use the latest layout.
                            detectTapGestures { offset ->
                                // Maps the tap to a character offset of the laid out text
                                val position = listValueLayoutResult.value?.getOffsetForPosition(offset)
                                // The position is null until the text has been laid out once, so
                                // an early tap is dropped; otherwise, for example, a tap over the
                                // first character gives offset 0.
                                if (position != null) {
                                    item.onClick?.invoke(position)
                                }
                            }
                        },
                    style = YooTheme.typography.body.copy(color = YooTheme.colors.text.secondary),
                    onTextLayout = {
                        listValueLayoutResult.value = it
                    }
                )
            }
        }
    }
}
// endregion

// region DrawTitleListContent
@Composable
@Suppress("LongMethod")
internal fun drawTitleListContent(list: List<PopupContent.TitleListItem>?) {
    // The same null-or-empty rule applies here, so an empty list adds no top gap either.
    if (!list.isNullOrEmpty()) {
        Spacer(modifier = Modifier.height(YooTheme.dimens.contentPadding))
        list.forEach { item ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = YooTheme.dimens.contentPadding, vertical = YooTheme.dimens.itemSpacing)
            ) {
                // The icon comes from each item and uses the theme tint, unlike the fixed marker
                // in the plain list.
                Icon(
                    painter = item.image,
                    contentDescription = null,
                    tint = YooTheme.colors.theme.tint
                )
                // The column is indented by iconPadding, so title and subtitle line up to the
                // right of the icon.
                Column(
                    modifier = Modifier.padding(start = YooTheme.dimens.iconPadding)
                ) {
                    // Title and subtitle keep separate layout holders because they are laid out
                    // separately, and a tap maps only through the layout of the text tapped.
                    val titleListTitleLayoutResult: MutableState<TextLayoutResult?> = remember { mutableStateOf(null) }
                    val title = if (item.title is AnnotatedString) item.title else AnnotatedString(item.title.toString())
                    // No style is passed here, so the title uses BasicText's default style while
                    // the subtitle uses the secondary body style.
                    BasicText(
                        text = title,
                        modifier = Modifier
                            .testTag("PopupDialog.listItemTitle")
                            .pointerInput(item) {
                                detectTapGestures { offset ->
                                    val position = titleListTitleLayoutResult.value?.getOffsetForPosition(offset)
                                    if (position != null) {
                                        item.onTitleClick?.invoke(position)
                                    }
                                }
                            },
                        onTextLayout = {
                            titleListTitleLayoutResult.value = it
                        }
                    )
                    // The subtitle and its remembered layout exist only while subtitle is
                    // non-null, so this state slot comes and goes with the subtitle.
                    item.subtitle?.let { subtitleText ->
                        val titleListSubtitleLayoutResult: MutableState<TextLayoutResult?> = remember { mutableStateOf(null) }
                        val subtitle = if (subtitleText is AnnotatedString) subtitleText else AnnotatedString(subtitleText.toString())
                        // Padding is applied before pointerInput, so tap offsets are measured from
                        // the text's own origin and match its layout coordinates.
                        BasicText(
                            text = subtitle,
                            modifier = Modifier
                                .testTag("PopupDialog.listItemSubtitle")
                                .padding(top = YooTheme.dimens.itemSpacing)
                                .pointerInput(item) {
                                    detectTapGestures { offset ->
                                        val position = titleListSubtitleLayoutResult.value?.getOffsetForPosition(offset)
                                        if (position != null) {
                                            // A tap on the subtitle reports its offset only to
                                            // onSubtitleClick, never to onTitleClick.
                                            item.onSubtitleClick?.invoke(position)
                                        }
                                    }
                                },
                            style = YooTheme.typography.body.copy(color = YooTheme.colors.text.secondary),
                            onTextLayout = {
                                titleListSubtitleLayoutResult.value = it
                            }
                        )
                    }
                }
            }
        }
    }
}
// endregion
