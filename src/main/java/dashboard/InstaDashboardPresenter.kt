package dashboard

import android.content.SharedPreferences
import com.calrirex.mobile.insta_option_ui.api.InstaRepository
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import mapper.InstaUiMapper
import orderconfirm.OrderConfirmData
import potdata.FreeOptionData
import potdata.PotDetailsModel
import schedulers.RxSchedulers
import uistate.UiState
import user.UserManager

/**
 * Loads the option dashboard and answers its events: a refresh or a pro-mode switch loads it
 * again, activating options (after the user is validated and confirms) records it on the server
 * and on the user, a pot category is selected, a prediction is asked for, and a ready-made
 * strategy opens the order preview for one lot.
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
            is FreeOptionsPotDetailEvent.MegaOptionClicked -> disposables.add(
                repository.strategy(parent.strategy.id, 1)
                    .map { detail ->
                        Triple(detail.lots, detail.requiredFunds to mapper.toPreview(detail),
                            OrderConfirmData(detail.name, "dashboard", "ready-made"))
                    }
                    .compose(RxSchedulers.toUiState())
                    .subscribe { view.renderOrderPreview(it) }
            )
            else -> Unit
        }
    }

    /** Records the activation on the server, then on the user, and shows the dashboard for it. */
    private fun activate() {
        disposables.add(
            repository.activate()
                .doOnNext {
                    val user = userManager.user ?: return@doOnNext
                    userManager.updateUser(user.copy(details = user.details.copy(isProUser = it.get("activated")?.asBoolean == true)))
                }
                .flatMap { repository.dashboard(proMode()) }
                .compose(RxSchedulers.toUiState())
                .subscribe { view.renderUserUpdate(it) }
        )
    }

    fun release() = disposables.clear()

    private companion object {
        const val PRO_MODE = "instapromode"
    }
}
