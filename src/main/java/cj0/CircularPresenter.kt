package cj0

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import javax.inject.Inject
import reportsapi.ReportsApi
import rx.toUiState
import user.UserManager

/** The broker's circulars; a circular chosen is sent to the client's email. A page that has its rows keeps them. */
class CircularPresenter @Inject constructor(
    private val view: CircularView,
    private val api: ReportsApi,
    private val userManager: UserManager
) {
    private val disposables = CompositeDisposable()

    fun load() {
        disposables.clear()
        if (!view.hasData()) api.circulars(userManager.clientCode()).toUiState().subscribe(view::showUiModel).addTo(disposables)
        view.observeItemClicks().concatMap { circular ->
            api.email(userManager.clientCode(), mapOf("report" to "circular", "id" to circular.id)).map { it.message }.toUiState()
        }.subscribe(view::showError).addTo(disposables)
    }

    fun detach() = disposables.clear()
}
