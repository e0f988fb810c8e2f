package event

import commodity.CommodityTab

/** What the reader does on a markets screen. */
sealed class CommodityEvent {

    object NotificationClick : CommodityEvent()

    object ProfileClick : CommodityEvent()

    /** A sub-tab was chosen. */
    class TabSelectedEvent(val tab: CommodityTab) : CommodityEvent()
}
