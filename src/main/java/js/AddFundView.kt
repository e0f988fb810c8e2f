package js

import analytics.AnalyticsEvents
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import nr.FundChipsResponse
import uistate.UiState
import xs.BuildRequest
import xs.ProfileData
import xs.SubmitResult

/** The add-funds sheet of the congratulations page as its presenter sees it. */
interface AddFundView {
    fun observeFetchEvents(): Observable<AddFundEvent.Fetch>
    fun observeFundEvents(): Observable<AddFundEvent.Fund>
    fun observeDataEvents(): Observable<AddFundEvent.Data>
    fun observeSubmitEvents(): Observable<AddFundEvent.Submit>
    fun observeChipEvents(): Observable<AddFundEvent.Chip>
    fun proceedClicks(): Observable<Unit>

    fun renderChips(uiModel: UiState<FundChipsResponse>)
    fun renderFundError(uiModel: UiState<String>)
    fun renderProfile(uiModel: UiState<ProfileData>)
    fun renderSubmitResult(uiModel: UiState<SubmitResult>)
    fun onDataJsonReceived(strResult: String)

    /** Adds a tapped suggested [amount] to the amount in the field. */
    fun onAmountChanged(amount: String)
    fun getAmountValue(): Int
    fun buildRequestModel(): BuildRequest
    fun getStateStream(): PublishSubject<AnalyticsEvents>
    fun shouldKeepOpen(): Boolean
}
