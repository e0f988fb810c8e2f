/*
 * Shows a full-screen, non-cancelable dialog that steps through coach-mark pages taken from the
 * parent fragment, which acts as the coordinator. `onAttach` captures the coordinator, and
 * `onCreateDialog` then gets its icon adapter and shows page 0. The Next button advances
 * `currentIndex` and dismisses once it passes the last item; `showPage` skips any index whose page
 * is null. `onStart` makes the window fill the screen with a transparent, undimmed background.
 */
package com.calrirex.mobile.home_revamp_ui.util

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.calrirex.app.coreui.dialog.BaseDialogFragment
import com.calrirex.mobile.home_revamp_ui.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import databinding.CoachMarksBinding
import coachmark.IconAdapter
import coachmark.RevampCoachMarkCoordinator

class RevampCoachMarkDialogFragment : BaseDialogFragment(), View.OnClickListener {

    lateinit var pagePageCoachMark: IconAdapter
    lateinit var coordinator: RevampCoachMarkCoordinator
    lateinit var binding: CoachMarksBinding

    override fun getLayoutId(): Int =
        R.layout.dialog_revamp_coachmarks

    override fun onAttach(context: Context) {
        // Throws if there is no parent fragment or it is not a `RevampCoachMarkCoordinator`; this
        // must happen before `onCreateDialog` reads the coordinator.
        coordinator = parentFragment as RevampCoachMarkCoordinator
        super.onAttach(context)
    }

    /**
     * -1 means no page has been shown yet.
     */
    private var currentIndex: Int = -1

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        binding = CoachMarksBinding.inflate(LayoutInflater.from(requireContext()))
        // Back and outside touches cannot dismiss the dialog; only Close, or Next past the end,
        // can.
        isCancelable = false
        pagePageCoachMark = coordinator.getIconAdapter()

        showPage(0)

        with(binding) {
            nextButton.setOnClickListener(this@RevampCoachMarkDialogFragment)
            closeButton.setOnClickListener(this@RevampCoachMarkDialogFragment)
        }

        return MaterialAlertDialogBuilder(requireContext()).apply {
            setView(binding.container)
        }.create()
    }

    private fun showPage(index: Int) {
        // A null page is skipped by recursing to the next index, and reaching the item count
        // dismisses; for example, with 3 items and page 1 null, `showPage(1)` calls `showPage(2)`.
        val page = pagePageCoachMark.pageProvider()(index) ?: if (index == pagePageCoachMark.items().size) {
            dismiss()
            null
        } else {
            currentIndex = index + 1
            showPage(index + 1)
            null
        }

        page?.also {

            // Records the index actually displayed, which may be later than the one first
            // requested.
            currentIndex = index
            val item = pagePageCoachMark.items()[index]
            binding.apply {

                // Both containers are cleared first because adding a view that still has a parent
                // throws an `IllegalStateException`.
                imageContainer.removeAllViews()
                container.removeAllViews()

                container.addView(imageContainer)
                it.apply {
                    it.bitmap?.let { bmp ->
                        image.setImageBitmap(bmp)
                    }
                }

                imageContainer.addView(image)
                container.addView(text)

            }
        }
        // On the last item, for example index 2 of 3, Next is relabelled with the final-submit
        // text.
        if (currentIndex == pagePageCoachMark.items().size-1){

            binding.nextButton.text=getString(com.calrirex.mobile.coreui.R.string.coachmark_final_submit)
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.nextButton -> {
                // The pre-increment moves to the next index before the check; at index 2 of 3 it
                // becomes 3 and dismisses.
                if (++currentIndex==pagePageCoachMark.items().size) {
                    this.dismiss()
                } else {
                    showPage(currentIndex)
                }
            }
            binding.closeButton -> dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window?.apply {
                // -1 is `MATCH_PARENT` for both width and height.
                setLayout(-1, -1)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // A dim amount of zero leaves the screen behind the dialog undarkened.
                setDimAmount(.0f)
                attributes.windowAnimations = com.calrirex.mobile.coreui.R.style.ThemeOverlay_MaterialComponents_Dialog
            }

        }
    }

}
