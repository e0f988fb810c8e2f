/*
 * Holds the square-off dialog's views. inflate builds the layout detached and hands it to bind,
 * which looks up each child by id. requireViewById throws when an id is absent, so a layout
 * lacking any of the six views fails here rather than at first use.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The square-off dialog's views: the units held, the quantity with its plus and minus, and the two answers. */
class SquareOffDialogBinding private constructor(
    private val rootView: View,
    val tvSquareoffHoldingCount: TextView,
    val edtQty: EditText,
    val btnQtyAdd: ImageView,
    val btnQtyMinus: ImageView,
    val btnCancel: Button,
    val btnSquareOff: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = SquareOffDialogBinding(
            view, view.requireViewById(R.id.tv_squareoff_holding_count), view.requireViewById(R.id.edt_qty),
            view.requireViewById(R.id.btn_qty_add), view.requireViewById(R.id.btn_qty_minus),
            view.requireViewById(R.id.btn_cancel), view.requireViewById(R.id.btn_square_off)
        )

        /**
         * No parent is passed, so the dialog that shows this root supplies its layout params.
         */
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.square_off_dialog, null, false))
    }
}
