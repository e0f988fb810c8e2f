package mvp

import ekyc.EkycRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import schedulers.RxSchedulers
import uistate.UiState

/**
 * The older documents step (the live photo): the photo on record and what to capture are shown; upload
 * opens a live photo check where the lead is, and a passed check's photo is kept; proceed submits the
 * step and, when the server accepts it, opens the page it names; back opens the step before.
 */
class JetUploadDocumentPresenter @Inject constructor(
    private val view: JetUploadDocumentView,
    private val repository: EkycRepository
) {
    private val disposables = CompositeDisposable()
    private var nextPage = ""

    fun start() {
        repository.livePhoto().compose(RxSchedulers.toUiState()).subscribe(view::handleDocumentList).addTo(disposables)
        repository.userDetails().map { PREVIOUS_PAGE to (it.nextPage != PAGE_ID) }.compose(RxSchedulers.toUiState())
            .subscribe(view::handleHeaderState).addTo(disposables)
        view.observeUploadClicks().switchMap { repository.liveness(it).compose(RxSchedulers.toUiState()) }
            .subscribe(view::handleLivenessState).addTo(disposables)
        view.observeUploadSuccess().switchMap { repository.uploadLivePhoto(view.getRequestModel()).compose(RxSchedulers.toUiState()) }
            .subscribe(view::handleDocumentUpload).addTo(disposables)
        view.observeDeleteClicks().subscribe { view.showExitDialog() }.addTo(disposables)
        view.observeNextClicks().mergeWith(view.observeBackClicks()).switchMap {
            repository.submitDocuments().map { answers ->
                val answer = answers.first()
                nextPage = answer.nextScreen
                answer.status to answer.message
            }.compose(RxSchedulers.toUiState())
        }.subscribe(view::handleAadhaarState).addTo(disposables)
        view.observeSubmitEvents().filter { nextPage.isNotEmpty() }
            .subscribe { view.handleNavigation(UiState.SuccessState(nextPage)) }.addTo(disposables)
        view.observeHeaderBack().filter { it.isNotEmpty() }
            .subscribe { view.handleNavigation(UiState.SuccessState(it)) }.addTo(disposables)
    }

    fun detach() = disposables.clear()

    private companion object {
        const val PAGE_ID = "UPLOADDOCUMENT"
        const val PREVIOUS_PAGE = "CMRCOPY"
    }
}
