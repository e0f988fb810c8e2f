/*
 * Inflates the basket menu dialog and holds its two rows, each an icon with a label: one adds a
 * basket and the other deletes the selected one.
 */
package pb0

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The basket menu dialog's views: add a basket, delete the selected one. */
class FragmentFundTransferBinding private constructor(
    private val rootView: View,
    val btnAdd: ImageView,
    val tvAddBasket: TextView,
    val btnDelete: ImageView,
    val tvDeleteBasket: TextView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): FragmentFundTransferBinding {
            // The layout is inflated here once and the four views are found when the binding is
            // built, so the dialog code reads them as plain fields afterwards.
            val view = inflater.inflate(R.layout.add_basket_group_dialog, null, false)
            return FragmentFundTransferBinding(view, view.requireViewById(R.id.btn_add), view.requireViewById(R.id.tv_add_basket),
                view.requireViewById(R.id.btn_delete), view.requireViewById(R.id.tv_delete_basket))
        }
    }
}
