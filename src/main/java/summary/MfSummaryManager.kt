/*
 * Feeds the dashboard's generic section with a single summary card, and names the page a tap on it
 * opens.
 */
package summary

import android.os.Bundle
import androidx.core.os.bundleOf
import com.calrirex.mobile.R
import com.calrirex.mobile.mutualfund.investinmf.DashboardSectionManager
import io.reactivex.subjects.PublishSubject
import model.MfSummary
import mfdashboard.UiEvent

/** The dashboard's summary of the customer's holdings; it opens the order book. */
class MfSummaryManager(events: PublishSubject<UiEvent>) : DashboardSectionManager<MfSummary>(events, R.string.mf_section_summary, false) {

    /**
     * The current value and gain have grouping and two decimals. The gain is always signed, so 250
     * reads "+250.00". The invested line adds the scheme count.
     */
    override fun card(entry: MfSummary) = Triple("%,.2f".format(entry.current), "Invested %,.2f in %d schemes".format(entry.invested, entry.schemes), "%+,.2f".format(entry.gain))

    /**
     * Wraps the one summary as a one-entry list for the base createSection.
     */
    fun createSection(summary: MfSummary) = createSection(listOf(summary))

    /**
     * Every entry opens the order book with empty arguments, whatever its values.
     */
    override fun pageOf(entry: MfSummary): Pair<String, Bundle> = "mf_order_book" to Bundle()
}
