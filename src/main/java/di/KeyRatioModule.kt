/*
 * Supplies the key ratio screen's presenter with the fragment as its view, plus two named strings
 * taken from its launch arguments.
 */
package di

import com.calrirex.mobile.quote.moreinfo.keyratio.KeyRatioFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Named
import xf0.KeyRatioView

/** KeyRatioFragment as its presenter's view, and the arguments it was opened with. */
@Module
abstract class KeyRatioModule {

    @Binds
    abstract fun view(fragment: KeyRatioFragment): KeyRatioView

    companion object {
        @Provides
        @Named("symbol")
        fun symbol(fragment: KeyRatioFragment): String = QuoteModule.stringArgument(fragment, "symbol")

        /**
         * The ratio type is read under the key CORP_ACTION, so the code that opens this page must
         * store the value under that key.
         */
        @Provides
        @Named("ratioType")
        fun ratioType(fragment: KeyRatioFragment): String = QuoteModule.stringArgument(fragment, "CORP_ACTION")
    }
}
