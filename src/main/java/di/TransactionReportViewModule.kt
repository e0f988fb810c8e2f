package di

import com.calrirex.mobile.tradingreportsui.operationalreport.transactionreport.TransactionReportFragment
import dagger.Binds
import dagger.Module
import transactions.TransactionReportView

/** The transaction report page as its presenter's view. */
@Module
abstract class TransactionReportViewModule {

    @Binds
    abstract fun view(fragment: TransactionReportFragment): TransactionReportView
}
