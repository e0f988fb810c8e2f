/*
 * Lets AskBidFragment's presenter ask for a SymbolListener and receive the fragment itself.
 */
package di

import com.calrirex.mobile.quote.askbid.AskBidFragment
import dagger.Binds
import dagger.Module
import ff0.SymbolListener

/** AskBidFragment as its presenter's view. */
@Module
abstract class AskBidModule {

    @Binds
    abstract fun view(fragment: AskBidFragment): SymbolListener
}
