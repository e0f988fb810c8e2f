/*
 * Registers the report, ledger, circular, contract note and fund transfer screens for Dagger's
 * Android injection, and builds the server interfaces they call from the shared Retrofit. Each
 * @ContributesAndroidInjector method makes Dagger generate a subcomponent for that screen. The
 * modules it lists are installed only in that subcomponent, so each screen's view binding stays
 * local to it. The companion's providers are unscoped, so retrofit.create runs again wherever one
 * of these interfaces is injected.
 */
package di

import com.calrirex.mobile.tradingreportsui.tradingreport.margin.MarginFragment
import com.calrirex.mobile.tradingreportsui.tradingreport.netposition.NetPositionFragment
import com.calrirex.mobile.tradingreportsui.tradingreport.ordertradebook.OrderBookTradeBookFragment
import com.calrirex.mobile.tradingreportsui.tradingreport.pager.TradingReportsPagerFragment
import tradingdata.TradingReportApi
import com.calrirex.mobile.fundtransfer.FundTransferPagerFragment
import com.calrirex.mobile.fundtransfer.transferstatus.TransferStatusFragment
import com.calrirex.mobile.fundtransfer.withdrawfund.WithdrawFundFragment
import com.calrirex.mobile.fundtransfer.withdrawfund.dialog.WithdrawOtpDialog
import com.calrirex.mobile.tradingreportsui.circular.CircularFragment
import com.calrirex.mobile.tradingreportsui.contractnotes.ContractNoteFragment
import com.calrirex.mobile.tradingreportsui.ledger.LedgerFragment
import com.calrirex.mobile.tradingreportsui.ledger.details.LedgerDetailFragment
import com.calrirex.mobile.tradingreportsui.operationalreport.OperationalReportPagerFragment
import com.calrirex.mobile.tradingreportsui.operationalreport.plreport.PLReportFragment
import com.calrirex.mobile.tradingreportsui.operationalreport.transactionreport.TransactionReportFragment
import com.calrirex.mobile.tradingreportsui.tradingreport.dialog.OrderTradeDialog
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import operational.OperationalReportsApi
import reportsapi.ReportsApi
import retrofit2.Retrofit
import status.TransferStatusApi
import withdraw.WithdrawApi

/** The trading reports, ledger and withdrawal screens and the server's calls for them. */
@Module
abstract class ReportsModule {

    /**
     * No module is listed, so the fund transfer pager can inject only what the parent graph
     * already binds, such as the interfaces provided below.
     */
    @ContributesAndroidInjector
    abstract fun fundTransferPagerFragment(): FundTransferPagerFragment

    /**
     * WithdrawFundViewModule binds this fragment as WithdrawFundView, so anything injected here
     * that asks for WithdrawFundView receives the fragment.
     */
    @ContributesAndroidInjector(modules = [WithdrawFundViewModule::class])
    abstract fun withdrawFundFragment(): WithdrawFundFragment

    @ContributesAndroidInjector
    abstract fun withdrawOtpDialog(): WithdrawOtpDialog

    /**
     * Because its provider is unscoped, TransferStatusViewModule also creates a new PublishSubject
     * for each injection, separate from any other screen's.
     */
    @ContributesAndroidInjector(modules = [TransferStatusViewModule::class])
    abstract fun transferStatusFragment(): TransferStatusFragment

    @ContributesAndroidInjector(modules = [LedgerViewModule::class])
    abstract fun ledgerFragment(): LedgerFragment

    @ContributesAndroidInjector(modules = [LedgerDetailViewModule::class])
    abstract fun ledgerDetailFragment(): LedgerDetailFragment

    @ContributesAndroidInjector(modules = [ContractNoteViewModule::class])
    abstract fun contractNoteFragment(): ContractNoteFragment

    @ContributesAndroidInjector(modules = [CircularViewModule::class])
    abstract fun circularFragment(): CircularFragment

    /**
     * The operational report pager and its transaction and P&L pages each get their own sibling
     * subcomponent, so they share bindings only through the parent graph.
     */
    @ContributesAndroidInjector(modules = [OperationalReportViewModule::class])
    abstract fun operationalReportPagerFragment(): OperationalReportPagerFragment

    @ContributesAndroidInjector(modules = [TransactionReportViewModule::class])
    abstract fun transactionReportFragment(): TransactionReportFragment

    @ContributesAndroidInjector(modules = [PLReportViewModule::class])
    abstract fun plReportFragment(): PLReportFragment

    /**
     * OrderTradeDialog, like the OTP dialog above, has no module of its own.
     */
    @ContributesAndroidInjector
    abstract fun orderTradeDialog(): OrderTradeDialog

    @ContributesAndroidInjector(modules = [TradingReportsViewModule::class])
    abstract fun tradingReportsPagerFragment(): TradingReportsPagerFragment

    @ContributesAndroidInjector(modules = [OrderBookViewModule::class])
    abstract fun orderBookTradeBookFragment(): OrderBookTradeBookFragment

    @ContributesAndroidInjector(modules = [NetPositionViewModule::class])
    abstract fun netPositionFragment(): NetPositionFragment

    @ContributesAndroidInjector(modules = [MarginViewModule::class])
    abstract fun marginFragment(): MarginFragment

    /**
     * Retrofit is not bound here, so an enclosing component must supply it for any of these
     * providers to resolve.
     */
    companion object {
        @Provides
        fun operationalReportsApi(retrofit: Retrofit): OperationalReportsApi = retrofit.create(OperationalReportsApi::class.java)

        @Provides
        fun reportsApi(retrofit: Retrofit): ReportsApi = retrofit.create(ReportsApi::class.java)

        @Provides
        fun tradingReportApi(retrofit: Retrofit): TradingReportApi = retrofit.create(TradingReportApi::class.java)

        @Provides
        fun withdrawApi(retrofit: Retrofit): WithdrawApi = retrofit.create(WithdrawApi::class.java)

        @Provides
        fun transferStatusApi(retrofit: Retrofit): TransferStatusApi = retrofit.create(TransferStatusApi::class.java)
    }
}
