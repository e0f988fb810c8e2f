/*
 * Inflates fund_wise_allocation with no parent and binds its yes and no buttons with
 * requireViewById. That call throws when an id is missing, so a broken layout fails inside bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The fund-wise allocation question's views. */
class FundWiseAllocationBinding private constructor(
    private val rootView: View,
    val btnNo: Button,
    val btnYes: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Because there is no parent, the layout params on the XML root are not applied. The
         * caller sets them when it attaches the view.
         */
        fun inflate(inflater: LayoutInflater): FundWiseAllocationBinding =
            bind(inflater.inflate(R.layout.fund_wise_allocation, null, false))

        fun bind(view: View): FundWiseAllocationBinding = FundWiseAllocationBinding(
            view,
            view.requireViewById(R.id.btn_no),
            view.requireViewById(R.id.btn_yes)
        )
    }
}
