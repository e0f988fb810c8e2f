package upload

import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.portfolio.nonmofslportfolio.upload.preview.UploadPreviewPageData
import com.calrirex.mobile.portfoliodomain.PortfolioPages
import com.calrirex.mobile.portfoliodomain.PortfolioRepository
import com.calrirex.mobile.portfoliodomain.asUiState
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import uistate.UiState

/**
 * The upload page: "view templates" shows or hides the equity and fund choices, either choice or
 * the upload button without a file opens the file picker, the delete button drops the picked
 * file, and the upload button with one sends it; the holdings read from it open in the preview page.
 */
class UploadPresenter @Inject constructor(
    private val view: UploadView,
    private val repository: PortfolioRepository,
    private val activity: FragmentActivity
) {

    private val disposables = CompositeDisposable()

    fun start() {
        disposables.clear()
        view.resetUi()
        view.showEquitySection(false)
        view.templateClicks().subscribe { view.showEquitySection(it) }.addTo(disposables)
        Observable.merge(view.equityClicks(), view.mfClicks()).subscribe { view.openFilePicker() }.addTo(disposables)
        view.deleteClicks().subscribe { view.resetUi() }.addTo(disposables)
        view.uploadClicks().subscribe { if (view.hasAttachment()) upload() else view.openFilePicker() }.addTo(disposables)
    }

    private fun upload() {
        Observable.fromCallable { view.readSelectedFile() }
            .flatMap { (name, bytes) -> repository.uploadHoldings(name, bytes ?: ByteArray(0)) }
            .asUiState()
            .subscribe { state ->
                view.showUploadState(state)
                if (state is UiState.SuccessState) {
                    view.resetUi()
                    val (asset, holdings) = state.data
                    PortfolioPages.open(activity, PortfolioPages.UPLOAD_PREVIEW, PortfolioPages.PREVIEW_DATA to UploadPreviewPageData(asset, holdings))
                }
            }
            .addTo(disposables)
    }
}
