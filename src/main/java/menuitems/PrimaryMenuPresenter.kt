/*
 * load starts three subscriptions, the settings fetch, the save flow and the close handler, and
 * stop clears them so load can run again. The fetch keeps the server's menu codes on the user and
 * hands the bottom-menu choices to the view, or renders an error with no menus. A Proceed click or
 * a Save event reads the ticked items at that moment, posts their codes, and renders loading, then
 * success or error. switchMap drops an earlier save still running, and codes are kept on the user
 * only after a successful save.
 */
package menuitems

import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.settings.SettingsApi
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import javax.inject.Inject
import schedulers.RxSchedulers
import uistate.UiState
import user.Permissions
import user.UserManager

/**
 * Loads the bottom menu's items and the user's picks (kept as the user's permission codes) into
 * [view]; Save, or Save from the unsaved-changes question, keeps the picks on the server and then
 * as the user's own; closing leaves the page.
 */
class PrimaryMenuPresenter @Inject constructor(
    private val view: PrimaryMenuView,
    private val api: SettingsApi,
    private val userManager: UserManager,
    private val host: FragmentActivity
) {
    private val disposables = CompositeDisposable()

    fun load() {
        api.settings(userManager.clientCode()).map { it.checked() }
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ answer ->
                keep(answer.menuCodes.orEmpty())
                view.setupMenus(answer.bottomMenu.orEmpty())
            }, { view.render(UiState.ErrorState(it), emptyList()) })
            .addTo(disposables)

        Observable.merge(view.proceedClicks(), view.saveEvents().map { })
            .switchMap {
                // Read when the save is triggered, so ticks made later don't change this request's
                // codes.
                val menus = view.getCurrentMenuItems().filter { it.dto.isSelected }
                val codes = menus.map { it.dto.code }
                api.saveMenu(userManager.clientCode(), mapOf("codes" to codes)).map { it.checked() }
                    .map<UiState<String>> { UiState.SuccessState(it.message.orEmpty()) }
                    .onErrorReturn { UiState.ErrorState(it) }
                    .compose(RxSchedulers.applySchedulers())
                    .startWithItem(UiState.LoadingState)
                    .map { Triple(it, menus, codes) }
            }
            .subscribe { (state, menus, codes) ->
                if (state is UiState.SuccessState) keep(codes)
                view.render(state, menus)
            }.addTo(disposables)

        view.closeEvents().subscribe { host.finish() }.addTo(disposables)
    }

    fun stop() = disposables.clear()

    private fun keep(codes: List<String>) {
        // Nothing is kept when there is no user; missing permissions start from a default
        // Permissions.
        val user = userManager.user ?: return
        val permissions = (user.details.permissions ?: Permissions()).copy(codes = codes)
        userManager.updateUser(user.copy(details = user.details.copy(permissions = permissions)))
    }
}
