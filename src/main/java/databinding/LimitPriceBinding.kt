/*
 * Gives typed access to the limit-price sheet's description text and its yes and no buttons, each
 * found once under the given root.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The limit-price sheet's views. */
class LimitPriceBinding private constructor(
    private val rootView: View,
    val tvDescription: TextView,
    val btnYes: Button,
    val btnNo: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * requireViewById throws IllegalArgumentException when an id is absent, so binding the
         * wrong layout fails here, not at first use.
         */
        fun bind(view: View): LimitPriceBinding = LimitPriceBinding(
            view,
            view.requireViewById(R.id.tv_description),
            view.requireViewById(R.id.btn_yes),
            view.requireViewById(R.id.btn_no)
        )
    }
}
