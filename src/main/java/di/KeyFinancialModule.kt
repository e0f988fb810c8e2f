/*
 * Supplies the key financial screen's presenter with the fragment as its view, plus two strings
 * read from the fragment's launch arguments.
 */
package di

import com.calrirex.mobile.quote.moreinfo.finacial.KeyFinancialFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Named
import keyfinancial.KeyFinancialView

/** KeyFinancialFragment as its presenter's view, and the arguments it was opened with. */
@Module
abstract class KeyFinancialModule {

    @Binds
    abstract fun view(fragment: KeyFinancialFragment): KeyFinancialView

    companion object {
        @Provides
        @Named("tradeSymbol")
        fun tradeSymbol(fragment: KeyFinancialFragment): String = QuoteModule.stringArgument(fragment, "tradeSymbol")

        @Provides
        @Named("financialType")
        fun financialType(fragment: KeyFinancialFragment): String = QuoteModule.stringArgument(fragment, "financialType")
    }
}
