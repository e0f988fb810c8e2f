package invest

import android.os.Bundle
import androidx.core.os.bundleOf
import com.calrirex.mobile.R
import com.calrirex.mobile.mutualfund.investinmf.DashboardSectionManager
import io.reactivex.subjects.PublishSubject
import model.MfInvestOption
import mfdashboard.UiEvent

/** The dashboard's ways to start investing (SIP or lumpsum); each opens the page that finds a fund for it. */
class InvestManager(events: PublishSubject<UiEvent>) : DashboardSectionManager<MfInvestOption>(events, R.string.mf_section_invest, true) {

    override fun card(entry: MfInvestOption) = Triple(entry.title, entry.type, "")

    override fun pageOf(entry: MfInvestOption): Pair<String, Bundle> = entry.pageId to bundleOf("transactionType" to entry.type)
}
