package fj0

import android.os.Bundle
import com.calrirex.mobile.core.PageNavigator
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import javax.inject.Inject
import presentation.Presenter
import reportsapi.ReportsApi
import rx.toUiState
import user.UserManager

/**
 * The ledger of each segment; a segment chosen opens its ledger lines, the menu's notifications the
 * notifications page. A page that has its rows keeps them.
 */
class LedgerPresenter @Inject constructor(
    private val view: LedgerView,
    private val api: ReportsApi,
    private val userManager: UserManager,
    private val navigator: PageNavigator
) {
    private val disposables = CompositeDisposable()

    fun load() {
        disposables.clear()
        view.itemSelections.subscribe { navigator.open(LEDGER_DETAILS, Bundle().apply { putString("segment", it.segment) }) }
            .addTo(disposables)
        view.notificationEvents.subscribe { navigator.open(Presenter.NOTIFICATION_PAGE, Bundle()) }.addTo(disposables)
        if (!view.hasData()) api.ledger(userManager.clientCode()).toUiState().subscribe(view::showUiModel).addTo(disposables)
    }

    fun detach() = disposables.clear()

    companion object {
        const val LEDGER_DETAILS = "ledger_details"
    }
}
