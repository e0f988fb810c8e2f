/*
 * Merges one immediate trigger with the view's refreshes; switchMap drops a load still running
 * when a new trigger comes, and each UiState goes to render. A tapped scheme opens the detail page
 * with its name and id as arguments.
 */
package pmslist

import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.portfoliodomain.PortfolioRepository
import com.calrirex.mobile.portfoliodomain.asUiState
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import pmsmodel.PmsUiState
import com.calrirex.mobile.portfoliodomain.PortfolioPages
import uistate.UiState

/**
 * Loads the customer's PMS schemes when attached and on each pull to refresh; a tapped scheme
 * opens its detail page.
 */
class PmsPresenter @Inject constructor(
    private val view: PmsView,
    private val repository: PortfolioRepository,
    private val activity: FragmentActivity
) {

    private val disposables = CompositeDisposable()

    fun attach() {
        // Observable.just(Unit) fires the first load at attach, before any pull.
        Observable.merge(Observable.just(Unit), view.refreshes())
            .switchMap { load() }
            .subscribe { view.render(it) }
            .addTo(disposables)
        view.uiEvents()
            .subscribe { PortfolioPages.open(activity, PortfolioPages.PMS_DETAIL, "schemeName" to it.scheme.name, "id" to it.scheme.id) }
            .addTo(disposables)
    }

    /**
     * The count is the list's size, and the header shows only when there is at least one scheme.
     */
    private fun load(): Observable<UiState<PmsUiState>> =
        repository.pmsSchemes().map { PmsUiState(it, it.size, it.isNotEmpty()) }.asUiState()

    fun detach() = disposables.clear()
}
