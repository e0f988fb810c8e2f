/*
 * Drives the portfolio start page in two stages. load asks for the section list and reports
 * loading, success or error to the view. The view's load events then fetch the data of the
 * sections they name, and its navigation events open pages. The event subscriptions and every
 * sections request share one CompositeDisposable, which detach clears.
 */
package l30

import io.reactivex.disposables.CompositeDisposable
import schedulers.RxSchedulers
import screen.ScreenNavigator
import uistate.UiState
import user.UserManager
import javax.inject.Inject

/**
 * Loads the portfolio start page: first its sections, then, when the page asks for them, the data
 * of those sections; opens the pages the page asks for.
 */
class PortfolioDay0Presenter @Inject constructor(
    private val view: PortfolioView,
    private val api: PortfolioDay0Api,
    private val userManager: UserManager,
    private val navigator: ScreenNavigator
) {
    private val disposables = CompositeDisposable()

    fun load() {
        val clientCode = userManager.clientCode()
        // An empty set means the events are not yet subscribed, so a repeated load does not
        // subscribe them twice. After detach they are subscribed again, with the client code read
        // at that time.
        if (disposables.size() == 0) subscribeEvents(clientCode)
        view.onSectionsState(UiState.LoadingState)
        disposables.add(
            api.sections(clientCode)
                .subscribeOn(RxSchedulers.DEFAULT.io)
                .observeOn(RxSchedulers.DEFAULT.main)
                .subscribe({ view.onSectionsState(UiState.SuccessState(it)) }, { view.onSectionsState(UiState.ErrorState(it)) })
        )
    }

    private fun subscribeEvents(clientCode: String) {
        // switchMapSingle drops a data request still running when a newer load event arrives, and
        // errors become ErrorState so the stream stays alive. Keys are joined with commas:
        // sections with keys a and b send "a,b".
        disposables.add(view.observeLoadEvents().switchMapSingle { event ->
            api.data(clientCode, event.sections.joinToString(",") { it.key })
                .subscribeOn(RxSchedulers.DEFAULT.io)
                .observeOn(RxSchedulers.DEFAULT.main)
                .map<UiState<h10.QuoteNewsBinding>> { UiState.SuccessState(it) }
                .onErrorReturn { UiState.ErrorState(it) }
        }.subscribe { view.onDataState(it) })
        disposables.add(view.observeNavigationEvents().subscribe { navigator.openScreen(it.target.pageId) })
    }

    /**
     * clear keeps the set usable, so the next load subscribes afresh.
     */
    fun detach() = disposables.clear()
}
