/*
 * Holds the products page's single list, found with requireViewById.
 */
package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The products list page's views. */
class MoreProductsBinding private constructor(
    private val rootView: View,
    val legItems: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Throws IllegalArgumentException at bind time if leg_items is missing from the view.
         */
        fun bind(view: View): MoreProductsBinding = MoreProductsBinding(view, view.requireViewById(R.id.leg_items))
    }
}
