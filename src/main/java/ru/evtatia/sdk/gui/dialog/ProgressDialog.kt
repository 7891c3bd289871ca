/*
 * Shows a non-cancelable progress dialog with a fixed-size window and an optional animated text
 * line. The window background and binding are set in onCreateView, the text switcher is set up
 * from the arguments in onViewCreated, and the size is applied in onStart.
 */
package ru.evtatia.sdk.gui.dialog

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ViewSwitcher

import androidx.appcompat.content.res.AppCompatResources

import ru.evtatia.sdk.gui.base.BaseNoTitleDialogFragment
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.gui.databinding.ProgressDialogBinding
import ru.evtatia.sdk.gui.utils.extensions.visible
import ru.evtatia.sdk.gui.widget.text.TextCaption1View

/**
 * Progress dialog
 */
internal class ProgressDialog : BaseNoTitleDialogFragment(), ViewSwitcher.ViewFactory {

    companion object

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws from
     * requireNotNull.
     */
    private val binding: ProgressDialogBinding
        get() = requireNotNull(_binding)

    /**
     * Read from the withoutText argument; if the arguments or the key are missing, it defaults to
     * false and the text is shown.
     */
    private val isWithoutDescription by lazy {
        arguments?.getBoolean("withoutText") ?: false
    }

    private var _binding: ProgressDialogBinding? = null

    private var animator: ValueAnimator? = null

    private fun applyWindowBackground() {
        dialog?.window?.setBackgroundDrawable(
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.progress_dialog_background
            )
        )
    }

    /**
     * Dimensions are resolved to whole pixels and applied to the dialog window; nothing happens if
     * the dialog or its window is null.
     */
    private fun applyDialogSize() {
        val width = resources.getDimensionPixelSize(R.dimen.progress_dialog_width)
        val height = resources.getDimensionPixelSize(R.dimen.progress_dialog_height)

        dialog?.window?.setLayout(width, height)
    }

    private fun setupTextSwitcher() {
        // With withoutText set, the switcher is never configured or made visible.
        if (isWithoutDescription) return

        binding.switcher.apply {
            // The factory must be set before setText, because the switcher builds its child views
            // through makeView.
            setFactory(this@ProgressDialog)

            val inAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.switcher_in)
            val outAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.switcher_out)
            setInAnimation(inAnimation)
            setOutAnimation(outAnimation)

            setText(arguments?.getString("progressText"))
        }.visible()
    }

    /**
     * Called by the switcher for each child view it needs; each one is a caption text view centred
     * horizontally.
     */
    override fun makeView(): View {
        return TextCaption1View(requireContext()).apply {
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            gravity = Gravity.CENTER_HORIZONTAL
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        applyWindowBackground()
        isCancelable = false
        _binding = ProgressDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        animator?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        applyDialogSize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTextSwitcher()
    }

}
