/*
 * Draws a text input with a caption row above the field, a label or placeholder overlay inside it,
 * an optional trailing icon, an underline, and an error or hint line underneath. The caller owns
 * the text, and every edit or clear goes back through onTextChange. The only local state is
 * whether the field has focus. That state decides which captions show, how thick the underline is
 * and what colour it takes, and whether the default clear icon appears. The field's focus handlers
 * update it, tell the caller, and after a pause scroll the whole control into view.
 */
package ru.evtatia.sdk.guiCompose.views.form

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.ripple
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.evtatia.sdk.guiCompose.R
import ru.evtatia.sdk.guiCompose.theme.RippleType
import ru.evtatia.sdk.guiCompose.theme.RippleTheme
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/**
 * @param text - значение из TextField которое пользователь может тыкать
 * @param onTextChange - действие если изменился текст в поле ввода
 * @param modifier - модификатор
 * @param label - значение заголовка
 * @param placeholder - текст-заполнитель
 * @param errorText - значение сообщения об ошибке
 * @param hintText - значение подсказки при заполнении
 * @param action - параметры вашей иконки
 * @param enabled - параметр доступности действий в поле
 * @param readOnly - параметр доступности действий в поле
 * @param onFocusChangeListener - действие при смене фокуса в поле
 * @param visualTransformation - модификация видимого значения, например текста в поле на символ пароля "*"
 * @param keyboardOptions - настройка кнопок клавиатуры в функциональной строке
 * @param keyboardActions - параметр действий для обработки клавиатуры
 * @param singleLine - параметр что бы текст не уходил в несколько строк
 * @param maxLines - максимум строк
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TextInputView(
    text: String,
    onTextChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    placeholder: String? = null,
    errorText: String? = null,
    hintText: String? = null,
    action: ActionOptions? = null,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    onFocusChangeListener: (Boolean) -> Unit = {},
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions(),
    singleLine: Boolean = false,
    maxLines: Int = Int.MAX_VALUE
) {
    // Attached to the outer Column, so bringIntoView reveals the whole control, including the
    // underline and bottom message, not only the field.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // Tied to this composition, so a pending delayed scroll is cancelled if the view leaves the
    // screen.
    val coroutineScope = rememberCoroutineScope()

    // Written only by the field's onFocusChanged callback and starts as false, so the first frame
    // is drawn unfocused.
    var isFocused by remember { mutableStateOf(false) }

    // Keyed on text and transformation, so filter runs again only when one of them changes; the
    // result is used just to test whether the displayed text is empty, which can differ from the
    // raw text under a transformation.
    val transformedText = remember(text, visualTransformation) {
        visualTransformation.filter(AnnotatedString(text))
    }.text.text

    // Because && binds tighter than ||, this reads as (empty text and a label) or (placeholder,
    // unfocused, empty raw and displayed text); for example label "Name" with empty text stays
    // true even while focused, but with only a placeholder, focusing hides the overlay.
    val showTopLabel =
        text.isEmpty() && label != null || placeholder != null && !isFocused && text.isEmpty() && transformedText.isEmpty()

    // The small caption above the field shows the placeholder once the field is focused or has
    // content, taking over from the in-field overlay.
    val isPlaceholderVisible =
        placeholder != null && (isFocused || text.isNotEmpty() || transformedText.isNotEmpty())

    // Matches the second half of showTopLabel exactly; when true, the overlay shows the
    // placeholder instead of the label.
    val isSecondaryPlaceholderVisible =
        placeholder != null && !isFocused && text.isEmpty() && transformedText.isEmpty()

    Column(
        modifier
            .testTag("TextInputView.root")
            .bringIntoViewRequester(bringIntoViewRequester),

        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Bottom
        ) {

            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Fades the caption rather than removing it, so its row keeps its height and the
                // field does not jump when the caption appears.
                val labelAlpha by animateFloatAsState(
                    targetValue = if (isPlaceholderVisible) 1f else 0f,
                )

                // Error colour is used only for a non-empty error on an enabled field; a null or
                // empty error leaves it secondary.
                val placeholderTextColor =
                    if (!errorText.isNullOrEmpty() && enabled)
                        YooTheme.colors.status.error
                    else YooTheme.colors.text.secondary

                // Always composed, with an empty string when there is no placeholder, so the
                // caption row is present in every state and only its alpha changes.
                Text(
                    text = placeholder.orEmpty(),
                    modifier = Modifier
                        .alpha(alpha = labelAlpha),

                    color = placeholderTextColor,
                    style = YooTheme.typography.caption,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )

                // Stacks the label overlay on top of the field at TopStart; both use the same
                // vertical spoonful padding, so the overlay text lines up with typed text.
                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.TopStart
                ) {
                    BasicTextField(
                        value = text,
                        onValueChange = onTextChange,
                        modifier = Modifier
                            .testTag("TextInputView.field")
                            .fillMaxWidth()
                            .onFocusChanged {
                                // Writing the state triggers recomposition, which recomputes the
                                // three visibility flags above.
                                isFocused = it.isFocused
                                onFocusChangeListener.invoke(it.isFocused)
                            }
                            .onFocusEvent { focusState ->
                                if (focusState.isFocused) {
                                    // Each focused event starts its own coroutine, which waits 300
                                    // ms before asking scrollable parents to reveal the column.
                                    coroutineScope.launch {
                                        delay(timeMillis = 300)
                                        bringIntoViewRequester.bringIntoView()
                                    }
                                }
                            }
                            .padding(
                                vertical = YooTheme.dimens.spoonful,
                            ),
                        enabled = enabled,
                        readOnly = readOnly,
                        textStyle = YooTheme.typography.thumbnail.copy(
                            color = if (enabled) YooTheme.colors.text.primary else YooTheme.colors.text.secondary
                        ),
                        keyboardOptions = keyboardOptions,
                        keyboardActions = keyboardActions,
                        singleLine = singleLine,
                        maxLines = maxLines,
                        visualTransformation = visualTransformation,
                        cursorBrush = SolidColor(YooTheme.colors.theme.tint),
                    )

                    // Enter and exit use the same spring, so the overlay fades in and out at the
                    // same rate.
                    val enterTransition = fadeIn(animationSpec = spring(stiffness = 1500f))
                    val exitTransition = fadeOut(animationSpec = spring(stiffness = 1500f))

                    // When hidden, the overlay leaves composition once the fade-out ends, so it
                    // takes no space over the field.
                    androidx.compose.animation.AnimatedVisibility(
                        visible = showTopLabel,
                        enter = enterTransition,
                        exit = exitTransition
                    ) {
                        // With placeholder "Phone" and label "Contact", an unfocused empty field
                        // shows "Phone" here; once focused it shows "Contact", while "Phone" moves
                        // to the caption above.
                        Text(
                            text = if (isSecondaryPlaceholderVisible) placeholder.orEmpty() else label.orEmpty(),
                            modifier = Modifier
                                .padding(vertical = YooTheme.dimens.spoonful),
                            color = YooTheme.colors.text.secondary,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            style = YooTheme.typography.thumbnail,
                        )
                    }
                }
            }

            // This box has a fixed size whether or not an icon is drawn, so the field's width
            // stays the same when the icon appears or disappears.
            Box(
                modifier = Modifier
                    .padding(start = YooTheme.dimens.normal, top = 0.dp, end = 0.dp, bottom = YooTheme.dimens.spoonful)
                    .size(YooTheme.dimens.large),
                contentAlignment = Alignment.TopStart
            ) {
                // A disabled field never shows an icon, whatever the action's predicate returns.
                if (enabled) {
                    // A caller's predicate decides outright; with no action or no predicate, the
                    // default clear icon shows only when there is text, the field is focused and
                    // it is not read-only.
                    val showAction =
                        action?.predicate?.invoke() ?: (text.isNotEmpty() && isFocused && !readOnly)
                    if (showAction) {
                        RippleTheme(RippleType.Colored) {
                            // Without a caller painter, the built-in clear drawable is used.
                            val icon = action?.painter ?: painterResource(R.drawable.ic_clear)
                            // Remembered inside the showAction branch, so a fresh source is
                            // created each time the icon reappears.
                            val interactionSource = remember { MutableInteractionSource() }
                            // A click runs the action's onClick when one is given; otherwise it
                            // empties the text through onTextChange(""), so an action with a
                            // painter but no onClick still works as a clear button.
                            Icon(
                                modifier = Modifier
                                    .testTag("TextInputView.action")
                                    .clickable(
                                        interactionSource = interactionSource,
                                        indication = ripple(bounded = false),
                                        enabled = enabled,
                                        onClick = {
                                            val actionOnClick = action?.onClick
                                            if (action != null && actionOnClick != null)
                                                actionOnClick.invoke()
                                            else onTextChange("")
                                        },
                                    ),
                                painter = icon,
                                contentDescription = null,
                                tint = YooTheme.colors.theme.tint
                            )
                        }
                    }
                }
            }
        }

        // The outer box is always 2 dp tall and centres the line, so switching between 1 dp and 2
        // dp does not move the content below.
        val lineHeight = if (isFocused) 2.dp else 1.dp

        Box(
            modifier = Modifier.height(2.dp),
            contentAlignment = Alignment.Center
        ) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height = lineHeight)
                    .background(
                        when {
                            // Order sets priority: disabled wins over an error, and an error wins
                            // over focus; an empty error string counts as no error.
                            !enabled -> YooTheme.colors.status.inactive
                            !errorText.isNullOrEmpty() -> YooTheme.colors.status.error
                            isFocused -> YooTheme.colors.theme.tint
                            else -> YooTheme.colors.status.inactive
                        }
                    )
            )
        }

        // Drawn below the underline, inside the same outer Column, so it is included when the
        // control is scrolled into view.
        BottomMessage(errorText, hintText, enabled)
    }
}

/**
 * A non-null error takes priority over the hint; when disabled, the chosen Text is still laid out
 * with its padding but shows an empty string.
 */
@Composable
private fun BottomMessage(
    errorText: String?,
    hintText: String?,
    enabled: Boolean
) {
    // Checks only for null, unlike the colour checks above, so an empty errorText still hides the
    // hint while drawing nothing and leaving the underline uncoloured.
    if (errorText != null) {
        Text(
            text = if (enabled) errorText else "",
            modifier = Modifier
                .testTag("TextInputView.error")
                .padding(top = YooTheme.dimens.spoonful),
            color = YooTheme.colors.status.error,
            style = YooTheme.typography.subhead
        )
    } else if (hintText != null) {
        // Reached only when errorText is null; the hint carries no test tag, unlike the error
        // line.
        Text(
            text = if (enabled) hintText else "",
            modifier = Modifier.padding(top = YooTheme.dimens.spoonful),
            color = YooTheme.colors.text.secondary,
            style = YooTheme.typography.subhead
        )
    }
}
