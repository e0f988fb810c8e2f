package neft

import analytics.AnalyticsEvents
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import model.NeftUiModel
import payment.EncryptedRequest
import uistate.UiState

/** The trading NEFT/IMPS page as its presenter sees it. */
interface NeftImpsView {

    val analyticsEvents: PublishSubject<AnalyticsEvents>

    fun onUiStateChanged(uiModel: UiState<NeftUiModel>)

    fun observeAccountCopyClicks(): Observable<Unit>

    fun observeIfscCopyClicks(): Observable<Unit>

    fun getAccountNumber(): String

    fun getRemarks(): String

    fun getTransferData(): EncryptedRequest

    fun onCopyDetails(strText: String, strDispMsg: String)

    companion object {
        /** The argument that carries the client's bank as JSON. */
        fun bankDataKey() = EKycNeftImpsView.bankDataKey()
    }
}
