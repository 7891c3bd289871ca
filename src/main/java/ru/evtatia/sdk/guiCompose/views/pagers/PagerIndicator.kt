package ru.evtatia.sdk.guiCompose.views.pagers

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Индикатор пейджера
 *
 * @param count Кол-во элементов
 * @param currentPosition Текущая позиция
 * @param modifier Переданный модификатор
 * @param type Тип индикатора
 * @param isSwipeable Свипабельность пейджера
 */
@ExperimentalFoundationApi
@Composable
public fun PagerIndicator(
    count: Int,
    currentPosition: Int,
    modifier: Modifier = Modifier,
    type: PageIndicatorType = PageIndicatorType.DEFAULT,
    isSwipeable: Boolean = true
) {

}
