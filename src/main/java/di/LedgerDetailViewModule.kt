package di

import android.os.Bundle
import com.calrirex.mobile.tradingreportsui.ledger.details.LedgerDetailFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import ledger.LedgerDetailView

/** The ledger lines page, with its arguments (the segment), as its presenter's view. */
@Module
abstract class LedgerDetailViewModule {

    @Binds
    abstract fun view(fragment: LedgerDetailFragment): LedgerDetailView

    companion object {
        @Provides
        fun arguments(page: LedgerDetailFragment): Bundle = page.arguments ?: Bundle()
    }
}
