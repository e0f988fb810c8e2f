/*
 * Binds the margin sheet's close icon and its add-fund and pledge buttons from an inflated view.
 * requireViewById fails at bind time on a missing id.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The insufficient-margin sheet's views: add funds, pledge shares, close. */
class DialogPledgeMarginBinding private constructor(
    private val rootView: View,
    val imgClose: ImageView,
    val addFund: Button,
    val marginPledge: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = DialogPledgeMarginBinding(
            view, view.requireViewById(R.id.img_close), view.requireViewById(R.id.add_fund), view.requireViewById(R.id.margin_pledge)
        )
    }
}
