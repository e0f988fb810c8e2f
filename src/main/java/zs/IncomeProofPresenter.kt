package zs

import ekyc.EkycRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import schedulers.RxSchedulers
import uistate.UiState

/**
 * The income proof section. The proofs offered and the one given load first. A tapped proof is
 * chosen; upload without a chosen proof shows the list's error, else opens the camera/gallery
 * sheet, and the copy taken is uploaded under the chosen proof. Delete asks first, then drops the
 * copy. Skip tells the server the lead gives none.
 */
class IncomeProofPresenter @Inject constructor(
    private val view: IncomeProofView,
    private val repository: EkycRepository
) {
    private val disposables = CompositeDisposable()

    fun start() {
        repository.incomeProof().compose(RxSchedulers.applySchedulers()).subscribe(view::onIncomeProofLoaded) { view.onUploadResult(UiState.ErrorState(it)) }.addTo(disposables)
        view.uploadEvents().subscribe {
            view.selectItem(it.name, it.isSelected, it.position, it.items)
            view.setDropdownErrorVisible(false)
        }.addTo(disposables)
        view.uploadButtonClicks().mergeWith(view.fileClicks()).subscribe {
            val chosen = view.hasSelectedIncomeProof()
            view.setDropdownErrorVisible(!chosen)
            if (chosen) view.openUploadSheet()
        }.addTo(disposables)
        view.sheetSubmitEvents()
            .switchMap { repository.uploadIncomeProof(view.getSelectedDocumentType(), it.uri).compose(RxSchedulers.toUiState()) }
            .subscribe(view::onUploadResult).addTo(disposables)
        view.deleteClicks().subscribe { view.showExitDialog() }.addTo(disposables)
        view.uploadResults()
            .switchMap { repository.deleteIncomeProof().compose(RxSchedulers.toUiState()) }
            .subscribe(view::onDeleteResult).addTo(disposables)
        view.skipClicks()
            .switchMap { repository.skipIncomeProof().compose(RxSchedulers.toUiState()) }
            .subscribe(view::onSkipResult).addTo(disposables)
    }

    fun onDestroy() = disposables.clear()
}
