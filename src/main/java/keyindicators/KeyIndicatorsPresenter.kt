/*
 * Fetches the address of the key indicators page for one scrip and pushes it to the view, first as
 * loading, then as success or error.
 */
package keyindicators

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Named
import quotedata.QuoteRepository
import uistate.UiState

/** Finds the key indicators page of the scrip the screen was opened with ([exchangeCode], [scripCode]). */
class KeyIndicatorsPresenter @Inject constructor(
    private val view: KeyIndicatorsView,
    private val repository: QuoteRepository,
    @Named("exchangeCode") private val exchangeCode: Int,
    @Named("scripCode") private val scripCode: Int
) {
    private val disposables = CompositeDisposable()

    fun loadData() {
        // Loading is shown before subscribing, so the view has a state at once while the request
        // waits on the io scheduler.
        view.showUrl(UiState.LoadingState)
        // The request runs on an io thread and its result comes back on the main thread, where the
        // view may be touched. A failure becomes an error state rather than going to RxJava's
        // global error handler.
        repository.keyIndicatorsUrl(exchangeCode, scripCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.showUrl(UiState.SuccessState(it)) }, { view.showUrl(UiState.ErrorState(it)) })
            .addTo(disposables)
    }

    /**
     * clear disposes of a running request, and the presenter can still be loaded again afterwards.
     */
    fun detach() = disposables.clear()
}
