/*
 * Feeds the dashboard's recommended schemes section. Each scheme becomes a card of its name,
 * category and one-year return. A tap opens the mf_quote page with the scheme's navigation info,
 * set as a lump-sum transaction.
 */
package reco

import android.os.Bundle
import androidx.core.os.bundleOf
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.scheme.MFNavigationInfo
import contract.MFQuotePresenter
import fund.TransactionType
import com.calrirex.mobile.mutualfund.investinmf.DashboardSectionManager
import io.reactivex.subjects.PublishSubject
import model.MfScheme
import mfdashboard.UiEvent

/** The dashboard's recommended schemes; each opens the scheme's quote. */
class RecoManager(events: PublishSubject<UiEvent>) : DashboardSectionManager<MfScheme>(events, R.string.mf_section_reco, false) {

    /**
     * A one-year return of 12.345 shows as "12.35% 1Y".
     */
    override fun card(entry: MfScheme) = Triple(entry.schemeName, entry.category, "%.2f%% 1Y".format(entry.return1y))

    override fun pageOf(entry: MfScheme): Pair<String, Bundle> = "mf_quote" to bundleOf(
        MFQuotePresenter.NAVIGATION_INFO to MFNavigationInfo(entry.schemeCode, entry.isin, entry.fundType, txnType = TransactionType.LUMPSUM)
    )
}
