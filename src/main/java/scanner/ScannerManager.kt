/*
 * Supplies the dashboard's scanner section. Each scanner becomes a card showing its title and
 * scheme count, and it opens "mf_scanner_details" with its id and title.
 */
package scanner

import android.os.Bundle
import androidx.core.os.bundleOf
import com.calrirex.mobile.R
import com.calrirex.mobile.mutualfund.investinmf.DashboardSectionManager
import io.reactivex.subjects.PublishSubject
import model.MfScanner
import mfdashboard.UiEvent

/** The dashboard's theme scanners; each opens the schemes it screens. */
class ScannerManager(events: PublishSubject<UiEvent>) : DashboardSectionManager<MfScanner>(events, R.string.mf_section_scanners, true) {

    /**
     * The subtitle reads "%d schemes", e.g. a count of 12 gives "12 schemes", and the third text
     * is left empty.
     */
    override fun card(entry: MfScanner) = Triple(entry.title, "%d schemes".format(entry.count), "")

    override fun pageOf(entry: MfScanner): Pair<String, Bundle> = "mf_scanner_details" to bundleOf("scannerId" to entry.id, "scannerTitle" to entry.title)
}
