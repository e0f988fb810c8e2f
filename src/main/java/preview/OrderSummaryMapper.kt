/*
 * Turns an order form into the preview's label-value summary. Five cells are always present, and a
 * stop-loss trigger, disclosed quantity, AMO flag and order value are added only when the form
 * calls for them.
 */
package preview

import android.content.Context
import com.calrirex.mobile.placeorder.R
import common.formatPrice
import product.ProductNameProvider

/** The order preview's summary cells, each a label and its value, in the order the page shows them. */
object OrderSummaryMapper {

    fun buildItems(input: OrderInput, context: Context, productNameProvider: ProductNameProvider): List<Pair<String, String>> {
        val form = input.details.placeOrderData
        // A market order shows its order type's label in the price cell, and a GTD order shows its
        // validity days in place of the order life's label.
        val items = mutableListOf(
            context.getString(R.string.po_lbl_summary_quantity) to form.quantity.quantity.toString(),
            context.getString(R.string.po_lbl_summary_price) to
                if (form.orderType.isMarket) form.orderType.label else form.price.toDouble().formatPrice(),
            context.getString(R.string.po_lbl_summary_order_type) to form.orderType.label,
            context.getString(R.string.po_lbl_summary_product) to productNameProvider.getProductName(form.product.id, form.scrip.exchange),
            context.getString(R.string.po_lbl_order_validity) to
                if (form.orderLife.isGTD) context.getString(R.string.po_lbl_summary_days, form.validityDays) else form.orderLife.label
        )
        if (form.orderType.isStopLoss) items += context.getString(R.string.po_lbl_sl_trigger_Price) to form.triggerPrice.toDouble().formatPrice()
        // A null disclosed quantity adds no cell.
        form.disclosedQuantity?.let { items += context.getString(R.string.po_lbl_disclosed_qty) to it.quantity.toString() }
        if (form.isAmo) items += context.getString(R.string.po_lbl_amo) to context.getString(R.string.po_lbl_summary_yes)
        if (!form.orderType.isMarket) {
            // Price times quantity: for example, 250.5 × 4 gives 1002.0 before formatting. Market
            // orders get no value cell.
            items += context.getString(R.string.po_lbl_summary_order_value) to (form.price.toDouble() * form.quantity.quantity).formatPrice()
        }
        return items
    }
}
