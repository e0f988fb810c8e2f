package bankmodel

import ekyc.EkycRepository
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import schedulers.RxSchedulers
import screen.ScreenNavigator

/**
 * The bank step. The lead's account on record is shown first. A typed IFSC is looked up once it
 * is complete; a typed account and IFSC that pass the form go to the bank, which confirms the
 * holder or asks for a proof copy. A lead who consented to SMS may instead pick one of the accounts
 * its bank finds. A verified account (or one with a proof) ends the step, and the step the server
 * names opens.
 */
class JetBankPresenter @Inject constructor(
    private val view: JetFundTransferView,
    private val repository: EkycRepository,
    private val navigator: ScreenNavigator
) {
    private val disposables = CompositeDisposable()

    fun bind() {
        repository.savedBank().compose(RxSchedulers.toUiState()).subscribe(view::onSavedBankResult).addTo(disposables)
        view.observeProceedClicks().subscribe { view.validateAndSubmit() }.addTo(disposables)
        view.observeAccountNumberChanges().skip(1).subscribe { view.clearAccountNumberError() }.addTo(disposables)
        view.observeIfscCodeChanges().skip(1).doOnNext { view.clearIfscError() }.filter { it.length == IFSC_LENGTH }
            .switchMap { repository.ifscDetails(it.uppercase()).compose(RxSchedulers.toUiState()) }
            .subscribe(view::onIfscDetailsResult).addTo(disposables)
        view.observeSearchBankClickEvents().map { Unit }.mergeWith(view.observeIfscSearchClicks())
            .subscribe { view.showSearchIfscSheet() }.addTo(disposables)
        view.observeIfscSearchEvents().subscribe { view.setIfscText(it.data) }.addTo(disposables)
        view.observeValidateIfscEvents().switchMap {
            repository.verifyBank(view.getIfscCodeText(), view.getAccountNumberUpper()).compose(RxSchedulers.toUiState())
        }.subscribe(view::onBankVerifyResult).addTo(disposables)
        view.observeVerifiedEvents().switchMap { repository.savedBank().compose(RxSchedulers.toUiState()) }
            .subscribe(view::onBankAccountVerified).addTo(disposables)
        view.observeUploadProofClicks().mergeWith(view.observeUploadProofTwoClicks())
            .subscribe { view.showUploadProofSheet() }.addTo(disposables)
        view.observeDeleteClicks().switchMap { repository.deleteBank().compose(RxSchedulers.toUiState()) }
            .subscribe(view::onBankLinkResult).addTo(disposables)
        view.observePanViewClicks().map { Unit }.mergeWith(view.observeBankEditEvents().map { Unit })
            .subscribe { view.resetBankForm() }.addTo(disposables)
        bindAccountSearch()
        view.observeSubmitBankEvents().switchMap {
            repository.submitBank().map { it.nextPage }.compose(RxSchedulers.toUiState())
        }.subscribe { state ->
            view.onBankDetailsResult(state)
            state.onSuccess { navigator.navigateTo(it, false) }
        }.addTo(disposables)
    }

    /** The accounts the lead's bank finds: banks, then a bank's accounts, then one account linked. */
    private fun bindAccountSearch() {
        view.observeSmsConsentConfirmedEvents().switchMap { repository.bankList().compose(RxSchedulers.toUiState()) }
            .subscribe(view::onBankListResult).addTo(disposables)
        Observable.merge(
            view.observeBankChosenEvents().map { Unit }, view.observeResultRetryEvents().map { Unit },
            view.observeFetchAccountsEvents().map { Unit }
        ).switchMap { repository.discoverAccounts(view.buildSearchRequest()).compose(RxSchedulers.toUiState()) }
            .subscribe(view::onBankAccountListResult).addTo(disposables)
        view.observeSelectBankEvents().subscribe { view.onYesBankAccountSelected(it.account) }.addTo(disposables)
        view.observeBankSelectedEvents().switchMap {
            repository.linkBank(view.buildBankRequest()).compose(RxSchedulers.toUiState())
        }.subscribe { state ->
            state.onSuccess { view.onVerificationStatus(it.isVerified, true, it.message) }
            state.onError { view.onVerificationStatus(false, false, it.message.orEmpty()) }
        }.addTo(disposables)
        view.observeBackEvents().map { Unit }.mergeWith(view.observeAddAnotherAccountClicks())
            .subscribe { view.closeBankSelection() }.addTo(disposables)
    }

    fun unbind() = disposables.clear()

    companion object {
        private const val IFSC_LENGTH = 11
    }
}
