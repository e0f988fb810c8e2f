/*
 * Wires each ProfileView stream straight to a view call or a screen name. start adds every
 * subscription to one CompositeDisposable and stop clears it, so each start should follow a stop,
 * or every stream would be handled twice.
 */
package bf0

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import schedulers.RxSchedulers
import screen.ScreenNavigator
import user.UserManager

/**
 * Loads the profile into [view], opens and closes its sections, dials the adviser, and opens the
 * pages its links name: change password, segment activation, settings and the profile update pages.
 */
class ProfilePresenter @Inject constructor(
    private val view: ProfileView,
    private val api: ProfileApi,
    private val userManager: UserManager,
    private val navigator: ScreenNavigator
) {
    /**
     * clear, unlike dispose, leaves the container usable, so the next start can add to it again.
     */
    private val disposables = CompositeDisposable()

    fun start() {
        // The profile is fetched once per start, and render gets it wrapped in UiState.
        api.profile(userManager.clientCode()).compose(RxSchedulers.toUiState()).subscribe(view::render).addTo(disposables)
        view.observeAdviserMobileClicks().subscribe(view::dialNumber).addTo(disposables)
        view.observeAdviserDetailsVisible().subscribe(view::setAdviserDetailsVisible).addTo(disposables)
        view.observePersonalDetailsVisible().subscribe(view::setPersonalDetailsVisible).addTo(disposables)
        view.observeTradingDetailsVisible().subscribe(view::setTradingDetailsVisible).addTo(disposables)
        view.observeChangePasswordClicks().subscribe { navigator.openScreen(CHANGE_PASSWORD) }.addTo(disposables)
        // Only true emissions open segment activation; false ones are dropped.
        view.observeOptionTradingClicks().filter { it }.subscribe { navigator.openScreen(SEGMENT_ACTIVATION) }.addTo(disposables)
        view.observeSettingsClicks().subscribe { navigator.openScreen(SETTINGS) }.addTo(disposables)
        // Only the exact string "Personal" opens UpdateProfile; any other value, including one
        // with different case, opens EModification.
        view.observeEditClicks().subscribe { navigator.openScreen(if (it == "Personal") UPDATE_PROFILE else E_MODIFICATION) }.addTo(disposables)
    }

    fun stop() = disposables.clear()

    companion object {
        const val CHANGE_PASSWORD = "ChangePassword"
        const val SEGMENT_ACTIVATION = "SegmentActivation"
        const val SETTINGS = "settings"
        const val UPDATE_PROFILE = "UpdateProfile"
        const val E_MODIFICATION = "EModification"
    }
}
