/*
 * Exposes the bulk-order page's basket tabs, select-all box, order list, progress bar, margin area
 * and the add, edit, delete and execute buttons. All are resolved by findViewById in declaration
 * order when bind constructs the object.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.placeorder.R
import com.google.android.material.tabs.TabLayout

/** The views of layout fragment_bulk_order (the baskets of orders page), found by id. */
class FragmentBulkOrderBinding private constructor(private val rootView: View) : ViewBinding {

    val tlBasket: TabLayout = rootView.findViewById(R.id.tl_basket)
    val txtBasket: TextView = rootView.findViewById(R.id.txt_basket)
    /**
     * Every property is non-null, so a missing id or a view of the wrong class makes construction
     * throw.
     */
    val chkSelectAll: CheckBox = rootView.findViewById(R.id.chk_select_all)
    val rvBulkOrders: RecyclerView = rootView.findViewById(R.id.rv_bulk_orders)
    val progressBar: ProgressBar = rootView.findViewById(R.id.progress_bar)
    val llMargin: View = rootView.findViewById(R.id.ll_margin)
    /**
     * The margin block is wrapped in LayoutMarginBinding from the view with id layout_margin.
     * llMargin above is a separate lookup, so both ids must exist.
     */
    val layoutMargin: LayoutMarginBinding = LayoutMarginBinding.bind(rootView.findViewById(R.id.layout_margin))
    val btnAdd: Button = rootView.findViewById(R.id.btn_add)
    val btnEdit: Button = rootView.findViewById(R.id.btn_edit)
    val btnDelete: Button = rootView.findViewById(R.id.btn_delete)
    val btnExecute: Button = rootView.findViewById(R.id.btn_execute)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FragmentBulkOrderBinding(view)
    }
}
