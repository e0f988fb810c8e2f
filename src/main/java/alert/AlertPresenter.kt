/*
 * Fetches the alert page's address for the user's client code, appends any exchange and scrip
 * codes found in the arguments as query parameters, and hands the result to the view as a UiState.
 */
package alert

import android.net.Uri
import android.os.Bundle
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import schedulers.RxSchedulers
import user.UserManager
import wk0.WebPageApi
import javax.inject.Inject

/** Asks the server for the user's alert page, for the scrip the page's arguments name when they name one. */
class AlertPresenter @Inject constructor(
    private val view: AlertView,
    private val api: WebPageApi,
    private val userManager: UserManager,
    private val args: Bundle
) {

    private val disposables = CompositeDisposable()

    fun load() {
        api.page(PAGE_ID, userManager.clientCode()).map { page ->
            Uri.parse(page.url).buildUpon().apply {
                // Each key present becomes a parameter under the same name, so scripCode 500 adds
                // scripCode=500; a missing key is skipped.
                SCRIP_ARGS.forEach { key -> args.get(key)?.let { appendQueryParameter(key, it.toString()) } }
            }.build().toString()
        }.compose(RxSchedulers.toUiState()).subscribe { view.renderUiModel(it) }.addTo(disposables)
    }

    fun detach() = disposables.clear()

    companion object {
        const val PAGE_ID = "setAlert"
        private val SCRIP_ARGS = listOf("exchangeCode", "scripCode")
    }
}
