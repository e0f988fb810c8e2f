package di

import com.calrirex.mobile.quote.moreinfo.news.pager.QuoteNewsPagerFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Named
import newspagercontract.PagerView

/** QuoteNewsPagerFragment as its presenter's view, and the arguments it was opened with. */
@Module
abstract class QuoteNewsPagerModule {

    @Binds
    abstract fun view(fragment: QuoteNewsPagerFragment): PagerView

    companion object {
        @Provides
        @Named("tradeSymbol")
        fun tradeSymbol(fragment: QuoteNewsPagerFragment): String = QuoteModule.stringArgument(fragment, "tradeSymbol")
    }
}
