package performance

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import uistate.UiState
import javax.inject.Inject

/** Loads how the broker's advice calls have done and hands it to the page: loading, then the sections or the failure. */
class PortfolioPerformancePresenter @Inject constructor(
    private val view: PortfolioPerformanceView,
    private val api: PortfolioPerformanceApi
) {
    private val disposables = CompositeDisposable()

    fun load() {
        view.render(UiState.LoadingState)
        disposables.add(api.performance().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.render(UiState.SuccessState(it)) }, { view.render(UiState.ErrorState(it)) }))
    }

    fun detach() = disposables.clear()
}
