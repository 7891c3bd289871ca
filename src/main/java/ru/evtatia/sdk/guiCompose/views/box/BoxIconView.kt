/*
 * Chooses which icon view draws a single box icon. An unfilled icon always uses the plain IconView
 * with a circle shape, whatever the style. A filled one uses IconTintView for Tint and
 * IconInverseView for Inverse.
 */
package ru.evtatia.sdk.guiCompose.views.box

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import ru.evtatia.sdk.guiCompose.views.icons.IconInverseView
import ru.evtatia.sdk.guiCompose.views.icons.IconShapeType
import ru.evtatia.sdk.guiCompose.views.icons.IconTintView
import ru.evtatia.sdk.guiCompose.views.icons.IconView

/**
 * @param modifier модификатор.
 * @param painter иконка, которая отображается.
 * @param filled признак заливки фона.
 * @param style вариант отображения [BoxIconViewStyle.Inverse] или [BoxIconViewStyle.Tint].
 */
@Composable
internal fun BoxIcon(
    painter: Painter,
    filled: Boolean,
    style: BoxIconViewStyle,
    modifier: Modifier = Modifier,
) {
    // filled is checked first, so style is only looked at for filled icons. The else branch is
    // required because the when tests conditions rather than matching the enum directly.
    when {
        !filled -> IconView(
            painter = painter,
            modifier = modifier,
            shapeType = IconShapeType.CIRCLE,
        )
        style == BoxIconViewStyle.Tint -> IconTintView(
            painter = painter,
            modifier = modifier,
        )
        style == BoxIconViewStyle.Inverse -> IconInverseView(
            painter = painter,
            modifier = modifier,
        )
        else -> {}
    }
}
