/*
 * Full-screen dialog that walks the user through coach-mark pages supplied by the parent fragment.
 * onAttach takes the coordinator from the parent, onCreateDialog inflates the binding, gets the
 * InstaPageCoachMark and shows page 0, and each tap on the root moves through showPage until the
 * factory runs out. The close button dismisses at any time, and onStart makes the window
 * transparent, undimmed and full-size so only the coach-mark layout shows over the screen.
 */
package com.calrirex.mobile.insta_option_ui.util

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import coachmark.CoachMarkPage
import coachmark.InstaCoachMarkCoordinator
import coachmark.InstaPageCoachMark
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calrirex.app.coreui.dialog.BaseDialogFragment
import com.calrirex.mobile.insta_option_ui.R
import databinding.InstaCoachMarkBinding

class InstaCoachMarkDialogFragment : BaseDialogFragment(), View.OnClickListener {

    lateinit var binding: InstaCoachMarkBinding

    private var currentPage: Int = -1

    lateinit var instaPageCoachMark: InstaPageCoachMark

    lateinit var coordinator: InstaCoachMarkCoordinator

    override fun getLayoutId(): Int = R.layout.dialog_insta_coachmarks

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        binding = InstaCoachMarkBinding.inflate(LayoutInflater.from(requireContext()))

        // With this off, back and outside touches do not close it; only the close button or a tap
        // on the root past the last page does.
        isCancelable = false

        instaPageCoachMark =
            coordinator.getPageCoachMark()
        showPage(0)
        binding.btnClose.setOnClickListener(this)

        val builder = MaterialAlertDialogBuilder(requireContext()).apply {
            setView(binding.layoutRoot)
        }
        return builder.create()
    }

    override fun onStart() {
        super.onStart()

        val dialog: Dialog? = getDialog()
        dialog?.let {
            val window: Window = dialog.window ?: return
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setDimAmount(0f)
            window.attributes.windowAnimations = android.R.style.Animation_Dialog
        }
    }

    override fun onAttach(context: Context) {
        // The dialog must be a child of a fragment implementing InstaCoachMarkCoordinator; any
        // other host makes this cast fail, and onCreateDialog reads the result.
        coordinator = parentFragment as InstaCoachMarkCoordinator
        super.onAttach(context)
    }

    override fun onClick(v: View) {
        when (v) {
            binding.btnClose -> dismiss()
            else -> {}
        }
    }

    /**
     * Rebuilds the layout for one page; the factory returns null when it has no page for the
     * position, and then the current page stays on screen unless the position equals the page
     * count. Example: with three pages, a tap on page 2 calls showPage(3); if the factory returns
     * null there, 3 equals the size and the dialog is dismissed.
     */
    private fun showPage(position: Int) {
        val page: CoachMarkPage = instaPageCoachMark.pageFactory.invoke(position) ?: run {
            if (position == instaPageCoachMark.pages.size) dismiss()
            return
        }
        currentPage = position
        instaPageCoachMark.pages[currentPage]
        // Both containers are emptied and re-added so views from the previous page do not pile up;
        // layoutContent is added last so it sits above the image.
        binding.layoutImageContainer.removeAllViews()
        binding.layoutRoot.removeAllViews()
        binding.layoutRoot.addView(binding.layoutImageContainer)

        page.image?.let { binding.ivCoachMark.setImageBitmap(it) }
        // A tap anywhere on the root goes on to the next page; past the last, showPage dismisses.
        binding.layoutRoot.setOnClickListener { showPage(currentPage + 1) }
        binding.layoutImageContainer.addView(binding.ivCoachMark)
        binding.layoutRoot.addView(binding.layoutContent)
    }
}
