package scripstream

import com.calrirex.mobile.data.value.OrderRequestValues
import com.calrirex.mobile.data.value.PlaceOrderFormData

/** The request that sends [order], marked as coming [from] the named screen. */
fun toOrderRequestValues(order: PlaceOrderFormData, from: String) = OrderRequestValues(0, order, from)
