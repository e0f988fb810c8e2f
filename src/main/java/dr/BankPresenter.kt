package dr

import bankmodel.BankDetailsResponse
import bankmodel.IfscSearchData
import br.BankAccountDetails
import br.BankSubmitResult
import cs.CmrCopyType
import ekyc.EkycRepository
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import network.ApiException
import network.ErrorBody
import panstatus.CmrStatus
import rn0.BranchLookupException
import schedulers.RxSchedulers
import screen.ScreenNavigator
import uistate.UiState
import usermanager.UserManager2
import javax.inject.Inject

/**
 * The older bank step. The lead's saved account is shown first; a typed account and IFSC are
 * checked, then the IFSC's banks are looked up for the lead to pick one; the picked account goes
 * to the bank, which confirms the holder or asks for a proof copy. A confirmed account (or, once
 * the form is locked, an uploaded proof) submits the step and the page the server names opens.
 */
class BankPresenter @Inject constructor(
    private val view: BankView,
    private val repository: EkycRepository,
    private val userManager: UserManager2,
    private val navigator: ScreenNavigator
) {
    private val disposables = CompositeDisposable()
    private var nextPage = ""

    fun start() {
        repository.savedBank().map(this::toDetails).compose(RxSchedulers.toUiState())
            .subscribe(view::onBankDetailsState).addTo(disposables)
        view.loadedEvents().switchMap {
            repository.userDetails().doOnNext { nextPage = it.nextPage }
                .map { PREVIOUS_PAGE to (it.nextPage != PAGE_ID) }.compose(RxSchedulers.toUiState())
        }.subscribe(view::onNavigationState).addTo(disposables)
        view.pageNavigationEvents().filter { it.isNotEmpty() }
            .subscribe { navigator.navigateTo(it, false) }.addTo(disposables)
        view.arrowForwardClicks().filter { nextPage.isNotEmpty() }
            .subscribe { navigator.navigateTo(nextPage, false) }.addTo(disposables)
        view.bankContainerClicks().switchMap { branches(view.getAccountNumber(), view.getIfscInput()) }
            .subscribe(view::onBankBranchesState).addTo(disposables)
        view.branchSelectedEvents().subscribe { view.showBranchDetails(it.branch) }.addTo(disposables)
        // The IFSC's clear icon and the picked row's delete mark drop the pick while the form is open.
        Observable.merge(view.clearClicks().map { Unit }, view.branchClicks()).filter { !view.isLocked() }
            .subscribe { view.onCancelUpload() }.addTo(disposables)
        bindSubmit()
        bindProof()
    }

    /** Submit on an open form sends the account to the bank; on a locked one it moves on. */
    private fun bindSubmit() {
        val clicks = view.submitClicks().share()
        clicks.filter { view.isLocked() && !view.isVerifiedUser() }.subscribe { view.onNextClicked() }.addTo(disposables)
        clicks.filter { !view.isLocked() }.switchMap {
            repository.verifyBank(view.getAccountNumber(), view.getIfscInput())
                .map { BankSubmitResult(proofRequired = !it.isVerified) }.compose(RxSchedulers.toUiState())
        }.subscribe(view::onSubmitResultState).addTo(disposables)
        Observable.merge(view.proceedEvents().map { Unit }, clicks.filter { view.isLocked() && view.isVerifiedUser() })
            .switchMap { repository.submitBank().map { it.nextPage }.compose(RxSchedulers.toUiState()) }
            .subscribe { state ->
                state.onSuccess { nextPage = it }
                view.onSubmitState(state)
            }.addTo(disposables)
        view.uploadCompleteEvents().filter { nextPage.isNotEmpty() }
            .subscribe { navigator.navigateTo(nextPage, false) }.addTo(disposables)
    }

    /** The proof copy: picked, photographed or deleted (after the lead confirms). */
    private fun bindProof() {
        val docType = CmrCopyType.BANK.id
        view.uploadClicks().subscribe { view.openDocumentPicker(docType) }.addTo(disposables)
        view.photoRequestEvents().subscribe { view.onCaptureRequested(docType) }.addTo(disposables)
        view.documentViewEvents().subscribe { view.onDocumentPicked(docType) }.addTo(disposables)
        view.deleteClicks().subscribe { view.showExitDialog() }.addTo(disposables)
        view.deleteRequestEvents().switchMap { repository.deleteBank().compose(RxSchedulers.toUiState()) }
            .subscribe(view::onDeleteState).addTo(disposables)
    }

    /** Checks the typed fields (codes as the server gives them), then looks the IFSC's banks up. */
    private fun branches(account: String, ifsc: String): Observable<UiState<List<IfscSearchData>>> {
        val code = when {
            account.isEmpty() -> "1"
            account.length !in ACCOUNT_LENGTH -> "2"
            ifsc.isEmpty() -> "3"
            ifsc.length != IFSC_LENGTH -> "4"
            else -> null
        }
        if (code != null) {
            return Observable.just<UiState<List<IfscSearchData>>>(UiState.ErrorState(BranchLookupException(ErrorBody(null, code))))
        }
        return repository.ifscDetails(ifsc)
            .map { response -> response.banks.map { IfscSearchData(ifsc, it.bankName, "", "") } }
            .compose(RxSchedulers.toUiState())
            .map<UiState<List<IfscSearchData>>> { state ->
                val error = state.error
                if (error is ApiException) UiState.ErrorState(BranchLookupException(error.body)) else state
            }
    }

    private fun toDetails(response: BankDetailsResponse): BankAccountDetails {
        val account = response.accounts?.firstOrNull()
        val user = userManager.getUser()
        return BankAccountDetails(
            accountNumber = account?.accountNumber.orEmpty(),
            ifscCode = account?.ifscCode.orEmpty(),
            bankName = account?.bankName.orEmpty(),
            address = "",
            proofDocument = account?.proofUrl.orEmpty(),
            proofStatus = account?.proofStatus ?: CmrStatus.NOT_UPLOADED,
            rejectionReason = account?.rejectReason.orEmpty(),
            userName = user?.userName.orEmpty(),
            mobileNo = user?.mobile.orEmpty()
        )
    }

    fun dispose() = disposables.clear()

    private companion object {
        const val PAGE_ID = "BANK"
        const val PREVIOUS_PAGE = "PAN"
        const val IFSC_LENGTH = 11
        val ACCOUNT_LENGTH = 9..18
    }
}
