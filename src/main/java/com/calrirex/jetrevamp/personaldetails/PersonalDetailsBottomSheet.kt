/*
 * A cancelable bottom sheet that inflates its layout and binds it in onViewCreated, where the
 * close button is wired to dismiss the dialog. In onStart it stretches the dialog window to full
 * width with a transparent background.
 */
package com.calrirex.jetrevamp.personaldetails

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calrirex.ekycexpress.R
import databinding.NomineeSheetBinding

class PersonalDetailsBottomSheet : BottomSheetDialogFragment() {
    
    /**
     * Assigned only in onViewCreated, so reading it earlier throws an uninitialized-property
     * exception.
     */
    lateinit var binding: NomineeSheetBinding


    override fun getTheme(): Int = R.style.EkycAppBottomSheetDialogTheme



    override fun onCreateView(

        inflater: LayoutInflater, container: ViewGroup?,

        savedInstanceState: Bundle?
    ): View? {
        isCancelable = true
        return inflater.inflate(R.layout.ekyc_jet_add_nominee_bottom_sheet, container, false)
    }

    override fun onStart() {
        super.onStart()
        val win = dialog?.window
        // The dialog's window is sized here rather than in onCreateView because the dialog is
        // already built by onStart; the safe calls skip resizing when there is no dialog.
        win?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        win?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding= NomineeSheetBinding.bind(view)
        binding.btClose.setOnClickListener { dismissSheet() }
    }
    
    private fun dismissSheet() {
        // Does nothing if the fragment has no dialog.
        dialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
