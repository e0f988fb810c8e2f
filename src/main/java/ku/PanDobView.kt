package ku

import au.LoginType
import com.calrirex.login_ui.verifypan.VerifyUserPageData
import io.reactivex.Observable

/** The PAN/DOB second-factor screen as its presenter sees it. */
interface PanDobView {
    fun observeBackEvents(): Observable<PanDobUiEvent.Back>
    fun observeDobEvents(): Observable<PanDobUiEvent.VerifyDob>
    fun onLoginTypeSelected(loginType: LoginType)
    fun verifyUser(args: VerifyUserPageData)
}
