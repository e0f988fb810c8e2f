package di

import com.calrirex.mobile.tradingreportsui.circular.CircularFragment
import dagger.Binds
import dagger.Module
import cj0.CircularView

/** The circulars page as its presenter's view. */
@Module
abstract class CircularViewModule {

    @Binds
    abstract fun view(fragment: CircularFragment): CircularView
}
