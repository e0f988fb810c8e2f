package com.calrirex.jetapp.test

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calrirex.ekycexpress.R
import xl.EkycJetPanAadharBinding as JetPanUploadSheetBinding

/**
 * Bottom sheet with two panes, placeholder and previewHolder. The buttons and text links below
 * always set one pane VISIBLE and the other GONE.
 */
class TestBottomSheetUpload : BottomSheetDialogFragment() {

    private lateinit var binding: JetPanUploadSheetBinding

    override fun getTheme(): Int {
        return R.style.EkycAppBottomSheetDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        // Cancelable, so a back press or a tap outside dismisses the sheet.
        this.setCancelable(true)
        return inflater.inflate(R.layout.ekyc_jet_pan_upload_sheet, container, false)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // Set in onStart because the dialog window is only in place by then. The sheet spans the
        // full width, and its height fits the content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = JetPanUploadSheetBinding.bind(view)

        binding.ekycJetDobSheetIcClose.setOnClickListener {
            dialog?.dismiss()
        }

        // Switch from the first layout to the second one
        binding.ekycJetbtnPhoto.setOnClickListener {
            binding.placeholder.visibility = View.GONE
            binding.previewHolder.visibility = View.VISIBLE
        }

        binding.ekycJetbtnGallery.setOnClickListener {
            binding.placeholder.visibility = View.GONE
            binding.previewHolder.visibility = View.VISIBLE
        }

        // Switch back from the second layout to the first one
        binding.ekycJetbtnRetake.setOnClickListener {
            binding.placeholder.visibility = View.VISIBLE
            binding.previewHolder.visibility = View.GONE
        }

        binding.ekycJetbtnDelete.setOnClickListener {
            binding.placeholder.visibility = View.VISIBLE
            binding.previewHolder.visibility = View.GONE
        }

        // hide() keeps the dialog and whichever pane is showing alive, unlike the dismiss() behind
        // the close icon.
        binding.ekycJetbtnProceed.setOnClickListener {
            dialog?.hide()
        }
    }

    /**
     * Emptied in onDestroyView, so no View is held once the fragment's view is gone.
     */
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()
    fun clearViewCache() {
        this.viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.clearViewCache()
    }
}
