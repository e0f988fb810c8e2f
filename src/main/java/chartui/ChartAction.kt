package chartui

import com.calrirex.mobile.data.value.OrderRequestValues

/** What the chart screen tells its presenter: an order from the page, and each step it goes through. */
sealed class ChartAction {

    /** The page asked to place [chartOrderData] (the page's order as JSON) under the product [orderCategory]. */
    class PlaceOrder(val chartOrderData: String, val source: String = SOURCE, val orderCategory: Int) : ChartAction()

    /** The order passed the user's checks and may be sent. */
    class OrderValidated(val order: OrderRequestValues) : ChartAction()

    /** The user read the short-sell notice and asked not to see it again; the order goes on. */
    class ShortSellDoNotShowAgain(val order: OrderRequestValues) : ChartAction()

    /** The user accepted the short-sell notice; the order goes on. */
    class ShortSellAccepted(val order: OrderRequestValues) : ChartAction()

    /** The order was sent. */
    class OrderSubmitted(val order: OrderRequestValues) : ChartAction()

    companion object {
        const val SOURCE = "chart"
    }
}
