package di

import com.calrirex.mobile.quote.bond.QuoteBondFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import gf0.QuoteBondView
import javax.inject.Named

/** The bond quote tab as its presenter's view, and the scrip the quote page was opened with. */
@Module
abstract class QuoteBondModule {

    @Binds
    abstract fun view(fragment: QuoteBondFragment): QuoteBondView

    companion object {
        @Provides
        @Named("exchangeCode")
        fun exchangeCode(fragment: QuoteBondFragment): Int = QuoteModule.intArgument(fragment, "exchangeCode")

        @Provides
        @Named("scripCode")
        fun scripCode(fragment: QuoteBondFragment): Int = QuoteModule.intArgument(fragment, "scripCode")
    }
}
