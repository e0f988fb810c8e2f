/*
 * start wires every stream at once, and the user's steps decide what runs. The create button only
 * validates the form and, on success, opens the holder-name dialog. The registration request is
 * sent only from that dialog's HolderConfirmed event, and the Create acknowledgement navigates
 * back. Validation errors and registration results both go to renderConfirmationState.
 */
package presentation

import com.calrirex.mobile.R
import com.calrirex.mobile.mutualfunddomain.MfRepository
import errors.ValidationError
import io.reactivex.disposables.CompositeDisposable
import orders.OrderItem
import paymentmodes.PaymentModes
import schedulers.RxSchedulers
import screen.ScreenNavigator
import uistate.UiState
import javax.inject.Inject

/**
 * The mandate form's presenter: loads the customer's bank accounts, checks the form, has the
 * customer confirm the holder names, registers the mandate and, once the customer acknowledges
 * it, goes back.
 */
class MandatePresenter @Inject constructor(
    private val view: MandateView,
    private val repository: MfRepository,
    private val navigator: ScreenNavigator
) {

    private val disposables = CompositeDisposable()

    fun start() {
        // Clearing first keeps a repeated start from subscribing to every stream twice. Unlike
        // dispose, clear leaves the container usable.
        disposables.clear()
        disposables.add(repository.mandateBankInfo().compose(RxSchedulers.toUiState()).subscribe { view.renderBankState(it) })
        disposables.add(view.observeEcsMandateClicks().subscribe { view.toggleDetailsVisibility() })
        disposables.add(view.observeAddHolderClicks().subscribe { view.toggleHolderFields() })
        // The emitted index is ignored: the bank is read from the view, and nothing is filled when
        // no bank is picked.
        disposables.add(view.observeBankSelection().subscribe { view.selectedBank?.let(view::fillBankDetails) })
        disposables.add(view.observeCreateButtonClicks().subscribe {
            val error = formError(view.amount, view.selectedBank)
            if (error != null) {
                view.renderConfirmationState(UiState.ErrorState(ValidationError(error)))
            } else {
                view.showHolderNameConfirmation(HolderNameResult(view.holderName, view.firstHolderName, view.secondHolderName))
            }
        })
        disposables.add(
            view.observeHolderConfirms().switchMap { confirmed ->
                val bank = view.selectedBank!!
                val type = if (view.paymentModeIndex == 1) PaymentModes.ELECTRONIC else PaymentModes.PHYSICAL
                // Empty names are dropped, so the names ("A", "", "C") are sent as [A, C].
                val names = with(confirmed.names) { listOf(firstHolder, secondHolder, thirdHolder) }.filter { it.isNotEmpty() }
                // switchMap drops the result of an earlier registration that is still pending when
                // a new confirmation arrives.
                repository.createMandate(bank, view.amount, type.type, names).compose(RxSchedulers.toUiState())
            }.subscribe { view.renderConfirmationState(it) }
        )
        disposables.add(view.observeCreateActions().subscribe { navigator.goBack() })
    }

    fun stop() = disposables.clear()

    companion object {
        const val MIN_AMOUNT = 500
        const val MAX_AMOUNT = 10_000_000

        /** What is wrong with the form, or null: a bank account is picked and the limit is 500 to 1,00,00,000. */
        fun formError(amount: Int, bank: OrderItem?): Int? = when {
            // The bank is checked first, so with no bank the bank message is returned whatever the
            // amount. With a bank, 499 gives the amount message, while 500 and 10,000,000 both
            // pass.
            bank == null -> R.string.mf_error_mandate_bank
            amount < MIN_AMOUNT || amount > MAX_AMOUNT -> R.string.mf_error_mandate_amount
            else -> null
        }
    }
}
