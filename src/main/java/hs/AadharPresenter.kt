package hs

import ekyc.EkycRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import schedulers.RxSchedulers

/**
 * The documents step's Aadhaar section: the lead's identity documents load and are shown; a
 * typed Aadhaar number is checked as the lead types it.
 */
class AadharPresenter @Inject constructor(
    private val view: AadharView,
    private val repository: EkycRepository
) {
    private val disposables = CompositeDisposable()

    fun attach() {
        repository.documents().compose(RxSchedulers.applySchedulers())
            .subscribe({ view.onDocumentList(it.documents) }, { view.onDocumentUiModel(uistate.UiState.ErrorState(it)) })
            .addTo(disposables)
        view.observeSubmitEvents().skip(1).subscribe { view.validateAadhaarNumber() }.addTo(disposables)
    }

    fun detach() = disposables.clear()
}
