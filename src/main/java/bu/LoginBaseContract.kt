package bu

import au.LoginType
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The login host as its presenter sees it. */
interface LoginBaseContract {
    fun getLoginClicks(): Observable<UiEvent.LoginClick>

    fun getBackEvents(): Observable<UiEvent.BackClick>

    fun getLoginTypeRelay(): PublishSubject<LoginType>

    fun onRetry()

    fun getRow1ActionClicks(): Observable<Unit>

    fun getRow2ActionClicks(): Observable<Unit>

    /** The screen the first row's button opens. */
    fun getSelectedLoginType(): LoginType

    fun onCustomerSelected(customerLogin: LoginType.CustomerLogin)

    fun onLoginTypeChanged(loginType: LoginType)
}
