package di

import com.calrirex.mobile.watchlist.scriprearrange.ScripReArrangeInput
import com.calrirex.mobile.watchlist.scriprearrange.ScripRearrangeFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import rearrange.ScripRearrangeView

/** The rearrange screen as its presenter's view, and the watchlist it was opened with. */
@Module
abstract class ScripRearrangeModule {

    @Binds
    abstract fun view(fragment: ScripRearrangeFragment): ScripRearrangeView

    companion object {
        /** The page's argument that names the watchlist and its scrips. */
        const val INPUT = "scripReArrangeInput"

        @Provides
        fun input(fragment: ScripRearrangeFragment): ScripReArrangeInput =
            checkNotNull(fragment.requireArguments().getParcelable(INPUT)) { "No watchlist to rearrange" }
    }
}
