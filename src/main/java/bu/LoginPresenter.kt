package bu

import au.LoginType
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import navigator.LoginNavigator
import user.UserManager

/**
 * Runs the login host: the rows' buttons open their screens, going back drops a pending second
 * factor and shows customer login, and a finished login goes on to the home page.
 */
class LoginPresenter @Inject constructor(
    private val view: LoginBaseContract,
    private val userManager: UserManager,
    private val navigator: LoginNavigator
) {
    private val disposables = CompositeDisposable()

    fun start() {
        view.getRow1ActionClicks().subscribe { view.onLoginTypeChanged(view.getSelectedLoginType()) }.addTo(disposables)
        view.getRow2ActionClicks().subscribe { view.onLoginTypeChanged(LoginType.OpenAccount()) }.addTo(disposables)
        view.getBackEvents().subscribe {
            userManager.setPendingLogin(null)
            view.onCustomerSelected(LoginType.CustomerLogin())
        }.addTo(disposables)
        view.getLoginClicks().subscribe { navigator.openHome() }.addTo(disposables)
    }

    fun release() = disposables.clear()
}
