package di

import com.calrirex.ekycexpress.WebviewFragment
import dagger.Binds
import dagger.Module
import presentation.WebviewContract

/** The web page screen is its presenter's view. */
@Module
abstract class WebviewViewModule {

    @Binds
    abstract fun view(fragment: WebviewFragment): WebviewContract
}
