package contract

import com.calrirex.mobile.coreui.scheme.MFNavigationInfo
import com.calrirex.mobile.mutualfunddomain.quote.FundDetails
import com.calrirex.mobile.mutualfunddomain.quote.FundPerformancePeriod
import com.calrirex.mobile.mutualfunddomain.quote.FundamentalSection
import com.calrirex.mobile.mutualfunddomain.quote.MFQuoteFundType
import io.reactivex.Observable
import schemes.SchemeRequest
import uistate.UiState

/** The mutual-fund quote page as its presenter sees it: what it shows and what the user does on it. */
interface FundTransferEvent {

    /** The schemes the page offers, with the scheme it was opened for. */
    fun renderCategories(uiModel: Pair<UiState<List<MFQuoteFundType>>, MFNavigationInfo>)

    fun renderSchemeDetails(uiModel: UiState<FundamentalSection>)

    fun renderFundDetails(uiModel: UiState<FundDetails>)

    fun renderMessage(uiModel: UiState<String>)

    /** The shown scheme as a request, with its AMC's code. */
    fun buildSchemeRequest(): Pair<SchemeRequest, String>

    val categorySelections: Observable<Int>

    val selectedCategory: MFQuoteFundType

    val tenureSelections: Observable<Int>

    val selectedPeriod: FundPerformancePeriod

    val amountChanges: Observable<CharSequence>

    val amountText: String

    val detailsClicks: Observable<Unit>

    val sipClicks: Observable<Unit>

    val lumpsumClicks: Observable<Unit>

    val fullScreenClicks: Observable<Unit>

    fun isErrorShowing(): Boolean

    val uiEvents: Observable<UiEvent.InvestViaWhatsApp>
}
