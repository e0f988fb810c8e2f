/*
 * Requests the scheme's detail rows from the repository on each load call and passes every UiState
 * it emits to the view until detach clears the subscription.
 */
package pmsdetail

import android.os.Bundle
import com.calrirex.mobile.portfoliodomain.PortfolioRepository
import com.calrirex.mobile.portfoliodomain.asUiState
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/** Loads the facts of the scheme named by the page's "id" argument. */
class PmsDetailPresenter @Inject constructor(
    private val view: PmsDetailView,
    private val repository: PortfolioRepository,
    private val args: Bundle
) {

    private val disposables = CompositeDisposable()

    fun load() {
        // A missing "id" argument becomes an empty string, which is still sent to the repository.
        repository.pmsDetail(args.getString("id").orEmpty()).asUiState().subscribe { view.render(it) }.addTo(disposables)
    }

    fun detach() = disposables.clear()
}
