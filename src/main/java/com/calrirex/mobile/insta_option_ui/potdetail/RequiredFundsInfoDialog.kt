/*
 * Builds a rounded Material alert dialog around an inflated RequiredFundsInfo layout, and the
 * layout's close button dismisses the dialog; onCreateDialog inflates the binding, then wires the
 * button, then hands the root view to the builder.
 */
package com.calrirex.mobile.insta_option_ui.potdetail

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calrirex.mobile.insta_option_ui.R
import databinding.RequiredFundsInfoBinding

/**
 * Dialog showing required funds information, dismissed by its close button.
 */
class RequiredFundsInfoDialog : DialogFragment() {

    /**
     * Assigned only in onCreateDialog; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: RequiredFundsInfoBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(requireContext())
        binding = RequiredFundsInfoBinding.inflate(inflater)
        // Must run after the binding is assigned, because the listener is set on
        // binding.closeButton.
        setupClickListeners()
        return MaterialAlertDialogBuilder(requireContext(), R.style.MaterialAlertDialog_rounded_8dp_corner)
            .setView(binding.root)
            .create()
    }

    fun setupClickListeners() {
        binding.closeButton.setOnClickListener { dismiss() }
    }

}
