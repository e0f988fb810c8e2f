package di

import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.quote.QuotePagerFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import quotepager.QuotePagerListener
import javax.inject.Named

/** The quote page as its presenter's view, its host (for the order form), and the scrip it was opened with. */
@Module
abstract class QuotePagerModule {

    @Binds
    abstract fun view(fragment: QuotePagerFragment): QuotePagerListener

    companion object {
        @Provides
        fun activity(fragment: QuotePagerFragment): FragmentActivity = fragment.requireActivity()

        @Provides
        @Named("exchangeCode")
        fun exchangeCode(fragment: QuotePagerFragment): Int = QuoteModule.intArgument(fragment, "exchangeCode")

        @Provides
        @Named("scripCode")
        fun scripCode(fragment: QuotePagerFragment): Int = QuoteModule.intArgument(fragment, "scripCode")
    }
}
