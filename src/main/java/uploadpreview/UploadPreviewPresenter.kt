/*
 * Reads the preview data from the page's arguments, parses its holdings once, shows them, and
 * submits that same list on each submit click, rendering the submit's progress.
 */
package uploadpreview

import android.os.Bundle
import com.calrirex.mobile.portfolio.nonmofslportfolio.upload.preview.UploadPreviewPageData
import com.calrirex.mobile.portfoliodomain.PortfolioPages
import com.calrirex.mobile.portfoliodomain.PortfolioRepository
import com.calrirex.mobile.portfoliodomain.asUiState
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/** Shows the holdings read from the uploaded file (the page's argument) and submits them on the submit button. */
class UploadPreviewPresenter @Inject constructor(
    private val view: UploadPreviewView,
    private val repository: PortfolioRepository,
    private val args: Bundle
) {

    private val disposables = CompositeDisposable()

    fun start() {
        disposables.clear()
        // Without this argument the page shows nothing and wires up no clicks.
        val data = args.getParcelable<UploadPreviewPageData>(PortfolioPages.PREVIEW_DATA) ?: return
        val holdings = repository.parseHoldings(data.holdings)
        view.showPreviewItems(holdings)
        // `switchMap` drops a running submit's states when the button is tapped again, so only the
        // latest submit renders.
        view.submitClicks()
            .switchMap { repository.submitHoldings(data.asset, holdings).asUiState() }
            .subscribe { view.renderSubmitState(it) }
            .addTo(disposables)
    }
}
