package mfdividendhistory

import analytics.AnalyticsEvents
import com.calrirex.mobile.mutualfund.quote.details.DetailTabPresenter
import com.calrirex.mobile.mutualfund.quote.details.MFQuoteDetailRepository
import io.reactivex.Observable
import mfmodel.DividendRecord
import javax.inject.Inject
import javax.inject.Named

/** Loads the dividends the scheme paid, latest first, when the tab first shows and on each retry. */
class DividendHistoryPresenter @Inject constructor(
    view: DividendHistoryView,
    repository: MFQuoteDetailRepository,
    @Named(MFQuoteDetailRepository.TAB_EVENTS) events: Observable<AnalyticsEvents>
) : DetailTabPresenter<List<DividendRecord>>(
    events, repository, view::getQuoteIsin,
    { isin -> repository.dividends(isin).map { list -> list.sortedByDescending { it.recordDate } } }, view::renderState
)
