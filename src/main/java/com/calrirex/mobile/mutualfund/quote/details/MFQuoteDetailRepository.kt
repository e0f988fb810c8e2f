package com.calrirex.mobile.mutualfund.quote.details

import com.calrirex.mobile.mutualfunddomain.quote.MFChartPoint
import com.calrirex.mobile.mutualfunddomain.quote.MFChartTenure
import fundmodel.FundOption
import fundmodel.PeerComparisonModel
import fundmodel.PortfolioDetail
import io.reactivex.Observable
import mfmodel.CompanyInfo
import mfmodel.DividendRecord
import mfmodel.NewsData
import scheme.MFScheme
import user.UserManager
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject

/** The scheme detail calls of the mutual-fund quote for the logged-in customer; a scheme is named by its ISIN. */
class MFQuoteDetailRepository @Inject constructor(private val api: MFQuoteDetailApi, private val userManager: UserManager) {

    private val client get() = userManager.clientCode()

    /** The scheme of [schemeCode] with its plan and the options it is offered in. */
    fun scheme(schemeCode: String): Observable<MFScheme> = api.scheme(client, schemeCode)

    fun dividends(isin: String): Observable<List<DividendRecord>> = api.dividends(client, isin)

    fun portfolio(isin: String): Observable<PortfolioDetail> = api.portfolio(client, isin)

    /** The scheme's comparison figures with the funds it can be compared with. */
    fun peers(isin: String): Observable<Pair<PeerComparisonModel, List<FundOption>>> = api.peers(client, isin).map { it.model to it.funds }

    fun peer(isin: String): Observable<PeerComparisonModel> = api.peer(client, isin)

    fun aumMovement(isin: String): Observable<List<MFQuoteDetailApi.AumPoint>> = api.aumMovement(client, isin)

    fun news(isin: String): Observable<NewsData> = api.news(client, isin)

    fun companyInfo(isin: String): Observable<CompanyInfo> = api.companyInfo(client, isin)

    /** The spans the NAV chart of [schemeCode] can show. */
    fun chartTenures(schemeCode: String): Observable<List<MFChartTenure>> = api.chartTenures(client, schemeCode)

    /** The NAVs of [schemeCode] over [tenure], oldest first. */
    fun navHistory(schemeCode: String, tenure: String): Observable<List<MFChartPoint>> = api.navHistory(client, schemeCode, tenure).map { points ->
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        points.map { MFChartPoint(format.parse(it.date)!!, it.nav.toFloat()) }
    }

    /** [call] for the scheme [isin]; a failed call when the page was opened without one. */
    fun <T : Any> forScheme(isin: String?, call: (String) -> Observable<T>): Observable<T> =
        isin?.let(call) ?: Observable.error(IllegalArgumentException("No scheme was given"))

    /** Asks for [scheme] to be sent on WhatsApp; the server's answer to show. */
    fun investViaWhatsApp(scheme: MFScheme): Observable<String> = api.investViaWhatsApp(client, scheme).map { it.message }

    companion object {
        /** The name of a detail tab's event stream, where its first showing and its retries are told. */
        const val TAB_EVENTS = "mfQuoteDetailTabEvents"
    }
}
