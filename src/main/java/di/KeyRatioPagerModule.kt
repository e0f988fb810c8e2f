/*
 * Lets Dagger hand the key ratio pager fragment itself wherever KeyRatioPagerView is requested.
 */
package di

import com.calrirex.mobile.quote.moreinfo.keyratio.pager.KeyRatioPagerFragment
import dagger.Binds
import dagger.Module
import yf0.KeyRatioPagerView

/** KeyRatioPagerFragment as its presenter's view. */
@Module
abstract class KeyRatioPagerModule {

    @Binds
    abstract fun view(fragment: KeyRatioPagerFragment): KeyRatioPagerView
}
