package ru.evtatia.sdk.guiCompose.views.icons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

import ru.evtatia.sdk.guiCompose.theme.YooTheme

/**
 * Composable-функция для отображения векторной иконки на круглом фоне.
 *
 * Цвет фона зависит от значения параметра [isInverse]: если `true`, используется
 * `YooTheme.colors.theme.palette.inverseBackground`, иначе `YooTheme.colors.background.fade`.
 * Иконка всегда центрируется внутри контейнера. Цвет иконки также задаётся через [isInverse]:
 * при значении `true` используется `YooTheme.colors.theme.palette.inverseIcon`,
 * при `false` — `YooTheme.colors.icons.primary`.
 *
 * @param painter [Painter], представляющий векторное изображение иконки.
 * @param modifier Модификатор, применяемый к корневому компоненту. По умолчанию пустой [Modifier].
 * @param isFixedIconSize Флаг, определяющий режим размера иконки:
 *  - `true` — иконке задаётся фиксированный размер;
 *  - `false` — размер иконке не задаётся.
 * По умолчанию `false`.
 * @param isInverse Флаг, управляющий цветом иконки и цветом фона. По умолчанию `true`.
 */
@Composable
fun IconVectorFadeLargeView(
    painter: Painter,
    modifier: Modifier = Modifier,
    isFixedIconSize: Boolean = false,
    isInverse: Boolean = true,
) {
    // Both colours switch on the same flag, so icon and background always change together as a
    // pair.
    val tintColor = if (isInverse) {
        YooTheme.colors.theme.palette.inverseIcon
    } else {
        YooTheme.colors.icons.primary
    }
    val backgroundColor = if (isInverse) {
        YooTheme.colors.theme.palette.inverseBackground
    } else {
        YooTheme.colors.background.fade
    }
    VectorElement(painter, isFixedIconSize, tintColor, backgroundColor, modifier)
}

/**
 * This draws a circular container of iconContainerLarge size with the icon centred; both colours
 * arrive already resolved.
 */
@Composable
private fun VectorElement(
    painter: Painter,
    isFixedIconSize: Boolean,
    tint: Color,
    backgroundColor: Color,
    modifier: Modifier,
) {
    // The caller's modifier is applied first, so its padding lies outside the circle; background
    // comes after size, so the circle fills the whole container.
    Box(
        modifier = modifier
            .size(YooTheme.dimens.iconContainerLarge)
            .background(backgroundColor, CircleShape)
    ) {
        // With a null contentDescription, accessibility services treat the icon as decorative.
        // Without isFixedIconSize no size is set, and Icon picks its own default.
        Icon(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Center)
                .then(if (isFixedIconSize) Modifier.size(YooTheme.dimens.iconFixed) else Modifier),
            tint = tint
        )
    }
}
