package di

import com.calrirex.mobile.quote.moreinfo.research.QuotesResearchFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Named
import gg0.QuotesResearchView

/** QuotesResearchFragment as its presenter's view, and the arguments it was opened with. */
@Module
abstract class QuotesResearchModule {

    @Binds
    abstract fun view(fragment: QuotesResearchFragment): QuotesResearchView

    companion object {
        @Provides
        @Named("tradeSymbol")
        fun tradeSymbol(fragment: QuotesResearchFragment): String = QuoteModule.stringArgument(fragment, "tradeSymbol")
    }
}
