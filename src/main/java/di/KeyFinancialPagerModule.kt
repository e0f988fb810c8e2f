/*
 * Lets Dagger hand the key financial pager fragment itself to any code that asks for
 * KeyFinancialPagerView.
 */
package di

import com.calrirex.mobile.quote.moreinfo.finacial.pager.KeyFinancialPagerFragment
import dagger.Binds
import dagger.Module
import keyfinancialpager.KeyFinancialPagerView

/** KeyFinancialPagerFragment as its presenter's view. */
@Module
abstract class KeyFinancialPagerModule {

    @Binds
    abstract fun view(fragment: KeyFinancialPagerFragment): KeyFinancialPagerView
}
