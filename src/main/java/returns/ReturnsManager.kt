package returns

import android.os.Bundle
import androidx.core.os.bundleOf
import com.calrirex.mobile.R
import com.calrirex.mobile.mutualfund.investinmf.DashboardSectionManager
import io.reactivex.subjects.PublishSubject
import model.MfBanner
import mfdashboard.UiEvent

/** The dashboard's entry to the returns comparison; it opens the page it names. */
class ReturnsManager(events: PublishSubject<UiEvent>) : DashboardSectionManager<MfBanner>(events, R.string.mf_section_returns, true) {

    override fun card(entry: MfBanner) = Triple(entry.title, entry.detail, "")

    override fun pageOf(entry: MfBanner): Pair<String, Bundle> = entry.pageId to Bundle()
}
