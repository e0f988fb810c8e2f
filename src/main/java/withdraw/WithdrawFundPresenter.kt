package withdraw

import domain.OtpResult
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import javax.inject.Inject
import rx.toUiState
import uistate.UiState
import user.UserManager

/**
 * Withdraws funds: loads what may be withdrawn, asks the server for an OTP for the amount entered
 * (only a positive amount up to the withdrawable balance), resends it and submits it.
 */
class WithdrawFundPresenter @Inject constructor(
    private val view: WithdrawFundView,
    private val api: WithdrawApi,
    private val userManager: UserManager
) {
    private val disposables = CompositeDisposable()
    private var withdrawable = 0F

    fun start() {
        api.balance(userManager.clientCode()).doOnNext { withdrawable = it.withdrawalAmount }
            .toUiState().subscribe(view::renderBalanceState).addTo(disposables)
        view.submitClicks.switchMap { requestOtp(view.enteredAmountStr) }
            .subscribe(view::renderOtpState).addTo(disposables)
        view.actionEvents.switchMap { api.resendOtp(userManager.clientCode()).toUiState() }
            .subscribe(view::renderDetailsState).addTo(disposables)
        view.otpEvents.switchMap { submit(it.otp) }.subscribe(view::renderSubmitState).addTo(disposables)
    }

    fun stop() = disposables.clear()

    /** A refusal for an amount that is not positive or above the balance; else the server's answer. */
    private fun requestOtp(amountText: String): Observable<UiState<OtpResult>> {
        val amount = amountText.toFloatOrNull() ?: 0F
        if (amount <= 0F) return Observable.just<UiState<OtpResult>>(UiState.SuccessState(OtpResult(0, "Enter an amount to withdraw")))
        if (amount > withdrawable) {
            return Observable.just<UiState<OtpResult>>(UiState.SuccessState(OtpResult(0, "You can withdraw at most $withdrawable")))
        }
        val bank = view.selectedBankDetails
        return api.requestOtp(userManager.clientCode(), mapOf("amount" to amount, "accountNo" to bank.accountNo))
            .toUiState()
    }

    /** After a withdrawal the balance is loaded again, so it shows what is left. */
    private fun submit(otp: String): Observable<UiState<OtpResult>> =
        api.submit(userManager.clientCode(), mapOf("otp" to otp)).doOnNext { result ->
            if (result.status == 2) {
                api.balance(userManager.clientCode()).doOnNext { withdrawable = it.withdrawalAmount }
                    .toUiState().subscribe(view::renderBalanceState).addTo(disposables)
            }
        }.toUiState()

}
