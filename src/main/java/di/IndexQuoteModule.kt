package di

import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.quote.index.IndexQuoteFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import indexquote.IndexQuoteView
import javax.inject.Named

/** The index quote screen as its presenter's view, its host, and the index it was opened with. */
@Module
abstract class IndexQuoteModule {

    @Binds
    abstract fun view(fragment: IndexQuoteFragment): IndexQuoteView

    companion object {
        @Provides
        fun activity(fragment: IndexQuoteFragment): FragmentActivity = fragment.requireActivity()

        @Provides
        @Named("exchangeCode")
        fun exchangeCode(fragment: IndexQuoteFragment): Int = QuoteModule.intArgument(fragment, "exchangeCode")

        @Provides
        @Named("scripCode")
        fun scripCode(fragment: IndexQuoteFragment): Int = QuoteModule.intArgument(fragment, "scripCode")
    }
}
