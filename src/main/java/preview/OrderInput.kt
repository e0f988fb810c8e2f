package preview

import android.os.Bundle
import androidx.core.os.bundleOf
import com.calrirex.mobile.data.value.OrderRequestValues

/**
 * What the order preview shows and sends: the form's order ([details]) and the scrip's
 * [description]. An order that edits an open one is a [ModifyOrderInput].
 */
open class OrderInput(val details: OrderRequestValues, val description: String) {

    fun toArgs(): Bundle = bundleOf(ARG_REQUEST to details, ARG_DESCRIPTION to description)

    companion object {
        private const val ARG_REQUEST = "orderRequest"
        private const val ARG_DESCRIPTION = "description"

        /** The preview's input from its page arguments: a modify when the form carries modify data. */
        fun fromArgs(args: Bundle): OrderInput {
            val details: OrderRequestValues = args.getParcelable(ARG_REQUEST)!!
            val description = args.getString(ARG_DESCRIPTION).orEmpty()
            val modify = details.placeOrderData.modifyData
            return if (modify != null) ModifyOrderInput(details, description, modify) else OrderInput(details, description)
        }
    }
}
