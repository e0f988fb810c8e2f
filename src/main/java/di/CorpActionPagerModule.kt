/*
 * Lets the corporate-action pager's presenter receive the pager fragment as its
 * CorpActionPagerView.
 */
package di

import com.calrirex.mobile.quote.moreinfo.corpaction.pager.CorpActionPagerFragment
import dagger.Binds
import dagger.Module
import sf0.CorpActionPagerView

/** CorpActionPagerFragment as its presenter's view. */
@Module
abstract class CorpActionPagerModule {

    @Binds
    abstract fun view(fragment: CorpActionPagerFragment): CorpActionPagerView
}
