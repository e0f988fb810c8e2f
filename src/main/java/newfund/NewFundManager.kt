/*
 * Adds the new fund offers section to the mutual fund dashboard, built on DashboardSectionManager
 * with the section's title string. Each offer becomes a card, and a tap opens the offers page
 * filtered to that offer's category.
 */
package newfund

import android.os.Bundle
import androidx.core.os.bundleOf
import com.calrirex.mobile.R
import com.calrirex.mobile.mutualfund.investinmf.DashboardSectionManager
import io.reactivex.subjects.PublishSubject
import model.MfScheme
import mfdashboard.UiEvent

/** The dashboard's new fund offers; each opens its offer's page. */
class NewFundManager(events: PublishSubject<UiEvent>) : DashboardSectionManager<MfScheme>(events, R.string.mf_section_new_funds, false) {

    /**
     * Card texts are scheme name, category and "Closes " plus the close date; with no date the
     * third text is just "Closes ".
     */
    override fun card(entry: MfScheme) = Triple(entry.schemeName, entry.category, "Closes " + entry.closeDate.orEmpty())

    /**
     * The arguments carry only the category, so every card of one category opens the same page.
     */
    override fun pageOf(entry: MfScheme): Pair<String, Bundle> = "new_fund_offers" to bundleOf("schemeCategory" to entry.category)
}
