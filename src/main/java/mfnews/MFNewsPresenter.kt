package mfnews

import analytics.AnalyticsEvents
import com.calrirex.mobile.mutualfund.quote.details.DetailTabPresenter
import com.calrirex.mobile.mutualfund.quote.details.MFQuoteDetailRepository
import io.reactivex.Observable
import mfmodel.NewsData
import javax.inject.Inject
import javax.inject.Named

/** Loads the news on the scheme when the tab first shows and on each retry. */
class MFNewsPresenter @Inject constructor(
    view: MFNewsView,
    repository: MFQuoteDetailRepository,
    @Named(MFQuoteDetailRepository.TAB_EVENTS) events: Observable<AnalyticsEvents>
) : DetailTabPresenter<NewsData>(events, repository, view::getQuoteIsin, repository::news, view::renderState)
