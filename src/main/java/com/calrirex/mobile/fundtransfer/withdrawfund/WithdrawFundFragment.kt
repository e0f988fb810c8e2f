package com.calrirex.mobile.fundtransfer.withdrawfund

import adapters.createAdapter
import analytics.AnalyticsEvents
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.streamingui.PagerItemBaseFragment
import com.calrirex.mobile.fundtransfer.FundTransferPagerFragment
import com.calrirex.mobile.fundtransfer.withdrawfund.dialog.WithdrawOtpDialog
import databinding.FragmentWithdrawFundBinding
import domain.BankDetails
import domain.DetailsResponse
import domain.FundTransferResponse
import domain.OtpResult
import exchange.ExchangeItem
import hq0.b_2
import ip0.o_2
import javax.inject.Inject
import rx.mapAmount
import spinner.bind
import state.UiState
import withdraw.ResendOtp
import withdraw.SubmitOtp
import withdraw.WithdrawFundPresenter
import withdraw.WithdrawFundView
import withdraw.WithdrawOtpEvent

/**
 * Withdraw page. Amount entry, bank choice and OTP results all go through the presenter. The OTP
 * dialog reports back through publishSubject.
 */
internal class WithdrawFundFragment : PagerItemBaseFragment(), WithdrawFundView {

    /**
     * Shared with the dialog, which pushes SubmitOtp and ResendOtp into it. otpEvents and
     * actionEvents split it by type.
     */
    private val publishSubject: b_2<WithdrawOtpEvent> = b_2.d()
    /**
     * Lazy, so one dialog instance is reused for every OTP round. Its subject is set before it is
     * first shown.
     */
    private val otpDialog by lazy { WithdrawOtpDialog().apply { setOtpSubject(publishSubject) } }

    @Inject
    internal lateinit var presenter: WithdrawFundPresenter

    override val pageTitle: String
        get() = "withdraw_funds"

    override val layoutId: Int
        get() = R.layout.fragment_withdraw_fund

    private lateinit var binding: FragmentWithdrawFundBinding

    lateinit var fundTransferModifiedSubject: b_2<ExchangeItem>
    private lateinit var bankListAdapter: ArrayAdapter<BankDetails>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentWithdrawFundBinding.bind(view)
        setupViews()
        // Runs after setupViews, because the presenter may read binding-backed members such as
        // submitClicks.
        presenter.start()
        analyticsSubject.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onDestroyView() {
        // Stopped before the view is torn down, so no render call reaches a dead binding.
        presenter.stop()
        super.onDestroyView()
    }

    private fun setupViews(): Unit = with(binding) {
        // Submit is only enabled for a positive amount; unparsable text counts as 0
        val amountDisposable = jj.j_2.b(etAmountToWithdraw)
            .mapAmount { it.toString().toFloatOrNull() ?: 0F }
            .subscribe { binding.btnSubmit.isEnabled = it > 0F }
        disposableTracker.c(amountDisposable)

        bankListAdapter = requireContext().createAdapter(ArrayList())
        binding.spBankAccount.adapter = bankListAdapter

        // If there is no FundTransferPagerFragment parent, a fresh subject is used. Completion
        // events then reach nobody instead of failing.
        fundTransferModifiedSubject =
            (parentFragment as? FundTransferPagerFragment)?.modifiedSubject ?: b_2.d()
    }

    /**
     * Each read builds a new click stream from the current binding.
     */
    override val submitClicks: o_2<Unit>
        get() = ij.a_2.a(binding.btnSubmit)

    override fun renderDetailsState(uiModel: UiState<DetailsResponse>) {
        binding.progressBar.updateProgress(uiModel.loading)

        if (uiModel is UiState.ErrorState) showError(uiModel.error)
        if (uiModel is UiState.Success) {
            val response: DetailsResponse = uiModel.data
            val otpResult = response.result
            if (otpResult.status == 1) showInlineMessage(otpResult.message)
            otpDialog.setResendTimer(response.resendRemaining, response.resendTotal)
        }
    }

    override fun renderBalanceState(uiModel: UiState<FundTransferResponse>) {
        binding.progressBar.updateProgress(uiModel.loading)

        if (uiModel is UiState.ErrorState) showError(uiModel.error)
        if (uiModel is UiState.Success) {
            val fundTransferResponse: FundTransferResponse = uiModel.data

            val withdrawalAmount = fundTransferResponse.withdrawalAmount
            binding.tvWithdrawalAmount.text =
                requireContext().getString(R.string.app_withdrawal_amount, withdrawalAmount.toString())

            bankListAdapter.bind(binding.spBankAccount, fundTransferResponse.banks)

            // This only ever disables the button. A later non-negative amount does not re-enable
            // it here.
            if (withdrawalAmount < 0F) binding.btnWithdrawAll.isEnabled = false
        }
    }

    override fun renderOtpState(uiModel: UiState<OtpResult>) {
        binding.progressBar.updateProgress(uiModel.loading)

        if (uiModel is UiState.ErrorState) showError(uiModel.error)
        if (uiModel is UiState.Success) {
            val otpResult: OtpResult = uiModel.data
            // 1 opens the OTP dialog and passes the message as its tag, which the dialog shows as
            // its subtitle.
            when (otpResult.status) {
                1 -> {
                    /** 1: Show the OTP dialog. */
                    otpDialog.show(childFragmentManager, otpResult.message)
                }
                0, 2 -> {
                    /**
                     * 0: Show the message and clear the amount field.
                     * 2: Same, then publish the completed withdrawal.
                     */
                    clearAmount()
                    showMessage(otpResult.message)
                    if (otpResult.status == 2) {
                        analyticsSubject.onNext(AnalyticsEvents.WithdrawSuccess)
                        fundTransferModifiedSubject.onNext(ExchangeItem.Completed)
                    }
                }
            }
        }
    }

    override val otpEvents: o_2<SubmitOtp>
        get() = publishSubject.ofType(SubmitOtp::class.java)

    override val actionEvents: o_2<ResendOtp>
        get() = publishSubject.ofType(ResendOtp::class.java)

    override val enteredAmountStr: String
        get() = binding.etAmountToWithdraw.text.toString()

    /**
     * Loading is shown in the dialog rather than progressBar, because the dialog covers the page
     * during submit.
     */
    override fun renderSubmitState(uiModel: UiState<OtpResult>) {
        otpDialog.setLoading(uiModel.loading)

        if (uiModel is UiState.ErrorState) showError(uiModel.error)
        if (uiModel is UiState.Success) {
            val otpResult: OtpResult = uiModel.data
            // Only status 2 closes the dialog. Any other status keeps it open so the OTP can be
            // retried.
            if (otpResult.status == 2) {
                clearAmount()
                otpDialog.dismiss()
                showMessage(otpResult.message)
                analyticsSubject.onNext(AnalyticsEvents.WithdrawSuccess)
                fundTransferModifiedSubject.onNext(ExchangeItem.Completed)
            }
        }
    }

    private fun clearAmount() {
        binding.etAmountToWithdraw.setText("")
    }

    override val selectedBankDetails: BankDetails
        get() = binding.spBankAccount.selectedItem as BankDetails
}
