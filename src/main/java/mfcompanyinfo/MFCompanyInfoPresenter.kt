package mfcompanyinfo

import analytics.AnalyticsEvents
import com.calrirex.mobile.mutualfund.quote.details.DetailTabPresenter
import com.calrirex.mobile.mutualfund.quote.details.MFQuoteDetailRepository
import io.reactivex.Observable
import mfmodel.CompanyInfo
import javax.inject.Inject
import javax.inject.Named

/** Loads the facts on the scheme and its fund house when the tab first shows and on each retry. */
class MFCompanyInfoPresenter @Inject constructor(
    view: MFCompanyInfoView,
    repository: MFQuoteDetailRepository,
    @Named(MFQuoteDetailRepository.TAB_EVENTS) events: Observable<AnalyticsEvents>
) : DetailTabPresenter<CompanyInfo>(events, repository, view::getQuoteIsin, repository::companyInfo, view::renderState)
