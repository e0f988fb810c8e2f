/*
 * Shows a non-cancelable Material alert dialog that displays the "successMessage" argument and
 * dismisses when btnOk is tapped. onCreateDialog inflates the binding, wires the click through
 * setupViews, and then wraps the root view in the dialog. onDestroyView clears the click
 * subscription.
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
import databinding.FragmentSuccessBinding

class SuccessDialog : DialogFragment() {

    companion object {}
    lateinit var binding: FragmentSuccessBinding
    val disposables = CompositeDisposable()
    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = FragmentSuccessBinding.inflate(LayoutInflater.from(requireContext()))
        setupViews()
        // Disables back and outside-touch dismissal, so btnOk is the only exit.
        isCancelable = false
        val dialog = MaterialAlertDialogBuilder(requireContext())
        dialog.setView(binding.root)
        return dialog.create()
    }


    private fun setupViews() {
        // Null if no arguments were set; "" if the key is missing.
        val message = arguments?.getString("successMessage", "")
        binding.tvMessage.text = message
        binding.btnOk.clicks()
            .subscribe(this::onOkClick)
            .apply { disposables.add(this) }
    }

    /**
     * Takes Unit so that this::onOkClick fits subscribe.
     */
    private fun onOkClick(unit: Unit){
        dismiss()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

}
