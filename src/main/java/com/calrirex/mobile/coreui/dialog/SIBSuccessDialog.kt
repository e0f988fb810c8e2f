/*
 * Shows a non-cancelable Material alert dialog that displays the "successMessage" argument in a
 * pot-detail binding and closes when ivCancel is tapped. The binding is inflated in onCreateDialog
 * before the click handler is wired, and that subscription lives in disposables until
 * onDestroyView clears it.
 */
package com.calrirex.mobile.coreui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jakewharton.rxbinding3.view.clicks
import dagger.android.support.AndroidSupportInjection
import io.reactivex.disposables.CompositeDisposable
import databinding.FragmentPotDetailBinding

class SIBSuccessDialog : DialogFragment() {
    companion object {}

    lateinit var binding: FragmentPotDetailBinding
    val disposables = CompositeDisposable()

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = FragmentPotDetailBinding.inflate(LayoutInflater.from(requireContext()))
        setupViews()
        // Back presses and outside taps do not close it, so ivCancel is the only way out.
        isCancelable = false
        val dialog = MaterialAlertDialogBuilder(requireContext())
        dialog.setView(binding.root)
        return dialog.create()
    }


    private fun setupViews() {
        // Null when there are no arguments; "" when the key is absent.
        val message = arguments?.getString("successMessage", "")
        binding.tvMessage.text = message
        binding.ivCancel.clicks()
            .subscribe(this::onCancelClick)
            .apply { disposables.add(this) }
    }

    /**
     * The Unit parameter is there only so the method reference matches the clicks() element type.
     */
    private fun onCancelClick(unit: Unit){
        dismiss()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}
