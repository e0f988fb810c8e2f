package neft

import analytics.AnalyticsEvents
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import model.NeftUiModel
import payment.EncryptedRequest
import uistate.UiState

/** The account-opening NEFT/IMPS page as its presenter sees it. */
interface EKycNeftImpsView {

    val analyticsEvents: PublishSubject<AnalyticsEvents>

    fun render(uiModel: UiState<NeftUiModel>)

    fun observeAccountCopy(): Observable<Unit>

    fun observeIfscCopy(): Observable<Unit>

    fun getAccountNumberInput(): String

    fun getRemarkText(): String

    fun getNeftDetails(): EncryptedRequest

    fun onCopyRequested(strText: String, strDispMsg: String)

    companion object {
        /** The argument that carries the client's bank as JSON. */
        fun bankDataKey() = "bankData"
    }
}
