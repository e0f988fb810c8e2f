package dashboard

import android.content.SharedPreferences
import com.calrirex.mobile.insta_option_ui.api.InstaRepository
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import mapper.InstaUiMapper
import potdata.FreeOptionData
import potdata.PotDetailsModel
import schedulers.RxSchedulers
import uistate.UiState
import user.UserManager

/**
 * Loads the option dashboard and answers its events: a refresh or a pro-mode switch loads it
 * again, activating options (after the user is validated and confirms) records it on the server
 * and on the user, a pot category is selected, a prediction is asked for, a ready-made strategy
 * opens its page, the trades summary opens the trades list, the search row opens the option search and a custom
 * option card opens the custom strategy on its underlying.
 */
class InstaDashboardPresenter @Inject constructor(
    private val view: InstaDashboardView,
    private val repository: InstaRepository,
    private val mapper: InstaUiMapper,
    private val userManager: UserManager,
    private val preferences: SharedPreferences,
    private val navigator: InstaNavigator
) {
    private val disposables = CompositeDisposable()
    private var model: PotDetailsModel? = null

    private fun proMode() = preferences.getBoolean(PRO_MODE, false)

    fun loadDashboard() {
        disposables.add(view.proModeToggleEvents().subscribe {
            preferences.edit().putBoolean(PRO_MODE, it.isOn).apply()
        })
        disposables.add(
            Observable.merge(view.refreshEvents().map { Unit }, view.getRefreshSignal(), view.proModeToggleEvents().map { Unit })
                .startWith(Unit)
                .switchMap { repository.dashboard(proMode()).compose(RxSchedulers.toUiState()) }
                .subscribe { state ->
                    state.onSuccess { loaded(it) }
                    view.renderRefresh(state)
                }
        )
        disposables.add(view.activateEvents().subscribe { event ->
            if (event is FreeOptionsPotDetailEvent.ActivateOption) activate() else view.validateEvent(event)
        })
        disposables.add(view.megaOptionEvents().subscribe { view.validateEvent(it) })
        disposables.add(view.validatedEvents().subscribe { onValidated(it.parent) })
        disposables.add(view.freeOptionEvents().subscribe { event ->
            view.setSelection(event.category.symbol, event.position)
            model?.categories?.let { view.renderFreeOptions(UiState.SuccessState(it.data to event.category.symbol), true) }
        })
        disposables.add(view.openTradeEvents().subscribe { navigator.openTrades() })
        disposables.add(view.searchEvents().subscribe { navigator.openSearch() })
        disposables.add(view.customOptionEvents().subscribe { navigator.openCustomStrategy(it.category) })
        disposables.add(view.marketPredictionEvents()
            .switchMap { prediction(it.symbol) }
            .subscribe { view.renderMarketPredictionUpdate(it) })
    }

    private fun loaded(data: PotDetailsModel) {
        model = data
        val symbol = data.categories?.data?.list?.firstOrNull()?.symbol ?: return
        disposables.add(prediction(symbol).subscribe { view.renderMarketPrediction(it) })
    }

    private fun prediction(symbol: String) = repository.prediction(symbol)
        .map { it to listOf(mapper.scrip(it.exchangeCode, it.scripCode)) }
        .compose(RxSchedulers.toUiState())

    private fun onValidated(parent: FreeOptionsPotDetailEvent) {
        when (parent) {
            is FreeOptionsPotDetailEvent.ActivateClicked -> view.showActivateOptions()
            is FreeOptionsPotDetailEvent.MegaOptionClicked -> navigator.openStrategy(parent.strategy.id)
            else -> Unit
        }
    }

    /** Records the activation on the server, then on the user, and shows the dashboard for it. */
    private fun activate() {
        disposables.add(
            repository.activate()
                .map { it.get("activated")?.asBoolean == true }
                .flatMap { activated -> repository.dashboard(proMode()).map { activated to it } }
                .compose(RxSchedulers.toUiState())
                .subscribe { state ->
                    state.onSuccess { (activated, _) ->
                        userManager.user?.let { userManager.updateUser(it.copy(details = it.details.copy(isProUser = activated))) }
                    }
                    view.renderUserUpdate(when (state) {
                        is UiState.SuccessState -> UiState.SuccessState(state.data.second)
                        is UiState.ErrorState -> UiState.ErrorState(state.error)
                        else -> UiState.LoadingState
                    })
                }
        )
    }

    fun release() = disposables.clear()

    private companion object {
        const val PRO_MODE = "instapromode"
    }
}
