/*
 * Full-screen, transparent coach-mark dialog that must be hosted by a parent fragment implementing
 * FOCoachMarksCoordinator. onCreateDialog reads the page's coach mark from that coordinator and
 * builds the view. Tapping the container or the close button dismisses the dialog and passes that
 * same coach mark to coordinator.endTutorial.
 */
package com.calrirex.mobile.insta_option_ui.coachmarks

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calrirex.app.coreui.dialog.BaseDialogFragment
import com.calrirex.mobile.insta_option_ui.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import k40.FOCoachMarksCoordinator
import k40.PageCoachMark
import m50.FundamentalSection

class FOCoachMarksDialogFragment :
  BaseDialogFragment(),
  View.OnClickListener {
  lateinit var coordinator: FOCoachMarksCoordinator
  lateinit var dialogTag: String

  lateinit var binding: FundamentalSection
  lateinit var pageCoachMark: PageCoachMark
  var stepIndex: Int = -1

  override fun getLayoutId() = R.layout.dialog_fo_coachmarks

  override fun onAttach(context: Context) {
    // Set before super.onAttach; the cast throws when the parent fragment is missing or is not a
    // FOCoachMarksCoordinator.
    coordinator = parentFragment as FOCoachMarksCoordinator
    super.onAttach(context)
  }

  override fun onClick(v: View) {
    if (v == binding.closeButton) {
      dismissCoachMarks()
    }
  }

  private fun dismissCoachMarks() {
    // Dismisses first, then ends the tutorial with the pageCoachMark read in onCreateDialog.
    dismiss()
    coordinator.endTutorial(pageCoachMark)
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val builder = MaterialAlertDialogBuilder(requireContext())
    // Kotlin's toString on a null tag yields the text "null".
    dialogTag = tag.toString()
    binding = FundamentalSection.inflate(LayoutInflater.from(requireContext()))
    // Back press and outside touches cannot close it, so only the two click handlers end the
    // dialog.
    isCancelable = false
    pageCoachMark = coordinator.getPageCoachMark()
    stepIndex = 0

    binding.container.setOnClickListener { dismissCoachMarks() }
    binding.closeButton.setOnClickListener(this)

    builder.setView(binding.container)

    return builder.create()
  }

  override fun onStart() {
    super.onStart()
    // Runs on every start so the window fills the screen in both directions.
    dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    dialog?.window?.apply {
      // Transparent background and zero dim leave the screen behind the coach marks visible and
      // unshaded.
      setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      setDimAmount(0f)
      attributes.windowAnimations = R.style.ThemeOverlay_MaterialComponents_Dialog
    }
  }

  companion object
}
