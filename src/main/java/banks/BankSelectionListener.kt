package banks

import analytics.AnalyticsEvents
import com.calrirex.fundtransfer.domain.clientBankDetails.BanksItem
import events.BankListEvent
import io.reactivex.Observable

/** The trading bank list sheet as its presenter sees it. */
interface BankSelectionListener {

    fun observeEvents(): Observable<AnalyticsEvents>

    fun observeSelectionEvents(): Observable<BankListEvent.Selected>

    fun isViewActive(): Boolean

    fun onBankSelected(objBanksItem: BanksItem)
}
