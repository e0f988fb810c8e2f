/*
 * Runs a non-cancelable, full-screen coach-mark walkthrough over a parent fragment that acts as
 * the CoachMarkCoordinator. onAttach takes the coordinator, and onCreateDialog reads the pages
 * from it, uses the tag as the screen type and shows step 0. Next advances the index, reports the
 * step's start and end indices, and redraws after a 20 ms timer. Skip, or Next past the last page,
 * dismisses the dialog and reports pages.size and -1. Each step rebuilds the shaded spacers around
 * the highlighted section's bounds and places the tooltip above or below it.
 */
package com.calrirex.mobile.coreui.coachmark

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import ax.DialogCoachmarksBinding
import coachmarks.HomeSectionItem
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calrirex.app.coreui.dialog.BaseDialogFragment
import com.calrirex.mobile.coreui.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class CoachMarksDialogFragment : BaseDialogFragment(), View.OnClickListener {

	lateinit var binding: DialogCoachmarksBinding
	lateinit var pageCoachMark: CoachMarkPage
	lateinit var coachMarksType: String
	lateinit var coordinator: CoachMarkCoordinator
	/**
	 * Stays -1 until showStep(0) sets it. onClick increments it before comparing, so the first tap
	 * moves to 1.
	 */
	private var currentIndex = -1

	private fun finishCoachMarks() {
		dismiss()
		coordinator.updateIndices(pageCoachMark.pages.size, -1)
	}

	private fun createSpacerView(params: FrameLayout.LayoutParams): View {
		return View(requireContext()).apply {
			layoutParams = params
			setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.coachmark_bg))
		}
	}

	private fun scheduleShowStep(index: Int) {
		// shows the step after a short delay on the main thread
		Observable.timer(20, TimeUnit.MILLISECONDS)
			.observeOn(AndroidSchedulers.mainThread())
			.doOnNext { showStep(index) }
			.subscribe()
	}

	/**
	 * The top overlay runs from y=0 down to the section's top. The bottom overlay starts at the
	 * section's bottom with the section's height. For example, top 300 and bottom 500 with height
	 * 200 shade 0–300 and 500–700.
	 */
	private fun createOverlayView(isTopOverlay: Boolean, sectionItem: HomeSectionItem): View {
		val paramsFrameLayout = if (isTopOverlay) {
			FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sectionItem.top)
		} else {
			FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				sectionItem.height
			).also { it.setMargins(0, sectionItem.bottom, 0, 0) }
		}
		return createSpacerView(paramsFrameLayout)
	}


	private val isQuoteScreen: Boolean
		get() = coachMarksType == "QuoteCash" || coachMarksType == "QuoteOptions"

	/**
	 * Covers the section's vertical band from the left edge, leaving a right margin of a third of
	 * the real display width. On a 1080-px screen the margin is 360, so it covers 0–720.
	 */
	private fun createRightOverlay(sectionItem: HomeSectionItem): View {
		val screenWidth = Point().apply {
			requireActivity().windowManager.defaultDisplay.getRealSize(this)
		}
		val dynamicLandingPadWidth = screenWidth.x
		val frameLandingPadLayout = FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, (sectionItem.bottom - sectionItem.top)
		).also { it.setMargins(0, sectionItem.top, dynamicLandingPadWidth / 3, 0) }

		return createSpacerView(frameLandingPadLayout)
	}


	/**
	 * If sectionProvider returns null, the previous layout stays, and only the last-step label
	 * below can change.
	 */
	private fun showStep(index: Int) {
		currentIndex = index
		val pageDescriptor = pageCoachMark.pages[index] //  Requested page descriptor detail
		val sectionItem = pageCoachMark.sectionProvider.invoke(index) //  Requested view details

		if (sectionItem != null) {
			// Both containers are emptied first, which detaches overlayContainer, tooltipContainer
			// and footerLayout. Re-adding a view that still has a parent would throw
			// IllegalStateException.
			binding.overlayContainer.removeAllViews()
			binding.containerLayout.removeAllViews()

			binding.containerLayout.addView(binding.overlayContainer) // Overlay on base view

			// to add side overlays for Quotes Screen
			val overlayViewTop = createOverlayView(true, sectionItem)
			binding.overlayContainer.addView(overlayViewTop)
			if (isQuoteScreen) {
				val overlayViewRight = createRightOverlay(sectionItem)
				binding.overlayContainer.addView(overlayViewRight)
			}
			if (sectionItem.bottom > 0) {
				val overlayViewBottom = createOverlayView(false, sectionItem)
				binding.overlayContainer.addView(overlayViewBottom)
			}

			val paramTextFrameLayout = createTooltipParams(sectionItem)
			binding.tooltipContainer.layoutParams = paramTextFrameLayout
			binding.overlayContainer.addView(binding.tooltipContainer) //  add content over overlay

			binding.containerLayout.addView(binding.footerLayout)
			binding.titleText.text = pageDescriptor.title
		}

		// The label is only ever set here and never restored.
		if (currentIndex == pageCoachMark.pages.size - 1) {
			binding.nextButton.text = getString(R.string.coachmark_final_submit)
		}
	}

	private fun createTooltipParams(sectionItem: HomeSectionItem): FrameLayout.LayoutParams {
		val paramTextFrameLayout = FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT
		)

		// These cases always put the tooltip above the section, at top minus twice the padding.
		// Other screens put it above only when top > 800 (top 900, padding 20 → 860). Otherwise it
		// goes below (bottom 600, padding 20 → 620).
		if (coachMarksType == "Home"
			|| coachMarksType == "InstaOptions"
			|| (coachMarksType == "QuoteOptionChain" && currentIndex == pageCoachMark.pages.size - 1)) {

			paramTextFrameLayout.setMargins(0, sectionItem.top - (2 * sectionItem.padding), 0, 0)
		} else {
			if (sectionItem.top > 800) {
				paramTextFrameLayout.setMargins(0, sectionItem.top - (2 * sectionItem.padding), 0, 0)
			} else {
				paramTextFrameLayout.setMargins(0, sectionItem.bottom + sectionItem.padding, 0, 0)
			}
		}
		return paramTextFrameLayout
	}

	override fun onAttach(context: Context) {
		// This runs before onCreateDialog uses the coordinator. A parent that does not implement
		// CoachMarkCoordinator causes a ClassCastException.
		coordinator = parentFragment as CoachMarkCoordinator
		super.onAttach(context)
	}

	override fun onClick(v: View) {
		if (v == binding.nextButton) {
			currentIndex += 1
			// With three pages, tapping on index 2 makes it 3 and finishes.
			if (currentIndex == pageCoachMark.pages.size) {
				finishCoachMarks()
			} else {
				val pageDescriptor = pageCoachMark.pages[currentIndex]
				coordinator.updateIndices(pageDescriptor.startIndex, pageDescriptor.endIndex)
				scheduleShowStep(currentIndex)
			}
		} else if (v == binding.skipButton) {
			finishCoachMarks()
		}
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val context = requireContext()
		// A null tag becomes the string "null", which matches none of the screen types.
		coachMarksType = tag.toString()
		binding = DialogCoachmarksBinding.inflate(LayoutInflater.from(context))
		isCancelable = false

		pageCoachMark = coordinator.getPageCoachMark()
		showStep(0)
		binding.nextButton.setOnClickListener(this)
		binding.skipButton.setOnClickListener(this)

		val builder = MaterialAlertDialogBuilder(requireContext())
		builder.setView(binding.containerLayout)

		return builder.create()
	}

	override fun onStart() {
		super.onStart()
		// Stretches the dialog window to the full screen so the overlays and tooltip margins can
		// span it.
		dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		dialog?.window?.apply {
			setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
			setDimAmount(0f)
			attributes.windowAnimations = R.style.ThemeOverlay_MaterialComponents_Dialog
		}
	}

	override fun getLayoutId(): Int {
		return R.layout.dialog_coachmarks
	}

	companion object

}
