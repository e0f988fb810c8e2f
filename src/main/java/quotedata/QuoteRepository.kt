package quotedata

import io.reactivex.Observable
import javax.inject.Inject

/** The quote screens' data from the server. */
class QuoteRepository @Inject constructor(private val api: QuoteApi) {

    /** The address of the page that shows the scrip's key indicators. */
    fun keyIndicatorsUrl(exchangeCode: Int, scripCode: Int): Observable<String> =
        api.keyIndicators(exchangeCode, scripCode).map { it.get("url").asString }
}
