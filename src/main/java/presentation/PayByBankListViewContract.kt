/*
 * PayByBankPresenter turns image and bank-name clicks into onChangeBankClicked, hands each
 * Selected event's bank to onBankSelected, and turns purchase clicks into confirmSelection.
 */
package presentation

import analytics.AnalyticsEvents
import com.calrirex.fundtransfer.domain.clientBankDetails.BanksItem
import events.BankListEvent
import io.reactivex.Observable

/** The trading pay-by-bank sheet as its presenter sees it. */
interface PayByBankListViewContract {

    fun observeActions(): Observable<BankListEvent.Selected>
    fun observeImageClicks(): Observable<Unit>
    fun observeBankNameClicks(): Observable<Unit>
    fun observePurchaseClicks(): Observable<Unit>
    fun onChangeBankClicked()
    fun confirmSelection()
    fun getUiEvents(): Observable<AnalyticsEvents>
    fun onBankSelected(objBanksItem: BanksItem)

    val isBackPressHandled: Boolean
}
