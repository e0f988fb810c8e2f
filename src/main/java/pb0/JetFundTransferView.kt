/*
 * Binds the views of a brokerage sheet that is already inflated, holding the breakdown list, its
 * progress bar, the close icon and the three order buttons.
 */
package pb0

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The brokerage sheet's views: the breakdown list and the order buttons. */
class JetFundTransferView private constructor(
    private val rootView: View,
    val recyclerView: RecyclerView,
    val progressBar: ProgressBar,
    val ivClose: ImageView,
    val btnPlaceOrder: Button,
    val btnBulkOrder: ImageView,
    val btnSaveOrder: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Unlike the inflating bindings, bind takes an existing view, so the caller owns
         * inflation; any missing id throws at once from requireViewById.
         */
        fun bind(view: View) = JetFundTransferView(
            view,
            view.requireViewById(R.id.rv_brokerage),
            view.requireViewById(R.id.progress_bar),
            view.requireViewById(R.id.iv_close),
            view.requireViewById(R.id.btn_place_order),
            view.requireViewById(R.id.btn_bulk_order),
            view.requireViewById(R.id.btn_save_order)
        )
    }
}
