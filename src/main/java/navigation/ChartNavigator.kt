/*
 * Starts the chart activity for a scrip, passing its exchange code and scrip code as extras under
 * the companion keys.
 */
package navigation

import android.content.Context
import android.content.Intent
import com.calrirex.mobile.chart.ChartActivity
import javax.inject.Inject
import scrip.Scrip2

/** Opens the full-screen chart of a scrip. */
class ChartNavigator @Inject constructor(private val context: Context) {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the injected Context is not an
     * activity.
     */
    fun openChart(scrip: Scrip2) = context.startActivity(
        Intent(context, ChartActivity::class.java)
            .putExtra(ARG_EXCHANGE_CODE, scrip.exchangeCode)
            .putExtra(ARG_SCRIP_CODE, scrip.scripCode)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )

    companion object {
        const val ARG_EXCHANGE_CODE = "exchangeCode"
        const val ARG_SCRIP_CODE = "scripCode"
    }
}
