package preview

import com.calrirex.mobile.data.value.ModifyOrderData
import com.calrirex.mobile.data.value.OrderRequestValues

/** The preview's input for a change to an open order: [info] is that order as it stands. */
class ModifyOrderInput(details: OrderRequestValues, description: String, val info: ModifyOrderData) :
    OrderInput(details, description)
