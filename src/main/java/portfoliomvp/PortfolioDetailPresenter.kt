package portfoliomvp

import com.calrirex.mobile.mutualfund.quote.details.MFQuoteDetailRepository
import io.reactivex.disposables.CompositeDisposable
import schedulers.RxSchedulers
import javax.inject.Inject

/** Loads the scheme's portfolio: its assets by class and by sector, and its holdings. */
class PortfolioDetailPresenter @Inject constructor(
    private val view: PortfolioDetailView,
    private val repository: MFQuoteDetailRepository
) {

    private val disposables = CompositeDisposable()

    fun start() {
        disposables.clear()
        disposables.add(repository.forScheme(view.isin, repository::portfolio).compose(RxSchedulers.toUiState()).subscribe { view.renderUiModel(it) })
    }

    fun detach() = disposables.clear()
}
