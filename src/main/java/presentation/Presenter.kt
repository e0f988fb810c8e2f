/*
 * Dashboard loads run on each refresh through switchMap, so a newer load replaces one still
 * running, and each successful load starts a calculator load. Calculations, item updates and
 * navigation clicks each go straight from a view stream to the repository, the view or the
 * navigator. All subscriptions share one CompositeDisposable, which start clears first.
 */
package presentation

import mfdashboard.UiEvent
import android.content.SharedPreferences
import com.calrirex.mobile.mutualfunddomain.MfRepository
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import model.InvestInMfData
import schedulers.RxSchedulers
import screen.ScreenNavigator
import uistate.UiState
import javax.inject.Inject

/**
 * The mutual-fund dashboard's presenter: loads the dashboard (again on each refresh) and then the
 * calculator, calculates the returns asked for, and opens the pages the dashboard's entries name.
 */
class Presenter @Inject constructor(
    private val view: InvestInMfContract,
    private val repository: MfRepository,
    private val navigator: ScreenNavigator,
    private val preferences: SharedPreferences
) {

    private val disposables = CompositeDisposable()

    fun start() {
        // Clearing first keeps a repeated start from leaving two subscriptions per stream.
        disposables.clear()
        disposables.add(
            view.observeRefreshes().map { Unit }.startWith(Unit)
                .switchMap { repository.dashboard().compose(RxSchedulers.toUiState<InvestInMfData>()) }
                .subscribe { state ->
                    view.renderInvestState(state)
                    // Runs after every success, so each refresh adds another calculator load.
                    if (state is UiState.SuccessState) loadCalculator()
                }
        )
        disposables.add(
            view.observeSubmitEvents()
                .switchMap { repository.calculate(it.input).compose(RxSchedulers.toUiState()) }
                .subscribe { view.renderCalculatorResult(it) }
        )
        // Updates render as success directly, with no loading state.
        disposables.add(view.observeItemUpdates().subscribe { view.renderItemUpdate(UiState.SuccessState(it)) })
        disposables.add(view.observeSectionSelections().subscribe { navigator.openScreen(it.pageId, it.args) })
        disposables.add(view.observeSearchViewClicks().subscribe { navigator.openScreen(SEARCH_PAGE) })
        disposables.add(view.observeProfileClicks().subscribe { navigator.openScreen(PROFILE_PAGE) })
        disposables.add(view.observeNotificationClicks().subscribe { navigator.openScreen(NOTIFICATION_PAGE) })
        disposables.add(view.observeCoachMarkClicks().subscribe {
            // The flag is saved before the reload. This reload sits outside the refresh stream, so
            // a refresh doesn't cancel it and its success doesn't load the calculator.
            preferences.edit().putBoolean(COACH_MARKS_KEY, true).apply()
            view.renderInvestState(UiState.LoadingState)
            disposables.add(repository.dashboard().compose(RxSchedulers.toUiState()).subscribe { view.renderInvestState(it) })
        })
    }

    private fun loadCalculator() {
        disposables.add(repository.calculatorDashboard().compose(RxSchedulers.toUiState()).subscribe { view.renderCalculatorState(it) })
    }

    fun dispose() = disposables.clear()

    companion object {
        const val SEARCH_PAGE = "mf_search"
        const val PROFILE_PAGE = "profile"
        const val NOTIFICATION_PAGE = "notification"
        const val COACH_MARKS_KEY = "investInMFCoachMarks"
    }
}
