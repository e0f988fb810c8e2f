/*
 * Holds the surveillance sheet's views, found by id in one inflated layout: a message, a
 * place-order group with a sub-message, a details group holding a list of scrips, and no and yes
 * buttons.
 */
package ax

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The surveillance sheet's views. */
class DialogSurvellianceBinding private constructor(
    private val rootView: View,
    val tvSurvellianceMsg: TextView,
    val groupSurvelliancePlaceOrder: View,
    val tvSurvellianceSubMsg: TextView,
    val groupDetails: View,
    val rvScripItems: RecyclerView,
    val btnNo: Button,
    val btnYes: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * requireViewById throws when an id is missing from the view's tree, so binding fails at
         * once instead of leaving a field unset.
         */
        fun bind(view: View): DialogSurvellianceBinding = DialogSurvellianceBinding(
            view,
            view.requireViewById(R.id.tv_survelliance_msg),
            view.requireViewById(R.id.group_survelliance_place_order),
            view.requireViewById(R.id.tv_survelliance_sub_msg),
            view.requireViewById(R.id.group_details),
            view.requireViewById(R.id.rv_scrip_items),
            view.requireViewById(R.id.btn_no),
            view.requireViewById(R.id.btn_yes)
        )
    }
}
