/*
 * Passes each curated-portfolio call to CuratedApi with the current client code, and reads
 * approved mandates through MfApi's mandate book. inputs reuses the dashboard call with amount 0
 * and a blank horizon, and keeps only its input part. mandates turns each book entry into a
 * Mandate numbered by the digits of its id, or 0 when it has none. invest flattens OrderParams
 * into the request body and gives back only the server's message.
 */
package com.calrirex.mobile.mutualfund.investinmf.curatedportfolio

import com.calrirex.mobile.mutualfunddomain.MfApi
import curatedmodel.CuratedPortfolio
import curatedmodel.Dashboard
import curatedmodel.Mandate
import curatedmvp.OrderParams
import io.reactivex.Observable
import models.CuratedInputModel
import user.UserManager
import javax.inject.Inject

/** The curated-portfolio server calls for the logged-in customer. */
class CuratedRepository @Inject constructor(private val api: CuratedApi, private val mfApi: MfApi, private val userManager: UserManager) {

    /**
     * A getter, so the client code is read again on every call rather than once when the
     * repository is built.
     */
    private val client get() = userManager.clientCode()

    fun dashboard(portfolioId: String, amount: Int, horizon: String): Observable<Dashboard> =
        api.dashboard(client, portfolioId, amount, horizon)

    fun portfolioDetail(portfolioId: String, amount: Int): Observable<CuratedPortfolio> = api.portfolioDetail(client, portfolioId, amount)

    /** The amount input page's choices for [portfolioId]. */
    fun inputs(portfolioId: String): Observable<CuratedInputModel> = api.dashboard(client, portfolioId, 0, "").map { it.input }

    /** The approved mandates, numbered by the digits of their ids. */
    fun mandates(): Observable<List<Mandate>> = mfApi.mandateBook(client, APPROVED).map { book ->
        book.mandates.map { Mandate(it.mandateId.filter(Char::isDigit).toIntOrNull() ?: 0, it.mandateId, it.bankName, it.amount) }
    }

    /** Places the SIPs of the portfolio [params] names; the server's message. */
    fun invest(params: OrderParams): Observable<String> = api.invest(
        client, mapOf(
            "portfolioId" to params.portFolioId, "amount" to params.amount, "morningstarId" to params.morningstarId,
            "horizon" to params.horizon, "frequency" to params.frequency, "mandateId" to params.mandate?.mandateId.orEmpty(),
            "investAmount" to params.investAmount
        )
    ).map { it.message }

    private companion object {
        const val APPROVED = "APPROVED"
    }
}
