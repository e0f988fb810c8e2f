/*
 * Binds the quantity counter layout, which OrderDetailsBinding reaches through its layoutQty
 * include. The root must be a LinearLayout and is kept both as rootView and as container. Quantity
 * and lot each have a row with a decrease button, an editable value and an increase button, and a
 * lot size text beside each. The two slice order texts follow.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The order form's quantity and lot steppers, the lot size and the slice toggles (layout_qty_counter). */
class SchemeDetail private constructor(
    private val rootView: View,
    val container: LinearLayout,
    val tvQtyLabel: TextView,
    val layoutQty: LinearLayout,
    val btnDecreaseQty: Button,
    val tvQty: EditText,
    val btnIncreaseQty: Button,
    val tvLotSizeQty: TextView,
    val layoutLot: LinearLayout,
    val btnDecreaseLot: Button,
    val tvLot: EditText,
    val btnIncreaseLot: Button,
    val tvLotSize: TextView,
    val txtSliceOrder: TextView,
    val txtSliceOrderCurrency: TextView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The field layoutQty reads id layout_qty_input, not layout_qty; in OrderDetailsBinding,
         * layout_qty is this whole layout. requireViewById throws for any missing id.
         */
        fun bind(view: View) = SchemeDetail(
            view,
            view as LinearLayout,
            view.requireViewById(R.id.tv_qty_label),
            view.requireViewById(R.id.layout_qty_input),
            view.requireViewById(R.id.btn_decrease_qty),
            view.requireViewById(R.id.tv_qty),
            view.requireViewById(R.id.btn_increase_qty),
            view.requireViewById(R.id.tv_lot_size_qty),
            view.requireViewById(R.id.layout_lot),
            view.requireViewById(R.id.btn_decrease_lot),
            view.requireViewById(R.id.tv_lot),
            view.requireViewById(R.id.btn_increase_lot),
            view.requireViewById(R.id.tv_lot_size),
            view.requireViewById(R.id.txt_slice_order),
            view.requireViewById(R.id.txt_slice_order_currency)
        )
    }
}
