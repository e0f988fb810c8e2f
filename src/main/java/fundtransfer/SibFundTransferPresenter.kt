package fundtransfer

import analytics.AnalyticsEvents
import android.net.Uri
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import schedulers.RxSchedulers
import user.UserManager
import wk0.WebPageApi
import javax.inject.Inject

/**
 * Runs a partner bank customer's fund transfer dialog: once its views are set up it asks the server
 * for the transfer page's address, adds where the user came from, and closes the dialog on cancel.
 */
class SibFundTransferPresenter @Inject constructor(
    private val view: SibFundTransferView,
    private val sourceProvider: SourceProvider,
    private val api: WebPageApi,
    private val userManager: UserManager
) {

    private val disposables = CompositeDisposable()

    fun start() {
        view.getViewEvents().filter { it == AnalyticsEvents.ScreenLoaded }.take(1)
            .switchMap {
                api.page(PAGE_ID, userManager.clientCode()).map { Pair(withSource(it.url), it.token) }
                    .compose(RxSchedulers.toUiState())
            }.subscribe { view.showUiState(it) }.addTo(disposables)
        view.cancelButtonClicks().subscribe { view.dismissDialog() }.addTo(disposables)
    }

    fun stop() = disposables.clear()

    private fun withSource(url: String): String {
        val source = sourceProvider.getSource()
        return if (source.isEmpty()) url else Uri.parse(url).buildUpon().appendQueryParameter("source", source).build().toString()
    }

    companion object {
        const val PAGE_ID = "SibCustomerFundTransfer"
    }
}
