/*
 * Shows a Material alert dialog whose title and message come from string resource ids, with a
 * close button that dismisses it. The constructor puts both ids into the fragment arguments, and
 * onCreateDialog inflates the binding and then fills it from those arguments, so the text is never
 * read from constructor fields.
 */
package com.calrirex.mobile.placeorder.placeorder

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import pb0.MarketTermsBinding

class MarketTermsDialog(
    titleRes: Int = 0,
    messageRes: Int = 0
    ) : DialogFragment() {
    lateinit var binding: MarketTermsBinding

    init {
        // Both ids default to 0, which is not a usable string resource, so setupViews expects
        // callers to pass real ids for both keys.
        arguments = bundleOf("titleRes" to titleRes, "messageRes" to messageRes)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The binding must exist before setupViews runs, because setupViews writes straight into
        // its views.
        binding = MarketTermsBinding.inflate(LayoutInflater.from(requireContext()))
        setupViews()
        return MaterialAlertDialogBuilder(requireContext())
            .setView(binding.root)
            .create()
    }

    private fun setupViews() {
        binding.title.setText(requireArguments().getInt("titleRes"))
        binding.message.setText(requireArguments().getInt("messageRes"))
        binding.closeButton.setOnClickListener { dismiss() }
    }
}
