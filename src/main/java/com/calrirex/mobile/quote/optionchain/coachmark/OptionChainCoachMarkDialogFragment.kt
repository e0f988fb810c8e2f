/*
 * Shows a full-screen, transparent, non-cancelable dialog that draws coach mark steps over the
 * option chain page. onAttach takes the coordinator from the parent fragment, and onCreateDialog
 * inflates the binding, fetches the step set from that coordinator and renders step 0 through
 * showPage before building the dialog. showPage rebuilds the root container each time: GIF-backed
 * highlight views, an optional image, then the content layout, which createBottomLayoutParams
 * places using currentPosition. onStart then stretches the window and removes its dim and
 * background.
 */
package com.calrirex.mobile.quote.optionchain.coachmark

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calrirex.app.coreui.dialog.BaseDialogFragment
import com.calrirex.mobile.quote.R
import databinding.DialogOptionChainCoachMarksBinding
import coachmarks.CoachMarkStep
import coachmarks.OptionChainCoachMarkCoordinator
import coachmarks.OptionChainPageCoachMark
import pl.droidsonroids.gif.GifDrawable

class OptionChainCoachMarkDialogFragment : BaseDialogFragment(), OnClickListener {

    lateinit var coordinator: OptionChainCoachMarkCoordinator
    lateinit var optionChainPageCoachMark: OptionChainPageCoachMark
    lateinit var binding: DialogOptionChainCoachMarksBinding
    /**
     * Holds -1 until showPage accepts a step; createBottomLayoutParams reads it to pick a margin
     * rule.
     */
    var currentPosition = -1

    override fun getLayoutId() = R.layout.dialog_optionchain_coachmarks

    override fun onAttach(context: Context) {
        // The dialog must be shown as a child of a fragment implementing the coordinator,
        // otherwise this cast throws.
        coordinator = parentFragment as OptionChainCoachMarkCoordinator

        super.onAttach(context)
    }

    override fun onClick(v: View) {
        if (v === binding.closeButton) dismiss()
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialAlertDialogBuilder(requireContext())

        val context = requireContext()
        binding = DialogOptionChainCoachMarksBinding.inflate(LayoutInflater.from(context))
        // Back presses and outside touches do not close the dialog, so it closes only through the
        // close button, a tap on the root container, or showPage running past the last step.
        isCancelable = false
        // Binding and step set must both be assigned before showPage runs, since it reads both.
        optionChainPageCoachMark = coordinator.getOptionChainPageCoachMark()
        showPage(0)
        binding.closeButton.setOnClickListener(this)

        builder.setView(binding.rootContainer)

        return builder.create()
    }

    override fun onStart() {
        super.onStart()

        // Runs in onStart because the window exists by then; the zero dim and transparent
        // background let the page show through around the highlights.
        dialog?.window?.apply {
            val layoutParams = attributes
            layoutParams.windowAnimations = R.style.ThemeOverlay_MaterialComponents_Dialog
            setDimAmount(0f)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    fun createImageView(currentPage: CoachMarkStep): ImageView {
        val imageParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        imageParams.setMargins(0, currentPage.getTopMargin(), 0, 0)

        val view = ImageView(requireContext())
        view.setImageDrawable(currentPage.getImage()?.drawable)
        view.layoutParams = imageParams

        return view
    }

    /**
     * A full view runs from the top for getTopHeight pixels, while a partial view is a band of
     * getHighlightHeight pixels starting at getTopMargin.
     */
    fun createPageView(isFull: Boolean, currentPage: CoachMarkStep): View {
        val view: View
        if (isFull) {
            val fullLayoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, currentPage.getTopHeight()
            )
            view = createBackgroundView(fullLayoutParams)
        } else {
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, currentPage.getHighlightHeight()
            )
            layoutParams.setMargins(0, currentPage.getTopMargin(), 0, 0)
            view = createBackgroundView(layoutParams)
        }
        return view
    }

    fun createBackgroundView(params: FrameLayout.LayoutParams): View {
        val view = View(requireContext())
        view.layoutParams = params
        // Each background view decodes its own GifDrawable from the resource.
        val gif = GifDrawable(view.resources, com.calrirex.mobile.quote.R.drawable.option_chain_coachmark)
        @Suppress("DEPRECATION")
        view.setBackgroundDrawable(gif)
        return view
    }

    fun showPage(pageCount: Int) {
        val coachMarkingStep = optionChainPageCoachMark.getStepProvider().invoke(pageCount)
        // With three steps, showPage(3) dismisses the dialog, while any other index with no step,
        // such as 5, returns and leaves the current page as it is.
        if (coachMarkingStep == null) {
            if (pageCount == optionChainPageCoachMark.getSteps().size) {
                dismiss()
            }
            return
        }
        // Must be set before createBottomLayoutParams is called below.
        currentPosition = pageCount
        optionChainPageCoachMark.getSteps()[pageCount]
        with(binding.coachMarkContainer) {
            // Both containers are cleared and refilled so repeated calls do not stack views, and
            // contentLayout is added last so it draws on top.
            removeAllViews()
            binding.rootContainer.removeAllViews()
            binding.rootContainer.addView(binding.coachMarkContainer)
            if (coachMarkingStep.getImage() == null) this.addView(createPageView(true, coachMarkingStep))
            addView(createPageView(false, coachMarkingStep))
            if (coachMarkingStep.getImage() != null) this.addView(
                createImageView(
                    coachMarkingStep
                )
            )

        }
        binding.bottomLayout.layoutParams = createBottomLayoutParams(coachMarkingStep)
        binding.rootContainer.addView(binding.contentLayout)
        binding.swipeText.text = "Swipe"
        binding.rootContainer.setOnClickListener { dismiss() }
    }

    fun createBottomLayoutParams(coachMarkingStep: CoachMarkStep): FrameLayout.LayoutParams {
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        when {
            // The first page of a four-step set sits at top margin plus padding.
            currentPosition == 0 && coordinator.getOptionChainPageCoachMark().getSteps().size == 4 -> {
                params.setMargins(0, coachMarkingStep.getTopMargin() + coachMarkingStep.getPadding(), 0, 0)
            }

            // On any page but the last, the offset is twice the top height, so a top height of 300
            // gives 600.
            currentPosition != optionChainPageCoachMark.getSteps().size - 1 -> {
                params.setMargins(0, coachMarkingStep.getTopHeight() * 2, 0, 0)
            }

            // On a last page with a top height of 350 and padding of 20, the margin is 350 − 40 =
            // 310.
            coachMarkingStep.getTopHeight() < 400 -> {
                params.setMargins(0, (coachMarkingStep.getTopHeight()) - coachMarkingStep.getPadding() * 2, 0, 0)
            }

            else -> params.setMargins(0, coachMarkingStep.getTopHeight(), 0, 0)
        }
        return params
    }
}
