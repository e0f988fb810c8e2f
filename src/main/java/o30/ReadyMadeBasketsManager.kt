package o30

import com.xwray.groupie.Group
import io.reactivex.Observer
import t20.HomeEvent

/** The start page's ready-made basket row: the basket picked for the customer, named by its id. */
class ReadyMadeBasketsManager(private val events: Observer<HomeEvent>) {

    fun fetchBaskets(basketId: String): Group = TextRowItem("Ready-made basket", basketId)
}
