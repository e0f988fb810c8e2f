/*
 * Declares the pay-by-bank sheet's hooks. FundTransferResponse turns bank-name clicks into
 * openBankList, each BankSelectedEvent into showSelectedBank with the event's bank, and pay clicks
 * into confirmSelection.
 */
package fundtransfer

import analytics.AnalyticsEvents
import com.calrirex.ekycfundtransfer.domain.clientBankDetails.BanksItem
import events.BankSelectionEvent
import io.reactivex.Observable

/** The account-opening pay-by-bank sheet as its presenter sees it. */
interface ProgressDialog {

    fun showSelectedBank(objBanksItem: BanksItem)

    /**
     * Each event carries the bank picked in the list; the presenter shows that bank.
     */
    fun observeSelectedActions(): Observable<BankSelectionEvent.BankSelectedEvent>

    fun openBankList()

    fun observeCloseClicks(): Observable<Unit>

    fun observeBankNameClicks(): Observable<Unit>

    fun observePurchaseClicks(): Observable<Unit>

    fun confirmSelection()

    fun observeEvents(): Observable<AnalyticsEvents>

    fun allowsBackPress(): Boolean
}
