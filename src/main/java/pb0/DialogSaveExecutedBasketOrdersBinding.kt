/*
 * Inflates the dialog that asks whether to save the executed orders, and holds its yes and no
 * buttons.
 */
package pb0

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The "save the executed orders?" dialog's views. */
class DialogSaveExecutedBasketOrdersBinding private constructor(
    private val rootView: View,
    val btnYes: Button,
    val btnNo: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): DialogSaveExecutedBasketOrdersBinding {
            val view = inflater.inflate(R.layout.fragment_save_executed_basket_orders, null, false)
            // requireViewById throws when an id is missing from the layout, so a broken layout
            // fails here rather than later on a null view.
            return DialogSaveExecutedBasketOrdersBinding(view, view.requireViewById(R.id.btn_yes), view.requireViewById(R.id.btn_no))
        }
    }
}
