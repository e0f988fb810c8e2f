package d30

import h10.IpoTab
import io.reactivex.Observer
import t20.HomeEvent

/** The IPO section's tab: the issues open, coming or closed; the open ones until another is picked. */
class IpoManager(@Suppress("UNUSED_PARAMETER") events: Observer<HomeEvent>) {

    var selected = IpoTab.Open
        private set

    fun select(tab: IpoTab) {
        selected = tab
    }
}
