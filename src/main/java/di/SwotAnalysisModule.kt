/*
 * Gives the SWOT page's presenter the fragment as its view, plus a SwotAnalysisData built from two
 * integer arguments.
 */
package di

import com.calrirex.mobile.quote.moreinfo.swotanalysis.SwotAnalysisData
import com.calrirex.mobile.quote.moreinfo.swotanalysis.SwotAnalysisFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import swotpresentation.SwotAnalysisView

/** SwotAnalysisFragment as its presenter's view, and the scrip it was opened with. */
@Module
abstract class SwotAnalysisModule {

    @Binds
    abstract fun view(fragment: SwotAnalysisFragment): SwotAnalysisView

    companion object {
        /**
         * Reads the capitalised keys ExchangeCode and ScripCode, so the page's arguments must use
         * exactly that spelling.
         */
        @Provides
        fun data(fragment: SwotAnalysisFragment) =
            SwotAnalysisData(QuoteModule.intArgument(fragment, "ExchangeCode"), QuoteModule.intArgument(fragment, "ScripCode"))
    }
}
