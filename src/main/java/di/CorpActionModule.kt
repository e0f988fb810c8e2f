/*
 * Binds the corporate-action page as its presenter's view, and reads two string arguments from the
 * page's bundle through QuoteModule.stringArgument.
 */
package di

import com.calrirex.mobile.quote.moreinfo.corpaction.CorpActionFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Named
import qf0.CorpActionView

/** CorpActionFragment as its presenter's view, and the arguments it was opened with. */
@Module
abstract class CorpActionModule {

    @Binds
    abstract fun view(fragment: CorpActionFragment): CorpActionView

    companion object {
        @Provides
        @Named("tradingSymbol")
        fun tradingSymbol(fragment: CorpActionFragment): String = QuoteModule.stringArgument(fragment, "tradingSymbol")

        @Provides
        @Named("corpActionType")
        fun corpActionType(fragment: CorpActionFragment): String = QuoteModule.stringArgument(fragment, "corpActionType")
    }
}
