/*
 * Helpers the controllers share for showing failures: an error notice, or the wait-confirmation
 * sheet when the service asks to wait before the next try.
 */
package ru.evtatia.sdk.auth.utils

import kotlinx.coroutines.channels.SendChannel
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.ProcessError
import ru.evtatia.sdk.guiCompose.views.notice.Notice

suspend fun SendChannel<Notice>.noticeError(text: String) = send(Notice.error(text))

@JvmName("noticeErrorOf")
suspend fun noticeError(channel: SendChannel<Notice>, text: String) = channel.noticeError(text)

@JvmName("handleFailureOf")
suspend fun handleFailure(
    channel: SendChannel<Notice>,
    failure: Failure,
    resourceMapper: ResourceMapper,
    showWaitConfirmation: (OffsetDateTime) -> Unit,
) = channel.handleFailure(failure, resourceMapper, showWaitConfirmation)

/** Shows [failure]: a wait time opens the wait sheet through [showWaitConfirmation], else a notice. */
suspend fun SendChannel<Notice>.handleFailure(
    failure: Failure,
    resourceMapper: ResourceMapper,
    showWaitConfirmation: (OffsetDateTime) -> Unit,
) {
    val error = (failure as? FeatureFailure)?.error
    if (error is ProcessError.ErrorTooManyAttempts) {
        showWaitConfirmation(error.nextAttemptAt)
    } else {
        noticeError(resourceMapper.map(failure))
    }
}
