/*
 * Shows a non-cancelable Material alert dialog whose content view comes from a view binding and
 * displays the "successMessage" argument. Tapping OK emits Unit on okSubject, if one is set, and
 * then dismisses the dialog. The click subscription is held in disposables and cleared in
 * onDestroyView.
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
import io.reactivex.subjects.PublishSubject
import databinding.FragmentFundTransferSuccessDialogBinding

class FundTransferSuccessDialog : DialogFragment() {

    companion object {}
    lateinit var binding: FragmentFundTransferSuccessDialogBinding
    val disposables = CompositeDisposable()
    /**
     * Assigned from outside before the dialog is shown; when it is null, OK only dismisses.
     */
    var okSubject: PublishSubject<Unit>? = null

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // setupViews reads binding, so inflation has to happen first.
        binding = FragmentFundTransferSuccessDialogBinding.inflate(LayoutInflater.from(requireContext()))
        setupViews()
        isCancelable = false
        val dialog = MaterialAlertDialogBuilder(requireContext())
        dialog.setView(binding.root)
        return dialog.create()
    }


    private fun setupViews() {
        // With no arguments bundle this is null, and with a missing key it is "".
        val message = arguments?.getString("successMessage", "")
        binding.tvMessage.text = message
        binding.tvMessage.text = message
        binding.btnOk.clicks().subscribe {
            // Emits before dismiss(), so a subscriber receives the tap while the dialog is still
            // attached.
            okSubject?.onNext(Unit)
            dismiss()
        }.apply { disposables.add(this) }
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

}
