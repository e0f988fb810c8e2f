package c30

import android.content.Context
import e30.CardTabManager
import io.reactivex.Observer
import t20.HomeEvent

/** Start investing with Rs. 250: the ready-made baskets for a first investment, a card each. */
class StarterBasketsManager(events: Observer<HomeEvent>, @Suppress("UNUSED_PARAMETER") context: Context) : CardTabManager(events)
