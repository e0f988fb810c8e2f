package com.calrirex.mobile.mutualfund.investinmf

import com.calrirex.mobile.mutualfunddomain.MfApi
import io.reactivex.Observable
import ka0.ScannerSchemes
import la0.FilterResult
import pw.MutualFundSearchItem
import ra0.ReturnCalculateInfo
import ra0.ReturnCalculateResult
import ra0.ReturnDashboardInfo
import ra0.ReturnSearchItem
import user.UserManager
import javax.inject.Inject

/** The theme-scanner and returns-calculator server calls for the logged-in customer. */
class MfCalcRepository @Inject constructor(private val api: MfCalcApi, private val mfApi: MfApi, private val userManager: UserManager) {

    private val client get() = userManager.clientCode()

    /** The scanner [scannerId] (the first when blank) with its schemes that [filters] leave, and every scanner. */
    fun scannerSchemes(scannerId: String, filters: FilterResult): Observable<ScannerSchemes> =
        api.scannerSchemes(client, scannerId, filters.toQuery())

    /** Page [page] of the scanner's schemes that [filters] leave whose name holds [text]'s words. */
    fun searchScanner(scannerId: String, text: String, page: Int, filters: FilterResult): Observable<ScannerSchemes> =
        api.searchScanner(client, scannerId, text, page, filters.toQuery())

    /** The calculator of [schemeCode], its [ReturnDashboardInfo.schemes] only that scheme. */
    fun returnDashboard(schemeCode: String): Observable<ReturnDashboardInfo> =
        api.returnDashboard(client, schemeCode).map { info -> info.copy(schemes = info.schemes.filter { it.schemeCode == info.schemeCode }) }

    fun calculateReturn(info: ReturnCalculateInfo): Observable<ReturnCalculateResult> = api.calculateReturn(client, info)

    /** The schemes calculated for before, the latest calculation of each, latest first. */
    fun calculationHistory(): Observable<List<ReturnSearchItem>> = api.calculationHistory(client).map { list ->
        list.mapNotNull { entry ->
            entry.schemes.firstOrNull { it.schemeCode == entry.schemeCode }?.let { s ->
                ReturnSearchItem(MutualFundSearchItem(s.schemeCode, s.isin, s.fundType, s.schemeName, s.category),
                    entry.mode, entry.amount, entry.years, entry.invested ?: 0.0, entry.currentValue ?: 0.0)
            }
        }.distinctBy { it.fund.id }
    }

    /** The schemes whose name holds [text]'s words (those with a year of NAVs), best year first. */
    fun searchSchemes(text: String): Observable<List<MutualFundSearchItem>> =
        mfApi.searchSchemes(client, text, mapOf("period" to SEARCH_PERIOD)).map { list ->
            list.map { MutualFundSearchItem(it.schemeCode, it.isin, it.fundType, it.schemeName, it.category) }
        }

    private companion object {
        const val SEARCH_PERIOD = "1Y"
    }
}
