/*
 * Builds a list row from a title, an optional leading icon and optional trailing detail text by
 * mapping its parameters onto listItem's content, left and right elements. The modifier, enabled,
 * highlighted and onClick arguments pass through unchanged.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.detail

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import ru.evtatia.sdk.guiCompose.views.icons.IconShapeType
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.ContentElement
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.LeftElement
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.RightElement
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.TextType
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.listItem

@Composable
fun ItemVectorFadeDetailView(
    title: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    subvalue: String? = null,
    painter: Painter? = null,
    badgePainter: Painter? = null,
    enabled: Boolean = true,
    highlighted: Boolean = false,
    htmlTextEnabled: Boolean = false,
    iconShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null
) {
    // The subvalue argument becomes Detail.value, not Detail.subvalue; when it is null, no right
    // element is passed.
    listItem(
        ContentElement.Default(
            text = title,
            type = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        modifier = modifier,
        leftElement = painter?.let {
            // Built only when painter is non-null, so a badgePainter or iconShapeType given
            // without a painter has no effect: painter = null with any badge gives leftElement =
            // null.
            LeftElement.VectorFade(
                painter = it,
                iconShapeType = iconShapeType,
                badgePainter = badgePainter
            )
        },
        rightElement = subvalue?.let { RightElement.Detail(it) },
        enabled = enabled,
        highlighted = highlighted,
        onClick = onClick
    )
}
