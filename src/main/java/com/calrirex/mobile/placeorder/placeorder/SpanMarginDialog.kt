/*
 * Shows a Material alert dialog with a title, subtitle and value taken from a SpanMarginData
 * object, and a close button that dismisses it. The constructor stores the object in the fragment
 * arguments under "data". onCreateDialog inflates the binding first and then fills it from that
 * argument.
 */
package com.calrirex.mobile.placeorder.placeorder

import ad0.SpanMarginData

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import pb0.FinancialTypeLabels

class SpanMarginDialog(data: SpanMarginData? = null) : DialogFragment() {
    lateinit var binding: FinancialTypeLabels

    init {
        // The default null is stored as-is, but setupViews casts the argument to a non-null
        // SpanMarginData, so a dialog built without data fails when it is created.
        arguments = bundleOf("data" to data)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = FinancialTypeLabels.inflate(LayoutInflater.from(requireContext()))
        setupViews()
        return MaterialAlertDialogBuilder(requireContext())
            .setView(binding.root)
            .create()
    }

    private fun setupViews() {
        // The value is read back as Serializable, so SpanMarginData has to be Serializable for
        // bundleOf to have accepted it.
        val data = requireArguments().getSerializable("data") as SpanMarginData
        binding.titleText.text = data.title
        binding.subtitleText.text = data.subtitle
        binding.valueText.text = data.value
        binding.closeButton.setOnClickListener { dismiss() }
    }
}
