/*
 * Shows a cancelable bottom sheet built from the ekyc_jet_pan_dob_sheet layout, styled with the
 * app's bottom-sheet theme, full width and transparent behind its content, and closed by its
 * cancel button.
 */
package com.calrirex.jetapp.test

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calrirex.ekycexpress.R
import xl.EkycJetPanDobSheetBinding

class TestBottomSheet : BottomSheetDialogFragment() {
    lateinit var binding : EkycJetPanDobSheetBinding
    private val views = mutableMapOf<Int, View>()

    override fun getTheme(): Int {
        return R.style.EkycAppBottomSheetDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        isCancelable = true
        return inflater.inflate(R.layout.ekyc_jet_pan_dob_sheet, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT. This runs in onStart because
        // the dialog window exists by then, and the transparent background lets the themed sheet
        // shape show through.
        dialog?.window?.setLayout(-1, -2)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding the view inflated in onCreateView, rather than inflating through the binding,
        // keeps one place that creates the layout.
        binding = EkycJetPanDobSheetBinding.bind(view)
        binding.cancelButton.setOnClickListener {
            dismissDialog(it)
        }

    }


    private fun dismissDialog(view: View) {
        dialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    private fun clearViews() {
        views.clear()
    }

}
