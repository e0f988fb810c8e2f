package di

import com.calrirex.mobile.quote.moreinfo.companyinfo.CompanyInfoFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Named
import of0.CompanyInfoView

/** CompanyInfoFragment as its presenter's view, and the arguments it was opened with. */
@Module
abstract class CompanyInfoModule {

    @Binds
    abstract fun view(fragment: CompanyInfoFragment): CompanyInfoView

    companion object {
        @Provides
        @Named("tradeSymbol")
        fun tradeSymbol(fragment: CompanyInfoFragment): String = QuoteModule.stringArgument(fragment, "tradeSymbol")
    }
}
