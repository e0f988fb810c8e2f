/*
 * Shows what the user has uploaded and leads to the next step of the Aadhaar or PAN flow. A caller
 * sets the document type and whether the front is already uploaded, then shows the sheet. From
 * those two values, onViewCreated picks the title, sub-label, image, proceed-button text and which
 * front and back groups are visible. The proceed button's text then decides the next sheet. If it
 * reads the proceed string, a new copy of this sheet opens for AADHAARBACK; otherwise the upload
 * sample sheet opens for the Aadhaar back. Each next sheet is shown on this sheet's child fragment
 * manager.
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
import xl.EkycJetAadharUploadedSheetBinding

class TestBottomSheetAadharUploaded : BottomSheetDialogFragment() {
    lateinit var binding : EkycJetAadharUploadedSheetBinding
    private var documentType: EkycUploadDocumentFragment.DocumentType = EkycUploadDocumentFragment.DocumentType.AADHAARFRONT
    /**
     * Set through setDocumentType. When true, it overrides the title, button text and sub-label
     * chosen by the type after the when block.
     */
    private var frontUploaded = false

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
        return inflater.inflate(R.layout.ekyc_jet_aadhar_uploaded_sheet, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(-1, -2)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = EkycJetAadharUploadedSheetBinding.bind(view)
        binding.closeButton.setOnClickListener {
            dismissDialog(it)
        }

        binding.proceedButton.setOnClickListener {
            onProceedClick(it)
        }

        // Only AADHAARFRONT leaves the proceed button showing the back-upload text. The other two
        // branches set the proceed text, and onProceedClick depends on that.
        when(documentType) {
            EkycUploadDocumentFragment.DocumentType.AADHAARFRONT -> {
                binding.titleLabel.text = getString(R.string.ekyc_jet_aadhar_front_label)
                binding.ekycJetUploadAadharSubLabel.visibility = View.VISIBLE
                binding.ekycJetUploadAadharSubLabel.text = getString(R.string.ekyc_jet_aadhar_front_sub_label)
                binding.sampleImage.setImageResource(R.drawable.ekyc_jet_aadhar_front_sample)
                binding.proceedButton.text = getString(R.string.ekyc_jet_aadhar_back_upload)
                binding.groupAadhaarBack.visibility = View.GONE
            }
            EkycUploadDocumentFragment.DocumentType.AADHAARBACK -> {
                binding.groupAadhaarFront.visibility = View.VISIBLE
                binding.groupAadhaarBack.visibility = View.VISIBLE
                binding.titleLabel.text = getString(R.string.ekyc_jet_check_aadhar)
                binding.ekycJetUploadAadharSubLabel.visibility = View.GONE
                binding.sampleImage.setImageResource(R.drawable.ekyc_jet_aadhar_front_sample)
                binding.proceedButton.text = getString(R.string.ekyc_jet_proceed)
                binding.ekycJetUpFrontLabel.visibility = View.VISIBLE
                binding.ekycJetUpBackLabel.visibility = View.VISIBLE

            }
            EkycUploadDocumentFragment.DocumentType.PAN -> {
                binding.titleLabel.text = getString(R.string.ekyc_jet_pan_label)
                binding.ekycJetUploadAadharSubLabel.visibility = View.VISIBLE
                binding.ekycJetUploadAadharSubLabel.text = getString(R.string.ekyc_jet_aadhar_back_sub_label)

                binding.sampleImage.setImageResource(R.drawable.ekyc_jet_pan_sample)
                binding.groupAadhaarBack.visibility = View.GONE
                binding.proceedButton.text = getString(R.string.ekyc_jet_proceed)

            }
        }

        // This runs after the when block, so it overrides it. Example: AADHAARFRONT with
        // frontUploaded true first gets the back-upload button and the front sub-label. This block
        // then hides the sub-label, changes the button to proceed and sets the title to the check
        // text. For PAN with frontUploaded false, the title also becomes the check text, but the
        // sub-label stays visible.
        if(frontUploaded || documentType==EkycUploadDocumentFragment.DocumentType.PAN) {
            if(frontUploaded)
                binding.ekycJetUploadAadharSubLabel.visibility = View.GONE

            binding.proceedButton.text = getString(R.string.ekyc_jet_proceed)
            binding.titleLabel.text = getString(R.string.ekyc_jet_check_aadhar)
        }



    }

    /**
     * This must be called before the sheet's view is created, because both values are read only in
     * onViewCreated.
     */
    fun setDocumentType(type: EkycUploadDocumentFragment.DocumentType, frontUpload : Boolean) {
        documentType = type
        frontUploaded = frontUpload
    }


    private fun onProceedClick(view: View) {
        // This branches on the displayed text, so it matches only while the button shows exactly
        // the proceed string resource. Changing the button texts set in onViewCreated changes
        // which sheet opens here.
        if(binding.proceedButton.text.equals(getString(R.string.ekyc_jet_proceed))) {
            val uploaded = TestBottomSheetAadharUploaded()
            uploaded.setDocumentType(EkycUploadDocumentFragment.DocumentType.AADHAARBACK, false)
            uploaded.show(childFragmentManager, "")
        } else {
            val upload = TestBottomSheetAadharUpload()
            upload.setDocumentType(EkycUploadDocumentFragment.DocumentType.AADHAARBACK)
            upload.show(childFragmentManager, "")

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
