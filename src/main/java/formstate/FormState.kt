package formstate

import com.calrirex.trading.core.trade.OrderType

/**
 * What the order form shows for the chosen scrip, order type and options: the size limits and
 * whether sizes are counted in lots, which price and option fields are shown, and slicing.
 * [triggerOnly] marks a stop-loss order without a limit price (stop-loss market).
 */
data class FormState(
    val orderType: OrderType,
    val triggerOnly: Boolean,
    val maxQuantity: Long,
    val lotBased: Boolean,
    val showLotInput: Boolean,
    val autoSliceAllowed: Boolean,
    val autoSliceEnabled: Boolean,
    val showSlice: Boolean,
    val showSlTrigger: Boolean,
    val showAdvancedOptions: Boolean,
    val showOrderValidity: Boolean,
    val showDisclosedQty: Boolean,
    val showAmo: Boolean
)
