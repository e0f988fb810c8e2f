/*
 * Turns a stock SIP order into the preview's ordered label and value pairs: size, frequency
 * (always monthly), start, end and instalment count.
 */
package stocksippreview

import android.content.Context
import com.calrirex.mobile.R
import com.calrirex.mobile.stocksip.orderform.StockSipOrderOutput
import uiutil.paisaToRsInString
import java.text.SimpleDateFormat
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale

/** The preview's fields of a stock SIP: label and value each. */
object StockSipOrderPreviewMapper {

    fun map(order: StockSipOrderOutput, context: Context): List<Pair<String, String>> {
        val dates = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
        // A positive quantity shows as quantity; zero or below falls back to the amount, converted
        // from paisa to rupees.
        val size = if (order.quantity > 0) context.getString(R.string.stock_sip_preview_quantity) to order.quantity.toString()
        else context.getString(R.string.stock_sip_preview_amount) to order.amount.paisaToRsInString()
        return listOf(
            size,
            context.getString(R.string.stock_sip_preview_frequency) to context.getString(R.string.text_label_monthly),
            context.getString(R.string.stock_sip_preview_start) to dates.format(order.startDate),
            context.getString(R.string.stock_sip_preview_end) to dates.format(order.endDate),
            context.getString(R.string.stock_sip_preview_instalments) to instalments(order.startDate, order.endDate).toString(),
        )
    }

    /** Monthly instalments from [start] to [end], both included when they fall on the same day of the month. */
    fun instalments(start: Date, end: Date): Long {
        // Both dates are read in the device's time zone, so day boundaries follow the system
        // setting.
        val from = start.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
        val to = end.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
        // Whole months between the local dates plus one, e.g. 5 Jan to 5 Apr gives 3 + 1 = 4,
        // while 5 Jan to 4 Apr gives 2 + 1 = 3.
        return ChronoUnit.MONTHS.between(from, to) + 1
    }
}
