/*
 * Shows consent text in a full-screen dialog with a transparent background. The text is stored by
 * setText before the view exists and is applied once in onViewCreated. It is saved to the
 * instance-state bundle and read back there, so a recreated dialog keeps it. The close button
 * dismisses the dialog, and so does a touch outside it.
 */
package com.calrirex.jetapp.jetAadharCard

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.calrirex.ekycexpress.R
import xl.AadhaarConsentDialogBinding

internal class AadhaarConsentDialog : DialogFragment() {

    lateinit var binding: AadhaarConsentDialogBinding
    /**
     * Empty until setText runs; whatever it holds when the view is created is what the dialog
     * shows.
     */
    private var text: String = ""

    /**
     * For dynamic text setting
     */
    fun setText(data: String) {
        // Only stores the value, so calling this after onViewCreated leaves the shown text
        // unchanged.
        this.text = data
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        isCancelable = true

        return inflater.inflate(R.layout.aadhaar_consent_dialog, container, false)
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog
        val window = dialog?.window

        // Sized in onStart, once the dialog and its window exist, so the layout fills the screen
        // in both directions.
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = AadhaarConsentDialogBinding.bind(view)

        // A saved value takes priority over the field, which a recreated instance would otherwise
        // leave empty.
        savedInstanceState?.getString(KEY_CONSENT_TEXT)?.let { text = it }
        binding.tvConsentText.text = text

        binding.btnClose.setOnClickListener {
            dialog?.dismiss()
        }

        val customDialog = dialog
        if (customDialog != null) {
            customDialog.setCanceledOnTouchOutside(true)
            customDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    private val viewCache = mutableMapOf<Int, View?>()


    fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the key that onViewCreated reads back.
        outState.putString(KEY_CONSENT_TEXT, text)
    }

    private companion object {
        const val KEY_CONSENT_TEXT = "consent_text"
    }
}
