package ru.evtatia.sdk.gui.utils.extensions

import android.view.View

class DebounceOnClickListener(
    private val intervalMillis: Long,
    private val doClick: (View) -> Unit
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (canClick) {
            canClick = false
            // The reset is posted before doClick runs, so the gate reopens after intervalMillis
            // even if doClick throws.
            v.postDelayed(resetCallback, intervalMillis)
            doClick(v)
        }
    }

    companion object {
        // Shared by all instances, so only one click passes per interval across listeners
        private var canClick = true
        private val resetCallback = Runnable { allowClick() }

        private fun allowClick() {
            canClick = true
        }
    }
}
