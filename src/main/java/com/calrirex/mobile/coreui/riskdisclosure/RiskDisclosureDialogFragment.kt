package com.calrirex.mobile.coreui.riskdisclosure

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import dagger.android.support.DaggerDialogFragment
import databinding.RiskDisclosureBinding
import disclosure.DisclosureRepository
import errors.ErrorMapper
import he.b_2
import intents.IntentHelper
import javax.inject.Inject
import messages.DialogHelper
import schedulers.RxSchedulers
import uistate.UiState

class RiskDisclosureDialogFragment : DaggerDialogFragment() {

    private lateinit var binding: RiskDisclosureBinding

    @Inject
    lateinit var repository: DisclosureRepository

    // Subscriptions made by this dialog, released in onDestroyView
    private val disposables = jp0.a_2()
    private var sebiUrl = "https://www.sebi.gov.in/reports-and-statistics/research/jan-2023/study-analysis-of-profit-and-loss-of-individual-traders-dealing-in-equity-fando-segment_67525.html"

    companion object

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding =
            RiskDisclosureBinding.inflate(LayoutInflater.from(requireContext()))

        val dialog = b_2(requireContext())
            .v(binding.root)

        // Must run after binding is inflated, since all three read binding views.
        bindYesButton()
        observeCheckbox()
        setupViews()

        return dialog.a()
    }

    override fun onDestroyView() {
        disposables.d()
        super.onDestroyView()
    }

    /**
     * switchMap drops the result of an earlier submission still in flight when Yes is tapped
     * again.
     */
    fun bindYesButton() {
        cq0.a_2.a(
            ij.a_2.a(binding.btnYes)
                .switchMap { submitDisclosure() }
                .subscribe { handleSubmitResult(it) },
            disposables
        )
    }

    fun observeCheckbox() {
        cq0.a_2.a(
            getCheckboxChanges()
                .subscribe { checked ->
                    updateConfirmButton(checked)
                },
            disposables
        )
    }

    fun setupViews() {
        binding.chkRiskDisclosure.text =
            arguments?.getString("rishdisclosurecheckmessage") ?: ""

        // Yes stays disabled until the checkbox reports checked through updateConfirmButton.
        binding.btnYes.isEnabled = false

        cq0.a_2.a(
            ij.a_2.a(binding.txtSebiStudy)
                .subscribe {
                    openSebiStudy()
                },
            disposables
        )
    }

    fun getCheckboxChanges(): ip0.o_2<Boolean> =
        jj.f_2.a(binding.chkRiskDisclosure)

    private fun openSebiStudy() {
        // The tap is ignored if the fragment has no context at that moment.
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

    private fun submitDisclosure(): ip0.o_2<UiState<String>> =
        repository
            .submitRiskDisclosure()
            .compose(RxSchedulers.applySchedulers())

    private fun handleSubmitResult(state: UiState<String>) {
        // Only error and success states act; any other UiState is ignored.
        when(state) {
            is UiState.ErrorState -> {
                val error: Throwable = state.error
                // On error the dialog is dismissed before the message is shown, while on success
                // the message is shown first.
                dismiss()
                DialogHelper.showError(
                    requireActivity(),
                    ErrorMapper.map(error).message ?: "",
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
