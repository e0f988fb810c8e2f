package com.calrirex.mobile.settings

import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import javax.inject.Inject
import menu.MenuPreferences
import schedulers.RxSchedulers
import screen.ScreenNavigator
import spinnerutils.SpinnerPredicates
import uistate.UiState
import user.Language
import user.UserManager
import user.UserPermissions

/**
 * Loads the user's settings and the page's choices into [view] and keeps the user's copy in
 * [UserManager]; asks for a limit when one is tapped; opens the bottom-menu editor; keeps a BO-confirmation or language change on
 * the server at once; on back with unsaved changes saves the page's settings and, once the server
 * has kept them, keeps their start-up page as the device's and closes the page.
 */
class SettingsPresenter @Inject constructor(
    private val view: SettingsView,
    private val api: SettingsApi,
    private val userManager: UserManager,
    private val host: FragmentActivity,
    private val navigator: ScreenNavigator,
    private val preferences: SharedPreferences
) {
    private val disposables = CompositeDisposable()

    fun start() {
        api.settings(userManager.clientCode()).map { it.checked() }.asUiState().subscribe { state ->
            state.onSuccess { answer ->
                keep(answer.settings)
                val pageData = SettingsPageData(
                    answer.languages.orEmpty(), answer.startUpScreens.orEmpty(), answer.orderLifeTypes.orEmpty(), answer.settings
                )
                view.bindPageData(pageData, answer.bottomMenu.orEmpty())
            }
            view.onStateChanged(state.mapTo { it.message.orEmpty() })
        }.addTo(disposables)

        Observable.merge(
            listOf(view.observeFnoClicks(), view.observeCashClicks(), view.observeCommodityClicks(), view.observeCurrencyClicks(), view.observeMaxOrderClicks())
        ).subscribe(view::showInputDialog).addTo(disposables)
        view.observeTradeConfirm().subscribe(view::saveTradeConfirmation).addTo(disposables)
        view.observeRetainQtyToggle().subscribe(view::saveRetainQty).addTo(disposables)
        view.observeFingerPrintCallback().subscribe { view.onFingerPrintSwitch(it.enabled) }.addTo(disposables)
        view.observeClearCacheClicks().subscribe { view.clearCache() }.addTo(disposables)
        view.observeLogoutClicks().subscribe { view.showLogoutDialog() }.addTo(disposables)
        view.observePrimaryMenuClicks().subscribe { navigator.openScreen(PRIMARY_MENU) }.addTo(disposables)

        // The switch's first value is the one the page was opened with, not a change.
        view.observeBoConfirmation().skip(1)
            .filter { stored()?.boConfirmation != it }
            .switchMap { checked -> save(stored()?.copy(boConfirmation = checked)).map { state -> state.mapTo { "" } } }
            .subscribe(view::onStateChanged).addTo(disposables)

        view.observeLanguageSelection().filter(SpinnerPredicates.VALID_SELECTION)
            .map { view.getSelectedLanguage()!! }
            .filter { !it.languageCode.equals(stored()?.currentLanguage?.code, ignoreCase = true) }
            .switchMap { language ->
                api.saveLanguage(userManager.clientCode(), mapOf("languageCode" to language.languageCode)).map { it.checked() }.asUiState()
                    .doOnNext { state -> state.onSuccess { keep(stored()?.copy(currentLanguage = Language(language.languageCode))) } }
                    .map { state -> state.mapTo { it.message.orEmpty() } to language }
            }
            .subscribe(view::onLanguageChanged).addTo(disposables)

        view.observeSettingEvents().switchMap {
            val settings = view.buildSettingsData()
            if (settings == null || settings == stored()) {
                host.finish()
                Observable.empty<UiState<UserPermissions>>()
            } else save(settings)
        }.subscribe { state ->
            view.onBlockingState(state)
            if (state is UiState.SuccessState) host.finish()
        }.addTo(disposables)
    }

    fun stop() = disposables.clear()

    companion object {
        /** The bottom-menu editor's page id. */
        const val PRIMARY_MENU = "primary_menu"
    }

    /** Keeps [settings] on the server and, once kept, as the user's own; nothing to keep when there are none. */
    private fun save(settings: UserPermissions?): Observable<UiState<UserPermissions>> =
        if (settings == null) Observable.empty()
        else api.save(userManager.clientCode(), settings).map { it.checked().settings ?: settings }.asUiState()
            .doOnNext { state -> state.onSuccess { keep(it); MenuPreferences.keepStartupScreen(preferences, it.portfolioLanding) } }

    private fun stored(): UserPermissions? = userManager.user?.details?.settings

    private fun keep(settings: UserPermissions?) {
        val user = userManager.user ?: return
        userManager.updateUser(user.copy(details = user.details.copy(settings = settings)))
    }

    private fun <T : Any> Observable<T>.asUiState(): Observable<UiState<T>> =
        map<UiState<T>> { UiState.SuccessState(it) }.onErrorReturn { UiState.ErrorState(it) }
            .compose(RxSchedulers.applySchedulers()).startWithItem(UiState.LoadingState)

    private fun <T, R> UiState<T>.mapTo(block: (T) -> R): UiState<R> = when (this) {
        is UiState.SuccessState -> UiState.SuccessState(block(data))
        is UiState.ErrorState -> UiState.ErrorState(error)
        else -> UiState.LoadingState
    }
}
