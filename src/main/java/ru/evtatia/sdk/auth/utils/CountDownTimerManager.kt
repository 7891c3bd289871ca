/*
 * Counts down to a deadline on the main thread: onTick with the milliseconds left each second,
 * onFinished at the end, unless cancelled first.
 */
package ru.evtatia.sdk.auth.utils

import android.os.CountDownTimer
import org.threeten.bp.Duration
import org.threeten.bp.OffsetDateTime

class CountDownTimerManager(
    private val onTick: (Long) -> Unit,
    private val onFinished: () -> Unit,
) {
    private var timer: CountDownTimer? = null

    /** Starts the countdown to [deadline] unless one is running. */
    fun startTimerIfNeed(deadline: OffsetDateTime) {
        if (timer != null) return
        val left = Duration.between(OffsetDateTime.now(), deadline).toMillis().coerceAtLeast(0)
        timer = object : CountDownTimer(left, 1000) {
            override fun onTick(millisUntilFinished: Long) = this@CountDownTimerManager.onTick(millisUntilFinished)
            override fun onFinish() = onFinished()
        }.start()
    }

    /** Stops the countdown, so neither onTick nor onFinished is called until it is started again. */
    fun cancelTimer() {
        timer?.cancel()
        timer = null
    }
}
