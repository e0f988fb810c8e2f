package di

import com.calrirex.mobile.tradingreportsui.operationalreport.transactionreport.TransactionReportFragment
import androidx.fragment.app.FragmentActivity
import dagger.Binds
import dagger.Module
import dagger.Provides
import transactions.TransactionReportView

/** The transaction report page as its presenter's view, and its host for the pages it opens. */
@Module
abstract class TransactionReportViewModule {

    @Binds
    abstract fun view(fragment: TransactionReportFragment): TransactionReportView

    companion object {
        @Provides
        fun host(page: TransactionReportFragment): FragmentActivity = page.requireActivity()
    }
}
