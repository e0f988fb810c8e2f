/*
 * Shows the Aadhaar other-details layout as a cancelable, full-width bottom sheet with a
 * transparent window and a cancel button that closes it. TestBottomSheetAadharUpload opens it as a
 * nested sheet when its other-details button is pressed.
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
import databinding.OtherDetailsBinding as EkycJetAddAadharOtherDetailsBottomSheetBinding

class TestBottomSheetAadharOtherDetails : BottomSheetDialogFragment() {
    lateinit var binding : EkycJetAddAadharOtherDetailsBottomSheetBinding
    private val views = mutableMapOf<Int, View>()

    override fun getTheme(): Int {
        return R.style.EkycAppBottomSheetDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With isCancelable true, a back press or a tap outside also dismisses the sheet, not just
        // the cancel button.
        isCancelable = true
        return inflater.inflate(R.layout.ekyc_jet_add_aadhar_other_details_bottom_sheet, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The window is stretched to full width and sized to its content here, after the dialog
        // has been created.
        dialog?.window?.setLayout(-1, -2)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = EkycJetAddAadharOtherDetailsBottomSheetBinding.bind(view)
        binding.cancelButton.setOnClickListener {
            dismissDialog(it)
        }

    }


    private fun dismissDialog(view: View) {
        dialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the map when the view is destroyed means it holds no View from the old
        // hierarchy if the sheet's view is rebuilt.
        clearViews()
    }

    private fun clearViews() {
        views.clear()
    }

}
