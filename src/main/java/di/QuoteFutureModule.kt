package di

import com.calrirex.mobile.quote.future.QuoteFutureFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import presentation.QuoteFutureView
import javax.inject.Named

/** The futures quote tab as its presenter's view, and the scrip the quote page was opened with. */
@Module
abstract class QuoteFutureModule {

    @Binds
    abstract fun view(fragment: QuoteFutureFragment): QuoteFutureView

    companion object {
        @Provides
        @Named("exchangeCode")
        fun exchangeCode(fragment: QuoteFutureFragment): Int = QuoteModule.intArgument(fragment, "exchangeCode")

        @Provides
        @Named("scripCode")
        fun scripCode(fragment: QuoteFutureFragment): Int = QuoteModule.intArgument(fragment, "scripCode")
    }
}
