package ku

import au.LoginType
import com.calrirex.login_ui.verifypan.VerifyUserPageData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import navigator.LoginNavigator

/**
 * The PAN/DOB second factor: the verify dialog checks the PAN or date of birth and authorizes the
 * login, which then goes on to the home page; going back shows customer login.
 */
class PanDobPresenter @Inject constructor(
    private val view: PanDobView,
    private val args: VerifyUserPageData,
    private val navigator: LoginNavigator
) {
    private val disposables = CompositeDisposable()

    fun start() {
        view.observeDobEvents().subscribe { navigator.openHome() }.addTo(disposables)
        view.observeBackEvents().subscribe { view.onLoginTypeSelected(LoginType.CustomerLogin()) }.addTo(disposables)
        view.verifyUser(args)
    }

    fun onDestroy() = disposables.clear()
}
