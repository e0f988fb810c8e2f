package banks

import analytics.AnalyticsEvents
import com.calrirex.ekycfundtransfer.domain.clientBankDetails.BanksItem
import events.BankSelectionEvent
import io.reactivex.Observable

/** The account-opening bank list sheet as its presenter sees it. */
interface BankListView {

    fun observeState(): Observable<AnalyticsEvents>

    fun observeSelections(): Observable<BankSelectionEvent.BankSelectionEventType>

    fun onBankSelected(objBanksItem: BanksItem)

    fun allowsBackPress(): Boolean
}
