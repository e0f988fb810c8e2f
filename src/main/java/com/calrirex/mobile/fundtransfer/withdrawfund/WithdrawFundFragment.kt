/*
 * Runs the withdraw-funds page: it reads the amount, bank choice and submit clicks for
 * WithdrawFundPresenter, and draws the balance, details, OTP and submit states the presenter sends
 * back. The page and its WithdrawOtpDialog share one PublishSubject. The dialog pushes SubmitOtp
 * and ResendOtp into it, and the page gives the presenter each kind as its own stream. The binding
 * is set in onViewCreated before presenter.start, and the presenter is stopped in onDestroyView
 * before the view goes away. A finished withdrawal pushes ExchangeItem.Completed into the parent
 * pager's modifiedSubject.
 */
package com.calrirex.mobile.fundtransfer.withdrawfund

import adapters.createAdapter
import analytics.AnalyticsEvents
import uistate.UiState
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
import transfer.ExchangeItem
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable
import com.jakewharton.rxbinding3.widget.textChanges
import com.jakewharton.rxbinding4.view.clicks
import javax.inject.Inject
import rx.mapAmount
import spinner.bind
import withdraw.ResendOtp
import withdraw.SubmitOtp
import withdraw.WithdrawFundPresenter
import withdraw.WithdrawFundView
import withdraw.WithdrawOtpEvent

class WithdrawFundFragment : PagerItemBaseFragment(), WithdrawFundView {

    /**
     * The dialog emits into this subject and the presenter subscribes through otpEvents and
     * actionEvents. Being a PublishSubject, it only reaches subscribers that are already present
     * when an event is emitted.
     */
    private val publishSubject: PublishSubject<WithdrawOtpEvent> = PublishSubject.create()
    /**
     * One dialog instance is created on first use and reused for every show, so the subject is
     * handed over only once.
     */
    private val otpDialog by lazy { WithdrawOtpDialog().apply { setOtpSubject(publishSubject) } }

    @Inject
    internal lateinit var presenter: WithdrawFundPresenter

    override fun getPageTitle() =
        "withdraw_funds"

    override fun getLayoutId() =
        R.layout.fragment_withdraw_fund

    private lateinit var binding: FragmentWithdrawFundBinding

    /**
     * Set in setupViews; a later onNext here reaches whoever subscribed to the parent's subject.
     */
    lateinit var fundTransferModifiedSubject: PublishSubject<ExchangeItem>
    private lateinit var bankListAdapter: ArrayAdapter<BankDetails>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must be set before setupViews and presenter.start, because the view
        // properties the presenter reads all go through it.
        binding = FragmentWithdrawFundBinding.bind(view)
        setupViews()
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onDestroyView() {
        // Stopped before super so the presenter is finished before the view is destroyed.
        presenter.stop()
        super.onDestroyView()
    }

    private fun setupViews(): Unit = with(binding) {
        // Submit is only enabled for a positive amount; unparsable text counts as 0
        val amountDisposable = etAmountToWithdraw.textChanges()
            .mapAmount { it.toString().toFloatOrNull() ?: 0F }
            .subscribe { binding.btnSubmit.isEnabled = it > 0F }
        disposables.add(amountDisposable)

        // The adapter starts empty and is filled from the banks list in renderBalanceState.
        bankListAdapter = requireContext().createAdapter(ArrayList())
        binding.spBankAccount.adapter = bankListAdapter

        // If the parent is not a FundTransferPagerFragment, a fresh subject with no subscribers is
        // used, and Completed events sent to it are dropped.
        fundTransferModifiedSubject =
            (parentFragment as? FundTransferPagerFragment)?.modifiedSubject ?: PublishSubject.create()
    }

    /**
     * Each read builds a new clicks Observable from the current binding, so it is only valid after
     * onViewCreated.
     */
    override val submitClicks: Observable<Unit>
        get() = binding.btnSubmit.clicks()

    override fun renderDetailsState(uiModel: UiState<DetailsResponse>) {
        showProgress(binding.progressBar, uiModel.loading)

        if (uiModel is UiState.ErrorState) showError(uiModel.error)
        if (uiModel is UiState.SuccessState) {
            val response: DetailsResponse = uiModel.data
            val otpResult = response.result
            // A status of 1 shows the server message, and the resend timer is reset on every
            // success whatever the status.
            if (otpResult.status == 1) showMessage(otpResult.message)
            otpDialog.setResendTimer(response.resendRemaining, response.resendTotal)
        }
    }

    override fun renderBalanceState(uiModel: UiState<FundTransferResponse>) {
        showProgress(binding.progressBar, uiModel.loading)

        if (uiModel is UiState.ErrorState) showError(uiModel.error)
        if (uiModel is UiState.SuccessState) {
            val fundTransferResponse: FundTransferResponse = uiModel.data

            // Because this value is compared with 0F, a balance of 150F is shown through toString
            // as "150.0" in the formatted string.
            val withdrawalAmount = fundTransferResponse.withdrawalAmount
            binding.tvWithdrawalAmount.text =
                requireContext().getString(R.string.app_withdrawal_amount, withdrawalAmount.toString())

            bankListAdapter.bind(binding.spBankAccount, fundTransferResponse.banks)

            // This only ever disables the button. A later positive amount does not re-enable
            // it here.
            if (withdrawalAmount <= 0F) binding.btnWithdrawAll.isEnabled = false
        }
    }

    override fun renderOtpState(uiModel: UiState<OtpResult>) {
        showProgress(binding.progressBar, uiModel.loading)

        if (uiModel is UiState.ErrorState) showError(uiModel.error)
        if (uiModel is UiState.SuccessState) {
            val otpResult: OtpResult = uiModel.data
            // Success results with any status other than 0, 1 or 2 change nothing on screen.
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
                    // Only status 2 counts as a finished withdrawal: it logs WithdrawSuccess and
                    // tells the parent pager.
                    if (otpResult.status == 2) {
                        analyticsEvents.onNext(AnalyticsEvents.WithdrawSuccess)
                        fundTransferModifiedSubject.onNext(ExchangeItem.Completed)
                    }
                }
            }
        }
    }

    /**
     * Filters the shared subject down to the dialog's submit events.
     */
    override val otpEvents: Observable<SubmitOtp>
        get() = publishSubject.ofType(SubmitOtp::class.java)

    override val actionEvents: Observable<ResendOtp>
        get() = publishSubject.ofType(ResendOtp::class.java)

    /**
     * This is the raw text; parsing is left to the caller.
     */
    override val enteredAmountStr: String
        get() = binding.etAmountToWithdraw.text.toString()

    /**
     * Loading is shown inside the dialog, not on the page's progress bar. Only status 2 closes the
     * dialog; other statuses leave it open for another attempt.
     */
    override fun renderSubmitState(uiModel: UiState<OtpResult>) {
        otpDialog.setLoading(uiModel.loading)

        if (uiModel is UiState.ErrorState) showError(uiModel.error)
        if (uiModel is UiState.SuccessState) {
            val otpResult: OtpResult = uiModel.data
            if (otpResult.status == 2) {
                clearAmount()
                otpDialog.dismiss()
                showMessage(otpResult.message)
                analyticsEvents.onNext(AnalyticsEvents.WithdrawSuccess)
                fundTransferModifiedSubject.onNext(ExchangeItem.Completed)
            }
        }
    }

    private fun clearAmount() {
        binding.etAmountToWithdraw.setText("")
    }

    /**
     * A spinner item must be selected; a null selectedItem makes this non-null cast throw.
     */
    override val selectedBankDetails: BankDetails
        get() = binding.spBankAccount.selectedItem as BankDetails
}
