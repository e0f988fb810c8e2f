/*
 * Shows a sample picture and title for the document the user is about to upload: Aadhaar front,
 * Aadhaar back or PAN. A caller picks the document with setDocumentType before showing the sheet.
 * onViewCreated then binds the layout, wires the close, show-front and other-details buttons, and
 * fills the views through showDocumentSample. The show-front button switches this same sheet to
 * the Aadhaar front sample. The other-details button opens TestBottomSheetAadharOtherDetails
 * nested under this sheet.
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
import com.calrirex.jetrevamp.uploadDocument.EkycUploadDocumentFragment
import xl.EkycJetAadharUploadSheetBinding

class TestBottomSheetAadharUpload : BottomSheetDialogFragment() {
    lateinit var binding : EkycJetAadharUploadSheetBinding
    /**
     * Defaults to AADHAARFRONT. It is held only in this instance, not in arguments or saved state,
     * so a fragment recreated by the system falls back to the default.
     */
    private var documentType: EkycUploadDocumentFragment.DocumentType = EkycUploadDocumentFragment.DocumentType.AADHAARFRONT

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
        return inflater.inflate(R.layout.ekyc_jet_aadhar_upload_sample_sheet, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(-1, -2)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = EkycJetAadharUploadSheetBinding.bind(view)
        binding.closeButton.setOnClickListener {
            dismissDialog(it)
        }

        binding.showFrontButton.setOnClickListener {
            selectFront(it)
        }

        binding.otherDetailsButton.setOnClickListener {
            openOtherDetails(it)
        }

        showDocumentSample(documentType)


    }

    /**
     * This must be called before the view is created, because onViewCreated reads documentType
     * once. A later call changes nothing on screen unless showDocumentSample is also called.
     */
    fun setDocumentType(type: EkycUploadDocumentFragment.DocumentType) {
        documentType = type
    }

    private fun selectFront(view: View) {
        showDocumentSample(EkycUploadDocumentFragment.DocumentType.AADHAARFRONT)
    }


    /**
     * This reads binding, so calling it before onViewCreated throws for an uninitialized lateinit
     * property. Each branch sets the title, sub-label visibility and image. For example, going
     * from AADHAARBACK to AADHAARFRONT hides the sub-label again instead of leaving the back text
     * visible.
     */
    fun showDocumentSample(document: EkycUploadDocumentFragment.DocumentType) {
        when (document) {
            EkycUploadDocumentFragment.DocumentType.AADHAARFRONT -> {
                binding.titleLabel.text = getString(R.string.ekyc_jet_aadhar_front_upload)
                binding.ekycJetUploadAadharSubLabel.visibility = View.GONE
                binding.sampleImage.setImageResource(R.drawable.ekyc_jet_aadhar_front_sample)
            }
            EkycUploadDocumentFragment.DocumentType.AADHAARBACK -> {
                binding.titleLabel.text = getString(R.string.ekyc_jet_aadhar_back_upload)
                binding.ekycJetUploadAadharSubLabel.visibility = View.VISIBLE
                binding.ekycJetUploadAadharSubLabel.text = getString(R.string.ekyc_jet_aadhar_back_sub_label)
                binding.sampleImage.setImageResource(R.drawable.ekyc_jet_aadhar_back_sample)

            }
            EkycUploadDocumentFragment.DocumentType.PAN -> {
                binding.titleLabel.text = getString(R.string.ekyc_jet_upload_pan_label)
                binding.ekycJetUploadAadharSubLabel.visibility = View.GONE
                binding.sampleImage.setImageResource(R.drawable.ekyc_jet_pan_sample)

            }
        }

    }

    private fun openOtherDetails(view: View) {
        // Using childFragmentManager nests the details sheet under this one, so it belongs to this
        // fragment rather than to the activity.
        TestBottomSheetAadharOtherDetails().show(childFragmentManager, "")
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
