/*
 * Shows a risk disclosure dialog whose confirm button is enabled only while its checkbox is
 * ticked, submits the disclosure through the repository on tap and reports the result.
 * onCreateDialog assigns the binding first and then wires the button, the checkbox and the study
 * link, because each of those helpers reads the binding. The UiState from each submission decides
 * whether an error or a success message appears, and both outcomes dismiss the dialog.
 */
package com.calrirex.mobile.coreui.riskdisclosure

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.checkedChanges
import dagger.android.support.DaggerDialogFragment
import databinding.RiskDisclosureBinding
import disclosure.DisclosureRepository
import errors.ErrorMapper
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import intents.IntentHelper
import javax.inject.Inject
import messages.DialogHelper
import schedulers.RxSchedulers
import uistate.UiState

class RiskDisclosureDialogFragment : DaggerDialogFragment() {

    /**
     * Set only in onCreateDialog; any helper below that runs before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: RiskDisclosureBinding

    @Inject
    lateinit var repository: DisclosureRepository

    // Subscriptions made by this dialog, released in onDestroyView
    private val disposables = CompositeDisposable()
    private var sebiUrl = "https://www.sebi.gov.in/reports-and-statistics/research/jan-2023/study-analysis-of-profit-and-loss-of-individual-traders-dealing-in-equity-fando-segment_67525.html"

    companion object {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding =
            RiskDisclosureBinding.inflate(LayoutInflater.from(requireContext()))

        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setView(binding.root)

        // These three calls must stay after the binding is assigned above.
        bindYesButton()
        observeCheckbox()
        setupViews()

        return dialog.create()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    fun bindYesButton() {
        // switchMap drops the previous submission's subscription on every new tap, so only the
        // latest request's states reach handleSubmitResult.
        disposables.add(
            binding.btnYes.clicks()
                .switchMap { submitDisclosure() }
                .subscribe { handleSubmitResult(it) },
        )
    }

    fun observeCheckbox() {
        disposables.add(
            getCheckboxChanges()
                .subscribe { checked ->
                    updateConfirmButton(checked)
                },
        )
    }

    fun setupViews() {
        binding.chkRiskDisclosure.text =
            arguments?.getString("rishdisclosurecheckmessage") ?: ""

        // The checkbox subscription emits its current unchecked state right away, and after that
        // only a tick re-enables this button.
        binding.btnYes.isEnabled = false

        disposables.add(
            binding.txtSebiStudy.clicks()
                .subscribe {
                    openSebiStudy()
                },
        )
    }

    fun getCheckboxChanges(): Observable<Boolean> =
        binding.chkRiskDisclosure.checkedChanges()

    private fun openSebiStudy() {
        // Does nothing if the fragment is no longer attached to a context.
        context?.let {
            IntentHelper.openUri(
                it,
                Uri.parse(sebiUrl)
            )
        }
    }

    private fun updateConfirmButton(checked: Boolean) {
        binding.btnYes.isEnabled = checked
    }

    private fun submitDisclosure(): Observable<UiState<String>> =
        repository
            .submitRiskDisclosure()
            .compose(RxSchedulers.applySchedulers())

    private fun handleSubmitResult(state: UiState<String>) {
        // Any other UiState is ignored and leaves the dialog open.
        when(state) {
            is UiState.ErrorState -> {
                val error: Throwable = state.error
                // The error message is shown on the host activity after this dialog is closed,
                // while on success the message is shown first and the dialog is closed afterwards.
                dismiss()
                DialogHelper.showError(
                    requireActivity(),
                    ErrorMapper.toAppError(error).getMessage(requireContext()),
                )
            }
            is UiState.SuccessState -> {
                val responseString = state.data
                DialogHelper.showSuccess(
                    requireActivity(),
                    responseString
                )
                dismiss()
            }
            else -> Unit
        }
    }
}
