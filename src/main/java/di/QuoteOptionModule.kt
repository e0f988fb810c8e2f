package di

import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.quote.option.QuoteOptionFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import mvp.QuoteOptionView
import javax.inject.Named

/** The options quote tab as its presenter's view, its host (for the option chain), and the scrip the quote page was opened with. */
@Module
abstract class QuoteOptionModule {

    @Binds
    abstract fun view(fragment: QuoteOptionFragment): QuoteOptionView

    companion object {
        @Provides
        fun activity(fragment: QuoteOptionFragment): FragmentActivity = fragment.requireActivity()

        @Provides
        @Named("exchangeCode")
        fun exchangeCode(fragment: QuoteOptionFragment): Int = QuoteModule.intArgument(fragment, "exchangeCode")

        @Provides
        @Named("scripCode")
        fun scripCode(fragment: QuoteOptionFragment): Int = QuoteModule.intArgument(fragment, "scripCode")
    }
}
