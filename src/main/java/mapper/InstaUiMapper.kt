package mapper

import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.trade.Exchange
import dz.BroadcastRequest
import java.util.Locale
import javax.inject.Inject

/** Turns the server's option data into what the dashboard's rows show and stream. */
class InstaUiMapper @Inject constructor() {

    fun scrip(exchangeCode: Int, scripCode: Int) = ScripInfo(Exchange.getInstance(exchangeCode), scripCode)

    fun request(exchangeCode: Int, scripCode: Int) = BroadcastRequest(scrip(exchangeCode, scripCode))

    /** A price with two decimals, as the rows show it. */
    fun price(value: Double): String = String.format(Locale.US, "%.2f", value)
}
