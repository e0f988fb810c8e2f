package di

import com.calrirex.mobile.tradingreportsui.ledger.LedgerFragment
import androidx.fragment.app.FragmentActivity
import dagger.Binds
import dagger.Module
import dagger.Provides
import fj0.LedgerView

/** The ledger summary page, and its host for the pages it opens, as its presenter's view. */
@Module
abstract class LedgerViewModule {

    @Binds
    abstract fun view(fragment: LedgerFragment): LedgerView

    companion object {
        @Provides
        fun host(page: LedgerFragment): FragmentActivity = page.requireActivity()
    }
}
