/*
 * Lets Dagger give the news page's presenter the fragment as its view, plus two strings read from
 * the fragment's arguments under the tradeSymbol and newsType keys.
 */
package di

import com.calrirex.mobile.quote.moreinfo.news.QuoteNewsFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Named
import newscontract.QuoteNewsView

/** QuoteNewsFragment as its presenter's view, and the arguments it was opened with. */
@Module
abstract class QuoteNewsModule {

    @Binds
    abstract fun view(fragment: QuoteNewsFragment): QuoteNewsView

    companion object {
        @Provides
        @Named("tradeSymbol")
        fun tradeSymbol(fragment: QuoteNewsFragment): String = QuoteModule.stringArgument(fragment, "tradeSymbol")

        @Provides
        @Named("newsType")
        fun newsType(fragment: QuoteNewsFragment): String = QuoteModule.stringArgument(fragment, "newsType")
    }
}
