package di

import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.quote.cash.QuoteCashFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import hf0.QuoteView
import javax.inject.Named

/** The cash quote tab as its presenter's view, and the scrip the quote page was opened with. */
@Module
abstract class QuoteCashModule {

    @Binds
    abstract fun view(fragment: QuoteCashFragment): QuoteView

    companion object {
        @Provides
        @Named("exchangeCode")
        fun exchangeCode(fragment: QuoteCashFragment): Int = QuoteModule.intArgument(fragment, "exchangeCode")

        @Provides
        @Named("scripCode")
        fun scripCode(fragment: QuoteCashFragment): Int = QuoteModule.intArgument(fragment, "scripCode")

        @Provides
        fun activity(fragment: QuoteCashFragment): FragmentActivity = fragment.requireActivity()
    }
}
